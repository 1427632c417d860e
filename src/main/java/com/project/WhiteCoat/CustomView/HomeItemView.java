/*
 * A row with an icon, a title and a description, filled from XML attributes. The attributes are
 * read before initView inflates the layout, so initView can apply them. An icon of 0 or an empty
 * string keeps whatever the layout sets. The one-argument constructor reads no attributes.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

public class HomeItemView extends LinearLayout {

    @BindView(R.id.imv_icon)
    ImageView imvIcon;
    @BindView(R.id.tv_title)
    PrimaryText tvTitle;
    @BindView(R.id.tv_desc)
    PrimaryText tvDesc;
    int iconUrl = 0;
    String title, description;

    public HomeItemView(Context context) {
        super(context);
        initView();
    }

    public HomeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttreibute(attrs);
        initView();
    }

    public HomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttreibute(attrs);
        initView();
    }

    private void getAttreibute(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MHomeItem, 0, 0);
        try {
            // Index 1 is the icon resource, 2 the title and 0 the description within the MHomeItem
            // styleable.
            iconUrl = typedArray.getResourceId(1, 0);
            title = typedArray.getString(2);
            description = typedArray.getString(0);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            typedArray.recycle();
        }
    }

    public void initView() {
        View view = inflate(getContext(), R.layout.layout_home_item, this);
        // Binding the inflated root fills the three annotated fields through
        // HomeItemView_ViewBinding.
        ButterKnife.bind(view);
        if (iconUrl != 0)
            imvIcon.setImageResource(iconUrl);
        if(Utility.isNotEmpty(title))
            tvTitle.setText(title);
        if(Utility.isNotEmpty(description))
            tvDesc.setText(description);

    }

}
