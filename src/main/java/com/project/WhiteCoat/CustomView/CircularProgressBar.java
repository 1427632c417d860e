/*
 * Keeps one progress value, clamped to 0..100; setProgress stores it and invalidates the view.
 * onDraw then draws a grey track ring and a red arc whose sweep is that share of 360 degrees. Both
 * are drawn on the largest centred square within the padding.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.project.WhiteCoat.R;

/**
 * A ring filled clockwise from the top in proportion to a progress from 0 to 100.
 */
public class CircularProgressBar extends View {
    private static final int STROKE_WIDTH_DP = 6;
    private static final int MAX = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 0;

    public CircularProgressBar(Context context) {
        super(context);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DP, getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(getResources().getColor(R.color.gray2));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.red1));
    }

    /**
     * Values outside 0..100 are clamped to that range.
     */
    public void setProgress(int progress) {
        // For example, 150 is stored as 100 and -5 as 0, so getProgress always returns a value
        // from 0 to 100.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        float left = getPaddingLeft() + (width - size) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        // Insetting by half the stroke width keeps the ring from being clipped at the view's
        // edges.
        bounds.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(bounds, trackPaint);
        // At 0 only the track is drawn.
        if (progress > 0)
            canvas.drawArc(bounds, -90f, 360f * progress / MAX, false, progressPaint);
    }
}
