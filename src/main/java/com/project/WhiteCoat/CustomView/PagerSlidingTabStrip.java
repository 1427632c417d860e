/*
 * Draws a row of equal-share text tabs with an underline and a sliding indicator that follow a
 * ViewPager. setTabs and setViewPager both rebuild the tab children through notifyDataSetChanged.
 * The page listener writes currentPosition and currentPositionOffset; onDraw reads them to place
 * the indicator, and scrollToChild uses them to keep the active tab in view. When the pager
 * settles, onPageSelected restyles the tabs and calls onTabSelected for subclasses. A tab tap only
 * calls pager.setCurrentItem, and the indicator then moves through the same page callbacks.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.project.WhiteCoat.R;

/**
 * A row of equally wide tabs under which an indicator follows the pages of a ViewPager. The
 * titles come from setTabs; tapping a tab opens its page unless setTabClickEnabled(false) was
 * called, in which case the strip only shows where the pager is.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Sizes in dp, converted on every draw by dpToPx. Both bars end at the bottom edge, and the
     * indicator is drawn second, so it covers the underline where they overlap.
     */
    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int UNDERLINE_HEIGHT_DP = 1;
    private static final int TAB_TEXT_SIZE_SP = 14;

    /**
     * Holds one TextView per title, where child index equals page position; scrollToChild,
     * updateTabStyles and onDraw all rely on that match.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Never null, because setTabs turns null into an empty array, so loops over it need no check.
     */
    private String[] tabs = new String[0];
    private boolean isTabClickEnabled = true;

    /**
     * The page the indicator starts from, and the fraction of the way towards the next page;
     * written by the page listener and notifyDataSetChanged, read by onDraw.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;

    private int indicatorColor;
    private int underlineColor;
    private int selectedTextColor;
    private int textColor;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the pair on screen, so the offset always points towards
            // position + 1; for example, position 1 with offset 0.25 draws the indicator a quarter
            // of the way from tab 1 to tab 2.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Colours change only once a page is selected, not on every scroll step of a drag.
            updateTabStyles(position);
            onTabSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the strip snaps to the pager's item with zero offset, so no
            // leftover fraction from the last scroll callback keeps the indicator between two
            // tabs.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                scrollToChild(currentPosition, 0);
                invalidate();
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab container to at least the strip's width, so the weighted tabs share
        // the visible width when they fit.
        setFillViewport(true);
        // Lets onDraw run for this container view, which draws the underline and indicator.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Read once here; among these colours only the underline has a setter.
        indicatorColor = getResources().getColor(R.color.red1);
        underlineColor = getResources().getColor(R.color.divider);
        selectedTextColor = getResources().getColor(R.color.textPrimary);
        textColor = getResources().getColor(R.color.gray3);
    }

    /**
     * Replaces the tabs, one per title, in the pager's page order.
     */
    public void setTabs(String[] tabs) {
        // Rebuilds at once, even before a pager is attached, in which case the selection falls
        // back to tab 0.
        this.tabs = tabs != null ? tabs : new String[0];
        notifyDataSetChanged();
    }

    public void setTabClickEnabled(boolean isTabClickEnabled) {
        this.isTabClickEnabled = isTabClickEnabled;
        // Updates tabs already built; addTab reads the flag for tabs built later.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setClickable(isTabClickEnabled);
        }
    }

    /**
     * Follows the given pager from now on. Without titles from setTabs, the adapter's page titles
     * are used.
     */
    public void setViewPager(ViewPager pager) {
        // Detaches the listener from the previous pager first, so two pagers never drive the same
        // strip.
        if (this.pager != null)
            this.pager.removeOnPageChangeListener(pageListener);
        this.pager = pager;
        if (pager == null)
            return;
        pager.addOnPageChangeListener(pageListener);
        // Titles from setTabs take precedence. Adapter titles are copied only here, so titles the
        // adapter reports later do not reach the tabs, and a null title becomes "".
        if (tabs.length == 0 && pager.getAdapter() != null) {
            int count = pager.getAdapter().getCount();
            String[] titles = new String[count];
            for (int i = 0; i < count; i++) {
                CharSequence title = pager.getAdapter().getPageTitle(i);
                titles[i] = title != null ? title.toString() : "";
            }
            tabs = titles;
        }
        notifyDataSetChanged();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    /**
     * Called when the pager settles on a new page.
     */
    protected void onTabSelected(int position) {
    }

    /**
     * The order matters: children are rebuilt first, then the position is read from the pager,
     * then styles are applied, because updateTabStyles only touches existing children.
     */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            addTab(i, tabs[i]);
        }
        currentPosition = pager != null ? pager.getCurrentItem() : 0;
        currentPositionOffset = 0f;
        updateTabStyles(currentPosition);
        invalidate();
    }

    private void addTab(final int position, String title) {
        TextView tab = new AppCompatTextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setMaxLines(1);
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
        try {
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.sf_ui_text_semibold);
            if (typeface != null)
                tab.setTypeface(typeface);
        } catch (Exception e) {
            // The system font stays when the app font cannot be loaded.
        }
        // Each tab keeps 8dp of padding on both sides of its share; a long title stays on one line
        // and ends with an ellipsis.
        int padding = dpToPx(8);
        tab.setPadding(padding, 0, padding, 0);
        // position is captured per tab, so each listener opens its own page; the click flag is
        // checked again when the tap happens.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTabClickEnabled && pager != null)
                    pager.setCurrentItem(position);
            }
        });
        tab.setClickable(isTabClickEnabled);
        // A width of 0 with weight 1 gives every tab an equal share of the container's width.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selected ? selectedTextColor : textColor);
                child.setSelected(i == selected);
            }
        }
    }

    private void scrollToChild(int position, float offset) {
        // Ignores positions without a tab, for example a pager with more pages than titles.
        if (tabsContainer.getChildCount() == 0 || position >= tabsContainer.getChildCount())
            return;
        View tab = tabsContainer.getChildAt(position);
        // Example: a tab at left 200 and width 100, offset 0.5, in a strip 300 wide gives 250,
        // then 250 - 100 = 150, which centres the point halfway across the tab.
        int scrollX = tab.getLeft() + (int) (tab.getWidth() * offset);
        // Keeps the selected tab near the middle when the tabs are wider than the strip.
        scrollX -= (getWidth() - tab.getWidth()) / 2;
        // Math.max keeps the scroll position from going below 0 for the first tabs.
        scrollTo(Math.max(0, scrollX), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // Uses the content width when the tabs overflow the strip, so the underline runs under
        // every tab while scrolling.
        int width = Math.max(tabsContainer.getWidth(), getWidth());

        paint.setColor(underlineColor);
        canvas.drawRect(0, height - dpToPx(UNDERLINE_HEIGHT_DP), width, height, paint);

        int count = tabsContainer.getChildCount();
        // With no tabs, or no tab at the current position, only the underline is drawn.
        if (count == 0 || currentPosition >= count)
            return;
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Between two pages the indicator slides from one tab towards the next.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend of both edges; for example, tab 0 at 0..100, tab 1 at 100..200 and
            // offset 0.25 give an indicator from 25 to 125.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - dpToPx(INDICATOR_HEIGHT_DP), lineRight, height, paint);
    }

    /**
     * The int cast truncates, so 1dp at density 2.625 becomes 2px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
