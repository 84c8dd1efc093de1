// Stand-in for the in-house charm framework's token interceptor: keeps the token the backend sends in the
// "token" response header in EasySP under "token" (read back by Utils.getToken).
package com.charm.interceptor;

import android.content.Context;

import com.white.easysp.EasySP;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class TokenIntercepter implements Interceptor {
    private final Context context;

    public TokenIntercepter(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String token = response.header("token");
        if (token != null) EasySP.init(context).put("token", token);
        return response;
    }
}
