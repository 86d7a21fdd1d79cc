/*
 * Base for screens that have a title bar and nothing else. Subclasses give only the layout, and
 * initData wires the bar so that its left icon finishes the activity.
 */
package com.zalvanor.idea.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.weight.CustomTitleView;

/**
 * A screen that is only a title bar whose back icon closes it.
 */
abstract class TitleOnlyActivity extends BaseActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each subclass layout must hold a CustomTitleView with the id ctv_title, or the listener
        // call below fails on a null view.
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.ctv_title);
        titleView.setOnItemClickListener(new CustomTitleView.onItemClickListener() {
            // Only the left icon does anything; the listener type requires the other three
            // callbacks, which do nothing.
            @Override
            public void onLeftTextViewOnClick(View v) {

            }

            @Override
            public void onRightTextViewOnClick(View v) {

            }

            @Override
            public void onLeftIconOnClick(View v) {
                finish();
            }

            @Override
            public void onRightIconOnClick(View v) {

            }
        });
    }

    @Override
    public Object newP() {
        // Returns null, so these screens create no such object.
        return null;
    }
}
