/*
 * Shows a bubble with an arrow in a PopupWindow next to an anchor view. The constructor builds a
 * vertical LinearLayout from a styled TextView and an ArrowView, in an order set by gravity.
 * show() defers to the anchor's message queue, and showAtAnchor then measures the layout, clamps
 * it inside the screen margins, slides the arrow under the anchor's centre and opens the popup.
 * The detach listener is registered only while a popup is open and is removed by both dismiss()
 * and the popup's own dismiss listener.
 */
package com.project.WhiteCoat.CustomView.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.TextViewCompat;

/**
 * A bubble with a small arrow pointing at an anchor view, shown in a popup window above the
 * anchor (Gravity.TOP, the default) or below it (Gravity.BOTTOM). A tap on the bubble or
 * anywhere outside it closes it, and so does the anchor leaving the window. Made with
 * ToolTipView.Builder.
 */
public class ToolTipView extends LinearLayout {
    /**
     * Arrow size in dp, used both for the arrow's layout params and for centring it in
     * showAtAnchor, so both places stay in step through these constants.
     */
    private static final int ARROW_WIDTH_DP = 14;
    private static final int ARROW_HEIGHT_DP = 8;
    /**
     * Gap kept between the bubble and each side edge of the screen.
     */
    private static final int SCREEN_MARGIN_DP = 8;

    private final View anchor;
    private final ToolTip toolTip;
    private final int gravity;
    private final TextView tvText;
    private final ArrowView arrowView;
    /**
     * Null until the first showAtAnchor; each show creates a fresh PopupWindow.
     */
    private PopupWindow popupWindow;

