/*
 * Holds the settings a ToolTipView reads when it builds its text and bubble, and these never
 * change once built. A Builder starts from defaults of white text on black, centred, with no
 * padding, no radius, no text and no width limit. Its chainable setters overwrite those defaults,
 * and build() copies every field through the private constructor into a new ToolTip.
 */
package com.project.WhiteCoat.CustomView.tooltip;

import android.graphics.Color;
import android.view.Gravity;

/**
 * What a ToolTipView shows and how: the text (a string resource, optionally HTML), its style
 * and colours, the bubble's colour, corner radius and padding, and the widest it may grow.
 * Made with ToolTip.Builder.
 */
public class ToolTip {
    private final int textResId;
    private final float cornerRadius;
    private final int typefaceStyle;
    private final int textColor;
    private final int backgroundColor;
    private final boolean isHtmlText;
    private final int textGravity;
    private final int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private final float maxWidth;

    /**
     * Private, so a ToolTip only comes from Builder.build(). Each builder field is copied once, so
     * later builder calls leave an already built ToolTip unchanged.
     */
    private ToolTip(Builder builder) {
        this.textResId = builder.textResId;
        this.cornerRadius = builder.cornerRadius;
        this.typefaceStyle = builder.typefaceStyle;
        this.textColor = builder.textColor;
        this.backgroundColor = builder.backgroundColor;
        this.isHtmlText = builder.isHtmlText;
        this.textGravity = builder.textGravity;
        this.paddingLeft = builder.paddingLeft;
        this.paddingTop = builder.paddingTop;
        this.paddingRight = builder.paddingRight;
        this.paddingBottom = builder.paddingBottom;
        this.maxWidth = builder.maxWidth;
    }

    /**
     * The string resource shown, 0 for none.
     */
    public int getTextResId() {
        return textResId;
    }

    /**
     * Passed unchanged to GradientDrawable.setCornerRadius by ToolTipView, so it is in pixels, not
     * dp.
     */
    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * A text appearance style resource, 0 for the default look.
     */
    public int getTypefaceStyle() {
        return typefaceStyle;
    }

    /**
     * A colour int, not a colour resource id; ToolTipView hands it to TextView.setTextColor(int).
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * ToolTipView fills both the rounded bubble and the arrow with it, so the two read as one
     * shape.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isHtmlText() {
        return isHtmlText;
    }

    /**
     * Gravity flags for the text inside the bubble, not for where the bubble sits relative to the
     * anchor.
     */
    public int getTextGravity() {
        return textGravity;
    }

    /**
     * Paddings are pixels applied inside the bubble background; ToolTipView does no dp conversion.
     */
    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    /**
     * The widest the bubble may be in pixels; 0 or less sets no limit.
     */
    public float getMaxWidth() {
        return maxWidth;
    }

    public static class Builder {
        private int textResId = 0;
        private float cornerRadius = 0f;
        private int typefaceStyle = 0;
        /**
         * Defaults give white text on a black bubble when neither colour setter is called.
         */
        private int textColor = Color.WHITE;
        private int backgroundColor = Color.BLACK;
        private boolean isHtmlText = false;
        private int textGravity = Gravity.CENTER;
        /**
         * Left at Java's default of 0, so the text touches the bubble edge unless withPadding is
         * called.
         */
        private int paddingLeft, paddingTop, paddingRight, paddingBottom;
        /**
         * 0 means no limit of its own; the bubble is still capped by the screen width when shown.
         */
        private float maxWidth = 0f;

        public Builder withText(int textResId) {
            this.textResId = textResId;
            return this;
        }

        public Builder withCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder withTypefaceStyle(int typefaceStyle) {
            this.typefaceStyle = typefaceStyle;
            return this;
        }

        public Builder withTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder withBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * true reads the text as HTML, so tags such as &lt;b&gt; are rendered.
         */
        public Builder htmlText(boolean isHtmlText) {
            this.isHtmlText = isHtmlText;
            return this;
        }

        public Builder withTextGravity(int textGravity) {
            this.textGravity = textGravity;
            return this;
        }

        /**
         * Values are in pixels and are stored in left, top, right, bottom order, matching
         * View.setPadding.
         */
        public Builder withPadding(int left, int top, int right, int bottom) {
            this.paddingLeft = left;
            this.paddingTop = top;
            this.paddingRight = right;
            this.paddingBottom = bottom;
            return this;
        }

        /**
         * Only values above 0 are applied by ToolTipView, so 0 or a negative value leaves the
         * width unlimited.
         */
        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /**
         * Each call makes a new ToolTip, so one builder can produce several with shared settings.
         */
        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
