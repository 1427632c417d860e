/*
 * Hosts one profile flow. onCreate reads the extras built by getCallingIntent and shows either the
 * profile-type picker (adding) or the profile list (browsing or removing) as the first screen. The
 * consult type is read separately in receivedDataFromIntent into a field that onCreate passes on
 * and getConsultType returns.
 */
package com.project.WhiteCoat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.Fragment.SelectProfileFragment;
import com.project.WhiteCoat.Fragment.SelectProfileTypeFragment;
import com.project.WhiteCoat.activities.ScreenHostActivity;

/**
 * The consult profiles (corporate, insurance, subscription) of the account or of a child: listing,
 * removing and adding them. Opened to add a profile it starts on the profile types and, once one is
 * added, closes with RESULT_OK.
 */
public class SelectProfileActivity extends ScreenHostActivity {

    /**
     * These extra keys are shared by getCallingIntent and the reads in onCreate and
     * receivedDataFromIntent; renaming one in only one place makes the read fall back to its
     * default.
     */
    private static final String EXTRA_IS_BLUE_UI = "EXTRA_IS_BLUE_UI";
    private static final String EXTRA_IS_REMOVING_PROFILES = "EXTRA_IS_REMOVING_PROFILES";
    private static final String EXTRA_IS_ADDING_PROFILE = "EXTRA_IS_ADDING_PROFILE";
    private static final String EXTRA_CHILD_ID = "EXTRA_CHILD_ID";
    private static final String EXTRA_CONSULT_TYPE = "EXTRA_CONSULT_TYPE";
    private static final String EXTRA_PROFILE_TYPE = "EXTRA_PROFILE_TYPE";

    /**
     * Holds 1 until receivedDataFromIntent reads the extra, and stays 1 when the intent carries no
     * consult type.
     */
    private int consultType = 1;

    /**
     * childId is null for the account holder's own profiles. consultType is the consult the new
     * profile is added for.
     */
    public static Intent getCallingIntent(Context context, boolean isBlueUI, boolean isRemovingProfiles,
                                          boolean isAddingProfile, String childId, int consultType, int profileType) {
        // All six values are put as extras every time; in onCreate the adding flag takes priority
        // over the removing flag.
        Intent intent = new Intent(context, SelectProfileActivity.class);
        intent.putExtra(EXTRA_IS_BLUE_UI, isBlueUI);
        intent.putExtra(EXTRA_IS_REMOVING_PROFILES, isRemovingProfiles);
        intent.putExtra(EXTRA_IS_ADDING_PROFILE, isAddingProfile);
        intent.putExtra(EXTRA_CHILD_ID, childId);
        intent.putExtra(EXTRA_CONSULT_TYPE, consultType);
        intent.putExtra(EXTRA_PROFILE_TYPE, profileType);
        return intent;
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {
        consultType = intent.getIntExtra(EXTRA_CONSULT_TYPE, 1);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.text_profile));

        Intent intent = getIntent();
        // Absent extras default to false, a null child (the account holder) and profile type 0.
        boolean isBlueUI = intent.getBooleanExtra(EXTRA_IS_BLUE_UI, false);
        String childId = intent.getStringExtra(EXTRA_CHILD_ID);
        int profileType = intent.getIntExtra(EXTRA_PROFILE_TYPE, 0);
        // When adding is set, the removing flag is never read.
        if (intent.getBooleanExtra(EXTRA_IS_ADDING_PROFILE, false)) {
            // true: the confirmation step finishes this screen with RESULT_OK once the profile is
            // added.
            showFirstScreen(SelectProfileTypeFragment.newInstance(isBlueUI, true, childId, consultType, profileType));
        } else {
            showFirstScreen(SelectProfileFragment.newInstance(isBlueUI,
                    intent.getBooleanExtra(EXTRA_IS_REMOVING_PROFILES, false), childId, consultType, profileType));
        }
    }

    /**
     * Returns the consult type read from the intent, or 1 if none was read.
     */
    public int getConsultType() {
        return consultType;
    }
}
