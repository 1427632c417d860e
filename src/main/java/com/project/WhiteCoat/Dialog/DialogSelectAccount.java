/*
 * Shows a full-size dialog that lists the profiles from MasterDataUtils so the user can pick which
 * account a consultation is for. ButterKnife binds the views in the constructor. Each onStart
 * rebuilds the list and the click handlers. Every row routes its selection through a wrapping
 * listener: it opens DialogChildOver16 for child profiles aged 16 or over, and otherwise dismisses
 * and forwards the profile and this dialog's consultType to the caller. updateNewProfile reloads
 * the profiles and rebuilds the list while the dialog is showing.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.item.AccountFlexItem;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.activities.FamilyMembersActivity;
import com.project.WhiteCoat.base.AnimationListener;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

public class DialogSelectAccount extends Dialog {
    @BindView(R.id.rl_group_lab)
    RelativeLayout rlGroupLab;
    @BindView(R.id.rl_content)
    LinearLayout lnContent;
    @BindView(R.id.rcv_content)
    RecyclerView rcvContent;
    @BindView(R.id.btn_add_account)
    PrimaryButton btnAddAccount;

    private Context mContext;
    private Activity mActivity;
    private List<ProfileInfo2> profileInfos;
    private OnSelectAccountListener listener;
    private int consultType;
    private FragmentManager fragmentManager;

    public DialogSelectAccount(Context context, Activity activity, FragmentManager fragmentManager,
                               OnSelectAccountListener listener, int consultType) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_account);
        setCancelable(true);
        //  set Dialog with full size
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The attributes object is changed in place: gravity pins the window to the top, and y
        // moves it down by 240 pixels.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.y = 240;

        // Binding must follow setContentView so the ids exist. Until it runs, the annotated fields
        // are null.
        ButterKnife.bind(this);
        // Profiles are read once here. setProfileInfos can replace them before the dialog is
        // shown, because the list is only built in onStart.
        profileInfos = MasterDataUtils.getInstance().getProfileInfo().getAllProfile();
        this.listener = listener;
        this.consultType = consultType;
        this.fragmentManager = fragmentManager;
    }

    /**
     * The new list is used the next time onUISetup runs. updateNewProfile overwrites it again from
     * MasterDataUtils.
     */
    public void setProfileInfos(List<ProfileInfo2> profileInfo) {
        profileInfos = profileInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs in onCreate, so the bottom-to-top animation plays only when the dialog is
        // first created, not on every show.
        Animation animSlidUp = AnimationUtils.loadAnimation(getContext(), R.anim.ani_bottom_to_top);
        lnContent.startAnimation(animSlidUp);
        lnContent.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every show, so the adapter and listeners are rebuilt each time and pick
        // up any replaced profile list.
        onUISetup();
        onEventSetup();
    }

    private void onUISetup() {
        try {
            // A fresh adapter is built on each call and replaces the previous one when it is set
            // on the RecyclerView.
            FlexibleAdapter<AccountFlexItem> flexibleAdapter = new FlexibleAdapter<>(new ArrayList<>());
            for (int i = 0; i < profileInfos.size(); i++)
                flexibleAdapter.addItem(new AccountFlexItem(profileInfos.get(i), new OnSelectAccountListener() {
                    @Override
                    public void onSelected(ProfileInfo2 profileInfo, int consultType) {
                            // A child aged 16 opens DialogChildOver16 and keeps this dialog open.
                            // A child aged 15, or any adult, dismisses the dialog and is
                            // forwarded.
                            if(profileInfo.isChild() && profileInfo.getAge() >= 16){
                                DialogChildOver16.newInstance(profileInfo).show(fragmentManager, "123");
                            }else{
                                dismiss();
                                // The forwarded consultType is the one given to the constructor,
                                // not the value the row passes in.
                                listener.onSelected(profileInfo, DialogSelectAccount.this.consultType);
                            }
                    }
                }));
            rcvContent.setAdapter(flexibleAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onEventSetup() {
        rlGroupLab.setOnClickListener(v -> {
            // Dismissal waits for the top-to-bottom animation to end, so the content visibly
            // slides away first.
            Animation animSlideDown = AnimationUtils.loadAnimation(getContext(), R.anim.ani_top_to_bottom);
            animSlideDown.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    dismiss();
                }
            });
            lnContent.startAnimation(animSlideDown);
        });

        btnAddAccount.setOnClickListener(v -> {
            // The dialog closes before navigation, and mActivity is the starting point for the
            // family members screen.
            dismiss();
            Navigator.showFamilyMembersScreen(mActivity, FamilyMembersActivity.ADD_FAMILY_MEMBER);
        });
    }

    public void updateNewProfile(){
        // When the dialog is hidden nothing is reloaded, so the next show still uses the list held
        // from before.
        if(isShowing()){
            profileInfos = MasterDataUtils.getInstance().getProfileInfo().getAllProfile();
            onUISetup();
        }
    }

    /**
     * Implemented by callers, and also by each row's wrapper so this dialog can intercept a
     * selection before the caller sees it.
     */
    public interface OnSelectAccountListener {
        public void onSelected(ProfileInfo2 profileInfo, int consultType);
    }
}
