package com.zalvanor.idea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalvanor.idea.ui.activity.FeatureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Activity launch() {
        Phone.server();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(FeatureActivity.class, intent).setup().get();
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastButtonOpensTheBoard() {
        Activity guide = launch();
        ViewPager pager = guide.findViewById(R.id.pager);
        View home = guide.findViewById(R.id.btnHome);
        assertEquals(View.GONE, home.getVisibility());

        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, home.getVisibility());
        home.performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartGoesStraightToTheBoard() {
        RuntimeEnvironment.getApplication().getSharedPreferences(FeatureActivity.PREFERENCE_PRIVATE_SP, Context.MODE_PRIVATE)
                .edit().putBoolean(FeatureActivity.FEATURE_TAG, false).commit();
        Activity guide = launch();

        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
