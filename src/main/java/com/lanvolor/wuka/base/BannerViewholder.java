/*
 * Adapts BannerBean to the MZBanner holder: createView builds one centre-cropped ImageView, and
 * onBind loads each bound banner's picture into it with Glide, showing the default goods icon
 * meanwhile.
 */
package com.lanvolor.wuka.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvolor.wuka.R;
import com.lanvolor.wuka.module.Utils;
import com.lanvolor.wuka.module.home.entity.BannerBean;
import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * One home banner page: the banner's picture filling the page. A relative imgUrl is taken from
 * the image host.
 */
public class BannerViewholder implements MZViewHolder<BannerBean> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, BannerBean data) {
        String url = data.getImgUrl();
        // Any url starting with "http", https included, is used as is; e.g. "img/a.png" becomes
        // the image host plus "img/a.png", and null stays null.
        if (url != null && !url.startsWith("http")) {
            url = Utils.getImagHost() + url;
        }
        Glide.with(context).load(url).placeholder(R.mipmap.icon_goods_default).into(imageView);
    }
}
