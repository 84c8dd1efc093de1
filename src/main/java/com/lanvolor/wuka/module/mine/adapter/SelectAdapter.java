/*
 * Feeds an AdapterView from a list of strings: getView inflates item_select only when no row is
 * recycled and writes the string at that position into tv_select_name, and the item id is simply
 * the position.
 */
package com.lanvolor.wuka.module.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvolor.wuka.R;

import java.util.List;

/**
 * 单选列表适配器：每行显示一个字符串
 */
public class SelectAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public SelectAdapter(Context context, List<String> list) {
        this.mContext = context;
        // The caller's list is kept by reference, so later changes to it show once the adapter is
        // notified.
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_select_name)).setText(mList.get(position));
        return convertView;
    }
}
