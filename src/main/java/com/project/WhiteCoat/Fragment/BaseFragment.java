/*
 * Gives each screen fragment one set of helper calls that it hands on to whatever activity was
 * stored by setFragmentActivity. Most helpers act only when that activity is a MainActivity; a few
 * also reach BaseActivity, BaseActivityNew or BaseContainerActivity. When the host is none of
 * these, or nothing was stored, calls do nothing and getters return null or a fixed size.
 * Subclasses must call setFragmentActivity before using any helper, as CameraFragment does at the
 * start of onCreateView.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.project.WhiteCoat.BaseActivity;
import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.ProfileInfo;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.BaseContainerActivity;

import java.util.Date;

public class BaseFragment extends Fragment implements JsonCallback, PopupCallback, View.OnClickListener {

    /**
     * Host used by every delegate below; it stays null until setFragmentActivity runs, and since
     * instanceof is false for null, every guarded helper then does nothing or returns its default.
     */
    private FragmentActivity activity;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Logs the concrete subclass name, so the tag shows which screen's view was just created.
        Log.d("onFramgentCreated", getClass().getName());
    }

    public void showKeyboard(CustomEditView editView) {

        // Unwraps the custom view to its inner EditText, because the keyboard helper works on a
        // plain EditText.
        Utility.showKeyboard(getContext(), editView.getEditText());
    }
    public void showKeyboard(EditText EditText) {

        Utility.showKeyboard(getContext(), EditText);
    }

    public void callPhone(String phone_number) {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).callPhone(phone_number);
        }
    }

    public void getUnreadNotiNumber() {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).getUnreadNotiNumber();
        }
    }

    public RelativeLayout getCloseOTPScreen() {

        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getCloseOTPScreen();
        }
        return null;
    }

    public long getCountDownMin(Date time) {

        // Unlike the other getters, this casts without a type check, so the stored host must be a
        // MainActivity; any other host type fails the cast, and a null host makes the call throw.
        return ((MainActivity) activity).getCountDownMin(time);
    }

    public SettingInfo getSettingInfo() {

        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getSettingInfo();
        }
        return null;
    }

    public Animation getAniShake() {

        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getAniShake();
        }
        return null;
    }

    public int getPopupWindowWidth() {

        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getPopupWindowWidth();
        }
        // Fallback popup size when the host is not a MainActivity: 1080 wide here and 2080 high
        // below.
        return 1080;
    }

    public int getPopupWindowHeight() {
        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getPopupWindowHeight();
        }
        return 2080;
    }

    public void setProfileInfo(ProfileInfo profile_info) {

        if (activity instanceof MainActivity) {

            ((MainActivity) activity).setProfileInfo(profile_info);
        }
    }

    public void setProfileInfo2(ProfileInfo2 profile_info2) {

        if (activity instanceof MainActivity) {

            ((MainActivity) activity).setProfileInfo2(profile_info2);
        }
    }

    public ProfileInfo getProfileInfo()  {

        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getProfileInfo();
        }
        return null;
    }
    public ProfileInfo2 getProfileInfo2() {

        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getProfileInfo2();
        }
        return null;
    }

    public void hideKeyboard(CustomEditView editView) {

        Utility.hideKeyboard(getContext(), editView.getEditText());
    }

    public FragmentManager getSupportFragmentManager() {

        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getSupportFragmentManager();
        }
        // Returns null for every other host type, including BaseContainerActivity, so callers must
        // check for null before starting a transaction.
        return null;
    }

    public void logoutAccount() {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).logoutAccount();
        }
    }

    @Override
    public void callBackPopup(Object result, int requestCode, int lblBody, Object object) {

        // Popup results are sent on only when the host is a BaseActivity; for any other host they
        // are dropped.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).callBackPopup(result, requestCode, lblBody, object);
        }
    }

    /**
     * The source argument is never read; a BaseContainerActivity host also ignores title, resID,
     * isAnimation and addbackstack and always slides in from right to left.
     */
    public void pushFragment(String source, Fragment newFragment, String title, int resID, boolean isAnimation, boolean addbackstack) {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).pushFragment(newFragment, title, resID, isAnimation, addbackstack);
        } else if (activity instanceof BaseContainerActivity) {
            ((BaseContainerActivity) activity).pushFragment(newFragment, Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
        }
    }

    public void pushFragment(Fragment newFragment, String title, boolean addbackstack) {

        if (activity instanceof MainActivity) {

            ((MainActivity) activity).pushFragment(newFragment, title, addbackstack);
        } else if (activity instanceof BaseContainerActivity) {
            ((BaseContainerActivity) activity).pushFragment(newFragment, Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
        }
    }

    public void popupFragment() {

        if (activity instanceof MainActivity) {

            ((MainActivity) activity).popupFragment();
        }
    }

    public void popupAllFragments() {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).popupAllFragments();
        }
    }

    public void popupAllFragmentsExceptFirst() {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).popupAllFragmentsExceptFirst();
        }
    }

    public void setSelectedLayer(String layer_name) {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setSelectedLayer(layer_name);
        }
    }

    public void setSelectedLayer(String itemname, boolean status) {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setSelectedLayer(itemname, status);
        }
    }

    public void setCurrentLayer(String layer_name) {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setCurrentLayer(layer_name);
        }
    }

    public void setFragment(String fragment) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setFragment(fragment);
        }
    }

    public void setTab(int pos) {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setTab(pos);
        }
    }

    @Override
    public void callbackJson(Object object, int code, int tag, View view) {

        // BaseActivity is checked first, so the MainActivity branch runs only when the host is a
        // MainActivity that is not a BaseActivity.
        if (activity instanceof BaseActivity) {

            ((BaseActivity) activity).callbackJson(object, code, tag, view);
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).callbackJson(object, code, tag, view);
        }
    }

    public void setTabVisibility(boolean visibility) {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setTabVisibility(visibility);
        }
    }

    public RelativeLayout getFilterLayout() {

        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getFilterLayout();
        }
        return null;
    }

    public void setMenuVisibility(boolean visibility, int res_id_left_icon, String title, int right_icon_id) {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setMenuVisibility(visibility, res_id_left_icon, title, right_icon_id);
        }
    }

    public void showMessage(String title, String body) {

        // Any exception thrown while the host shows the dialog is printed and swallowed, so
        // callers never see a failure.
        try {

            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showMessage(title, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMessage(String title, String body, int id, PopupCallback callback) {

        try {

            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showMessage(title, body, id, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMessageErrorInJsonParseing() {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showMessageErrorInJsonParseing();
        }
    }

    public void showToast(String message) {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showToast(message);
        }
    }

    public void showToast(String message, String iconstring) {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showToast(message, iconstring);
        }
    }

    public RelativeLayout getAddAddressButton() {
        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getAddAddressButton();
        }
        return null;
    }

    public RelativeLayout getClosePaymentTypeLayout() {
        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getClosePaymentTypeLayout();
        }
        return null;
    }

    public void openGallery(PopupCallback callAdd, int REQUEST_IMAGE_CAPTURE) {

        // Gallery opening also works under BaseActivityNew, unlike most helpers here, which serve
        // only MainActivity.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).openGallery(callAdd, REQUEST_IMAGE_CAPTURE);

        } else if (activity instanceof BaseActivityNew) {
            ((BaseActivityNew) activity).openGallery(callAdd, REQUEST_IMAGE_CAPTURE);
        }
    }

    public void callingGoogleAnalytic(String name) {
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).callingGoogleAnalytic(name);
    }

    public void onBackPressed() {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).onBackPressed();
        }
    }

    public void backToLoginPage() {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).backToLoginPage();
        }
    }

    public void showClosingDialog() {

        if (activity instanceof MainActivity) {

        }
    }

    @Override
    public void jsonError(String error, int code) {

        // The check order here is the reverse of callbackJson: MainActivity first, then
        // BaseActivity.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).jsonError(error, code);
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).jsonError(error, code);
        }
    }

    public void setFragmentActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty default, so subclasses can pass clicks they do not handle to super.onClick without any
     * effect.
     */
    @Override
    public void onClick(View view) {

    }
}
