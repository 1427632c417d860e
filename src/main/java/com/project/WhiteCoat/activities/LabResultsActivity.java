/*
 * Sets the toolbar title, then hands the start tab index from the intent to LabResultsFragment as
 * the first screen.
 */
package com.project.WhiteCoat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.Fragment.labResult.LabResultsFragment;
import com.project.WhiteCoat.R;

/**
 * The lab results of the member and of the member's children, each opening its details on the same
 * stack.
 */
public class LabResultsActivity extends ScreenHostActivity {

    private static final String EXTRA_START_TAB_INDEX = "EXTRA_START_TAB_INDEX";

    /**
     * startTabIndex 0 opens the member's own results and 1 the children's.
     */
    public static Intent getCallingIntent(Context context, int startTabIndex) {
        Intent intent = new Intent(context, LabResultsActivity.class);
        // Values other than 0 and 1 are passed to the fragment unchecked.
        intent.putExtra(EXTRA_START_TAB_INDEX, startTabIndex);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.lab_results_title));
        // A missing extra reads as 0, the member's own results; the title is set before the first
        // fragment is pushed.
        showFirstScreen(LabResultsFragment.newInstance(getIntent().getIntExtra(EXTRA_START_TAB_INDEX, 0)));
    }
}
