/*
 * Segmented selector built from a RadioGroup held inside this FrameLayout. setTitles rebuilds one
 * radio button per title, each tagged with its index and given a start, middle or end background
 * in red or blue. When the checked button changes, the tag is read back as the position, stored,
 * and passed with its title to the listener. selectSegmentAtPosition checks a button from code and
 * can skip notifying.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.project.WhiteCoat.R;

public class SegmentControl extends FrameLayout implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup groupSegments;
    private String[] titles;
    /**
     * Read only when segments are built, so setRedUI must be followed by setTitles to change the
     * colors.
     */
    private boolean isRedUI;
    private SegmentControlListener listener;
    /**
     * Last position selected from code or by the user; rebuilding the segments does not reset it.
     */
    private int selectedSegmentPosition;

    public interface SegmentControlListener {
        void onSegmentSelected(int position, String title);
    }

    public SegmentControl(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SegmentControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflated with attachToRoot false so the returned view is the RadioGroup itself, which is
        // then added by hand.
        groupSegments = (RadioGroup) LayoutInflater.from(context).inflate(R.layout.layout_segment_container, this, false);
        groupSegments.setOnCheckedChangeListener(this);
        addView(groupSegments);
        // A layout preview has no caller to set titles, so two sample segments are shown with the
        // first one checked.
        if (isInEditMode()) {
            titles = new String[]{"First", "Second"};
            isRedUI = true;
            updateSegments();
            selectSegmentAtPosition(0, false);
        }
    }

    public int getCheckedRadioButtonId() {
        return groupSegments.getCheckedRadioButtonId();
    }

    public void setRedUI(boolean redUI) {
        isRedUI = redUI;
    }

    public void setSegmentControlListener(SegmentControlListener listener) {
        this.listener = listener;
    }

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        updateSegments();
    }

    public void selectSegmentAtPosition(int position, boolean notifyListener) {
        // For an index outside the current buttons getChildAt returns null, and the call then does
        // nothing.
        View child = groupSegments.getChildAt(position);
        if (child == null) {
            return;
        }
        selectedSegmentPosition = position;
        if (notifyListener) {
            groupSegments.check(child.getId());
        } else {
            // Removing the listener around check keeps onCheckedChanged, and so the caller's
            // listener, from running; the position is already stored above.
            groupSegments.setOnCheckedChangeListener(null);
            groupSegments.check(child.getId());
            groupSegments.setOnCheckedChangeListener(this);
        }
    }

    public int getSelectedSegmentPosition() {
        return selectedSegmentPosition;
    }

    private void updateSegments() {
        // Old buttons are removed first, so calling setTitles again replaces the segments instead
        // of appending.
        groupSegments.removeAllViews();
        groupSegments.setBackgroundResource(isRedUI
                ? R.drawable.bg_segment_control
                : R.drawable.bg_segment_control_blue);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (titles != null && titles.length > 0) {
            for (int i = 0; i < titles.length; i++) {
                addSegment(inflater, i, titles[i]);
            }
        }
    }

    private void addSegment(LayoutInflater inflater, int index, String title) {
        RadioButton rbSegment = (RadioButton) inflater.inflate(R.layout.layout_segment_item, groupSegments, false);
        rbSegment.setText(title);
        rbSegment.setTag(index);
        // Example with three titles: index 0 gets the start selector, 2 the end selector and 1 the
        // middle one. A single title is index 0 and gets the start selector.
        if (index == 0) {
            rbSegment.setBackgroundResource(isRedUI
                    ? R.drawable.selector_segment_start
                    : R.drawable.selector_segment_start_blue);
        } else if (index == titles.length - 1) {
            rbSegment.setBackgroundResource(isRedUI
                    ? R.drawable.selector_segment_end
                    : R.drawable.selector_segment_end_blue);
        } else {
            rbSegment.setBackgroundResource(isRedUI
                    ? R.drawable.selector_segment_middle
                    : R.drawable.selector_segment_middle_blue);
        }
        groupSegments.addView(rbSegment);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tag holds the Integer index set in addSegment, unboxed here to index titles.
        int position = (int) group.findViewById(checkedId).getTag();
        selectedSegmentPosition = position;
        if (listener != null) {
            listener.onSegmentSelected(position, titles[position]);
        }
    }
}
