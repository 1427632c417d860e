/*
 * Row view that inflates a profile item layout into itself and shows a title in its PrimaryText.
 * The title comes from an XML attribute read before inflation, and setTitle can replace it later.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

public class ProfileItemView extends LinearLayout {

    @BindView(R.id.tv_title)
    PrimaryText tvTitle;

    String title;

    public ProfileItemView(Context context) {
        super(context);

        initView();
    }

    public ProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes must be read before initView, because initView writes the title field into
        // the view right after binding.
        getAttreibute(attrs);
        initView();
    }

    public ProfileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        getAttreibute(attrs);
        initView();
    }

    private void getAttreibute(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.MCustomView, 0, 0);
        try {
            // Index 5 of MCustomView; title stays null when the attribute is absent or the
            // context-only constructor is used.
            title = a.getString(5);
        } finally {
            a.recycle();
        }
    }

    public void initView() {
        // Inflating with this as root adds the layout's views as children, so binding can then
        // find tv_title.
        inflate(getContext(), R.layout.item_profile, this);
        ButterKnife.bind(this);
        tvTitle.setText(title);
    }

    public void setTitle(String str) {
        tvTitle.setText(str);
    }
}
