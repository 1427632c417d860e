/*
 * Shows a single medical document for a booking inside a ViewPager that holds one page. When the
 * view is created, it reads the document type and booking from the fragment arguments. It then
 * picks one title from the type and uses that title for the only tab, the menu entry and the
 * toolbar. The tab titles, booking and type go to MedicalDocumentViewPager. Each resume hides the
 * host's tab strip and turns on the back button when the host is DeliveryPayment3rdActivity.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.MedicalDocumentViewPager;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.GoogleAnalytic;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;

public class MedicalDocumentFragment extends BaseFragmentNew {
    @BindView(R.id.viewPager)
    protected ViewPager viewPager;

    private int type;

    private BookingInfo bookingInfo;
    private String[] tabs = null;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before initUI, because initUI branches on type and passes
        // bookingInfo to the adapter.
        DataFromPreviousPage();

        initUI();
        GoogleAnalytic
                .getIntance()
                .callingGoogleAnalytic("Medical Documents");
    }

    /**
     * With no arguments, both fields keep their defaults: type stays 0 and bookingInfo stays null.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            type = (Integer) getArguments().get("TYPE");
            bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");

        }
    }

    public void initUI() {
        //1- Medical Certificate
        //2- Medical Letter
        if (type == 1) {
            String medicalCertificateText = getString(R.string.medical_certificate);
            // Indonesian users get a different string for the same title; the one chosen text is
            // reused for tab, menu and toolbar so the three always match.
            if (MasterDataUtils.getInstance().isIndonesianUser()) {
                medicalCertificateText = getString(R.string.medical_certificate_indo);
            }
            tabs = new String[]{medicalCertificateText};
            setMenuVisibility(true, 5, medicalCertificateText, 0);
            setToolbarTitle(medicalCertificateText);
        } else if (type == 2) {
            tabs = new String[]{getString(R.string.medical_letter)};
            setToolbarTitle(getString(R.string.medical_letter));
            setMenuVisibility(true, 5, getString(R.string.medical_letter), 0);

        }
        // For a type other than 1 or 2, tabs is not assigned in this call, and the adapter is
        // built with whatever tabs already holds.
        MedicalDocumentViewPager mAdapter = new MedicalDocumentViewPager(getContext(), tabs, bookingInfo, type);
        this.viewPager.setAdapter(mAdapter);
    }

    @Override
    public void jsonError(String message, int extra) {
        super.jsonError(message, extra);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first; the cast to OnDeliveryPayment3rdContact
        // depends on DeliveryPayment3rdActivity implementing that interface.
        setTabVisibility(false);
        if (getActivity() instanceof DeliveryPayment3rdActivity) {
            ((OnDeliveryPayment3rdContact) getActivity()).onShowBack(true);
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.medical_document;
    }
}
