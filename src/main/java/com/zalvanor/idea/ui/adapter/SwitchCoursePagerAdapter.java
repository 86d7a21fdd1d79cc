package com.zalvanor.idea.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalvanor.idea.base.BaseFragment;

import java.util.List;

/**
 * One page per course, titled with the course name for the TabLayout. Both lists belong to the
 * caller, which clears and refills them and then notifies, so every page is rebuilt
 * (POSITION_NONE).
 */
public class SwitchCoursePagerAdapter extends FragmentStatePagerAdapter {
    private List<String> mTitles;
    private List<BaseFragment> mFragments;

    public SwitchCoursePagerAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
        super(fm);
        this.mTitles = titles;
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
