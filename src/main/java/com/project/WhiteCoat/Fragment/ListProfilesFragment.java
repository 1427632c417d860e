/*
 * Lists the consult profiles of the user or of a chosen child, and offers add and remove actions.
 * onCreateView builds the view, reads the arguments and sets up the list and the person dropdown.
 * onResume then calls loadProfiles, which fetches profiles for the current childId and updates the
 * adapter, the empty text and the remove button. Picking another person changes childId and loads
 * again. All requests share one CompositeSubscription, which onDestroy drops, and they post
 * LoadingEvents to show and hide the loader.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.Adapter.ConsultProfileAdapter;
import com.project.WhiteCoat.Adapter.decorator.SpacesItemDecoration;
import com.project.WhiteCoat.CustomView.DropdownInputView;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Dialog.DialogOKCancel2;
import com.project.WhiteCoat.Fragment.subscription_profile.DependantInvitationFragment;
import com.project.WhiteCoat.Parser.ConsultProfileWrapper;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.SelectProfileActivity;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * The corporate, insurance and subscription profiles of the user, or of one of the user's
 * children, picked from a dropdown when there are children. Profiles are added and removed on the
 * profile screens (SelectProfileActivity); the list reloads whenever this screen shows again.
 * Subscription profiles can invite dependants or drop them from here.
 */
public class ListProfilesFragment extends BaseFragment {
    /**
     * Bundle keys written by newInstance and read back by DataFromPreviousPage; both must use the
     * same strings.
     */
    private static final String ARG_PROFILE = "PROFILE";
    private static final String ARG_LAYER_NAME = "LAYER_NAME";
    /**
     * Consult type and listing type of the profiles shown on the More tab.
     */
    private static final int CONSULT_TYPE = 1;
    private static final int PROFILE_LISTING = 1;

    /**
     * Outlives onDestroyView, so the view fields below stay bound to this one inflated layout for
     * the fragment's whole life.
     */
    private View thisView;
    private Context context;
    /**
     * Navigation layer from the arguments. pushFragment uses it as the layer and as the prefix of
     * the pushed screen's tag.
     */
    private String layerId;
    /**
     * Comes from the arguments, or from getProfileInfo2() when absent. Only its children are read
     * here.
     */
    private ProfileInfo2 profileInfo;
    /**
     * Children of the user in dropdown order, after the "Myself" entry.
     */
    private List<ProfileInfo2> children = new ArrayList<>();
    /**
     * Whose profiles are shown: null for the user, else a child's id.
     */
    private String childId;

