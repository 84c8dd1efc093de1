package com.lanvolor.wuka.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose height, when not fixed by its parent, follows the page shown: resetHeight(position)
 * makes it take that page's height (pages of different length, e.g. the two certification forms).
 */
public class CustomViewPager extends ViewPager {

    private int heightPosition;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetHeight(int position) {
        heightPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getChildCount() > 0) {
            int pageWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int height = 0;
            boolean found = false;
            for (int i = 0; i < getChildCount() && !found; i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // pages sit side by side, so a laid-out page's left edge tells its position;
                // without a match the tallest page is used
                int position = pageWidth > 0 ? Math.round((float) (child.getLeft() - getPaddingLeft()) / pageWidth) : 0;
                found = position == heightPosition;
                height = found ? child.getMeasuredHeight() : Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
