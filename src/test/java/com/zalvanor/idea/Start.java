package com.zalvanor.idea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        Phone.server();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewPager guide = activity.findViewById(R.id.pager);
        if (guide != null) {
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        }
        Phone.waitFor(() -> true);
        Phone.screenshot(activity, "target/start.png");
    }
}
