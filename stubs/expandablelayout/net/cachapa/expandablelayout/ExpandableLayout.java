// Stand-in for the ExpandableLayout library (net.cachapa.expandablelayout, not served by any
// registry): a FrameLayout whose height grows from 0 to that of its content and back.
package net.cachapa.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    /** The states reported to OnExpansionUpdateListener. */
    public interface State {
        int COLLAPSED = 0;
        int COLLAPSING = 1;
        int EXPANDING = 2;
        int EXPANDED = 3;
    }

    public interface OnExpansionUpdateListener {
        /**
         * @param expansionFraction 0 when collapsed, 1 when expanded
         * @param state             one of the State values
         */
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private static final long DURATION_MS = 300;
    private static final String KEY_SUPER_STATE = "super_state";
    private static final String KEY_EXPANDED = "expanded";

    private float expansion;
    private int state = State.COLLAPSED;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts collapsed: nothing is shown and no space is taken.
        setVisibility(GONE);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    /** True while expanded or expanding. */
    public boolean isExpanded() {
        return state == State.EXPANDED || state == State.EXPANDING;
    }

    public void toggle() {
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        moveTo(1f, animate);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        moveTo(0f, animate);
    }

    private void moveTo(float target, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate || expansion == target) {
            setExpansion(target, target == 1f ? State.EXPANDED : State.COLLAPSED);
            return;
        }
        int movingState = target == 1f ? State.EXPANDING : State.COLLAPSING;
        int endState = target == 1f ? State.EXPANDED : State.COLLAPSED;
        ValueAnimator running = ValueAnimator.ofFloat(expansion, target);
        running.setDuration((long) (DURATION_MS * Math.abs(target - expansion)));
        running.setInterpolator(new AccelerateDecelerateInterpolator());
        running.addUpdateListener(a -> {
            if (animator == a) {
                setExpansion((float) a.getAnimatedValue(), movingState);
            }
        });
        running.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    animator = null;
                    setExpansion(target, endState);
                }
            }
        });
        animator = running;
        // The state changes at once, so isExpanded() answers for the target from now on.
        setExpansion(expansion, movingState);
        running.start();
    }

    private void setExpansion(float fraction, int newState) {
        boolean changed = fraction != expansion || newState != state;
        expansion = fraction;
        state = newState;
        setVisibility(fraction == 0f && newState == State.COLLAPSED ? GONE : VISIBLE);
        requestLayout();
        if (changed && listener != null) {
            listener.onExpansionUpdate(fraction, newState);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int fullHeight = getMeasuredHeight();
        int shownHeight = Math.round(fullHeight * expansion);
        setMeasuredDimension(getMeasuredWidth(), shownHeight);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState());
        bundle.putBoolean(KEY_EXPANDED, isExpanded());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable saved) {
        if (!(saved instanceof Bundle)) {
            super.onRestoreInstanceState(saved);
            return;
        }
        Bundle bundle = (Bundle) saved;
        super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER_STATE));
        moveTo(bundle.getBoolean(KEY_EXPANDED) ? 1f : 0f, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // An animation cut short by detaching ends where it was heading.
        if (animator != null) {
            float target = state == State.EXPANDING ? 1f : 0f;
            moveTo(target, false);
        }
        super.onDetachedFromWindow();
    }
}
