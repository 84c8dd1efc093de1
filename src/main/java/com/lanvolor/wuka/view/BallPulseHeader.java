/*
 * The refresh layout calls onStartAnimator when a refresh begins. That creates an endless 750 ms
 * animator running from 0 to 1, and each update stores the value in phase and redraws. onFinish,
 * detaching, and any new start all go through stopAnimator, which cancels the animator, clears it,
 * resets phase and redraws. onDraw derives each ball's radius from phase. While no animator
 * exists, all three balls are drawn at full size.
 */
package com.lanvolor.wuka.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Refresh header of three balls that pulse one after another while the list refreshes.
 * setPrimaryColors: colors[0] is the background, colors[1] (if given) the balls, else white.
 */
public class BallPulseHeader extends View implements RefreshHeader {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ValueAnimator animator;
    private float phase;

    public BallPulseHeader(Context context) {
        this(context, null);
    }

    public BallPulseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // The balls stay gray until setPrimaryColors supplies colors.
        paint.setColor(Color.GRAY);
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // An empty colors array leaves both the background and the ball color unchanged.
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
            paint.setColor(colors.length > 1 ? colors[1] : Color.WHITE);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // The old animator is stopped first, so a repeated start never leaves two animators
        // writing phase.
        stopAnimator();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(750);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        stopAnimator();
        return 0;
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resetting phase and redrawing with animator null draws all three balls at full radius.
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The infinite animator would otherwise keep invalidating a view that is no longer
        // attached.
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for 60dp, which resolveSize cuts down only when the parent's spec is
        // smaller; the width follows the parent.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (60 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 4 * density, gap = 6 * density;
        // The three balls span 6 radii plus 2 gaps, so starting the first center at width/2 −
        // 2·radius − gap puts the middle ball exactly at the horizontal center.
        float cx = getWidth() / 2f - 2 * radius - gap, cy = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            // each ball is a third of a cycle behind the one before it
            float t = (phase - i / 3f + 1f) % 1f;
            // |1 − 2t| is 1 at t = 0 or 1 and 0 at t = 0.5, so the radius shrinks to 40% and grows
            // back. At t = 0.867 the scale is 0.4 + 0.6·0.733 ≈ 0.84.
            float scale = animator == null ? 1f : 0.4f + 0.6f * Math.abs(1f - 2f * t);
            canvas.drawCircle(cx + i * (2 * radius + gap), cy, radius * scale, paint);
        }
    }
}
