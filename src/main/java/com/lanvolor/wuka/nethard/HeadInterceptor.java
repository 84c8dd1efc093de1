/*
 * OkHttp interceptor that copies each outgoing request and adds four headers: the cached device id
 * as appId, the cached device name, and fixed platform and client values. A null or empty cached
 * value is sent as an empty header, and addHeader appends to any same-named header already set
 * rather than replacing it.
 */
package com.lanvolor.wuka.nethard;

import android.text.TextUtils;

import com.lanvolor.wuka.utils.CacheUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * des:
 * http拦截器
 */
public class HeadInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String device_name = CacheUtil.getInstance().getDeviceName();
        if (device_name == null || TextUtils.isEmpty(device_name)) {
            device_name = "";
        }
        String device_id = CacheUtil.getInstance().getDeviceId();
        if (device_id == null || TextUtils.isEmpty(device_id)) {
            device_id = "";
        }
        Request original = chain.request();
        Request request = original.newBuilder()
                .addHeader("appId", device_id)
                .addHeader("platform", "trade")
                .addHeader("deviceName", device_name)
                .addHeader("clientInfo", "Android")
                .build();


        return chain.proceed(request);
    }
}
