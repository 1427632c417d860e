/*
 * Gives every screen the same view lifecycle and passes what it asks of its host to whichever
 * activity holds it. onCreateView inflates and binds the layout, and the view's requests collect
 * in subscription until onDestroyView drops them; ensureSubscription renews it for each new view.
 * The two transition flags settle the race between a view.post from onViewCreated and the enter
 * animation's listener, and deliverTransitionEnd lets onFragmentTransitionEnd run once per view,
 * only while the fragment is still attached. The other methods test the host with instanceof on
 * every call, forward to it, and fall back to a dialog, the event bus or stored data where the
 * host offers nothing.
 */
package com.project.WhiteCoat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.BaseContainerActivity;
import com.project.WhiteCoat.base.AnimationListener;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.interface_model.OnBaseActivityImpl;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the screens built from one layout (getFragmentLayoutId), bound with ButterKnife. The
 * same screens run inside MainActivity (its layers, menu bar and tabs) and inside the
 * BaseActivityNew hosts (a toolbar and a fragment stack); each helper below talks to whichever host
 * it is in and does nothing where that host has no such thing.
 */
public abstract class BaseFragmentNew extends Fragment implements JsonCallback, PopupCallback, BackPressInterceptor {

    /**
     * Requests that live as long as the view: unsubscribed when the view goes, and made anew for
     * the next view, since an unsubscribed CompositeSubscription drops whatever is added to it.
     */
    protected CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Set in onCreateView; onDestroyView unbinds it and sets it back to null, so its null check
     * skips a view that was never bound.
     */
    private Unbinder unbinder;
    /**
     * True while the enter animation runs; onFragmentTransitionEnd waits for its end.
     */
    private boolean isTransitionRunning;
    /**
     * onFragmentTransitionEnd runs once per coming in, whichever of the two paths gets there
     * first.
     */
    private boolean isTransitionEndDelivered;

    /**
     * Inflated afresh each time a view is made, including when the screen comes back from the back
     * stack.
     */
    protected abstract int getFragmentLayoutId();

