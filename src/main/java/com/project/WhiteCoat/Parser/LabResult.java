/*
 * Represents one laboratory result read from JSON with capitalized keys, and turns its vitals into
 * list items for display. equals identifies results by labId alone. getBPPulseItem builds up to
 * two BPPulseItem entries, blood pressure first and heart rate second, skipping any reading that
 * is zero or below.
 */
package com.project.WhiteCoat.Parser;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Adapter.item.BPPulseItem;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class LabResult {
    @SerializedName("LabId")
    public String labId;
    @SerializedName( "PatientName")
    public String patientName;
    @SerializedName("Vendor")
    public String vendor;
    @SerializedName( "LabName")
    public String labName;
    @SerializedName( "LabResultPDF")
    public String labResultPDF;
    @SerializedName("LabBloodPressureBottomValue")
    public double labBloodPressureBottomValue;
    @SerializedName("LabBloodPressureTopValue")
    public double labBloodPressureTopValue;
    @SerializedName("LabHeartRate")
    public double labHeartRate;
    @SerializedName("LabScreeningDate")
    public String labScreeningDate;
    @SerializedName("LabScreeningTime")
    public String labScreeningTime;
    @SerializedName("LabRefNumber")
    public String labRefNumber;

    /**
     * Two results are equal when the other's labId is non-null and matches this labId; any other
     * object, null included, falls back to Object identity, which gives false for null.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof LabResult){
            String otherLabId = ((LabResult)obj).labId;
            return (otherLabId != null && otherLabId.equals(labId));
        }
        return super.equals(obj);
    }

    public List<BPPulseItem> getBPPulseItem(Context context, boolean isBlue){
        List<BPPulseItem> list = new ArrayList<>();
        // Either reading above zero is enough, so a top of 120 with a bottom of 0 still yields an
        // entry whose value is removeDecimal(120) + "/" + removeDecimal(0).
        if (labBloodPressureBottomValue > 0 || labBloodPressureTopValue > 0){
            String bottomValue = Utility.removeDecimal(labBloodPressureTopValue) + "/" +Utility.removeDecimal(labBloodPressureBottomValue);
            BPPulseItem.BPPulseModel model = new BPPulseItem.BPPulseModel();
            model.setTitle(R.string.blood_pressure);
            model.setValue(bottomValue);
            model.setUnit(R.string.mmHg);
            model.setImageId(R.drawable.ic_blood_drop);
            model.setImageIdBlue(R.drawable.ic_blood_drop_blue);
            list.add(new BPPulseItem(model, isBlue));
        }

        // Heart rate gets its own item only when positive, so with all three readings at 0 the
        // method returns an empty list; isBlue is passed unchanged to each item.
        if (labHeartRate > 0){
            BPPulseItem.BPPulseModel model = new BPPulseItem.BPPulseModel();
            model.setTitle(R.string.heart_rate);
            model.setValue(Utility.removeDecimal(labHeartRate));
            model.setUnit(R.string.BPM);
            model.setImageId(R.drawable.ic_heart);
            model.setImageIdBlue(R.drawable.ic_heart_blue);
            list.add(new BPPulseItem(model, isBlue));
        }
        return list;
    }
}
