// Stand-in for the Easemob kefu EaseUI chat screen, the activity that IntentBuilder's intent (action
// com.hyphenate.helpdesk.CHAT) opens: a title bar with a back control and the service's title, and the visitor's
// nick name. No messaging and no network; the chat service itself is not rebuilt.
package com.hyphenate.helpdesk.easeui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title_name");
        LinearLayout bar = new LinearLayout(this);
        bar.addView(text("返回", 0));
        bar.addView(text(title == null ? "客服" : title, 1));
        bar.getChildAt(0).setOnClickListener(v -> finish());
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(bar);
        screen.addView(text(getIntent().getStringExtra("nick_name"), 0));
        setContentView(screen);
    }

    private TextView text(String text, float weight) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(24, 24, 24, 24);
        view.setTextSize(16);
        view.setLayoutParams(new LinearLayout.LayoutParams(weight == 0 ? -2 : 0, -2, weight));
        return view;
    }
}
