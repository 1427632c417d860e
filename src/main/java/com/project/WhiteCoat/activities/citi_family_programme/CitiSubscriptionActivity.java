/*
 * Picks the first screen of the family programme sign-up. When it is created it fetches the user's
 * consult profiles. If any come back, it pushes a profile-list fragment filled with them;
 * otherwise it pushes a profile-type fragment. A ReloadProfileEvent from EventBus marks the list
 * fragment for reload. EventBus registration lasts from onCreate to onDestroy, and the network
 * call is held in a CompositeSubscription that is cancelled in onDestroy.
 */
package com.project.WhiteCoat.activities.citi_family_programme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.SelectProfileFragment;
import com.project.WhiteCoat.Fragment.SelectProfileTypeFragment;
import com.project.WhiteCoat.Parser.ConsultProfileWrapper;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.BaseContainerActivity;
import com.project.WhiteCoat.eventbus.event.ReloadProfileEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

public class CitiSubscriptionActivity extends BaseContainerActivity implements CitiSubscriptionContact {

    /**
     * Holds the profile request so onDestroy can cancel it if it is still running.
     */
    private CompositeSubscription subscription;
    /**
     * Stays null until a fetch returns at least one profile, so reload events that arrive before
     * then are ignored.
     */
    private SelectProfileFragment selectProfileFragment;
    private SelectProfileTypeFragment selectProfileTypeFragment;


    public static Intent getCallingIntent(Context context) {
        return new Intent(context, CitiSubscriptionActivity.class);
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {

    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy, so reload events also reach this activity
        // while it is in the background.
        EventBus.getDefault().register(this);
        subscription = new CompositeSubscription();
        setToolbarTitle(getString(R.string.citi_family_programme));
        setButtonLeftDrawableOnly(R.drawable.icon_back_red);
        onCheckSubscriptionProfile();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadProfile(ReloadProfileEvent reloadProfileEvent) {
        if(selectProfileFragment != null){
            selectProfileFragment.setReloadProfile(true);
        }
    }

    @Override
    public void onCheckSubscriptionProfile() {
        // Both doOnTerminate and doOnUnsubscribe hide the spinner, so it also clears when
        // onDestroy cancels a request that is still in flight.
        subscription.add(NetworkService.getConsultProfile(this, null, 1, 2)
                .doOnSubscribe(()-> toggleLoading(true))
                .doOnTerminate(()->toggleLoading(false))
                .doOnUnsubscribe(()-> toggleLoading(false))
                .subscribe(new SubscriberImpl<ConsultProfileWrapper>(){
                    @Override
                    public void onNext(ConsultProfileWrapper consultProfileWrapper) {
                        if(consultProfileWrapper.profiles.size() > 0){
                            // Each fragment is created at most once and reused, so a repeated
                            // check refreshes the same list instance rather than building a new
                            // one.
                            if(selectProfileFragment == null){
                                selectProfileFragment = SelectProfileFragment.newInstanceSubs(true);
                            }
                            selectProfileFragment.setConsultProfileList(consultProfileWrapper.profiles);
                            pushFragment(selectProfileFragment, Constants.TransitionType.NONE);
                        }else{
                            if(selectProfileTypeFragment == null){
                                selectProfileTypeFragment = SelectProfileTypeFragment.newInstanceSubs(1);
                            }
                            pushFragment(selectProfileTypeFragment, Constants.TransitionType.NONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go only to SubscriberImpl's default handling and no fragment is
                        // pushed.
                        super.onError(e);
                    }
                }));

    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops a late response from pushing a fragment onto an activity that is
        // being torn down.
        subscription.unsubscribe();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // With two or more entries, back pops to the previous fragment; with one or none, the
        // activity closes instead of leaving an empty container.
        if(getSupportFragmentManager().getBackStackEntryCount() > 1){
            super.onBackPressed();
            return;
        }else{
            finish();
        }

    }


}
