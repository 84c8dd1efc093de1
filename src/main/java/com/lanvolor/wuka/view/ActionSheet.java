/*
 * The sheet owns one vertical white LinearLayout. The constructor puts the cancel row in it first,
 * and addMenuItem inserts each later row just before that last child, so items appear in call
 * order above cancel. show() sets the window's gravity and size after super.show(), which pins the
 * sheet full width to the bottom of the screen. Rows come from the package-level row helper, which
 * ShareDialog reuses.
 */
package com.lanvolor.wuka.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Menu dialog at the bottom of the screen: one row per added item and a "取消" row. Tapping a
 * row closes the sheet and runs that item's listener.
 */
public class ActionSheet extends Dialog {

    public interface OnMenuItemClickListener {
        void onClick();
    }

    private final LinearLayout content;

    public ActionSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        setContentView(content);
        // The cancel row has no listener, so tapping it only dismisses the sheet.
        content.addView(makeRow("取消", null));
    }

    public ActionSheet addMenuItem(String title, OnMenuItemClickListener listener) {
        // items go above the cancel row
        content.addView(makeRow(title, listener), content.getChildCount() - 1);
        return this;
    }

    /** One full-width row of a bottom sheet, also ShareDialog's */
    static TextView row(Context context, String title) {
        TextView row = new TextView(context);
        row.setText(title);
        row.setTextSize(16);
        row.setTextColor(Color.parseColor("#333333"));
        row.setGravity(Gravity.CENTER);
        // 14dp is converted with the screen density and truncated, so density 3 gives 42px of
        // padding above and below.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        row.setPadding(0, padding, 0, padding);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView makeRow(String title, final OnMenuItemClickListener listener) {
        TextView row = row(getContext(), title);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs, so the listener is called with
                // the sheet already closing.
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        return row;
    }

    @Override
    public void show() {
        super.show();
        // Gravity and layout are set on each show, so the sheet fills the width and hugs the
        // bottom of the screen.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
