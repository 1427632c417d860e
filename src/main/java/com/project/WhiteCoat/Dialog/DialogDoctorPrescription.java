/*
 * Shows a booking's dispensed medicines, package prescriptions, medical services and package
 * medical services in a full-screen cancelable dialog whose content slides in. The constructor
 * sets up the window and calls init. init looks up and clears the four containers, then runs
 * fillData. fillData reads the lists from the BookingInfo and hands them to per-section builders
 * that inflate one row per item. Every builder clears its container first, so calling fillData
 * again rebuilds the sections from the current bookingInfo. Items flagged as being in an exclusion
 * list also get an insurance notice.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.MedicalService;
import com.project.WhiteCoat.Parser.PackageMedicalService;
import com.project.WhiteCoat.Parser.PackagePrescription;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.ContentUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.Utils.ViewUtil;

import java.util.List;

public class DialogDoctorPrescription extends Dialog {
    /**
     * Created in the constructor on the building thread's looper and used only to stagger the
     * entry animation and the reveal of the close control and background.
     */
    private Handler handler;
    private Context context;
    private RelativeLayout dialogBgLayout;
    private RelativeLayout prescriptionDetailLayout;
    private RelativeLayout closeLayout;
    private LinearLayout medicineViewLayout;
    private ViewGroup packagePrescriptionsLayout;
    private ViewGroup medicalServicesLayout;
    private ViewGroup packageMedicalServicesLayout;
    private TextView tvPrescriptionTitle;
    private BookingInfo bookingInfo;

    /**
     * Re-read from bookingInfo on each fillData call.
     */
    private List<PrescriptionInfo> prescriptionInfos;

    public DialogDoctorPrescription(Context context, final PopupCallback popupCallback, int processId, BookingInfo bookingInfo) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must exist before init runs, because init posts to it.
        handler = new Handler();
        this.context = context;
        this.bookingInfo = bookingInfo;
        setContentView(R.layout.dialog_doctor_prescription);
        setCancelable(true);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Place the dialog at the top of the screen.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.TOP;
        p.y = 240;

        ButterKnife.bind(DialogDoctorPrescription.this);
        init();
    }

    public void fillData() {
        this.prescriptionInfos = this.bookingInfo.getPrescriptionInfos();
        medicineViewLayout.removeAllViews();
        // A null or empty list leaves the medicine container empty but visible, unlike the other
        // three sections, which are hidden.
        if (prescriptionInfos != null && prescriptionInfos.size() > 0) {
            for (int j = 0; j < prescriptionInfos.size(); j++) {
                medicineViewLayout.addView(getMedicineGroupView(prescriptionInfos.get(j), false, true));
            }
        }
        updatePackagePrescriptions();
        updateMedicalServices();
        updatePackageMedicalServices();
        // The title wording depends on whether the booking is marked Singaporean.
        tvPrescriptionTitle.setText(ContentUtils.getInstance().getYourPrescription(context, this.bookingInfo.isSingaporean()));
    }

    public void init() {
        closeLayout = (RelativeLayout) findViewById(R.id.closeLayout);
        dialogBgLayout = (RelativeLayout) findViewById(R.id.dialogBgLayout);
        prescriptionDetailLayout = (RelativeLayout) findViewById(R.id.prescriptionDetailLayout);
        medicineViewLayout = findViewById(R.id.medicineViewLayout);
        tvPrescriptionTitle = findViewById(R.id.lblDispensedTitle);
        // The fields must be assigned before fillData runs, so this lookup block has to stay above
        // that call.
        medicineViewLayout.removeAllViews();
        packagePrescriptionsLayout = findViewById(R.id.packagePrescriptionsLayout);
        packagePrescriptionsLayout.removeAllViews();
        medicalServicesLayout = findViewById(R.id.medicalServicesLayout);
        medicalServicesLayout.removeAllViews();
        packageMedicalServicesLayout = findViewById(R.id.packageMedicalServicesLayout);
        packageMedicalServicesLayout.removeAllViews();
        fillData();

        // The content starts its slide at 100 ms, and the close control and background become
        // visible at 400 ms, after the slide has begun.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation topAnimation = AnimationUtils.loadAnimation(context, R.anim.ani_bottom_to_top);
                prescriptionDetailLayout.startAnimation(topAnimation);
                prescriptionDetailLayout.setVisibility(View.VISIBLE);
            }
        }, 100);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeLayout.setVisibility(View.VISIBLE);
                dialogBgLayout.setVisibility(View.VISIBLE);
            }
        }, 400);


        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    /**
     * Fills a medicine_detail_info row with the full dosage text, reusing convertView when one is
     * given and inflating a new one otherwise. The row is hidden when the description is empty and
     * left unchanged when medication is null. The quantity-fulfilled line is always hidden.
     */
    public View getMedicineDescriptionView(final int index, View convertView, final PrescriptionInfo medication) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.medicine_detail_info, null);
        }

        final View convertViewFinal = convertView;

        final TextView view = (TextView) convertView.findViewById(R.id.lblDescription);
        convertViewFinal.findViewById(R.id.ln_quantity_full_filled).setVisibility(View.GONE);

        if (medication != null) {
            String des = Utility.getFullDosageDescription(medication, true);
            if (!TextUtils.isEmpty(des)) {
                convertView.setVisibility(View.VISIBLE);
                view.setText(des);
            } else {
                convertView.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    /**
     * Builds a warning row from the same layout as the dosage text, with a warning icon,
     * HTML-formatted not-covered text and a right margin of dp_10.
     */
    private View getInsuranceInfoView() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.medicine_detail_info, null);
        TextView txtEnglish = (TextView) convertView.findViewById(R.id.lblDescription);
        txtEnglish.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning, 0, 0, 0);
        txtEnglish.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_xsmall));
        txtEnglish.setText(Html.fromHtml(context.getResources().getString(R.string.insurance_not_covered_medicine)));
        // The cast expects lblDescription's parent to be a LinearLayout. The params are set back
        // after the margin change so the new margin is applied.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)txtEnglish.getLayoutParams();
        layoutParams.rightMargin = (int)getContext().getResources().getDimension(R.dimen.dp_10);
        txtEnglish.setLayoutParams(layoutParams);
        return convertView;
    }

    /**
     * Inflates a row titled "name x quantity", for example "Paracetamol x 2" when the quantity
     * formats as 2. hasButton true skips the detail rows, and titleHasTypeFaceBold false switches
     * the title to the regular font. Both callers here pass hasButton false.
     */
    public View getMedicineGroupView(final PrescriptionInfo medicationGroup, boolean hasButton, boolean titleHasTypeFaceBold) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.row_info3, null);

        TextView lblRecipientName = (TextView) convertView.findViewById(R.id.lblRecipientName);
        LinearLayout detailInfoLayout = convertView.findViewById(R.id.detailInfoLayout);
        lblRecipientName.setText(String.format("%s x %s", medicationGroup.getName(), Utility.getDecimalFormatted(medicationGroup.getQuantity())));
        if(!titleHasTypeFaceBold) {
            lblRecipientName.setTypeface(ViewUtil.createTypeFace(context, R.string.font_regular));
        }
        if (!hasButton) {
            detailInfoLayout.addView(getMedicineDescriptionView(0, null, medicationGroup));
            // The insurance warning is added under the dosage text only for medicines on the
            // exclusion list.
            if(medicationGroup.isInExclusionList){
                detailInfoLayout.addView(getInsuranceInfoView());
            }
        }

        return convertView;
    }

    /**
     * Adds one service row per entry; a null or empty list hides the whole section.
     */
    private void updateMedicalServices() {
        medicalServicesLayout.removeAllViews();
        if (bookingInfo.medicalServices != null && bookingInfo.medicalServices.size() > 0) {
            medicalServicesLayout.setVisibility(View.VISIBLE);
            for (MedicalService medicalService : bookingInfo.medicalServices) {
                medicalServicesLayout.addView(getMedicalServiceView(medicalService, medicalServicesLayout));
            }
        } else {
            medicalServicesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one card per package prescription, holding a regular-font medicine row for each
     * medication. A package with no medications still gets a card showing just its name.
     */
    private void updatePackagePrescriptions() {
        packagePrescriptionsLayout.removeAllViews();
        if (bookingInfo.packagePrescriptions != null && bookingInfo.packagePrescriptions.size() > 0) {
            packagePrescriptionsLayout.setVisibility(View.VISIBLE);
            for (PackagePrescription packagePrescription : bookingInfo.packagePrescriptions) {
                View packageItemView = LayoutInflater.from(context).inflate(R.layout.layout_package_item, packagePrescriptionsLayout, false);
                TextView tvPackageName = packageItemView.findViewById(R.id.tvPackageName);
                ViewGroup contentView = packageItemView.findViewById(R.id.contentView);
                tvPackageName.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_bold)));
                tvPackageName.setText(packagePrescription.name);
                if (packagePrescription.medications != null && packagePrescription.medications.size() > 0) {
                    List<PrescriptionInfo> medications = packagePrescription.medications;
                    for (int j = 0; j < medications.size(); j++) {
                        contentView.addView(getMedicineGroupView(medications.get(j), false, false));
                    }
                }
                packagePrescriptionsLayout.addView(packageItemView);
            }
        } else {
            packagePrescriptionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each service inside a package becomes a plain text line. The not-covered marker is shown per
     * package, not per service.
     */
    private void updatePackageMedicalServices() {
        packageMedicalServicesLayout.removeAllViews();
        if (bookingInfo.packageMedicalServices != null && bookingInfo.packageMedicalServices.size() > 0) {
            packageMedicalServicesLayout.setVisibility(View.VISIBLE);
            for (PackageMedicalService packageMedicalService : bookingInfo.packageMedicalServices) {
                View packageItemView = LayoutInflater.from(context).inflate(R.layout.layout_package_item, packageMedicalServicesLayout, false);
                TextView tvPackageName = packageItemView.findViewById(R.id.tvPackageName);
                ViewGroup contentView = packageItemView.findViewById(R.id.contentView);
                tvPackageName.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_bold)));
                tvPackageName.setText(packageMedicalService.name);
                if (packageMedicalService.medicalServices != null && packageMedicalService.medicalServices.size() > 0) {
                    int topMagin = (int) context.getResources().getDimension(R.dimen.padding_xsmall);
                    for (MedicalService medicalService : packageMedicalService.medicalServices) {
                        TextView tvMedicalService = ViewUtil.createNormalTextView(context, medicalService.nameDisplay);
                        contentView.addView(tvMedicalService);
                        // The params are read after addView so that contentView has supplied them,
                        // and the cast expects contentView to be a LinearLayout. The margin is
                        // changed in place before layout runs.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvMedicalService.getLayoutParams();
                        params.topMargin = topMagin;
                    }
                }

                if (packageMedicalService.getIsInExclusionList()) {
                    packageItemView.findViewById(R.id.view_insurance_not_corve).setVisibility(View.VISIBLE);
                }
                packageMedicalServicesLayout.addView(packageItemView);
            }
        } else {
            packageMedicalServicesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates against the parent so the row gets matching layout params, but does not attach it;
     * the caller adds it. The discount name and value are shown together only when discountName is
     * non-empty. For example, an empty name hides both even if discountValue is set.
     */
    private View getMedicalServiceView(MedicalService medicalService, ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_medical_service_info, viewGroup, false);
        TextView tvCategoryName = inflate.findViewById(R.id.tvCategoryName);
        TextView tvDisplayName = inflate.findViewById(R.id.tvDisplayName);
        TextView tvProviderName = inflate.findViewById(R.id.tvProviderName);
        TextView tvDiscountName = inflate.findViewById(R.id.tvDiscountName);
        TextView tvDiscountValue = inflate.findViewById(R.id.tvDiscountValue);
        ExpandableTextView tvLongDescription = inflate.findViewById(R.id.tvLongDescription);
        TextView tvPrice = inflate.findViewById(R.id.tvPrice);
        tvLongDescription.setVisibility(View.GONE); // Always hide this view
        tvPrice.setVisibility(View.GONE); // The price is not shown here.
        tvCategoryName.setText(medicalService.categoryName);
        tvDisplayName.setText(medicalService.nameDisplay);
        tvProviderName.setText(medicalService.providerName);
        if (TextUtils.isEmpty(medicalService.discountName)) {
            tvDiscountName.setVisibility(View.GONE);
            tvDiscountValue.setVisibility(View.GONE);
        } else {
            tvDiscountName.setVisibility(View.VISIBLE);
            tvDiscountValue.setVisibility(View.VISIBLE);
            tvDiscountName.setText(medicalService.discountName);
            tvDiscountValue.setText(medicalService.discountValue);
        }

        if(medicalService.getIsInExclusionList()){
            inflate.findViewById(R.id.view_insurance_not_corve).setVisibility(View.VISIBLE);
        }
        return inflate;
    }

}
