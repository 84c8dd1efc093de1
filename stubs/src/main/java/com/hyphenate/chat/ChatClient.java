// Stand-in for the Easemob customer-service (kefu) SDK client: no chat server here. Registered accounts and the
// logged-in user are kept in the app's preferences, as the SDK keeps its session; registering an existing
// account fails with 203, login and logout always succeed.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();
    private SharedPreferences store;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, Options options) {
        store = context.getApplicationContext().getSharedPreferences("hyphenate_chat", Context.MODE_PRIVATE);
        return true;
    }

    public void register(String user, String pwd, Callback callback) {
        if (store.contains("user_" + user)) {
            callback.onError(203, "用户已存在");
        } else {
            store.edit().putString("user_" + user, pwd).apply();
            callback.onSuccess();
        }
    }

    public void login(String user, String pwd, Callback callback) {
        store.edit().putString("current_user", user).apply();
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, Callback callback) {
        store.edit().remove("current_user").apply();
        callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return store != null && store.contains("current_user");
    }

    /** The SDK loads its emoji set here; this stand-in has none. */
    public Object emojiconManager() {
        return null;
    }

    public static class Options {
        private String appkey, tenantId;
        private boolean consoleLog = true;

        public Options setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Options setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Options setConsoleLog(boolean consoleLog) {
            this.consoleLog = consoleLog;
            return this;
        }
    }
}
