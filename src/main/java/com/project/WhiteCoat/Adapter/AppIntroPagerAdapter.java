/*
 * Pages through the app intro, building one AppIntroFragment for each AppIntroPage. The page count
 * is 0 until setIntroPages supplies a list, and the caller must then notify the adapter. getItem
 * creates each fragment on demand, and getPageTitle reads the title of that page.
 */
package com.project.WhiteCoat.Adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.project.WhiteCoat.Fragment.AppIntroFragment;
import com.project.WhiteCoat.Parser.AppIntroPage;

import java.util.List;

public class AppIntroPagerAdapter extends FragmentStatePagerAdapter {

    private List<AppIntroPage> introPages;
    public AppIntroPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setIntroPages(List<AppIntroPage> introPages) {
        this.introPages = introPages;
    }
    @Override
    public Fragment getItem(int i) {

        return AppIntroFragment.newInstance(introPages.get(i));
    }

    @Override
    public int getCount() {
        return introPages != null ? introPages.size() : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return introPages.get(position).title;
    }
}
