/*
 * Lists the consult profile types that can be added, fetched from the network, and opens the next
 * screen for the chosen type. Arguments from either factory are read in onCreate. setupUI builds
 * the adapter once the view exists, and loadData runs only after the fragment transition ends,
 * filling that adapter. A subscription type leads to ActiveSubscriptionFragment and any other type
 * to ConfirmProfileTypeFragment. Requests are held in a CompositeSubscription that is unsubscribed
 * when the view is destroyed.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.ConsultProfileTypeAdapter;
import com.project.WhiteCoat.Adapter.decorator.SpacesItemDecoration;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Fragment.subscription_profile.ActiveSubscriptionFragment;
import com.project.WhiteCoat.Parser.ConsultProfileType;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class SelectProfileTypeFragment extends BaseFragmentNew {

  private static final String ARG_IS_BLUE_UI = "ARG_IS_BLUE_UI";
  private static final String ARG_FROM_MORE_TAB = "ARG_FROM_MORE_TAB";
  private static final String ARG_CHILD_ID = "ARG_CHILD_ID";
  private static final String ARG_PROFILE_TYPE = "arg_profile_type";
  private static final String ARG_CONSULT_TYPE = "ARG_CONSULT_TYPE";
  @BindView(R.id.select_profile_type_rvProfileType)
  RecyclerView rvProfileType;

  private ConsultProfileTypeAdapter adapter;


  private boolean isBlueUI;
  private CompositeSubscription subscription;
  private int consultType;
  /**
   * Overwritten in onCreate by the argument, which is also 0 when absent.
   */
  private int profileType = 0;
  private boolean isFromMoreTab;
  private String childId;

  public static SelectProfileTypeFragment newInstance(boolean isBlueUI, boolean isFromMoreTab, String childId, int consultType, int profileType) {
    Bundle args = new Bundle();
    args.putBoolean(ARG_IS_BLUE_UI, isBlueUI);
    args.putBoolean(ARG_FROM_MORE_TAB, isFromMoreTab);
    args.putString(ARG_CHILD_ID, childId);
    args.putInt(ARG_PROFILE_TYPE, profileType);
    SelectProfileTypeFragment fragment = new SelectProfileTypeFragment();
    // consultType is also kept in the arguments, so it survives the system recreating this fragment.
    args.putInt(ARG_CONSULT_TYPE, consultType);
    // The field is set directly as well, and onCreate reads the argument with this field as its
    // fallback.
    fragment.consultType = consultType;
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Subscription entry point. More-tab is true and blue UI false, profile type is fixed to 1, and
   * no child id is written, so childId reads null.
   */
  public static SelectProfileTypeFragment newInstanceSubs(int consultType) {
    Bundle args = new Bundle();
    args.putBoolean(ARG_IS_BLUE_UI, false);
    args.putBoolean(ARG_FROM_MORE_TAB, true);
    args.putInt(ARG_PROFILE_TYPE, 1);
    args.putInt(ARG_CONSULT_TYPE, consultType);
    SelectProfileTypeFragment fragment = new SelectProfileTypeFragment();
    fragment.consultType = consultType;
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getFragmentLayoutId() {
    return R.layout.fragment_select_profile_type;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      this.isBlueUI = getArguments().getBoolean(ARG_IS_BLUE_UI);
      this.isFromMoreTab = getArguments().getBoolean(ARG_FROM_MORE_TAB);
      this.childId = getArguments().getString(ARG_CHILD_ID);
      this.profileType = getArguments().getInt(ARG_PROFILE_TYPE);
      // The current field value is used as the default, so a missing key keeps what the factory
      // assigned.
      this.consultType = getArguments().getInt(ARG_CONSULT_TYPE, this.consultType);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A new subscription is needed for each view, because the old one is unsubscribed in
    // onDestroyView.
    this.subscription = new CompositeSubscription();
    this.setupUI();
  }

  @Override
  protected void onFragmentTransitionEnd() {
    super.onFragmentTransitionEnd();
    this.loadData();
  }

  @Override
  public void onDestroyView() {
    if (this.subscription != null && !this.subscription.isUnsubscribed()) {
      this.subscription.unsubscribe();
    }
    super.onDestroyView();
  }

  private void setupUI() {
    this.adapter = new ConsultProfileTypeAdapter(this.isBlueUI);
    this.adapter.setOnSelectProfileTypeListener((position, profileType) -> {
      // Every selection logs the analytics event with the type's id before navigating.
      TrackingService.logAnalytics("063", (new EventProperty())
              .put("Added New Profile", true)
              .put("Profile Type", TrackingUtils.getProfileTypeValue(profileType.id)));
      if(profileType.isSubscription){
        // Only the id, name and colour flag are passed here; the child id and more-tab flag go
        // only to ConfirmProfileTypeFragment.
        getBaseActivity().pushFragment(ActiveSubscriptionFragment.newInstance(profileType.id,profileType.name, isBlueUI));
      }else {
        getBaseActivity().pushFragment(ConfirmProfileTypeFragment.newInstance(this.isBlueUI, profileType.id, this.isFromMoreTab, this.childId));
      }
    });
    this.rvProfileType.setAdapter(this.adapter);

    int spacing = (int) this.getResources().getDimension(R.dimen.vertical_margin);
    this.rvProfileType.addItemDecoration(new SpacesItemDecoration(spacing, true));
  }

  private void loadData() {
    // Unlike the profile list screen, no loading indicator is toggled. A null list leaves the
    // adapter as it was.
    this.subscription.add(
            NetworkService.getConsultProfileTypes(this.childId,this.profileType,this.consultType)
            .subscribe(new SubscriberImpl<List<ConsultProfileType>>() {
              @Override
              public void onNext(List<ConsultProfileType> profileTypes) {
                if (profileTypes != null) {
                  SelectProfileTypeFragment.this.adapter.setData(profileTypes);
                  SelectProfileTypeFragment.this.adapter.notifyDataSetChanged();
                }
              }
            }));
  }
}
