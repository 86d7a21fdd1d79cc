/*
 * Gets the activity from Phone.launch, jumps the view with id pager to its final page when the
 * layout has one, and passes the activity to Phone.screenshot after the wait.
 */
package com.zalvanor.idea;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on the Robolectric phone: launches the manifest's LAUNCHER activity against
 * the backend stand-in, as a phone's launcher would, pages a guide to its last page and saves
 * the screen as target/start.png.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Activity activity = Phone.launch();
        ViewPager guide = activity.findViewById(R.id.pager);
        if (guide != null) {
            // The false argument sets the page without the scroll animation, so the final page is
            // already in place when the screen is saved.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        }
        Phone.waitFor(() -> true);
        Phone.screenshot(activity, "target/start.png");
    }
}
