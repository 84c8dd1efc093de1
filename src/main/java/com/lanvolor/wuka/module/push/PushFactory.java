/*
 * Sets up push messaging through the Umeng push SDK. initPush runs the process-name lookup and
 * then initUmengPush. initUmengPush stores the system NotificationManager in a field and hands it
 * to a UmengMessageHandlerImpl. It also installs a click handler that only logs custom actions and
 * registers the device; a successful registration publishes the device token in a static field of
 * IApplication. getCurrentProcessName and shouldInit both scan the running app processes for the
 * current pid.
 */
package com.lanvolor.wuka.module.push;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.lanvolor.wuka.IApplication;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;

public class PushFactory {

    /**
     * Set by initUmengPush and shared with the message handler; it is null until initPush has run.
     */
    private NotificationManager manager;

    public void initPush(Context context,boolean isCloudChannel) {
        getCurrentProcessName(context);
        initUmengPush(context);
    }

    private void initUmengPush(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 获取消息通知推送代理的实例
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // 调试时为true
        mPushAgent.setDebugMode(true);
        // 是否允许Notification提示声音，默认允许
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.setMessageHandler(new UmengMessageHandlerImpl(context, manager));
        UmengNotificationClickHandler umengNotificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Log.e(" = ", msg.custom);
            }
        };
        mPushAgent.setNotificationClickHandler(umengNotificationClickHandler);
        // The result comes back through this callback. On success the token is stored in
        // IApplication.pushDeviceToken for other code to read; on failure only the two error
        // strings are logged.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                // 注册成功会返回device token
                //友盟
                IApplication.pushDeviceToken = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d("fadfa", "s= " + s + "sl = " + s1);

            }
        });

    }

    /**
     * Walks the running app processes and returns the name of the one whose pid matches this
     * process, or null when none does.
     */
    public String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * True only when this process's name equals the package name, which is the name Android gives
     * the app's default process; any other process, or no pid match, gives false.
     */
    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
