package com.lanvolor.wuka.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Small persistent cache (SharedPreferences) for the device id and name sent in every request
 * header, the name of the photo being taken, and the notification sound / vibration settings.
 * init(Context) must run first (IApplication does it).
 */
public class CacheUtil {

    private static final String KEY_DEVICE_ID = "phone_app_id";
    private static final String KEY_DEVICE_NAME = "device_Name";
    private static final String KEY_PIC_NAME = "pic_name";
    private static final CacheUtil instance = new CacheUtil();
    private SharedPreferences sp;

    public static CacheUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("wuka_cache", Context.MODE_PRIVATE);
    }

    public void saveDeviceId(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void saveDeviceName(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getDeviceId() {
        return sp.getString(KEY_DEVICE_ID, "");
    }

    public String getDeviceName() {
        return sp.getString(KEY_DEVICE_NAME, "");
    }

    public void savePicName(String picName) {
        sp.edit().putString(KEY_PIC_NAME, picName).apply();
    }

    public String getPicName() {
        return sp.getString(KEY_PIC_NAME, "");
    }

    /** 通知声音，1 为开 */
    public Integer getSound() {
        return sp.getInt("sound", 1);
    }

    /** 通知震动，1 为开 */
    public Integer getVibration() {
        return sp.getInt("vibration", 1);
    }

    public static String getSysModel() {
        return Build.MODEL;
    }

    public static String getSysRelease() {
        return Build.VERSION.RELEASE;
    }
}
