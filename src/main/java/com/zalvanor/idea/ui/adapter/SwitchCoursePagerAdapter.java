/*
 * Adds tab titles to the fragment pager: getPageTitle reads the titles list at the same index that
 * the parent uses for the fragment list.
 */
package com.zalvanor.idea.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.zalvanor.idea.base.BaseFragment;

import java.util.List;

/**
 * One page per course, titled with the course name for the TabLayout. Both lists belong to the
 * caller, which clears and refills them and then notifies, so every page is rebuilt.
 */
public class SwitchCoursePagerAdapter extends TabFragmentPagerAdapter {
    private List<String> mTitles;

    public SwitchCoursePagerAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
        super(fm, fragments);
        this.mTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list must be at least as long as the fragment list, or the title lookup for a
        // tab throws IndexOutOfBoundsException.
        return mTitles.get(position);
    }
}
