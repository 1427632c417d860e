/*
 * Button whose progress value selects one of four looks. setProgress clamps the value, stores it
 * and calls applyState, which rebuilds the background and replaces the text; onDraw adds the ring
 * only while the value is in progress. idleText keeps the button's own caption, so it returns when
 * the progress goes back to 0. A new background is built on every state change.
 */
package com.project.WhiteCoat.CustomView.circularProgress;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.project.WhiteCoat.R;

/**
 * A button that shows the progress of the action it started. The progress decides the state:
 * 0 idle (the button's own text on a white, red-edged button), 1 to 99 in progress (no text, a
 * red ring filling up in the middle), 100 done (green, "Done") and -1 error (red, "Error").
 */
public class CircularProgressButton extends AppCompatButton {
    public static final int IDLE = 0;
    public static final int COMPLETE = 100;
    public static final int ERROR = -1;

    private static final int CORNER_RADIUS_DP = 4;
    private static final int STROKE_DP = 1;
    private static final int RING_STROKE_DP = 3;

    private int progress = IDLE;
    /**
     * The caption restored whenever the progress returns to IDLE.
     */
    private CharSequence idleText;
    private ColorStateList idleTextColors;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    public CircularProgressButton(Context context) {
        super(context);
        init();
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // When the button comes from XML, the parent constructor has already applied android:text,
        // so that text becomes the idle caption.
        idleText = getText();
        idleTextColors = getTextColors();
        setAllCaps(false);
        float ringStroke = dpToPx(RING_STROKE_DP);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringStroke);
        // Round caps give the arc soft ends.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(getResources().getColor(R.color.red1));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(ringStroke);
        // The grey track is drawn as a full circle under the red arc.
        trackPaint.setColor(getResources().getColor(R.color.gray2));
        applyState();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 0 idle, 1..99 in progress, 100 done, -1 error; other values are clamped to 100 or -1.
     */
    public void setProgress(int progress) {
        // Example: 150 becomes 100 and shows "Done"; -5 becomes -1 and shows the error state.
        if (progress > COMPLETE)
            progress = COMPLETE;
        else if (progress < ERROR)
            progress = ERROR;
        if (this.progress == IDLE && progress != IDLE) {
            // Keeps the idle text a caller may have changed since construction.
            idleText = getText();
        }
        this.progress = progress;
        applyState();
        invalidate();
    }

    public boolean isInProgress() {
        // False for 0, 100 and -1, so the ring appears only for 1 to 99.
        return progress > IDLE && progress < COMPLETE;
    }

    private void applyState() {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(dpToPx(CORNER_RADIUS_DP));
        int white = getResources().getColor(R.color.white);
        if (progress == COMPLETE) {
            background.setColor(getResources().getColor(R.color.secondColorPrimary));
            // The done and error captions come from string resources and are shown in white.
            super.setText(getResources().getString(R.string.done), BufferType.NORMAL);
            setTextColor(white);
        } else if (progress == ERROR) {
            background.setColor(getResources().getColor(R.color.red1));
            super.setText(getResources().getString(R.string.circular_button_error), BufferType.NORMAL);
            setTextColor(white);
        } else if (progress == IDLE) {
            background.setColor(white);
            background.setStroke((int) dpToPx(STROKE_DP), getResources().getColor(R.color.red1));
            super.setText(idleText, BufferType.NORMAL);
            if (idleTextColors != null)
                setTextColor(idleTextColors);
        } else {
            // In progress: the ring is the only content.
            background.setColor(white);
            background.setStroke((int) dpToPx(STROKE_DP), getResources().getColor(R.color.red1));
            // The text colour is left as it was, because no text is shown in this state.
            super.setText("", BufferType.NORMAL);
        }
        setBackground(background);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInProgress())
            return;
        float stroke = ringPaint.getStrokeWidth();
        // The ring fits the shorter side minus 8dp on each side; for example, a 300x48dp button
        // gives a 32dp ring, and a result of 0 or less skips the ring.
        float diameter = Math.min(getWidth(), getHeight()) - 2 * dpToPx(8);
        if (diameter <= 0)
            return;
        float left = (getWidth() - diameter) / 2f;
        float top = (getHeight() - diameter) / 2f;
        // Inset by half the stroke so the ring's outer edge stays inside the square.
        ringBounds.set(left + stroke / 2, top + stroke / 2, left + diameter - stroke / 2, top + diameter - stroke / 2);
        canvas.drawOval(ringBounds, trackPaint);
        // Starts at 12 o'clock and sweeps clockwise; progress 25 gives 360 * 25 / 100 = 90
        // degrees.
        canvas.drawArc(ringBounds, -90f, 360f * progress / COMPLETE, false, ringPaint);
    }

    private float dpToPx(int dp) {
        // Returns a float without rounding; callers cast it where they need whole pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
