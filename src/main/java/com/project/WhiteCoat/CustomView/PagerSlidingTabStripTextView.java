/*
 * Tab strip that forwards each page the pager settles on to a PopupCallback set through
 * setPopupPageChangeListener; with no callback set, selections are not reported.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import com.project.WhiteCoat.Connection.PopupCallback;

/**
 * Tab strip with text titles that also reports page changes to a PopupCallback, as
 * callBackPopup(position, POPUP_PAGE_CHANGED, position, null).
 */
public class PagerSlidingTabStripTextView extends PagerSlidingTabStrip {
    /**
     * Process id of the page-change report; it matches none of the APIConstants popup ids.
     */
    public static final int POPUP_PAGE_CHANGED = -3001;

    /**
     * Null until setPopupPageChangeListener is called; the null check in onTabSelected keeps the
     * strip working without one.
     */
    private PopupCallback popupPageChangeListener;

    public PagerSlidingTabStripTextView(Context context) {
        super(context);
    }

    public PagerSlidingTabStripTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStripTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPopupPageChangeListener(PopupCallback popupPageChangeListener) {
        this.popupPageChangeListener = popupPageChangeListener;
    }

    @Override
    protected void onTabSelected(int position) {
        // Runs only when the pager settles on a page, not while it is dragged; the position is
        // passed both as the first and the third argument.
        if (popupPageChangeListener != null)
            popupPageChangeListener.callBackPopup(position, POPUP_PAGE_CHANGED, position, null);
    }
}
