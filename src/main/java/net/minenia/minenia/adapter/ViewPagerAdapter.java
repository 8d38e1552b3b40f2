/*
 * Supplies three pages to a ViewPager, Home, Play and Account, with matching titles. Each fragment
 * is created through its newInstance and given the same Bundle as its arguments.
 */
package net.minenia.minenia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.minenia.minenia.fragment.AccountFragment;
import net.minenia.minenia.fragment.HomeFragment;
import net.minenia.minenia.fragment.PlayFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    Bundle data;

    public ViewPagerAdapter(FragmentManager fragmentManager, Bundle bundle) {
        super(fragmentManager);
        this.data = bundle;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0..2 return null; getCount of 3 keeps the pager from asking for them.
        Fragment fragment = null;
        if (position == 0) {
            fragment = HomeFragment.newInstance();
            // The same Bundle object is handed to every page, so all three read identical
            // arguments.
            fragment.setArguments(data);
        } else if (position == 1) {
            fragment = PlayFragment.newInstance();
            fragment.setArguments(data);
        } else if (position == 2) {
            fragment = AccountFragment.newInstance();
            fragment.setArguments(data);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same 0..2 order as getItem, and any other position has no title.
        return (position == 0 ? "Home" : (position == 1 ? "Play" : (position == 2 ? "Account" : null)));
    }
}
