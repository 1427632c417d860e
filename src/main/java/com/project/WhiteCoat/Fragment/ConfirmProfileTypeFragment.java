/*
 * Lets the user enter an identifier for a chosen profile type and submits it to add a consult
 * profile. onCreate reads the arguments set by newInstance and looks up an identifier to prefill
 * from the cached user profile JSON: the main user's own, or a child's when a child id is given.
 * setupUI styles the button and picks the field, title and description texts from the profile type
 * id. onConfirmClick checks the field, shows a progress dialog and sends the request through a
 * subscription held in a CompositeSubscription that onDestroyView tears down. Success and each
 * known error code open a different dialog, whose dismiss action either finishes the host activity
 * or pops back to the first fragment.
 */
package com.project.WhiteCoat.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.SelectProfileActivity;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.network.ErrorCode;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkException;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.subscriptions.CompositeSubscription;

public class ConfirmProfileTypeFragment extends BaseFragmentNew {

    private static final String ARG_IS_BLUE_UI = "ARG_IS_BLUE_UI";
    private static final String ARG_PROFILE_TYPE_ID = "ARG_PROFILE_TYPE_ID";
    private static final String ARG_FINISH_AFTER_ADDED = "ARG_FINISH_AFTER_ADDED";
    private static final String ARG_CHILD_ID = "ARG_CHILD_ID";
    /**
     * Chooses blue or red styling for the confirm button, and also for the retry button in the
     * generic error dialog.
     */
    boolean isBlueUI;
    /**
     * When true, the result dialogs finish the host activity; otherwise they pop the back stack to
     * fragment 0.
     */
    boolean finishAfterAdded;
    private int profileTypeId;
    @BindView(R.id.profile_type_confirm_etNRIC)
    CustomEditView etNRIC;
    @BindView(R.id.profile_type_tvIdentifierTitle)
    TextView tvIdentifierTitle;
    @BindView(R.id.profile_type_confirm_btnConfirm)
    TextView btnConfirm;
    @BindView(R.id.profile_type_confirm_tvDesc)
    TextView tvDesc;
    @BindView(R.id.profile_type_confirm_tvDesc2)
    TextView tvDesc2;

    /**
     * Created in onViewCreated, so onConfirmClick depends on the view already existing.
     */
    private CompositeSubscription subscription;
    /**
     * Holds the last error dialog this fragment opened; onError checks it so a second error dialog
     * does not stack on top of one that is still showing.
     */
    Dialog dialog;
    private DialogProgressBar dialogProgressBar;
    private String childId;
    /**
     * Stays null when there is no cached profile, no child list, or no child whose id matches
     * childId.
     */
    private String prefilledIdentifier;

