/*
 * Models a selectable symptom in two parts. An enum of ten fixed kinds pairs each kind with a
 * drawable and an English title. A mutable item holds a photo id, a name and a selected flag. The
 * item does not refer to the enum; the two connect only when a caller copies getIconResId and
 * getTitle into it.
 */
package com.project.WhiteCoat.Parser;

import com.project.WhiteCoat.R;

import java.io.Serializable;

public class SymptomInfo implements Serializable {
    public enum SymptomInfoType {

        SYMPTOM_1(R.drawable.icon_symptom1, "Flu / Cold / Cough / Sore throat"),
        SYMPTOM_2(R.drawable.icon_symptom2, "Fever"),
        SYMPTOM_3(R.drawable.icon_symptom3, "Rash / Cold sores"),
        SYMPTOM_4(R.drawable.icon_symptom4, "Diarrhoea / Vomiting"),
        SYMPTOM_5(R.drawable.icon_symptom5, "Headache / Giddiness"),
        SYMPTOM_6(R.drawable.icon_symptom6, "Others"),
        SYMPTOM_7(R.drawable.icon_symptom7, "Chronic illness management"),
        SYMPTOM_8(R.drawable.icon_symptom8, "Chronic medicine top-up"),
        SYMPTOM_9(R.drawable.icon_symptom9, "Medical referral"),
        SYMPTOM_10(R.drawable.icon_symptom10, "Discuss lab results"),
        /**
         * The lone semicolon ends the constant list; a new symptom needs its own drawable and
         * title pair above it.
         */
        ;

        private int iconResId;
        private String title;

        SymptomInfoType(int iconResId, String title) {
            this.iconResId = iconResId;
            this.title = title;
        }

        public int getIconResId() {
            return iconResId;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * symptomPhoto holds an Android resource id. Such ids are generated at build time, so a
     * serialized item may point at a different drawable after the app is rebuilt.
     */
    private int symptomPhoto;
    private String symptomName;
    private boolean isSelected;

    public SymptomInfo(int symptomPhoto, String symptomName, boolean isSelected) {
        this.symptomName = symptomName;
        this.symptomPhoto = symptomPhoto;
        this.isSelected = isSelected;
    }
    public int getSymptomPhoto() {
        return symptomPhoto;
    }

    public void setSymptomPhoto(int symptomPhoto) {
        this.symptomPhoto = symptomPhoto;
    }

    public String getSymptomName() {
        return symptomName;
    }

    public void setSymptomName(String symptomName) {
        this.symptomName = symptomName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
