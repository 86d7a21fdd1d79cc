/*
 * Helpers shared by the Robolectric tests: one test server per JVM, main-looper waiting, and the
 * user steps many tests repeat. server() must run before the app's HTTP client reads its base URL,
 * so login, launch and the other entry points call it first. Screens are driven through their
 * views: register and login click through the real activities, type fills fields, and refused and
 * succeeds click and wait for the app's toasts. Boards built by board() are kept in BOARDS until
 * closeBoards() destroys them, which tests do after each run so late answers don't leak into the
 * next test.
 */
package com.zalvanor.idea;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.dialog.PersonalDialog;
import com.zalvanor.idea.net.bean.LevelBean;
import com.zalvanor.idea.ui.activity.FeatureActivity;
import com.zalvanor.idea.ui.activity.LoginActivity;
import com.zalvanor.idea.ui.activity.RegisterActivity;
import com.zalvanor.idea.ui.activity.SwitchHowActivity;
import com.zalvanor.idea.utils.PreferenceManager;
import com.zalvanor.idea.utils.RxBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import stub.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the tests and the start share: one backend stand-in per JVM, which HttpRequest.BASE_URL
 * points at, waiting on the main looper while requests run, and the steps many tests take.
 */
public final class Phone {
    /**
     * The demo user's mail; loginDemo pairs it with the password 123456.
     */
    public static final String DEMO = "demo@example.com";
    /**
     * Counter that keeps mails made by newMail distinct within one JVM.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    /**
     * Every board built since the last closeBoards, in build order.
     */
    private static final List<ActivityController<MainActivity>> BOARDS = new ArrayList<>();
    /**
     * Created once by server() and kept for the life of the JVM.
     */
    private static Server server;

    private Phone() {
    }

    /** Starts the stand-in once, before HttpRequest is loaded, and points the app at it. */
    public static synchronized Server server() {
        // synchronized together with this null check makes sure only one server is ever started
        // and the property is set once.
        if (server == null) {
            try {
                server = Server.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The app reads this system property for its base URL, so every later request goes to
            // this server.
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
        // Makes sure the server exists and the base URL is set before the login screen's first
        // request.
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(mail);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        // Both the user and a non-empty token must be present; callers clear the token beforehand
        // when they need this wait to cover a fresh login.
        waitFor(() -> UserManager.getInstance().getPersonalUser() != null
                && !PreferenceManager.getString("tokenId", "").isEmpty());
    }

    /** Logs in as the stand-in's demo user. */
    public static void loginDemo() throws Exception {
        login(DEMO, "123456");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Deadline ten seconds from now; the condition is checked at least once even if it is
        // already true.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task due on the main looper, so answers delivered to the main thread are
            // handled before each check.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (ConcurrentModificationException e) {
                // CustomToast shows some toasts from a timer thread: read again.
            }
            // The deadline is checked after the condition, so a condition that becomes true on the
            // last round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Short sleep so background threads, such as network calls, can make progress between
            // rounds.
            Thread.sleep(20);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper through the next seconds. */
    public static void idle(int seconds) {
        // Advances the main looper's clock by whole seconds and runs every task that falls due,
        // such as delayed posts and animations.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A mail no test has registered yet. */
    public static String newMail() {
        return "user" + System.nanoTime() + "x" + SEQ.incrementAndGet() + "@example.com";
    }

    /** Registers a new mail, password 123456, with a plain call to the stand-in; returns the mail. */
    public static String registerNew() throws IOException {
        String mail = newMail();
        // Goes straight to the server without any screen; the mail is built into the JSON
        // unescaped, which works for mails from newMail.
        post("user/new", "{\"mail\":\"" + mail + "\",\"password\":\"123456\"}");
        return mail;
    }

    /** Registers and logs in a new user, so that other tests' progress doesn't show; returns the mail. */
    public static String loginNewUser() throws Exception {
        String mail = registerNew();
        login(mail, "123456");
        return mail;
    }

    /** Sends the logged-in user's lesson result, as the result screens do. */
    public static void result(String endpoint, long classHourId, int rightCount) throws IOException {
        // classHourId is sent as a JSON string and rightCount as a number.
        post(endpoint, "{\"classHourId\":\"" + classHourId + "\",\"rightCount\":" + rightCount + "}");
    }

    /** Posts JSON with the user's token to the stand-in and checks that it succeeds. */
    private static void post(String path, String json) throws IOException {
        // The stored token goes in x-access-token; with nobody logged in it is the empty string.
        Request request = new Request.Builder().url(server().getBaseUrl() + path)
                .header("x-access-token", PreferenceManager.getString("tokenId", ""))
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Any reply without errCode 200 in its body fails the calling test.
            assertTrue(response.body().string().contains("\"errCode\":200"));
        }
    }

    /** Registers through the login screen's register link, as a new user does. */
    public static void register(String mail, String password) throws Exception {
        // Starts from the login screen so the register link is exercised as well.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        // The password is typed twice, into the password and repeat fields.
        type(register, new int[]{R.id.et_user_name, R.id.et_password, R.id.et_next_password}, mail, password, password);
        succeeds(register, R.id.tv_register);
        assertTrue(register.isFinishing());
    }

    /** Builds the activity that the given one started last, after checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Pops the last started intent, so it can be read only once.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the new activity with that same intent, so any extras it carries reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view and returns the intent of the screen it starts, whichever activity starts it. */
    public static Intent opened(View view) {
        // Drains every activity already queued on the application so the one returned after the
        // click is the one this click started, whichever activity started it.
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) ;
        view.performClick();
        return app.getNextStartedActivity();
    }

    /** Fills the fields with the values; fields without a value are emptied. */
    public static void type(Activity activity, int[] fields, String... values) {
        // Fields beyond the given values are set to "", so type(a, ids) with no values empties
        // them all.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(i < values.length ? values[i] : "");
        }
    }

