/*
 * Turns incoming push messages into the app's own notifications, which open GoodsDetailsActivity.
 * Custom messages go to showBldzNotification, and so do notification messages with builder id 0 or
 * 1. That method fills in a default title and text, reads a product id from the extras, builds a
 * PendingIntent and posts the notification, with sound and vibration taken from cached settings.
 * Both paths share the requestCode counter, so each shown notification gets a new id.
 */
package com.lanvolor.wuka.module.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.lanvolor.wuka.R;
import com.lanvolor.wuka.module.goods.activity.GoodsDetailsActivity;
import com.lanvolor.wuka.utils.CacheUtil;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;
import java.util.Map;

public class UmengMessageHandlerImpl extends UmengMessageHandler {
    private NotificationManager manager;
    private Context mContext;
    /**
     * Starts at 0 and is post-incremented for each notification, so the first gets id 0 and the
     * next id 1. Distinct ids keep notifications from replacing each other and keep each
     * PendingIntent's extras separate under FLAG_UPDATE_CURRENT.
     */
    private int requestCode;

    public UmengMessageHandlerImpl(Context context, NotificationManager manager) {
        mContext = context;
        this.manager = manager;
    }

    @Override
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        super.dealWithNotificationMessage(context, msg);
        Log.e("dealWithNotification = ", msg.custom);
    }

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        // new Handler() binds to the Looper of the calling thread, so the notification is built
        // later on that thread's queue; a thread without a Looper makes this constructor throw.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                showBldzNotification(msg, requestCode++);
            }
        });
    }

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        switch (msg.builder_id) {
            // Builder ids 0 and 1 both show the custom notification in place of the default one;
            // other ids get only the default one.
            case 0:
                // 默认样式的通知栏
            case 1:
                showBldzNotification(msg, requestCode++);
                return null;
            default:
                break;
        }
        return super.getNotification(context, msg);
    }

    /**
     * 展示自定义通知
     *
     * @param msg 推送消息
     * @param id  通知及PendingIntent的请求码
     */
    public void showBldzNotification(UMessage msg, int id) {
        // The message is reported to the SDK's tracker as clicked when the notification is built,
        // not when the user taps it.
        UTrack.getInstance(mContext).trackMsgClick(msg);
        String m_title;//标题
        String m_text;//内容

        // A null or empty title or text falls back to fixed strings.
        if (TextUtils.isEmpty(msg.title)) {
            m_title = "示例好物";
        } else {
            m_title = msg.title;
        }
        if (TextUtils.isEmpty(msg.text)) {
            m_text = "示例好物精心推荐";
        } else {
            m_text = msg.text;
        }
        Map<String, String> extra = msg.extra;
        m_text.contains("认证审核通过");
        String type = "";
        String proId = "";
        if (extra != null) {

            // Both keys must be present; if either is missing, proId stays empty and the activity
            // receives an empty productId. The url value, not type, becomes the product id.
            if (extra.containsKey("type") && extra.containsKey("url")) {
                type = extra.get("type");
                proId = extra.get("url");
            }
        }

        Intent notificationIntent = new Intent(mContext, GoodsDetailsActivity.class);
        notificationIntent.putExtra("productId", proId);//推送传productId
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // NEW_TASK is added only when the check returns false, meaning the first running task's
        // top activity belongs to this package or no task is listed.
        if (!isApplicationBroughtToBackground()) {//当前应用没有在后台运行(没有打开或被销毁)
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PendingIntent pendingIntent = PendingIntent.
                getActivity(mContext, id, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.icon_logo)
                .setContentTitle(m_title)
                .setTicker(m_text)
                .setAutoCancel(true)
                .setContentText(m_text)
                .setContentIntent(pendingIntent).build();

        //点击后自动清除
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        //声音
        if (CacheUtil.getInstance().getSound().equals(1)) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        //震动
        if (CacheUtil.getInstance().getVibration().equals(1)) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        nm.notify(id, notification);

    }

    /**
     * 判断，当前应用程序是否后台运行
     */
    public boolean isApplicationBroughtToBackground() {
        // Checks only the first running task: the result is true when its top activity comes from
        // another package, and false when it is ours or the list is empty.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(mContext.getPackageName())) {
                return true;
            }
        }
        return false;
    }

}
