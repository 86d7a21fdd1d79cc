/*
 * Robolectric tests of the personal panel and the screens it leads to, each run against the shared
 * test server through the helpers in Phone. Before every test, setUp registers a brand-new mail
 * through the login screen's register link and logs it in, so every test starts from a level-1
 * user with no progress. Tests read the logged-in user back through UserManager, via user(), and
 * drive screens by clicking views and waiting on the main looper with Phone.waitFor. After every
 * test, tearDown destroys any course boards the test built.
 */
package com.zalvanor.idea;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.net.tool.HttpRequest;
import com.zalvanor.idea.ui.activity.AboutUsActivity;
import com.zalvanor.idea.ui.activity.CashActivity;
import com.zalvanor.idea.ui.activity.ChangeHeadActivity;
import com.zalvanor.idea.ui.activity.GiftActivity;
import com.zalvanor.idea.ui.activity.LoginActivity;
import com.zalvanor.idea.ui.activity.ModifyNicknameActivity;
import com.zalvanor.idea.ui.activity.ModifyPasswordActivity;
import com.zalvanor.idea.ui.activity.MyMessageActivity;
import com.zalvanor.idea.ui.activity.MyStudyActivity;
import com.zalvanor.idea.ui.activity.PersonalActivity;
import com.zalvanor.idea.utils.PreferenceManager;
import com.zalvanor.idea.weight.CustomDayView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.droidlover.xdroidmvp.net.tools.RequestBodyParam;
import cn.jpush.android.api.JPushInterface;
import me.iwf.photopicker.PhotoPickerActivity;

