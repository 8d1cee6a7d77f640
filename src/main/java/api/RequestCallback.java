package api;

import com.baidu.baselibrary.request.ApiException;

import common.ResultCallback;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** A ResultCallback written with request hooks: the finished step arrives as onSuccess, with an empty answer. */
public interface RequestCallback extends ResultCallback {
    void onSuccess(Response<ResponseBody> result);

    void onFailure(ApiException e);

    /**
     * Every result, whatever it holds, becomes a success with a null body; onFailure is never
     * called from here.
     */
    @Override
    default void onResult(Object result) {
        onSuccess(Response.<ResponseBody>success(null));
    }
}
