/*
 * Holds app-wide settings (fees, links, contact strings, lookup lists and two hashtables) and
 * converts them to and from JSON with Gson. The constructor fills most of the private fields.
 * toJson writes every field under its Java name, and getInstance rebuilds an object from such a
 * string through the shared GsonUtils parser. The public flag and lists get values only through
 * deserialization or direct assignment.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.Gson;
import com.project.WhiteCoat.Utils.GsonUtils;

import java.util.Hashtable;
import java.util.List;

public class SettingInfo {
    /**
     * The constructor does not set expressEnabled, dosageUnit, medicationDurationUnit or
     * familyRelationships, so after construction they are false or null.
     */
    public boolean expressEnabled;
    public List<UnitData> dosageUnit;
    public List<UnitData> medicationDurationUnit;
    public List<FamilyRelationship> familyRelationships;

    private AppVersion appVersion;
    private EmergencyInfo emergencyInfo;
    private double deliveryFee;
    private double consultationFee;
    private double refillMedicationFee;
    private String privacypolicyUrl;
    private String faq;
    private String termOfUseUrl;
    private String hotline;
    private String aboutUrl;
    private String gstRegisterNo;
    private List<CountryInfo> countryInfos;
    private List<TimeSlotInfo> timeslotInfoList;
    private List<MedicationUsagePeriodInfo> medicationUsagePeriodInfos;
    private List<SymptomInfo> symptomInfos;
    /**
     * The raw Hashtables carry no key or value types, so callers must cast every entry they read.
     */
    private Hashtable medicationReactionHashtable;
    private Hashtable medicineInfoHashtable;

    public List<Country> countries;

    /**
     * Parameter order differs from field order: deliveryFee and refillMedicationFee come early and
     * consultationFee near the end, so swapping two doubles still compiles. medicineInfoHashtable
     * is not a parameter and stays null until setMedicineInfos is called.
     */
    public SettingInfo(AppVersion appVersion,
                       double deliveryFee,
                       double refillMedicationFee,
                       String Privacypolicy,
                       String termofuse,
                       String aboutUrl,
                       String faq,
                       List<MedicationUsagePeriodInfo> medicationUsagePeriodInfos,
                       List<CountryInfo> countryInfos,
                       Hashtable medicationreactionHashTable,
                       List<SymptomInfo> symptomInfos,
                       List<TimeSlotInfo> timeSlotInfoList,
                       EmergencyInfo emergencyInfo,
                       double consultationFee,
                       String hotline,
                       String gstRegistrationNo,
                       List<Country> countries) {
        this.appVersion = appVersion;
        this.emergencyInfo = emergencyInfo;
        this.privacypolicyUrl = Privacypolicy;
        this.consultationFee = consultationFee;
        this.gstRegisterNo = gstRegistrationNo;
        this.faq = faq;
        this.termOfUseUrl = termofuse;
        this.hotline = hotline;
        this.deliveryFee = deliveryFee;
        this.refillMedicationFee = refillMedicationFee;
        this.timeslotInfoList = timeSlotInfoList;
        this.medicationUsagePeriodInfos = medicationUsagePeriodInfos;
        this.countryInfos = countryInfos;
        this.medicationReactionHashtable = medicationreactionHashTable;
        this.symptomInfos = symptomInfos;
        this.aboutUrl = aboutUrl;
        this.countries=countries;
    }

    public String getGstRegisterNo() {
        return gstRegisterNo;
    }

    public String getFaq() {
        return faq;
    }

    public String getHotline() {
        return hotline;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public Hashtable getMedicationReactionHashtable() {
        return medicationReactionHashtable;
    }

    public Hashtable getMedicineInfos() {
        return medicineInfoHashtable;
    }

    public void setMedicineInfos(Hashtable hashtable) {
        this.medicineInfoHashtable = hashtable;
    }

    public List<TimeSlotInfo> getTimeslotInfoList() {
        return timeslotInfoList;
    }
    public EmergencyInfo getEmergencyInfo() {
        return emergencyInfo;
    }

    public AppVersion getAppVersion() {
        return appVersion;
    }

    public String getPrivacypolicyUrl() {
        return privacypolicyUrl;
    }

    public String getTermOfUseUrl() {
        return termOfUseUrl;
    }

    public List<MedicationUsagePeriodInfo> getMedicationUsagePeriodInfos() {
        return medicationUsagePeriodInfos;
    }

    public List<CountryInfo> getCountryInfos() {
        return countryInfos;
    }

    /**
     * Uses a fresh default Gson rather than the GsonUtils parser that getInstance uses, so a
     * setting on one side does not reach the other. JSON keys are the field names, so renaming a
     * field changes the output and older strings stop mapping to it. On any exception it prints
     * the stack trace and returns an empty string.
     */
    public String toJson() {
        try {
            return new Gson().toJson(this);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return  "";
        }
    }
    /**
     * Returns null when parsing throws and logs nothing, so callers must null-check the result.
     */
    public static SettingInfo getInstance(String settingInfo) {
        try {
            return GsonUtils.getInstance().getParser().fromJson(settingInfo, SettingInfo.class);
        } catch (Exception ignored) {
            return null;
        }
    }

}
