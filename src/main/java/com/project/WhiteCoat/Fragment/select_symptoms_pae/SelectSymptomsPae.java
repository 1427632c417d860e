/*
 * Drives a symptom-picking screen that greets the user, binds six fixed symptom entries to their
 * item views and lets the user open an extra free-text "other" entry. The data comes from the
 * SymptomContact.SymptomListener passed to newInstance. That listener supplies the symptom list
 * and profile, takes a start timestamp and is told when to move to the next page. Each selection
 * change, expand toggle or text edit calls checkToShowButton, which enables the Next button only
 * when the selection rules hold. The list's last element is the "other" entry, edited in place by
 * the text watcher.
 */
package com.project.WhiteCoat.Fragment.select_symptoms_pae;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.CustomView.SymptomItemView;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.pre_consult.SymptomContact;
import com.project.WhiteCoat.model.SymptomModel;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SelectSymptomsPae extends BaseFragmentNew implements SymptomItemView.OnSymtomListener {

    @BindView(R.id.lblHello)
    TextView lblHello;

    @BindView(R.id.btn_next)
    PrimaryButton btnNext;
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
    @BindView(R.id.rl_others_frame)
    RelativeLayout rlFrameOthers;

    @BindView(R.id.imv_arrow)
    ImageView imvArrow;
    @BindView(R.id.exv_other)
    ExpandableLayout expOther;
    @BindView(R.id.edt_other)
    EditText edtOther;

    /**
     * Shared with the listener's model; the last element is treated as the "other" entry
     * everywhere below, so the list must not be empty once that entry is read.
     */
    private List<SymptomModel> symptomInfos;

    /**
     * Must be set through newInstance before the view is created, because onInitData and onSetupUI
     * call it without a null check.
     */
    SymptomContact.SymptomListener symptomListener;

    public static SelectSymptomsPae newInstance(SymptomContact.SymptomListener symptomListener) {
        SelectSymptomsPae fragment = new SelectSymptomsPae();
        fragment.symptomListener = symptomListener;
        return fragment;
    }

    /**
     * Tracks whether the "other" section is open; it controls rlFrameOthers visibility and whether
     * the other text is required for Next.
     */
    boolean isOtherExpanded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the list must be loaded before onSetupUI binds items from it.
        onInitData();
        onSetupUI();
        onSetupEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the toolbar title and close icon are restored when returning to
        // this screen.
        setToolbarTitle(getString(R.string.let_begin));
        setButtonRightDrawable(R.drawable.icon_close);
    }

    private void onInitData() {
        symptomInfos = symptomListener.getSymptomsModel();
        // Records the moment the screen's data was loaded.
        symptomListener.setSymptomTimestamp(System.currentTimeMillis());
        checkToShowButton();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.symptom_pae;
    }

    public void onSetupUI() {
        ProfileInfo2 profileInfo = symptomListener.getProfile();

        if (profileInfo != null) {
            lblHello.setText(String.format("Hello %s!", profileInfo.getFirstName()));
        }

        // Six fixed symptoms followed by the free-text "other" entry
        if (symptomInfos.size() == 7) {
            // Each item view gets its model, its frame and this fragment as listener, so selection
            // changes come back through onChangedState.
            svSymptom1.setSymtom(symptomInfos.get(0), rlFrame1, this);
            svSymptom2.setSymtom(symptomInfos.get(1), rlFrame2, this);
            svSymptom3.setSymtom(symptomInfos.get(2), rlFrame3, this);
            svSymptom4.setSymtom(symptomInfos.get(3), rlFrame4, this);
            svSymptom5.setSymtom(symptomInfos.get(4), rlFrame5, this);
            svSymptom6.setSymtom(symptomInfos.get(5), rlFrame6, this);

            if (isOtherExpanded)
                rlFrameOthers.setVisibility(View.VISIBLE);
            else rlFrameOthers.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onChangedState() {
        checkToShowButton();
    }

    private void onSetupEvent() {
        btnNext.setOnClickListener(view -> {
            // The button stays clickable while disabled, so its enabled flag is checked here
            // before advancing.
            if (btnNext.getPrimaryEnable()) {
                symptomListener.onGoNextPage();
            }
        });

        imvArrow.setOnClickListener(view -> {
            // Flipping the flag first lets visibility, animation, arrow icon and validation all
            // follow the new state.
            isOtherExpanded = !isOtherExpanded;
            rlFrameOthers.setVisibility(isOtherExpanded ? View.VISIBLE : View.INVISIBLE);

            if (isOtherExpanded) {
                expOther.expand(true);
                imvArrow.setImageResource(R.drawable.ic_arrow_up_white);
            } else {
                expOther.collapse(true);
                imvArrow.setImageResource(R.drawable.ic_arrow_down_white);
            }
            checkToShowButton();
        });

        edtOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Whether the text counts as filled in is decided by Utility.isNotEmpty.
                boolean validate = Utility.isNotEmpty(editable.toString());
                // Typing "cough" sets the other entry's title to "cough" and marks it selected;
                // clearing the field marks it unselected.
                symptomInfos.get(symptomInfos.size() - 1).setTitle(editable.toString());
                symptomInfos.get(symptomInfos.size() - 1).setSelected(validate);
                checkToShowButton();
            }
        });
    }

    /**
     * Recomputes the Next button's enabled state from the current selections and the other-section
     * state.
     */
    private void checkToShowButton() {
        boolean existSelect;

        // When "other" is expanded, its text must be filled in before continuing
        if (isOtherExpanded) {
            // Example: symptom 2 selected, other section open, text empty gives false, so Next is
            // disabled until text is entered.
            if (!symptomInfos.get(symptomInfos.size() - 1).isSelected())
                existSelect = false;
            else existSelect = SymptomModel.checkExistSelected(symptomInfos);
        } else
            existSelect = SymptomModel.checkExistSelected(symptomInfos);


        btnNext.setEnable(existSelect);

    }
}
