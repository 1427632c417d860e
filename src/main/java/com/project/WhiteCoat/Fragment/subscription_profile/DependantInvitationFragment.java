/*
 * Builds the invite list in steps. onViewCreated wires the views and an empty FlexibleAdapter, the
 * transition hook fetches family members, and showMembers filters the reply against the profile's
 * current dependants before filling both the adapter and candidates. candidates holds the same
 * model objects handed to the list items, so a selection stored on a model is what onInviteClick
 * counts. The count is checked against getRemainingSlots before the request goes out, and a
 * success reloads profiles and pops this fragment.
 */
package com.project.WhiteCoat.Fragment.subscription_profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.Adapter.item.DependantInvitationItem;
import com.project.WhiteCoat.Adapter.item.SectionHeaderItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.DependantModel;
import com.project.WhiteCoat.Parser.DependantProfileInfo;
import com.project.WhiteCoat.Parser.FamilyMembersResponse;
import com.project.WhiteCoat.Parser.request.InviteDependantSubsRequest;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.ReloadProfileEvent;
import com.project.WhiteCoat.model.DependantItem;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the main subscriber of a subscription profile pick family members (accepted dependants and
 * children) to share it with, up to the profile's dependant limit. Members already on the profile
 * are not offered again.
 */
public class DependantInvitationFragment extends BaseFragmentNew {
    private static final String ARG_CONSULT_PROFILE = "ARG_CONSULT_PROFILE";
    private static final String ARG_IS_BLUE_UI = "ARG_IS_BLUE_UI";

    /**
     * Null when the arguments are missing; getRemainingSlots then gives 0 and the profile name
     * shows empty.
     */
    private ConsultProfile consultProfile;
    private boolean isBlueUI;

    private TextView tvDescription;
    private TextView tvEmpty;
    private TextView btnInvite;
    private FlexibleAdapter<AbstractFlexibleItem> adapter;
    /**
     * Every member offered, in list order; each model keeps its own selected flag.
     */
    private final List<DependantModel> candidates = new ArrayList<>();

