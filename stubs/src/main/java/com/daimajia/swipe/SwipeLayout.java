// Stand-in for AndroidSwipeLayout (daimajia): the last child is the surface; dragging it left reveals the children
// below it (e.g. a delete button) and it snaps open or closed when released.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private boolean swipeEnabled = true;
    private float downX, startTranslation;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /**
     * close() jumps the surface back to its place at once, whereas the library's close() animates
     * it shut.
     */
    public void close() {
        if (getChildCount() > 0) getChildAt(getChildCount() - 1).setTranslationX(0);
    }

    private int openWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) width = Math.max(width, getChildAt(i).getWidth());
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getChildCount() < 2) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startTranslation = getChildAt(getChildCount() - 1).getTranslationX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getChildCount() < 2) return super.onTouchEvent(ev);
        View surface = getChildAt(getChildCount() - 1);
        // Only a leftward drag that reveals the lower children is handled; the library can also
        // reveal them from the other edges chosen with setDragEdge.
        float x = Math.max(-openWidth(), Math.min(0, startTranslation + ev.getX() - downX));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = surface.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                surface.setTranslationX(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                surface.setTranslationX(x < -openWidth() / 2f ? -openWidth() : 0);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
