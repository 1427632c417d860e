/*
 * Fragment for editing an emergency contact: it fills the form from the contact object the
 * listener returns, writes each edit back into that object through its setters, and moves to the
 * next page only when first name, last name and phone are all non-empty. onViewCreated runs
 * onUISetup, which prefills fields and attaches listeners, then onEventSetup, which loads the
 * shake animation and wires the clicks. The phone country is chosen in CountryPickerActivity,
 * whose JSON result is handled in onActivityResult. The relationship comes from a dropdown built
 * from the master data's family relationships.
 */
package com.project.WhiteCoat.Fragment.fill_emergency_contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.gson.Gson;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CountryPickerActivity;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.DropdownInputView;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.FamilyRelationship;
import com.project.WhiteCoat.Parser.request.UpdateBooking.EmergencyContact;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.pre_consult.SymptomContact;

import java.util.ArrayList;
import java.util.List;

public class FillEmergencyContact extends BaseFragmentNew {
    private Animation aniShake;
    private Context context;
    EmergencyContact emergencyContact;
    @BindView(R.id.lblECountryCode) protected TextView lblECountryCode;
    @BindView(R.id.imgECountryFlag) protected ImageView imgECountryFlag;

    @BindView(R.id.phoneELayout) protected LinearLayout phoneELayout;

    @BindView(R.id.dependant_relationshipView) protected DropdownInputView relationshipView;
    @BindView(R.id.txtEmergencyPhone) protected CustomEditView txtEmergencyPhone;
    @BindView(R.id.txtEmergencyFirstName) protected CustomEditView txtEmergencyFirstName;
    @BindView(R.id.txtEmergencyLastName) protected CustomEditView txtEmergencyLastName;


    @BindView(R.id.btn_next) protected PrimaryButton btnNext;

    /**
     * The listener must be given here before the view is created, because onUISetup reads the
     * contact from it straight away.
     */
    public static FillEmergencyContact newInstance(SymptomContact.SymptomListener symptomListener) {
        FillEmergencyContact fillEmergencyContact = new FillEmergencyContact();
        fillEmergencyContact.symptomListener = symptomListener;
        return fillEmergencyContact;
    }

    SymptomContact.SymptomListener symptomListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so that onResume and the validation code can read strings and colors.
        context = getContext();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onUISetup();
        onEventSetup();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(context.getString(R.string.emergency_contact));
        setButtonRightDrawable(R.drawable.icon_close);
    }

    private void onUISetup() {
        // Every field change below is written into this object through its setters, so it holds
        // the form's current values.
        emergencyContact = symptomListener.getEmergencyRequest();
        txtEmergencyFirstName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtEmergencyLastName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // The fields are prefilled before the watchers are attached, so prefilling does not call
        // the setters again.
        txtEmergencyFirstName.setText(emergencyContact.getFirstName());
        txtEmergencyLastName.setText(emergencyContact.getLastName());
        txtEmergencyPhone.setText(emergencyContact.getPhone());
        txtEmergencyPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit and stores the whole current text, so clearing the field
                // stores an empty string.
                emergencyContact.setPhone(s.toString());
            }
        });
        txtEmergencyFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                emergencyContact.setFirstName(s.toString());
            }
        });
        txtEmergencyLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                emergencyContact.setLastName(s.toString());
            }
        });

        // Looks up the stored phone country by id to show its flag and dial code.
        List<Country> countries = SharePreferenceData.getMasterData(getContext()).countries;
        boolean isFind = false;
        for (int i = 0; i < countries.size(); i++) {
            Country country = countries.get(i);
            if (country.id == emergencyContact.getPhoneCountry()) {
                isFind = true;
                updatePhoneCountryInfo(country, imgECountryFlag, lblECountryCode);
                break;
            }
        }
        // With no matching id, the first country is only displayed; the contact's phone country is
        // not changed unless the user picks one.
        if (!isFind) {
            Country country = countries.get(0);
            updatePhoneCountryInfo(country, imgECountryFlag, lblECountryCode);
        }
        // Only the relationship values are kept, in master-data order, to fill the dropdown.
        List<String> relationships = new ArrayList<>();
        for (FamilyRelationship familyRelationship : SharePreferenceData.getMasterData(getContext()).familyRelationships) {
            relationships.add(familyRelationship.value);
        }
        relationshipView.setData(relationships, 5, false);
        relationshipView.updateIconColor(true);
        // Preselects the relationship already stored on the contact.
        relationshipView.setItemRelationship(emergencyContact.getRelationship());
        relationshipView.setDropdownInputListener((itemClick, index) -> {
            // Stores the selected text, not its index.
            emergencyContact.setRelationship(itemClick);
        });
    }

    private void onEventSetup() {
        aniShake = AnimationUtils.loadAnimation(getContext(), R.anim.ani_shake);
        phoneELayout.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), CountryPickerActivity.class);
            // Request code 1112 is matched in onActivityResult to accept the picked country.
            startActivityForResult(intent, 1112);
        });
        btnNext.setOnClickListener(view -> {
            if (txtEmergencyFirstName.getText().toString().equals("")) {
                txtEmergencyFirstName.startAnimation(aniShake);
                txtEmergencyFirstName.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtEmergencyFirstName.setHint(context.getResources().getString(R.string.required));
                txtEmergencyFirstName.requestFocus();
            }
            // All three checks run, because + does not short-circuit, so every empty field shakes
            // and shows a red hint. Focus ends on the last empty one checked: with first name and
            // phone empty the sum is 2, focus lands on phone, and the page does not advance.
            if (checkValidFeild(txtEmergencyFirstName) +
                    checkValidFeild(txtEmergencyLastName) +
                    checkValidFeild(txtEmergencyPhone) == 0) {
                symptomListener.onGoNextPage();
            }
        });
    }

    /**
     * Returns 1 for an empty field and 0 otherwise, so the results can be added up as a count of
     * empty fields. A field holding only spaces counts as filled.
     */
    private int checkValidFeild(CustomEditView txt) {
        if (txt.getText().toString().equals("")) {
            txt.startAnimation(aniShake);
            txt.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txt.setHint(context.getResources().getString(R.string.required));
            txt.requestFocus();
            return 1;
        }
        return 0;
    }


    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fill_emergency_contact;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other result, such as a cancelled picker, leaves the country as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 1112) {
            // The picker sends the country as a JSON string in the "country" extra, which Gson
            // decodes into a Country.
            Country country = new Gson().fromJson(data.getStringExtra("country"), Country.class);
            updateCountryCode(country);
        }
    }

    private void updatePhoneCountryInfo(Country country, ImageView imgCountryFlag, TextView countryCode) {
        // A flag id of 0 means no flag resource was found for the ISO code, so the image is
        // cleared rather than left showing the previous flag.
        int countryFlagResId = Utility.getCountryFlag(getContext(), country.iso);
        String dial = country.dial;
        if (countryFlagResId != 0) {
            imgCountryFlag.setImageResource(countryFlagResId);
        } else {
            imgCountryFlag.setImageBitmap(null);
        }
        // The dial code is shown with a leading plus, so "44" becomes "+44".
        countryCode.setText("+" + dial);
    }

    public void updateCountryCode(Country country) {
        // Unlike the fallback during setup, a picked country is also saved into the contact before
        // the display is refreshed.
        emergencyContact.setPhoneCountry(country.id);
        updatePhoneCountryInfo(country, imgECountryFlag, lblECountryCode);
    }
}
