/*
 * Opens the invitation screen for one child. getCallingIntent stores the child id, and onCreate
 * passes it straight to a ParentInvitationFragment, which becomes the host's first screen; a
 * missing extra reaches the fragment as null.
 */
package com.project.WhiteCoat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.Fragment.family.ParentInvitationFragment;

/**
 * Shares a child's profile with another parent or guardian by email invitation.
 */
public class ShareChildActivity extends ScreenHostActivity {

    private static final String EXTRA_CHILD_ID = "EXTRA_CHILD_ID";

    public static Intent getCallingIntent(Context context, String childId) {
        Intent intent = new Intent(context, ShareChildActivity.class);
        intent.putExtra(EXTRA_CHILD_ID, childId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFirstScreen(ParentInvitationFragment.newInstance(getIntent().getStringExtra(EXTRA_CHILD_ID)));
    }
}
