/*
 * Lists top-level preference categories and highlights the one at the position given to
 * setPosition. Under each category it writes a summary of how many of its options are flagged. The
 * summary names at most the first two flagged options of the category's first sub-group and then
 * gives the total count. A category with no flagged options shows a grey not-yet-followed text
 * instead.
 */
package com.lanvolor.wuka.module.mine.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanvolor.wuka.R;
import com.lanvolor.wuka.base.QuickRecyAdapter;
import com.lanvolor.wuka.module.mine.entity.PreferenceSettingEntity;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PreferenceSettingChildTabAdapter extends QuickRecyAdapter<PreferenceSettingEntity> {


    /**
     * -1 matches no layout position, so no row is highlighted until setPosition is called.
     */
    private int mPosition = -1;

    public PreferenceSettingChildTabAdapter(@Nullable List<PreferenceSettingEntity> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreferenceSettingEntity entity) {
        String text = entity.getPrefName();
        helper.setText(R.id.tv_first_title, text);

        if (mPosition == helper.getLayoutPosition()) {
            helper.getView(R.id.ll_next).setBackgroundColor(mContext.getResources().getColor(R.color.grey3));
        } else {
            helper.getView(R.id.ll_next).setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        List<PreferenceSettingEntity.PreferencesBeanX> tmpList = entity.getPreferences();
        int count = 0;
        String st = "你已关注" + text + "下：";
        if (tmpList != null && tmpList.size() > 0) {
            PreferenceSettingEntity.PreferencesBeanX item = tmpList.get(0);
            if (item != null) {
                List<PreferenceSettingEntity.PreferencesBeanX.PreferencesBean> list = item.getPreferences();
                // Only the first sub-group is scanned; without a preferences list nothing is followed.
                for (int i = 0; list != null && i < list.size(); i++) {

                    PreferenceSettingEntity.PreferencesBeanX.PreferencesBean tem = list.get(i);

                    String flag = tem.getFlag();
                    if (flag != null && !TextUtils.isEmpty(flag)) {
                        // Only the first two flagged names are appended, but count keeps rising so
                        // the total covers every flagged entry.
                        if (count == 0) {
                            st = st + tem.getPrefName();

                        } else if (count == 1) {
                            st = st + "," + tem.getPrefName();

                        }
                        count++;
                    }
                }
            }
        }
        if (count > 0) {
            // Example: flagged A, B and C under category X give 你已关注X下：A,B等3个分类, while A alone
            // gives 你已关注X下：A 1个分类.
            if (count <= 2) {
                helper.setText(R.id.tv_attention, st + " " + count + "个分类");
            } else {
                helper.setText(R.id.tv_attention, st + "等" + count + "个分类");
            }
            helper.setTextColor(R.id.tv_attention, mContext.getResources().getColor(R.color.base_FFB11E));
        } else {
            helper.setText(R.id.tv_attention, "尚未关注");
            helper.setTextColor(R.id.tv_attention, mContext.getResources().getColor(R.color.base_939393));
        }


    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        // The whole list is refreshed so the old highlighted row is redrawn white as well as the
        // new one grey.
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.list_preference_first;
    }
}
