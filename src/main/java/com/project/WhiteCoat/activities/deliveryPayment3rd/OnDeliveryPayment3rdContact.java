/*
 * Callbacks the payment fragments use to drive their host activity: push fragments, change the
 * delivery address, start and stop booking status checks, control back navigation, and read the
 * booking id and the latest payment response.
 */
package com.project.WhiteCoat.activities.deliveryPayment3rd;

import androidx.fragment.app.Fragment;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.response.setPaymentMethod.SetPaymentServer;

public interface OnDeliveryPayment3rdContact {
    void pushFragment(Fragment fragment, Constants.TransitionType transitionType);

    void onUpdateAddress(AddressInfo addressInfo);

    void onStartCheckPayment();

    void onStopCheckReactive();

    void onStopCheckPayment();

    void onStartCheckReactive();

    void onShowBack(boolean isShow);

    void onFinish();

    String getBookingId();

    SetPaymentServer getSetPaymentServer();

    void checkShowBackMenu();
}
