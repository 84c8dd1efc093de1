/*
 * Runs once when the app process starts and sets up process-wide services in a fixed order. It
 * stores itself as a static singleton and caches a device identifier and model through CacheUtil.
 * It then sets up routing, one shared OkHttp client, logging, the default Realm configuration,
 * utility helpers, customer-service chat, push and sharing. Other code reaches these through
 * static members such as getInstance() and mOkHttpClient, which hold values only after onCreate
 * has run. The mIsDebug flag is read by both initLogger and initRouter, so it switches logging and
 * router debug mode together.
 */
package com.lanvolor.wuka;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.utils.Utils;
import com.lanvolor.wuka.module.push.PushFactory;
import com.lanvolor.wuka.nethard.HeadInterceptor;
import com.lanvolor.wuka.utils.CacheUtil;
import com.charm.interceptor.CacheInterceptor;
import com.charm.interceptor.TokenIntercepter;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class IApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance() returns null until the Application object has been
     * created.
     */
    private static IApplication instance;
    public static String pushDeviceToken = "";
    /**
     * Built once by initOkHttpClient and shared by every caller; null before onCreate.
     */
    public static OkHttpClient mOkHttpClient;
    //调试环境
    public static boolean mIsDebug = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any init step, so getInstance() already returns this object while the
        // steps below run.
        instance = this;
        //缓存APPid
        cacheAppid();
        //初始化路由
        initRouter();
        //初始化网络框架
        initOkHttpClient();
        //初始化Logger
        initLogger();
        //初始化Realm
        initRealm();
        Utils.init(this);
        initHuanxin();
        initUmengPush();
        initShare();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initUmengPush() {
        //友盟的Push
        new PushFactory().initPush(this, false);

    }

    private void initShare() {
        UMShareAPI.get(this);
        PlatformConfig.setQQZone(getString(R.string.QQ_APP_ID), getString(R.string.QQ_APP_KEY));
        PlatformConfig.setWeixin(getString(R.string.WEIXIN_APP_ID), getString(R.string.WEIXIN_APP_KEY));
    }

    private void initHuanxin() {
        ChatClient.Options options = new ChatClient.Options();
        options.setAppkey("1434180917068667#kefuchannelapp58363");
        options.setTenantId("58363");
        //SDK初始化
        boolean initialized = ChatClient.getInstance().init(this, options);
        //初始化失败则不再继续
        if (!initialized) {
            // Returning here skips both the UIProvider setup and the second init call that turns
            // console logging off.
            return;
        }
        //UIProvider初始化
        UIProvider.getInstance().init(this);
        //关闭SDK控制台日志
        options.setConsoleLog(false);
        //重新设置SDK初始化
        ChatClient.getInstance().init(this, options);
    }

    public static synchronized IApplication getInstance() {
        return instance;
    }

    /**
     * 初始化Realm
     */
    private void initRealm() {
        Realm.init(this);
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .name("charm.realm")
                //如果obj变化了，将删除原数据，new 新的结构数据库，否则会异常
                .deleteRealmIfMigrationNeeded()
                .build();
        // Once registered, later default Realm instances open "charm.realm" and drop its data
        // instead of migrating when the schema changes.
        Realm.setDefaultConfiguration(configuration);
    }

    /**
     * Logger 设置
     */
    private static void initLogger() {
        if (mIsDebug) {
            Logger.init().logLevel(LogLevel.FULL);
        } else {
            Logger.init().logLevel(LogLevel.NONE);
        }
    }

    /**
     * 初始化路由
     */
    private void initRouter() {
        ARouter.init(this);

        if (IApplication.mIsDebug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
    }

    /**
     * 缓存APPId, 做为设备唯一标识
     */
    private void cacheAppid() {
        CacheUtil.getInstance().init(this);
        // The identifier comes from the telephony service at every start and overwrites any value
        // stored under "phone_app_id".
        CacheUtil.getInstance().saveDeviceId("phone_app_id", getTelephonyDeviceId());
        CacheUtil.getInstance().saveDeviceName("device_Name", CacheUtil.getSysModel());
    }

    public String getTelephonyDeviceId() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // The result is handed unchanged to CacheUtil, so whatever the telephony service returns
        // becomes the cached identifier; without the phone-state permission it is empty.
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 初始化OkHtpp客户端
     */
    private void initOkHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // The outer check avoids locking once the client exists. The inner check stops two callers
        // that both passed the outer check from each building a client.
        if (mOkHttpClient == null) {
            synchronized (IApplication.class) {
                if (mOkHttpClient == null) {
                    /**
                     * 支持缓存
                     */
                    File cacheDir = new File(this.getCacheDir(), "HttpCache");
                    // 10 * 1024 * 1024 = 10,485,760 bytes, the most disk space the response cache
                    // in the "HttpCache" folder may take.
                    int cacheSize = 10 * 1024 * 1024;
                    Cache cache = new Cache(cacheDir, cacheSize);
                    // Interceptors added with addInterceptor run first, in the order given. Those
                    // added with addNetworkInterceptor run only for requests that actually reach
                    // the network, so CacheInterceptor and StethoInterceptor never see responses
                    // served from the disk cache.
                    mOkHttpClient = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(logging)
                            .addInterceptor(new TokenIntercepter(this))
                            .addInterceptor(new HeadInterceptor())
                            .addNetworkInterceptor(new CacheInterceptor())
                            .addNetworkInterceptor(new StethoInterceptor())
                            .retryOnConnectionFailure(true)//对连接失败重试
                            .connectTimeout(30, TimeUnit.SECONDS)//连接超时
                            .writeTimeout(20, TimeUnit.SECONDS)//写超时
                            .readTimeout(20, TimeUnit.SECONDS)//读超时
                            .build();
                }
            }
        }
    }
}
