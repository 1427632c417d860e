/*
 * Shows the drug-allergy entry screen for a profile and lists each child profile as a tappable
 * row, with an age label worked out from the date of birth. The profile and layer name arrive as
 * newInstance arguments and are read back in onCreate, and onViewCreated builds the child rows
 * from that profile. Every onResume refetches the profile through runnableProfile; the response in
 * callbackJson replaces profileInfo and rebuilds the rows. Tapping the own-profile label or a
 * child row pushes a DrugAllergiesFragment that gets the same profile and, for a child, the row
 * index.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.Period;

public class ProfileDrugAllergiesFragment extends BaseFragment implements JsonCallback {
    private TextView lblMyself;
    private LinearLayout childLayout;
    private LinearLayout childListLayout;
    /**
     * Latest profile request. processGetProfileInfo cancels it before a new one is made, and
     * onDestroyView cancels it and drops the reference.
     */
    private ConnectionAsyncTask profileAsyncTask;
    /**
     * Created in onCreateView on the UI thread, so runnableProfile runs there.
     * processGetProfileInfo needs it non-null, which holds because onCreateView precedes onResume.
     */
    private Handler handler;
    private static final String EXTRA_PROFILE = "EXTRA_PROFILE";

    private ProfileInfo2 profileInfo;
    /**
     * Layer name passed to pushFragment and forwarded under LAYER_NAME to the
     * DrugAllergiesFragment opened from this screen.
     */
    private String layerId;

    /**
     * Both values travel in the arguments bundle, and onCreate restores them into fields. The
     * profile goes through putSerializable, so it must be Serializable.
     */
    public static ProfileDrugAllergiesFragment newInstance(ProfileInfo2 profileInfo,String layerId) {
        Bundle args = new Bundle();
        args.putString("LAYER_NAME",layerId);
        args.putSerializable(EXTRA_PROFILE,profileInfo);
        ProfileDrugAllergiesFragment fragment = new ProfileDrugAllergiesFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            profileInfo = (ProfileInfo2) getArguments().getSerializable(EXTRA_PROFILE);
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        handler = new Handler();
        return inflater.inflate(R.layout.fragment_profile_drug_allergies, container, false);
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacks(runnableProfile);
        }
        if (profileAsyncTask != null) {
            // Stops a running profile request; onResume starts a new one.
            profileAsyncTask.cancel(true);
            profileAsyncTask = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setFragmentActivity(getActivity());
        lblMyself           = (TextView)view.findViewById(R.id.lblMyself);
        lblMyself.setOnClickListener(this);

        childLayout         = (LinearLayout)view.findViewById(R.id.childLayout);
        childListLayout     = (LinearLayout)view.findViewById(R.id.childListLayout);
        setupChildren();
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 5,
                getString(R.string.drug_allergies), 0);
        setTabVisibility(false);
        processGetProfileInfo();
    }

    /**
     * If profileInfo is null, childs stays an empty list and the section is hidden. removeAllViews
     * runs before adding, so a second call after a profile response replaces the rows instead of
     * appending duplicates. Rows are added in getChilds order, and onClick relies on that order
     * when it turns a row's position into a child index.
     */
    private void setupChildren() {
        List<ProfileInfo2> childs = new ArrayList<>();
        if(profileInfo != null){
            childs = profileInfo.getChilds();
        }
        if (childs != null && childs.size() > 0) {
            childLayout.setVisibility(View.VISIBLE);
            childListLayout.removeAllViews();
            for (ProfileInfo2 profile : profileInfo.getChilds()) {
                View view = getChildView(profile);
                childListLayout.addView(view);
            }
        } else {
            childLayout.setVisibility(View.GONE);
        }
    }


    public View getChildView(ProfileInfo2 info) {
        // Inflated with no parent, so the row is attached only when setupChildren adds it to
        // childListLayout. Its separator is hidden for every row.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.child_list_detail,null);

        TextView lblRecepientName   = (TextView)v.findViewById(R.id.lblRecipientName);
        TextView lblYear            = (TextView)v.findViewById(R.id.lblYear);

        View separator = v.findViewById(R.id.view);
        separator.setVisibility(View.GONE);

        if(info != null){
            lblRecepientName.setText(info.getFirstName() + " " + info.getLastName());
            String dobString 	= info.getDateOfBirth();
            Date dob 			= Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", dobString);
            Date currentDate 	= new Date();
            // Period uses the standard split, in which days excludes whole weeks, so weeks are
            // folded back into totalDays. For example, a birth 20 days ago gives weeks 2 and days
            // 6, so totalDays is 20.
            Period p            = new Period(dob.getTime(), currentDate.getTime());

            int years  			= p.getYears();
            int months 			= p.getMonths();
            int weeks  			= p.getWeeks();
            int days 			= p.getDays();

            int totalDays       = days + weeks*7;

            StringBuilder sb    = new StringBuilder();

            // Only the largest non-zero unit is shown. 1 year 3 months gives 1 with year_old, and
            // 5 months 10 days gives 5 with months_old. A birth today gives 0 with the singular
            // day_old string, because totalDays is not above 1.
            if (years > 0) {
                if (years > 1) {
                    sb.append(years).append(" ").append(getString(R.string.years_old));
                } else {
                    sb.append(years).append(" ").append(getString(R.string.year_old));
                }
            } else if (months > 0) {
                if (months > 1) {
                    sb.append(months).append(" ").append(getString(R.string.months_old));
                } else {
                    sb.append(months).append(" ").append(getString(R.string.month_old));
                }
            } else {
                if (totalDays > 1) {
                    sb.append(totalDays).append(" ").append(getString(R.string.days_old));
                } else {
                    sb.append(totalDays).append(" ").append(getString(R.string.day_old));
                }
            }
            lblYear.setText(sb.toString());
        }

        // Rows share this fragment's listener, and onClick recognises them by the row root's id
        // child_list_detail_rootView.
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lblMyself: {
                Bundle bundle = new Bundle();
                bundle.putString("LAYER_NAME",layerId);
                bundle.putSerializable("PROFILE",profileInfo);
                DrugAllergiesFragment fragment = new DrugAllergiesFragment();
                fragment.setArguments(bundle);
                pushFragment(layerId, fragment, layerId+" "+"Drug Allergies", 0, true,false);
            }
            break;
            // indexOfChild gives the row's position in childListLayout, which matches the child's
            // position in getChilds. For example, the third row yields 2, which is sent as
            // EXTRA_CHILD_INDEX.
            case R.id.child_list_detail_rootView: {
                int index = childListLayout.indexOfChild(v);
                Bundle bundle = new Bundle();
                bundle.putString("LAYER_NAME",layerId);
                bundle.putSerializable("PROFILE",profileInfo);
                bundle.putInt("EXTRA_CHILD_INDEX",index);
                DrugAllergiesFragment fragment = new DrugAllergiesFragment();
                fragment.setArguments(bundle);
                pushFragment(layerId, fragment, layerId+" "+"Drug Allergies", 0, true,false);
            }
            break;
        }
        // Runs for every click, after any push above, so the base handling is never skipped.
        super.onClick(v);
    }

    /*
        Get profile information
     */
    public void processGetProfileInfo() {
        if (profileAsyncTask != null) {
            profileAsyncTask.cancel(true);
        }

        // Removing before posting keeps at most one pending fetch when onResume fires repeatedly.
        handler.removeCallbacks(runnableProfile);
        handler.post(runnableProfile);
    }

    Runnable runnableProfile = new Runnable() {
        @Override
        public void run() {
            // Passes this fragment as the JsonCallback, and ID_GET_PROFILE as the id that
            // callbackJson matches on.
            profileAsyncTask = new ConnectionAsyncTask(getContext(),
                    0,
                    APIConstants.API_GET_PROFILE,
                    null,
                    ProfileDrugAllergiesFragment.this,
                    APIConstants.ID_GET_PROFILE,
                    true,
                    2);
        }
    };

    @Override
    public void callbackJson(Object obj, int id, int extraData, View v) {
        if (id == APIConstants.ID_GET_PROFILE) {
            if (obj != null) {
                // An object that is not a StatusInfo is ignored without any message.
                if (obj instanceof StatusInfo) {
                    StatusInfo status = (StatusInfo) obj;
                    // On success, profileInfo is replaced with the server copy, handed to the base
                    // class, and used to rebuild the child rows.
                    if (status.getErrorCode() == 0) {
                        profileInfo = (ProfileInfo2) status.getObject();
                        setProfileInfo2(profileInfo);
                        setupChildren();
                    } else if (status.getErrorCode() == 408) {
                        // session expired
                        backToLoginPage();
                    } else {
                        showMessage(getString(R.string.alert), status.getMessage());
                    }
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else {
            super.callbackJson(obj, id, extraData, v);
        }
    }
}
