/*
 * On each onDraw, draws a full ring and a 90-degree arc on the largest centred square inside the
 * padding. start() runs a repeating ValueAnimator whose updates move startAngle and invalidate the
 * view, so each frame draws the arc a step further round. stop() cancels the animator, and
 * detaching the view from the window calls stop(). Before start the arc is still drawn, standing
 * still at the top.
 */
package com.project.WhiteCoat.CustomView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.project.WhiteCoat.R;

/**
 * A thin grey ring with a coloured arc that turns around it once start() is called, as a
 * waiting indicator. The turning stops when the view leaves the window.
 */
public class CircleLoading extends View {
    private static final int STROKE_WIDTH_DP = 4;
    private static final float ARC_SWEEP = 90f;
    private static final long TURN_DURATION_MS = 1200;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    /**
     * Canvas angles run clockwise from three o'clock, so -90 puts the start of the arc at twelve
     * o'clock.
     */
    private float startAngle = -90f;

    public CircleLoading(Context context) {
        super(context);
        init();
    }

    public CircleLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DP, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(getResources().getColor(R.color.gray2));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(getResources().getColor(R.color.blue));
    }

    /**
     * Starts turning the arc; a second call while it turns changes nothing.
     */
    public void start() {
        if (animator != null && animator.isRunning())
            return;
        // A fresh animator is built on every start; after stop() the old one is discarded.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(TURN_DURATION_MS);
        // Infinite repeats with a linear interpolator give a steady speed of one full turn every
        // 1200 ms.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // The animated value, 0 to 360, is added to -90. For example, at 90 the arc starts at
            // three o'clock and sweeps to six o'clock.
            startAngle = -90f + (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field makes isRunning() false and lets start() build a new animator.
            animator = null;
        }
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the animator would keep invalidating a view that is no longer shown.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke width keeps the stroke inside the square rather than
        // clipped at the view's edges.
        float half = ringPaint.getStrokeWidth() / 2;
        // For example, a 100x60 view with no padding gives size 60, left 20 and top 0, so the ring
        // is centred horizontally.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(bounds, ringPaint);
        canvas.drawArc(bounds, startAngle, ARC_SWEEP, false, arcPaint);
    }
}
