/*
 * Builds its children in code: a horizontal row holding two vertical columns, each with a title
 * PrimaryText over a content PrimaryText. setContent and setContentTitle write the texts, turning
 * null into empty, and both end with updateVisibility. That method hides empty titles and empty
 * columns. The order of the two setter calls does not matter, since visibility is recomputed from
 * all four texts each time.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.project.WhiteCoat.R;

/**
 * One row of a doctor's fees: two columns side by side, each a small grey title (for example
 * "First consult") over its rate. A column whose title and rate are both empty is hidden.
 */
public class ConsultFeeView extends LinearLayout {
    private PrimaryText tvLeftTitle, tvLeftContent, tvRightTitle, tvRightContent;
    private LinearLayout leftColumn, rightColumn;

    public ConsultFeeView(Context context) {
        super(context);
        initView();
    }

    public ConsultFeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ConsultFeeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        // The view sets its own layout params, so it fills its parent's width even when it is
        // created in code.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = dpToPx(4);
        setPadding(0, padding, 0, padding);

        leftColumn = newColumn();
        tvLeftTitle = newTitle();
        tvLeftContent = newContent();
        leftColumn.addView(tvLeftTitle);
        leftColumn.addView(tvLeftContent);

        rightColumn = newColumn();
        tvRightTitle = newTitle();
        tvRightContent = newContent();
        rightColumn.addView(tvRightTitle);
        rightColumn.addView(tvRightContent);

        // Zero width with a weight of 1 splits the row into equal halves while both columns are
        // visible.
        addView(leftColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // All texts are empty at first, so the left column starts INVISIBLE and the right one GONE
        // until content is set.
        updateVisibility();
    }

    /**
     * Sets the two rates, left then right.
     */
    public void setContent(String left, String right) {
        // Null becomes "" so that the TextUtils.isEmpty checks in updateVisibility treat it as
        // empty.
        tvLeftContent.setText(left != null ? left : "");
        tvRightContent.setText(right != null ? right : "");
        updateVisibility();
    }

    /**
     * Sets the titles over the two rates, left then right.
     */
    public void setContentTitle(String left, String right) {
        tvLeftTitle.setText(left != null ? left : "");
        tvRightTitle.setText(right != null ? right : "");
        updateVisibility();
    }

    private void updateVisibility() {
        // Each title is hidden on its own when empty, so its rate moves up to the top of the
        // column.
        tvLeftTitle.setVisibility(TextUtils.isEmpty(tvLeftTitle.getText()) ? GONE : VISIBLE);
        tvRightTitle.setVisibility(TextUtils.isEmpty(tvRightTitle.getText()) ? GONE : VISIBLE);
        boolean leftEmpty = TextUtils.isEmpty(tvLeftTitle.getText()) && TextUtils.isEmpty(tvLeftContent.getText());
        boolean rightEmpty = TextUtils.isEmpty(tvRightTitle.getText()) && TextUtils.isEmpty(tvRightContent.getText());
        // INVISIBLE keeps the left half's space, so a fee set only on the right stays in the right
        // half. For example, setContentTitle(null, "Follow-up") with setContent(null, "$20") shows
        // text only in the right half.
        leftColumn.setVisibility(leftEmpty ? INVISIBLE : VISIBLE);
        // An empty right column keeps no space, so a single fee takes the whole row.
        rightColumn.setVisibility(rightEmpty ? GONE : VISIBLE);
    }

    private LinearLayout newColumn() {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        return column;
    }

    private PrimaryText newTitle() {
        PrimaryText title = new PrimaryText(getContext());
        // PrimaryText applies its font and size codes when attached, so the codes are set here.
        title.textFont = PrimaryText.SFUIDisplay_Regular;
        title.textSize = PrimaryText.SIZE_SMALL;
        title.setTextColor(getResources().getColor(R.color.gray3));
        return title;
    }

    private PrimaryText newContent() {
        PrimaryText content = new PrimaryText(getContext());
        content.textFont = PrimaryText.SFUIDisplay_Semibold;
        content.textSize = PrimaryText.SIZE_NORMAL;
        content.setTextColor(getResources().getColor(R.color.textPrimary));
        return content;
    }

    private int dpToPx(int dp) {
        // The cast truncates, so fractional pixels are dropped.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
