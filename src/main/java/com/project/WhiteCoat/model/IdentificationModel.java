/*
 * Snapshot of a profile's identity-document photo paths and document type, plus two display flags.
 * Each of the three constructors sets the blue-view flag and then hands off to onSetup. onSetup
 * sets the child flag and copies the photo fields from ProfileInfo2 unless the model is for
 * sign-up, in which case they stay null. The object has no setters, so it is read-only after
 * construction.
 */
package com.project.WhiteCoat.model;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

public class IdentificationModel {
    boolean isBlueView;
    boolean isChild;
    String backIdentificationCardPhoto;
    String frontIdentificationCardPhoto;
    String backOfDrivingLicensePhoto;
    String frontOfDrivingLicensePhoto;
    String passportPhoto;
    String birthCertificatePhoto;
    String typeId;

    /**
     * Only constructor that takes the child flag directly: with isSignUp true, profileInfo2 is
     * never read, so it may be null here, unlike the other two constructors, which call
     * profileInfo2.isChild().
     */
    public IdentificationModel(ProfileInfo2 profileInfo2, boolean isBlueView, boolean isChild, boolean isSignUp) {
        this.isBlueView = isBlueView;
        onSetup(profileInfo2, isChild, isSignUp);
    }

    public IdentificationModel(ProfileInfo2 profileInfo2, boolean isBlueView, boolean isSignUp) {
        this.isBlueView = isBlueView;
        onSetup(profileInfo2, profileInfo2.isChild(), isSignUp);
    }

    public IdentificationModel(ProfileInfo2 profileInfo2, boolean isBlueView) {
        this.isBlueView = isBlueView;
        // Same as the three-argument form with isSignUp false, so every photo field is copied.
        onSetup(profileInfo2, profileInfo2.isChild(), false);
    }

    private void onSetup(ProfileInfo2 profileInfo2, boolean isChild, boolean isSignUp) {
        this.isChild = isChild;
        // On sign-up nothing is copied, so every photo getter and getTypeId return null.
        if (!isSignUp) {
            frontIdentificationCardPhoto = profileInfo2.getFrontIdentificationCardPhoto();
            backIdentificationCardPhoto = profileInfo2.getBackIdentificationCardPhoto();
            frontOfDrivingLicensePhoto = profileInfo2.getFrontOfDrivingLicensePhoto();
            backOfDrivingLicensePhoto = profileInfo2.getBackOfDrivingLicensePhoto();
            passportPhoto = profileInfo2.getPassportPhoto();
            birthCertificatePhoto = profileInfo2.getBirthCertificatePhoto();
            typeId = profileInfo2.getTypeId();
        }
    }

    public String getTypeId() {
        return typeId;
    }

    public String getFrontIdentificationCardPhoto() {
        return frontIdentificationCardPhoto;
    }

    public String getBackIdentificationCardPhoto() {
        return backIdentificationCardPhoto;
    }

    public String getFrontOfDrivingLicensePhoto() {
        return frontOfDrivingLicensePhoto;
    }

    public String getBackOfDrivingLicensePhoto() {
        return backOfDrivingLicensePhoto;
    }

    public boolean isChild() {
        return isChild;
    }

    public String getPassportPhoto() {
        return passportPhoto;
    }

    public String getBirthCertificatePhoto() {
        return birthCertificatePhoto;
    }

    public boolean isBlueView() {
        return isBlueView;
    }
}
