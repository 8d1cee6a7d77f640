package network;

import com.meta.bean.model.api.APIError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A retrofit callback that hands on the body of a successful answer, and any other answer or a failed call
 * as an {@link APIError}: the HTTP status, or 4 (no connection) when the call got no answer.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Any 2xx answer counts, and the body may be null, as with 204.
        if (response.isSuccessful()) {
            onSuccess(call, response.body());
        } else {
            onError(call, new APIError(response.code()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Any failure with no answer, including a cancelled call, is reported as 4.
        onError(call, new APIError(4));
    }

    protected abstract void onSuccess(Call<T> call, T data);

    /**
     * Errors are ignored unless a subclass overrides this.
     */
    protected void onError(Call<T> call, APIError error) {
    }
}
