/*
 * Runs the pre-consult questionnaire as a stack of fragments. onCreate picks the page order for
 * the consult type and shows the first page; each page then calls onGoNextPage, or onCreateBooking
 * to book. For every page the activity records its fragment and the back stack position at which
 * it was pushed, so back presses and returns to the doctor page can pop to exactly that point.
 * Pages read and write their answers through the SymptomListener methods into one
 * SymptomPresenter, which also makes the booking and reports back through onLoading and
 * onCompleted. pendingBookingCode tells the bus event handlers whether a consult booked now is
 * running, in which case they leave messages to MainActivity.
 */
package com.project.WhiteCoat.activities.pre_consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel2;
import com.project.WhiteCoat.Fragment.fill_emergency_contact.FillEmergencyContact;
import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorFactory;
import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorFragment;
import com.project.WhiteCoat.Fragment.select_doctor_indo.SelectDoctorIndoFragment;
import com.project.WhiteCoat.Fragment.select_drug_allergies.SelectDrugAllergies;
import com.project.WhiteCoat.Fragment.select_medication.SelectMedication;
import com.project.WhiteCoat.Fragment.select_profile.SelectProfile;
import com.project.WhiteCoat.Fragment.select_symptoms.SelectSymptoms;
import com.project.WhiteCoat.Fragment.select_symptoms_pae.SelectSymptomsPae;
import com.project.WhiteCoat.Fragment.select_symptoms_photo.SelectSymptomsPhoto;
import com.project.WhiteCoat.Fragment.select_time_slot.SelectTimeSlot;
import com.project.WhiteCoat.Fragment.upload_specialist_photo.SelectReferralLetter;
import com.project.WhiteCoat.Parser.DraftBookingInfo;
import com.project.WhiteCoat.Parser.MedicationUsagePeriodInfo;
import com.project.WhiteCoat.Parser.ParserHelper;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.SymptomInfo;
import com.project.WhiteCoat.Parser.request.UpdateBooking.AppointmentRequest;
import com.project.WhiteCoat.Parser.request.UpdateBooking.EmergencyContact;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Parser.response.specialist.Specialisation;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.activities.ScreenHostActivity;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.eventbus.event.DoctorOutOfWork;
import com.project.WhiteCoat.eventbus.event.NoDoctorsDuringOperationHoursEvent;
import com.project.WhiteCoat.eventbus.event.ProfileValidate;
import com.project.WhiteCoat.eventbus.event.PsyOutOfWork;
import com.project.WhiteCoat.interface_model.OnBaseActivityImpl;
import com.project.WhiteCoat.interface_model.OnPhotoListener;
import com.project.WhiteCoat.model.PhotoModel;
import com.project.WhiteCoat.model.SymptomModel;
import com.project.WhiteCoat.network.ErrorCode;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * The pre-consult questionnaire: one page after another on the container's stack, all sharing the
 * answers kept in a SymptomPresenter, ending in the booking request. The pages depend on the
 * consult type:
 * <ul>
 * <li>GP (1): profile, doctor (or the next available one), symptoms, photos, current medication,
 * drug allergies, whose consult button books.</li>
 * <li>Paediatrician (4): profile, symptoms, photos, referral letter, doctor; consulting the doctor
 * books, making an appointment goes on to the time slot, which books the appointment.</li>
 * <li>Psychologist (5): profile, referral letter, emergency contact, doctor, time slot, as for 4.</li>
 * </ul>
 * The profile page creates the draft booking that the later pages upload to. Once the booking is
 * made its outcome is left in ConsultUtilis and the screen returns RESULT_OK to MainActivity, which
 * opens the booking status for a consult started now.
 */
