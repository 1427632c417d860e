/*
 * Runs the symptom-picking screen: it greets the user by first name, fills ten SymptomItemView
 * slots from the listener's symptom list, and switches between a Next button and a Skip label
 * according to SymptomModel.checkExistSelected. onViewCreated runs onInitData, onSetupUI and
 * onSetupEvent in that order, since the UI setup reads the list loaded first. Each item view gets
 * this fragment as its OnSymtomListener, and onChangedState re-runs the same visibility check.
 * Next and Skip both call onGoNextPage on the listener, so they differ only in which one is
 * visible.
 */
package com.project.WhiteCoat.Fragment.select_symptoms;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.SymptomItemView;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.pre_consult.SymptomContact;
import com.project.WhiteCoat.model.SymptomModel;

import java.util.List;

public class SelectSymptoms extends BaseFragmentNew implements SymptomItemView.OnSymtomListener {
    SymptomContact.SymptomListener symptomListener;
    @BindView(R.id.sv_symptom1)
    SymptomItemView svSymptom1;
    @BindView(R.id.sv_symptom2)
    SymptomItemView svSymptom2;
    @BindView(R.id.sv_symptom3)
    SymptomItemView svSymptom3;
    @BindView(R.id.sv_symptom4)
    SymptomItemView svSymptom4;
    @BindView(R.id.sv_symptom5)
    SymptomItemView svSymptom5;
    @BindView(R.id.sv_symptom6)
    SymptomItemView svSymptom6;
    @BindView(R.id.sv_symptom7)
    SymptomItemView svSymptom7;
    @BindView(R.id.sv_symptom8)
    SymptomItemView svSymptom8;
    @BindView(R.id.sv_symptom9)
    SymptomItemView svSymptom9;
    @BindView(R.id.sv_symptom10)
    SymptomItemView svSymptom10;
    @BindView(R.id.rl_frame1)
    RelativeLayout rlFrame1;
    @BindView(R.id.rl_frame2)
    RelativeLayout rlFrame2;
    @BindView(R.id.rl_frame3)
    RelativeLayout rlFrame3;
    @BindView(R.id.rl_frame4)
    RelativeLayout rlFrame4;
    @BindView(R.id.rl_frame5)
    RelativeLayout rlFrame5;
    @BindView(R.id.rl_frame6)
    RelativeLayout rlFrame6;
    @BindView(R.id.rl_frame7)
    RelativeLayout rlFrame7;
    @BindView(R.id.rl_frame8)
    RelativeLayout rlFrame8;
    @BindView(R.id.rl_frame9)
    RelativeLayout rlFrame9;
    @BindView(R.id.rl_frame10)
    RelativeLayout rlFrame10;
    @BindView(R.id.lblHello)
    TextView lblHello;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.lblSkip)
    TextView tvSkip;

    /**
     * Held as returned by getSymptomsModel; onSetupUI and checkToShowButton both read it.
     */
    private List<SymptomModel> symptomInfos;

    /**
     * The listener is stored only here, and onInitData and onSetupUI use it as soon as the view
     * exists.
     */
    public static SelectSymptoms newInstance(SymptomContact.SymptomListener listener) {
        SelectSymptoms selectSymptoms = new SelectSymptoms();
        selectSymptoms.symptomListener = listener;
        return selectSymptoms;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitData();
        onSetupUI();
        onSetupEvent();
    }

    @Override
    public void onResume() {
        super.onResume( );

        setToolbarTitle(getString(R.string.let_begin));
        setButtonRightDrawable(R.drawable.icon_close);
    }

    private void onInitData(){
        symptomInfos = symptomListener.getSymptomsModel();
        // Records on the listener the time this screen's view was set up, in milliseconds since
        // the epoch.
        symptomListener.setSymptomTimestamp(System.currentTimeMillis());

        // Sets the initial Next/Skip state before any item view reports a change.
        checkToShowButton();
    }

    public void onSetupUI() {
        ProfileInfo2 profileInfo = symptomListener.getProfile();
        // Without a profile the greeting keeps whatever text the layout gives it.
        if(profileInfo != null){
            // With a first name of Sam this shows "Hello Sam!".
            lblHello.setText(String.format("Hello %s!", profileInfo.getFirstName()));
        }

        // Slots are filled only when the list has exactly ten entries; nine or eleven entries
        // leave all ten views unconfigured. Entry i goes to svSymptom(i+1) together with its
        // matching rlFrame.
        if (symptomInfos.size() == 10) {
            svSymptom1.setSymtom(symptomInfos.get(0), rlFrame1, this);
            svSymptom2.setSymtom(symptomInfos.get(1), rlFrame2, this);
            svSymptom3.setSymtom(symptomInfos.get(2), rlFrame3, this);
            svSymptom4.setSymtom(symptomInfos.get(3), rlFrame4, this);
            svSymptom5.setSymtom(symptomInfos.get(4), rlFrame5, this);
            svSymptom6.setSymtom(symptomInfos.get(5), rlFrame6, this);
            svSymptom7.setSymtom(symptomInfos.get(6), rlFrame7, this);
            svSymptom8.setSymtom(symptomInfos.get(7), rlFrame8, this);
            svSymptom9.setSymtom(symptomInfos.get(8), rlFrame9, this);
            svSymptom10.setSymtom(symptomInfos.get(9), rlFrame10, this);
        }
    }

    @Override
    public void onChangedState() {
        checkToShowButton();
    }

    private void onSetupEvent(){
        btnNext.setOnClickListener(v -> {
            symptomListener.onGoNextPage();
        });

        tvSkip.setOnClickListener(v->{
            symptomListener.onGoNextPage();
        });
    }


    private void checkToShowButton(){
        // Exactly one of the two is visible at a time; GONE also removes the hidden one from the
        // layout.
        if(SymptomModel.checkExistSelected(symptomInfos)) {
            btnNext.setVisibility(View.VISIBLE);
            tvSkip.setVisibility(View.GONE);
        }else{
            btnNext.setVisibility(View.GONE);
            tvSkip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        // This layout must contain all ten symptom views, their frames, lblHello, btn_next and
        // lblSkip.
        return R.layout.symptom1;
    }
}
