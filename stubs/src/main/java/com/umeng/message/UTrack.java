// Stand-in for Umeng push's UTrack: click statistics go to Umeng's servers, which are not here.
package com.umeng.message;

import android.content.Context;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(com.umeng.message.entity.UMessage msg) {
    }
}
