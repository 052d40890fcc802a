package com.qk.zjgd.http;

import com.qk.base.QkApplication;
import com.qk.zjgd.R;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit client of the cloud server. The base URL starts as the setting (system
 * property "qk.server.url", else the resource qk_server_url) and is replaced at each login by
 * resetServerUrl. Services handed out earlier follow the new address too: every request is sent
 * to the current base URL.
 */
public class HttpModule {
    private static volatile HttpModule instance;

    private final HttpUrl initialUrl;
    private volatile HttpUrl serverUrl;
    private final Retrofit retrofit;

    private HttpModule() {
        String url = System.getProperty("qk.server.url");
        if (url == null || url.isEmpty()) {
            url = QkApplication.getContext().getString(R.string.qk_server_url);
        }
        initialUrl = HttpUrl.get(withSlash(url));
        serverUrl = initialUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String path = request.url().toString().substring(initialUrl.toString().length());
                    return chain.proceed(request.newBuilder().url(serverUrl.resolve(path)).build());
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(initialUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static HttpModule getInstance() {
        if (instance == null) {
            synchronized (HttpModule.class) {
                if (instance == null) {
                    instance = new HttpModule();
                }
            }
        }
        return instance;
    }

    public <S> S getService(Class<S> service) {
        return retrofit.create(service);
    }

    /**
     * The server address handed to the login ("http://host:port/..."); an empty one keeps the
     * current address.
     */
    public void resetServerUrl(String url) {
        if (url != null && !url.isEmpty()) {
            serverUrl = HttpUrl.get(withSlash(url));
        }
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
