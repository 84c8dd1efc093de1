package com.lanvolor.wuka.host;

import android.telephony.TelephonyManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvolor.wuka.IApplication;
import com.lanvolor.wuka.nethard.RetrofitFactory;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import org.robolectric.Shadows;

import backend.Backend;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * The app as Robolectric hosts it: IApplication's own start-up, then, like a hosts file, the backend's
 * host www.service.example sent to the backend stand-in on this machine, whose state starts again from its seed. Robolectric makes a new
 * Application for every test in one JVM, so the process-wide singletons that the app builds once
 * (router, OkHttp client, Retrofit, the event bus with the last test's subscribers) are let go first and built again by onCreate.
 */
public class TestApplication extends IApplication {
    @Override
    public void onCreate() {
        try {
            ARouter.getInstance().destroy();
        } catch (RuntimeException notYetInitialised) {
        }
        // the device's IMEI, which the app reads at every start
        Shadows.shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        Backend.get().reset();
        mOkHttpClient = null;
        setStatic(RetrofitFactory.class, "mRetrofit", null);
        setStatic(EventBus.class, "defaultInstance", null);
        super.onCreate();
        HttpUrl backend = Backend.get().url();
        mOkHttpClient = mOkHttpClient.newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            if (request.url().host().equals("www.service.example")) {
                HttpUrl url = request.url().newBuilder().scheme(backend.scheme())
                        .host(backend.host()).port(backend.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }).build();
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
