/*
 * Gives only the layout id; the back handling and newP come from TitleOnlyActivity.
 */
package com.zalvanor.idea.ui.activity;

import com.zalvanor.idea.R;

/**
 * Opened from the discover screen's header; only a title bar whose back icon closes it.
 */
public class GameActivity extends TitleOnlyActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_game;
    }
}
