// Stand-in for the in-house charm "aspectmvp" framework: quick adapter whose rows all use getLayoutResId(), the
// same thing as the app's own com.lanvolor.wuka.base.QuickRecyAdapter.
package com.charm.aspectmvp;

import android.support.annotation.Nullable;

import java.util.List;

public abstract class QuickRecyAdapter<T> extends com.lanvolor.wuka.base.QuickRecyAdapter<T> {

    public QuickRecyAdapter(@Nullable List<T> data) {
        super(data);
    }
}
