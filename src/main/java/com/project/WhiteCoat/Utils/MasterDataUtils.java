/*
 * Keeps the signed-in member's profile and the app settings for the whole process, and answers
 * country questions from the profile. The profile sits in a static field and is also stored in
 * SharedPreferences as JSON, so getProfileInfo can rebuild it after a process restart. Settings
 * are held only in memory. Country checks compare the profile's country id with 106.
 */
package com.project.WhiteCoat.Utils;

import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

public class MasterDataUtils {
    private static ProfileInfo2 profileInfo;
    SettingInfo settingInfo;
    private static volatile MasterDataUtils masterDataUtils;

    public static MasterDataUtils getInstance() {
        if (masterDataUtils == null) {
            synchronized (MasterDataUtils.class) {
                if (masterDataUtils == null) {
                    masterDataUtils = new MasterDataUtils();
                }
            }
        }
        return masterDataUtils;
    }

    public void setProfileInfo(ProfileInfo2 profileInfo2) {

        // A null profile is ignored, so the previous one stays in memory and in storage.
        if (profileInfo2 == null)
            return;

        MasterDataUtils.profileInfo = profileInfo2;
        // Store info on SharedData
        SharePreferenceData.putString("shared_profile_info", GsonUtils.getInstance().getParser().toJson(profileInfo2));
        SharePreferenceData.putString("member_id", profileInfo2.getMemberId());
    }

    /**
     * Returns the cached profile if there is one. If not, it decodes the stored JSON once and
     * caches the result. It returns null when nothing was stored.
     */
    public ProfileInfo2 getProfileInfo() {
        if (profileInfo == null) {
            String profileInfoJson = SharePreferenceData.getString("shared_profile_info");
            if (Utility.isNotEmpty(profileInfoJson)) {
                return MasterDataUtils.profileInfo = GsonUtils.getInstance().getParser().fromJson(profileInfoJson, ProfileInfo2.class);
            } else {
                return profileInfo;
            }
        } else {
            return profileInfo;
        }


    }

    public void setSettingInfo(SettingInfo settingInfo) {
        this.settingInfo = settingInfo;
    }

    public SettingInfo getSettingInfo() {
        return settingInfo;
    }


    /**
     * True when the signed-in member has to pay for a consultation (see
     * Utility.isPaymentNeededForConsultation); also true with no profile.
     */
    public boolean getPaymentModeStatus() {
        return Utility.isPaymentNeededForConsultation(getProfileInfo(), false);
    }

    public boolean isIndonesianUser() {
        // When the cache is empty, the profile is loaded from storage; with no profile at all, the
        // result is false.
        ProfileInfo2 profileInfo2 = MasterDataUtils.profileInfo;
        if (profileInfo2 == null) {
            profileInfo2 = getProfileInfo();
            if (profileInfo2 == null)
                return false;
            else {
                return profileInfo2.getCountryId() == 106;
            }
        } else {
            return profileInfo2.getCountryId() == 106;
        }
    }

    public boolean isSingaporean() {
        // Reads only the cached static profile, not storage; when nothing is cached, the result is
        // true.
        ProfileInfo2 profileInfo2 = MasterDataUtils.profileInfo;
        if (profileInfo2 == null)
            return true;
        else {
            return profileInfo2.getCountryId() != 106;
        }
    }
}
