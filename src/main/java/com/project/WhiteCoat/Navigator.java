/*
 * Static helpers that build each screen's intent and start it from the given Activity, usually
 * through the target activity's own getCallingIntent factory. Screens whose outcome no one waits
 * for use startActivity. The others use startActivityForResult with a request code, defined either
 * here or on MainActivity, so the receiving onActivityResult can tell the flows apart. No state is
 * kept between calls. Every method except restartMainActivity needs a non-null Activity, and the
 * result goes to whichever activity is passed in.
 */
package com.project.WhiteCoat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.MedicineReminder;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.activities.AddAddressActivity;
import com.project.WhiteCoat.activities.AddMedicineReminderActivity;
import com.project.WhiteCoat.activities.AppointmentHistory;
import com.project.WhiteCoat.activities.FamilyMembersActivity;
import com.project.WhiteCoat.activities.LabResultsActivity;
import com.project.WhiteCoat.activities.MedicineReminderDetailsActivity;
import com.project.WhiteCoat.activities.SetMedicationReminderActivity;
import com.project.WhiteCoat.activities.ShareChildActivity;
import com.project.WhiteCoat.activities.WebViewActivity;
import com.project.WhiteCoat.activities.citi_family_programme.CitiSubscriptionActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.pre_consult.PreConsultActivity;

/**
 * Opens the app's screens. Screens whose outcome MainActivity acts on are started for result with
 * the request codes its onActivityResult handles; since the activity (not a fragment) starts them,
 * the result always comes back to the activity.
 */
public class Navigator {

    /**
     * Request code of the pre-consult flow; MainActivity reads the booking outcome kept in
     * ConsultUtilis when it comes back.
     */
    public static final int REQUEST_PRE_CONSULT = 1111;
    /**
     * Request code of the delivery and payment flow; MainActivity reads "back_select_med" and
     * "booking_id" from its result.
     */
    public static final int REQUEST_DELIVERY_PAYMENT = 515;

