/*
 * Chooses which select-doctor screen to show for a consult type and hands it the symptom listener.
 */
package com.project.WhiteCoat.Fragment.select_doctor;

import com.project.WhiteCoat.Fragment.select_doctor.gp_doctor.SelectDoctorGPFragment;
import com.project.WhiteCoat.Fragment.select_doctor.psy_doctor.SelectDoctorPsyFragment;
import com.project.WhiteCoat.activities.pre_consult.SymptomContact;

public class SelectDoctorFactory {

    /**
     * Returns the select-doctor fragment matching the given consult type.
     */
    public static SelectDoctorFragment getFragment(int consultType, SymptomContact.SymptomListener symptomListener) {
        // Only type 5 yields the Psy fragment; 4, 1 and every other value end up with the GP
        // fragment, so type 2 also gives GP.
        switch (consultType) {
            case 5:
                return SelectDoctorPsyFragment.newInstance(symptomListener);
            case 4:
                return SelectDoctorGPFragment.newInstance(symptomListener);
            case 1:
                return SelectDoctorGPFragment.newInstance(symptomListener);
            default:
                return SelectDoctorGPFragment.newInstance(symptomListener);
        }
    }
}
