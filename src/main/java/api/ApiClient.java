package api;

import common.DomainStore;
import http.HttpClientFactory;
import retrofit2.Retrofit;

/**
 * The app's Retrofit client for calls that name their own full URL (chapter files): the shared OkHttp
 * client, with the API domain as the base URL Retrofit requires.
 */
public class ApiClient {

    /**
     * volatile, so the double-checked lock in getInstance never hands out a half-built client.
     */
    private static volatile ApiClient instance;

    /**
     * The base URL is read once, when the first instance is made; a later domain change does not
     * reach this client.
     */
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(DomainStore.getBaseUrl())
            .client(HttpClientFactory.getInstance().createClient())
            .build();

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