    /**
     * childId may be null or empty, in which case the main profile's identifier is prefilled
     * instead of a child's.
     */
    public static ConfirmProfileTypeFragment newInstance(boolean isBlueUI, int profileTypeId, boolean finishAfterAdded, String childId) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_BLUE_UI, isBlueUI);
        args.putInt(ARG_PROFILE_TYPE_ID, profileTypeId);
        args.putBoolean(ARG_FINISH_AFTER_ADDED, finishAfterAdded);
        args.putString(ARG_CHILD_ID, childId);
        ConfirmProfileTypeFragment fragment = new ConfirmProfileTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isBlueUI = getArguments().getBoolean(ARG_IS_BLUE_UI);
            finishAfterAdded = getArguments().getBoolean(ARG_FINISH_AFTER_ADDED);
            profileTypeId = getArguments().getInt(ARG_PROFILE_TYPE_ID);
            childId = getArguments().getString(ARG_CHILD_ID);
            // A missing or empty cached value skips parsing, leaving nothing to prefill.
            String result = SharePreferenceData.getResultData(getContext(), "USER_PROFILE");
            if (!TextUtils.isEmpty(result)) {
                ProfileInfo2 sharedProfile = MyApplication.GSON.fromJson(result, ProfileInfo2.class);
                if (sharedProfile != null) {
                    if (TextUtils.isEmpty(childId)) {
                        prefilledIdentifier = sharedProfile.getNricFin();
                    } else {
                        // prefill with the identifier of the matching child profile
                        List<ProfileInfo2> childs = sharedProfile.getChilds();
                        if (childs != null && childs.size() > 0) {
                            // The loop stops at the first child whose id matches, so a duplicate
                            // id further down the list is ignored.
                            for (ProfileInfo2 child : childs) {
                                if (child.getId().equals(childId)) {
                                    prefilledIdentifier = child.getNricFin();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_profile_type_confirm;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new container is made for each view, because onDestroyView unsubscribes the old one
        // and an unsubscribed CompositeSubscription cannot take new subscriptions.
        subscription = new CompositeSubscription();

        setupUI();

        // Registered here and unregistered in onDestroyView, so each created view has exactly one
        // register and one unregister.
        EventBus.getDefault().register(this);
    }

    private void setupUI() {
        if (isBlueUI) {
            btnConfirm.setBackgroundResource(R.drawable.blue_rounded_corner);
            btnConfirm.setTextColor(getResources().getColor(R.color.blue));
        } else {
            btnConfirm.setBackgroundResource(R.drawable.rounded_corner_red);
            btnConfirm.setTextColor(getResources().getColor(R.color.red1));
        }
        // setFilters replaces the whole filter array, so after this call AllCaps is the only
        // filter and typed letters are upper-cased.
        etNRIC.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etNRIC.setBackgroundColor(getResources().getColor(R.color.gray10));
        etNRIC.addTextChangedListener(onNRICTextChangedListener);

        //fillprofile type
        if (profileTypeId == 3) {
            etNRIC.setText(MasterDataUtils.getInstance().getProfileInfo().getNricFin());
            tvIdentifierTitle.setText(R.string.text_aia_healthshield_identifier);
            tvDesc.setText(R.string.profile_type_direct_corporate_confirm_title);
            tvDesc2.setText(R.string.profile_type_direct_corporate_confirm_description);
        }

        // Type 2 gets an empty hint and no prefill. Types other than 1, 2 and 3 get the generic
        // title and keep the layout's own description texts.
        if (profileTypeId == 2) {
            etNRIC.setHint("");
            tvIdentifierTitle.setText(R.string.text_corporate_identifier);
            tvDesc.setText(R.string.profile_type_direct_corporate_confirm_title);
            tvDesc2.setText(R.string.profile_type_direct_corporate_confirm_description);
        } else {
            if(!TextUtils.isEmpty(prefilledIdentifier)) {
                etNRIC.setText(prefilledIdentifier);
            }
            etNRIC.setHint(R.string.identification_hint);
            if(profileTypeId == 1){
                tvIdentifierTitle.setText(R.string. profile_type_confirm_identifier_aia_title);
            } else if (profileTypeId != 3) {
                tvIdentifierTitle.setText(R.string.profile_type_confirm_identifier_title);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing drops a request still in flight, so its callbacks cannot touch views or
        // dialogs after the view is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    /**
     * Works together with onConfirmClick: once the field holds non-blank text, it clears the
     * "required" error set there and restores the hint colour and text. Text of only spaces leaves
     * the error in place.
     */
    private TextWatcher onNRICTextChangedListener = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            if (etNRIC.getText().toString().trim().length() > 0) {
                etNRIC.setError(null);
                etNRIC.setHintTextColor(getResources().getColor(R.color.gray1));
                etNRIC.setHint(getResources().getString(R.string.identification_hint));
            }
        }
    };

    @OnClick(R.id.profile_type_confirm_btnConfirm)
    public void onConfirmClick() {
        // Trimming makes whitespace-only input count as empty; for example "   " shows the
        // required error and sends no request.
        String identifier = etNRIC.getText().toString().trim();
        if (TextUtils.isEmpty(identifier)) {
            etNRIC.setError(getString(R.string.required));
            return;
        }
        showLoading();
        // consultType is 1 unless the host activity is a SelectProfileActivity, which then
        // supplies the value.
        int consultType = 1;
        if (getActivity() instanceof SelectProfileActivity) {
            consultType = ((SelectProfileActivity) getActivity()).getConsultType();
        }
        subscription.add(
                NetworkService.addConsultProfile(profileTypeId, identifier, childId, consultType)
                        .subscribe(new SubscriberImpl<String>() {
                            @Override
                            public void onNext(String message) {
                                hideLoading();
                                // An empty message hides the loading dialog and logs a failed add,
                                // but shows no dialog, so the user stays on this screen.
                                if (Utility.isNotEmpty(message)) {
                                    TrackingService.logAnalytics("007", new EventProperty()
                                            .put("Confirm", true)
                                            .put("Profile Added - Success", true));
                                    // On success with finishAfterAdded, RESULT_OK is set before
                                    // finishing so the caller can tell that a profile was added.
                                    new DialogOK(getContext(), getString(R.string.add_consult_profile_success_title), message, false, false, view -> {
                                        if (finishAfterAdded) {
                                            getBaseActivity().setResult(Activity.RESULT_OK);
                                            getBaseActivity().finish();
                                        } else {
                                            getBaseActivity().popToFragment(0, false);
                                        }
                                    }).show();
                                } else {
                                    TrackingService.logAnalytics("007", new EventProperty()
                                            .put("Confirm", true)
                                            .put("Profile Added - Failed", true));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                hideLoading();
                                // Errors that are not a NetworkException get only the base
                                // handling and the hidden progress dialog; no message is shown.
                                if (!(e instanceof NetworkException)) {
                                    return;
                                }
                                if (dialog != null && dialog.isShowing()) {
                                    return;
                                }
                                switch (((NetworkException) e).errorCode) {
                                    // Both verification codes share one dialog. Unlike the success
                                    // path, it finishes the activity without setting a result.
                                    case ErrorCode.ERROR_UPDATE_PHONE_EMAIL_VERIFY:
                                    case ErrorCode.ERROR_EMAIL_PENDING_VERIFICATION:
                                        dialog = new DialogOK(getContext(), getString(R.string.verify_email_title), e.getMessage(), false, false, view -> {
                                            if (finishAfterAdded) {
                                                getBaseActivity().finish();
                                            } else {
                                                getBaseActivity().popToFragment(0, false);
                                            }
                                        });
                                        dialog.show();
                                        break;
                                    // This builder dialog is not stored in `dialog`, so the
                                    // duplicate check above does not cover it. The activity result
                                    // is set to OK but the screen stays open.
                                    case ErrorCode.ERROR_ADD_PROFILE_FAIL:
                                        DialogOK2.DialogBuilder dialogBuilder = new DialogOK2.DialogBuilder(getContext());
                                        dialogBuilder.setTitle(getString(R.string.sorry));
                                        dialogBuilder.setContent(e.getLocalizedMessage());
                                        dialogBuilder.setDialogListener(() -> {
                                        });
                                        dialogBuilder.show();
                                        getBaseActivity().setResult(Activity.RESULT_OK);
                                        break;
                                    // This dialog passes a popup key to DialogOK and dismisses the
                                    // same way as the verification dialog.
                                    case ErrorCode.ERROR_CONSULT_PROFILE_ADDED_ALREADY:
                                        // AIA corporate profile already added
                                        dialog = new DialogOK(getContext(),
                                                getString(R.string.aia_corporate),
                                                getString(R.string.your_aia_corporate_profile),
                                                new PopupCallback() {
                                                    @Override
                                                    public void callBackPopup(Object data, int key, int index, Object obj) {
                                                        if (finishAfterAdded) {
                                                            getBaseActivity().finish();
                                                        } else {
                                                            getBaseActivity().popToFragment(0, false);
                                                        }
                                                    }
                                                },
                                                APIConstants.POPUP_AIA_ALREADY_ADDED);
                                        dialog.show();
                                        break;
                                    default:
                                        // Any other error code uses a full-screen translucent
                                        // dialog. Its views are filled in the show listener, after
                                        // the content view has been set.
                                        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                                        dialog.setContentView(R.layout.dialog_add_consult_profile_error);
                                        dialog.setOnShowListener(dialogInterface -> {
                                            TextView tvMessage = dialog.findViewById(R.id.tvMessage);
                                            tvMessage.setText(e.getLocalizedMessage());
                                            TextView btnTryAgain = dialog.findViewById(R.id.btnTryAgain);
                                            if (isBlueUI) {
                                                btnTryAgain.setBackgroundResource(R.drawable.blue_rounded_corner);
                                                btnTryAgain.setTextColor(getResources().getColor(R.color.blue));
                                            } else {
                                                btnTryAgain.setBackgroundResource(R.drawable.rounded_corner_red);
                                                btnTryAgain.setTextColor(getResources().getColor(R.color.red1));
                                            }
                                            // Try again only closes the dialog; the user has to
                                            // press confirm again to resend.
                                            btnTryAgain.setOnClickListener(v -> {
                                                dialog.dismiss();
                                            });
                                        });
                                        dialog.show();
                                        break;
                                }
                            }
                        })
        );
    }

    public void showLoading() {
        // Dismissing any current progress dialog first keeps at most one on screen.
        hideLoading();
        dialogProgressBar = new DialogProgressBar(getContext(), false);
        dialogProgressBar.show();
    }

    public void hideLoading() {
        if (dialogProgressBar != null) {
            dialogProgressBar.dismiss();
            dialogProgressBar = null;
        }
    }

    /**
     * Priority 1 means this handler receives the event before lower-priority subscribers.
     * Cancelling delivery while the fragment is available stops them from also reacting to the
     * same network error.
     */
    @Subscribe(priority = 1)
    public void onCommonNetworkErrorEvent(CommonNetworkErrorEvent event) {
        if (isFragmentAvailable()) {
            EventBus.getDefault().cancelEventDelivery(event);
        }
    }
}