    /**
     * Called once the screen has come in: at the end of its enter animation, or just after its
     * view is created when it comes in without one.
     */
    protected void onFragmentTransitionEnd() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Renewed before inflating, since the last view's onDestroyView left it unsubscribed and
        // anything added to it then would be dropped.
        ensureSubscription();
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        // Fills the bound view fields from this view; the Unbinder kept here clears them again in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Repeated here so a subclass that overrides onCreateView without calling super still
        // starts this view with a live subscription.
        ensureSubscription();
        // Both flags start clean for each new view, so a screen that comes back from the back
        // stack gets onFragmentTransitionEnd again.
        isTransitionRunning = false;
        isTransitionEndDelivered = false;
        // The enter animation, if any, is set up after onViewCreated in the same transaction, so
        // by the time this runs it is known whether to wait for it.
        view.post(() -> {
            // With no enter animation this flag is still false and the hook runs here, one frame
            // after the view is made; otherwise the animation's listener runs it.
            if (!isTransitionRunning) {
                deliverTransitionEnd();
            }
        });
    }

    /**
     * Reached from both paths; the flag lets only the first call through, and the availability
     * check skips the hook for a screen already being removed or whose activity is finishing.
     */
    private void deliverTransitionEnd() {
        if (!isTransitionEndDelivered && isFragmentAvailable()) {
            // Set before the hook runs, so a hook that leads back here cannot run it a second
            // time.
            isTransitionEndDelivered = true;
            onFragmentTransitionEnd();
        }
    }

    /**
     * A null or an unsubscribed subscription is replaced; a live one is kept with what it already
     * holds.
     */
    private void ensureSubscription() {
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = new CompositeSubscription();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only an enter with a real animation resource is tracked; exits, nextAnim 0 (no
        // animation) and a detached fragment fall through to the default.
        if (enter && nextAnim != 0 && getActivity() != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            // Tells the posted check in onViewCreated to leave delivery to onAnimationEnd.
            isTransitionRunning = true;
            isTransitionEndDelivered = false;
            animation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Cleared first, so the state reads as finished even when deliverTransitionEnd
                    // then skips the hook.
                    isTransitionRunning = false;
                    deliverTransitionEnd();
                }
            });
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroyView() {
        // Cancels this view's requests so their results never reach views that are about to be
        // unbound; the next onCreateView makes a new subscription.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (unbinder != null) {
            // ButterKnife sets the bound view fields back to null here, so code that runs later
            // must not expect them.
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unsubscribes whatever is still live at the very end; one that onDestroyView already
        // unsubscribed is skipped by the check.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * The host as a BaseActivityNew, or null inside another activity (MainActivity).
     */
    public BaseActivityNew getBaseActivity() {
        FragmentActivity activity = getActivity();
        // instanceof is false for null, so a detached fragment also gets null.
        return activity instanceof BaseActivityNew ? (BaseActivityNew) activity : null;
    }

    public boolean isFragmentAvailable() {
        // All five must hold; evaluation runs left to right, so isFinishing is called only after
        // getActivity was found non-null.
        return getActivity() != null && isAdded() && !isDetached() && !isRemoving()
                && !getActivity().isFinishing();
    }

    /**
     * Nothing to intercept by default: the host handles the back press.
     */
    @Override
    public boolean onBackPressedIntercept() {
        return false;
    }

    // Loading

    /**
     * A BaseActivityNew host shows its loading dialog; MainActivity shows its own through the
     * LoadingEvent it listens to.
     */
    public void toggleLoading(boolean isLoading) {
        // The host is looked up on every call, so a show and its matching hide go the same way
        // only while the fragment stays in the same activity.
        BaseActivityNew baseActivity = getBaseActivity();
        if (baseActivity != null) {
            baseActivity.toggleLoading(isLoading);
        } else {
            // Posted to the default bus; if nothing is subscribed to LoadingEvent, nothing shows.
            EventBus.getDefault().post(new LoadingEvent(isLoading));
        }
    }

    // Navigation

    /**
     * The source argument is not used. Inside MainActivity the fragment goes on the current layer
     * (title is its tag); a BaseActivityNew host slides it in on its stack.
     */
    public void pushFragment(String source, Fragment newFragment, String title, int resID, boolean isAnimation, boolean addbackstack) {
        // MainActivity is tested first; a BaseActivityNew host gets only newFragment and always
        // slides it in right to left, whatever title, resID and the two flags say, and any other
        // host does nothing.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).pushFragment(newFragment, title, resID, isAnimation, addbackstack);
        } else if (activity instanceof BaseActivityNew) {
            ((BaseActivityNew) activity).pushFragment(newFragment, Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
        }
    }

    /**
     * On a BaseActivityNew host's stack; inside MainActivity the fragment goes on the current layer.
     */
    public void pushFragment(Fragment newFragment, Constants.TransitionType transitionType) {
        // Tested in the opposite order from the overload above; inside MainActivity the class's
        // simple name becomes the tag, the animation flag is always true and transitionType is not
        // used.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivityNew) {
            ((BaseActivityNew) activity).pushFragment(newFragment, transitionType);
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).pushFragment(newFragment, newFragment.getClass().getSimpleName(), true);
        }
    }

    public void removeFragment(String tag) {
        // Only a BaseActivityNew host removes by tag; in any other host the call does nothing.
        BaseActivityNew baseActivity = getBaseActivity();
        if (baseActivity != null) {
            baseActivity.removeFragment(tag);
        }
    }

    /**
     * Inside MainActivity the top fragment of the layer is popped; a BaseActivityNew host goes
     * back as with the back key.
     */
    public void popupFragment() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).popupFragment();
        } else if (activity instanceof BaseActivityNew) {
            // Goes through the activity's own back handling rather than popping directly, so
            // whatever that handling does on back happens here too.
            activity.onBackPressed();
        }
    }

    public void popupAllFragments() {
        // This and the layer, menu bar and tab helpers below act only inside MainActivity and do
        // nothing in any other host.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).popupAllFragments();
        }
    }

    public void setCurrentLayer(String layerName) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setCurrentLayer(layerName);
        }
    }

    public void setFragment(String layerName) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setFragment(layerName);
        }
    }

    // MainActivity menu bar and tabs

    public void setMenuVisibility(boolean visibility, int resIdLeftIcon, String title, int rightIconId) {
        // The icon ids and title are passed on unchanged; which values mean no icon is up to
        // MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setMenuVisibility(visibility, resIdLeftIcon, title, rightIconId);
        }
    }

    public void setTabVisibility(boolean visibility) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTabVisibility(visibility);
        }
    }

    // BaseContainerActivity toolbar

    public void setToolbarTitle(String title) {
        // The toolbar helpers need a BaseContainerActivity; other hosts ignore them.
        if (getActivity() instanceof BaseContainerActivity) {
            ((BaseContainerActivity) getActivity()).setToolbarTitle(title);
        }
    }

    /**
     * 0 hides the right button.
     */
    public void setButtonRightDrawable(int drawableId) {
        FragmentActivity activity = getActivity();
        // BaseContainerActivity wins when a host is both; OnBaseActivityImpl is a fallback that
        // only this helper has.
        if (activity instanceof BaseContainerActivity) {
            ((BaseContainerActivity) activity).setButtonRightDrawable(drawableId);
        } else if (activity instanceof OnBaseActivityImpl) {
            ((OnBaseActivityImpl) activity).setButtonRightDrawable(drawableId);
        }
    }

    public void setButtonRightText(int stringId) {
        if (getActivity() instanceof BaseContainerActivity) {
            ((BaseContainerActivity) getActivity()).setButtonRightText(stringId);
        }
    }

    public void setOnButtonRightClickListener(View.OnClickListener listener) {
        if (getActivity() instanceof BaseContainerActivity) {
            ((BaseContainerActivity) getActivity()).setOnButtonRightClickListener(listener);
        }
    }

    // Messages and keyboard

    /**
     * MainActivity shows one message at a time; other hosts get a plain dialog.
     */
    public void showMessage(String title, String message) {
        // Any exception from the host or the dialog is printed and swallowed, so it never reaches
        // the caller.
        try {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showMessage(title, message);
            } else if (isFragmentAvailable()) {
                // Outside MainActivity a detached fragment shows nothing, since it would have no
                // context for the dialog.
                new DialogOK(getContext(), title, message).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A dialog whose button runs the listener; the two flags go to DialogOK as they are.
     */
    public void showMessage(String title, String message, boolean isHtml, boolean cancelable, View.OnClickListener onClickListener) {
        // Always a DialogOK, even inside MainActivity, and not wrapped in the try of the
        // two-argument form.
        if (isFragmentAvailable()) {
            new DialogOK(getContext(), title, message, isHtml, cancelable, onClickListener).show();
        }
    }

    public void showKeyboard(CustomEditView editView) {
        // editView must not be null here, unlike in hideKeyboard.
        Utility.showKeyboard(getContext(), editView.getEditText());
    }

    /**
     * Null once the view is gone: callers hide the keyboard in onDestroy too, after the view's
     * bound fields were cleared.
     */
    public void hideKeyboard(CustomEditView editView) {
        if (editView != null) {
            Utility.hideKeyboard(getContext(), editView.getEditText());
        }
    }

    // Data

    /**
     * MainActivity's settings, else the stored master data; null when none is stored.
     */
    public SettingInfo getSettingInfo() {
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getSettingInfo();
        }
        // A detached fragment has no context and gets null.
        return getContext() != null ? SharePreferenceData.getMasterData(getContext()) : null;
    }

    public ProfileInfo2 getProfileInfo2() {
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getProfileInfo2();
        }
        // Outside MainActivity the profile is whatever the MasterDataUtils singleton holds at that
        // moment.
        return MasterDataUtils.getInstance().getProfileInfo();
    }

    // Callbacks

    @Override
    public void callbackJson(Object json, int result, int method, View view) {
        // Outside a BaseActivity the reply is dropped; a screen that needs it overrides this.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).callbackJson(json, result, method, view);
        }
    }

    /**
     * MainActivity (a BaseActivity) shows the error itself; other hosts show it here.
     */
    @Override
    public void jsonError(String error, int method) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).jsonError(error, method);
        } else if (!TextUtils.isEmpty(error) && isFragmentAvailable()) {
            showMessage(getString(R.string.alert), error);
        }
    }

    @Override
    public void callBackPopup(Object json, int result, int method, Object viewHolder) {
        // Dialog results take the same route as replies: forwarded to a BaseActivity host, dropped
        // elsewhere.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).callBackPopup(json, result, method, viewHolder);
        }
    }
}
