/*
 * Base adapter that ignores the layout id BaseQuickAdapter passes when creating view holders and
 * uses getLayoutResId instead, so each subclass supplies one layout for every row.
 */
package com.lanvolor.wuka.base;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class QuickRecyAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public QuickRecyAdapter(@Nullable List<T> data) {
        super(data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return super.createBaseViewHolder(parent, getLayoutResId());
    }

    protected abstract int getLayoutResId();
}
