/*
 * Describes one selectable symptom by a drawable id, a title and a selected flag that starts
 * false. The static factories getSymptomGP and getSymptomPAE build fixed, localised lists.
 * checkExistSelected reports whether any entry in such a list has been picked.
 */
package com.project.WhiteCoat.model;

import android.content.Context;

import com.project.WhiteCoat.R;

import java.util.ArrayList;
import java.util.List;

public class SymptomModel {
    String title;
    /**
     * Holds a drawable resource id such as R.drawable.icon_symptom1, not a URL.
     */
    int urlIcon;
    boolean isSelected;

    public SymptomModel(int urlIcon, String title) {
        this.title = title;
        this.urlIcon = urlIcon;
        this.isSelected = false;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUrlIcon() {
        return urlIcon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Flips the flag, so two calls restore the original state; setSelected sets it outright
     * instead.
     */
    public void switchSelected() {
        this.isSelected = !isSelected;
    }

    public void setSelected(boolean check) {
        this.isSelected = check;
    }

    /**
     * Builds a new list of ten entries on each call, so selections in one list never affect
     * another; titles are read from the context's string resources at call time.
     */
    public static List<SymptomModel> getSymptomGP(Context context){
        List<SymptomModel> list = new ArrayList<>();
        list.add(new SymptomModel(R.drawable.icon_symptom1, context.getString(R.string.flu_cold_cough_sore_throat)));
        list.add(new  SymptomModel(R.drawable.icon_symptom2, context.getString(R.string.fever)));
        list.add(new  SymptomModel(R.drawable.icon_symptom6, context.getString(R.string.rash_cold_sores)));
        list.add(new  SymptomModel(R.drawable.icon_symptom4, context.getString(R.string.diarrhoea_vomiting)));
        list.add(new  SymptomModel(R.drawable.icon_symptom5,context.getString(R.string.headache_giddiness)));
        list.add(new  SymptomModel(R.drawable.ic_others, context.getString(R.string.others)));
        list.add(new  SymptomModel(R.drawable.icon_symptom7, context.getString(R.string.chronic_illness)));
        list.add(new  SymptomModel(R.drawable.icon_symptom8, context.getString(R.string.chronic_medicine_top_up)));
        list.add(new  SymptomModel(R.drawable.icon_symptom9, context.getString(R.string.medical_referral)));
        list.add(new  SymptomModel(R.drawable.icon_symptom10, context.getString(R.string.discuss_lab_results)));
        return list;
    }

    /**
     * Six symptom entries plus a trailing one, in a fresh list on each call.
     */
    public static List<SymptomModel> getSymptomPAE(Context context){
        List<SymptomModel> list = new ArrayList<>();
        list.add(new SymptomModel(R.drawable.icon_symptom1, context.getString(R.string.flu_cold_cough_sore_throat)));
        list.add(new  SymptomModel(R.drawable.icon_symptom2, context.getString(R.string.fever_headache)));
        list.add(new  SymptomModel(R.drawable.icon_symptom6, context.getString(R.string.rash_dermatological_conditions)));
        list.add(new  SymptomModel(R.drawable.icon_symptom4, context.getString(R.string.diarrhoea_constipation_)));
        list.add(new  SymptomModel(R.drawable.icon_eye, context.getString(R.string.conjunctivitis)));
        list.add(new  SymptomModel(R.drawable.ic_others, context.getString(R.string.urinary_tract_infection)));
        // This seventh entry has resource id 0 and an empty title, so the list has seven items.
        list.add(new SymptomModel(0,""));
        return list;
    }

    /**
     * Returns true at the first selected entry; an empty list gives false.
     */
    public static boolean checkExistSelected(List<SymptomModel> listSymptoms) {
        for (SymptomModel symptomModel : listSymptoms) {
            if (symptomModel.isSelected)
                return true;
        }
        return false;
    }
}
