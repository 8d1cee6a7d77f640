/*
 * OkHttp interceptor that repeats a request when it throws an IOException or returns a non-2xx
 * response. proceedSafely turns a thrown IO error into null, so the loop in intercept treats it
 * like a failed response: it sleeps between attempts and closes each failed response before trying
 * again.
 */
package app.net;

import com.baidu.baselibrary.request.ApiException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RetryInterceptor implements Interceptor {

    private final int maxRetries;
    private final long retryDelayMs;

    public RetryInterceptor(int maxRetries, long retryDelayMs) {
        this.maxRetries = maxRetries;
        this.retryDelayMs = retryDelayMs;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        Request request = chain.request();

        Response response = proceedSafely(chain, request);
        int attempt = 1;

        // maxRetries counts total attempts, not extra ones. With maxRetries 2 and a 50 ms delay, a
        // failing call is tried twice with one 50 ms sleep between; a value of 1 or less means no
        // retry. Sleeps grow linearly (50, 100, 150 ms). An interrupt is printed and the loop goes
        // on. The last failed response is returned without being closed.
        while ((response == null || !response.isSuccessful()) && attempt < maxRetries) {
            try {
                Thread.sleep(retryDelayMs * attempt);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            attempt++;
            // The failed answer is closed before the next call, so its body and connection go back.
            if (response != null) {
                response.close();
            }
            response = proceedSafely(chain, request);
        }

        // Null here means every call threw. A made-up response with the non-HTTP code
        // CODE_NO_RESPONSE is returned so callers get a Response instead of an exception.
        if (response == null) {
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(ApiException.CODE_NO_RESPONSE)
                    .message("response null")
                    .body(ResponseBody.create("request fail", MediaType.get("application/json")))
                    .build();
        }

        return response;
    }

    private Response proceedSafely(Interceptor.Chain chain, Request request) {
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class Builder {
        /**
         * The defaults give two attempts with a 50 ms base delay, and the builder has no setters,
         * so build always uses these values.
         */
        private int maxRetries = 2;
        private long retryDelayMs = 50L;

        public RetryInterceptor build() {
            return new RetryInterceptor(maxRetries, retryDelayMs);
        }
    }
}
