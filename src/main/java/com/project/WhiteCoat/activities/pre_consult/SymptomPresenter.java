/*
 * Collects what the user enters across the pre-consult pages and turns it into one update-booking
 * request. The constructor builds the symptom lists, takes the medicine and reaction lookup tables
 * from the settings, fills the allergy and reaction lists from a parent profile, and copies the
 * G6PD and pregnancy flags. Pages then fill the shared lists in place through the getters or swap
 * values through the setters, and updateDraftBookingInfo loads photos and the emergency contact
 * from a saved draft. processCreateBooking reads all of this state, uses the builder methods to
 * turn each list into request items, sends the request through NetworkService and reports the
 * status to the view.
 */
package com.project.WhiteCoat.activities.pre_consult;

import android.net.Uri;
import android.text.TextUtils;

import com.project.WhiteCoat.Parser.DraftBookingInfo;
import com.project.WhiteCoat.Parser.MedicationUsagePeriodInfo;
import com.project.WhiteCoat.Parser.PaymentCorporateInfo;
import com.project.WhiteCoat.Parser.PaymentSubscription;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.SymptomInfo;
import com.project.WhiteCoat.Parser.SymptomPhoto;
import com.project.WhiteCoat.Parser.request.UpdateBooking.AllergiesRequest;
import com.project.WhiteCoat.Parser.request.UpdateBooking.AppointmentRequest;
import com.project.WhiteCoat.Parser.request.UpdateBooking.EmergencyContact;
import com.project.WhiteCoat.Parser.request.UpdateBooking.MedicationRequest;
import com.project.WhiteCoat.Parser.request.UpdateBooking.SymptomRequest;
import com.project.WhiteCoat.Parser.request.UpdateBooking.UpdateBookingRequest;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Parser.response.draft_booking.SpecialistReferralLetterPhoto;
import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.AnalyticUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.model.PhotoModel;
import com.project.WhiteCoat.model.SymptomModel;
import com.project.WhiteCoat.network.ErrorCode;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SymptomPresenter implements SymptomContact.Presenter {
    /**
     * Both tables come from settingInfo and are keyed by medicine name. initData adds profile
     * entries missing from them, so later lookups by those names succeed.
     */
    Hashtable allMedicineInfos2;
    Hashtable allMedicineReactionInfos;
    /**
     * Sent only when a page has set it; otherwise the request carries no appointment.
     */
    AppointmentRequest appointmentRequest;
    private SymptomContact.View mView;
    private ProfileInfo2 profileInfo;
    private SettingInfo settingInfo;
    /**
     * getMedicationResult reads this list together with medicationPeriodResultList and
     * dosageAmountList by index, so entry i of each of the three must describe the same
     * medication.
     */
    private List<MedicineInfo> medicineResultList = new ArrayList<>();
    private List<MedicationUsagePeriodInfo> medicationPeriodResultList = new ArrayList<>();
    private List<String> dosageAmountList = new ArrayList<>();
    /**
     * Holds allergies. initData keeps it position for position with medicationReactionResultList,
     * and both lists report 1-based positions as request indexes.
     */
    private List<MedicineInfo> medicineResultList2 = new ArrayList<>();
    private List<MedicineInfo> medicationReactionResultList = new ArrayList<>();
    private List<SymptomInfo> symptomInfos = new ArrayList<>();
    /**
     * Replaced in initData by the PAE or GP symptom set, chosen by consultType.
     */
    private List<SymptomModel> symptomModels = new ArrayList<>();
    private List<Uri> bitmapsUri = new ArrayList<>();
    private List<PhotoModel> photoModels = new ArrayList<>();

    /**
     * Copied from the profile in the constructor, then changed only through setG6PD and
     * setPregnant.
     */
    private boolean isSelectedG6PD, isSelectedPregnant;
    private ConsultProfile selectedConsultProfile;
    private DoctorInfo doctorInfo;
    private int consultType;

    private DraftBookingInfo draftBookingInfo;
    private EmergencyContact emergencyRequest;
    /**
     * Epoch milliseconds at which each page was last opened. Each stays 0 until
     * updatePageTimestamp or a setter runs.
     */
    private long symptomTimestamp, photoTimestamp, medicationTimestamp;
    /**
     * Returned as the specialisation id only for consultType 5.
     */
    private String specialisationPsyId = "3";

    /**
     * mView, settingInfo and consultType must be assigned before initData runs, because initData
     * reads all three. The profile must be non-null. Each construction logs the symptom analytics
     * event.
     */
    public SymptomPresenter(ProfileInfo2 profile, SettingInfo settingInfo, int consultType, SymptomContact.View mView) {
        this.profileInfo = profile;

        this.mView = mView;
        this.settingInfo = settingInfo;
        this.consultType = consultType;
        AnalyticUtils.getInstance().callingGoogleAnalytic(AnalyticUtils.ANALYTIC_SYMPTOM);
        initData();

        isSelectedG6PD = profile.isG6pd();
        isSelectedPregnant = profile.isPregnant();
    }

    /**
     * initData has already chosen the symptom set from the constructor's consultType, so a change
     * here affects the specialisation id and timestamps that are sent but does not rebuild
     * symptomModels.
     */
    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    /**
     * Runs once from the constructor. It creates one unselected SymptomInfo per enum value, picks
     * the symptom set, and for a parent profile seeds the allergy and reaction lists from the
     * saved profile.
     */
    private void initData() {
        for (SymptomInfo.SymptomInfoType symptomInfoType : SymptomInfo.SymptomInfoType.values()) {
            symptomInfos.add(new SymptomInfo(symptomInfoType.getIconResId(), symptomInfoType.getTitle(), false));
        }

        if (consultType == 4) {
            symptomModels = SymptomModel.getSymptomPAE(mView.getContext());
        } else {
            symptomModels = SymptomModel.getSymptomGP(mView.getContext());
        }

        allMedicineInfos2 = settingInfo.getMedicineInfos();
        allMedicineReactionInfos = settingInfo.getMedicationReactionHashtable();

        if (profileInfo.isParent()) {
            if (medicationReactionResultList == null || medicationReactionResultList.size() == 0) {
                if (profileInfo != null) {
                    // Only the reactions list is null-checked, yet the loop runs over the
                    // allergies count and indexes reactions with the same i. Allergies past the
                    // end of the reactions list get a null reaction, so both lists stay aligned.
                    if (profileInfo.getMedicationReactions() != null && profileInfo.getAllergies().size() > 0) {
                        for (int i = 0, allergies2Size = profileInfo.getAllergies().size(); i < allergies2Size; i++) {
                            // An allergy missing from the settings table uses the profile's own
                            // entry, which is also added to the table under its name.
                            MedicineInfo medicineInfo = (MedicineInfo) allMedicineInfos2.get(profileInfo.getAllergies().get(i).getName());
                            if (medicineInfo == null) {
                                medicineInfo = profileInfo.getAllergies().get(i);
                                allMedicineInfos2.put(medicineInfo.getName(), medicineInfo);
                                // Both lists start empty and i rises from 0, so adding at index i
                                // appends in order.
                                medicineResultList2.add(i, medicineInfo);
                            } else {
                                medicineResultList2.add(i, medicineInfo);
                            }
                            // Example: with 3 allergies and 1 saved reaction, index 0 gets the
                            // reaction and indices 1 and 2 get null, so both lists have size 3.
                            if (i >= profileInfo.getMedicationReactions().size()) {
                                medicationReactionResultList.add(i, null);
                                continue;
                            }
                            // Reactions use the same lookup: a name the reaction table does not
                            // know uses the profile's entry and adds it to the table.
                            MedicineInfo medicineInfo2 = (MedicineInfo) allMedicineReactionInfos.get(profileInfo.getMedicationReactions().get(i).getName());
                            if (medicineInfo2 == null) {
                                medicineInfo2 = profileInfo.getMedicationReactions().get(i);
                                allMedicineReactionInfos.put(medicineInfo2.getName(), medicineInfo2);
                                medicationReactionResultList.add(i, medicineInfo2);
                            } else {
                                medicationReactionResultList.add(i, medicineInfo2);
                            }
                        }
                    }
                }
            }
        }

        emergencyRequest = new EmergencyContact();
    }


    /**
     * Assembles every collected value into one UpdateBookingRequest and submits it. The view sees
     * loading while the call runs and gets onCompleted with the status unless one of two error
     * codes comes back.
     */
    public void processCreateBooking() {
        UpdateBookingRequest updateBookingRequest = new UpdateBookingRequest();

        // Without a draft, the request has no booking id or code.
        if (draftBookingInfo != null) {
            updateBookingRequest.setBookingId(draftBookingInfo.getBookingId());
            updateBookingRequest.setBookingCode(draftBookingInfo.getBookingCode());
        }

        PaymentSubscription subscription = profileInfo.getSubscription();
        PaymentCorporateInfo corporateInfo = profileInfo.getCorporate();

        // The account type is chosen in this order. Corporate requires a parent profile that has
        // corporate info. Subscription requires at least one consult left. Anything else is
        // individual. Example: a non-parent profile that has corporate info and a subscription
        // with 2 consults left is sent as subscription.
        if (corporateInfo != null && profileInfo.isParent()) {
            updateBookingRequest.setAccountId(corporateInfo.getId());
            updateBookingRequest.setAccountMemberId(corporateInfo.getCorporateMemberID());
            updateBookingRequest.setAccountType("corporate");
        } else if (subscription != null && subscription.getConsultLeft1() > 0) {
            updateBookingRequest.setAccountId(subscription.getId());
            updateBookingRequest.setAccountMemberId(subscription.getMemberId());
            updateBookingRequest.setAccountType("subscription");
        } else {
            updateBookingRequest.setAccountType("individual");
        }

        updateBookingRequest.setCardId("");
        // A child booking carries the child's profile id. A booking for oneself sends no child id.
        if (profileInfo.isChild()) {
            updateBookingRequest.setChildId(profileInfo.getId());
            updateBookingRequest.setBookingType("a_child");
        } else {
            updateBookingRequest.setBookingType("my_self");
        }
        // Each builder returns a new list that is empty when nothing is chosen, so these checks
        // pass and an empty list is set rather than left out.
        if (getMedicationResult() != null)
            updateBookingRequest.setMedications(getMedicationResult());

        if (getMedicationAllergyResult() != null)
            updateBookingRequest.setAllergies(getMedicationAllergyResult());

        if (getMedicationReaction() != null)
            updateBookingRequest.setMedicationReactions(getMedicationReaction());

        // Photo names are sent only when the draft has at least one symptom photo. Photos held
        // only in bitmapsUri are not included here.
        if (draftBookingInfo != null && draftBookingInfo.symptomPhotos != null && draftBookingInfo.symptomPhotos.size() > 0) {
            updateBookingRequest.setSymptomPhotos(getSymptomPhotos());
        }

        if (getSymptom() != null) {
            updateBookingRequest.setSymptoms(getSymptom());
        }

        updateBookingRequest.setG6pd(isSelectedG6PD);
        updateBookingRequest.setPregnant(isSelectedPregnant);

        if (selectedConsultProfile != null) {
            updateBookingRequest.setMemberCorporateId(selectedConsultProfile.id);
            updateBookingRequest.setProfileTypeId(selectedConsultProfile.profileTypeId);
        }

        if (appointmentRequest != null) {
            updateBookingRequest.setAppointment(appointmentRequest);
        }

        // Null for consult types other than 4 and 5.
        updateBookingRequest.setSpecialisationId(getSpecialisationId());

        // Page timestamps are sent only for consultType 1. A page never opened still sends its
        // timestamp of 0. The drug-allergy time is the moment of submission.
        if (consultType == 1) {
            updateBookingRequest.setTimeOfSymptom(Utility.getGMTTimeString(symptomTimestamp));
            updateBookingRequest.setTimeOfPhoto(Utility.getGMTTimeString(photoTimestamp));
            updateBookingRequest.setTimeOfMedication(Utility.getGMTTimeString(medicationTimestamp));
            updateBookingRequest.setTimeOfDrugAllergy(Utility.getGMTTimeString(System.currentTimeMillis()));
        }

        if (doctorInfo != null) {
            updateBookingRequest.setDoctorId(doctorInfo.getId());
        }

        if (emergencyRequest != null) {
            updateBookingRequest.setEmergencyContact(emergencyRequest);
        }

        // The location comes from values stored in shared preferences under these three keys.
        updateBookingRequest.setLocationAddress(SharePreferenceData.getString("local_address"));
        updateBookingRequest.setLocationPostalCode(SharePreferenceData.getString("local_postal_code"));
        updateBookingRequest.setLocationCountry(SharePreferenceData.getString("local_country"));
        // Loading is shown on subscribe and hidden when the call terminates or is unsubscribed, so
        // it is cleared on success, error and cancellation.
        NetworkService.updateBooking(updateBookingRequest)
                .doOnSubscribe(() -> mView.onLoading(true))
                .doOnTerminate(() -> mView.onLoading(false))
                .doOnUnsubscribe(() -> mView.onLoading(false))
                .subscribe(new SubscriberImpl<StatusInfo>() {
                    @Override
                    public void onNext(StatusInfo statusInfo) {
                        // Responses with the doctor-away or bad-request codes do not reach the
                        // view's onCompleted.
                        if (statusInfo.getErrorCode() != ErrorCode.ERROR_UPDATE_BOOKING_DOCTOR_AWAY && statusInfo.getErrorCode() != ErrorCode.BAD_REQUEST) {
                            mView.onCompleted(statusInfo);
                        }
                    }

                    // Errors go only to SubscriberImpl's handling, and the view gets no
                    // onCompleted call.
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }
                });
    }

    /**
     * Builds one request per non-null medicine, taking the usage period and dosage at the same
     * index and using "" when either is missing. Example: medicines [A, null, C], periods [p0],
     * dosages [d0, d1, d2] give A with p0 and d0, then C with "" and d2. d1 is dropped with the
     * null medicine.
     */
    public List<MedicationRequest> getMedicationResult() {
        List<MedicationRequest> list = new ArrayList<>();
        if (medicineResultList != null && medicineResultList.size() > 0) {
            int medicatonSize = medicineResultList.size();
            for (int i = 0; i < medicatonSize; i++) {
                if (medicineResultList.get(i) != null) {
                    MedicationRequest medicationRequest = new MedicationRequest();

                    if (medicineResultList.size() > i && medicineResultList.get(i) != null) {
                        medicationRequest.setId(medicineResultList.get(i).getId());
                    }

                    if (medicationPeriodResultList.size() > i && medicationPeriodResultList.get(i) != null) {
                        medicationRequest.setUsagePeriod(medicationPeriodResultList.get(i).getId());
                    } else {
                        medicationRequest.setUsagePeriod("");
                    }

                    if (dosageAmountList.size() > i && dosageAmountList.get(i) != null) {
                        medicationRequest.setAmountOfDosage(dosageAmountList.get(i));
                    } else {
                        medicationRequest.setAmountOfDosage("");
                    }
                    list.add(medicationRequest);
                }
            }
        }

        return list;
    }

    /**
     * A null entry or an empty id is skipped, but its position still counts, so the index is the
     * 1-based slot in the full list. Example: [null, X] sends X with index "2".
     */
    public List<AllergiesRequest> getMedicationAllergyResult() {
        List<AllergiesRequest> list = new ArrayList<>();
        if (medicineResultList2 != null && medicineResultList2.size() > 0) {
            int medicatonSize = medicineResultList2.size();
            for (int i = 0; i < medicatonSize; i++) {
                MedicineInfo medicineInfo = medicineResultList2.get(i);
                if (medicineInfo != null) {
                    if (!TextUtils.isEmpty(medicineInfo.getId())) {
                        AllergiesRequest allergiesRequest = new AllergiesRequest();
                        allergiesRequest.setId(medicineInfo.getId());
                        allergiesRequest.setIndex(String.valueOf(i + 1));
                        list.add(allergiesRequest);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Uses the same rules as the allergy builder. Because initData aligns the two lists, a
     * reaction's index matches the index of the allergy in the same slot.
     */
    public List<AllergiesRequest> getMedicationReaction() {
        List<AllergiesRequest> list = new ArrayList<>();
        if (medicationReactionResultList != null && medicationReactionResultList.size() > 0) {
            int medicatonSize = medicationReactionResultList.size();
            for (int i = 0; i < medicatonSize; i++) {
                MedicineInfo medicineInfo = medicationReactionResultList.get(i);
                if (medicineInfo != null) {
                    if (!TextUtils.isEmpty(medicineInfo.getId())) {
                        AllergiesRequest allergiesRequest = new AllergiesRequest();
                        allergiesRequest.setId(medicineInfo.getId());
                        allergiesRequest.setIndex(String.valueOf(i + 1));
                        list.add(allergiesRequest);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Sends only selected symptom models, each by title.
     */
    public List<SymptomRequest> getSymptom() {
        List<SymptomRequest> list = new ArrayList<>();
        if (symptomModels != null && symptomModels.size() > 0) {
            final int size = symptomModels.size();

            for (int i = 0; i < size; i++) {
                SymptomModel symptomModel = symptomModels.get(i);
                if (symptomModel != null) {
                    if (symptomModel.isSelected()) {
                        // A title like "A/B" is sent as separate symptoms
                        if (symptomModel.getTitle().contains("/")) {
                            // Example: "Cough / Sore throat" yields "Cough" and "Sore throat"
                            // after trimming. A title of only "/" splits into zero parts and adds
                            // nothing.
                            final String[] split = symptomModel.getTitle().split("/");
                            if (split.length > 0) {
                                for (String title : split) {
                                    SymptomRequest symptom = new SymptomRequest();
                                    symptom.setName(title.trim());
                                    list.add(symptom);
                                }
                            }
                        } else {
                            SymptomRequest symptom = new SymptomRequest();
                            symptom.setName(symptomModel.getTitle());
                            list.add(symptom);
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Sends each draft photo's name rather than its URL. Returns an empty list when there is no
     * draft or it has no photos.
     */
    public List<String> getSymptomPhotos() {
        List<String> urls = new ArrayList<>();

        if (draftBookingInfo != null) {
            if (draftBookingInfo.symptomPhotos != null) {
                for (SymptomPhoto photo : draftBookingInfo.symptomPhotos) {
                    urls.add(photo.name);
                }
            }
        }

        return urls;
    }

    /**
     * Stores the draft and loads its saved state into the presenter.
     */
    public void updateDraftBookingInfo(DraftBookingInfo draftBookingInfo) {
        this.draftBookingInfo = draftBookingInfo;

        if (draftBookingInfo != null) {
            // bitmapsUri is cleared and refilled only when the draft has photos, skipping those
            // with an empty URL. If the draft has no photos, the URIs already held are kept.
            if (Utility.isNotEmpty(draftBookingInfo.symptomPhotos)) {
                bitmapsUri.clear();

                for (SymptomPhoto photo : draftBookingInfo.symptomPhotos) {
                    if (Utility.isNotEmpty(photo.url)) {
                        bitmapsUri.add(Uri.parse(photo.url));
                    }
                }
            }

            // Referral-letter photos replace photoModels the same way: only when the draft has
            // some, and only those with a non-empty URL.
            if (Utility.isNotEmpty(draftBookingInfo.getSpecialistReferralLetterPhotos())) {
                photoModels.clear();


                for (SpecialistReferralLetterPhoto photo : draftBookingInfo.getSpecialistReferralLetterPhotos()) {
                    if (Utility.isNotEmpty(photo.getUrl())) {
                        photoModels.add(new PhotoModel(photo));
                    }
                }
            }
        }

        // Without an emergency contact in the draft, the one created in initData or set earlier
        // stays in place.
        if (draftBookingInfo != null && draftBookingInfo.getEmergencyResponse() != null) {
            this.emergencyRequest = draftBookingInfo.getEmergencyResponse();
        }
    }

    /**
     * Records when a page was opened, for the time fields sent with consultType 1. Example: on a
     * child profile, tab 1 becomes 0 and sets symptomTimestamp, and tab 0 becomes -1 and sets
     * nothing. Any index outside 0 to 2 after the shift is ignored.
     */
    public void updatePageTimestamp(int tabIndex) {
        // Child profiles shift the tab index by one
        if (profileInfo.isChild()) {
            tabIndex -= 1;
        }
        switch (tabIndex) {
            case 0:
                symptomTimestamp = System.currentTimeMillis();
                break;
            case 1:
                photoTimestamp = System.currentTimeMillis();
                break;
            case 2:
                medicationTimestamp = System.currentTimeMillis();
                break;
        }
    }

    public DraftBookingInfo getDraftBookingInfo() {
        return draftBookingInfo;
    }

    public ProfileInfo2 getProfileInfo() {
        return profileInfo;
    }

    public ConsultProfile getSelectedConsultProfile() {
        return selectedConsultProfile;
    }

    public boolean isSelectedG6PD() {
        return isSelectedG6PD;
    }

    public boolean isSelectedPregnant() {
        return isSelectedPregnant;
    }

    public List<MedicineInfo> getMedicineResultList() {
        return medicineResultList;
    }

    public List<MedicationUsagePeriodInfo> getMedicationPeriodResultList() {
        return medicationPeriodResultList;
    }

    public List<String> getDosageAmountList() {
        return dosageAmountList;
    }

    public List<MedicineInfo> getMedicineResultList2() {
        return medicineResultList2;
    }

    public List<MedicineInfo> getMedicationReactionResultList() {
        return medicationReactionResultList;
    }

    public List<SymptomInfo> getSymptomInfos() {
        return symptomInfos;
    }

    public List<SymptomModel> getSymptomModels() {
        return symptomModels;
    }

    public List<Uri> getBitmapsUri() {
        return bitmapsUri;
    }

    public void setSelectedConsultProfile(ConsultProfile selectedConsultProfile) {
        this.selectedConsultProfile = selectedConsultProfile;
    }

    public void setProfileInfo(ProfileInfo2 profileInfo) {
        this.profileInfo = profileInfo;
    }

    /**
     * Stores the caller's list itself, so later changes by either side are seen by both, and
     * updateDraftBookingInfo may clear it.
     */
    public void setBitmapsUri(List<Uri> bitmapsUri) {
        this.bitmapsUri = bitmapsUri;
    }

    /**
     * Appends one URI, creating the list first if it was set to null.
     */
    public void setBitmapsUri(Uri bitmapUri) {
        if (bitmapsUri == null) {
            bitmapsUri = new ArrayList<>();
        }

        bitmapsUri.add(bitmapUri);
    }

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(DoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public void setG6PD(boolean isSelectedG6PD) {
        this.isSelectedG6PD = isSelectedG6PD;
    }

    public void setPregnant(boolean isSelectedPregnant) {
        this.isSelectedPregnant = isSelectedPregnant;
    }

    public List<PhotoModel> getPhotoModels() {
        return photoModels;
    }

    public Hashtable getAllMedicineReactionInfos() {
        return allMedicineReactionInfos;
    }

    public void setAppointmentRequest(AppointmentRequest appointmentRequest) {
        this.appointmentRequest = appointmentRequest;
    }

    public void setSymptomTimestamp(long symptomTimestamp) {
        this.symptomTimestamp = symptomTimestamp;
    }

    public void setPhotoTimestamp(long photoTimestamp) {
        this.photoTimestamp = photoTimestamp;
    }

    public void setMedicationTimestamp(long medicationTimestamp) {
        this.medicationTimestamp = medicationTimestamp;
    }

    /**
     * consultType 4, which also picks the PAE symptom set, maps to "1". consultType 5 maps to
     * specialisationPsyId, "3" unless changed. Every other type sends no specialisation.
     */
    public String getSpecialisationId() {
        if (consultType == 4) {
            return "1";
        } else if (consultType == 5) {
            return specialisationPsyId;
        } else {
            return null;
        }
    }

    public EmergencyContact getEmergencyRequest() {
        return emergencyRequest;
    }

    public void setEmergencyRequest(EmergencyContact emergencyRequest) {
        this.emergencyRequest = emergencyRequest;
    }

    public void setSpecialisationPsyId(String specialisationPsyId) {
        this.specialisationPsyId = specialisationPsyId;
    }

    public String getSpecialisationPsyId() {
        return specialisationPsyId;
    }
}
