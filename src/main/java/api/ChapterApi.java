package api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** Fetches a chapter's content file from its full URL. */
public interface ChapterApi {

    @GET
    Call<ResponseBody> download(@Url String url);
}
