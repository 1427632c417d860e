/*
 * A full-screen dialog for choosing one of four sort orders and an optional doctor gender filter,
 * which returns the choice through a PopupCallback. The constructor stores the starting selections
 * and inflates the layout. initUI then looks up the views and wires the listeners, and
 * setUIforSortBy and setUIforViewBy paint the current state. Each tap only changes the sortBy or
 * seetypeDr field and repaints, so nothing is reported until Apply passes sortBy, processID and
 * seetypeDr to callBackPopup and dismisses. Back dismisses without calling the callback.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

public class DialogFilterOption extends Dialog {

    /**
     * Kept for the drawable and color lookups in both repaint methods, which run long after the
     * constructor returns.
     */
    private Context context;

    /**
     * Bold marks the selected option and the light face marks every unselected one. Both are
     * loaded once here rather than on each repaint.
     */
    private Typeface boldTypeFace, normalTypeFace;

    private TextView lblApply, lblSortByName, lblSortNoInQueue, lblSortMostConsulted, lblSortLastSeen,
                    lblFemaleDrOnly, lblMaleDrOnly;

    private ImageView iconTickLastSeen, iconTickMostConsulted, iconTickSortAToZ, iconTickNoOfQueue,
                    iconTickFemaleDrOnly, iconTickMaleDrOnly;

    private RelativeLayout backLayout, clearLayout, sortAToZLayout, sortNoOfQueueLayout,
                    femaleDrOnlyLayout, maleDrOnlyLayout, sortMostConsultedLayout, sortLastSeenLayout;

    private PopupCallback popupCallback;

    /**
     * sortBy codes follow the listeners: 0 is the A-to-Z row, 1 the number-in-queue row, 2 the
     * most-consulted row and 3 the last-seen row. seetypeDr is 0 for no filter, 1 for the male row
     * and 2 for the female row. processID is never read here; it is only handed back in the
     * callback. The zero initializers are always overwritten by the constructor.
     */
    private int processID, seetypeDr = 0, sortBy = 0;

    /**
     * sortBy and seetypeDr preselect the options shown on open. A sortBy outside 0 to 3 matches no
     * branch in setUIforSortBy, so the sort rows keep their inflated look. A seetypeDr other than
     * 1 or 2 shows both gender rows unselected.
     */
    public DialogFilterOption(Context context, PopupCallback popupCallback, int processID,
                              int sortBy, int seetypeDr) {
        super(context);

        // The typefaces must exist before setUIforSortBy and setUIforViewBy run at the end of the
        // constructor, or setTypeface would receive null.
        normalTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Light.otf");
        boldTypeFace = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_bold));
        // Android requires window features to be requested before setContentView, otherwise it
        // throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.processID = processID;
        this.sortBy = sortBy;
        this.seetypeDr = seetypeDr;
        this.popupCallback = popupCallback;
        // context must be assigned before the repaint calls below, since they dereference it for
        // every drawable and color.
        this.context = context;

        // Set up the window
        setContentView(R.layout.doctor_filter);
        // Lets the back key dismiss the dialog the same way the back row does, without reporting
        // the current choice.
        setCancelable(true);

        // Must follow setContentView because findViewById searches the inflated layout. Called
        // earlier, every field would be null and the listener wiring would throw.
        initUI();

        // The transparent window background lets the layout's own drawables show, and MATCH_PARENT
        // on both axes makes the dialog cover the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        // Top gravity with a zero y offset anchors the window to the top edge instead of centering
        // it.
        wmlp.gravity = Gravity.TOP;
        wmlp.y = 0;   //y position

        ButterKnife.bind(this);

        // Both repaints need the views from initUI, the fonts and the context, so they run last.
        setUIforSortBy();
        setUIforViewBy();
    }

    /**
     * Binds every field by id and attaches one click listener per row. Every listener works only
     * through the sortBy and seetypeDr fields and the two repaint methods, except back and Apply,
     * which also dismiss.
     */
    public void initUI() {
        backLayout = findViewById(R.id.backLayout);
        clearLayout = findViewById(R.id.clearLayout);
        sortAToZLayout = findViewById(R.id.sortAToZLayout);
        sortNoOfQueueLayout = findViewById(R.id.sortNoOfQueueLayout);
        femaleDrOnlyLayout = findViewById(R.id.femaleDrOnlyLayout);
        maleDrOnlyLayout = findViewById(R.id.maleDrOnlyLayout);
        sortMostConsultedLayout = findViewById(R.id.sortMostConsultedLayout);
        sortLastSeenLayout = findViewById(R.id.sortLastSeenLayout);

        lblApply = findViewById(R.id.lblApply);
        lblSortByName =  findViewById(R.id.lblSortByName);
        lblSortNoInQueue = findViewById(R.id.lblSortNoInQueue);
        lblSortMostConsulted = findViewById(R.id.lblSortMostConsulted);
        lblSortLastSeen = findViewById(R.id.lblSortLastSeen);
        lblFemaleDrOnly = findViewById(R.id.lblFemaleDrOnly);
        lblMaleDrOnly = findViewById(R.id.lblMaleDrOnly);

        iconTickLastSeen = findViewById(R.id.iconTickLastSeen);
        iconTickMostConsulted = findViewById(R.id.iconTickMostConsulted);
        iconTickSortAToZ = findViewById(R.id.iconTickSortAToZ);
        iconTickNoOfQueue = findViewById(R.id.iconTickNoOfQueue);
        iconTickFemaleDrOnly = findViewById(R.id.iconTickFemaleDrOnly);
        iconTickMaleDrOnly = findViewById(R.id.iconTickMaleDrOnly);

        // Dismissing here discards any unapplied taps, because the callback is never called on
        // this path.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A sort tap sets the code and repaints all four rows. Because setUIforSortBy restyles
        // every row, exactly one appears selected after the tap.
        sortAToZLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBy = 0;
                setUIforSortBy();
            }
        });

        // Code 2 belongs to this row even though it sits between the 0 and 3 handlers. The
        // numbering, not the listener order, decides which branch paints it.
        sortMostConsultedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBy = 2;
                setUIforSortBy();
            }
        });

        sortLastSeenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBy = 3;
                setUIforSortBy();
            }
        });

        // Code 1 is this row, the only sort listener placed after code 3.
        sortNoOfQueueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBy = 1;
                setUIforSortBy();
            }
        });

        // The gender rows act as a two-way choice with no toggle-off. Tapping female and then male
        // leaves seetypeDr at 1, and only Clear returns it to 0.
        femaleDrOnlyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seetypeDr = 2;
                setUIforViewBy();
            }
        });

        maleDrOnlyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seetypeDr = 1;
                setUIforViewBy();
            }
        });

        // Clear resets both fields to their defaults and repaints, but reports nothing and keeps
        // the dialog open, so Apply is still needed to pass the reset values on.
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBy = 0;
                seetypeDr = 0;
                setUIforSortBy();
                setUIforViewBy();
            }
        });

        lblApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument order is sortBy, processID, seetypeDr, then null for the last
                // parameter. The callback runs before dismiss, so it still sees the dialog
                // showing.
                popupCallback.callBackPopup(sortBy, processID, seetypeDr, null);
                dismiss();
            }
        });

    }

    /**
     * Each branch marks one row as selected with the blue tick, a blue border and a black bold
     * label, and marks the other three unselected with the untick icon, a gray border and a gray18
     * light label. For example, sortBy 3 selects only the last-seen row. Adding a sort option
     * means adding a row to every branch, not just a new branch.
     */
    public void setUIforSortBy() {
        if(sortBy == 0) {
            iconTickSortAToZ.setBackgroundResource(R.drawable.icon_tick_blue);
            sortAToZLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_corner_white_border_blue));
            lblSortByName.setTextColor(context.getResources().getColor(R.color.black));
            lblSortByName.setTypeface(boldTypeFace);

            iconTickNoOfQueue.setBackgroundResource(R.drawable.icon_untick);
            sortNoOfQueueLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortNoInQueue.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortNoInQueue.setTypeface(normalTypeFace);

            iconTickMostConsulted.setBackgroundResource(R.drawable.icon_untick);
            sortMostConsultedLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortMostConsulted.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortMostConsulted.setTypeface(normalTypeFace);

            iconTickLastSeen.setBackgroundResource(R.drawable.icon_untick);
            sortLastSeenLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortLastSeen.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortLastSeen.setTypeface(normalTypeFace);

        } else if(sortBy == 1) {
            iconTickSortAToZ.setBackgroundResource(R.drawable.icon_untick);
            sortAToZLayout.setBackground(context.getResources()
                            .getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortByName.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortByName.setTypeface(normalTypeFace);

            iconTickNoOfQueue.setBackgroundResource(R.drawable.icon_tick_blue);
            sortNoOfQueueLayout.setBackground(context.getResources()
                            .getDrawable(R.drawable.rounded_corner_white_border_blue));
            lblSortNoInQueue.setTextColor(context.getResources().getColor(R.color.black));
            lblSortNoInQueue.setTypeface(boldTypeFace);

            iconTickMostConsulted.setBackgroundResource(R.drawable.icon_untick);
            sortMostConsultedLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortMostConsulted.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortMostConsulted.setTypeface(normalTypeFace);

            iconTickLastSeen.setBackgroundResource(R.drawable.icon_untick);
            sortLastSeenLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortLastSeen.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortLastSeen.setTypeface(normalTypeFace);


        } else if(sortBy == 2) {
            iconTickSortAToZ.setBackgroundResource(R.drawable.icon_untick);
            sortAToZLayout.setBackground(context.getResources()
                            .getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortByName.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortByName.setTypeface(normalTypeFace);

            iconTickNoOfQueue.setBackgroundResource(R.drawable.icon_untick);
            sortNoOfQueueLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortNoInQueue.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortNoInQueue.setTypeface(normalTypeFace);

            iconTickMostConsulted.setBackgroundResource(R.drawable.icon_tick_blue);
            sortMostConsultedLayout.setBackground(context.getResources()
                            .getDrawable(R.drawable.rounded_corner_white_border_blue));
            lblSortMostConsulted.setTextColor(context.getResources().getColor(R.color.black));
            lblSortMostConsulted.setTypeface(boldTypeFace);

            iconTickLastSeen.setBackgroundResource(R.drawable.icon_untick);
            sortLastSeenLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortLastSeen.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortLastSeen.setTypeface(normalTypeFace);

        } else if(sortBy == 3) {
            iconTickSortAToZ.setBackgroundResource(R.drawable.icon_untick);
            sortAToZLayout.setBackground(context.getResources()
                            .getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortByName.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortByName.setTypeface(normalTypeFace);

            iconTickNoOfQueue.setBackgroundResource(R.drawable.icon_untick);
            sortNoOfQueueLayout.setBackground(context.getResources()
                            .getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortNoInQueue.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortNoInQueue.setTypeface(normalTypeFace);

            iconTickMostConsulted.setBackgroundResource(R.drawable.icon_untick);
            sortMostConsultedLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortMostConsulted.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortMostConsulted.setTypeface(normalTypeFace);

            iconTickLastSeen.setBackgroundResource(R.drawable.icon_tick_blue);
            sortLastSeenLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_corner_white_border_blue));
            lblSortLastSeen.setTextColor(context.getResources().getColor(R.color.black));
            lblSortLastSeen.setTypeface(boldTypeFace);
        }

        // These run on every call, whichever branch was taken, so all four tick icons are visible
        // even when sortBy matched no branch.
        iconTickMostConsulted.setVisibility(View.VISIBLE);
        iconTickLastSeen.setVisibility(View.VISIBLE);
        iconTickSortAToZ.setVisibility(View.VISIBLE);
        iconTickNoOfQueue.setVisibility(View.VISIBLE);

    }

    /**
     * 2 selects the female row and 1 the male row. Any other value, including the 0 set by Clear,
     * falls through to the last branch and leaves both rows unselected.
     */
    public void setUIforViewBy() {

        if(seetypeDr == 2) {
            iconTickFemaleDrOnly.setBackgroundResource(R.drawable.icon_tick_blue);
            femaleDrOnlyLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_corner_white_border_blue));
            lblFemaleDrOnly.setTextColor(context.getResources().getColor(R.color.black));
            lblFemaleDrOnly.setTypeface(boldTypeFace);

            iconTickMaleDrOnly.setBackgroundResource(R.drawable.icon_untick);
            maleDrOnlyLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblMaleDrOnly.setTextColor(context.getResources().getColor(R.color.gray18));
            lblMaleDrOnly.setTypeface(normalTypeFace);

        } else if(seetypeDr == 1) {
            iconTickFemaleDrOnly.setBackgroundResource(R.drawable.icon_untick);
            femaleDrOnlyLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblFemaleDrOnly.setTextColor(context.getResources().getColor(R.color.gray18));
            lblFemaleDrOnly.setTypeface(normalTypeFace);

            iconTickMaleDrOnly.setBackgroundResource(R.drawable.icon_tick_blue);
            maleDrOnlyLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_corner_white_border_blue));
            lblMaleDrOnly.setTextColor(context.getResources().getColor(R.color.black));
            lblMaleDrOnly.setTypeface(boldTypeFace);

        } else {
            iconTickFemaleDrOnly.setBackgroundResource(R.drawable.icon_untick);
            femaleDrOnlyLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblFemaleDrOnly.setTextColor(context.getResources().getColor(R.color.gray18));
            lblFemaleDrOnly.setTypeface(normalTypeFace);

            iconTickMaleDrOnly.setBackgroundResource(R.drawable.icon_untick);
            maleDrOnlyLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblMaleDrOnly.setTextColor(context.getResources().getColor(R.color.gray18));
            lblMaleDrOnly.setTypeface(normalTypeFace);
        }
    }


}
