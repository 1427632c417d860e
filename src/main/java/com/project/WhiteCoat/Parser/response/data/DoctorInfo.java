/*
 * Describes one doctor for display and booking: identity, photos, online and queue status, booking
 * flags, fees, and profile lists of awards, educations, certifications and languages. Its fields
 * are filled by Gson from JSON or set through the constructors and setters. Formatting helpers
 * turn each profile list into one display string by joining a name per entry, and toJson writes
 * the whole object back out with a default Gson. getEstimatedTimeText and getDoctorType return an
 * empty string in place of null, while the other getters return fields as stored.
 */
package com.project.WhiteCoat.Parser.response.data;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Utils.Utility;

import java.io.Serializable;
import java.util.List;

/**
 * Instances are Serializable and mutable: any field with a setter can be changed after parsing, so
 * every holder of a shared instance sees the last write.
 */
@SuppressWarnings({"ALL", "deprecation"})
public class DoctorInfo implements Serializable {
    // Public and without Gson annotations, so unlike the other fields it has no JSON key name of
    // its own. It is set through setTotalPage or by direct access, and a default Gson, as used in
    // toJson, still writes it out as totalPage.
    public int totalPage;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    // Primitive booleans and ints read as false or 0 when their keys are missing, so an absent
    // flag behaves as off.
    @SerializedName("online_status")
    @Expose
    private boolean onlineStatus;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("is_on_consult_appointment")
    @Expose
    private boolean isOnConsultAppointment;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    // May be null after parsing; getEstimatedTimeText hides that by returning an empty string.
    @SerializedName("estimated_time_text")
    @Expose
    private String estimatedTimeText;
    // These list fields stay null when their keys are missing. The join helpers below pass them to
    // Utility.isNotEmpty before reading them, while the plain getters return them as stored, null
    // included.
    @SerializedName("consult_fee")
    @Expose
    private List<ConsultFee> consultFee = null;
    @SerializedName("is_allow_booking")
    @Expose
    private boolean isAllowBooking;
    @SerializedName("next_available")
    @Expose
    private String nextAvailable;
    @SerializedName("est_no_of_patients")
    @Expose
    private int estNoOfPatients;
    @SerializedName("no_of_patient_in_queue")
    @Expose
    private int noOfPatientInQueue;
    @SerializedName("signature_photo")
    @Expose
    private String signaturePhoto;
    @SerializedName("time_waiting")
    @Expose
    private String timeWaiting;
    @SerializedName("no_time_of_visit")
    @Expose
    private int noTimeOfVisit;
    @SerializedName("professional")
    @Expose
    private String professional;
    @SerializedName("years_of_practice")
    @Expose
    private String yearsOfPractice;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("license_no")
    @Expose
    private String licenseNo;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("total_consulation")
    @Expose
    private int totalConsulation;
    @SerializedName("awards")
    @Expose
    private List<Awards> awards = null;
    @SerializedName("educations")
    @Expose
    private List<Education> educations = null;
    @SerializedName("certifications")
    @Expose
    private List<Certification> certifications = null;
    @SerializedName("languages")
    @Expose
    private List<Language> languages = null;
    @SerializedName("have_one_doctor")
    @Expose
    private boolean haveOneDoctor;

    @SerializedName("is_utilise_WCAppt")
    @Expose
    private boolean isUtiliseWCAppt;

    @SerializedName("doctor_type")
    @Expose
    private String doctorType;

    // Builds an instance carrying only an id; every other field keeps its Java default (null,
    // false or 0) until a setter runs.
    public DoctorInfo(String id) {
        this.id = id;
    }

    // Builds a minimal instance with identity and photo only, enough for getFullName and
    // getProfilePhoto; the lists and flags stay at their defaults.
    public DoctorInfo(String id, String firstName, String lastName, String profilePhoto) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.profilePhoto = profilePhoto;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public int getTotalConsulation() {
        return totalConsulation;
    }

    public String getProfessional() {
        return professional;
    }

