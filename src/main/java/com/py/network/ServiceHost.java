package com.py.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the services' requests to the host that the system property "py.server" names (such as
 * http://127.0.0.1:8080), keeping their paths; without it they go to the base URLs as written.
 */
public class ServiceHost implements Interceptor {
    public static final String PROPERTY = "py.server";

    /**
     * Retrofit answers on the main thread.
     */
    public static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    public static String get() {
        return System.getProperty(PROPERTY);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String host = get();
        if (host == null) {
            return chain.proceed(chain.request());
        }
        HttpUrl target = HttpUrl.get(host);
        HttpUrl url = chain.request().url().newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }
}
