/*
 * Dialog built entirely in its constructor from the shared dialog_ok layout, with a title, a
 * message naming the child when a name is known, and one OK label. Pressing OK closes it and then
 * calls back with the child profile.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

/**
 * Confirms that a child who has come of age was invited to create an own account. Its OK closes
 * the dialog and reports POPUP_SUCCESS_INVITE_CHILD with the child to the callback, so the caller
 * can clear its invitation form.
 */
public class DialogInvitationSent extends Dialog {

    private final ProfileInfo2 childProfile;
    private final PopupCallback popupCallback;

    public DialogInvitationSent(Context context, ProfileInfo2 childProfile, PopupCallback popupCallback) {
        super(context);
        this.childProfile = childProfile;
        this.popupCallback = popupCallback;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok);
        // Only the OK closes it, so the caller always hears about the sent invitation.
        setCancelable(false);
        Utility.hideStatusBar(this);
        // A transparent window background and a full-size layout (-1 is MATCH_PARENT) let the
        // layout draw its own card and dimmed area.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(-1, -1);

        TextView lblTitle = findViewById(R.id.lblTitle);
        TextView lblMessage = findViewById(R.id.lblMessage);
        TextView lblOK = findViewById(R.id.lblOK);

        lblTitle.setText(R.string.invitation_sent);
        lblTitle.setVisibility(View.VISIBLE);
        // A null profile or an empty name both fall back to the message without a name, so the
        // formatted string never gets a null argument.
        String childName = childProfile != null ? childProfile.getFullName() : null;
        if (TextUtils.isEmpty(childName)) {
            lblMessage.setText(R.string.invitation_sent_child_prompt_no_name);
        } else {
            lblMessage.setText(context.getString(R.string.invitation_sent_child_prompt, childName));
        }

        // Dismisses first, so the callback runs with the dialog already closed; childProfile is
        // passed on even when null.
        lblOK.setOnClickListener(view -> {
            dismiss();
            if (this.popupCallback != null) {
                this.popupCallback.callBackPopup(this.childProfile, APIConstants.POPUP_SUCCESS_INVITE_CHILD, 0, null);
            }
        });
    }
}
