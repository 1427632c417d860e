/*
 * Hosts the identity verification screens and gives them the profile and the photo flag through
 * getters; receivedDataFromIntent fills both from the launch intent inside super.onCreate, before
 * onCreate decides whether to go on. The flow ends in onComplete, which caches the updated
 * profile, posts it as a sticky event and closes with RESULT_OK; closing any other way leaves the
 * default result.
 */
package com.project.WhiteCoat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.Fragment.VerifyIdentificationFragment;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.activities.ScreenHostActivity;
import com.project.WhiteCoat.eventbus.ProfileInfoUpdatedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Identity verification before a consult: the name, NRIC and gender step, then the photos of the
 * identification document. The profile is updated by the photo step; the screen then returns
 * RESULT_OK.
 */
public class VerifyIdentificationActivity extends ScreenHostActivity {

    /**
     * The keys are private, so getCallingIntent is the only way to fill these extras.
     */
    private static final String EXTRA_PROFILE = "EXTRA_PROFILE";
    private static final String EXTRA_INVALID_PHOTO = "EXTRA_INVALID_PHOTO";

    private ProfileInfo2 profileInfo;
    private boolean invalidPhoto;

    /**
     * invalidPhoto is true when the stored document photos were rejected and must be taken again.
     */
    public static Intent getCallingIntent(Context context, ProfileInfo2 profileInfo, boolean invalidPhoto) {
        Intent intent = new Intent(context, VerifyIdentificationActivity.class);
        intent.putExtra(EXTRA_PROFILE, profileInfo);
        intent.putExtra(EXTRA_INVALID_PHOTO, invalidPhoto);
        return intent;
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {
        // Falls back to the cached profile when the extra is missing; if both are null, onCreate
        // closes the screen.
        profileInfo = (ProfileInfo2) intent.getSerializableExtra(EXTRA_PROFILE);
        if (profileInfo == null) {
            profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        }
        invalidPhoto = intent.getBooleanExtra(EXTRA_INVALID_PHOTO, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // receivedDataFromIntent has already run inside super.onCreate, so this check sees the
        // final value; without a profile the screen closes before any fragment is shown and
        // isParent is never reached.
        if (profileInfo == null) {
            finish();
            return;
        }
        setToolbarTitle(getString(R.string.id_verification));
        showFirstScreen(new VerifyIdentificationFragment());
    }

    /**
     * True when the profile being verified is the account holder's own, not a child's.
     */
    public boolean isParent() {
        return profileInfo.isParent();
    }

    public ProfileInfo2 getProfileInfo() {
        return profileInfo;
    }

    public boolean getInvalidPhoto() {
        return invalidPhoto;
    }

    /**
     * The profile as the server returned it after the update: it replaces the cached one, and
     * MainActivity is told through RESULT_OK.
     */
    public void onComplete(ProfileInfo2 updatedProfile) {
        // The cache is updated before the event is posted, so a subscriber that reads
        // MasterDataUtils already sees the new profile; postSticky keeps the last event for a
        // subscriber that registers later, as MainActivity is off the bus while this screen is
        // started.
        profileInfo = updatedProfile;
        MasterDataUtils.getInstance().setProfileInfo(updatedProfile);
        EventBus.getDefault().postSticky(new ProfileInfoUpdatedEvent(updatedProfile));
        setResult(Activity.RESULT_OK);
        finish();
    }
}
