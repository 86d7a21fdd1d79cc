/*
 * Shows a fragment list owned by the caller in a ViewPager, reading that list again on every
 * getItem and getCount call.
 */
package com.zalvanor.idea.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalvanor.idea.base.BaseFragment;

import java.util.List;

/**
 * Pages over the caller's fragment list, one per chapter. The caller clears and refills that list
 * and then notifies, so every page is rebuilt from the list (POSITION_NONE); the state adapter
 * drops the old fragments instead of re-attaching them by position.
 */
public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> mFragments;

    public TabFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // The list is kept by reference, so the caller's edits show up after the next
        // notifyDataSetChanged.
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
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes each notify destroy and recreate all pages,
        // including pages whose fragment did not change.
        return POSITION_NONE;
    }
}