    private DropdownInputView personView;
    private TextView tvEmpty;
    private TextView btnRemove;
    private ConsultProfileAdapter adapter;
    /**
     * Collects every request of this screen. Once it is unsubscribed in onDestroy, RxJava
     * unsubscribes anything added to it later at once.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * putSerializable requires ProfileInfo2 to be Serializable. DataFromPreviousPage casts it back
     * under the same key.
     */
    public static ListProfilesFragment newInstance(ProfileInfo2 profileInfo, String layerId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PROFILE, profileInfo);
        args.putString(ARG_LAYER_NAME, layerId);
        ListProfilesFragment fragment = new ListProfilesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        // Inflated once and reused, so the chosen person is kept when coming back to this screen.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.fragment_list_profiles, null);
            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Corporate / Insurance Profiles");
        } else if (thisView.getParent() != null) {
            ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        // The view must be focusable and focused to receive the back key through the listener
        // below.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one back press calls onBackPressed once. The
                // press itself returns false and passes on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
        return thisView;
    }

    /**
     * Arguments come first, and a missing or null profile falls back to getProfileInfo2(). With no
     * children, children stays the empty list, and initUI then hides the dropdown.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = getArguments().getString(ARG_LAYER_NAME);
            profileInfo = (ProfileInfo2) getArguments().getSerializable(ARG_PROFILE);
        }
        if (profileInfo == null) {
            profileInfo = getProfileInfo2();
        }
        if (profileInfo != null && profileInfo.getChilds() != null) {
            children = profileInfo.getChilds();
        }
    }

    public void initUI() {
        personView = thisView.findViewById(R.id.list_profiles_personView);
        tvEmpty = thisView.findViewById(R.id.list_profiles_tvEmpty);
        RecyclerView rvProfiles = thisView.findViewById(R.id.list_profiles_rvProfiles);
        TextView btnAdd = thisView.findViewById(R.id.list_profiles_btnAdd);
        btnRemove = thisView.findViewById(R.id.list_profiles_btnRemove);

        adapter = new ConsultProfileAdapter(false, false, getChildFragmentManager());
        // Routes the card actions. Adding a dependant pushes the invitation screen into the same
        // layer, and removing one asks for confirmation first.
        adapter.setListener(new ConsultProfileAdapter.OnSelectConsultProfileListener() {
            @Override
            public void onSelectConsultProfile(int position, ConsultProfile profile) {
                // The card expands in the adapter itself; there is nothing to choose here.
            }

            @Override
            public void onAddDependantSubscription(ConsultProfile profile) {
                pushFragment(layerId, DependantInvitationFragment.getInstance(profile, false),
                        layerId + " Dependant Invitation", 0, true, false);
            }

            @Override
            public void onRemoveSubscriptionDependant(String profileId, String dependantId, ConsultProfileAdapter.OnDependantRemoveListener listener) {
                confirmRemoveSubscriptionDependant(profileId, dependantId, listener);
            }
        });
        rvProfiles.setLayoutManager(new LinearLayoutManager(context));
        rvProfiles.setAdapter(adapter);
        // Spacing is the vertical_margin dimension truncated to whole pixels.
        rvProfiles.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.vertical_margin), true));

        // Without children there is only the user, so no choice is offered.
        if (children.isEmpty()) {
            personView.setVisibility(View.GONE);
        } else {
            // Index 0 is Myself and index i is children.get(i - 1); the listener below relies on
            // this offset. The second argument is the size capped at 5, e.g. 3 for Myself plus two
            // children.
            List<String> names = new ArrayList<>();
            names.add(getString(R.string.myself));
            for (ProfileInfo2 child : children) {
                names.add(child.getFullName());
            }
            personView.setData(names, Math.min(names.size(), 5), true);
            personView.setDropdownInputListener((item, position) -> {
                // Position 0, or a negative one, means the user (null). For example, position 2
                // picks children.get(1).
                String selectedChildId = position <= 0 ? null : children.get(position - 1).getId();
                // Null-aware comparison: reloads only when the person really changes, so choosing
                // the same entry again sends no request.
                if (selectedChildId == null ? childId != null : !selectedChildId.equals(childId)) {
                    childId = selectedChildId;
                    loadProfiles();
                }
            });
        }

        // Both buttons open SelectProfileActivity for the current childId and consult type, and
        // differ only in the second and third boolean flags. onResume reloads when that activity
        // returns.
        btnAdd.setOnClickListener(v -> startActivity(SelectProfileActivity.getCallingIntent(
                context, false, false, true, childId, CONSULT_TYPE, 0)));
        btnRemove.setOnClickListener(v -> startActivity(SelectProfileActivity.getCallingIntent(
                context, false, true, false, childId, CONSULT_TYPE, 0)));
    }

    /**
     * Fetches the listing for childId, where null means the user. A null response or a null
     * profile list counts as empty, which shows the empty text and hides the remove button.
     */
    private void loadProfiles() {
        // LoadingEvent(false) is posted on termination and again on unsubscribe, so the loader
        // also hides when onDestroy cuts the request off.
        subscription.add(NetworkService.getConsultProfile(context, childId, CONSULT_TYPE, PROFILE_LISTING)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<ConsultProfileWrapper>() {
                    @Override
                    public void onNext(ConsultProfileWrapper response) {
                        List<ConsultProfile> profiles = response != null && response.profiles != null
                                ? response.profiles : new ArrayList<>();
                        adapter.setData(profiles);
                        adapter.notifyDataSetChanged();
                        tvEmpty.setVisibility(profiles.isEmpty() ? View.VISIBLE : View.GONE);
                        btnRemove.setVisibility(profiles.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                }));
    }

    /**
     * Deletes only after the right button is pressed; cancel changes nothing. On errorCode 0 the
     * adapter's listener updates the card without reloading the list. Any other code shows the
     * server message in an error dialog.
     */
    private void confirmRemoveSubscriptionDependant(String profileId, String dependantId,
                                                    ConsultProfileAdapter.OnDependantRemoveListener listener) {
        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
        builder.setTitle(getString(R.string.remove_this_dependant_child));
        builder.setContent(getString(R.string.previously_utilised_benefits_));
        builder.setLeftButton(getString(R.string.cancel));
        builder.setRightButton(getString(R.string.delete));
        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                subscription.add(NetworkService.deleteDependantSubscription(dependantId, profileId)
                        .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                        .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .subscribe(new SubscriberImpl<NetworkResponse>() {
                            @Override
                            public void onNext(NetworkResponse networkResponse) {
                                if (networkResponse.errorCode == 0) {
                                    listener.onRemoved();
                                } else {
                                    DialogOK2.showError(getContext(), networkResponse.message);
                                }
                            }
                        }));
            }
        });
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 5, getString(R.string.corporate_insurance_profiles), 0);
        setTabVisibility(false);
        // Reloaded on every resume, since profiles may have been added or removed on the profile
        // screens in the meantime.
        loadProfiles();
    }

    /**
     * Stops pending requests. The composite stays unsubscribed afterwards, so this instance does
     * not load again.
     */
    @Override
    public void onDestroy() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
