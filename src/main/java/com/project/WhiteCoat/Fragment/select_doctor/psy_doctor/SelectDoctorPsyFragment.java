/*
 * Screen for choosing a psychology-related doctor. It reuses SelectDoctorFragment and adds a
 * two-tab segment control. The selected tab index is kept in lastPosition. Each tab change writes
 * a specialisation id into both the shared selectModel and the SymptomContact listener, then asks
 * the presenter to reload doctors. When a doctor is picked, checkAllowSelectDoctor either opens a
 * booking screen, shows a referral-letter dialog, or lets the caller continue through the
 * OnCheckDoctorListener.
 */
package com.project.WhiteCoat.Fragment.select_doctor.psy_doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.SegmentControl;
import com.project.WhiteCoat.Dialog.DialogVeritcal2Button2;
import com.project.WhiteCoat.Fragment.psy_booking.PsyBookingFragment;
import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorContact;
import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorFragment;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.pre_consult.SymptomContact;

public class SelectDoctorPsyFragment extends SelectDoctorFragment implements SelectDoctorContact.View {

    /**
     * Filled from string resources each time onCreateView runs, before the parent creates the
     * view, because getString needs an attached context.
     */
    private static String TAB_TITLES[];

    @BindView(R.id.segment_control)
    SegmentControl segmentControl;

    /**
     * The tab index lives on the fragment instance, so it outlives view recreation. It is used
     * both to pick the specialisation id on load and to reselect the tab.
     */
    int lastPosition = 0;

    public static SelectDoctorPsyFragment newInstance(SymptomContact.SymptomListener symptomListener) {
        SelectDoctorPsyFragment fragment = new SelectDoctorPsyFragment();
        fragment.symptomListener = symptomListener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TAB_TITLES = new String[]{
                getString(R.string.psychologist2),
                getString(R.string.psychiatrist)
        };
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The presenter is disposed before the parent tears down the view.
        mPresenter.dispose();
        super.onDestroyView();
    }

    @Override
    protected void onLoadData() {
        // Index 0 maps to "3" and any other index to "2". After the second tab was chosen,
        // lastPosition is 1, so the load uses "2".
        this.selectModel.setSpecialisationId(this.lastPosition == 0 ? "3" : "2");
        super.onLoadData();
    }

    @Override
    protected void onUISetup() {
        setToolbarTitle(getString(R.string.make_your_selection));

        this.segmentControl.setRedUI(false);
        this.segmentControl.setTitles(TAB_TITLES);
        // Each tab change updates the listener and the model with the same id, then forces a
        // reload with the loading indicator shown.
        this.segmentControl.setSegmentControlListener((position, title) -> {
            SelectDoctorPsyFragment.this.lastPosition = position;

            if (position == 0) {
                SelectDoctorPsyFragment.this.symptomListener.setSpecialisationPsyId("3");
                SelectDoctorPsyFragment.this.selectModel.setSpecialisationId("3");
            } else {
                SelectDoctorPsyFragment.this.symptomListener.setSpecialisationPsyId("2");
                SelectDoctorPsyFragment.this.selectModel.setSpecialisationId("2");
            }

            SelectDoctorPsyFragment.this.mPresenter.onLoadDoctor(true);
        });
        super.onUISetup();

        // Runs after the parent setup so the restored tab is applied to a fully prepared control.
        this.segmentControl.selectSegmentAtPosition(this.lastPosition, false);
    }

    @Override
    public String getSpecialisationId() {
        return this.selectModel.getSpecialisationId();
    }

    @Override
    public void checkAllowSelectDoctor(com.project.WhiteCoat.Parser.response.data.DoctorInfo info, boolean isBookingShow, OnCheckDoctorListener onNext) {
        // Only specialisation "2" can divert the flow. With the booking flag set and a doctor
        // whose isUtiliseWCAppt is false, the booking screen is pushed and onNext is never called.
        if (this.selectModel.getSpecialisationId().equals("2") && isBookingShow && !info.isUtiliseWCAppt()) {
            this.symptomListener.updatePageChanged(false);
            pushFragment(PsyBookingFragment.newInstance(this.symptomListener.getDraftBookingInfo().getBookingId(), info.getId()), Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
        } else if (selectModel.getSpecialisationId().equals("2")
                && symptomListener.getConsultProfile().profileTypeId == 1
                && symptomListener.getPhotos().size() == 0) {
            // Shown for specialisation "2" when the consult profile type is 1 and no photos are
            // attached.
            DialogVeritcal2Button2.DialogBuilder dialogBuilder = new DialogVeritcal2Button2.DialogBuilder(getActivity());
            dialogBuilder.setTitle(getString(R.string.your_corporate_entitlements));
            dialogBuilder.setContent(getString(R.string.please_note_that_if_you_));
            dialogBuilder.setTopButton(getString(R.string.upload_a_referral_letter));
            dialogBuilder.setBottomButton(getString(R.string.preceed_withou_a_referral_letter));
            dialogBuilder.setDialogListener(new DialogVeritcal2Button2.OnDialogListener() {
                @Override
                public void onTopClick() {
                    // Two back presses step back two screens. The selection is dropped without
                    // calling onNext.
                    symptomListener.onBackPressed();
                    symptomListener.onBackPressed();
                }

                @Override
                public void onBottomClick() {
                    onNext.onNext();
                }
            });
            dialogBuilder.show();
        } else {
            // Every other case, including specialisation "3", continues straight away.
            onNext.onNext();
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_select_doctor_psy;
    }
}
