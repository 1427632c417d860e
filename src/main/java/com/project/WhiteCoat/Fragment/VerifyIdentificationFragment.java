/*
 * Collects first name, last name, NRIC and gender for identity verification, pre-filled from the
 * host VerifyIdentificationActivity's ProfileInfo2, and moves on to
 * VerifyIdentificationPhotoFragment once the input passes. Tapping lblVerify marks any blank
 * fields. With all fields filled, an NRIC equal to the profile's proceeds at once, and any other
 * is checked through NetworkService.checkUserInfo, proceeding only on a true result. Proceeding
 * stores the inputs as JSON in resultJsonObj, which onViewCreated restores if this instance builds
 * its view again. The host must be a VerifyIdentificationActivity, since it is cast to one, and
 * network subscriptions live in a CompositeSubscription that is ended in onDestroyView.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.VerifyIdentificationActivity;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

public class VerifyIdentificationFragment extends BaseFragmentNew {
    /**
     * Made anew in each onViewCreated, since an unsubscribed CompositeSubscription unsubscribes
     * anything later added to it.
     */
    private CompositeSubscription subscription;
    /**
     * Set only by getIdentificationInputData; it outlives the view so the entered values can be
     * restored.
     */
    private JSONObject resultJsonObj;
    /**
     * Repaints the two gender labels from typeGender and ignores the clicked view, so typeGender
     * must be set before it is called.
     */
    private View.OnClickListener onChooseGender;
    private int typeGender = 2; // 2 = male, 1 = female
    private Animation aniShake; //animation shake
    @BindView(R.id.lblVerify)
    TextView lblVerify;
    @BindView(R.id.txtNRIC)
    CustomEditView txtNRIC;
    @BindView(R.id.txtLastName)
    CustomEditView txtLastName;
    @BindView(R.id.txtFirstName)
    CustomEditView txtFirstName;
    @BindView(R.id.lblChooseMale)
    TextView lblChooseMale;
    @BindView(R.id.lblChooseFemale)
    TextView lblChooseFemale;
    @BindView(R.id.textHint)
    TextView textHint;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_verify_identification;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscription = new CompositeSubscription();

        aniShake = AnimationUtils.loadAnimation(getActivity(), R.anim.ani_shake);
        // isParent() true selects enter_nric; false selects enter_nric_parent.
        textHint.setText(((VerifyIdentificationActivity) getActivity()).isParent() ? R.string.enter_nric
                : R.string.enter_nric_parent);

        txtFirstName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtLastName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // AllCaps upper-cases typed NRIC text, so the comparison with the profile value below uses
        // upper-case input.
        txtNRIC.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        ProfileInfo2 profileInfo = ((VerifyIdentificationActivity) getActivity()).getProfileInfo();
        txtFirstName.setText(profileInfo.getFirstName());
        txtLastName.setText(profileInfo.getLastName());
        // An empty profile NRIC leaves the field unchanged.
        if (!TextUtils.isEmpty(profileInfo.getNricFin()))
            txtNRIC.setText(profileInfo.getNricFin());

        txtFirstName.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable arg0) {
                // Once text exists, the red "required" hint set by validation is switched back to
                // gray with the sample name, ready for when the field is cleared.
                if (txtFirstName.getText().toString().length() > 0) {
                    txtFirstName.setHintTextColor(getActivity()
                            .getResources().getColor(
                                    R.color.gray1));
                    txtFirstName.setHint("John");
                }
            }
        });
        txtLastName.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable arg0) {
                if (txtLastName.getText().toString().length() > 0) {
                    txtLastName.setHintTextColor(getActivity()
                            .getResources().getColor(
                                    R.color.gray1));
                    txtLastName.setHint("Doe");
                }
            }
        });

        onChooseGender = v -> {
            if (typeGender == 2) {
                lblChooseMale.setTextColor(getActivity().getResources()
                        .getColor(R.color.blue));
                lblChooseMale
                        .setBackgroundResource(R.drawable.rounded_corner_blue1);
                lblChooseFemale.setBackground(null);
                lblChooseFemale.setTextColor(getActivity()
                        .getResources().getColor(
                                R.color.gray1));
            } else {
                lblChooseMale.setTextColor(getActivity().getResources()
                        .getColor(R.color.gray1));
                lblChooseFemale.setTextColor(getActivity()
                        .getResources().getColor(R.color.blue));
                lblChooseMale.setBackground(null);
                lblChooseFemale
                        .setBackgroundResource(R.drawable.rounded_corner_blue1);
            }
        };
        lblChooseMale.setOnClickListener(v -> {
            typeGender = 2;
            onChooseGender.onClick(v);
        });
        lblChooseFemale.setOnClickListener(v -> {
            typeGender = 1;
            onChooseGender.onClick(v);
        });

        // Any non-empty gender other than "MALE", in any case, selects female; an empty one keeps
        // typeGender, which is 2 unless an earlier pick on this instance changed it.
        if (!TextUtils.isEmpty(profileInfo.getGender())) {
            if (profileInfo.getGender().toUpperCase().equals("MALE")) {
                typeGender = 2;
            } else {
                typeGender = 1;
            }
        }
        // Paints the labels to match the starting value.
        if (typeGender == 2) {
            onChooseGender.onClick(lblChooseMale);
        } else {
            onChooseGender.onClick(lblChooseFemale);
        }


        lblVerify.setOnClickListener(v -> {
            boolean isError = false;
            boolean isRequestScroll = false;
            // All three fields are checked, so several can be marked at once; each requests focus
            // in turn, leaving the last blank one focused (NRIC before last name before first
            // name). Example: if only the first name is blank, that field alone shakes, turns red,
            // takes focus, and the view scrolls up.
            if (txtFirstName.getText().toString()
                    .trim().equals("")) { //scroll up
                isError = true;
                isRequestScroll = true;
                txtFirstName.startAnimation(aniShake);
                txtFirstName.setHintTextColor(getActivity()
                        .getResources().getColor(R.color.red_color));
                txtFirstName.setHint(getActivity()
                        .getResources().getString(R.string.required));
                txtFirstName.requestFocus();
            }
            if (txtLastName.getText().toString()
                    .trim().equals("")) { //scroll up
                isError = true;
                isRequestScroll = true;
                txtLastName.startAnimation(aniShake);
                txtLastName.setHintTextColor(getActivity()
                        .getResources().getColor(R.color.red_color));
                txtLastName.setHint(getActivity()
                        .getResources().getString(R.string.required));
                txtLastName.requestFocus();
            }
            if (txtNRIC.getText().toString()
                    .trim().equals("")) { //scroll up
                isError = true;
                isRequestScroll = true;
                txtNRIC.startAnimation(aniShake);
                txtNRIC.setHintTextColor(getActivity()
                        .getResources().getColor(R.color.red_color));
                txtNRIC.setHint(getActivity()
                        .getResources().getString(R.string.required));
                // NRIC focus goes to the inner EditText of the CustomEditView.
                txtNRIC.getEditText().requestFocus();
            }
            if (!isError) {
                // The trimmed NRIC is compared, and an unchanged NRIC skips the server check. A
                // null profile NRIC never matches, so the check runs.
                if (txtNRIC.getText().toString().trim().equals(profileInfo.getNricFin())) {
                    onCheckUserInfoSuccess();
                } else {
                    if (Utility.isConnectionAvailable(getActivity())) {
                        // The request joins subscription so it ends with the view. Loading is
                        // shown on subscribe and hidden on terminate or unsubscribe, so it also
                        // clears when onDestroyView drops a request in flight.
                        subscription.add(NetworkService.checkUserInfo(txtNRIC.getText().toString().trim())
                                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                                .subscribe(new SubscriberImpl<Boolean>() {
                                    @Override
                                    public void onNext(Boolean success) {
                                        // A false result does nothing here, so the user stays on
                                        // this screen.
                                        if (success) {
                                            onCheckUserInfoSuccess();
                                        }
                                    }
                                }));
                    } else {
                        showMessage(getString(R.string.internet_connection),
                                getString(R.string.no_internet_connection));
                    }
                }
            } else if (isRequestScroll) {
                // On any validation error the scroll view pages up.
                scrollView.pageScroll(ScrollView.FOCUS_UP);
            }
        });

        // Runs after the profile pre-fill, so values stored when this instance last proceeded take
        // precedence over the profile's.
        if (resultJsonObj != null) {
            updateUI(resultJsonObj);
        }
    }

    /**
     * Builds the input JSON, which also updates resultJsonObj, and pushes the photo step with a
     * right-to-left slide.
     */
    final void onCheckUserInfoSuccess() {
        ((VerifyIdentificationActivity) getActivity()).pushFragment(
                VerifyIdentificationPhotoFragment.newInstance(getIdentificationInputData()),
                Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
    }

    private void updateUI(JSONObject data) {
        // optString gives an empty value for a missing key, which clears that field.
        txtFirstName.setText(data.optString("first_name"));
        txtLastName.setText(data.optString("last_name"));
        txtNRIC.setText(data.optString("nric_fin"));
        // Gender comes from typeGender, not from the stored "gender" value.
        onChooseGender.onClick(typeGender == 2 ? lblChooseMale : lblChooseFemale);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before super ends any pending check, so no result arrives after the view
        // is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private JSONObject getIdentificationInputData() {
        // A fresh object is made each time; the raw, untrimmed text is stored, although validation
        // and the check used trimmed text.
        resultJsonObj = new JSONObject();
        try {
            resultJsonObj.put("first_name", txtFirstName.getText().toString());
            resultJsonObj.put("last_name", txtLastName.getText().toString());
            resultJsonObj.put("nric_fin", txtNRIC.getText().toString());
            // typeGender 1 maps to "female"; any other value maps to "male".
            resultJsonObj.put("gender", typeGender == 1 ? "female" : "male");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJsonObj;
    }
}
