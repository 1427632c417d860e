/*
 * Supplies text and show/hide decisions for booking screens: whether a medical service shows a
 * contact note, the doctor's licence label, and wording that switches between prescription and
 * medication-list strings. The static helpers need no instance. The instance methods are reached
 * through the lazily created singleton, and getDeliveryAddressPrompt asks MasterDataUtils for the
 * member's country.
 */
package com.project.WhiteCoat.Utils;

import android.content.Context;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.MedicalService;
import com.project.WhiteCoat.Parser.PackageMedicalService;
import com.project.WhiteCoat.R;

public class ContentUtils {


    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ContentUtils contentUtils;

    public static ContentUtils getInstance() {
        if (contentUtils == null) {
            synchronized (ContentUtils.class) {
                if (contentUtils == null) {
                    contentUtils = new ContentUtils();
                }
            }
        }
        return contentUtils;
    }

    /**
     * True when the service is selected or has statusValue 2 or 3, and the name equals "general
     * consultation" ignoring case. For example, "General Consultation" with statusValue 3 gives
     * true. maServiceName must not be null.
     */
    public static boolean isShowContactNote(MedicalService medicalService, String maServiceName) {
        return (medicalService.isSelected
                || medicalService.statusValue == 2
                || medicalService.statusValue == 3)
                && maServiceName.toLowerCase().equals("general consultation");
    }

    /**
     * Applies the same rule as the MedicalService overload; change both together to keep them
     * consistent.
     */
    public static boolean isShowContactNote(PackageMedicalService medicalService, String maServiceName) {
        return (medicalService.isSelected
                || medicalService.statusValue == 2
                || medicalService.statusValue == 3)
                && maServiceName.toLowerCase().equals("general consultation");
    }

    /**
     * Returns "" when the doctor has no licence number. Otherwise the number is formatted into the
     * sip_no template when the doctor's country of residence id is 106, and into mcr_no for any
     * other id, so both templates need one placeholder.
     */
    public static String getPreLicenseNo(Context context, BookingInfo bookingInfo) {
        if (Utility.isEmpty(bookingInfo.getDoctorInfo().getLicenseNo()))
            return "";
        String license = context.getResources().getString(R.string.mcr_no);
        return String.format(bookingInfo.getDoctorCountryOfResident() == 106 ? context.getResources().getString(R.string.sip_no) : license, bookingInfo.getDoctorInfo().getLicenseNo());
    }

    /**
     * Makes the same country choice as getPreLicenseNo, using the _d variants of both templates.
     */
    public static String getPreLicenseNoD(Context context, BookingInfo bookingInfo) {
        if (Utility.isEmpty(bookingInfo.getDoctorInfo().getLicenseNo()))
            return "";
        String license = context.getResources().getString(R.string.mcr_no_d);
        return String.format(bookingInfo.getDoctorCountryOfResident() == 106 ? context.getResources().getString(R.string.sip_no_d) : license, bookingInfo.getDoctorInfo().getLicenseNo());
    }

    public String getDeliveryAddressPrompt(Context context) {
        // isIndonesianUser gives false when no profile exists, so the default prompt is shown
        // then.
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            return context.getResources().getString(R.string.select_delivery_address_prompt_indo);
        } else {
            return context.getResources().getString(R.string.select_delivery_address_prompt);
        }
    }

    /**
     * For package bookings, medication-list wording replaces prescription wording; the two methods
     * below follow the same switch.
     */
    public String getPrescription(Context context, boolean isPackageBooking) {
        return isPackageBooking ? context.getString(R.string.medications_list) : context.getString(R.string.prescription);
    }

    public String getYourPrescription(Context context, boolean isPackageBooking) {
        return isPackageBooking ? context.getString(R.string.your_medications_list) : context.getString(R.string.LabelPrescription);
    }

    public String getWhiteCoatPrescription(Context context, boolean isPackageBooking) {
        return isPackageBooking ? context.getString(R.string.whitecoat_medications_list) : context.getString(R.string.wc_prescription);
    }

}
