// Stand-in for the in-house charm framework's cache interceptor: marks network responses cacheable for a
// minute so the client's okhttp3.Cache may keep them.
package com.charm.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request()).newBuilder()
                .removeHeader("Pragma").header("Cache-Control", "public, max-age=60").build();
    }
}
