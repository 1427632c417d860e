/*
 * Renders one tappable symptom tile, whose inflated child views ButterKnife binds and setSymtom
 * fills from a SymptomModel. A tap flips the model's selection, redraws a caller-supplied
 * highlight frame whose corner drawable depends on the tile's grid position from XML, and notifies
 * a listener.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.model.SymptomModel;

public class SymptomItemView extends LinearLayout {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_TOP_MIDDLE = 5;
    public static final int POSITION_BOTTOM_MIDDLE = 6;
    @BindView(R.id.tv_symptom)
    PrimaryText tvSymtom;
    @BindView(R.id.imv_icon)
    ImageView imvIcon;
    @BindView(R.id.rl_symptom)
    RelativeLayout rlSymptom;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    /**
     * Holds one of the POSITION_ constants read from XML, and stays 0 with the context-only
     * constructor.
     */
    int position;
    /**
     * -1 marks the pixel margin as not yet computed.
     */
    int dpAsPixels = -1;

    public SymptomItemView(Context context) {
        super(context);
        this.initView();
    }

    public SymptomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before inflation, so position is set by the time setSymtom runs.
        getAttreibute(attrs);
        this.initView();
    }

    public SymptomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttreibute(attrs);
        this.initView();
    }

    private void getAttreibute(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MSymptomItem, 0, 0);
        try {
            // Reads index 0 of the MSymptomItem styleable; a missing value defaults to
            // POSITION_TOP_MIDDLE.
            this.position = typedArray.getInteger(0, POSITION_TOP_MIDDLE);

        } finally {
            // Recycled in finally so the TypedArray is released even if reading throws.
            typedArray.recycle();
        }
    }

    /**
     * The views must already be bound by initView. The listener is called on every tap, and
     * rlSelected belongs to the caller and is only given a background and shown or hidden here.
     */
    public void setSymtom(SymptomModel symptomModel, RelativeLayout rlSelected, OnSymtomListener listener) {
        tvSymtom.setText(symptomModel.getTitle());
        imvIcon.setBackground(getResources().getDrawable(symptomModel.getUrlIcon()));
        rlSymptom.setOnClickListener((v) -> {
            symptomModel.switchSelected();
            checkSelectFarme(symptomModel, rlSelected);
            listener.onChangedState();
        });

        // Paints the model's current state immediately, without waiting for a tap.
        checkSelectFarme(symptomModel, rlSelected);
    }

    private void checkSelectFarme(SymptomModel symptomModel, RelativeLayout rlSelected) {
        if (symptomModel.isSelected()) {
            // Position 0 matches no case, so rlSelected keeps its existing background while still
            // being shown.
            switch (position) {
                case POSITION_TOP_LEFT:
                    rlSelected.setBackgroundResource(R.drawable.rounded_topleft_corner_blue);
                    break;
                case POSITION_TOP_RIGHT:
                    rlSelected.setBackgroundResource(R.drawable.rounded_topright_corner_blue);
                    break;
                case POSITION_BOTTOM_LEFT:
                    rlSelected.setBackgroundResource(R.drawable.rounded_bottomleft_corner_blue);
                    break;
                case POSITION_BOTTOM_RIGHT:
                    rlSelected.setBackgroundResource(R.drawable.rounded_bottomright_corner_blue);
                    break;
                case POSITION_TOP_MIDDLE:
                case POSITION_BOTTOM_MIDDLE:
                    rlSelected.setBackgroundResource(R.drawable.rounded_corner_blue);
                    break;
            }
            rlSelected.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the frame's space in the layout.
            rlSelected.setVisibility(INVISIBLE);
        }
    }

    public void initView() {
        View v = inflate(getContext(), R.layout.layout_symptom_item, this);

        // inflate with this view as root returns this view, so the bind fills this instance's
        // fields.
        ButterKnife.bind(v);
    }

    public int getPixelMargin() {
        // Converts 1.5 dp to pixels once, with rounding: density 2.0 gives (int) 3.5 = 3, and
        // density 3.0 gives 5.
        if (dpAsPixels == -1) {
            float scale = getResources().getDisplayMetrics().density;
            dpAsPixels = (int) (1.5 * scale + 0.5f);
            return dpAsPixels;
        } else {
            return dpAsPixels;
        }
    }

    public interface OnSymtomListener {
        void onChangedState();
    }
}
