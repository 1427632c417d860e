/*
 * Restores focus after layout passes. A global focus listener records the most recently focused
 * view nested inside the first child. The next global layout then requests focus on that view once
 * and forgets it. Both listeners are removed on detach and re-added on a later attach, and
 * listenersRemoved tracks which of the two states they are in.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {
    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalFocusChangeListener(focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener()
        {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus)
            {
                // When focus leaves to nothing, sticky keeps whatever it last held.
                if (newFocus == null)
                    return;
                View parent = CustomFrameLayout.this.getChildAt(0);
                // The first child itself is not recorded, only views nested inside it.
                if (newFocus != parent) {
                    // Remember the newly focused view if it lies inside the first child
                    ViewParent viewParent = newFocus.getParent();
                    // Walks up the parents. It stops without recording when it reaches the top or
                    // finds a parent that is its own parent.
                    while (viewParent != null)
                    {
                        ViewParent grandParent = viewParent.getParent();
                        if (grandParent == viewParent)
                            return;
                        if (viewParent == parent)
                        {
                            sticky = newFocus;
                            return;
                        }

                        viewParent = viewParent.getParent();
                    }
                }
            }
        });
        observer.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Runs at most once per recorded view because sticky is cleared afterwards. The
                // second call also takes focus in touch mode.
                if (sticky != null)
                {
                    sticky.requestFocus();
                    sticky.requestFocusFromTouch();
                    sticky = null;
                }
            }
        });
    }
    /**
     * Package-visible. Holds the last focused descendant of the first child until the next layout.
     */
    View sticky;
    private ViewTreeObserver.OnGlobalFocusChangeListener focusListener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean listenersRemoved;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already registered both listeners, so they are re-added only after a
        // detach removed them, which avoids duplicates.
        if (listenersRemoved) {
            ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnGlobalFocusChangeListener(focusListener);
            observer.addOnGlobalLayoutListener(layoutListener);
            listenersRemoved = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewTreeObserver observer = getViewTreeObserver();
        observer.removeOnGlobalFocusChangeListener(focusListener);
        observer.removeGlobalOnLayoutListener(layoutListener);
        listenersRemoved = true;
        super.onDetachedFromWindow();
    }
}
