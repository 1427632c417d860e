/*
 * Shows a full-screen, top-anchored filter dialog with two groups of options: one sort choice held
 * in sortBy as 0 to 3, and one doctor choice held in seetypeDr as 1 or 2, where 0 means none. The
 * constructor stores the starting values, inflates and binds the layout, paints both groups, then
 * wires the clicks. Each option click changes one field and repaints only its own group, so the
 * screen always matches the two fields. Apply passes both values to the listener and closes the
 * dialog. Back closes it without telling the listener, and Clear resets both values but keeps the
 * dialog open.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

public class DialogFilterOption2 extends Dialog {

    @BindView(R.id.backLayout)
    RelativeLayout backLayout;
    @BindView(R.id.clearLayout)
    RelativeLayout clearLayout;

    @BindView(R.id.sortAToZLayout)
    RelativeLayout sortAToZLayout;
    @BindView(R.id.sortNoOfQueueLayout)
    RelativeLayout sortNoOfQueueLayout;
    @BindView(R.id.femaleDrOnlyLayout)
    RelativeLayout femaleDrOnlyLayout;
    @BindView(R.id.maleDrOnlyLayout)
    RelativeLayout maleDrOnlyLayout;
    @BindView(R.id.sortMostConsultedLayout)
    RelativeLayout sortMostConsultedLayout;
    @BindView(R.id.sortLastSeenLayout)
    RelativeLayout sortLastSeenLayout;
    @BindView(R.id.lblApply)
    TextView lblApply;


    @BindView(R.id.lblSortByName)
    TextView lblSortByName;
    @BindView(R.id.lblSortNoInQueue)
    TextView lblSortNoInQueue;
    @BindView(R.id.lblFemaleDrOnly)
    TextView lblFemaleDrOnly;
    @BindView(R.id.lblMaleDrOnly)
    TextView lblMaleDrOnly;
    @BindView(R.id.lblSortMostConsulted)
    TextView lblSortMostConsulted;
    @BindView(R.id.lblSortLastSeen)
    TextView lblSortLastSeen;

    @BindView(R.id.iconTickSortAToZ)
    ImageView iconTickSortAToZ;
    @BindView(R.id.iconTickNoOfQueue)
    ImageView iconTickNoOfQueue;
    @BindView(R.id.iconTickFemaleDrOnly)
    ImageView iconTickFemaleDrOnly;
    @BindView(R.id.iconTickMaleDrOnly)
    ImageView iconTickMaleDrOnly;
    @BindView(R.id.iconTickMostConsulted)
    ImageView iconTickMostConsulted;
    @BindView(R.id.iconTickLastSeen)
    ImageView iconTickLastSeen;


    /**
     * Working sort choice: 0 is A to Z, 1 is number in queue, 2 is most consulted and 3 is last
     * seen. It changes only inside this dialog until Apply hands it to the listener.
     */
    private int sortBy;
    /**
     * Working doctor choice: 2 selects the femaleDrOnly row and 1 the maleDrOnly row. Any other
     * value, such as the 0 that Clear sets, leaves both rows unselected.
     */
    private int seetypeDr;
    private Context context;
    /**
     * Called only from the Apply click, with the working values at that moment; Back and outside
     * taps close the dialog without calling it.
     */
    OnFilterListener listener;
    /**
     * Loaded in the constructor before the first repaint, because both setUI methods apply them to
     * the labels: bold for the selected row, light for the rest.
     */
    private Typeface normalTypeFace , boldTypeFace;

    /**
     * Repaints all four sort rows on every call so that only the row matching sortBy gets the blue
     * tick, blue border, black text and bold font; the other three get the untick icon, gray
     * border, gray text and light font. For example, sortBy 2 highlights the most-consulted row
     * and greys out A to Z, queue and last seen. A value outside 0 to 3 matches no branch and
     * leaves the rows as they were.
     */
    public void setUIforSortBy() {

        if(sortBy == 0) {

            iconTickSortAToZ.setBackgroundResource(R.drawable.icon_tick_blue);
            sortAToZLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_blue));
            lblSortByName.setTextColor(context.getResources().getColor(R.color.black));
            lblSortByName.setTypeface(boldTypeFace);

            iconTickNoOfQueue.setBackgroundResource(R.drawable.icon_untick);
            sortNoOfQueueLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortNoInQueue.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortNoInQueue.setTypeface(normalTypeFace);

            iconTickMostConsulted.setBackgroundResource(R.drawable.icon_untick);
            sortMostConsultedLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortMostConsulted.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortMostConsulted.setTypeface(normalTypeFace);

            iconTickLastSeen.setBackgroundResource(R.drawable.icon_untick);
            sortLastSeenLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortLastSeen.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortLastSeen.setTypeface(normalTypeFace);

        }else if(sortBy == 1)  {

            iconTickSortAToZ.setBackgroundResource(R.drawable.icon_untick);
            sortAToZLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortByName.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortByName.setTypeface(normalTypeFace);

            iconTickNoOfQueue.setBackgroundResource(R.drawable.icon_tick_blue);
            sortNoOfQueueLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_blue));
            lblSortNoInQueue.setTextColor(context.getResources().getColor(R.color.black));
            lblSortNoInQueue.setTypeface(boldTypeFace);

            iconTickMostConsulted.setBackgroundResource(R.drawable.icon_untick);
            sortMostConsultedLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortMostConsulted.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortMostConsulted.setTypeface(normalTypeFace);

            iconTickLastSeen.setBackgroundResource(R.drawable.icon_untick);
            sortLastSeenLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortLastSeen.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortLastSeen.setTypeface(normalTypeFace);
        }else if(sortBy == 2)  {

            iconTickSortAToZ.setBackgroundResource(R.drawable.icon_untick);
            sortAToZLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortByName.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortByName.setTypeface(normalTypeFace);

            iconTickNoOfQueue.setBackgroundResource(R.drawable.icon_untick);
            sortNoOfQueueLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortNoInQueue.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortNoInQueue.setTypeface(normalTypeFace);

            iconTickMostConsulted.setBackgroundResource(R.drawable.icon_tick_blue);
            sortMostConsultedLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_blue));
            lblSortMostConsulted.setTextColor(context.getResources().getColor(R.color.black));
            lblSortMostConsulted.setTypeface(boldTypeFace);

            iconTickLastSeen.setBackgroundResource(R.drawable.icon_untick);
            sortLastSeenLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortLastSeen.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortLastSeen.setTypeface(normalTypeFace);

        }else if(sortBy == 3)  {

            iconTickSortAToZ.setBackgroundResource(R.drawable.icon_untick);
            sortAToZLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortByName.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortByName.setTypeface(normalTypeFace);

            iconTickNoOfQueue.setBackgroundResource(R.drawable.icon_untick);
            sortNoOfQueueLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortNoInQueue.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortNoInQueue.setTypeface(normalTypeFace);

            iconTickMostConsulted.setBackgroundResource(R.drawable.icon_untick);
            sortMostConsultedLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblSortMostConsulted.setTextColor(context.getResources().getColor(R.color.gray18));
            lblSortMostConsulted.setTypeface(normalTypeFace);

            iconTickLastSeen.setBackgroundResource(R.drawable.icon_tick_blue);
            sortLastSeenLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_blue));
            lblSortLastSeen.setTextColor(context.getResources().getColor(R.color.black));
            lblSortLastSeen.setTypeface(boldTypeFace);
        }

        // Runs whatever the branch, so every tick icon is visible; unselected rows show the untick
        // drawable rather than being hidden.
        iconTickMostConsulted.setVisibility(View.VISIBLE);
        iconTickLastSeen.setVisibility(View.VISIBLE);
        iconTickSortAToZ.setVisibility(View.VISIBLE);
        iconTickNoOfQueue.setVisibility(View.VISIBLE);
    }

    /**
     * Same repaint pattern as setUIforSortBy, for the two doctor rows; unlike the sort group, it
     * has an explicit fallback in which neither row is selected.
     */
    public void setUIforViewBy() {

        if(seetypeDr == 2) {

            iconTickFemaleDrOnly.setBackgroundResource(R.drawable.icon_tick_blue);
            femaleDrOnlyLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_blue));
            lblFemaleDrOnly.setTextColor(context.getResources().getColor(R.color.black));
            lblFemaleDrOnly.setTypeface(boldTypeFace);

            iconTickMaleDrOnly.setBackgroundResource(R.drawable.icon_untick);
            maleDrOnlyLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblMaleDrOnly.setTextColor(context.getResources().getColor(R.color.gray18));
            lblMaleDrOnly.setTypeface(normalTypeFace);

        }else if(seetypeDr == 1)  {

            iconTickFemaleDrOnly.setBackgroundResource(R.drawable.icon_untick);
            femaleDrOnlyLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblFemaleDrOnly.setTextColor(context.getResources().getColor(R.color.gray18));
            lblFemaleDrOnly.setTypeface(normalTypeFace);

            iconTickMaleDrOnly.setBackgroundResource(R.drawable.icon_tick_blue);
            maleDrOnlyLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_blue));
            lblMaleDrOnly.setTextColor(context.getResources().getColor(R.color.black));
            lblMaleDrOnly.setTypeface(boldTypeFace);
        }else {

            iconTickFemaleDrOnly.setBackgroundResource(R.drawable.icon_untick);
            femaleDrOnlyLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblFemaleDrOnly.setTextColor(context.getResources().getColor(R.color.gray18));
            lblFemaleDrOnly.setTypeface(normalTypeFace);

            iconTickMaleDrOnly.setBackgroundResource(R.drawable.icon_untick);
            maleDrOnlyLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_white_border_gray));
            lblMaleDrOnly.setTextColor(context.getResources().getColor(R.color.gray18));
            lblMaleDrOnly.setTypeface(normalTypeFace);

        }
    }

    /**
     * Receives the final pair when Apply is tapped: sortBy from 0 to 3, and seetypeDr as 0, 1 or
     * 2.
     */
    public interface OnFilterListener {
        void onFilter (  int sortBy, int seetypeDr);
    }

    /**
     * sortBy and seetypeDr are the values to show as selected when the dialog opens, usually the
     * ones last reported through the listener.
     */
    public DialogFilterOption2(Context context, OnFilterListener listener,  int sortBy, int seetypeDr) {
        super(context);
        // Both fonts must be ready before setUIforSortBy and setUIforViewBy run further down,
        // because those calls apply them.
        normalTypeFace = Typeface.createFromAsset(context.getAssets(),"fonts/SF-UI-Text-Light.otf");
        boldTypeFace = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_bold));

        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.sortBy = sortBy;
        this.seetypeDr = seetypeDr;
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.doctor_filter);
        // Fills the @BindView fields from this dialog's views. It must come after setContentView,
        // so that the views exist, and before the repaint calls, which use every bound field.
        ButterKnife.bind(this);
        setCancelable(true);
        // A transparent window background together with match-parent size lets the layout's own
        // rounded, full-screen design show with no default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        // Pins the window to the top edge with no vertical offset.
        WindowManager.LayoutParams windowAttributes = getWindow().getAttributes();
        windowAttributes.gravity = Gravity.TOP;
        windowAttributes.y = 0;

        // The first paint shows the values passed in; after this, only the click handlers repaint.
        setUIforSortBy();
        setUIforViewBy();
        onEventSetup();
    }

    /**
     * Wires every click. Each option click writes one field and repaints just its own group, so a
     * sort tap never changes the doctor rows, and the reverse.
     */
    private void onEventSetup() {

        backLayout.setOnClickListener(view -> {
            dismiss();
        });

        // The codes written here must match the branches in setUIforSortBy: the queue row is 1 and
        // most consulted is 2, even though the handlers are registered in a different order.
        sortAToZLayout.setOnClickListener(view -> {
            sortBy = 0;
            setUIforSortBy();
        });
        sortMostConsultedLayout.setOnClickListener(view -> {
            sortBy = 2;
            setUIforSortBy();
        });
        sortLastSeenLayout.setOnClickListener(view -> {
            sortBy = 3;
            setUIforSortBy();
        });
        sortNoOfQueueLayout.setOnClickListener(view -> {
            sortBy = 1;
            setUIforSortBy();
        });

        // Tapping a row that is already selected keeps it selected; there is no toggle-off, and
        // only Clear returns seetypeDr to 0.
        femaleDrOnlyLayout.setOnClickListener(view -> {
            seetypeDr = 2;
            setUIforViewBy();
        });
        maleDrOnlyLayout.setOnClickListener(view -> {
            seetypeDr = 1;
            setUIforViewBy();
        });

        // Reset to A to Z with no doctor filter; the listener is not called, so the reset takes
        // effect only if Apply is tapped afterwards.
        clearLayout.setOnClickListener(view -> {
            sortBy = 0;
            seetypeDr = 0;

            setUIforSortBy();
            setUIforViewBy();
        });

        // Reports the working values first and then dismisses.
        lblApply.setOnClickListener(view -> {
            listener.onFilter( sortBy, seetypeDr);
            dismiss();
        });
    }
}
