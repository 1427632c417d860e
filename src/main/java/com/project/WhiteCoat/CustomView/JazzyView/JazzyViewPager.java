/*
 * Extends ViewPager with two behaviours: a switch that turns off all touch handling, and a
 * scale-and-fade effect on each page. The effect finds the view of a position through the objects
 * map, which adapters fill by calling setObjectForPosition. onPageScrolled scales the two pages in
 * motion by the scroll offset. When the scroll comes to rest, it resets every known page to full
 * size.
 */
package com.project.WhiteCoat.CustomView.JazzyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager whose pages fade and shrink slightly as they slide away, and whose swiping can be
 * switched off. Adapters register each page with setObjectForPosition so the transition finds the
 * view of a position.
 */
public class JazzyViewPager extends ViewPager {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.5f;

    private boolean isPagingEnabled = true;
    /**
     * Keys are positions; a later call for the same position replaces the earlier object.
     */
    private final Map<Integer, Object> objects = new HashMap<>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With false, touches no longer move the pages; setCurrentItem still does.
     */
    public void setPagingEnabled(boolean isPagingEnabled) {
        this.isPagingEnabled = isPagingEnabled;
    }

    /**
     * Remembers the page object (normally its view) shown at a position.
     */
    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    /**
     * The view registered for a position, or null.
     */
    public View findViewFromObject(int position) {
        Object object = objects.get(position);
        if (object == null || getAdapter() == null)
            return null;
        // Only the pager's current children are scanned, so a page that is not a child at the
        // moment gives null and is skipped by the callers.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, object))
                return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When paging is disabled, returning false means the pager neither claims nor acts on
        // drags.
        return isPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isPagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // The page leaving (position) and the page coming in (position + 1) share the offset.
        View left = findViewFromObject(position);
        View right = findViewFromObject(position + 1);
        if (left != null)
            applyTransition(left, offset);
        if (right != null)
            applyTransition(right, 1 - offset);
        if (offset == 0) {
            // Resting: every known page is drawn at full size again.
            for (Object key : objects.keySet().toArray()) {
                View view = findViewFromObject((Integer) key);
                if (view != null)
                    applyTransition(view, 0);
            }
        }
    }

    /**
     * @param away 0 for a page fully shown, 1 for a page fully slid out.
     */
    private void applyTransition(View view, float away) {
        // Both scale and alpha fall linearly with away: at 1 the page is drawn at 0.9 scale and
        // 0.5 alpha.
        float scale = 1 - (1 - MIN_SCALE) * away;
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(1 - (1 - MIN_ALPHA) * away);
    }
}
