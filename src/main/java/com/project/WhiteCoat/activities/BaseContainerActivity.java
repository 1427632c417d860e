/*
 * Inflates a fixed toolbar-plus-container layout, wires the toolbar buttons, then passes the
 * launch intent to receivedDataFromIntent for subclasses. Fragments are placed in the container
 * whose id getFragmentContainerId reports. Clearing the fragment stack is put off to
 * onResumeFragments when the state is already saved, and messages from any thread share one dialog
 * field so only one shows at a time.
 */
package com.project.WhiteCoat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.R;

/**
 * An activity made of a toolbar and one container of pushed fragments (see BaseActivityNew). The
 * back button goes back like the back key; the right button shows either an icon or a text and runs
 * the listener a screen sets on it.
 */
public class BaseContainerActivity extends BaseActivityNew {

    /**
     * Protected so subclasses can restyle the toolbar directly; they are null until onCreate has
     * set the content view.
     */
    protected ImageView btnBack;
    protected TextView tvToolbarTitle;
    protected ImageView ivButtonRight;
    protected TextView tvButtonRight;

    /**
     * Set by the current screen and kept until replaced; null makes a tap on the right button do
     * nothing.
     */
    private View.OnClickListener onButtonRightClickListener;
    private DialogOK messageDialog;
    /**
     * Set when removeAllFagment runs after the state was saved; onResumeFragments clears it and
     * retries.
     */
    private boolean pendingRemoveAllFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_container);
        btnBack = findViewById(R.id.base_container_btnBack);
        tvToolbarTitle = findViewById(R.id.base_container_tvTitle);
        ivButtonRight = findViewById(R.id.base_container_ivRight);
        tvButtonRight = findViewById(R.id.base_container_tvRight);

        // Goes through onBackPressed so the toolbar arrow and the back key behave the same.
        btnBack.setOnClickListener(v -> onBackPressed());
        // One shared listener reads the field at tap time, so a listener set later takes effect
        // without rewiring either view.
        View.OnClickListener rightClick = v -> {
            if (onButtonRightClickListener != null) {
                onButtonRightClickListener.onClick(v);
            }
        };
        ivButtonRight.setOnClickListener(rightClick);
        tvButtonRight.setOnClickListener(rightClick);

        receivedDataFromIntent(getIntent(), savedInstanceState);
    }

    /**
     * Called from onCreate, once the toolbar is set up and before the subclass's own onCreate code,
     * with the launching intent and the saved state (null on a fresh start).
     */
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.base_container_frameFragment;
    }

    /**
     * Clears the whole stack of pushed fragments, leaving the container empty for a new first
     * screen.
     */
    public void removeAllFagment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return;
        }
        // Popping inclusive to the first entry's id removes it and every entry above it; e.g.
        // entries A, B and C all go in one call.
        int firstEntryId = fragmentManager.getBackStackEntryAt(0).getId();
        // Popping after the state is saved throws IllegalStateException, so the clear is
        // remembered and retried in onResumeFragments.
        if (fragmentManager.isStateSaved()) {
            pendingRemoveAllFragment = true;
        } else {
            // Immediate, so the stack is gone before the caller pushes its next fragment, as
            // showFirstScreen does right after.
            fragmentManager.popBackStackImmediate(firstEntryId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (pendingRemoveAllFragment) {
            // Reset before the retry so the retry cannot loop; by now the state is no longer
            // saved, so it pops at once.
            pendingRemoveAllFragment = false;
            removeAllFagment();
        }
    }

    public void setToolbarTitle(String title) {
        tvToolbarTitle.setText(title);
    }

    /**
     * Shows the back button with this icon.
     */
    public void setButtonLeftDrawable(int drawableId) {
        btnBack.setImageResource(drawableId);
        btnBack.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the back button with this icon as the toolbar's only button: the right one is hidden.
     */
    public void setButtonLeftDrawableOnly(int drawableId) {
        setButtonLeftDrawable(drawableId);
        ivButtonRight.setVisibility(View.GONE);
        tvButtonRight.setVisibility(View.GONE);
    }

    /**
     * Shows the right button as this icon; 0 hides the right button.
     */
    public void setButtonRightDrawable(int drawableId) {
        // Only one of the two right views is shown at a time; the click listener is kept either
        // way.
        tvButtonRight.setVisibility(View.GONE);
        if (drawableId == 0) {
            ivButtonRight.setVisibility(View.GONE);
        } else {
            ivButtonRight.setImageResource(drawableId);
            ivButtonRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the right button as this text; 0 hides the right button.
     */
    public void setButtonRightText(int stringId) {
        ivButtonRight.setVisibility(View.GONE);
        if (stringId == 0) {
            tvButtonRight.setVisibility(View.GONE);
        } else {
            tvButtonRight.setText(stringId);
            tvButtonRight.setVisibility(View.VISIBLE);
        }
    }

    public void setOnButtonRightClickListener(View.OnClickListener listener) {
        this.onButtonRightClickListener = listener;
    }

    /**
     * Shows a message from any thread; while one is on screen, others are dropped.
     */
    public void showMessageOnUIThread(String title, String message) {
        runOnUiThread(() -> {
            // The runnable may run after the activity has started finishing, and showing a dialog
            // then fails with a bad window token, so the message is skipped.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // New messages are dropped only while the last dialog is still showing; e.g. a server
            // error arriving while an alert is open is never shown, even after the alert closes.
            if (messageDialog == null || !messageDialog.isShowing()) {
                messageDialog = new DialogOK(this, title, message);
                messageDialog.show();
            }
        });
    }
}