    /**
     * Starts MainActivity again in a fresh task, so a changed locale or login state is applied to
     * every screen.
     */
    public static void restartMainActivity(Activity activity, Context context) {
        // makeRestartActivityTask sets the new-task and clear-task flags with MainActivity as the
        // root, so every older screen of the task is dropped rather than kept behind it.
        Intent intent = Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class));
        // The start goes through context rather than activity, so the restart still works when
        // activity is null; context need not be an Activity, because the intent already carries
        // the new-task flag.
        context.startActivity(intent);
        // activity is optional; with null the new task is still started, but nothing is finished
        // or animated.
        if (activity != null) {
            // Zero for both animations suppresses the transition, so the restart does not show as
            // a screen change.
            activity.overridePendingTransition(0, 0);
            // The caller is finished explicitly after the new task has been started, in addition
            // to the clearing that the intent flags do.
            activity.finish();
        }
    }

    /**
     * consultType and profileInfo go unchanged to PreConsultActivity's factory, and the result
     * arrives under REQUEST_PRE_CONSULT.
     */
    public static void showPreConsultScreen(Activity activity, int consultType, ProfileInfo2 profileInfo) {
        activity.startActivityForResult(PreConsultActivity.getCallingIntent(activity, consultType, profileInfo),
                REQUEST_PRE_CONSULT);
    }

    public static void showVerifyIdentificationScreen(Activity activity, ProfileInfo2 profileInfo) {
        // Delegates with invalidPhoto false, the case where no stored photo was rejected.
        showVerifyIdentificationScreen(activity, profileInfo, false);
    }

    /**
     * invalidPhoto is true when the stored identification photos were rejected (for example as too
     * low in resolution), so they have to be taken again. A completed verification returns
     * RESULT_OK, after which MainActivity reopens the account choice.
     */
    public static void showVerifyIdentificationScreen(Activity activity, ProfileInfo2 profileInfo, boolean invalidPhoto) {
        // The request code is MainActivity.UPDATE_PROFILE_USER rather than a constant of this
        // class, so it must stay distinct from REQUEST_PRE_CONSULT (1111) and
        // REQUEST_DELIVERY_PAYMENT (515).
        activity.startActivityForResult(VerifyIdentificationActivity.getCallingIntent(activity, profileInfo, invalidPhoto),
                MainActivity.UPDATE_PROFILE_USER);
    }

    public static void showFamilyMembersScreen(Activity activity) {
        // Plain start with no result expected, unlike the overload that takes an action.
        activity.startActivity(FamilyMembersActivity.getCallingIntent(activity));
    }

    /**
     * Opens the family screen on the given action (FamilyMembersActivity.ADD_FAMILY_MEMBER); the
     * caller is told through ADD_NEW_ACCOUNT_REQUEST_CODE so it can reload its profiles.
     */
    public static void showFamilyMembersScreen(Activity activity, String action) {
        // The action string goes to the factory unchanged; this overload is the only family-screen
        // path that reports back.
        activity.startActivityForResult(FamilyMembersActivity.getCallingIntent(activity, action),
                MainActivity.ADD_NEW_ACCOUNT_REQUEST_CODE);
    }

    /**
     * childId is handed to ShareChildActivity's factory unchanged, and no result is expected.
     */
    public static void showShareChildScreen(Activity activity, String childId) {
        activity.startActivity(ShareChildActivity.getCallingIntent(activity, childId));
    }

    /**
     * startTabIndex 0 opens the user's own results and 1 the children's.
     */
    public static void showLabResultsScreen(Activity activity, int startTabIndex) {
        // Any index other than 0 or 1 is passed through unchecked.
        activity.startActivity(LabResultsActivity.getCallingIntent(activity, startTabIndex));
    }

    public static void showAppointmentHistory(Activity activity) {
        activity.startActivity(AppointmentHistory.getCallingIntent(activity));
    }

    public static void showCitiSubscription(Activity activity) {
        activity.startActivity(CitiSubscriptionActivity.getCallingIntent(activity));
    }

    /**
     * Shows the payment the booking holds (its details, or the cancellation once it expired).
     */
    public static void showDeliveryPayment(Activity activity, BookingInfo bookingInfo) {
        activity.startActivityForResult(DeliveryPayment3rdActivity.getCallingIntent(activity, bookingInfo, bookingInfo.getBookingId(),
                bookingInfo.getIndoSetPaymentResponse(), DeliveryPayment3rdActivity.TYPE_SHOW_PAYMENT_DETAIL), REQUEST_DELIVERY_PAYMENT);
    }

    /**
     * With no booking, bookingId names the booking the screen loads first.
     */
    public static void showDeliveryPayment(Activity activity, BookingInfo bookingInfo, String bookingId, int typeShowFragment) {
        activity.startActivityForResult(DeliveryPayment3rdActivity.getCallingIntent(activity, bookingInfo, bookingId, typeShowFragment),
                REQUEST_DELIVERY_PAYMENT);
    }

    /**
     * A null address adds a new one; otherwise that address is edited.
     */
    public static void showAddAddressScreen(Activity activity, AddressInfo addressInfo) {
        // Started without a result, so the caller is not told here when an address is saved.
        activity.startActivity(AddAddressActivity.getCallingIntent(activity, addressInfo));
    }

    public static void showAddMedicineReminderScreen(Activity activity) {
        activity.startActivity(AddMedicineReminderActivity.getCallingIntent(activity));
    }

    public static void showMedicineReminderDetailsScreen(Activity activity, MedicineReminder reminder) {
        // The reminder object is handed to the details screen's factory unchanged.
        activity.startActivity(MedicineReminderDetailsActivity.getCallingIntent(activity, reminder));
    }

    /**
     * Edits the reminder with the given id, prefilled from its prescription.
     */
    public static void showSetMedicationReminderScreen(Activity activity, String reminderId, PrescriptionInfo prescriptionInfo) {
        // reminderId and prescriptionInfo both go to the factory, and no result is expected.
        activity.startActivity(SetMedicationReminderActivity.getCallingIntent(activity, reminderId, prescriptionInfo));
    }

    /**
     * The chosen country comes back to the activity under SELECT_COUNTRY_REQUEST_CODE; MainActivity
     * passes it on as a SelectedCountryEvent.
     */
    public static void showCountryPickerScreen(Activity activity) {
        // The only screen here built with a bare explicit Intent and no factory, so the picker
        // gets no extras.
        activity.startActivityForResult(new Intent(activity, CountryPickerActivity.class),
                MainActivity.SELECT_COUNTRY_REQUEST_CODE);
    }

    public static void showWebViewScreen(Activity activity, String title, String url) {
        // Title and URL go to WebViewActivity's factory unchanged.
        activity.startActivity(WebViewActivity.getCallingIntent(activity, title, url));
    }
}
