/*
 * Two Robolectric tests of where the launch activity sends the user. On a first start, the pager's
 * home button stays hidden until the last page, and a click on it starts MainActivity. After
 * Phone.launchedBefore, the launch activity starts AdvertisingToActivity instead, and that
 * screen's back icon then starts MainActivity. Each step reads the intent that the shadow recorded
 * and checks that the activity which sent it is finishing.
 */
package com.zalvanor.idea;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalvanor.idea.ui.activity.AdvertisingToActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheGuideWhoseLastButtonOpensTheBoard() {
        Activity guide = Phone.launch();
        ViewPager pager = guide.findViewById(R.id.pager);
        View home = guide.findViewById(R.id.btnHome);
        assertEquals(View.GONE, home.getVisibility());

        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, home.getVisibility());
        home.performClick();

        // getNextStartedActivity takes the recorded intent off the shadow's queue, so a second
        // call would return the next started intent, not this one.
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartShowsTheAdWhoseBackIconOpensTheBoard() {
        Phone.launchedBefore();
        Activity guide = Phone.launch();
        Intent ad = shadowOf(guide).getNextStartedActivity();
        assertEquals(AdvertisingToActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // Robolectric does not start the next activity by itself, so the intent taken from the
        // launch activity is replayed into a new AdvertisingToActivity to test its back icon.
        Activity screen = Robolectric.buildActivity(AdvertisingToActivity.class, ad).setup().get();
        screen.findViewById(R.id.iv_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