import static com.zalvanor.idea.Phone.board;
import static com.zalvanor.idea.Phone.idle;
import static com.zalvanor.idea.Phone.next;
import static com.zalvanor.idea.Phone.panel;
import static com.zalvanor.idea.Phone.refused;
import static com.zalvanor.idea.Phone.succeeds;
import static com.zalvanor.idea.Phone.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Personal panel (J13) and gift, profile (J14), password (J15), nickname (J16), avatar (J17),
 * my study (J18), log out (J25) and token expiry (J26), each for a freshly registered user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalTest {
    /**
     * Field ids of the password-change form, in the order old password, new password, repeat; the
     * refusal messages in passwordChangeRefusesEachBadFieldAndAWrongOldPassword show that the
     * first id holds the old password.
     */
    private static final int[] PASSWORDS = {R.id.et_user_name, R.id.et_password, R.id.et_next_password};
    /**
     * The mail registered for this test; its local part is what the panel, profile and study
     * screens show as the default name.
     */
    private String mail;

    /**
     * Registers through the UI rather than with a plain request, so the register flow itself is
     * exercised on every run, then logs in with the same password.
     */
    @Before
    public void setUp() throws Exception {
        Phone.server();
        mail = Phone.newMail();
        Phone.register(mail, "secret1");
        Phone.login(mail, "secret1");
    }

    @After
    public void tearDown() {
        Phone.closeBoards();
    }

    /**
     * Dialog and Activity each declare findViewById but share no type that does, so the screen is
     * tested and cast before the lookup; the view must be a TextView or the cast throws.
     */
    private static String text(Object screen, int id) {
        View view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Returns null rather than throwing when nobody is logged in, which the log-out and
     * token-expiry tests rely on to check that the user was forgotten.
     */
    private static UserBean.DataBean user() {
        UserBean user = UserManager.getInstance().getPersonalUser();
        return user == null ? null : user.getData();
    }

    /**
     * Opens the panel from the board's avatar, checks what it shows, then clicks each row in turn
     * and checks which activity that row started.
     */
    @Test
    public void personIconOpensThePanelWhoseRowsOpenTheirScreens() throws Exception {
        MainActivity board = board().get();
        Dialog panel = panel(board);

        assertEquals(mail.split("@")[0], text(panel, R.id.tv_name));
        assertEquals("Level 1", text(panel, R.id.tv_title));
        assertEquals(mail, text(panel, R.id.tv_mail));
        // The unread badge is drawn on its box's overlay, which makes the box draw, beside the label.
        assertFalse(panel.findViewById(R.id.tv_badge).willNotDraw());
        // The badge's left edge must not be left of the label's right edge, so the two never
        // overlap.
        assertTrue(panel.findViewById(R.id.tv_badge).getLeft() >= panel.findViewById(R.id.tv_message_label).getRight());

        // Pairs of row id and the activity class that row must start.
        Object[][] rows = {{R.id.iv_head, PersonalActivity.class}, {R.id.ll_study, MyStudyActivity.class},
                {R.id.ll_cash_prizes, CashActivity.class}, {R.id.ll_message, MyMessageActivity.class},
                {R.id.ll_about, AboutUsActivity.class}};
        // getNextStartedActivity pops the started intent, so each loop round sees only what its
        // own click started.
        for (Object[] row : rows) {
            panel.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(),
                    shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * The gift icon waits for the user center to answer before starting anything, hence the wait
     * instead of an immediate check.
     */
    @Test
    public void giftIconOpensGiftsOnceTheUserCenterAnswers() throws Exception {
        MainActivity board = board().get();
        board.findViewById(R.id.main_gift).performClick();
        Phone.waitFor(() -> shadowOf(board).peekNextStartedActivity() != null);
        assertEquals(GiftActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds the profile directly; it reads the logged-in user from setUp.
     */
    @Test
    public void profileShowsTheUserAndOpensItsEditors() {
        PersonalActivity profile = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals(mail.split("@")[0], text(profile, R.id.tv_name));
        assertEquals(mail, text(profile, R.id.tv_mail));
        // A long mail stays clear of its label.
        assertTrue(profile.findViewById(R.id.tv_mail).getLeft() >= profile.findViewById(R.id.tv_mail_label).getRight());

        // rows and screens are parallel arrays: the row at index i must start the screen at index
        // i.
        int[] rows = {R.id.rl_password, R.id.rl_nickname, R.id.iv_head};
        Class<?>[] screens = {ModifyPasswordActivity.class, ModifyNicknameActivity.class, ChangeHeadActivity.class};
        for (int i = 0; i < rows.length; i++) {
            profile.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Changes the password, then proves the new one works by logging in with it.
     */
    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // The old password is secret1 from setUp; the new one is typed twice so the match check
        // passes.
        type(screen, PASSWORDS, "secret1", "changed1", "changed1");
        succeeds(screen, R.id.tv_forget_password);
        assertTrue(screen.isFinishing());
        // A successful change sends the user to the login screen; next checks that and builds it.
        next(screen, LoginActivity.class);

        // Clears the stored token first, because login waits for a non-empty token and an old
        // token would end that wait at once.
        PreferenceManager.removeAll();
        Phone.login(mail, "changed1");
    }

    /**
     * Each line leaves one field bad and checks the toast that refuses it; the last line is
     * refused only once the server has compared the old password.
     */
    @Test
    public void passwordChangeRefusesEachBadFieldAndAWrongOldPassword() throws Exception {
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        int go = R.id.tv_forget_password;
        // A single space counts as no password at all.
        refused(screen, PASSWORDS, go, "Please enter a password.", " ", "changed1", "changed1");
        refused(screen, PASSWORDS, go, "Old Password must be at least 6 characters.", "secre", "changed1", "changed1");
        refused(screen, PASSWORDS, go, "Please enter a password.", "secret1", "", "changed1");
        refused(screen, PASSWORDS, go, "Password must be at least 6 characters.", "secret1", "chang", "changed1");
        refused(screen, PASSWORDS, go, "Please enter a password.", "secret1", "changed1", "");
        refused(screen, PASSWORDS, go, "Password must be at least 6 characters.", "secret1", "changed1", "chang");
        refused(screen, PASSWORDS, go, "The passwords are not the same.", "secret1", "changed1", "changed2");
        // Every field is locally valid here, so this message can only come from the server
        // rejecting secret2.
        refused(screen, PASSWORDS, go, "Wrong original password", "secret2", "changed1", "changed1");
    }

    /**
     * Edits the nickname from the profile, then checks it on the resumed profile and again after a
     * fresh login.
     */
    @Test
    public void newNicknameIsSavedAndShownOnTheProfile() throws Exception {
        ActivityController<PersonalActivity> profile = Robolectric.buildActivity(PersonalActivity.class).setup();
        profile.get().findViewById(R.id.rl_nickname).performClick();
        ModifyNicknameActivity screen = next(profile.get(), ModifyNicknameActivity.class);
        type(screen, new int[]{R.id.et_nickname}, "Robin");
        succeeds(screen, R.id.tv_nickname);
        assertTrue(screen.isFinishing());

        // Pausing and resuming makes the profile show the user again, now with the new name.
        profile.pause().resume();
        assertEquals("Robin", text(profile.get(), R.id.tv_name));
        // Clearing the token and logging in again fetches the user from the server, so the name
        // check proves the change was stored there.
        PreferenceManager.removeAll();
        Phone.login(mail, "secret1");
        assertEquals("Robin", user().getNickname());
    }

    /**
     * An empty field must leave the name unchanged and say so.
     */
    @Test
    public void confirmingAnEmptyNicknameKeepsTheName() throws Exception {
        String name = user().getNickname();
        ActivityController<ModifyNicknameActivity> screen = Robolectric.buildActivity(ModifyNicknameActivity.class).setup();
        // The field starts empty, with the current name only as its hint.
        assertEquals(name, ((EditText) screen.get().findViewById(R.id.et_nickname)).getHint().toString());
        // Clears earlier toasts, so the wait below stops only on a toast from this click.
        ShadowToast.reset();
        screen.get().findViewById(R.id.tv_nickname).performClick();
        Phone.waitFor(() -> Phone.toast() != null);
        // Gives any save this click might have started a second to land before the name is
        // checked.
        idle(1);
        assertEquals(name, user().getNickname());
        assertEquals("Please enter a nickname.", Phone.toast());
        // Destroying the screen unsubscribes it from the bus, so it does not outlive this test.
        screen.destroy();
    }

    /**
     * Counts bus subscribers before and after a full create-to-destroy lifecycle of each page;
     * equal counts mean both pages unsubscribed on destroy.
     */
    @Test
    public void closedNicknameAndAvatarPagesLeaveTheBus() throws Exception {
        int listeners = Phone.busListeners();
        Robolectric.buildActivity(ModifyNicknameActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(ChangeHeadActivity.class).setup().pause().stop().destroy();
        assertEquals(listeners, Phone.busListeners());
    }

    /**
     * Writes a large solid-red PNG, feeds it to the avatar screen as the picker's result, then
     * checks the uploaded file and the view that shows it.
     */
    @Test
    public void pickedPhotoIsCompressedUploadedSavedAndShown() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // 1600 by 1200, so the 1280 width checked below shows the image was scaled down before
        // upload.
        Bitmap red = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChangeHeadActivity screen = Robolectric.buildActivity(ChangeHeadActivity.class).setup().get();
        screen.findViewById(R.id.tv_album).performClick();
        // The album button starts the photo picker for a result; its intent is needed to deliver
        // that result.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // SELECTED_PHOTOS is the extra the screen reads the picked paths from; one path is passed.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));

        // The upload runs on the OSS SDK's threads; the saved avatar is the uploaded object.
        Phone.waitFor(() -> user().getAvatarPath().contains("/files/oss/avatar/"));
        Bitmap uploaded;
        try (InputStream in = new URL(user().getAvatarPath()).openStream()) {
            uploaded = android.graphics.BitmapFactory.decodeStream(in);
        }
        // The server returns the stored file, which is decoded here and measured.
        assertEquals(1280, uploaded.getWidth());
        assertTrue(isRed(uploaded));

        View head = screen.findViewById(R.id.iv_head);
        // An off-screen bitmap the size of the laid-out avatar view, drawn into on each round of
        // the wait.
        Bitmap shown = Bitmap.createBitmap(head.getWidth(), head.getHeight(), Bitmap.Config.ARGB_8888);
        // Redraws until the centre pixel is red, since the image loads asynchronously.
        Phone.waitFor(() -> {
            idle(1); // lets Glide's cross-fade end
            head.draw(new Canvas(shown));
            return isRed(shown);
        });
    }

    /**
     * Samples only the centre pixel: pure red (255, 0, 0) passes, as does anything with red above
     * 200 and green below 50, which allows for compression changes.
     */
    private static boolean isRed(Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(pixel) > 200 && Color.green(pixel) < 50;
    }

    /**
     * Posts one lesson result first so the study screen has coins, a study day and a marked
     * calendar day to show.
     */
    @Test
    public void myStudyShowsCoinsDaysLevelAndMarksToday() throws Exception {
        RequestBodyParam result = new RequestBodyParam();
        result.addParam("classHourId", 111);
        result.addParam("rightCount", 300);
        // blockingFirst waits for the response, so the result is stored before the screen asks for
        // it.
        HttpRequest.getApiService().getSpeakingResult(result).blockingFirst();

        MyStudyActivity study = Robolectric.buildActivity(MyStudyActivity.class).setup().get();
        // The screen fills the coin count after its request answers; an empty text means it has
        // not yet.
        Phone.waitFor(() -> !text(study, R.id.tv_coins).isEmpty());
        assertEquals("30", text(study, R.id.tv_coins));
        assertEquals("1", text(study, R.id.tv_total_day));
        assertEquals("Level 1", text(study, R.id.tv_level));
        assertEquals(mail, text(study, R.id.tv_mail));

        // Collects every marker in the calendar that is visible and disabled; exactly one, today,
        // is expected after a single result.
        List<View> marked = new ArrayList<>();
        collect(study.findViewById(R.id.calendar_view), marked);
        assertEquals(1, marked.size());
        // Today's day of the month, e.g. "7", as the calendar's date cell shows it.
        String today = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH));
        // The marker's parent also holds the date text, which ties the mark to today's cell.
        assertEquals(today, ((TextView) ((View) marked.get(0).getParent()).findViewById(R.id.date)).getText().toString());
    }

    /**
     * Builds a December 2000 page with "today" forced to 15 December, and checks that only cells
     * up to that day show a marker.
     */
    @Test
    public void decemberCalendarLeavesJanuaryUnmarked() throws Exception {
        Calendar page = new Calendar(RuntimeEnvironment.getApplication(), new CalendarDate(2000, 12, 1),
                new CustomDayView(RuntimeEnvironment.getApplication(), R.layout.custom_day), null);
        // today is private in CustomDayView, so reflection sets it in every cell of the page.
        Field today = CustomDayView.class.getDeclaredField("today");
        today.setAccessible(true);
        for (int i = 0; i < page.getChildCount(); i++) {
            CalendarDate date = (CalendarDate) today.get(page.getChildAt(i));
            date.year = 2000;
            date.month = 12;
            date.day = 15;
        }
        // Redraws the month, so the cells compare their dates with the today just set.
        page.showMonth(null);
        // The grid runs from 26 November to 6 January: 26 November to 15 December are marked open.
        for (int i = 0; i < page.getChildCount(); i++) {
            View cell = page.getChildAt(i);
            // Index 0 is 26 November, index 4 is 30 November, index 5 is 1 December, so index 19
            // is 15 December: indices 0 to 19 show the marker and 20 onward, 16 December to 6
            // January, hide it.
            assertEquals(i <= 19 ? View.VISIBLE : View.GONE, cell.findViewById(R.id.maker).getVisibility());
        }
    }

    /** Study-day markers: shown and disabled. */
    private static void collect(View view, List<View> marked) {
        // Only markers with this id that are shown and disabled count; enabled or hidden ones are
        // skipped.
        if (view.getId() == R.id.maker && view.getVisibility() == View.VISIBLE && !view.isEnabled()) {
            marked.add(view);
        }
        // Recurses depth-first through every group, so markers nested at any depth are found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), marked);
            }
        }
    }

    /**
     * Logs out from the panel and checks that the user, the stored token and the push alias are
     * all cleared.
     */
    @Test
    public void logOutFromThePanelForgetsTheUserAndOpensLogin() throws Exception {
        MainActivity board = board().get();
        panel(board).findViewById(R.id.ll_quit).performClick();
        // The quit row asks for confirmation first; tv_red is the dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_red).performClick();

        // The log-out finishes asynchronously, so the wait ends once an activity has been started.
        Phone.waitFor(() -> shadowOf(board).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        assertNull(user());
        // The token is read with "" as its default, so an empty result means it was removed or
        // emptied.
        assertEquals("", PreferenceManager.getString("tokenId", ""));
        assertEquals("", JPushInterface.getAlias());
    }

    /**
     * Expires the user's tokens on the server, makes the board send a request, and checks the
     * two-step route to the login screen.
     */
    @Test
    public void expiredTokenForgetsTheUserAndBringsLoginOverTheBoard() throws Exception {
        ActivityController<MainActivity> board = board();
        // Only tokens issued to this mail are expired.
        Phone.server().expireTokens(mail);
        board.get().findViewById(R.id.iv_personal).performClick();

        Phone.waitFor(() -> shadowOf(board.get()).peekNextStartedActivity() != null);
        // The first reaction is to restart the board itself, with the user and token already
        // cleared.
        Intent expire = shadowOf(board.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), expire.getComponent().getClassName());
        assertNull(user());
        assertEquals("", PreferenceManager.getString("tokenId", ""));

        // Delivers that intent to the running board, which then starts the login screen.
        board.newIntent(expire);
        Intent login = shadowOf(board.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP lets the login screen close whatever activities lie above it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
