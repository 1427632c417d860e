/*
 * Shows the inherited settings page under the Legal title. onResume lets SettingFragment resume
 * first, then sets the menu bar with that title.
 */
package com.project.WhiteCoat.Fragment;

import com.project.WhiteCoat.R;

/**
 * The legal page of the older settings screen. SettingFragment already is that page (privacy
 * policy and terms rows over the legal layout, bound by SettingFragment_ViewBinding), so this only
 * gives it the Legal title.
 */
public class LegalFragment extends SettingFragment {

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 5, getString(R.string.legal), 0);
    }
}
