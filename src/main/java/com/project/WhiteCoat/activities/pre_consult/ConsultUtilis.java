/*
 * Keeps one shared slot for a consult outcome and the flag saying how it was requested.
 * PreConsultActivity and handleRequestDoctor write to the slot, and MainActivity reads it.
 * handleRequestDoctor builds an UpdateBookingRequest from the booking and the profile, sends it,
 * saves the answer with flag 1 and then calls showRequestResult. That method reacts on the
 * activity and empties the slot, so each outcome is handled once.
 */
package com.project.WhiteCoat.activities.pre_consult;

import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.PaymentCorporateInfo;
import com.project.WhiteCoat.Parser.PaymentSubscription;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.request.UpdateBooking.UpdateBookingRequest;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.ErrorCode;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the outcome of the last consult request until MainActivity acts on it: the server's
 * StatusInfo (a BookingInfo as its object on success) and whether the consult was requested
 * directly (consultDirect 1), the only case in which MainActivity opens the booking status
 * screen. It also sends the request for a doctor on an existing booking.
 */
public class ConsultUtilis {
    /**
     * Created on first use and kept for the life of the process, so an outcome written by one
     * screen is still there when another screen reads it.
     */
    private static ConsultUtilis instance;

    private StatusInfo statusInfo;
    private int consultDirect;

    private ConsultUtilis() {
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each create their own
     * instance.
     */
    public static synchronized ConsultUtilis getInstance() {
        if (instance == null)
            instance = new ConsultUtilis();
        return instance;
    }

    /**
     * The saved outcome, or null when none is waiting.
     */
    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    /**
     * 1 when the saved outcome comes from a direct consult request, otherwise 0.
     */
    public int getConsultDirect() {
        return consultDirect;
    }

    /**
     * Saves an outcome; setStatusInfo(null, 0) clears it once handled.
     */
    public void setStatusInfo(StatusInfo statusInfo, int consultDirect) {
        this.statusInfo = statusInfo;
        this.consultDirect = consultDirect;
    }

    /**
     * Asks the server for a doctor on the given booking, for the given member profile, billed the
     * way a new consult of that profile would be. The answer is saved as a direct consult
     * outcome and shown on the activity: the booking status screen on success, the booking in
     * progress message for error 415, otherwise the server's message.
     */
    public void handleRequestDoctor(MainActivity activity, BookingInfo bookingInfo, ProfileInfo2 profileInfo) {
        // With either argument missing, nothing is sent and the saved outcome is left as it was.
        if (bookingInfo == null || profileInfo == null)
            return;
        UpdateBookingRequest request = new UpdateBookingRequest();
        request.setBookingId(bookingInfo.getBookingId());
        request.setBookingCode(bookingInfo.getCode());

        // Billing follows the pre-consult flow: corporate for parent profiles with a corporate
        // plan, then a subscription with consults left, otherwise individual.
        PaymentCorporateInfo corporateInfo = profileInfo.getCorporate();
        PaymentSubscription subscription = profileInfo.getSubscription();
        if (corporateInfo != null && profileInfo.isParent()) {
            request.setAccountId(corporateInfo.getId());
            request.setAccountMemberId(corporateInfo.getCorporateMemberID());
            request.setAccountType("corporate");
        } else if (subscription != null && subscription.getConsultLeft1() > 0) {
            request.setAccountId(subscription.getId());
            request.setAccountMemberId(subscription.getMemberId());
            request.setAccountType("subscription");
        } else {
            request.setAccountType("individual");
        }
        // The card id is always sent empty, whichever billing type was chosen.
        request.setCardId("");
        // A child profile sends its own id as the child id with booking type "a_child"; any other
        // profile books as "my_self" with no child id.
        if (profileInfo.isChild()) {
            request.setChildId(profileInfo.getId());
            request.setBookingType("a_child");
        } else {
            request.setBookingType("my_self");
        }
        request.setG6pd(profileInfo.isG6pd());
        request.setPregnant(profileInfo.isPregnant());

        // The loading indicator goes on when the request is subscribed, and goes off both when it
        // ends and when it is unsubscribed. Either way the indicator is hidden, even if the false
        // event is posted twice.
        NetworkService.updateBooking(request)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<StatusInfo>() {
                    @Override
                    public void onNext(StatusInfo result) {
                        // A null answer saves nothing and shows nothing.
                        if (result == null)
                            return;
                        // Saved with flag 1 so that showRequestResult treats it as a consult
                        // requested directly.
                        setStatusInfo(result, 1);
                        showRequestResult(activity);
                    }
                });
    }

    /**
     * Acts on the saved outcome the way MainActivity does for a finished consult request, then
     * clears it.
     */
    private void showRequestResult(MainActivity activity) {
        // Reads the saved field rather than a parameter, so this method has to run after
        // setStatusInfo.
        StatusInfo result = statusInfo;
        // When the activity is gone or closing, the method returns before the slot is cleared, so
        // the outcome stays saved.
        if (result == null || activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        // An outcome saved with flag 0 shows nothing here; it is only cleared.
        if (consultDirect == 1) {
            if (result.getErrorCode() == 0 && result.getObject() instanceof BookingInfo) {
                activity.popupAllFragments();
                activity.setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
                activity.navigateBookingStatus((BookingInfo) result.getObject());
            } else if (result.getErrorCode() == ErrorCode.ERROR_BOOKING_PROCESSING) {
                activity.showToast(result.getMessage(), APIConstants.POPUP_BOOKING_IN_PROGRESS);
                activity.processGetActiveBooking();
            } else {
                new DialogOK(activity, activity.getString(R.string.alert), result.getMessage()).show();
            }
        }
        // Clearing afterwards stops MainActivity from acting on the same outcome a second time.
        setStatusInfo(null, 0);
    }
}
