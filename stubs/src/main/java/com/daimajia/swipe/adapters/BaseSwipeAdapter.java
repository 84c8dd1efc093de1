// Stand-in for AndroidSwipeLayout's BaseSwipeAdapter: builds rows with generateView/fillValues and can close
// every SwipeLayout it made.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class BaseSwipeAdapter extends BaseAdapter {
    private final Set<SwipeLayout> layouts = Collections.newSetFromMap(new WeakHashMap<SwipeLayout, Boolean>());

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    /**
     * Layouts are gathered only for closeAllItems, so opening one row leaves the others open,
     * unlike the library's default Single mode.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = generateView(position, parent);
            SwipeLayout swipe = view.findViewById(getSwipeLayoutResourceId(position));
            if (swipe != null) layouts.add(swipe);
        }
        fillValues(position, view);
        return view;
    }

    public void closeAllItems() {
        for (SwipeLayout layout : layouts) layout.close();
    }
}
