/*
 * Shows one dependant, passed in as JSON, and offers two actions. The dependant is parsed in
 * onCreate but drawn only once a view exists. Resending goes through NetworkService as an Rx call.
 * Removal waits for a confirm dialog, then goes through a ConnectionAsyncTask posted on handler,
 * and its reply arrives in callbackJson tagged ID_UPDATE_DEPENDANT. Both successes show a message
 * whose dismissal calls goBack, and onDestroyView drops the queued runnable and cancels the task
 * so nothing outlives the view.
 */
package com.project.WhiteCoat.Fragment.family;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOKCancel2;
import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.DependantInvitation;
import com.project.WhiteCoat.Parser.DependantProfileInfo;
import com.project.WhiteCoat.Parser.FamilyRelationship;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dependant of the user: name, email, relationship and whether the dependant has accepted the
 * invitation. While the invitation is not accepted it can be sent again; the dependant can also be
 * removed. Either change takes the user back to the family list, which reloads on resume.
 */
public class DependantDetailFragment extends BaseFragmentNew {
    private static final String ARG_DEPENDANT = "ARG_DEPENDANT";
    /**
     * UpdateDependant status that takes the dependant off the user's account.
     */
    private static final int STATUS_REMOVED = 0;

    /**
     * Null when the arguments are missing; setupUI is then skipped, so the buttons that reach
     * every other use of it are never wired.
     */
    private DependantProfileInfo dependant;
    /**
     * Bound to the looper of the thread that builds the fragment, so the removal runnable runs
     * there on a later loop pass.
     */
    private Handler handler = new Handler();
    /**
     * The latest remove request, kept so it can be cancelled before a new one starts or when the
     * view is destroyed.
     */
    private ConnectionAsyncTask updateDependantTask;

