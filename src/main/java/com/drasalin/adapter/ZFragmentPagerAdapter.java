/*
 * Pager adapter that serves fragments from a fixed list by position, with optional page titles.
 */
package com.drasalin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 分页适配器，可带页标题（TabLayout.setupWithViewPager 用）
 */
public class ZFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> pageTitleList;

    public ZFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    /**
     * Once set, the titles list needs an entry for every fragment position, otherwise getPageTitle
     * throws.
     */
    public void setPageTitleList(List<String> pageTitleList) {
        this.pageTitleList = pageTitleList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment has been attached yet for the
        // position.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without a titles list, every page title is null.
        return pageTitleList == null ? null : pageTitleList.get(position);
    }
}