    /**
     * Closes the tooltip when the anchor leaves its window, so the popup does not stay on screen
     * pointing at nothing.
     */
    private final OnAttachStateChangeListener anchorDetachListener = new OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            dismiss();
        }
    };

    private ToolTipView(Context context, View anchor, ToolTip toolTip, int gravity) {
        super(context);
        this.anchor = anchor;
        this.toolTip = toolTip;
        // Any value other than BOTTOM, for example Gravity.CENTER, becomes TOP, so the rest of the
        // class only handles these two cases.
        this.gravity = gravity == Gravity.BOTTOM ? Gravity.BOTTOM : Gravity.TOP;
        setOrientation(VERTICAL);

        tvText = new AppCompatTextView(context);
        // Applied before the explicit colour, so the ToolTip's text colour wins over any colour
        // the appearance style sets.
        if (toolTip.getTypefaceStyle() != 0)
            TextViewCompat.setTextAppearance(tvText, toolTip.getTypefaceStyle());
        tvText.setTextColor(toolTip.getTextColor());
        tvText.setGravity(toolTip.getTextGravity());
        tvText.setPadding(toolTip.getPaddingLeft(), toolTip.getPaddingTop(), toolTip.getPaddingRight(), toolTip.getPaddingBottom());
        // This per-tooltip limit applies only when positive; the screen-width cap in showAtAnchor
        // applies in any case.
        if (toolTip.getMaxWidth() > 0)
            tvText.setMaxWidth((int) toolTip.getMaxWidth());
        // With id 0 no text is set, and the bubble shows only its padding.
        if (toolTip.getTextResId() != 0) {
            String text = context.getString(toolTip.getTextResId());
            if (toolTip.isHtmlText())
                tvText.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
            else
                tvText.setText(text);
        }
        // The rounded background sits on the TextView alone, so the arrow stays a separate shape
        // outside its corners.
        GradientDrawable bubble = new GradientDrawable();
        bubble.setShape(GradientDrawable.RECTANGLE);
        bubble.setCornerRadius(toolTip.getCornerRadius());
        bubble.setColor(toolTip.getBackgroundColor());
        tvText.setBackground(bubble);

        // pointsDown is true for TOP: the bubble sits above the anchor, so the arrow below the
        // text points down at it.
        arrowView = new ArrowView(context, toolTip.getBackgroundColor(), this.gravity == Gravity.TOP);
        LayoutParams arrowParams = new LayoutParams(dpToPx(ARROW_WIDTH_DP), dpToPx(ARROW_HEIGHT_DP));
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The child order puts the arrow on the side facing the anchor: text then arrow for TOP,
        // arrow then text for BOTTOM.
        if (this.gravity == Gravity.TOP) {
            addView(tvText, textParams);
            addView(arrowView, arrowParams);
        } else {
            addView(arrowView, arrowParams);
            addView(tvText, textParams);
        }
        setOnClickListener(v -> dismiss());
    }

    /**
     * Shows the tooltip once the anchor is laid out in a window; nothing shows when the anchor
     * never gets there.
     */
    public void show() {
        // A null anchor means no tooltip at all, and no listener is registered.
        if (anchor == null)
            return;
        // Posting lets the anchor's pending work, such as layout, run first. The check then skips
        // an anchor without a window and a second show while one is already open.
        anchor.post(() -> {
            if (anchor.getWindowToken() == null || isShowing())
                return;
            showAtAnchor();
        });
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (anchor != null)
            anchor.removeOnAttachStateChangeListener(anchorDetachListener);
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                // The window may already be gone with its activity.
            }
        }
    }

    /**
     * Runs on the UI thread through show(). The popup's position comes from the layout's measured
     * size, and that measurement has to happen before the PopupWindow exists.
     */
    private void showAtAnchor() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int margin = dpToPx(SCREEN_MARGIN_DP);
        // For example, on a 1080 px wide screen at density 3, the margin is 24 px and the bubble
        // may be at most 1080 - 48 = 1032 px wide.
        int maxWidth = metrics.widthPixels - 2 * margin;
        // AT_MOST lets the bubble wrap its text up to maxWidth, and UNSPECIFIED lets it be as tall
        // as the wrapped text needs.
        measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int anchorCenterX = location[0] + anchor.getWidth() / 2;
        int x = anchorCenterX - width / 2;
        // Clamped between the margins. With an anchor centred at 50 and a 400 px wide bubble, x =
        // -150 becomes 24. With x = 900 on a 1080 px screen, x becomes 1080 - 24 - 400 = 656.
        x = Math.max(margin, Math.min(x, metrics.widthPixels - margin - width));
        // TOP puts the bubble's bottom edge on the anchor's top edge; BOTTOM puts its top edge on
        // the anchor's bottom edge, with no gap either way.
        int y = gravity == Gravity.TOP ? location[1] - height : location[1] + anchor.getHeight();

        // The arrow stays under the anchor's centre even when the bubble is pushed aside.
        int arrowWidth = dpToPx(ARROW_WIDTH_DP);
        // For example, with anchor centre 50, x 24 and a 42 px arrow, 50 - 24 - 21 = 5. The clamp
        // keeps the arrow within the bubble's width even for an anchor at the screen edge.
        int arrowLeft = anchorCenterX - x - arrowWidth / 2;
        arrowLeft = Math.max(0, Math.min(arrowLeft, width - arrowWidth));
        // These are the params set in the constructor. Because arrowLeft + arrowWidth never
        // exceeds the measured width, the new margin does not widen the layout, and
        // setLayoutParams requests the layout that applies it.
        LayoutParams arrowParams = (LayoutParams) arrowView.getLayoutParams();
        arrowParams.leftMargin = arrowLeft;
        arrowView.setLayoutParams(arrowParams);

        // WRAP_CONTENT sizes the window to this layout.
        popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is needed for outside touches to close the popup on older Android
        // releases. Transparent keeps only the bubble's own shape visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Not focusable, so the screen underneath keeps input focus and key events.
        popupWindow.setFocusable(false);
        // An outside touch dismisses the popup without going through dismiss(), so the listener is
        // removed here as well.
        popupWindow.setOnDismissListener(() -> anchor.removeOnAttachStateChangeListener(anchorDetachListener));
        anchor.addOnAttachStateChangeListener(anchorDetachListener);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * For example, 14 dp at density 3 gives 42 px; the cast truncates any fraction.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The triangle under (or over) the bubble.
     */
    private static class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final boolean pointsDown;

        ArrowView(Context context, int color, boolean pointsDown) {
            super(context);
            this.pointsDown = pointsDown;
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Drawn to the view's laid-out size, which is the arrow's dp size converted to pixels.
            int w = getWidth();
            int h = getHeight();
            path.reset();
            // Pointing down, the base runs along the top edge next to the bubble and the tip is at
            // the bottom centre. Pointing up mirrors this.
            if (pointsDown) {
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w / 2f, h);
            } else {
                path.moveTo(0, h);
                path.lineTo(w, h);
                path.lineTo(w / 2f, 0);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    /**
     * The anchor may be left unset; the built view then does nothing on show().
     */
    public static class Builder {
        private final Context context;
        private View anchor;
        private ToolTip toolTip;
        private int gravity = Gravity.TOP;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The view the arrow points at.
         */
        public Builder withAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder withToolTip(ToolTip toolTip) {
            this.toolTip = toolTip;
            return this;
        }

        /**
         * Gravity.TOP puts the bubble above the anchor, Gravity.BOTTOM below it.
         */
        public Builder withGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ToolTipView build() {
            // A missing ToolTip becomes the default one: no text, white on black, no padding.
            return new ToolTipView(context, anchor, toolTip != null ? toolTip : new ToolTip.Builder().build(), gravity);
        }
    }
}