public class PreConsultActivity extends ScreenHostActivity implements SymptomContact.View,
        SymptomContact.SymptomListener, OnBaseActivityImpl {

    private static final String EXTRA_CONSULT_TYPE = "EXTRA_CONSULT_TYPE";
    private static final String EXTRA_PROFILE = "EXTRA_PROFILE";

    /**
     * Request code for the photos the pages ask for through OnBaseActivityImpl.
     */
    private static final int REQUEST_PAGE_PHOTO = 3000;

    /**
     * These are page identifiers, not positions: getPages sets their order. For consult type 5,
     * for example, PAGE_DOCTOR (1) sits at index 3.
     */
    static final int PAGE_PROFILE = 0;
    static final int PAGE_DOCTOR = 1;
    static final int PAGE_SYMPTOMS = 2;
    static final int PAGE_SYMPTOMS_PAE = 3;
    static final int PAGE_PHOTO = 4;
    static final int PAGE_MEDICATION = 5;
    static final int PAGE_DRUG_ALLERGIES = 6;
    static final int PAGE_REFERRAL_LETTER = 7;
    static final int PAGE_EMERGENCY_CONTACT = 8;
    static final int PAGE_TIME_SLOT = 9;

    private SymptomPresenter presenter;
    private SettingInfo settingInfo;
    private int consultType;
    /**
     * The page order for this consult type. The indexes of pageFragments, pageEntryIndexes and
     * currentPage all refer to positions in this list.
     */
    private List<Integer> pages;
    /**
     * The fragment shown for each page (null for pages not reached yet) and the index of its back
     * stack entry.
     */
    private Fragment[] pageFragments;
    private int[] pageEntryIndexes;
    /**
     * A position in pages, not a page identifier; it is -1 until the first page is shown.
     */
    private int currentPage = -1;

    /**
     * Set by a specialisation list page and read only by getSpecialisationId.
     */
    private Specialisation specialisation;
    /**
     * False while a screen pushed over a page (a doctor's profile, for instance) should give the
     * page back as it was; otherwise the page is built anew when that screen is closed.
     */
    private boolean pageInitAgain = true;
    /**
     * While true, a "no doctor available" message closes this screen once read.
     */
    private boolean finishThen = false;
    /**
     * 1 for a consult now, 2 for an appointment, 0 when no booking request is running.
     */
    private int pendingBookingCode = 0;

    public static Intent getCallingIntent(Context context, int consultType, ProfileInfo2 profileInfo) {
        Intent intent = new Intent(context, PreConsultActivity.class);
        intent.putExtra(EXTRA_CONSULT_TYPE, consultType);
        intent.putExtra(EXTRA_PROFILE, profileInfo);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra runs the GP flow (1).
        consultType = getIntent().getIntExtra(EXTRA_CONSULT_TYPE, 1);
        ProfileInfo2 profileInfo = (ProfileInfo2) getIntent().getSerializableExtra(EXTRA_PROFILE);
        if (profileInfo == null) {
            profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        }
        settingInfo = loadSettingInfo();
        // The activity closes before the presenter exists, and the return keeps the rest of
        // onCreate from using a null presenter.
        if (profileInfo == null || settingInfo == null) {
            finish();
            return;
        }

        presenter = new SymptomPresenter(profileInfo, settingInfo, consultType, this);
        pages = getPages(consultType);
        // Both arrays have one slot per page, so their indexes line up with pages.
        pageFragments = new Fragment[pages.size()];
        pageEntryIndexes = new int[pages.size()];

        setOnButtonRightClickListener(v -> onButtonRightClick());
        // The pages hold the presenter only in fields, so a restored stack would have lost it;
        // the flow starts again from the first page.
        removeAllFagment();
        showPage(0, Constants.TransitionType.NONE);
    }

    /**
     * The master data with the medication list attached, as MainActivity's settings have it.
     */
    private SettingInfo loadSettingInfo() {
        // The medication list is parsed from the stored result only when the master data does not
        // already carry it. A parse result that is not a Hashtable is replaced by an empty one, so
        // getMedicineInfos is never null afterwards.
        SettingInfo info = SharePreferenceData.getMasterData(this);
        if (info != null && info.getMedicineInfos() == null) {
            Object medications = new ParserHelper().parseMedicationList(SharePreferenceData.getResultData(this, "MEDICATION_INFO"));
            info.setMedicineInfos(medications instanceof Hashtable ? (Hashtable) medications : new Hashtable());
        }
        return info;
    }

    /**
     * Type 4 gives six pages and type 5 gives five; any other value, including 1, gives the GP
     * order.
     */
    static List<Integer> getPages(int consultType) {
        switch (consultType) {
            case 4:
                return Arrays.asList(PAGE_PROFILE, PAGE_SYMPTOMS_PAE, PAGE_PHOTO, PAGE_REFERRAL_LETTER,
                        PAGE_DOCTOR, PAGE_TIME_SLOT);
            case 5:
                return Arrays.asList(PAGE_PROFILE, PAGE_REFERRAL_LETTER, PAGE_EMERGENCY_CONTACT,
                        PAGE_DOCTOR, PAGE_TIME_SLOT);
            default:
                return Arrays.asList(PAGE_PROFILE, PAGE_DOCTOR, PAGE_SYMPTOMS, PAGE_PHOTO,
                        PAGE_MEDICATION, PAGE_DRUG_ALLERGIES);
        }
    }

    /**
     * Every call builds a new fragment; going back to a page through showPage never reuses the old
     * one.
     */
    private Fragment createPage(int page) {
        switch (page) {
            case PAGE_PROFILE:
                return SelectProfile.newInstance(this);
            case PAGE_DOCTOR:
                // Indonesian users get their own doctor page whatever the consult type.
                if (MasterDataUtils.getInstance().isIndonesianUser()) {
                    return SelectDoctorIndoFragment.newInstance(this);
                }
                return SelectDoctorFactory.getFragment(consultType, this);
            case PAGE_SYMPTOMS:
                return SelectSymptoms.newInstance(this);
            case PAGE_SYMPTOMS_PAE:
                return SelectSymptomsPae.newInstance(this);
            case PAGE_PHOTO:
                return SelectSymptomsPhoto.newInstance(this);
            case PAGE_MEDICATION:
                return SelectMedication.newInstance(this);
            case PAGE_DRUG_ALLERGIES:
                return SelectDrugAllergies.newInstance(this);
            case PAGE_REFERRAL_LETTER:
                return SelectReferralLetter.newInstance(this);
            case PAGE_EMERGENCY_CONTACT:
                return FillEmergencyContact.newInstance(this);
            case PAGE_TIME_SLOT:
            // An unknown page identifier also becomes the time slot page.
            default:
                SelectTimeSlot timeSlot = SelectTimeSlot.newInstance(this);
                // The date picker opens on the doctor's next available day.
                timeSlot.setCurrentDate(getDoctor());
                return timeSlot;
        }
    }

    /**
     * The back stack count is recorded before the push, so popping inclusively to that index
     * removes this page and everything above it.
     */
    private void showPage(int index, Constants.TransitionType transitionType) {
        Fragment fragment = createPage(pages.get(index));
        pageFragments[index] = fragment;
        pageEntryIndexes[index] = getSupportFragmentManager().getBackStackEntryCount();
        currentPage = index;
        // Resets the flag, so a screen pushed over the new page rebuilds the page when it closes
        // unless the page calls updatePageChanged(false).
        pageInitAgain = true;
        pushFragment(fragment, transitionType);
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(getFragmentContainerId());
    }

    /**
     * Compares by identity. Screens pushed over a page are not in the array and return false, and
     * null slots never match.
     */
    private boolean isPageFragment(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        for (Fragment page : pageFragments) {
            if (page == fragment) {
                return true;
            }
        }
        return false;
    }

    private int indexOfPage(int page) {
        return pages.indexOf(page);
    }

    // ---------------------------------------------------------------------------------------
    // Navigation
    // ---------------------------------------------------------------------------------------

    @Override
    public void onGoNextPage() {
        // The answers are tracked before moving on because they belong to the page being left.
        trackLeavingPage(pages.get(currentPage));
        int next = currentPage + 1;
        // In the GP flow there are six pages, so from index 5 (drug allergies) next is 6 and the
        // booking is created with code 1.
        if (next < pages.size()) {
            showPage(next, Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
        } else {
            // Past the last page there is nothing left to ask: the consult is booked.
            onCreateBooking(1);
        }
    }

    /**
     * A screen pushed over a page is closed first; then each press goes back one page, and the
     * first page closes the flow.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getCurrentFragment();
        // A page or screen that handles back itself gets the first chance to consume the press.
        if (current instanceof com.project.WhiteCoat.BackPressInterceptor
                && ((com.project.WhiteCoat.BackPressInterceptor) current).onBackPressedIntercept()) {
            return;
        }
        // The fragment on top is a screen pushed over a page: it is popped, and the page
        // underneath is rebuilt unless the page asked to be kept.
        if (current != null && !isPageFragment(current)) {
            super.onBackPressed();
            if (pageInitAgain) {
                reinitCurrentPage();
            }
            // Resets the flag for the next screen pushed over a page.
            pageInitAgain = true;
            return;
        }
        // On the first page (or before any page exists) back closes the whole flow without
        // popping.
        if (currentPage <= 0) {
            finish();
            return;
        }
        // Clearing the slot first stops isPageFragment from matching the fragment that is about to
        // be popped.
        pageFragments[currentPage] = null;
        currentPage--;
        super.onBackPressed();
    }

    /**
     * Builds the page on top again, so it reloads what the closed screen may have changed (a
     * profile added from the profile page, for instance).
     */
    private void reinitCurrentPage() {
        // Does nothing unless the fragment on top is the current page's own fragment.
        if (currentPage < 0 || currentPage >= pages.size()
                || getCurrentFragment() != pageFragments[currentPage]) {
            return;
        }
        // The pop is inclusive and removes the page itself. executePendingTransactions makes the
        // back stack count correct before showPage records the new entry index.
        popToFragment(pageEntryIndexes[currentPage], true);
        getSupportFragmentManager().executePendingTransactions();
        showPage(currentPage, Constants.TransitionType.NONE);
    }

    /**
     * Goes back to the doctor page (dropping the pages after it) and reloads its list.
     */
    private void backToDoctorPage() {
        // The index is -1 when this flow has no doctor page; it is above currentPage or null when
        // the page has not been reached.
        int doctorIndex = indexOfPage(PAGE_DOCTOR);
        if (doctorIndex < 0 || doctorIndex > currentPage || pageFragments[doctorIndex] == null) {
            return;
        }
        // The pop is not inclusive, so the doctor page stays and only the pages above it are
        // dropped.
        popToFragment(pageEntryIndexes[doctorIndex], false);
        getSupportFragmentManager().executePendingTransactions();
        // The slots after the doctor page are cleared so that those popped fragments are no longer
        // counted as pages.
        for (int i = doctorIndex + 1; i < pageFragments.length; i++) {
            pageFragments[i] = null;
        }
        currentPage = doctorIndex;
        Fragment doctorPage = pageFragments[doctorIndex];
        // Only the two doctor fragment types known here are refreshed; any other doctor page is
        // shown as it was.
        if (doctorPage instanceof SelectDoctorFragment) {
            ((SelectDoctorFragment) doctorPage).onRefreshDoctor();
        } else if (doctorPage instanceof SelectDoctorIndoFragment) {
            ((SelectDoctorIndoFragment) doctorPage).onRefreshDoctor();
        }
    }

    /**
     * The right button closes the flow (after asking), except on a specialist doctor list, where
     * it shows as a list icon and opens the filter.
     */
    private void onButtonRightClick() {
        Fragment current = getCurrentFragment();
        // Any consult type other than 1 is a specialist flow. On the GP doctor page the button
        // still offers to close.
        if (current instanceof SelectDoctorFragment && consultType != 1) {
            ((SelectDoctorFragment) current).onShowFilter();
            return;
        }
        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(this);
        builder.setTitle(getString(R.string.pre_consult_close_title));
        builder.setContent(getString(R.string.pre_consult_close_message));
        builder.setLeftButton(getString(R.string.cancel));
        builder.setRightButton(getString(R.string.pre_consult_leave));
        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                finish();
            }
        });
        builder.show();
    }

    // ---------------------------------------------------------------------------------------
    // Booking
    // ---------------------------------------------------------------------------------------

    @Override
    public void onCreateBooking(int bookingCode) {
        // Booking from the drug allergies page counts as leaving it, so its answers are tracked as
        // they are for the other pages.
        if (currentPage >= 0 && pages.get(currentPage) == PAGE_DRUG_ALLERGIES) {
            trackLeavingPage(PAGE_DRUG_ALLERGIES);
        }
        // Remembered so that onCompleted and the event handlers know which kind of booking is
        // running.
        pendingBookingCode = bookingCode;
        // The presenter reports back through onLoading and onCompleted.
        presenter.processCreateBooking();
    }

    @Override
    public void onLoading(boolean isShow) {
        toggleLoading(isShow);
    }

    /**
     * A consult started now always goes back to MainActivity, which shows the booking status or
     * the server's message. A failed appointment keeps the user on the time slot, where the
     * message is shown.
     */
    @Override
    public void onCompleted(StatusInfo statusInfo) {
        // The code is read and reset before the null check, so later events see that no booking is
        // running even when no outcome came back.
        int bookingCode = pendingBookingCode;
        pendingBookingCode = 0;
        if (statusInfo == null) {
            return;
        }
        // Any code other than 2 counts as a consult now. Code 1 with error 415 still closes the
        // screen, and MainActivity shows the message; code 2 with an error stays on the time slot.
        boolean consultDirect = bookingCode != 2;
        if (statusInfo.getErrorCode() == 0 || consultDirect) {
            // A successful appointment is saved with flag 0, so MainActivity does not open the
            // booking status screen for it.
            ConsultUtilis.getInstance().setStatusInfo(statusInfo, consultDirect ? 1 : 0);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    // ---------------------------------------------------------------------------------------
    // Messages
    // ---------------------------------------------------------------------------------------

    /**
     * 448 (the chosen doctor has gone away) sends the user back to the doctor list. Other failures
     * of a consult booked now are shown by MainActivity once this screen has handed the outcome
     * over, except 400, which never reaches onCompleted.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNetworkErrorEvent(CommonNetworkErrorEvent event) {
        // Clearing the code lets later messages show here. The dialog then returns the user to the
        // doctor list once it is read.
        if (event.code == ErrorCode.ERROR_UPDATE_BOOKING_DOCTOR_AWAY) {
            pendingBookingCode = 0;
            showMessage(getString(R.string.sorry), event.message, this::backToDoctorPage);
        } else if (pendingBookingCode == 1 && event.code != ErrorCode.BAD_REQUEST) {
            return;
        } else {
            // The code is cleared on 400 because onCompleted will not follow to reset it, and
            // leaving it set would keep suppressing later messages.
            if (event.code == ErrorCode.BAD_REQUEST) {
                pendingBookingCode = 0;
            }
            super.onCommonNetworkErrorEvent(event);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoDoctorsDuringOperationHoursEvent(NoDoctorsDuringOperationHoursEvent event) {
        showNoDoctorMessage(event.message);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoctorOutOfWork(DoctorOutOfWork event) {
        showNoDoctorMessage(getString(R.string.out_of_operation_hours_pattern, event.getMessageHour()));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPsyOutOfWork(PsyOutOfWork event) {
        showNoDoctorMessage(getString(R.string.out_of_operation_hours_pattern, event.getMessageHour()));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileValidate(ProfileValidate event) {
        // Profile validation messages are held back only while a consult booked now is running.
        if (pendingBookingCode != 1) {
            super.onProfileValidate(event);
        }
    }

    /**
     * For a consult booked now the refusal reaches MainActivity with the outcome, which shows it.
     */
    private void showNoDoctorMessage(String message) {
        if (pendingBookingCode == 1) {
            return;
        }
        // finishThen is captured when the message is shown, so a later setFinishThen does not
        // change what this dialog does once read.
        boolean finishAfter = finishThen;
        showMessage(getString(R.string.sorry), message, () -> {
            if (finishAfter) {
                finish();
            }
        });
    }

    private void showMessage(String title, String message, Runnable afterRead) {
        // Showing a dialog on an activity that is closing or destroyed is skipped, and afterRead
        // then never runs.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The dialog's listener runs afterRead when the user dismisses it.
        new DialogOK(this, title, message, false, false, v -> afterRead.run()).show();
    }

    // ---------------------------------------------------------------------------------------
    // Tracking
    // ---------------------------------------------------------------------------------------

    private void trackLeavingPage(int page) {
        // The consultation id is added only once a draft booking exists, which the profile page
        // creates.
        ProfileInfo2 profile = presenter.getProfileInfo();
        EventProperty property = new EventProperty()
                .put("Account Type", TrackingUtils.getAccountTypeValue(profile.isParent()))
                .put("Platform Type", "Online");
        DraftBookingInfo draft = presenter.getDraftBookingInfo();
        if (draft != null) {
            property.put("Consultation ID", draft.getBookingCode());
        }
        switch (page) {
            case PAGE_SYMPTOMS:
            case PAGE_SYMPTOMS_PAE: {
                List<String> symptoms = new ArrayList<>();
                // Only the titles of selected symptoms are sent, and an empty selection is
                // reported as skipped.
                for (SymptomModel model : presenter.getSymptomModels()) {
                    if (model != null && model.isSelected()) {
                        symptoms.add(model.getTitle());
                    }
                }
                property.put("Symptoms", TextUtils.join(", ", symptoms));
                property.put("Symptoms - Skip", symptoms.isEmpty());
                TrackingService.logAnalytics("012", property);
                break;
            }
            case PAGE_MEDICATION: {
                List<String> names = new ArrayList<>();
                List<String> dosages = new ArrayList<>();
                List<String> durations = new ArrayList<>();
                List<MedicineInfo> medicines = presenter.getMedicineResultList();
                // The medicine, dosage and period lists are matched by index, and a missing entry
                // gives an empty string. For example, two medicines with the dosages list ["1
                // tab"] give "1 tab, ".
                for (int i = 0; i < medicines.size(); i++) {
                    if (medicines.get(i) == null) {
                        continue;
                    }
                    names.add(medicines.get(i).getName());
                    List<String> dosageList = presenter.getDosageAmountList();
                    dosages.add(i < dosageList.size() && dosageList.get(i) != null ? dosageList.get(i) : "");
                    List<MedicationUsagePeriodInfo> periods = presenter.getMedicationPeriodResultList();
                    durations.add(i < periods.size() && periods.get(i) != null ? periods.get(i).getName() : "");
                }
                property.put("Current Medication - Name", TextUtils.join(", ", names));
                property.put("Current Medication - Dosage", TextUtils.join(", ", dosages));
                property.put("Current Medication - Duration", TextUtils.join(", ", durations));
                property.put("Current Medication - Skip", names.isEmpty());
                TrackingService.logAnalytics("014", property);
                break;
            }
            case PAGE_DRUG_ALLERGIES: {
                List<String> allergies = new ArrayList<>();
                List<String> reactions = new ArrayList<>();
                List<MedicineInfo> allergyList = presenter.getMedicineResultList2();
                List<MedicineInfo> reactionList = presenter.getMedicationReactionResultList();
                // Reactions are matched to allergies by index in the same way, and a missing
                // reaction gives an empty string.
                for (int i = 0; i < allergyList.size(); i++) {
                    if (allergyList.get(i) == null) {
                        continue;
                    }
                    allergies.add(allergyList.get(i).getName());
                    reactions.add(i < reactionList.size() && reactionList.get(i) != null ? reactionList.get(i).getName() : "");
                }
                property.put("Drug Allergies - Name", TextUtils.join(", ", allergies));
                property.put("Drug Allergies - Reaction", TextUtils.join(", ", reactions));
                property.put("G6PD", presenter.isSelectedG6PD());
                property.put("Pregnant", presenter.isSelectedPregnant());
                TrackingService.logAnalytics("015", property);
                break;
            }
            default:
                break;
        }
    }

    // ---------------------------------------------------------------------------------------
    // OnBaseActivityImpl
    // ---------------------------------------------------------------------------------------

    @Override
    public void openGallery(OnPhotoListener onPhotoListener) {
        // Every photo request from the pages uses REQUEST_PAGE_PHOTO, and the returned photo is
        // cast to Uri before it reaches the page's listener.
        openGallery((photo, what, requestCode, extra) -> onPhotoListener.onLoaded((Uri) photo), REQUEST_PAGE_PHOTO);
    }

    @Override
    public void takePicture(Constants.CameraFacing cameraFacing, OnPhotoListener onPhotoListener) {
        takePicture((photo, what, requestCode, extra) -> onPhotoListener.onLoaded((Uri) photo), REQUEST_PAGE_PHOTO, cameraFacing);
    }

    /**
     * visibility is a View visibility: GONE hides the right button whichever form it has.
     */
    @Override
    public void showButtonRight(int visibility) {
        // VISIBLE shows only the icon form and leaves the text form as it was; any other value is
        // applied to both forms.
        if (visibility == View.VISIBLE) {
            ivButtonRight.setVisibility(View.VISIBLE);
        } else {
            ivButtonRight.setVisibility(visibility);
            tvButtonRight.setVisibility(visibility);
        }
    }

    // ---------------------------------------------------------------------------------------
    // SymptomListener: the shared answers, kept in the presenter
    // ---------------------------------------------------------------------------------------

    @Override
    public ProfileInfo2 getProfile() {
        return presenter.getProfileInfo();
    }

    @Override
    public void setProfile(ProfileInfo2 profileInfo) {
        presenter.setProfileInfo(profileInfo);
    }

    @Override
    public boolean getPreganant() {
        return presenter.isSelectedPregnant();
    }

    @Override
    public void setPregnant(boolean isPregnant) {
        presenter.setPregnant(isPregnant);
    }

    @Override
    public boolean getG6PD() {
        return presenter.isSelectedG6PD();
    }

    @Override
    public void setG6PD(boolean isG6PD) {
        presenter.setG6PD(isG6PD);
    }

    @Override
    public List<MedicineInfo> getMedicineResultList() {
        return presenter.getMedicineResultList();
    }

    @Override
    public List<MedicationUsagePeriodInfo> getMedicationPeriodResultList() {
        return presenter.getMedicationPeriodResultList();
    }

    @Override
    public List<String> getDosageAmountList() {
        return presenter.getDosageAmountList();
    }

    @Override
    public List<MedicineInfo> getMedicineResultList2() {
        return presenter.getMedicineResultList2();
    }

    @Override
    public Hashtable getAllMedicineReaction() {
        return presenter.getAllMedicineReactionInfos();
    }

    @Override
    public List<MedicineInfo> getMedicationReactionResultList() {
        return presenter.getMedicationReactionResultList();
    }

    @Override
    public List<SymptomInfo> getSymptomsInfo() {
        return presenter.getSymptomInfos();
    }

    @Override
    public List<SymptomModel> getSymptomsModel() {
        return presenter.getSymptomModels();
    }

    @Override
    public List<Uri> getBitmapUrls() {
        return presenter.getBitmapsUri();
    }

    @Override
    public void setBitmapUril(Uri uri) {
        presenter.setBitmapsUri(uri);
    }

    @Override
    public void setBitmapUrils(List<Uri> urils) {
        presenter.setBitmapsUri(urils);
    }

    @Override
    public List<PhotoModel> getPhotos() {
        return presenter.getPhotoModels();
    }

    @Override
    public ConsultProfile getConsultProfile() {
        return presenter.getSelectedConsultProfile();
    }

    @Override
    public void setConsultProfile(ConsultProfile consultProfile) {
        presenter.setSelectedConsultProfile(consultProfile);
    }

    @Override
    public SettingInfo getSettingInfo() {
        // Loaded once in onCreate; pages never reach this before it is set, since onCreate
        // finishes when it is null.
        return settingInfo;
    }

    @Override
    public DoctorInfo getDoctor() {
        return presenter.getDoctorInfo();
    }

    @Override
    public void setDoctor(DoctorInfo doctor) {
        presenter.setDoctorInfo(doctor);
    }

    @Override
    public DraftBookingInfo getDraftBookingInfo() {
        return presenter.getDraftBookingInfo();
    }

    @Override
    public void updateDraftBookingInfo(DraftBookingInfo draftBookingInfo) {
        presenter.updateDraftBookingInfo(draftBookingInfo);
    }

    @Override
    public void updatePageChanged(boolean isPageInitAgain) {
        // Read by onBackPressed when a screen pushed over a page closes, and reset to true there
        // and in showPage.
        this.pageInitAgain = isPageInitAgain;
    }

    @Override
    public void setSymptomTimestamp(long symptomTimestamp) {
        presenter.setSymptomTimestamp(symptomTimestamp);
    }

    @Override
    public void setPhotoTimestamp(long photoTimestamp) {
        presenter.setPhotoTimestamp(photoTimestamp);
    }

    @Override
    public void setMedicationTimestamp(long medicationTimestamp) {
        presenter.setMedicationTimestamp(medicationTimestamp);
    }

    @Override
    public void setSpecialisationPsyId(String id) {
        presenter.setSpecialisationPsyId(id);
    }

    @Override
    public void setSpecialisation(Specialisation specialisation) {
        // Kept here rather than in the presenter, so it only affects getSpecialisationId.
        this.specialisation = specialisation;
    }

    @Override
    public void setFinishThen(boolean onFinishThen) {
        // Read when a no-doctor message is shown, not when it is dismissed.
        this.finishThen = onFinishThen;
    }

    @Override
    public void setAppointmentValue(AppointmentRequest appointment) {
        presenter.setAppointmentRequest(appointment);
    }

    @Override
    public EmergencyContact getEmergencyRequest() {
        return presenter.getEmergencyRequest();
    }

    /**
     * A specialisation picked on a specialisation list wins; otherwise the consult type decides
     * (see SymptomPresenter.getSpecialisationId).
     */
    @Override
    public String getSpecialisationId() {
        if (specialisation != null && !TextUtils.isEmpty(specialisation.getId())) {
            return specialisation.getId();
        }
        return presenter.getSpecialisationId();
    }

    @Override
    public int getConsultType() {
        return consultType;
    }
}
