/*
 * Declares the contracts for the pre-consult symptom flow: a view that shows or hides loading,
 * receives the booking status result and supplies a Context; a presenter type with no methods; and
 * a listener through which the flow's pages move back and forth and read or replace the booking
 * state gathered so far. That state covers the profile, G6PD and pregnancy flags, medication,
 * allergy and reaction lists, symptoms, photos, doctor, draft booking, page timestamps,
 * specialisation, appointment and emergency contact. SymptomPresenter implements the presenter
 * type and calls all three view methods.
 */
package com.project.WhiteCoat.activities.pre_consult;

import android.content.Context;
import android.net.Uri;

import com.project.WhiteCoat.Parser.DraftBookingInfo;
import com.project.WhiteCoat.Parser.MedicationUsagePeriodInfo;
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
import com.project.WhiteCoat.model.PhotoModel;
import com.project.WhiteCoat.model.SymptomModel;

import java.util.Hashtable;
import java.util.List;

public interface SymptomContact {
    /**
     * SymptomPresenter calls getContext from its constructor to build the symptom list, so the
     * view must be able to supply a Context before the presenter is created.
     */
    interface View {
        void onLoading(boolean isShow);

        /**
         * SymptomPresenter calls this only when the update-booking response carries neither the
         * doctor-away error code nor the bad-request code.
         */
        void onCompleted(StatusInfo statusInfo);

        Context getContext();
    }

    interface Presenter {
    }

    /**
     * Pages share booking state through this listener instead of holding their own copies. The
     * timestamp, specialisation, appointment and draft setters feed values that SymptomPresenter
     * places into its update-booking request.
     */
    interface SymptomListener {
        void onGoNextPage();

        void onBackPressed();

        ProfileInfo2 getProfile();

        void setProfile(ProfileInfo2 profileInfo);

        boolean getPreganant();

        void setPregnant(boolean isPregnant);

        boolean getG6PD();

        void setG6PD(boolean isG6PD);

        List<MedicineInfo> getMedicineResultList();

        List<MedicationUsagePeriodInfo> getMedicationPeriodResultList();

        List<String> getDosageAmountList();

        List<MedicineInfo> getMedicineResultList2();

        Hashtable getAllMedicineReaction();

        List<MedicineInfo> getMedicationReactionResultList();

        List<SymptomInfo> getSymptomsInfo();

        List<SymptomModel> getSymptomsModel();

        List<Uri> getBitmapUrls();

        void setBitmapUril(Uri uri);

        void setBitmapUrils(List<Uri> urils);

        List<PhotoModel> getPhotos();

        ConsultProfile getConsultProfile();

        void setConsultProfile(ConsultProfile consultProfile);

        SettingInfo getSettingInfo();

        DoctorInfo getDoctor();

        void setDoctor(DoctorInfo doctor);
        DraftBookingInfo getDraftBookingInfo();

        void updateDraftBookingInfo(DraftBookingInfo draftBookingInfo);
        void updatePageChanged(boolean isPageInitAgain);

        void setSymptomTimestamp(long symptomTimestamp);
        void setPhotoTimestamp(long photoTimestamp);
        void setMedicationTimestamp(long medicationTimestamp);
        void setSpecialisationPsyId(String id);
        void setSpecialisation(Specialisation specialisation);

        void setFinishThen(boolean onFinishThen);

        void setAppointmentValue(AppointmentRequest appointment);
        EmergencyContact getEmergencyRequest();

        String getSpecialisationId();

        void onCreateBooking(int bookingCode);

        int getConsultType();
    }
}
