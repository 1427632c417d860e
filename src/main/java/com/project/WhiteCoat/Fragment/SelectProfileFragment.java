/*
 * Shows the consult profiles of the user, or of a child when a child id is given, and either
 * reports a selection to the host or, in removing mode, deletes a profile after confirmation. The
 * arguments read in onCreate decide the instruction text, the colours and the request parameters.
 * onViewCreated builds the adapter and its listener, and loading starts only when the fragment
 * transition ends. A non-empty list handed in through setConsultProfileList is shown as is;
 * otherwise the profiles are fetched from the network. Every request goes into one
 * CompositeSubscription that is unsubscribed in onDestroyView.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.WhiteCoat.Adapter.ConsultProfileAdapter;
import com.project.WhiteCoat.Adapter.decorator.SpacesItemDecoration;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.tooltip.ToolTip;
import com.project.WhiteCoat.CustomView.tooltip.ToolTipView;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Dialog.DialogOKCancel2;
import com.project.WhiteCoat.Fragment.subscription_profile.DependantInvitationFragment;
import com.project.WhiteCoat.InteractionListener;
import com.project.WhiteCoat.Parser.ConsultProfileWrapper;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class SelectProfileFragment extends BaseFragmentNew {

  /**
   * Argument keys. ARG_IS_FROM_SUBSCRIPTION is written only by newInstanceSubs and is read with a
   * default of false.
   */
  private static final String ARG_IS_BLUE_UI = "ARG_IS_BLUE_UI";
  private static final String ARG_IS_REMOVING_PROFILES = "ARG_IS_REMOVING_PROFILES";
  private static final String ARG_CHILD_ID = "ARG_CHILD_ID";
  private static final String ARG_IS_FROM_SUBSCRIPTION = "ARG_IS_FROM_SUBSCRIPTION";
  private static final String ARG_CONSULT_TYPE = "ARG_CONSULT_TYPE";
  private static final String ARG_PROFILE_TYPE = "ARG_PROFILE_TYPE";

  public final static String TAG = SelectProfileTypeFragment.class.getSimpleName();

  @BindView(R.id.select_profile_tvInstruction)
  TextView tvInstruction;

  @BindView(R.id.select_profile_rvProfile)
  RecyclerView rvProfile;

  @BindView(R.id.select_profile_groupAddNewProfile)
  ViewGroup groupAddNewProfile;

  @BindView(R.id.select_profile_ivAddNewProfile)
  ImageView ivAddNewProfile;

  private ConsultProfileAdapter adapter;
  private boolean isBlueUI;
  /**
   * Acts as a cache. When it is non-empty, onLoadData shows it without a request. It is cleared in
   * onResume when a reload is flagged, and it is replaced with a new empty list after a removal.
   */
  public List<ConsultProfile> consultProfileList = new ArrayList<>();
  boolean isRemovingProfiles;

  String childId;
  CompositeSubscription subscription;
  private boolean isFromSubscription;
  private int profileType;
  private int profileConsulttype;
  InteractionListener interactionListener;
  /**
   * One-shot flag set from outside through setReloadProfile and consumed by the next onResume.
   */
  private boolean isReloadProfile = false;

  /**
   * Never writes ARG_IS_FROM_SUBSCRIPTION, so fragments made here behave as the non-subscription
   * flow.
   */
  public static SelectProfileFragment newInstance(boolean isBlueUI, boolean isRemovingProfiles, String childId, int consultType, int profileType) {
    Bundle args = new Bundle();
    args.putBoolean(ARG_IS_BLUE_UI, isBlueUI);
    args.putBoolean(ARG_IS_REMOVING_PROFILES, isRemovingProfiles);
    args.putString(ARG_CHILD_ID, childId);
    // consultType and profileType are kept in the arguments, so they survive the system recreating
    // this fragment.
    args.putInt(ARG_CONSULT_TYPE, consultType);
    args.putInt(ARG_PROFILE_TYPE, profileType);
    SelectProfileFragment fragment = new SelectProfileFragment();
    fragment.setArguments(args);
    return fragment;
  }


  /**
   * Keeps the same list object rather than a copy, so the clear() in onResume also empties the
   * caller's list.
   */
  public void setConsultProfileList(List<ConsultProfile> consultProfileList) {
    this.consultProfileList = consultProfileList;
  }

  /**
   * Subscription entry point. It fixes blue UI and removing mode to false, leaves the child id
   * null, and sets consult type 2 and profile type 1.
   */
  public static SelectProfileFragment newInstanceSubs(boolean isFromSubscription) {
    Bundle args = new Bundle();
    args.putBoolean(ARG_IS_BLUE_UI, false);
    args.putBoolean(ARG_IS_REMOVING_PROFILES, false);
    args.putString(ARG_CHILD_ID, null);
    args.putBoolean(ARG_IS_FROM_SUBSCRIPTION, isFromSubscription);
    args.putInt(ARG_CONSULT_TYPE, 2);
    args.putInt(ARG_PROFILE_TYPE, 1);
    SelectProfileFragment fragment = new SelectProfileFragment();
    fragment.setArguments(args);
    return fragment;
  }


  @Override
  protected int getFragmentLayoutId() {
    return R.layout.fragment_select_profile;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, every field keeps its Java default (false, null, 0).
    if (getArguments() != null) {
      this.isBlueUI = getArguments().getBoolean(ARG_IS_BLUE_UI);
      this.isRemovingProfiles = getArguments().getBoolean(ARG_IS_REMOVING_PROFILES);
      this.childId = getArguments().getString(ARG_CHILD_ID);
      this.isFromSubscription = getArguments().getBoolean(ARG_IS_FROM_SUBSCRIPTION, false);
      this.profileConsulttype = getArguments().getInt(ARG_CONSULT_TYPE);
      this.profileType = getArguments().getInt(ARG_PROFILE_TYPE);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The listener is set only when the host activity implements InteractionListener; otherwise a
    // selection outside removing mode does nothing.
    if (context instanceof InteractionListener) {
      interactionListener = (InteractionListener) context;
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A fresh CompositeSubscription is made for each view, because the previous one was
    // unsubscribed in onDestroyView. An unsubscribed CompositeSubscription immediately
    // unsubscribes anything added to it later.
    this.subscription = new CompositeSubscription();
    // The order matters: onSetupEvent sets a listener on the adapter that onSetupUI creates.
    onSetupUI();
    onSetupEvent();
  }

  @Override
  public void onResume() {

    // Emptying the cache here means the next onLoadData finds size 0 and fetches again. For
    // example, a list of 3 cached profiles becomes 0, so the network call runs.
    if (isReloadProfile) {
      consultProfileList.clear();
      isReloadProfile = false;
    }

    super.onResume();
  }

  public void setReloadProfile(boolean reloadProfile) {
    isReloadProfile = reloadProfile;
  }

  @Override
  protected void onFragmentTransitionEnd() {
    super.onFragmentTransitionEnd();
    onLoadData();
  }

  @Override
  public void onDestroyView() {
    // Unsubscribing cancels pending requests. Their doOnUnsubscribe hooks then turn the loading
    // indicator off.
    if (this.subscription != null && !this.subscription.isUnsubscribed()) {
      this.subscription.unsubscribe();
    }
    super.onDestroyView();
  }

  private void onSetupUI() {

    // Chooses one of four instructions: user or child (from whether childId is empty), crossed
    // with select or remove mode.
    if (TextUtils.isEmpty(childId)) {
      this.tvInstruction.setText(this.isRemovingProfiles ? R.string.select_profile_instruction_2 : R.string.select_profile_instruction);
    } else {
      this.tvInstruction.setText(this.isRemovingProfiles ? R.string.select_profile_child_instruction_2 : R.string.select_profile_child_instruction);
    }
    // The adapter receives the colour and removing flags plus the parent fragment manager.
    this.adapter = new ConsultProfileAdapter(this.isBlueUI, this.isRemovingProfiles, getParentFragmentManager());
    this.rvProfile.setAdapter(this.adapter);

    // getDimension returns pixels as a float; the cast truncates, so 16.8 px becomes 16.
    int spacing = (int) this.getResources().getDimension(R.dimen.vertical_margin);
    this.rvProfile.addItemDecoration(new SpacesItemDecoration(spacing, true));

    this.ivAddNewProfile.setImageResource(this.isBlueUI ? R.drawable.ic_add_blue : R.drawable.ic_add_red);
  }

  private void onSetupEvent() {
    this.adapter.setListener(new ConsultProfileAdapter.OnSelectConsultProfileListener() {
      @Override
      public void onSelectConsultProfile(int position, ConsultProfile profile) {
        // In removing mode, a tap opens a confirmation dialog whose OK action deletes the tapped
        // profile by its id and profile type id.
        if (SelectProfileFragment.this.isRemovingProfiles) {
          DialogOKCancel dialogOKCancel = new DialogOKCancel(SelectProfileFragment.this.getContext(),
                  SelectProfileFragment.this.getString(R.string.are_you_sure),
                  TextUtils.isEmpty(childId) ? SelectProfileFragment.this.getString(R.string.remove_consult_profile_prompt)
                          : SelectProfileFragment.this.getString(R.string.remove_consult_profile_child_prompt),
                  (dialog, which, input, isOffer) -> SelectProfileFragment.this.removeConsultProfile(profile.id, profile.profileTypeId), 0);
          // The OK label is replaced in the show listener, when the dialog's views can be found.
          dialogOKCancel.setOnShowListener(di -> {
            TextView tvOK = dialogOKCancel.findViewById(R.id.lblOK);
            tvOK.setText(R.string.label_confirm);
          });
          dialogOKCancel.show();
        } else {
          // In selection mode, the host is only told through onFragmentInteraction with null and
          // 1; the chosen profile is not passed.
          if (interactionListener != null) {
            interactionListener.onFragmentInteraction(null, 1);
          }
        }
      }

      @Override
      public void onAddDependantSubscription(ConsultProfile consultProfile) {
        // Opens the dependant invitation screen for the profile, without a transition.
        pushFragment(DependantInvitationFragment.getInstance(consultProfile, false), Constants.TransitionType.NONE);
      }

      @Override
      public void onRemoveSubscriptionDependant(String profileId, String dependantId, ConsultProfileAdapter.OnDependantRemoveListener listener) {
        // Only the right button (delete) sends the request; the left button just closes the
        // dialog.
        DialogOKCancel2.DialogBuilder dialogOKCancel = new DialogOKCancel2.DialogBuilder(getActivity());
        dialogOKCancel.setTitle(getString(R.string.remove_this_dependant_child));
        dialogOKCancel.setContent(getString(R.string.previously_utilised_benefits_));
        dialogOKCancel.setLeftButton(getString(R.string.cancel));
        dialogOKCancel.setRightButton(getString(R.string.delete));
        dialogOKCancel.setDialogListener(new DialogOKCancel2.OnDialogListener() {
          @Override
          public void onRightClick() {
            // The request is added to the fragment's subscription, so it is cancelled along with
            // the view.
            SelectProfileFragment.this.subscription.add(
                    NetworkService.deleteDependantSubscription(dependantId,profileId  + "")
                            .doOnSubscribe(() -> SelectProfileFragment.this.toggleLoading(true))
                            .doOnTerminate(() -> SelectProfileFragment.this.toggleLoading(false))
                            .doOnUnsubscribe(() -> SelectProfileFragment.this.toggleLoading(false))
                            .subscribe(new SubscriberImpl<NetworkResponse>() {
                              @Override
                              public void onNext(NetworkResponse networkResponse) {
                                // errorCode 0 counts as success and lets the adapter drop the
                                // dependant through listener.onRemoved(). Any other code shows the
                                // server message in an error dialog.
                                if (networkResponse.errorCode == 0) {
                                  listener.onRemoved();
                                }
                                else {
                                  DialogOK2.showError(getContext(), networkResponse.message);
                                }
                                super.onNext(networkResponse);
                              }
                            })
            );
          }
        });
        dialogOKCancel.show();
      }
    });
  }

  /**
   * On success this logs event "062", drops the cached list and reloads, so onLoadData() fetches
   * the profiles again.
   */
  final void removeConsultProfile(String id, int profileTypeId) {
    // Passes the fragment's childId along with the profile id and type. A false result changes
    // nothing on screen; the loading indicator is still hidden by doOnTerminate.
    this.subscription.add(
        NetworkService.deleteConsultProfile(id, profileTypeId, this.childId)
            .doOnSubscribe(() -> this.toggleLoading(true))
            .doOnTerminate(() -> this.toggleLoading(false))
            .doOnUnsubscribe(() -> this.toggleLoading(false))
            .subscribe(new SubscriberImpl<Boolean>() {
              @Override
              public void onNext(Boolean isSuccess) {
                if (isSuccess) {
                  TrackingService.logAnalytics("062", (new EventProperty())
                      .put("Removed Profile", true)
                      .put("Profile Type", TrackingUtils.getProfileTypeValue(profileTypeId)));
                  // A new list is assigned rather than clearing the old one, so a list passed in
                  // through setConsultProfileList is left untouched.
                  consultProfileList = new ArrayList<>();
                  onLoadData();
                }
              }
            })
    );
  }

  @OnClick({R.id.select_profile_groupAddNewProfile})
  public void onAddNewProfileClick() {
    // The subscription flow opens the type chooser with consult type 1 only. The normal flow also
    // carries the colour, the child id and this fragment's profile type, with consult type 1.
    if (this.isFromSubscription) {
      getBaseActivity().pushFragment(SelectProfileTypeFragment.newInstanceSubs(1));
    } else {
      getBaseActivity().pushFragment(SelectProfileTypeFragment.newInstance(this.isBlueUI, false, this.childId, 1, this.profileType));
    }
  }

  private void onLoadData() {
    // For example, 3 cached profiles are shown at once with no tooltip, while an empty list
    // triggers a fetch whose response decides the tooltip.
    if (consultProfileList.size() > 0) {
      onLoadUI(consultProfileList, false);
    } else {
      onGetConsultProfile();
    }
  }

  private void onGetConsultProfile() {
    // Sends the child id, 1 and the consult type from the arguments. A null response leaves the
    // list unchanged.
    this.subscription.add(
        NetworkService.getConsultProfile(getContext(), this.childId, 1, this.profileConsulttype)
            .doOnSubscribe(() -> this.toggleLoading(true))
            .doOnTerminate(() -> this.toggleLoading(false))
            .doOnUnsubscribe(() -> this.toggleLoading(false))
            .subscribe(new SubscriberImpl<ConsultProfileWrapper>() {
              @Override
              public void onNext(ConsultProfileWrapper response) {
                if (response != null) {
                  onLoadUI(response.profiles, response.canShowTooltip);
                }
              }
            }));
  }

  private void onLoadUI(List<ConsultProfile> profileList, boolean canShowTooltip) {
    // Replaces the adapter's whole data set and redraws every row.
    this.adapter.setData(profileList);
    this.adapter.notifyDataSetChanged();

    // The tooltip appears only when the server allows it and the fragment is not in the
    // subscription flow. Its text depends on whether a child id is set, and its colour follows the
    // blue or red scheme.
    if (canShowTooltip && !isFromSubscription) {
      // The same padding is applied on all four sides of the tooltip.
      int padding = (int) getResources().getDimension(R.dimen.padding_xsmall);
      ToolTip toolTip = new ToolTip.Builder()
          .withText(TextUtils.isEmpty(childId) ? R.string.tooltip_add_new_profile : R.string.tooltip_add_new_profile_child)
          .withCornerRadius(getResources().getDimension(R.dimen.padding_tiny))
          .withTypefaceStyle(R.style.TextAppearance_Regular)
          .withTextColor(getResources().getColor(R.color.white))
          .withBackgroundColor(getResources().getColor(this.isBlueUI ? R.color.blue : R.color.red1))
          .htmlText(true)
          .withTextGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
          .withPadding(padding, padding, padding, padding)
          .setMaxWidth(getResources().getDimension(R.dimen.dp_200))
          .build();
      // The tooltip is anchored above the add-new-profile row.
      ToolTipView toolTipView = new ToolTipView.Builder(getContext())
          .withAnchor(groupAddNewProfile)
          .withToolTip(toolTip)
          .withGravity(Gravity.TOP)
          .build();
      toolTipView.show();
    }
  }
}
