/*
 * Shows a dialog that collects a phone number and a country dial code, and hands both back to the
 * caller through PopupCallback. The constructor inflates the layout, fills in the number, wires
 * the clicks and shows a starting country from the master data held in shared preferences. Tapping
 * the phone area starts the country picker activity on the hosting activity. The chosen country
 * comes back later as a SelectedCountryEvent on the default EventBus, which the dialog receives
 * only while it is attached to a window.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.CountryPickerActivity;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DialogRequestPhoneno extends Dialog {
    private Context     context;
    private CustomEditView  txtPhone;
    private RelativeLayout closeLayout;
    private TextView lblResentOTP;
    private PopupCallback   popupCallback;
    private int     processID;
    /**
     * A value of -1 means no country was given. The constructor then displays the first
     * master-data country but leaves this field at -1, so a confirm made before any pick sends
     * "-1".
     */
    private int		phoneCountryId = -1;
    private TextView lblCountryCode;
    private ImageView imgCountryFlag;
    private ViewGroup phoneLayout;

    public DialogRequestPhoneno(Context context, PopupCallback popupCallback, int processID, String phoneno, int phoneCountryId)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_phone);
        this.context			= context;
        this.popupCallback		= popupCallback;
        this.processID			= processID;
        this.phoneCountryId		= phoneCountryId;

        txtPhone	= (CustomEditView) findViewById(R.id.txtPhone);
        // Concatenating with "" turns a null argument into the text "null" instead of throwing.
        txtPhone.setText(phoneno+"");

        closeLayout	= (RelativeLayout) findViewById(R.id.closeLayout);
        lblResentOTP= (TextView) findViewById(R.id.lblResentOTP);
        lblResentOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean hasError = false;
                String phone = txtPhone.getText().toString();
                // Only an exactly empty string is rejected, so whitespace-only input passes. On
                // error the dialog stays open, with the message and focus on the field.
                if(phone.equals("")){
                    txtPhone.setError(context.getResources().getString(R.string.enter_phone_number));
                    txtPhone.requestFocus();
                    hasError = true;
                }
                if (!hasError) {
                    // The result array is {country id as text, phone number}. The id is read from
                    // the outer field, so a country picked after construction is the one sent; for
                    // example, id 3 and "91234567" give {"3", "91234567"}.
                    popupCallback.callBackPopup(new String[] {DialogRequestPhoneno.this.phoneCountryId + "", txtPhone.getText().toString()}, processID, 0, null);
                    dismiss();
                }
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        phoneLayout = (ViewGroup) findViewById(R.id.phoneLayout);
        // The picker's result is not read here; it reaches this dialog only through
        // onSelectedCountryEvent.
        phoneLayout.setOnClickListener((view) -> {
            Intent intent = new Intent(getContext(), CountryPickerActivity.class);
            ((Activity)context).startActivityForResult(intent, MainActivity.SELECT_COUNTRY_REQUEST_CODE);
        });
        imgCountryFlag = (ImageView) findViewById(R.id.imgCountryFlag);
        lblCountryCode = (TextView) findViewById(R.id.lblCountryCode);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // If the given id is not in this list, nothing is updated and the flag and code keep their
        // layout defaults. With -1 and an empty list, get(0) throws.
        List<Country> countries = SharePreferenceData.getMasterData(getContext()).countries;
        if (phoneCountryId != -1) {
            for (Country country : countries) {
                if (country.id == phoneCountryId) {
                    updatePhoneCountryInfo(country);
                    break;
                }
            }
        }
        else
            updatePhoneCountryInfo(countries.get(0));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attach and detach, so country events reach the dialog only while
        // it is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering before the superclass call stops events from arriving during teardown.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onSelectedCountryEvent(SelectedCountryEvent event) {
        // The id is stored before the views are refreshed, so the next confirm sends the newly
        // picked country.
        phoneCountryId = event.country.id;
        updatePhoneCountryInfo(event.country);
    }

    private void updatePhoneCountryInfo(Country country) {
        int flagId = Utility.getCountryFlag(getContext(), country.iso);
        String dial = country.dial;
        // A flag id of 0 is treated as no flag, and the image is cleared instead of keeping the
        // previous country's flag.
        if (flagId != 0)
            imgCountryFlag.setImageResource(flagId);
        else
            imgCountryFlag.setImageBitmap(null);
        // For example, a dial value of "65" shows as "+65".
        lblCountryCode.setText("+" + dial);
    }
}
