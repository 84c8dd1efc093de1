// Stand-in for the Easemob kefu EaseUI IntentBuilder: builds the intent that opens the customer-service chat
// screen, as action com.hyphenate.helpdesk.CHAT in the app's package, carrying the chat's settings as extras.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.helpdesk.model.VisitorInfo;

public class IntentBuilder {
    private final Intent intent = new Intent("com.hyphenate.helpdesk.CHAT");

    public IntentBuilder(Context context) {
        if (context != null) intent.setPackage(context.getPackageName());
    }

    public IntentBuilder setServiceIMNumber(String imNumber) {
        intent.putExtra("im_number", imNumber);
        return this;
    }

    public IntentBuilder setShowUserNick(boolean show) {
        intent.putExtra("show_user_nick", show);
        return this;
    }

    public IntentBuilder setTitleName(String title) {
        intent.putExtra("title_name", title);
        return this;
    }

    public IntentBuilder setVisitorInfo(VisitorInfo info) {
        intent.putExtra("nick_name", info.getNickName());
        return this;
    }

    public Intent build() {
        return intent;
    }
}
