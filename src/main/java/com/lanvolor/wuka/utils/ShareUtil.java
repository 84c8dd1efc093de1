package com.lanvolor.wuka.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvolor.wuka.module.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享
 */
public class ShareUtil {

    /**
     * Shares the page url as a web link with title, description and thumbnail to one platform;
     * a relative imageUrl is taken from the image host. The result goes to listener.
     */
    public static void onShare(Activity activity, SHARE_MEDIA platform, UMShareListener listener,
                               String imageUrl, String url, String title, String description) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title == null ? "" : title);
        web.setDescription(description == null ? "" : description);
        if (!TextUtils.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(activity, imageUrl.startsWith("http") ? imageUrl : Utils.getImagHost() + imageUrl));
        }
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share();
    }
}
