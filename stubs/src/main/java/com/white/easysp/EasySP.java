// Stand-in for EasySP (com.white:easysp): key/value store kept in the SharedPreferences file "EasySP".
package com.white.easysp;

import android.content.Context;
import android.content.SharedPreferences;

public class EasySP {
    private final SharedPreferences sp;

    private EasySP(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("EasySP", Context.MODE_PRIVATE);
    }

    public static EasySP init(Context context) {
        return new EasySP(context);
    }

    public EasySP put(String key, Object value) {
        sp.edit().putString(key, value == null ? null : value.toString()).apply();
        return this;
    }

    public EasySP putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
        return this;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public EasySP clear() {
        sp.edit().clear().apply();
        return this;
    }
}
