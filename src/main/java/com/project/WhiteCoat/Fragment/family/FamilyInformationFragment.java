/*
 * Shows the user's family members in a sectioned list of dependants, inviters and children, and
 * lets them open a member or add a new one. Each load starts from onResume or from either of two
 * EventBus events and goes through loadData. loadData fetches the family members and hands the
 * response to showEmpty or updateMembersList, and both of these rebuild the adapter from scratch.
 * onViewCreated creates the subscription container and registers with EventBus, and onDestroyView
 * releases both. loadData depends on the container that onViewCreated creates.
 */
package com.project.WhiteCoat.Fragment.family;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.WhiteCoat.Adapter.item.ChildProfileItem;
import com.project.WhiteCoat.Adapter.item.DependantProfileItem;
import com.project.WhiteCoat.Adapter.item.EmptyPlaceholderItem;
import com.project.WhiteCoat.Adapter.item.InviterProfileItem;
import com.project.WhiteCoat.Adapter.item.SectionHeaderItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogChildRegister;
import com.project.WhiteCoat.Parser.DependantProfileInfo;
import com.project.WhiteCoat.Parser.FamilyMembersResponse;
import com.project.WhiteCoat.Parser.InviterProfileInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.eventbus.ProfileInfoUpdatedEvent;
import com.project.WhiteCoat.eventbus.SharedChildUpdatedEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

public class FamilyInformationFragment extends BaseFragmentNew implements PopupCallback {
    @BindView(R.id.family_information_rvMembers)
    RecyclerView rvMembers;
    @BindView(R.id.family_information_groupAddMember)
    Group groupAddMember;

