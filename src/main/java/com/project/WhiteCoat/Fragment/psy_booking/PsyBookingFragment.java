/*
 * Shows a booking screen where the user can phone one of two numbers directly or ask, through a
 * network call, to be called back about an appointment. The click listeners are wired before the
 * subscription exists. That works because the callback request reads the subscription only when
 * the button is tapped. A response code of 0 shows a confirmation dialog, and any other code shows
 * an error dialog with the server message. The subscription is unsubscribed when the view is
 * destroyed.
 */
package com.project.WhiteCoat.Fragment.psy_booking;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import rx.subscriptions.CompositeSubscription;

public class PsyBookingFragment extends BaseFragmentNew {
  @BindView(R.id.tv_novena_medical)
  PrimaryText tvNovenaMedical;

  @BindView(R.id.tv_call_ang_mo_kio)
  PrimaryText tvCallAngMoKio;

  @BindView(R.id.btn_call)
  PrimaryButton btnCall;

  /**
   * Booking and doctor ids set by newInstance and sent with the callback request; they are plain
   * fields, not fragment arguments.
   */
  String bookingId;
  String doctorId;

  public static PsyBookingFragment newInstance(String bookingId, String doctorId) {
    PsyBookingFragment fragment = new PsyBookingFragment();
    fragment.bookingId = bookingId;
    fragment.doctorId = doctorId;
    return fragment;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    onSetupEvent();
    // Each view needs a fresh composite, since onDestroyView unsubscribes the old one and an
    // unsubscribed composite would cancel anything added to it.
    subscription = new CompositeSubscription();
    setToolbarTitle(getString(R.string.book_appointment));
  }

  @Override
  protected int getFragmentLayoutId() {
    return R.layout.fragment_psy_booking;
  }


  @Override
  public void onResume() {
    super.onResume();
    // Shows the close icon on the toolbar's right button each time the screen resumes.
    setButtonRightDrawable(R.drawable.icon_close);
  }

  @Override
  protected void onFragmentTransitionEnd() {
    super.onFragmentTransitionEnd();
  }

  @Override
  public void onDestroyView() {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }

    super.onDestroyView();
  }

  private void onSetupEvent() {
    tvCallAngMoKio.setOnClickListener(v -> {
      callToPhone("60000001");
    });
    tvNovenaMedical.setOnClickListener(v -> {
      callToPhone("60000002");
    });
    btnCall.setOnClickListener(v -> {
      // Loading is shown on subscribe and hidden on both completion and cancellation.
      subscription.add(NetworkService.sendEmailCallPatientForAppointment(bookingId, doctorId)
        .doOnSubscribe(() -> toggleLoading(true))
        .doOnTerminate(() -> toggleLoading(false))
        .doOnUnsubscribe(() -> toggleLoading(false))
        .subscribe(new SubscriberImpl<NetworkResponse>() {
          @Override
          public void onNext(NetworkResponse networkResponse) {
            if (networkResponse.errorCode == 0) {
              DialogOK2.showDialog(getContext(), getString(R.string.appointment_request_received), getString(R.string.nobel_psychological_wellness_));
            } else {
              DialogOK2.showError(getContext(), networkResponse.message);
            }
            super.onNext(networkResponse);
          }
        })
      );

    });
  }

  private void callToPhone(String number) {
    // Without CALL_PHONE permission this tap only requests it, with request code 0, and dials
    // nothing. The host context must be an Activity for the cast.
    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
      != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CALL_PHONE}, 0);
    } else {
      // ACTION_CALL places the call directly rather than opening the dialer.
      Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
      startActivity(intent);
    }
  }
}