    public String getYearsOfPractice() {
        return yearsOfPractice;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public int getNoTimeOfVisit() {
        return noTimeOfVisit;
    }

    public String getTimeWaiting() {
        return timeWaiting;
    }

    public List<Awards> getAwards() {
        return awards;
    }

    public List<Education> getEducations() {
        return educations;
    }

    public List<Certification> getCertifications() {
        return certifications;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public boolean isHaveOneDoctor() {
        return haveOneDoctor;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEstimatedTimeText() {
        // Null becomes an empty string so callers can display the value without a check; an empty
        // value from the JSON is returned as is.
        return estimatedTimeText == null ? "" : estimatedTimeText;
    }

    public List<ConsultFee> getConsultFee() {
        return consultFee;
    }

    public boolean isAllowBooking() {
        return isAllowBooking;
    }

    public String getNextAvailable() {
        return nextAvailable;
    }

    public int getEstNoOfPatients() {
        return estNoOfPatients;
    }

    public int getNoOfPatientInQueue() {
        return noOfPatientInQueue;
    }

    public int getTotalPage() {
        return totalPage;
    }

    // Joins the two names with one space, e.g. first name Ann and last name Lee give Ann Lee. Java
    // string concatenation writes a null name as the text null, so a doctor built with the id-only
    // constructor gives null null.
    public String getFullName() {
        return firstName + " " + lastName;
    }

    public String getSignaturePhoto() {
        return signaturePhoto;
    }

    public boolean isOnConsultAppointment() {
        return isOnConsultAppointment;
    }

    public String getTimezone() {
        return timezone;
    }

    // Serializes this instance with a fresh default Gson, which ignores @Expose and writes every
    // non-transient field, totalPage included. Any exception is printed and an empty string is
    // returned instead.
    public String toJson() {
        String toJson = "";
        try {
            Gson gson = new Gson();
            toJson = gson.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return toJson;
    }

    // Joins award names with a newline between entries and none at the end, e.g. names A, B, C
    // give A\nB\nC, and a single award gives its name alone. When Utility.isNotEmpty rejects the
    // list the result is an empty string. A null name is appended by StringBuffer as the text
    // null.
    public String getAwardValues() {
        String valueAward = "";
        if (Utility.isNotEmpty(awards)) {
            int awardLength = awards.size();
            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0; i < awardLength; i++) {
                // Writing the separator before every entry except the first keeps it only between
                // names.
                if (i != 0) {
                    stringBuffer.append("\n");
                }

                stringBuffer.append(awards.get(i).getName());
            }

            valueAward = stringBuffer.toString();
        }
        return valueAward;
    }

    // Same join as getAwardValues over certifications, one Certification.getName per line.
    public String getCertificateValues() {
        String valueCertificate = "";
        if (Utility.isNotEmpty(certifications)) {
            int certificationLength = certifications.size();
            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0; i < certificationLength; i++) {
                if (i != 0) {
                    stringBuffer.append("\n");
                }

                stringBuffer.append(certifications.get(i).getName());
            }

            valueCertificate = stringBuffer.toString();
        }
        return valueCertificate;
    }

    // Joins languages with the caller's separator instead of a newline, e.g. a separator of ", "
    // over English and Malay gives English, Malay. An empty list, or one rejected by
    // Utility.isNotEmpty, gives an empty string. A null separator is appended as the text null
    // between entries.
    public String getLanguagesSpokenValues(String languagesSpokenSeparator) {
        String valueLanguages = "";
        if (Utility.isNotEmpty(languages)) {
            int languageLength = languages.size();

            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0; i < languageLength; i++) {
                if (i != 0) {
                    stringBuffer.append(languagesSpokenSeparator);
                }

                stringBuffer.append(languages.get(i).getLanguage());
            }

            valueLanguages = stringBuffer.toString();
        }
        return valueLanguages;
    }

    // Same newline join over educations, using Education.getName for each entry.
    public String getEducationValues() {
        String valueEducation = "";
        if (Utility.isNotEmpty(educations)) {
            int educationLength = educations.size();
            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0; i < educationLength; i++) {
                if (i != 0) {
                    stringBuffer.append("\n");
                }

                stringBuffer.append(educations.get(i).getName());
            }

            valueEducation = stringBuffer.toString();
        }
        return valueEducation;
    }

    public String getDoctorType() {
        // Null becomes an empty string, so callers comparing the type never meet null.
        return doctorType == null ? "" : doctorType;
    }

    public boolean isUtiliseWCAppt() {
        return isUtiliseWCAppt;
    }

    // The setters below store the given value without checks, letting code fill an instance made
    // by a constructor or overwrite parsed values.
    public void setId(String id) {
        this.id = id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTotalConsulation(int totalConsulation) {
        this.totalConsulation = totalConsulation;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public void setYearsOfPractice(String yearsOfPractice) {
        this.yearsOfPractice = yearsOfPractice;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setNoTimeOfVisit(int noTimeOfVisit) {
        this.noTimeOfVisit = noTimeOfVisit;
    }

    public void setTimeWaiting(String timeWaiting) {
        this.timeWaiting = timeWaiting;
    }

    public void setAwards(List<Awards> awards) {
        this.awards = awards;
    }

    public void setEducations(List<Education> educations) {
        this.educations = educations;
    }

    public void setCertifications(List<Certification> certifications) {
        this.certifications = certifications;
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }

    public void setHaveOneDoctor(boolean haveOneDoctor) {
        this.haveOneDoctor = haveOneDoctor;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEstimatedTimeText(String estimatedTimeText) {
        this.estimatedTimeText = estimatedTimeText;
    }

    public void setSignaturePhoto(String signaturePhoto) {
        this.signaturePhoto = signaturePhoto;
    }

    public void setConsultFee(List<ConsultFee> consultFee) {
        this.consultFee = consultFee;
    }

    // Writes the isAllowBooking field read by isAllowBooking().
    public void setAllowBooking(boolean allowBooking) {
        isAllowBooking = allowBooking;
    }

    public void setNextAvailable(String nextAvailable) {
        this.nextAvailable = nextAvailable;
    }

    public void setEstNoOfPatients(int estNoOfPatients) {
        this.estNoOfPatients = estNoOfPatients;
    }

    public void setNoOfPatientInQueue(int noOfPatientInQueue) {
        this.noOfPatientInQueue = noOfPatientInQueue;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setOnConsultAppointment(boolean onConsultAppointment) {
        isOnConsultAppointment = onConsultAppointment;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    public void setUtiliseWCAppt(boolean utiliseWCAppt) {
        isUtiliseWCAppt = utiliseWCAppt;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
