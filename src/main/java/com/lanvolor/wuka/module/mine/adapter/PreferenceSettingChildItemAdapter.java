/*
 * Shows one group's preference options as selectable labels. Flagged options get an orange
 * background with white text, and the others get a white background with dark text. A tap on a row
 * reports its index to an OnTabItemClickListener. The row count and the reported index both come
 * from the list given to setDatas, not the list passed to the constructor.
 */
package com.lanvolor.wuka.module.mine.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.lanvolor.wuka.R;
import com.lanvolor.wuka.base.QuickRecyAdapter;
import com.lanvolor.wuka.module.mine.entity.PreferenceSettingEntity;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PreferenceSettingChildItemAdapter extends QuickRecyAdapter<PreferenceSettingEntity.PreferencesBeanX.PreferencesBean> {

    private OnTabItemClickListener onTabItemClickListener;
    /**
     * This list is separate from the base adapter's list and stays null until setDatas is called,
     * so getItemCount returns 0 until then.
     */
    private List<PreferenceSettingEntity.PreferencesBeanX.PreferencesBean> data;
    private Context context;

    public PreferenceSettingChildItemAdapter(@Nullable List<PreferenceSettingEntity.PreferencesBeanX.PreferencesBean> data, Context context) {
        super(data);
        this.context = context;
    }

    public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
        this.onTabItemClickListener = onTabItemClickListener;
    }

    public void setDatas(List<PreferenceSettingEntity.PreferencesBeanX.PreferencesBean> datas) {
        data = datas;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final PreferenceSettingEntity.PreferencesBeanX.PreferencesBean item) {
        // indexOf returns the first equal entry, so duplicate entries report the same index, and
        // an item that is not in data gives -1.
        final int position = data.indexOf(item);
        String text = item.getPrefName();
        // A null or empty name clears the text so a recycled row does not keep an old label.
        if (text != null && !TextUtils.isEmpty(text)) {
            helper.setText(R.id.tv_first_title, text);
        } else {
            helper.setText(R.id.tv_first_title, "");
        }

        String flag = item.getFlag();
        if (flag != null && !TextUtils.isEmpty(flag)) {
            helper.setBackgroundRes(R.id.tv_first_title, R.drawable.shape_orange_bg);
            helper.setTextColor(R.id.tv_first_title, context.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.tv_first_title, R.drawable.rounded_rectangle_white);
            helper.setTextColor(R.id.tv_first_title, context.getResources().getColor(R.color.base_393939));
        }

        // The click handler is set only if a listener was registered before the row was bound, so
        // a listener set later affects only rows bound after that.
        if (onTabItemClickListener != null) {
            helper.setOnClickListener(R.id.rl_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabItemClickListener.onItemClick(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.list_preference_second;
    }

    public interface OnTabItemClickListener {
        void onItemClick(int position);
    }

}
