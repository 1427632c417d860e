/*
 * Paints a moving light band over the layout's children while a sweep is running.
 * startShimmerAnimation creates an endless ValueAnimator from 0 to 1, and each update stores the
 * value in fraction and redraws. dispatchDraw draws the children into an offscreen layer and
 * places the band from fraction. isStarted records that a sweep was requested: detaching drops the
 * animator, attaching builds it again, and setDuration and setRepeatMode restart a running sweep
 * at once with the new values.
 */
package com.project.WhiteCoat.CustomView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * FrameLayout over whose children a light band sweeps from left to right, to draw the eye to
 * them. The band only brightens pixels the children drew, so transparent areas stay clear.
 * setDuration and setRepeatMode (ValueAnimator.RESTART = 1, REVERSE = 2) take effect on the
 * next startShimmerAnimation.
 */
public class ShimmerFrameLayout extends FrameLayout {
    private static final int DEFAULT_DURATION_MS = 1500;
    /**
     * Width of the light band as a share of the view's width.
     */
    private static final float BAND_WIDTH = 0.4f;

    /**
     * Gets its mode in init and a new gradient on every frame in dispatchDraw.
     */
    private final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private int duration = DEFAULT_DURATION_MS;
    private int repeatMode = ValueAnimator.RESTART;
    private float fraction = 0f;
    /**
     * Stays true across detach, so onAttachedToWindow can resume the sweep.
     */
    private boolean isStarted = false;

    public ShimmerFrameLayout(Context context) {
        super(context);
        init();
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        // SRC_ATOP paints only where the layer already has pixels, which is what limits the band
        // to the children.
        shimmerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Time of one sweep in milliseconds.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        restartIfStarted();
    }

    /**
     * ValueAnimator.RESTART (1) sweeps always left to right; ValueAnimator.REVERSE (2) sweeps back
     * and forth.
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        restartIfStarted();
    }

    public void startShimmerAnimation() {
        isStarted = true;
        // A second call while running keeps the current animator, so the band does not jump back
        // to the left.
        if (animator != null && animator.isRunning())
            return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Any value other than REVERSE falls back to RESTART.
        animator.setRepeatMode(repeatMode == ValueAnimator.REVERSE ? ValueAnimator.REVERSE : ValueAnimator.RESTART);
        // A linear interpolator moves the band at a constant speed across the view.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void restartIfStarted() {
        if (isStarted) {
            // Cancelling first clears the animator, so the running check in startShimmerAnimation
            // does not return early and the new values are applied.
            cancelAnimator();
            startShimmerAnimation();
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            // Null means no animator exists, which onAttachedToWindow checks before restarting.
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A sweep started before the view was shown, or before it was detached, resumes.
        if (isStarted && animator == null)
            startShimmerAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops update callbacks from invalidating a view that is off screen.
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Draws the children unchanged before a sweep starts or before the view has a size.
        if (!isStarted || width <= 0 || height <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The offscreen layer holds only the children, so SRC_ATOP cannot tint whatever lies
        // behind this view.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        float band = width * BAND_WIDTH;
        // The band travels from fully left of the view to fully right of it.
        float start = -band + (width + band) * fraction;
        // Example: width 200 gives a band 80 wide; fraction 0 puts it at -80..0, just off the left
        // edge, and fraction 1 at 200..280, just off the right.
        shimmerPaint.setShader(new LinearGradient(start, 0, start + band, 0,
                new int[]{Color.TRANSPARENT, Color.argb(110, 255, 255, 255), Color.TRANSPARENT},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, shimmerPaint);
        // Restoring the layer composites the children and the band onto the canvas in one step.
        canvas.restoreToCount(layer);
    }
}
