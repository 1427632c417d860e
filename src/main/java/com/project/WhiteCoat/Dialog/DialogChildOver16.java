/*
 * Shows a full-screen dialog fragment telling the user that a child profile is, or is about to be,
 * 18, and lets them invite that child by email. onViewCreated closes the dialog at once when there
 * is no profile. Otherwise it fills in the name, a date derived from the date of birth and
 * gendered pronouns, then wires the buttons. The invite button validates the email, checks
 * connectivity and calls NetworkService, posting loading on and off through EventBus. Success
 * opens DialogInvitationSent, which dismisses this dialog when it calls back, and failure shows
 * the server message in DialogOK2.
 */
package com.project.WhiteCoat.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.base.FullDialogFragment;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import org.greenrobot.eventbus.EventBus;

public class DialogChildOver16 extends FullDialogFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView; every bound view is null before that.
     */
    @BindView(R.id.txtEmail)
    protected CustomEditView txtEmail;

    @BindView(R.id.lblTextTurn18)
    protected TextView lblTextTurn18;

    @BindView(R.id.lblInvitetoWhiteCoat)
    protected TextView lblInvitetoWhiteCoat;

    @BindView(R.id.already18InfoLayout)
    protected RelativeLayout already18InfoLayout;

    @BindView(R.id.closeAdult18Layout)
    protected RelativeLayout closeAdult18Layout;

    @BindView(R.id.lblAlready18)
    protected TextView lblAlready18;

    @BindView(R.id.lblInviteLater)
    protected TextView tvInviteLater;

    private Context mContext;

    private ProfileInfo2 profileInfo2;

    /**
     * profileInfo2 is set only on the instance, not saved in arguments, so it will be null if the
     * system recreates the fragment; the recreated dialog then closes itself.
     */
    public static DialogChildOver16 newInstance(ProfileInfo2 profileInfo2) {
        DialogChildOver16 dialogFragment = new DialogChildOver16();
        dialogFragment.profileInfo2 = profileInfo2;

        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_child_over_16, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached once for the click handlers and network callbacks, which all run after the view
        // exists.
        mContext = getContext();
        if (profileInfo2 == null) {
            dismiss();
            return;
        }
        onUISetup();
        onEventSetup();
    }

    private void onUISetup() {
        txtEmail.setText("");

        // The first and last name, joined by one space, fill the single placeholder in turn_18_.
        lblTextTurn18.setText(String.format(mContext.getString(R.string.turn_18_), profileInfo2.getFirstName()+ " " + profileInfo2.getLastName()));
        lblInvitetoWhiteCoat.setText(R.string.invite_to_whitecoat);

        // Passes the date of birth with input pattern yyyy-MM-dd'T'hh:mm:ss and output pattern d
        // MMMM yyyy: day number, full month name, four-digit year.
        String turnTo18Date = Utility.getDateTurnto18("yyyy-MM-dd'T'hh:mm:ss", "d MMMM yyyy", profileInfo2.getDateOfBirth());
        // Not actually upper-cased: this is the plain first and last name, used twice in the
        // prompt.
        String uppercaseName = profileInfo2.getFirstName() + " " + profileInfo2.getLastName();

        String pronounText;
        String possessiveText;

        // Any gender starting with F or f gives she/her, and every other value, including an empty
        // string, gives he/his. getGender must not return null here, because toUpperCase is called
        // on it.
        if (profileInfo2.getGender().toUpperCase().startsWith("F")) {
            pronounText = "she";
            possessiveText = "her";
        } else {
            pronounText = "he";
            possessiveText = "his";
        }

        // The argument order must match the placeholders in child_18_prompt: name, date, pronoun,
        // possessive, name, possessive.
        lblAlready18.setText(Utility.getSpannedText(mContext.getString(R.string.child_18_prompt, uppercaseName, turnTo18Date, pronounText, possessiveText, uppercaseName, possessiveText)));
        already18InfoLayout.setVisibility(View.VISIBLE);
    }

    private void onEventSetup() {

        closeAdult18Layout.setOnClickListener(v -> {
            dismiss();
        });

        tvInviteLater.setOnClickListener(v -> {
            dismiss();
        });

        lblInvitetoWhiteCoat.setOnClickListener(v -> {
            Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.ani_shake);
            // Once wrong is set, the later check is skipped, so an empty field shows the required
            // hint and is not then overwritten with the invalid-email hint.
            boolean wrong = false;

            if (txtEmail.getText().toString().equals("")) {
                wrong = true;
                txtEmail.startAnimation(shake);
                txtEmail.setHintTextColor(mContext.getResources().getColor(R.color.red_color));
                txtEmail.setHint(mContext.getResources().getString(R.string.required));
            }

            if (!Utility.isValidEmail(txtEmail.getText().toString()) && !wrong) {
                wrong = true;
                txtEmail.startAnimation(shake);
                txtEmail.setHintTextColor(mContext.getResources().getColor(R.color.red_color));
                txtEmail.setHint(mContext.getResources().getString(R.string.invalid_email));
            }

            if (!wrong) {
                // Without a connection no request is made; only an info dialog appears and this
                // dialog stays open.
                if (Utility.isConnectionAvailable(mContext)) {
                    processInviteChild();
                } else {
                    DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(mContext);
                    builder.setTitle(mContext.getString(R.string.internet_connection));
                    builder.setContent(mContext.getString(R.string.no_internet_connection));
                    builder.show();
                }
            }
        });
    }

    private void processInviteChild() {
        // Loading is turned off both on terminate and on unsubscribe, so the indicator clears on
        // success, error or cancellation.
        NetworkService.inviteChihld(profileInfo2.getId(), txtEmail.getText().toString())
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse networkResponse) {
                        super.onNext(networkResponse);

                        // errorCode 0 means success. The invitation dialog's callback dismisses
                        // this fragment whatever it passes back.
                        if(networkResponse.errorCode == 0) {

                            DialogInvitationSent dialogSend = new DialogInvitationSent(mContext, profileInfo2, new PopupCallback() {
                                @Override
                                public void callBackPopup(Object item, int processIDLocal, int position, Object extra) {
                                    dismiss();
                                }
                            });
                            dialogSend.show();
                        }else {

                            boolean isResendFailed = false;

                            String message = networkResponse.message;
                            // Only this exact server message switches the title to
                            // resend_invitation. Any other error gets the alert title, and the
                            // body is always the server's message.
                            if (message != null && message.length() > 0 && message.equals("Please try again after 1 minute."))
                                isResendFailed = true;

                            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(mContext);
                            builder.setTitle(isResendFailed ? mContext.getString(R.string.resend_invitation) : mContext.getString(R.string.alert));
                            builder.setContent(networkResponse.message);
                            builder.show();
                        }
                    }
                });
    }
}
