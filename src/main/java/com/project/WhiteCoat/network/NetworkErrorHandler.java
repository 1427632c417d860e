/*
 * Rx v1 transformers that inspect the errorCode of each NetworkResponse as it passes and react by
 * posting EventBus events, without changing or filtering the stream. handleError takes a fallback
 * message for codes it does not list, and handleError2 leaves the reaction to a caller-supplied
 * listener. handleErrorLogin passes LoginResponse items through untouched. Only parsed responses
 * reach these maps; upstream errors bypass them.
 */
package com.project.WhiteCoat.network;

import com.google.gson.JsonPrimitive;
import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.response.login.LoginResponse;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.AccountInactiveEvent;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.eventbus.event.DoctorOutOfWork;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.eventbus.event.NoDoctorsDuringOperationHoursEvent;
import com.project.WhiteCoat.eventbus.event.ProfileValidate;
import com.project.WhiteCoat.eventbus.event.PsyOutOfWork;
import com.project.WhiteCoat.eventbus.event.ServerErrorEvent;
import com.project.WhiteCoat.network.model.NetworkResponse;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class NetworkErrorHandler {

    public interface NetworkErrorListener {
        void onHandler(int errorCode);
    }

    /**
     * The listener is called for every item, including SUCCESS (0), so it must ignore that code
     * itself.
     */
    public static <T> Observable.Transformer<NetworkResponse<T>, NetworkResponse<T>> handleError2(NetworkErrorListener listener) {
        return observable -> observable.map(t -> {
            listener.onHandler(t.errorCode);
            return t;
        });
    }

    public static <T> Observable.Transformer<NetworkResponse<T>, NetworkResponse<T>> handleError(String errorMessage) {
        return observable -> observable.map(t -> {
            // SUCCESS, ERROR_CONSULT_PROFILE_ADDED_ALREADY, ERROR_INSURANCE_BALANCE_EXCEEDED and
            // ERROR_EMAIL_PENDING_VERIFICATION post nothing here and are left to the subscriber.
            // Each other listed code posts its own event, and every unlisted code falls to the
            // default branch.
            switch (t.errorCode) {
                case ErrorCode.SUCCESS:
                    break;
                case ErrorCode.ERROR_PSY_OUT_OF_WORK:
                    EventBus.getDefault().post(new PsyOutOfWork(t.message));
                    break;
                case ErrorCode.ERROR_CONSULT_PROFILE_ADDED_ALREADY:
                    break;
                case ErrorCode.ERROR_SP_NO_TIME_SLOT_AVAILABLE:
                case ErrorCode.ERROR_NO_DOCTORS_DURING_OPERATION_HOURS:
                    EventBus.getDefault().post(new NoDoctorsDuringOperationHoursEvent(t.errorCode, t.message));
                    break;
                case ErrorCode.ERROR_SERVER:
                    EventBus.getDefault().post(new ServerErrorEvent());
                    break;
                case ErrorCode.ERROR_OUT_OF_OPERATION_HOURS:
                    EventBus.getDefault().post(new DoctorOutOfWork(t.message));
                    break;
                case ErrorCode.ERROR_PROFILE_VALIDATE:
                    // The data field is read as a string only when it is a JSON primitive. Object,
                    // array or null data leaves code empty.
                    String code = "";
                    if (t.data instanceof JsonPrimitive) {
                        JsonPrimitive failure = (JsonPrimitive) t.data;
                        code = failure.getAsString();
                    }
                    EventBus.getDefault().post(new ProfileValidate(t.message, code));
                    break;
                case ErrorCode.ERROR_INSURANCE_BALANCE_EXCEEDED:
                case ErrorCode.ERROR_EMAIL_PENDING_VERIFICATION:
                    break;
                case ErrorCode.ERROR_INACTIVATE:
                    EventBus.getDefault().post(new AccountInactiveEvent());
                    break;
                default:
                    // Unlisted codes hide the loading indicator and post a common error carrying
                    // the caller's errorMessage plus the server message. Codes 449 and 448 replace
                    // errorMessage with the localized sorry string. For example, errorCode 404
                    // posts LoadingEvent(false), then CommonNetworkErrorEvent(404, errorMessage,
                    // t.message).
                    String message = errorMessage;
                    if ((t.errorCode == ErrorCode.ERROR_CHANGE_DELIVERY_ADDRESS_FAIL) || (t.errorCode == ErrorCode.ERROR_UPDATE_BOOKING_DOCTOR_AWAY)) {
                        message = MyApplication.getContext().getResources().getString(R.string.sorry);
                    }
                    EventBus.getDefault().post(new LoadingEvent(false));
                    EventBus.getDefault().post(new CommonNetworkErrorEvent(t.errorCode, message, t.message));
                    break;
            }
            // Every branch returns the response unchanged, so subscribers still receive it after
            // any event is posted.
            return t;
        });
    }

    public static <T> Observable.Transformer<LoginResponse, LoginResponse> handleErrorLogin() {
        return observable -> observable.map(t -> t);
    }
}
