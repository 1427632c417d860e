/*
 * Describes one photo by letter name, extension, display name and Uri, built either from a local
 * Uri or from a SpecialistReferralLetterPhoto; name is the only field that can change afterwards.
 */
package com.project.WhiteCoat.model;

import android.net.Uri;

import com.project.WhiteCoat.Parser.response.draft_booking.SpecialistReferralLetterPhoto;

public class PhotoModel {
    String letterName;
    String extension;
    String name;
    Uri path;

    /**
     * Leaves name null until setName is called.
     */
    public PhotoModel(String letterName, String extension, Uri path) {
        this.letterName = letterName;
        this.extension = extension;
        this.path = path;
    }

    public PhotoModel(SpecialistReferralLetterPhoto specialistReferralLetterPhoto) {
        letterName = specialistReferralLetterPhoto.getLetterName();
        // Always ".jpg" for photos built from a referral letter, whatever the URL holds.
        extension = ".jpg";
        name = specialistReferralLetterPhoto.getName();
        path = Uri.parse(specialistReferralLetterPhoto.getUrl());
    }

    public String getLetterName() {
        return letterName;
    }

    public String getExtension() {
        return extension;
    }

    public String getName() {
        return name;
    }

    public Uri getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }
}
