package callback;

import com.baidu.baselibrary.request.ApiException;
import com.baidu.baselibrary.request.HttpResult;

/**
 * The answer of one API request. Subclasses override the hooks they need: success reaches
 * {@link #onSuccess} (and from it {@link #onResponse}); a failure reaches {@link #onFail}, then
 * {@link #onError}, then {@link #onFailure}, so an override of any of the three sees it.
 */
public abstract class ApiCallback<T> {

    public void onSuccess(HttpResult<?> result, T data) {
        // An override that does not call super does not reach onResponse.
        onResponse(result, data);
    }

    public void onResponse(HttpResult<?> result, T data) {
    }

    public void onFail(ApiException e) {
        // The same for failures: without super, onError and onFailure are not called.
        onError(e);
    }

    public void onError(ApiException e) {
        onFailure(e);
    }

    public void onFailure(ApiException e) {
    }
}
