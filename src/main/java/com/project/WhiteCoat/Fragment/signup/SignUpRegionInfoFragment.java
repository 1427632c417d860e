/*
 * Collects the region step of sign-up: the country of residence, a phone number with its dial-code
 * country, a preferred language, terms consent and a newsletter opt-in, and hands them to the
 * parent SimpleSignUpFragment as JSON. initUI wires the views once they are bound. The country
 * dropdown and a LocationEvent set both countryId and phoneCountryId, while the phone country
 * picker sets only phoneCountryId; the residence country decides which language list fills the
 * language dropdown. Next stays disabled until the terms box is checked, and onNextClick sends
 * data only when validateInput passes.
 */
package com.project.WhiteCoat.Fragment.signup;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.DropdownInputView;
import com.project.WhiteCoat.Fragment.SimpleSignUpFragment;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;
import com.project.WhiteCoat.eventbus.event.LocationEvent;
import com.project.WhiteCoat.model.LanguageModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpRegionInfoFragment extends BaseFragmentNew {

    @BindView(R.id.phoneLayout)
    protected ViewGroup phoneLayout;
    @BindView(R.id.imgCountryFlag)
    protected ImageView imgCountryFlag;
    @BindView(R.id.scrollView)
    protected ScrollView scrollView;
    @BindView(R.id.country_picker)
    protected DropdownInputView countryPicker;
    @BindView(R.id.phone_container)
    protected View phoneContainer;
    @BindView(R.id.lblCountryCode)
    protected TextView lblCountryCode;
    @BindView(R.id.txtPhone)
    protected CustomEditView txtPhone;
    @BindView(R.id.ckbTermsAndConditions)
    protected CheckBox ckbTermsAndConditions;
    @BindView(R.id.ckbNewsLetter)
    protected CheckBox ckbNewsLetter;
    @BindView(R.id.lblNext)
    protected TextView lblNext;
    @BindView(R.id.language_picker)
    protected DropdownInputView languagePicker;

    /**
     * A value of -1 means no country of residence is chosen yet; validateInput rejects that, and
     * getInputData leaves country_of_residence out.
     */
    private int countryId = -1;
    /**
     * Id of the country whose dial code prefixes the phone number, kept apart from countryId
     * because the phone picker can change it alone.
     */
    private int phoneCountryId = -1;
    private List<String > countries;
    /**
     * Current language list; its order must match the entries in languagePicker, because positions
     * from that dropdown index into it.
     */
    private List<LanguageModel> languageModels;
    private String languageCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onViewCreated, so a LocationEvent can arrive while
        // the views are not bound; the handler ignores events until the view exists.
        EventBus.getDefault().register( this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate so the bus drops its reference when the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_sign_up_region_info;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI() {
        languageModels = LanguageModel.getLanguages(getContext(), true);
        // Defaults to the first language so a code is set even if the user never opens the
        // language dropdown.
        languageCode = languageModels.get(0).getCode();
        // Next starts disabled; only the terms checkbox listener turns it back on.
        toggleNextButton(false);
        txtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once any text is typed, the hint switches to a gray sample number, which is what
                // shows if the field is later cleared.
                if (txtPhone.getText().toString().length() > 0) {
                    txtPhone.setHintTextColor(getContext().getResources().getColor(R.color.gray1));
                    txtPhone.setHint("91234567");
                }
            }
        });
        ckbTermsAndConditions.setText(Utility.getSpannedText(getString(R.string.terms_and_conditions)));
        ckbTermsAndConditions.setOnCheckedChangeListener((buttonView, isChecked) -> {
            toggleNextButton(isChecked);
        });
        // Without LinkMovementMethod the ClickableSpans below would be drawn but would not receive
        // taps.
        ckbTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
        // This must come after setMovementMethod, which makes the TextView keep its text as a
        // Spannable; the cast and the setSpan calls change that live text in place.
        Spannable mySpannable = (Spannable) ckbTermsAndConditions.getText();
        ClickableSpan myClickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Cancels the click the checkbox would otherwise perform, so tapping the link
                // opens the page without also toggling consent.
                widget.cancelPendingInputEvents();
                Navigator.showWebViewScreen(getActivity(), getString(R.string.t_c), getSettingInfo().getTermOfUseUrl());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };
        // If the label does not contain the t_c text, indexOf gives -1 and no link is added; if it
        // is found at index 10 and is 6 characters long, all three spans cover 10 to 16, end
        // excluded.
        int startIndexOfLink1 =  ckbTermsAndConditions.getText().toString().indexOf(getString(R.string.t_c));
        if (startIndexOfLink1 != -1){
            mySpannable.setSpan(myClickableSpan1, startIndexOfLink1, startIndexOfLink1 + getContext().getResources().getString(R.string.t_c).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mySpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue)), startIndexOfLink1, startIndexOfLink1 + getContext().getResources().getString(R.string.t_c).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mySpannable.setSpan(new StyleSpan(Typeface.BOLD), startIndexOfLink1, startIndexOfLink1 + getContext().getResources().getString(R.string.t_c).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Same pattern as the first link, but for the pp text and the privacy policy page.
        ClickableSpan myClickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                widget.cancelPendingInputEvents();
                Navigator.showWebViewScreen(getActivity(), getString(R.string.pp), getSettingInfo().getPrivacypolicyUrl());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };
        int startIndexOfLink2 =  ckbTermsAndConditions.getText().toString().indexOf(getContext().getResources().getString(R.string.pp));
        if (startIndexOfLink2 != -1){
            mySpannable.setSpan(myClickableSpan2, startIndexOfLink2, startIndexOfLink2 + getContext().getResources().getString(R.string.pp).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mySpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue)), startIndexOfLink2, startIndexOfLink2 + getContext().getResources().getString(R.string.pp).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mySpannable.setSpan(new StyleSpan(Typeface.BOLD), startIndexOfLink2, startIndexOfLink2 + getContext().getResources().getString(R.string.pp).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ckbNewsLetter.setText(Utility.getSpannedText(getString(R.string.newsletter_subscription)));
        countries = SharePreferenceData.getCountryNames(getContext());
        // With no stored names, the dropdown gets neither data nor a listener, so countryId can
        // then be set only by a LocationEvent.
        if (countries != null && countries.size() > 0) {
            countryPicker.setData(countries, 5, false);
            countryPicker.setDropdownInputListener((var, position) -> {
                // The position is used on getSettingInfo().countries, so that list must be in the
                // same order as the stored names.
                Country country = getSettingInfo().countries.get(position);
                countryId = country.id;
                // Choosing a residence country also sets the dial-code country and updates the
                // flag and prefix.
                onSelectedCountryEvent(country);
                phoneContainer.setVisibility(View.VISIBLE);
                // The language list is rebuilt with true only when countryId is 106, and the
                // language is reset to the first entry, discarding any earlier choice.
                languageModels = LanguageModel.getLanguages(getActivity(), countryId == 106);
                updateLanguagePickerUI();
                languageCode = languageModels.get(0).getCode();
            });
        }
        updateLanguagePickerUI();
        languagePicker.setDropdownInputListener((var, position) -> {
            languageCode = languageModels.get(position).getCode();
        });
    }

    private void updateLanguagePickerUI() {
        // The arguments 2 and true are passed unchanged to DropdownInputView.setData.
        languagePicker.setData(LanguageModel.getLanguageString(languageModels), 2, true);
    }

    /**
     * A flag id of 0 means no flag resource was found, so the image is cleared and the previous
     * country's flag does not stay; a dial value of 44 shows as "+44".
     */
    private void updatePhoneCountryInfo(Country country) {
        int flagImageId = Utility.getCountryFlag(getContext(), country.iso);
        String countryCode = country.dial;
        if (flagImageId != 0) {
            imgCountryFlag.setImageResource(flagImageId);
        } else {
            imgCountryFlag.setImageBitmap(null);
        }
        lblCountryCode.setText("+" + countryCode);
    }

    private void toggleNextButton(boolean isChecked) {
        if (isChecked) {
            lblNext.setEnabled(true);
            lblNext.setAlpha(1f);
        } else {
            lblNext.setEnabled(false);
            lblNext.setAlpha(.5f);
        }
    }
    /**
     * The id is stored even when the fragment is hidden, but the flag and prefix are redrawn only
     * while it is added and visible.
     */
    public void onSelectedCountryEvent(Country selectedCountry) {
        phoneCountryId = selectedCountry.id;
        if (isAdded() && isVisible()) {
            updatePhoneCountryInfo(selectedCountry);
        }
    }

    @Subscribe
    public void onSelectedCountryEvent(SelectedCountryEvent event) {
        // The country picker opened by onPhoneClick answers under this code.
        if (event.requestCode == MainActivity.SELECT_COUNTRY_REQUEST_CODE) {
            onSelectedCountryEvent(event.country);
        }
    }

    @Subscribe
    public void onLocationEventReceived(LocationEvent event) {
        if (getView() == null) {
            return;
        }
        // When no country matches the detected code, every field and view is left as it was.
        Country country = Utility.getCountryByCode(getContext(), event.getPlaceModel().getCountryCode());
        if (country != null) {
            countryId = country.id;
            SharePreferenceData.putInt(getContext(), "country_detection", countryId);
            countryPicker.setTextOnly(country.name);
            languageModels = LanguageModel.getLanguages(getContext(), countryId == 106);
            // The language list is rebuilt for the new country while keeping the language found by
            // getLangByCode for the current code, instead of resetting to the first entry as the
            // dropdown path does.
            int currentLangPosition = LanguageModel.getLangByCode(languageModels, languageCode);
            languageCode = languageModels.get(currentLangPosition).getCode();
            languagePicker.setData(LanguageModel.getLanguageString(languageModels), 2, true);
            languagePicker.setTextOnly(languageModels.get(currentLangPosition).getLanguage());
            onSelectedCountryEvent(country);
            phoneContainer.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.phoneLayout)
    public void onPhoneClick() {
        // The choice comes back as a SelectedCountryEvent, handled by onSelectedCountryEvent.
        Navigator.showCountryPickerScreen(getActivity());
    }

    @OnClick(R.id.lblNext)
    public void onNextClick() {
        if (validateInput()) {
            // When the parent is not a SimpleSignUpFragment, a valid form is silently not
            // submitted.
            if (getParentFragment() instanceof SimpleSignUpFragment) {
                ((SimpleSignUpFragment) getParentFragment()).register(getInputData());
            }
        }
    }

    /**
     * Runs every check before returning so that all errors show at once; the phone check fails if
     * either the dial-code country or the number is missing.
     */
    private boolean validateInput() {
        boolean hasError = false;
        if (countryId == -1) {
            countryPicker.showError(getString(R.string.required));
            hasError = true;
        }
        if (phoneCountryId == -1 || TextUtils.isEmpty(txtPhone.getText().toString())) {
            txtPhone.setError(getString(R.string.required));
            hasError = true;
        }
        return !hasError;
    }

    private JSONObject getInputData() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("phone", txtPhone.getText().toString());
            object.put("news_letter", ckbNewsLetter.isChecked());
            // After validateInput passes, both ids are set, so these guards matter only if
            // getInputData is called without validation.
            if (countryId != -1) {
                object.put("country_of_residence", countryId);
            }
            if (phoneCountryId != -1) {
                object.put("phone_country_id", phoneCountryId);
            }
            object.put("language_code", languageCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
