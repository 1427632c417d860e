/*
 * Cancellation screen in the delivery and payment flow. It sets the toolbar title, and while the
 * screen is started it asks its host activity to run its reactive check and hide the back button.
 * The check is stopped when the screen stops.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;

public class BookingCancellation extends BaseFragmentNew {
    OnDeliveryPayment3rdContact activityInterface;

    public BookingCancellation() {
    }

    public static BookingCancellation newInstance() {
        return new BookingCancellation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_booking_cancellation;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        setToolbarTitle(getString(R.string.confirm_medication_delivery_details));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both host calls are skipped when the host is not a DeliveryPayment3rdActivity.
        if (getActivityContact()!=null){
            getActivityContact().onStartCheckReactive();
            getActivityContact().onShowBack(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivityContact()!=null){
            // Pairs with onStartCheckReactive, so the check runs only between onStart and onStop.
            getActivityContact().onStopCheckReactive();
        }
    }

    /**
     * Casts the host once and caches it. While the host is another activity this returns null, and
     * the cast is tried again on the next call.
     */
    private OnDeliveryPayment3rdContact getActivityContact() {
        if (activityInterface == null && getActivity() instanceof DeliveryPayment3rdActivity) {
            activityInterface = (OnDeliveryPayment3rdContact) getActivity();
        }
        return activityInterface;
    }
}
