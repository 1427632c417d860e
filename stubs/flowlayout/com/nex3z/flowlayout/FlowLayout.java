// Stand-in for the FlowLayout library (com.nex3z.flowlayout, not served by any registry): a
// ViewGroup that places its children side by side and starts a new row when one does not fit.
package com.nex3z.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /** Height of each row from the last measure, used by onLayout. */
    private final List<Integer> rowHeights = new ArrayList<>();
    /** Index of the first child of each row from the last measure. */
    private final List<Integer> rowStarts = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // Rows wrap only when the width is bounded.
        int rowLimit = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - horizontalPadding;

        rowHeights.clear();
        rowStarts.clear();
        int rowWidth = 0;
        int rowHeight = 0;
        int widest = 0;
        int totalHeight = 0;
        int childState = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            childState = combineMeasuredStates(childState, child.getMeasuredState());

            if (rowStarts.isEmpty() || (rowWidth > 0 && rowWidth + childWidth > rowLimit)) {
                if (!rowStarts.isEmpty()) {
                    rowHeights.add(rowHeight);
                    totalHeight += rowHeight;
                }
                rowStarts.add(i);
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            widest = Math.max(widest, rowWidth);
        }
        if (!rowStarts.isEmpty()) {
            rowHeights.add(rowHeight);
            totalHeight += rowHeight;
        }

        int width = resolveSizeAndState(Math.max(widest + horizontalPadding, getSuggestedMinimumWidth()),
                widthMeasureSpec, childState);
        int height = resolveSizeAndState(Math.max(totalHeight + verticalPadding, getSuggestedMinimumHeight()),
                heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int width = right - left;
        int y = getPaddingTop();
        for (int row = 0; row < rowStarts.size(); row++) {
            int start = rowStarts.get(row);
            int end = row + 1 < rowStarts.size() ? rowStarts.get(row + 1) : getChildCount();
            int x = rtl ? width - getPaddingRight() : getPaddingLeft();
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth();
                int childTop = y + lp.topMargin;
                int childLeft;
                if (rtl) {
                    childLeft = x - lp.rightMargin - childWidth;
                    x = childLeft - lp.leftMargin;
                } else {
                    childLeft = x + lp.leftMargin;
                    x = childLeft + childWidth + lp.rightMargin;
                }
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + child.getMeasuredHeight());
            }
            y += rowHeights.get(row);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
