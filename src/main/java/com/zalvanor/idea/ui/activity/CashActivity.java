/*
 * Gives only the layout id; the back handling and the null from newP come from TitleOnlyActivity.
 */
package com.zalvanor.idea.ui.activity;

import com.zalvanor.idea.R;

/**
 * Opened from the cash-prizes row of the personal panel; only a title bar whose back icon closes it.
 */
public class CashActivity extends TitleOnlyActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash;
    }
}
