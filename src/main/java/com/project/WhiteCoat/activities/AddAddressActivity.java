/*
 * Carries an optional AddressInfo from the caller through the intent into AddAddressFragment,
 * shown as the first screen; a missing extra reaches the fragment as null.
 */
package com.project.WhiteCoat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.Fragment.address.AddAddressFragment;
import com.project.WhiteCoat.Parser.AddressInfo;

/**
 * Adds a delivery address, or edits the one given, with its map picker on the same stack.
 */
public class AddAddressActivity extends ScreenHostActivity {

    private static final String EXTRA_ADDRESS_INFO = "EXTRA_ADDRESS_INFO";

    /**
     * A null address adds a new one.
     */
    public static Intent getCallingIntent(Context context, AddressInfo addressInfo) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        // Leaving the extra out for null makes getSerializableExtra return null later, the same as
        // passing null.
        if (addressInfo != null) {
            intent.putExtra(EXTRA_ADDRESS_INFO, addressInfo);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read again on every onCreate, so a recreated activity rebuilds its fragment from the
        // same extra.
        AddressInfo addressInfo = (AddressInfo) getIntent().getSerializableExtra(EXTRA_ADDRESS_INFO);
        showFirstScreen(AddAddressFragment.newInstance(addressInfo));
    }
}
