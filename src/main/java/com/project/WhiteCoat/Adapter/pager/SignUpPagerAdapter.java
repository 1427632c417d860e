/*
 * Hands the pager the fragment at each position straight from the caller's list, without creating
 * or copying pages. If that list changes, the pager learns of it only through notifyDataSetChanged
 * on this adapter.
 */
package com.project.WhiteCoat.Adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the sign-up flow, one per fragment in the given list, in list order. A state adapter
 * is used so that a new adapter made with new page instances shows those instances rather than
 * pages an earlier adapter left in the fragment manager.
 */
public class SignUpPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public SignUpPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never asked for one.
        return fragments != null ? fragments.size() : 0;
    }
}
