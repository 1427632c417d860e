/*
 * Screen for choosing a GP doctor: it reuses the shared doctor-selection screen from
 * SelectDoctorFragment and adds a button that skips picking a specific doctor. The shared
 * SymptomContact.SymptomListener drives the layout choice and receives the result. On click the
 * presenter checks doctor availability. A true result clears any chosen doctor and advances the
 * flow. A loading indicator and the listener's finish flag are set around the request.
 */
package com.project.WhiteCoat.Fragment.select_doctor.gp_doctor;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorFragment;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.pre_consult.SymptomContact;
import com.project.WhiteCoat.network.SubscriberImpl;

public class SelectDoctorGPFragment extends SelectDoctorFragment {

    @BindView(R.id.btn_see_the_next)
    PrimaryButton btnRandomDoctor;
    @BindView(R.id.ln_select_header)
    LinearLayout lnSelectDoctorHeader;

    /**
     * The listener is stored straight on the field and is used without null checks in onUISetup
     * and in the click handler, so it must be non-null.
     */
    public static SelectDoctorGPFragment newInstance(SymptomContact.SymptomListener symptomListener) {
        SelectDoctorGPFragment fragment = new SelectDoctorGPFragment();
        fragment.symptomListener = symptomListener;
        return fragment;
    }

    @Override
    protected void onUISetup() {
        // Both branches set the same title. For consult type 4 the header is hidden and the button
        // keeps its layout visibility. Every other type shows the button.
        if (symptomListener.getConsultType() == 4) {
            setToolbarTitle(getString(R.string.make_your_selection));
            lnSelectDoctorHeader.setVisibility(View.GONE);
        } else {
            btnRandomDoctor.setVisibility(View.VISIBLE);
            setToolbarTitle(getString(R.string.make_your_selection));
        }
        // The parent setup runs after these visibility changes.
        super.onUISetup();
    }

    @Override
    protected void onEventSetup() {
        super.onEventSetup();

        this.btnRandomDoctor.setOnClickListener(view -> {
            SelectDoctorGPFragment.this.onLoading(true);
            // The finish flag is raised before the request. It is lowered again when the check
            // returns true or fails. A false result leaves it raised.
            SelectDoctorGPFragment.this.symptomListener.setFinishThen(true);
            SelectDoctorGPFragment.this.mPresenter.checkDoctorWorking()
                    .subscribe(new SubscriberImpl<Boolean>() {
                        @Override
                        public void onNext(Boolean s) {
                            if (s) {
                                SelectDoctorGPFragment.this.symptomListener.setFinishThen(false);
                                // Clearing the doctor before onGoNextPage means the next page sees
                                // no doctor selected.
                                SelectDoctorGPFragment.this.symptomListener.setDoctor(null);
                                SelectDoctorGPFragment.this.symptomListener.onGoNextPage();
                            }
                            super.onNext(s);
                            // Loading is cleared whether or not the check returned true, so a
                            // false result only ends the spinner and stays on this screen.
                            SelectDoctorGPFragment.this.onLoading(false);
                        }

                        @Override
                        public void onError(Throwable ex) {
                            super.onError(ex);
                            SelectDoctorGPFragment.this.symptomListener.setFinishThen(false);
                            SelectDoctorGPFragment.this.onLoading(false);
                        }
                    });
        });
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.select_doctor_fragment;
    }
}
