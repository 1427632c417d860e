/*
 * Carries a partner's branding and clinic details as parsed by Gson: two logo strings, a company
 * flag, clinic contact and registration text, and three logo flags keyed to medical certificates,
 * memos and referral letters.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PartnerCompany implements Serializable {
    @Expose
    @SerializedName("whitecoat_logo")
    public String whiteCoatLogo;
    @Expose
    @SerializedName("partner_logo")
    public String partnerLogo;
    @Expose
    @SerializedName("is_whitecoat")
    public boolean isWhiteCoat;
    @Expose
    @SerializedName("clinic_number")
    public String clinicNumber;
    @Expose
    @SerializedName("clinic_address")
    public String clinicAddress;
    @Expose
    @SerializedName("clinic_contact_no")
    public String clinicContactNo;
    @Expose
    @SerializedName("clinic_licence_no")
    public String clinicLicenceNo;
    @Expose
    @SerializedName("gst_registration_no")
    public String gstRegistrationNo;
    @Expose
    @SerializedName("wc_logo_medical_certification")
    public boolean showMCLogo;
    @Expose
    @SerializedName("wc_logo_memo")
    public boolean showMemoLogo;
    @Expose
    @SerializedName("wc_logo_referral_letter")
    public boolean showRLLogo;
}
