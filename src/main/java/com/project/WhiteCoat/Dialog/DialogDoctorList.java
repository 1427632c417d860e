/*
 * Hosts a two-tab doctor picker in a full-screen cancelable dialog and sits as a PopupCallback
 * between the pager and the caller. The adapter reports to this dialog. A chosen doctor is
 * forwarded to the outer callback and the dialog closes. A detail request pushes a doctor detail
 * fragment onto the hosting MainActivity and leaves the dialog open. Until setPatientInfo is
 * called, a detail screen receives patientType 0 and a null patientChildId.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.project.WhiteCoat.Adapter.SelectDoctorViewPager;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.PagerSlidingTabStripTextView;
import com.project.WhiteCoat.Fragment.DoctorDetailFragment;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;

public class DialogDoctorList extends Dialog implements PopupCallback {
    private Context context;
    private RelativeLayout backLayout, closeLayout;
    private int processID;
    private String patientChildId;
    private int patientType;
    private TextView lblOK;
    private String title;
    private PopupCallback thisPopupCallback;
    private SelectDoctorViewPager selectDoctorViewPager;
    /**
     * The same array feeds both the pager adapter and the tab strip, so tab titles and pages stay
     * paired by index.
     */
    private String[] tabs = {"Name", "No. of visits"};
    private PopupCallback popupCallback;
    private PagerSlidingTabStripTextView tabHost;
    private ViewPager viewPager;
    private String layerId;

    public DialogDoctorList(Context context, String layerId, final PopupCallback popupCallback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_doctor);
        setCancelable(true);
        this.context = context;
        this.thisPopupCallback = this;
        this.popupCallback = popupCallback;
        this.layerId = layerId;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabHost = (PagerSlidingTabStripTextView) findViewById(R.id.tabHost);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        closeLayout = (RelativeLayout) findViewById(R.id.closeLayout);

        // Passing this dialog, not the caller's callback, lets it decide per processId whether to
        // forward, close or open a detail screen.
        selectDoctorViewPager = new SelectDoctorViewPager(context, tabs, thisPopupCallback, layerId, false);
        viewPager.setAdapter(selectDoctorViewPager);
        tabHost.setUnderlineColor(context.getResources().getColor(R.color.gray13));
        tabHost.setTabs(tabs);
        tabHost.setPopupPageChangeListener(this);
        tabHost.setViewPager(viewPager);


        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets the patient the doctor list is shown for.
     *
     * @param patientType
     * @param patientChildId
     */
    public void setPatientInfo(int patientType, String patientChildId) {
        // Kept here for building the detail fragment and also pushed into the adapter, which
        // exists from the constructor onward.
        this.patientType = patientType;
        this.patientChildId = patientChildId;
        if (selectDoctorViewPager != null) {
            selectDoctorViewPager.setPatientInfo(patientType, patientChildId);
        }
    }

    @Override
    public void callBackPopup(Object dataObject, int processId, int buttonIndex, Object userData) {
        // The caller's callback runs before dismiss, so it receives the selection unchanged while
        // the dialog is still showing.
        if (processId == APIConstants.POPUP_SELECT_DOCTOR) {
            this.popupCallback.callBackPopup(dataObject, processId, buttonIndex, userData);
            dismiss();
        } else if (processId == APIConstants.POPUP_DOCTOR_VIEW_DETAIL) {
            // Detail requests need the data object to be a DoctorInfo and the context to be a
            // MainActivity. The fragment tag is layerId plus " Doctor detail", for example "Home
            // Doctor detail" for layerId "Home". Any other processId is ignored.
            DoctorInfo doctorInfo = (DoctorInfo) dataObject;
            DoctorDetailFragment fragment = DoctorDetailFragment.newInstance(layerId, patientType, patientChildId, doctorInfo);
            ((MainActivity) context).pushFragment(fragment,
                    layerId + " Doctor detail", 0, true, false);
        }
    }

}
