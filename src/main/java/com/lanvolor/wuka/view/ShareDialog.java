/*
 * onCreateDialog builds a plain dialog with four rows from ActionSheet.row, each tagged with a
 * target number. onStart pins the dialog window to the bottom of the screen at full width. A tap
 * dismisses the fragment and then calls the listener method that matches the row's number. The
 * listener is kept only in a field set through the setter, and with none set every tap just closes
 * the sheet.
 */
package com.lanvolor.wuka.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet with the share targets QQ, 微信 and 朋友圈 and a "取消" row; a tap closes the sheet
 * and tells the listener which target was chosen.
 */
public class ShareDialog extends DialogFragment {

    public interface SharePopClickListener {
        void shareQQ();

        void shareWexin();

        void shareWexinCircle();
    }

    private SharePopClickListener listener;

    public void setSharePopClickListener(SharePopClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(makeRow("QQ", 0));
        content.addView(makeRow("微信", 1));
        content.addView(makeRow("朋友圈", 2));
        content.addView(makeRow("取消", -1));
        dialog.setContentView(content);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs once the dialog exists, so its window can be resized here. The settings are
        // applied again on every start.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView makeRow(String title, final int target) {
        TextView row = ActionSheet.row(getActivity(), title);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener set, a tap only closes the sheet.
                if (listener == null) {
                    return;
                }
                // 0 is QQ, 1 is 微信 and 2 is 朋友圈. The cancel row's −1 matches no branch, so it only
                // dismisses.
                if (target == 0) {
                    listener.shareQQ();
                } else if (target == 1) {
                    listener.shareWexin();
                } else if (target == 2) {
                    listener.shareWexinCircle();
                }
            }
        });
        return row;
    }
}
