package http;

import java.util.concurrent.TimeUnit;

import app.net.RetryInterceptor;
import okhttp3.OkHttpClient;

/**
 * Makes the app's OkHttp clients: one shared connection pool, the app's timeouts and its retry rule
 * ({@link RetryInterceptor}).
 */
public class HttpClientFactory {

    private static final HttpClientFactory INSTANCE = new HttpClientFactory();

    /**
     * Built once. Every client derived from it shares its connection pool and dispatcher, and
     * inherits these timeouts and the retry interceptor.
     */
    private final OkHttpClient base = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new RetryInterceptor.Builder().build())
            .build();

    public static HttpClientFactory getInstance() {
        return INSTANCE;
    }

    public OkHttpClient createClient() {
        // Each call returns a new client, so a caller may change its own copy without touching the
        // shared base.
        return base.newBuilder().build();
    }
}
