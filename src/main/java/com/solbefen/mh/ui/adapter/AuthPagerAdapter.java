/*
 * Feeds a two-page pager: position 0 is the login page and position 1 the registration page, each
 * titled from a string resource through the stored context. getItem creates a new fragment
 * whenever the fragment manager asks for that position.
 */
package com.solbefen.mh.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solbefen.mh.R;
import com.solbefen.mh.ui.fragment.LoginFragment;
import com.solbefen.mh.ui.fragment.RegisterFragment;

/**
 * 授权Pager和Fragment适配器
 */
public class AuthPagerAdapter extends FragmentPagerAdapter {
    /**
     * Needed only by getPageTitle to resolve the title strings.
     */
    private Context context;

    public AuthPagerAdapter(FragmentManager fm,  Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null; getCount limits the pager to those two.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new LoginFragment();
                break;
            case 1:
                fragment = new RegisterFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = context.getString(R.string.title_login);
                break;
            case 1:
                title = context.getString(R.string.title_register);
                break;
            default:
                break;
        }
        return title;
    }
}