    /**
     * ConsultProfile is not Serializable, so it travels as JSON in the arguments.
     */
    public static DependantInvitationFragment getInstance(ConsultProfile consultProfile, boolean isBlueUI) {
        Bundle args = new Bundle();
        args.putString(ARG_CONSULT_PROFILE, MyApplication.GSON.toJson(consultProfile));
        args.putBoolean(ARG_IS_BLUE_UI, isBlueUI);
        DependantInvitationFragment fragment = new DependantInvitationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            consultProfile = MyApplication.GSON.fromJson(getArguments().getString(ARG_CONSULT_PROFILE), ConsultProfile.class);
            isBlueUI = getArguments().getBoolean(ARG_IS_BLUE_UI);
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_dependant_invitation;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.dependant_invitation_title));
        setMenuVisibility(true, 5, getString(R.string.dependant_invitation_title), 0);

        tvDescription = view.findViewById(R.id.dependant_invitation_tvDescription);
        tvEmpty = view.findViewById(R.id.dependant_invitation_tvEmpty);
        btnInvite = view.findViewById(R.id.dependant_invitation_btnInvite);
        RecyclerView rvMembers = view.findViewById(R.id.dependant_invitation_rvMembers);

        if (isBlueUI) {
            btnInvite.setBackgroundResource(R.drawable.blue_rounded_corner);
            btnInvite.setTextColor(getResources().getColor(R.color.blue));
        } else {
            btnInvite.setBackgroundResource(R.drawable.rounded_corner_red);
            btnInvite.setTextColor(getResources().getColor(R.color.red1));
        }
        btnInvite.setOnClickListener(v -> onInviteClick());

        String profileName = consultProfile != null && consultProfile.name != null ? consultProfile.name : "";
        // Computed once when the view is made, and chooses between the limited and unlimited
        // wording.
        int remainingSlots = getRemainingSlots();
        // For a limit of 4 with 1 dependant already on the profile, the description shows 3.
        tvDescription.setText(remainingSlots == Integer.MAX_VALUE
                ? getString(R.string.dependant_invitation_desc_no_limit, profileName)
                : getString(R.string.dependant_invitation_desc, remainingSlots, profileName));

        // Starts with no items; rows arrive only after loadFamilyMembers returns.
        adapter = new FlexibleAdapter<>(null);
        rvMembers.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMembers.setAdapter(adapter);
    }

    @Override
    protected void onFragmentTransitionEnd() {
        super.onFragmentTransitionEnd();
        // Members are fetched here rather than in onViewCreated; because showMembers clears before
        // refilling, a repeated call does not duplicate rows.
        loadFamilyMembers();
    }

    /**
     * How many more dependants the profile takes: its limit less those already on it. A profile
     * without a readable limit gives Integer.MAX_VALUE, leaving the limit to the server.
     */
    private int getRemainingSlots() {
        if (consultProfile == null) {
            return 0;
        }
        // Worked example: a maxDependant of " 3 " trims and parses to 3, and with 1 existing the
        // result is 2. A limit of "2" with 3 existing gives -1, which is floored to 0. A null
        // maxDependant fails at trim and "abc" fails to parse, and both give Integer.MAX_VALUE.
        int existing = consultProfile.dependants != null ? consultProfile.dependants.size() : 0;
        try {
            return Math.max(0, Integer.parseInt(consultProfile.maxDependant.trim()) - existing);
        } catch (NumberFormatException | NullPointerException e) {
            return Integer.MAX_VALUE;
        }
    }

    private void loadFamilyMembers() {
        subscription.add(NetworkService.getFamilyMembers()
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<FamilyMembersResponse>() {
                    @Override
                    public void onNext(FamilyMembersResponse data) {
                        if (isFragmentAvailable()) {
                            // Views are touched in showMembers, so a reply after detaching is
                            // dropped.
                            showMembers(data);
                        }
                    }
                }));
    }

    /**
     * Accepted dependants and children get a section each; an empty section is left out, and with
     * no one to offer the empty note shows instead.
     */
    private void showMembers(FamilyMembersResponse data) {
        // String ids of members already on the profile; dependants and children are matched
        // against this one set.
        Set<String> alreadyAdded = new HashSet<>();
        if (consultProfile != null && consultProfile.dependants != null) {
            for (DependantItem dependant : consultProfile.dependants) {
                alreadyAdded.add(dependant.getDependantId());
            }
        }

        List<DependantModel> dependants = new ArrayList<>();
        if (data != null && data.dependants != null) {
            for (DependantProfileInfo dependant : data.dependants) {
                // Only a dependant who accepted the family invitation can share the subscription.
                if (dependant.statusValue == DependantProfileInfo.DependantVerificationStatus.VERIFIED
                        && !alreadyAdded.contains(dependant.id)) {
                    dependants.add(new DependantModel(dependant));
                }
            }
        }
        List<DependantModel> children = new ArrayList<>();
        if (data != null && data.childs != null) {
            // Children carry no acceptance status, so every child not on the profile is offered.
            for (ProfileInfo2 child : data.childs) {
                if (!alreadyAdded.contains(child.getId())) {
                    children.add(new DependantModel(child));
                }
            }
        }

        // Both the models and the rows are cleared first, so a second load neither doubles rows
        // nor keeps stale selections.
        candidates.clear();
        adapter.clear();
        // The dependants header gets a divider only when a children section follows it.
        addSection(getString(R.string.text_dependant), dependants, !children.isEmpty());
        addSection(getString(R.string.children), children, false);
        adapter.notifyDataSetChanged();

        // With no one to offer, the empty note replaces the invite button.
        boolean isEmpty = candidates.isEmpty();
        tvEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        btnInvite.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void addSection(String title, List<DependantModel> members, boolean showDivider) {
        // An empty group adds no header and nothing to candidates.
        if (members.isEmpty()) {
            return;
        }
        SectionHeaderItem header = new SectionHeaderItem(title, showDivider);
        adapter.addSection(header);
        for (int i = 0; i < members.size(); i++) {
            // Index i keeps members in the reply's order within their section.
            adapter.addItemToSection(new DependantInvitationItem(header, members.get(i), isBlueUI), header, i);
        }
        candidates.addAll(members);
    }

    private void onInviteClick() {
        // Counts the selected flags across both sections.
        int selectedCount = 0;
        for (DependantModel candidate : candidates) {
            if (candidate.isSelected()) {
                selectedCount++;
            }
        }
        if (selectedCount == 0) {
            showMessage(getString(R.string.dependant_invitation_title), getString(R.string.dependant_invitation_select_prompt));
        } else if (selectedCount > getRemainingSlots()) {
            showMessage(getString(R.string.dependant_invitation_title),
                    getString(R.string.dependant_invitation_limit_prompt, getRemainingSlots()));
        } else {
            // The request keeps only the selected members.
            inviteDependants(new InviteDependantSubsRequest(candidates, consultProfile.id));
        }
    }

    /**
     * On success the profile lists are reloaded through ReloadProfileEvent and the screen closes
     * once the server's message is read; a refusal shows the server's message.
     */
    private void inviteDependants(InviteDependantSubsRequest request) {
        // Loading is shown and hidden the same way as for the member list.
        subscription.add(NetworkService.inviteDependantSubscription(request)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        if (!isFragmentAvailable()) {
                            return;
                        }
                        // A refusal keeps the screen open with the selection as it was.
                        if (response.errorCode != 0) {
                            DialogOK2.showError(getContext(), response.message);
                            return;
                        }
                        EventBus.getDefault().post(new ReloadProfileEvent());
                        // popupFragment runs only when the message is dismissed.
                        showMessage(getString(R.string.dependant_invitation_title), response.message, false, false, v -> popupFragment());
                    }
                }));
    }
}
