package com.zalvanor.idea;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.ui.activity.LoginActivity;
import com.zalvanor.idea.utils.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import stub.server.Server;

/**
 * What the tests and the start share: one backend stand-in per JVM, which HttpRequest.BASE_URL
 * points at, and waiting on the main looper while requests run.
 */
public final class Phone {
    public static final String DEMO = "demo@example.com";
    private static Server server;

    private Phone() {
    }

    /** Starts the stand-in once, before HttpRequest is loaded, and points the app at it. */
    public static synchronized Server server() {
        if (server == null) {
            try {
                server = Server.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("idea.baseUrl", server.getBaseUrl());
        }
        return server;
    }

    /** Marks both new-user guides as seen, so their dialogs don't cover the screens under test. */
    public static void guidesSeen() {
        PreferenceManager.saveValue("masking", "1");
        PreferenceManager.saveValue("speaking_masking", "1");
    }

    /** Logs in through LoginActivity, as a user would, and waits for the token. */
    public static void login(String mail, String password) throws Exception {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(mail);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> UserManager.getInstance().getPersonalUser() != null
                && !PreferenceManager.getString("tokenId", "").isEmpty());
    }

    /** Logs in as the stand-in's demo user. */
    public static void loginDemo() throws Exception {
        login(DEMO, "123456");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