    /**
     * Holds the section headers, the member rows or the empty placeholder, and is refilled on
     * every load.
     */
    private FlexibleAdapter<AbstractFlexibleItem> membersAdapter;
    /**
     * Collects network subscriptions so that onDestroyView can cancel requests still in flight.
     */
    private CompositeSubscription subscription;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_family_information;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh container is needed for each view, because a CompositeSubscription that has been
        // unsubscribed cancels anything added to it later.
        subscription = new CompositeSubscription();
        // Paired with the unregister in onDestroyView, so each view lifetime has exactly one
        // registration.
        EventBus.getDefault().register(this);
        setupUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Cancelling pending member requests stops their onNext from touching views that are being
        // destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void setupUI() {
        setToolbarTitle(getString(R.string.family_information));
        setupMembersRecyclerView();
    }

    private void setupMembersRecyclerView() {
        // Starts empty; items arrive only through updateMembersList or showEmpty.
        membersAdapter = new FlexibleAdapter<>(null);
        // Dispatches on item type. A dependant opens its detail screen, and a child opens the
        // registration dialog in update mode with this fragment as the callback. Headers, inviters
        // and the placeholder do nothing. Returning false tells FlexibleAdapter not to activate
        // the clicked row.
        membersAdapter.addListener((FlexibleAdapter.OnItemClickListener) (view, position) -> {
            AbstractFlexibleItem item = membersAdapter.getItem(position);
            if (item instanceof DependantProfileItem) {
                DependantProfileInfo dependantProfile = ((DependantProfileItem) item).getDependantProfileInfo();
                getBaseActivity().pushFragment(DependantDetailFragment.newInstance(dependantProfile));
            } else if (item instanceof  ChildProfileItem) {
                ProfileInfo2 childInfo = ((ChildProfileItem) item).getChildInfo();
                new DialogChildRegister(getContext(), this, APIConstants.POPUP_UPDATED_CHILD, SharePreferenceData.getProfileInfo2(getContext()), childInfo, 2, false).show();
            }

            return false;
        });
        // The list's own size does not depend on its content, so RecyclerView can skip
        // re-measuring it when items change.
        rvMembers.setHasFixedSize(true);
        rvMembers.setAdapter(membersAdapter);
    }

    private void loadData() {
        // The loading indicator is turned on at subscribe and turned off both on termination
        // (complete or error) and on unsubscribe, so it also clears when onDestroyView cancels the
        // request. Each call adds a new request, so a resume and an event can overlap.
        subscription.add(NetworkService.getFamilyMembers()
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<FamilyMembersResponse>() {
                    @Override
                    public void onNext(FamilyMembersResponse data) {
                       // Counts as empty when the response is null or all three lists are null or
                       // empty. For example, childs=[], dependants=null and inviters=[one] is not
                       // empty, so the list is built.
                       if (data == null || (data.childs == null || data.childs.size() <= 0) && (data.dependants == null || data.dependants.size() <= 0) && (data.inviters == null || data.inviters.size() <= 0)) {
                           showEmpty();
                       } else {
                           updateMembersList(data);
                       }
                    }
                }));
    }

    private void updateMembersList(FamilyMembersResponse data) {
        // The add button group shows only when members exist; in the empty state the placeholder's
        // own button takes its place.
        groupAddMember.setVisibility(View.VISIBLE);
        // Clearing first makes repeated loads replace the list instead of appending to it.
        membersAdapter.clear();

        // Dependants and inviters share one header, which is created if either list has entries.
        // The header is also told whether a children section will follow.
        if ((data.dependants != null && data.dependants.size() > 0) || (data.inviters != null && data.inviters.size() > 0)) {
            SectionHeaderItem sectionHeaderItem = new SectionHeaderItem(getString(R.string.text_dependant), data.childs != null && data.childs.size() > 0);
            membersAdapter.addSection(sectionHeaderItem);

            // Position within the section; two dependants take positions 0 and 1.
            int i = 0;
            if (data.dependants != null && data.dependants.size() > 0) {
                for (DependantProfileInfo dependant : data.dependants) {
                    DependantProfileItem item = new DependantProfileItem(sectionHeaderItem, dependant);
                    membersAdapter.addItemToSection(item, sectionHeaderItem, i);
                    i++;
                }
            }

            if (data.inviters != null && data.inviters.size() > 0) {
                for (InviterProfileInfo inviterProfile : data.inviters) {
                    InviterProfileItem item = new InviterProfileItem(sectionHeaderItem, inviterProfile);
                    membersAdapter.addItemToSection(item, sectionHeaderItem, i);
                }
            }
        }
        // Built after the dependant section, so children appear below it, with positions counted
        // from 0 again.
        if (data.childs != null && data.childs.size() > 0) {
            SectionHeaderItem sectionHeaderItem = new SectionHeaderItem(getString(R.string.children));
            membersAdapter.addSection(sectionHeaderItem);
            for (int i = 0; i < data.childs.size(); i++) {
                ProfileInfo2 profile = data.childs.get(i);
                ChildProfileItem item = new ChildProfileItem(sectionHeaderItem, profile);
                membersAdapter.addItemToSection(item, sectionHeaderItem, i);
            }
        }

        // Forces a full redraw after the adapter is rebuilt.
        membersAdapter.notifyDataSetChanged();
    }

    private void showEmpty() {
        // Hidden because the placeholder's call-to-action button takes over adding a member.
        groupAddMember.setVisibility(View.GONE);
        membersAdapter.clear();

        EmptyPlaceholderItem item = new EmptyPlaceholderItem
                .Builder()
                .title(getString(R.string.add_family_member_2))
                .desc(getString(R.string.add_family_member_desc_2))
                .buttonCTATitle(getString(R.string.add_now))
                .onCTAButtonClick(view -> {
                    // Leads to the same screen as the regular add button.
                    onAddFamilyMemberClick();
                })
                .build();
        membersAdapter.addItem(item);
        membersAdapter.notifyDataSetChanged();
    }

    /**
     * Wired by the generated binding through a debouncing click listener.
     */
    @OnClick(R.id.family_information_btnAdd)
    public void onAddFamilyMemberClick() {
        getBaseActivity().pushFragment(new AddFamilyMemberFragment());
    }

    /**
     * Reloads on the main thread because the result rebuilds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileInfoUpdatedEvent(ProfileInfoUpdatedEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSharedChildUpdatedEvent(SharedChildUpdatedEvent event) {
        loadData();
    }

    @Override
    public void callBackPopup(Object target, int type, int resultCode, Object resultObj) {

    }
}
