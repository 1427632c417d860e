/*
 * Event carrying one SymptomInfo.SymptomInfoType value in a public field; null is accepted, since
 * the constructor stores its argument unchecked.
 */
package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.SymptomInfo;

public class PreselectConsultMedicalServiceEvent {
    public SymptomInfo.SymptomInfoType preselectedSymptom;

    public PreselectConsultMedicalServiceEvent(SymptomInfo.SymptomInfoType preselectedSymptom) {
        this.preselectedSymptom = preselectedSymptom;
    }
}
