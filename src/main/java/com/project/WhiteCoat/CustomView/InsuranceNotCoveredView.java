/*
 * A LinearLayout that inflates layout_insurance_not_covered into itself and shows a string
 * resource in tv_desc, with the string's HTML tags rendered as styled text. Each constructor runs
 * initView after the superclass setup.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

public class InsuranceNotCoveredView extends LinearLayout {
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    public InsuranceNotCoveredView(Context context) {
        super(context);
        initView();
    }

    public InsuranceNotCoveredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InsuranceNotCoveredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // inflate with this as the root attaches the layout and returns this, so bind fills
        // tvDesc; tvDesc stays null until then.
        View view = inflate(getContext(), R.layout.layout_insurance_not_covered, this);
        ButterKnife.bind(view);
        String desc = getContext().getResources().getString(R.string.insurance_not_covered_medicine);
        Spanned spanned = Html.fromHtml(desc);
        tvDesc.setText(spanned);
    }
}
