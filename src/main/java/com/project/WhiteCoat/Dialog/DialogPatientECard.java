/*
 * Presents a list of e-card responses as a full-screen dialog in which cards scroll horizontally
 * one page at a time, with a second horizontal list acting as a page indicator. The list comes
 * from newInstance and views are bound in onCreateView. onViewCreated builds the adapters and
 * click handlers only when the list is present. A scroll listener keeps the indicator's selected
 * position in step with the card that settles after each swipe, and taps on the close view or the
 * background dismiss the dialog.
 */
package com.project.WhiteCoat.Dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.e_card.ECardAdapter;
import com.project.WhiteCoat.Fragment.approval.IndicatorAdapter;
import com.project.WhiteCoat.Parser.response.ecard.EcardResponse;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.FullDialogFragment;

import java.util.List;

public class DialogPatientECard extends FullDialogFragment {
    /**
     * Assigned only by newInstance, and read when the card and indicator adapters are built.
     */
    List<EcardResponse> items;

    @BindView(R.id.rl_background)
    RelativeLayout rlBackground;
    @BindView(R.id.rcv_content)
    RecyclerView rcvContent;
    @BindView(R.id.v_close)
    View vClose;
    @BindView(R.id.rcv_indicator)
    RecyclerView rcvIndicator;

    ECardAdapter mAdapter;

    /**
     * The list is kept in a plain field, not in arguments, so it is lost if the fragment is
     * re-created by the system. In that case the dialog closes itself in onViewCreated.
     */
    public static DialogPatientECard newInstance(List<EcardResponse> items) {

        DialogPatientECard card = new DialogPatientECard();
        card.items = items;
        return card;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ecard, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * The dialog's window exists once super.onStart returns, so its background can be made
     * transparent here.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // Transparent window background
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning right after dismiss keeps the setup methods from reading the null list.
        if (items == null) {
            dismiss();
            return;
        }

        onSetupUI();
        onSetupEvent();
    }

    private void onSetupEvent() {
        vClose.setOnClickListener(v -> {
            dismiss();
        });

        rlBackground.setOnClickListener(v -> {
            dismiss();
        });
    }

    private void onSetupUI() {
        mAdapter = new ECardAdapter(getContext(), items);

        final LinearLayoutManager mLayoutManager =  new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rcvContent.setLayoutManager(mLayoutManager);

        // PagerSnapHelper makes each fling settle with a single card centred, which lets the
        // scroll listener read the current page from the snapped view.
        final SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rcvContent);

        rcvContent.setAdapter(mAdapter);
        // The indicator is sized from the same list as the cards, so indicator positions match
        // card positions one to one.
        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(getContext(), items.size());

        rcvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The indicator updates only when scrolling settles: the snapped card's adapter
                // position becomes its selection. For example, after a swipe from the first card
                // to the second the position is 1. A NO_POSITION result leaves the selection
                // unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View view = snapHelper.findSnapView(mLayoutManager);
                    int position = mLayoutManager.getPosition(view);
                    if (position != RecyclerView.NO_POSITION) {
                        indicatorAdapter.setPositionSelected(position);
                    }
                }
            }
        });

        rcvIndicator.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rcvIndicator.setAdapter(indicatorAdapter);
    }
}
