/*
 * Draws a progress ring: each setter stores its value and calls invalidate, so onDraw recomputes
 * the bounds and repaints the grey track and blue arc from the current fields.
 */
package com.lanvolor.wuka.module.mine.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a grey ring with a blue arc for progress / maxProgress, drawn clockwise from
 * the top.
 */
public class CustomeCircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int progress;

    public CustomeCircleProgress(Context context) {
        this(context, null);
    }

    public CustomeCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke is 4dp in pixels, e.g. 8px at density 2.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Inset by half the stroke so the ring stays inside the padding; e.g. 100×100, no padding
        // and an 8px stroke give an oval from 4 to 96.
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(oval, 0, 360, false, paint);
        // A maximum of zero or less draws only the track and never divides; progress above the
        // maximum is clamped, and e.g. 30 of 120 sweeps 90 degrees.
        if (maxProgress > 0) {
            paint.setColor(Color.parseColor("#21A3FF"));
            canvas.drawArc(oval, -90, 360f * Math.min(progress, maxProgress) / maxProgress, false, paint);
        }
    }
}
