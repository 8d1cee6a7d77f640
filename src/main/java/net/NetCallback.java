package net;

import com.baidu.baselibrary.request.ApiException;

import common.ResultCallback;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** A ResultCallback written with request hooks: the finished step arrives as onSuccess, with an empty answer. */
public interface NetCallback extends ResultCallback {
    void onSuccess(Response<ResponseBody> response);

    void onError(ApiException e);

    @Override
    default void onResult(Object result) {
        // The result is ignored. This always reports success with a null body, and never calls
        // onError.
        onSuccess(Response.<ResponseBody>success(null));
    }
}
