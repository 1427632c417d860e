/*
 * Expects a two-element list with a BookingInfo at index 0 and a ProfileInfo2 at index 1. It finds
 * the referral letter issued for the booking's specialist and passes both objects, the letter URL
 * and that specialist to Utility.sendEmailToAIA, then dismisses the dialog it was given. On error
 * it adds a no-internet dialog, but only when the device has no connection.
 */
package com.project.WhiteCoat;

import android.app.Dialog;

import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.response.ReferralLetterDocument;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.List;

class EmailAIASubscriber extends SubscriberImpl<List<Object>> {
    final MainActivity activity;
    final Dialog dialog;

    @Override
    public void onNext(List<Object> objects) {
        BookingInfo bookingInfo = (BookingInfo) objects.get(0);
        String classUrl = "";
        com.project.WhiteCoat.Parser.response.Specialist specialistID = null;
        // Pick the referral letter issued for the booked specialist
        if (bookingInfo.getSpecialist() != null && Utility.isNotEmpty(bookingInfo.getReferrals())) {
            // There is no break, so when several referrals match the specialist id the last match
            // wins. With no match the URL stays empty and the specialist stays null.
            for (int index = 0; index < bookingInfo.getReferrals().size(); index++) {
                ReferralLetterDocument referralLetterDocument = bookingInfo.getReferrals().get(index);
                if (referralLetterDocument.getSpecialist().getId().equals(bookingInfo.getSpecialist().getId())) {
                    classUrl = referralLetterDocument.getMedicalLetterUrl();
                    specialistID = referralLetterDocument.getSpecialist();
                }
            }

        }
        Utility.sendEmailToAIA(activity.context, (BookingInfo) objects.get(0), (ProfileInfo2) objects.get(1), classUrl, specialistID);
        // The dialog is dismissed only here; onError in this class does not dismiss it.
        dialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Other failures are left to the base handler, and the dialog appears only when no
        // connection is available.
        if (!Utility.isConnectionAvailable(activity.context)) {
            DialogOK dialogOK = new DialogOK(activity.context, activity.getString(R.string.internet_connection), activity.getString(R.string.no_internet_connection), null, 0);
            dialogOK.show();
        }
    }

    EmailAIASubscriber(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