    /** Text of the latest toast, also of the app's own toasts with a custom view. */
    public static String toast() {
        // Null when no toast has been shown since the last reset.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // The app's own toasts put their text in tv_message inside a custom view; other toasts
        // fall back to Robolectric's recorded text.
        TextView custom = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_message);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Fills the fields, clicks the button and waits for the message. */
    public static void refused(Activity activity, int[] fields, int button, String message, String... values) throws Exception {
        // Clears old toasts, so an identical message from an earlier step cannot end the wait.
        ShadowToast.reset();
        type(activity, fields, values);
        activity.findViewById(button).performClick();
        try {
            waitFor(() -> message.equals(toast()));
        } catch (AssertionError timedOut) {
            assertEquals(message, toast());
        }
    }

    /** Clicks the button and waits for the app's "Successfully!" and the 2 s it waits after it. */
    public static void succeeds(Activity activity, int button) throws Exception {
        // Clears earlier toasts, so a previous "Successfully!" can't end the wait.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        waitFor(() -> "Successfully!".equals(toast()));
        // Screens finish or move on two seconds after that toast; this runs those delayed steps.
        idle(2);
    }

    /** The intent that a lesson's last item opens a result screen with: the points against the levels 100, 200, 280. */
    public static Intent resultIntent(Class<? extends Activity> screen, ArrayList<? extends Parcelable> items, int points) {
        // Fills a LevelBean with the three thresholds and the points, then sends it and the items
        // as extras of an intent to the given screen.
        LevelBean level = new LevelBean();
        level.setLevel0(100);
        level.setLevel1(200);
        level.setLevel2(280);
        level.setRightCount(points);
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putParcelableArrayListExtra("DATABEANS", items)
                .putExtra("LEVELBEAN", level);
    }

