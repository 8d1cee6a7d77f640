package com.baidu.baselibrary.base;

import android.os.Handler;
import android.os.Looper;

import com.baidu.baselibrary.request.ApiException;
import com.baidu.baselibrary.request.DataEnum;
import com.baidu.baselibrary.request.HttpResult;
import com.baidu.baselibrary.util.UserUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import app.core.LoadingDialogUtil;
import callback.ApiCallback;
import common.LanguageUtil;
import config.AppConfig;
import http.HttpClientFactory;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Presenter of an MVP screen. It is made with no arguments and works without a view; the screen
 * attaches itself as the view and the presenter is destroyed with the screen.
 */
public class BasePresenter<V> {
    /**
     * One OkHttp client for every presenter.
     */
    private static final OkHttpClient CLIENT = HttpClientFactory.getInstance().createClient();
    private static final Gson GSON = new Gson();
    /**
     * Every answer and failure reaches its callback through this main-looper handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Answers of successful GETs, keyed by url and the presenter's params. */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    public V mView;

    /** Drops every cached answer, e.g. when the language of the answers changes. */
    public static void clearCache() {
        CACHE.clear();
    }

    /**
     * The presenter a screen names as type argument 1 of {@code base} (B, P), made with its no-arg
     * constructor and given the screen as its view; null when P is not a class.
     */
    @SuppressWarnings("unchecked")
    public static <P> P createFor(Object screen, Class<?> base) {
        // Type argument 1 is P of BaseActivity<B, P>; a screen that leaves it as Object gets no
        // presenter.
        Class<?> type = ViewBindings.typeArgument(screen.getClass(), base, 1);
        if (type == null || type == Object.class) {
            return null;
        }
        P presenter;
        try {
            // P needs a no-arg constructor; without one the screen fails to start with
            // IllegalStateException.
            presenter = (P) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create presenter " + type.getName(), e);
        }
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<Object>) presenter).attachView(screen);
        }
        return presenter;
    }

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /** Called when the screen is destroyed; the view is detached. */
    public void onDestroy() {
        detachView();
    }

    public void post(String url, ApiCallback<?> callback) {
        post(url, null, false, callback);
    }

    public void post(String url, Map<String, ?> params, ApiCallback<?> callback) {
        post(url, params, false, callback);
    }

    public void postWithLoading(String url, ApiCallback<?> callback) {
        post(url, null, true, callback);
    }

    public void postWithLoading(String url, Map<String, ?> params, ApiCallback<?> callback) {
        post(url, params, true, callback);
    }

    /**
     * Posts the params and the common fields as a form, a multipart one when a param is a File (sent as a
     * file part); the answer reaches the callback on the main looper.
     * With showLoading the app's loading dialog shows until the answer is in.
     */
    public void post(String url, Map<String, ?> params, Boolean showLoading, ApiCallback<?> callback) {
        // null counts as false.
        boolean loading = Boolean.TRUE.equals(showLoading);
        if (loading) {
            LoadingDialogUtil.showDefaultLoading();
        }
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean files = false;
        // Both bodies are built as the fields go, but only one is sent: multipart if any value was
        // a File, else the plain form.
        for (Map.Entry<String, String> field : fields(params).entrySet()) {
            form.add(field.getKey(), field.getValue());
            Object value = params == null ? null : params.get(field.getKey());
            if (value instanceof File) {
                files = true;
                // Sent with no media type, under the file's own name.
                parts.addFormDataPart(field.getKey(), ((File) value).getName(), RequestBody.create((File) value, null));
            } else {
                parts.addFormDataPart(field.getKey(), field.getValue());
            }
        }
        send(url == null ? null : HttpUrl.parse(url), files ? parts.build() : form.build(), loading, null, callback);
    }

    public void get(String url, Map<String, ?> params, Boolean isRefresh, DataEnum mode, ApiCallback<?> callback) {
        get(url, params, isRefresh, mode, callback, null);
    }

    /**
     * CACHE_ONLY: a cached answer is used unless this is a refresh, else the network. CACHE_NET: a cached
     * answer goes to the first callback at once, then the network answer goes to both callbacks.
     */
    public void get(String url, Map<String, ?> params, Boolean isRefresh, DataEnum mode,
                    ApiCallback<?> callback, ApiCallback<?> callback2) {
        // Cache key is url plus the params sorted by name, without the common fields, e.g. "/list"
        // with {page=2, id=5} gives "/list{id=5, page=2}"; so a language change needs clearCache.
        String key = url + new TreeMap<>(params == null ? Map.of() : params);
        String cached = CACHE.get(key);
        // A refresh skips the cache unless mode is CACHE_NET, which always shows a cached answer
        // first.
        if (cached != null && (mode == DataEnum.CACHE_NET || !Boolean.TRUE.equals(isRefresh))) {
            // Only the first callback gets the cached answer; callback2 waits for the network.
            deliver(cached, callback);
            if (mode != DataEnum.CACHE_NET) {
                return;
            }
        }
        HttpUrl base = url == null ? null : HttpUrl.parse(url);
        HttpUrl.Builder query = base == null ? null : base.newBuilder();
        if (query != null) {
            for (Map.Entry<String, String> field : fields(params).entrySet()) {
                query.addQueryParameter(field.getKey(), field.getValue());
            }
        }
        // A GET has no body; the key lets a successful answer be cached.
        send(query == null ? null : query.build(), null, false, key, callback, callback2);
    }

    /** The presenter's params (null as "") and the common fields it did not set. */
    private static Map<String, String> fields(Map<String, ?> params) {
        Map<String, String> fields = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                fields.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        // putIfAbsent: a param of the same name wins over the common field.
        fields.putIfAbsent("token", UserUtil.getToken());
        fields.putIfAbsent("account_id", UserUtil.getUserId());
        fields.putIfAbsent("device_id", String.valueOf(UserUtil.getDeviceId()));
        fields.putIfAbsent("lang", LanguageUtil.getLanguage());
        fields.putIfAbsent("version", String.valueOf(AppConfig.versionName));
        fields.putIfAbsent("client_type", String.valueOf(AppConfig.clientType));
        fields.putIfAbsent("channel", String.valueOf(AppConfig.channel));
        return fields;
    }

    private static void send(HttpUrl url, RequestBody form, boolean loading, String cacheKey, ApiCallback<?>... callbacks) {
        if (url == null) {
            // Every end (no url, network failure, answer) dismisses the loading dialog once.
            if (loading) {
                LoadingDialogUtil.dismissLoading();
            }
            fail(new ApiException(ApiException.CODE_LOCAL, "no url"), callbacks);
            return;
        }
        Request built = new Request.Builder().url(url).method(form == null ? "GET" : "POST", form).build();
        CLIENT.newCall(built).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (loading) {
                    LoadingDialogUtil.dismissLoading();
                }
                fail(new ApiException(ApiException.CODE_LOCAL, String.valueOf(e.getMessage())), callbacks);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (loading) {
                    LoadingDialogUtil.dismissLoading();
                }
                // try-with-resources closes the response in every case, releasing its connection.
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        // Non-2xx: the HTTP code and message become the ApiException.
                        fail(new ApiException(answer.code(), answer.message()), callbacks);
                        return;
                    }
                    String body = answer.body().string();
                    // Parsed untyped only to check success; each callback parses again with its
                    // own data type.
                    HttpResult<?> envelope = GSON.fromJson(body, HttpResult.class);
                    if (envelope == null) {
                        // Gson gives null for an empty body.
                        throw new IOException("empty answer");
                    }
                    // Only successful answers with a cache key (GETs) are cached; failures never
                    // are.
                    if (cacheKey != null && envelope.isSuccess()) {
                        CACHE.put(cacheKey, body);
                    }
                    for (ApiCallback<?> callback : callbacks) {
                        deliver(body, callback);
                    }
                } catch (IOException | RuntimeException e) {
                    // Malformed JSON and other runtime errors also end as CODE_LOCAL failures
                    // rather than escaping on the OkHttp thread.
                    fail(new ApiException(ApiException.CODE_LOCAL, String.valueOf(e.getMessage())), callbacks);
                }
            }
        });
    }

    /** Parses the envelope with data as the callback's type argument; code 0 is success, any other a failure. */
    @SuppressWarnings("unchecked")
    private static void deliver(String body, ApiCallback<?> callback) {
        if (callback == null) {
            return;
        }
        // Parsing runs on the caller's thread; only the callback runs on the main looper, even for
        // a cached answer.
        HttpResult<Object> result = GSON.fromJson(body, TypeToken.getParameterized(HttpResult.class, dataType(callback)).getType());
        MAIN.post(() -> {
            if (result.isSuccess()) {
                ((ApiCallback<Object>) callback).onSuccess(result, result.getData());
            } else {
                // A failed envelope goes to onFail with the server's code and message; its data is
                // not passed.
                callback.onFail(new ApiException(result.getCode(), result.getMsg()));
            }
        });
    }

    private static void fail(ApiException e, ApiCallback<?>... callbacks) {
        for (ApiCallback<?> callback : callbacks) {
            if (callback != null) {
                // Null callbacks, such as an absent callback2, are skipped.
                MAIN.post(() -> callback.onFail(e));
            }
        }
    }

    /** T of the ApiCallback&lt;T&gt; the callback's class extends; Object when it is not written down. */
    private static Type dataType(ApiCallback<?> callback) {
        // Example: new ApiCallback<ChapterListBean>() {} gives ChapterListBean; a subclass of that
        // class walks up to it; ApiCallback<List<X>> keeps List<X>; a type variable T gives
        // Object.
        Type type = callback.getClass().getGenericSuperclass();
        while (type != null) {
            Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
            if (raw == ApiCallback.class) {
                Type data = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
                return data instanceof Class || data instanceof ParameterizedType ? data : Object.class;
            }
            // Ends at Object, whose generic superclass is null.
            type = raw.getGenericSuperclass();
        }
        return Object.class;
    }
}
