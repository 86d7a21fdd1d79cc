/*
 * Covers the about screen, the online-time report sent when the app leaves the foreground, and the
 * two ad screens with their chain of dialogs. setUp and tearDown prepare the server and close
 * boards around each test. Sharing is observed through the static OnekeyShare.lastShown, which the
 * test clears before clicking, together with the server's last shared callback. Online time is
 * measured against the wall clock around a real sleep, so that test takes over two seconds.
 */
package com.zalvanor.idea;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.dialog.AdvertisingDailog;
import com.zalvanor.idea.dialog.EditDialog;
import com.zalvanor.idea.dialog.ProductDialog;
import com.zalvanor.idea.ui.activity.AboutUsActivity;
import com.zalvanor.idea.ui.activity.AdvertisingDetailsActivity;
import com.zalvanor.idea.ui.activity.AdvertisingToActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Before
    public void setUp() {
        Phone.server();
        Phone.guidesSeen();
    }

    @After
    public void tearDown() {
        Phone.closeBoards();
    }

    @Test
    public void aboutShowsTheVersionAndSharesTheApp() throws Exception {
        Phone.loginDemo();
        Dialog panel = Phone.panel();
        Intent about = Phone.opened(panel.findViewById(R.id.ll_about));
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("1.0", ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());

        // lastShown is static and outlives tests, so it is cleared first. Otherwise an earlier
        // share could satisfy the wait.
        OnekeyShare.lastShown = null;
        screen.findViewById(R.id.iv_about_share).performClick();
        // The wait needs both the share sheet and the server's last shared callback, so the share
        // request must also have reached the server.
        Phone.waitFor(() -> OnekeyShare.lastShown != null && "".equals(Phone.server().getLastSharedCallback()));
        // The shared URL is the base URL with "api/" replaced by "share/app".
        assertEquals(Phone.server().getBaseUrl().replace("api/", "share/app"), OnekeyShare.lastShown.getUrl());
        assertEquals("Learn Chinese with me", OnekeyShare.lastShown.getTitle());
    }

    @Test
    public void aClosedAboutScreenLeavesTheBus() throws Exception {
        // Counts listeners before and after a full create-to-destroy cycle. An equal count means
        // the about screen removed everything it added.
        int listeners = Phone.busListeners();
        Robolectric.buildActivity(AboutUsActivity.class).setup().pause().stop().destroy();
        assertEquals(listeners, Phone.busListeners());
    }

    @Test
    public void leavingTheAppReportsTheTimeOnline() throws Exception {
        Phone.loginDemo();
        // Online time is compared in whole seconds, matching the division by 1000 below.
        long before = Phone.server().getOnlineTime(Phone.DEMO);
        // A fresh start: the app comes to the foreground with the first screen.
        BaseActivity.isActive = false;
        long start = System.currentTimeMillis();
        ActivityController<MainActivity> board = Phone.board();
        // Sleeping 2.1 seconds guarantees at least two whole seconds, hence the lower bound of 2.
        Thread.sleep(2100);
        // The user goes home: the app's process is no longer in the foreground.
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        board.pause().stop();
        // Upper bound in whole seconds, from just before the board opened to the stop. For
        // example, 2.3 seconds elapsed gives 2, so a report of 3 would fail.
        long most = (System.currentTimeMillis() - start) / 1000;
        Phone.waitFor(() -> Phone.server().getOnlineTime(Phone.DEMO) > before);
        long seconds = Phone.server().getOnlineTime(Phone.DEMO) - before;
        // The message carries the reported seconds, so a failure shows the value.
        assertTrue(String.valueOf(seconds), seconds >= 2 && seconds <= most);
    }

    @Test
    public void theAdScreensLeadToTheBoardOrThroughTheirDialogs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both are registered in the manifest, so their intents resolve.
        assertNotNull(app.getPackageManager().resolveActivity(new Intent(app, AdvertisingToActivity.class), 0));
        assertNotNull(app.getPackageManager().resolveActivity(new Intent(app, AdvertisingDetailsActivity.class), 0));

        AdvertisingToActivity to = Robolectric.buildActivity(AdvertisingToActivity.class, new Intent(app, AdvertisingToActivity.class)).setup().get();
        // Returning true means back is consumed and the screen stays. Only iv_back leaves: it
        // starts the main activity and finishes.
        assertTrue(to.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        to.findViewById(R.id.iv_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(to).getNextStartedActivity().getComponent().getClassName());
        assertTrue(to.isFinishing());

        // A fresh instance is needed, since the first one is already finishing.
        to = Robolectric.buildActivity(AdvertisingToActivity.class, new Intent(app, AdvertisingToActivity.class)).setup().get();
        to.findViewById(R.id.iv_redeem).performClick();
        Intent details = shadowOf(to).getNextStartedActivity();
        assertEquals(AdvertisingDetailsActivity.class.getName(), details.getComponent().getClassName());

        AdvertisingDetailsActivity ad = Robolectric.buildActivity(AdvertisingDetailsActivity.class, details).setup().get();
        // Each step reads getLatestDialog, so it acts on the newest dialog shown. Each dialog's
        // tv_red opens the next one: AdvertisingDailog, then ProductDialog, then EditDialog, whose
        // tv_red shows the success message.
        ad.findViewById(R.id.iv_details).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdvertisingDailog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_red).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProductDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_red).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        assertTrue(mail instanceof EditDialog);
        mail.findViewById(R.id.tv_red).performClick();
        assertEquals("Successfully! The reward will be delivered to your email in 15 days.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());

        // advertising_back behaves like iv_back: it starts the main activity and finishes the
        // details screen.
        ad.findViewById(R.id.advertising_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }
}