    /** Every sound lasts this long; the list fills with the sources played. */
    public static List<DataSource> sounds(int millis) {
        List<DataSource> played = new ArrayList<>();
        // Replaces how Robolectric's media player describes every source: each reports the given
        // duration and is recorded as it is prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(millis, 0);
        });
        return played;
    }

    /** The manifest's LAUNCHER activity, started as a phone's launcher starts it. */
    public static Activity launch() {
        server();
        Context app = RuntimeEnvironment.getApplication();
        // Asks the package manager for the launch intent, which points at the manifest's LAUNCHER
        // activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            // Loads the class named by the launch intent and checks that it is an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(launcher, launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Marks the start guide as shown, as it is on every start after the first. */
    public static void launchedBefore() {
        // commit writes at once, so the value is in place before the launcher screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(FeatureActivity.PREFERENCE_PRIVATE_SP, Context.MODE_PRIVATE)
                .edit().putBoolean(FeatureActivity.FEATURE_TAG, false).commit();
    }

    /** Starts the app as a returning user does: the launcher screen hands over to the board. */
    public static MainActivity start() {
        launchedBefore();
        // The launcher screen starts the board itself; its intent is replayed to build a board
        // that closeBoards will destroy.
        return board(Shadows.shadowOf(launch()).getNextStartedActivity()).get();
    }

    /** The course board, guides seen; closeBoards() destroys it. */
    public static ActivityController<MainActivity> board() {
        // A null intent builds the board as if started with no extras.
        return board((Intent) null);
    }

    /** The board, once its list shows this lesson. */
    public static MainActivity board(String lesson) throws Exception {
        MainActivity main = board().get();
        // Waits until a shown text view carries the lesson's name.
        waitFor(() -> find(main.getWindow().getDecorView(), lesson) != null);
        return main;
    }

    /** The board for this intent; Robolectric's package has no signing certificate, which the board logs. */
    private static ActivityController<MainActivity> board(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        // Gives the package one signature, so the board finds one.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        // Done before the board is built, so the guide dialogs never open over it.
        guidesSeen();
        ActivityController<MainActivity> board = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Remembered so closeBoards can destroy it after the test.
        BOARDS.add(board);
        return board;
    }

    /** Destroys the boards, so no answer to their requests reaches a later test. */
    public static void closeBoards() {
        // Destroyed in build order; after this the list is empty and boards from this test cannot
        // answer a later one.
        for (ActivityController<MainActivity> board : BOARDS) {
            board.destroy();
        }
        BOARDS.clear();
    }

    /** Waits for the course list and lays the board out. */
    public static MainActivity loaded(MainActivity main) throws Exception {
        // A course name of non-zero length means the course list has arrived.
        waitFor(() -> text(main, R.id.tv_course_name).length() > 0);
        // One more second lets layout and animations settle before tests measure views.
        idle(1);
        return main;
    }

    /** The lesson list of one chapter page (a list nested in the page's list). */
    public static RecyclerView lessons(MainActivity main, int chapter) {
        ViewPager pages = main.findViewById(R.id.view_pager);
        // The chapter's fragment must already have its view; getView is null otherwise.
        View page = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(chapter).getView();
        // The page's outer list holds a first child that contains the inner lesson list, which
        // reuses the id rv_view.
        return ((ViewGroup) ((RecyclerView) page.findViewById(R.id.rv_view)).getChildAt(0)).findViewById(R.id.rv_view);
    }

    /** The shown text view under root with this text, or null. */
    public static View find(View root, String text) {
        // Matches the exact, full text, and only on a view that isShown, so hidden copies of a
        // text are skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        // Depth-first in child order; the first match found is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row that shows this text. */
    public static View row(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        // Walks up from the text view until its parent is a RecyclerView, so the row itself and
        // not an inner view is clicked; the text must be shown on the screen.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Clicks the board's row of this lesson and opens the lesson hub it starts. */
    public static SwitchHowActivity openLesson(Activity board, String lesson) {
        // Clicking the row starts the lesson hub, which next then checks and builds.
        row(board, lesson).performClick();
        return next(board, SwitchHowActivity.class);
    }

    /** Opens a new board's personal panel. */
    public static PersonalDialog panel() throws Exception {
        return panel(board().get());
    }

    /** Opens the board's personal panel, as the user's avatar does. */
    public static PersonalDialog panel(MainActivity board) throws Exception {
        // Counts dialogs shown before the click, so a panel left open by an earlier step is not
        // mistaken for the new one.
        int before = ShadowDialog.getShownDialogs().size();
        board.findViewById(R.id.iv_personal).performClick();
        PersonalDialog[] shown = new PersonalDialog[1];
        waitFor(() -> {
            List<Dialog> all = ShadowDialog.getShownDialogs();
            for (int i = before; i < all.size(); i++) {
                // Scans only dialogs shown after the click; if several are panels, the last one
                // wins.
                if (all.get(i) instanceof PersonalDialog) shown[0] = (PersonalDialog) all.get(i);
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** How many subscribers the app's RxBus has now. */
    public static int busListeners() throws Exception {
        // Reads the bus's subscriber array through three private fields: RxBus.bus, then
        // SerializedSubject.actual, then PublishSubject.state.
        Field bus = RxBus.class.getDeclaredField("bus");
        Field actual = SerializedSubject.class.getDeclaredField("actual");
        Field state = PublishSubject.class.getDeclaredField("state");
        bus.setAccessible(true);
        actual.setAccessible(true);
        state.setAccessible(true);
        // The length of the subscriber array held in the state reference is the number of current
        // subscribers.
        return ((Object[]) ((AtomicReference<?>) state.get(actual.get(bus.get(RxBus.getDefault())))).get()).length;
    }

    /** Text of the activity's text view. */
    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** Text of the text view under parent. */
    public static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    /** Text of a text view. */
    public static String text(View view) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view was found.
        return ((TextView) view).getText().toString();
    }
}
