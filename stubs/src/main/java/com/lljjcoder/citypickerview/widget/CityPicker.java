// Stand-in for CityPicker (citypickerview): instead of three wheels, a dialog lists a few built-in
// province/city/district triples; picking one calls onSelected(province, city, district), cancel calls onCancel().
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class CityPicker {
    private static final String[][] AREAS = {
            {"北京市", "北京市", "朝阳区"}, {"上海市", "上海市", "浦东新区"}, {"广东省", "广州市", "天河区"},
            {"广东省", "深圳市", "南山区"}, {"浙江省", "杭州市", "西湖区"}};
    private final Context context;
    private final String title;
    private OnCityItemClickListener listener;
    private AlertDialog dialog;

    private CityPicker(Builder builder) {
        context = builder.context;
        title = builder.title;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] items = new String[AREAS.length];
        for (int i = 0; i < AREAS.length; i++) items[i] = AREAS[i][0] + " " + AREAS[i][1] + " " + AREAS[i][2];
        dialog = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? "选择地区" : title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Only province, city and district are passed; in the library's listener
                        // citySelected[3] holds the area code as well, so reading that index fails
                        // here.
                        if (listener != null) listener.onSelected(AREAS[which]);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .show();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** The wheel look settings (text size, colours, cyclic wheels, rows, padding) have no list to apply to. */
    public static class Builder {
        private final Context context;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder textSize(int size) {
            return this;
        }

        public Builder confirTextColor(String color) {
            return this;
        }

        public Builder cancelTextColor(String color) {
            return this;
        }

        public Builder textColor(int color) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }

    public abstract static class OnCityItemClickListener {
        public abstract void onSelected(String... citySelected);

        public void onCancel() {
        }
    }
}
