/*
 * Base for bottom-sheet dialogs that inflate a subclass layout, bind it with ButterKnife, open
 * fully expanded and slide their content in and out. Construction inflates and binds, then starts
 * the slide-in. Showing expands the sheet and then calls any show listener the caller set.
 * Dismissal is deferred: dismiss starts a slide-out, and the real dismissal runs through the
 * handler shortly after that animation ends.
 */
package com.project.WhiteCoat.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.project.WhiteCoat.R;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog
        implements Animation.AnimationListener {

    private static final int ANIM_DURATION = 100;
    /**
     * Created on the constructing thread, so the deferred dismissal is posted to that thread's
     * looper.
     */
    private Handler handler = new Handler();

    private View contentView;
    /**
     * Set by the first dismiss call so that repeated calls do not restart the slide-out.
     */
    private boolean dismissing;

    /**
     * Holds the caller's show listener separately, because the internal listener installed in init
     * must stay registered.
     */
    private DialogInterface.OnShowListener extraOnShowListener;

    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetDialogTheme_Fullscreen);
        init(context);
    }

    public BaseBottomSheetDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private BaseBottomSheetDialog(@NonNull Context context, boolean cancelable,
                                  DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Called from every constructor before a subclass constructor body runs, so getLayoutId and
     * the bound views must not depend on subclass fields.
     */
    private void init(Context context) {
        contentView = View.inflate(context, getLayoutId(), null);
        ButterKnife.bind(this, contentView);

        setContentView(contentView);
        // Registered on super directly, because this class overrides setOnShowListener to only
        // store the caller's listener.
        super.setOnShowListener(di -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) di;
            FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog
                    .findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                // Skipping the collapsed state lets the sheet go from expanded straight to hidden.
                bottomSheetBehavior.setSkipCollapsed(true);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            if (extraOnShowListener != null) {
                extraOnShowListener.onShow(bottomSheetDialog);
            }
        });
        slideIn();
    }

    protected abstract int getLayoutId();

    private void slideIn() {
        int shortAnimTime = getContext().getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
        animation.setDuration(getAnimationDuration());
        // The start is delayed by the platform's short animation time, on top of the duration,
        // which defaults to 100 ms.
        animation.setStartOffset(shortAnimTime);
        contentView.startAnimation(animation);
    }

    private void slideOut() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
        animation.setDuration(getAnimationDuration());
        // Fill-after keeps the content off-screen between the end of the animation and the delayed
        // real dismissal.
        animation.setFillAfter(true);
        animation.setAnimationListener(this);
        contentView.startAnimation(animation);
    }

    @Override
    public void dismiss() {
        if (!dismissing) {
            dismissing = true;
            slideOut();
        }
    }

    private void internalDismiss() {
        super.dismiss();
    }

    @Override
    public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        extraOnShowListener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // No op
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Really dismiss once the slide-out animation has finished
        handler.postDelayed(this::internalDismiss, 50);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No op
    }

    protected int getAnimationDuration() {
        return ANIM_DURATION;
    }
}