    /**
     * DependantProfileInfo is not Serializable, so it travels as JSON in the arguments.
     */
    public static DependantDetailFragment newInstance(DependantProfileInfo dependant) {
        Bundle args = new Bundle();
        args.putString(ARG_DEPENDANT, MyApplication.GSON.toJson(dependant));
        DependantDetailFragment fragment = new DependantDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives a null string, which Gson turns into a null dependant;
            // onViewCreated checks for that.
            dependant = MyApplication.GSON.fromJson(getArguments().getString(ARG_DEPENDANT), DependantProfileInfo.class);
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_dependant_detail;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.dependant_detail_title));
        if (dependant != null) {
            setupUI(view);
        }
    }

    @Override
    public void onDestroyView() {
        // The removal runnable may still be queued after the user confirmed; removing it first
        // stops it from building a request once the view is gone.
        handler.removeCallbacks(runnableRemoveDependant);
        if (updateDependantTask != null) {
            updateDependantTask.cancel(true);
        }
        super.onDestroyView();
    }

    private void setupUI(View view) {
        TextView tvName = view.findViewById(R.id.dependant_detail_tvName);
        TextView tvEmail = view.findViewById(R.id.dependant_detail_tvEmail);
        TextView tvRelationship = view.findViewById(R.id.dependant_detail_tvRelationship);
        TextView tvStatus = view.findViewById(R.id.dependant_detail_tvStatus);
        TextView btnResend = view.findViewById(R.id.dependant_detail_btnResend);
        TextView btnRemove = view.findViewById(R.id.dependant_detail_btnRemove);

        tvName.setText(dependant.name);
        tvEmail.setText(dependant.email);
        tvRelationship.setText(getRelationshipName(dependant.relationship));
        tvStatus.setText(dependant.statusName);
        // A status other than these three keeps the layout's default background behind the status
        // text.
        switch (dependant.statusValue) {
            case PENDING:
                tvStatus.setBackgroundResource(R.drawable.shape_pending_bg);
                break;
            case VERIFIED:
                tvStatus.setBackgroundResource(R.drawable.shape_verified_bg);
                break;
            case REJECTED:
                tvStatus.setBackgroundResource(R.drawable.shape_rejected_bg);
                break;
        }

        // An accepted invitation has nothing left to resend.
        if (dependant.statusValue == DependantProfileInfo.DependantVerificationStatus.VERIFIED) {
            btnResend.setVisibility(View.GONE);
        } else {
            btnResend.setVisibility(View.VISIBLE);
            btnResend.setOnClickListener(v -> resendInvitation());
        }
        // Remove is wired whatever the status, unlike resend.
        btnRemove.setOnClickListener(v -> confirmRemove());
    }

    /**
     * The relationship's name from the master data; empty when it is not listed there.
     */
    private String getRelationshipName(int relationshipId) {
        // Linear scan of the master list: for relationshipId 3 and entries with ids 1, 2 and 3,
        // the third entry's value is returned; with no settings loaded the result is empty.
        SettingInfo settingInfo = getSettingInfo();
        if (settingInfo != null && settingInfo.familyRelationships != null) {
            for (FamilyRelationship relationship : settingInfo.familyRelationships) {
                if (relationship.id == relationshipId) {
                    return relationship.value;
                }
            }
        }
        return "";
    }

    private void resendInvitation() {
        // The loading overlay is posted on subscribe and cleared on terminate or unsubscribe, so
        // it also goes away when the fragment's subscriptions are cleared mid-request. Only onNext
        // is overridden, so failures take SubscriberImpl's own path.
        subscription.add(NetworkService.updateDependantInvitation(dependant.id, DependantInvitation.Action.RESEND_DEPENDANT_INVITATION, null)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<JsonElement>() {
                    @Override
                    public void onNext(JsonElement data) {
                        showMessage(getString(R.string.resend_invitation),
                                getString(R.string.dependant_invitation_resent, dependant.name), false, false,
                                v -> goBack());
                    }
                }));
    }

    private void confirmRemove() {
        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
        builder.setTitle(getString(R.string.remove_dependant_title));
        builder.setContent(getString(R.string.remove_dependant_prompt, dependant.name));
        builder.setLeftButton(getString(R.string.cancel));
        builder.setRightButton(getString(R.string.remove));
        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                // Connectivity is checked only at the moment of confirming; without it the user
                // sees a message and nothing is queued.
                if (Utility.isConnectionAvailable(getContext())) {
                    processRemoveDependant();
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            }
        });
        builder.show();
    }

    /**
     * Only the latest remove request is kept, as with the other ConnectionAsyncTask screens.
     */
    private void processRemoveDependant() {
        if (updateDependantTask != null) {
            updateDependantTask.cancel(true);
        }
        // Removing before posting keeps at most one runnable queued, so repeated confirmations
        // collapse into a single request built on the next loop pass.
        handler.removeCallbacks(runnableRemoveDependant);
        handler.post(runnableRemoveDependant);
    }

    private final Runnable runnableRemoveDependant = new Runnable() {
        @Override
        public void run() {
            // Request body: the dependant's id under mem_id and the removal status under status.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mem_id", dependant.id);
                jsonObject.put("status", STATUS_REMOVED);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This fragment is the callback target, and ID_UPDATE_DEPENDANT tags the reply so
            // callbackJson can tell it apart from requests the base class handles.
            updateDependantTask = new ConnectionAsyncTask(getContext(), 1, APIConstants.API_UPDATE_DEPENDANT, jsonObject,
                    DependantDetailFragment.this, APIConstants.ID_UPDATE_DEPENDANT, true, 2);
        }
    };

    @Override
    public void callbackJson(Object object, int requestId, int status, View view) {
        // Only the remove reply is handled here; any other request id goes to the base class.
        if (requestId == APIConstants.ID_UPDATE_DEPENDANT) {
            // The reply can arrive after the user has left, and then nothing is shown.
            if (!isFragmentAvailable()) {
                return;
            }
            if (object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                // An errorCode of 0 means the server took the dependant off; any other code shows
                // the server's message and stays on this screen.
                if (statusInfo.getErrorCode() == 0) {
                    showMessage(getString(R.string.remove_dependant_title),
                            getString(R.string.dependant_removed, dependant.name), false, false, v -> goBack());
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            } else if (object == null) {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else {
            super.callbackJson(object, requestId, status, view);
        }
    }

    private void goBack() {
        // The success dialog can be dismissed after the fragment has detached, when getActivity
        // would be null.
        if (isFragmentAvailable()) {
            getActivity().onBackPressed();
        }
    }
}
