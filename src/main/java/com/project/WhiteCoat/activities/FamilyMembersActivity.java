/*
 * Picks the first screen from an optional action extra: ADD_FAMILY_MEMBER opens
 * AddFamilyMemberFragment, any other value or none opens the family list. The two getCallingIntent
 * overloads build the plain intent and the intent with an action.
 */
package com.project.WhiteCoat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.Fragment.family.AddFamilyMemberFragment;
import com.project.WhiteCoat.Fragment.family.FamilyInformationFragment;

/**
 * The family members of the account. Opened with ADD_FAMILY_MEMBER it shows only the adding of a
 * member.
 */
public class FamilyMembersActivity extends ScreenHostActivity {

    /**
     * Action: open straight on adding a family member.
     */
    public static final String ADD_FAMILY_MEMBER = "ADD_FAMILY_MEMBER";

    /**
     * Private, so the action can be set only through getCallingIntent(context, action).
     */
    private static final String EXTRA_ACTION = "EXTRA_ACTION";

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, FamilyMembersActivity.class);
    }

    public static Intent getCallingIntent(Context context, String action) {
        // Builds on the plain intent so both overloads target the same activity; a null action
        // reads back as null and opens the list.
        Intent intent = getCallingIntent(context);
        intent.putExtra(EXTRA_ACTION, action);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The add screen returns RESULT_OK itself once a member is added, which closes this
        // screen when it is the only one.
        if (ADD_FAMILY_MEMBER.equals(getIntent().getStringExtra(EXTRA_ACTION))) {
            showFirstScreen(new AddFamilyMemberFragment());
        } else {
            showFirstScreen(new FamilyInformationFragment());
        }
    }
}
