// Stand-in for SmartRefreshLayout 1.x: a RefreshHeader child sits above the content child; pulling the content
// down at its top (or autoRefresh()) shows the header and calls the OnRefreshListener until finishRefresh().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private OnRefreshListener listener;
    private View header, content;
    private boolean refreshing;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Without a RefreshHeader child, header stays null and pulling shows nothing, while the
        // library supplies a default header.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) header = child; else content = child;
        }
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    /** No over-scroll bounce in this stand-in, so there is nothing to switch. */
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    public RefreshLayout setPrimaryColors(int... colors) {
        if (header != null) ((RefreshHeader) header).setPrimaryColors(colors);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing) return false;
        refreshing = true;
        if (header != null) ((RefreshHeader) header).onStartAnimator(this, header.getMeasuredHeight(), getHeight());
        requestLayout();
        if (listener != null) listener.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (refreshing) {
            refreshing = false;
            if (header != null) ((RefreshHeader) header).onFinish(this, true);
            requestLayout();
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && content != null
                && !content.canScrollVertically(-1)
                && e.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        // Nothing moves while the finger pulls; only a release more than 60 dp below the press
        // starts the refresh, whereas the library drags header and content along and refreshes
        // once the pull passes the header's height.
        if (e.getActionMasked() == MotionEvent.ACTION_UP
                && e.getY() - downY > 60 * getResources().getDisplayMetrics().density) autoRefresh();
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measureChildren(widthSpec, heightSpec);
        int w = content == null ? 0 : content.getMeasuredWidth(), h = content == null ? 0 : content.getMeasuredHeight();
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int hh = header == null ? 0 : header.getMeasuredHeight(), top = refreshing ? hh : 0;
        if (header != null) header.layout(0, top - hh, r - l, top);
        if (content != null) content.layout(0, top, content.getMeasuredWidth(), top + content.getMeasuredHeight());
    }
}
