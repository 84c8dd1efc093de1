// Stand-in for Realm: the database itself needs Android native libraries; the app only sets it up, so this keeps
// the context and the default configuration.
package io.realm;

import android.content.Context;

public final class Realm {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (applicationContext == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        defaultConfiguration = configuration;
    }
}
