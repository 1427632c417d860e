/*
 * Adds two things to BaseContainerActivity: showFirstScreen, which each screen host calls from
 * onCreate to start its stack, and EventBus subscribers, registered from onStart to onStop, that
 * turn loading and error events into the loading indicator and message dialogs. All subscribers
 * run on the main thread and send messages through showMessageOnUIThread, so only one message
 * dialog shows at a time.
 */
package com.project.WhiteCoat.activities;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.eventbus.event.DoctorOutOfWork;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.eventbus.event.NoDoctorsDuringOperationHoursEvent;
import com.project.WhiteCoat.eventbus.event.ProfileValidate;
import com.project.WhiteCoat.eventbus.event.PsyOutOfWork;
import com.project.WhiteCoat.eventbus.event.ServerErrorEvent;
import com.project.WhiteCoat.network.ErrorCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A BaseContainerActivity that the screens opened by the Navigator share. While it is started,
 * MainActivity is stopped and off the EventBus, so this host answers the app-wide events its
 * fragments and the network layer post: the loading indicator and the error messages.
 */
public class ScreenHostActivity extends BaseContainerActivity {

    /**
     * Shows the screen's first fragment. A stack restored after the activity was recreated is
     * dropped first: several of these fragments keep what they were given only in fields, which a
     * restore loses.
     */
    protected void showFirstScreen(Fragment fragment) {
        // On a fresh start the back stack is empty, so this returns at once and only the push has
        // any effect.
        removeAllFagment();
        pushFragment(fragment, Constants.TransitionType.NONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop so no event reaches a stopped host; plain events posted
        // while it is stopped are not replayed to it later.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingEvent(LoadingEvent event) {
        toggleLoading(event.visible);
    }

    /**
     * As in MainActivity, code 423 is not shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNetworkErrorEvent(CommonNetworkErrorEvent event) {
        // The out-of-hours code (423) is skipped; an empty title falls back to R.string.alert,
        // e.g. code 500 with no title shows that alert title over the event's message.
        if (event.code != ErrorCode.ERROR_OUT_OF_OPERATION_HOURS) {
            showMessageOnUIThread(TextUtils.isEmpty(event.title) ? getString(R.string.alert) : event.title, event.message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerError(ServerErrorEvent event) {
        // The event's content is not used; every server error shows the same fixed title and
        // apology.
        showMessageOnUIThread(getString(R.string.server_error), getString(R.string.apologies_for_the_inconvenience));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoDoctorsDuringOperationHoursEvent(NoDoctorsDuringOperationHoursEvent event) {
        showMessageOnUIThread(getString(R.string.sorry), event.message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoctorOutOfWork(DoctorOutOfWork event) {
        // Both out-of-hours events fill the same pattern with the event's hour text.
        showMessageOnUIThread(getString(R.string.sorry), getString(R.string.out_of_operation_hours_pattern, event.getMessageHour()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPsyOutOfWork(PsyOutOfWork event) {
        showMessageOnUIThread(getString(R.string.sorry), getString(R.string.out_of_operation_hours_pattern, event.getMessageHour()));
    }

    /**
     * The server refused the profile for this request; its message says why.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileValidate(ProfileValidate event) {
        // The message text is taken from getMessageHour, the same accessor the out-of-hours events
        // use.
        showMessageOnUIThread(getString(R.string.alert), event.getMessageHour());
    }
}
