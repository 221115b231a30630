/*
 * Shows a caller-supplied list of fragments in a pager, one page per list entry. The tab title for
 * each page is read from a parallel list of strings at the same index.
 */
package com.solbefen.mh.ui.adapter;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solbefen.mh.ui.base.AlertFragment;

import java.util.List;

/**
 * 带标题的Pager和Fragment列表适配器
 */
public class ClassifiedFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<AlertFragment> fragments;
    /**
     * Must hold at least as many titles as there are fragments, since getPageTitle indexes it by
     * page position.
     */
    private List<String> titles;

    public ClassifiedFragmentPagerAdapter(FragmentManager fm,
                                          List<AlertFragment> fragments,
                                          List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
