package com.zalvanor.idea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvanor.idea.net.bean.SwitchCourseBean;
import com.zalvanor.idea.net.bean.SwitchCoursePostBean;
import com.zalvanor.idea.ui.activity.FeatureActivity;
import com.zalvanor.idea.ui.activity.SwitchCourseActivity;
import com.zalvanor.idea.utils.PreferenceManager;
import com.zalvanor.idea.utils.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course board (J1), the lessons of a chapter (J2), switching course (J3) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class CourseBoardTest {
    private static final String SPEAKING = "reading/createSpeakingResult";
    private static final String QUIZ = "finalTest/createQuizResult";
    private static final String HUB = ".ui.activity.SwitchHowActivity";
    private static final String LOGIN = ".ui.activity.LoginActivity";

    @Before
    public void setUp() {
        Phone.server();
        Phone.guidesSeen();
    }

    @Test
    public void guestBoardShowsTheCourseItsUnitsProgressAndLessonsAndSendsTheLoginDay() throws Exception {
        ByteArrayOutputStream requests = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(requests, true)); // the stand-in logs each request it gets
        MainActivity main;
        try {
            main = loaded(board());
            Phone.waitFor(() -> requests.toString().contains("PUT /api/user/loginDay"));
        } finally {
            System.setOut(out);
        }
        assertEquals("Everyday Chinese", text(main, R.id.tv_course_name));
        ViewPager units = main.findViewById(R.id.guide_ViewPager);
        assertEquals(2, units.getAdapter().getCount());
        assertEquals("Unit 1", text(units.getChildAt(0), R.id.tv_unit));
        assertEquals("Greetings", text(units.getChildAt(0), R.id.tv_name));
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.dot_Layout)).getChildCount());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("Schedule  0%", text(main, R.id.tv_schedule));
        assertEquals(Arrays.asList("Hello", "Numbers", "Family"), names(main, 0));
        // The guest's free lessons show no lock, the others do.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), locks(main, 0));
    }

    @Test
    public void userSwipesToAChapterOpensAnUnlockedLessonAndIsToldALockedOneIsLocked() throws Exception {
        newUser();
        result(SPEAKING, 111, 280); // one of the chapter's six parts done; unlocks the second lesson
        MainActivity main = loaded(board());
        assertEquals("Schedule  16%", text(main, R.id.tv_schedule));
        int screen = main.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screen * 16 / 100, main.findViewById(R.id.view_process).getLayoutParams().width, screen / 100);
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), locks(main, 0));

        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        settle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.guide_ViewPager)).getCurrentItem());
        assertEquals("Schedule  0%", text(main, R.id.tv_schedule));
        assertEquals(Arrays.asList("Food", "Greetings review", "Numbers review"), names(main, 1));

        assertEquals(null, open(main, 0, 2));
        assertEquals("Please complete the previous lesson to unlock this one.",
                text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)));
        assertEquals(HUB, open(main, 0, 1));
    }

    @Test
    public void guestQuotaIsTheFreeCountLessStudiedLessonsInEachCourseAndTheRestOpensLogin() throws Exception {
        MainActivity main = loaded(board());
        // The stand-in keeps no guest progress, so a reply with a studied lesson is made from its own.
        SwitchCourseBean reply = PreferenceManager.getObject("SwitchCourseBean", SwitchCourseBean.class);
        reply.getData().get(0).getChapterList().get(0).getClassHourList().get(0).setStudied(true);
        reply.getData().get(0).getChapterList().get(0).getClassHourList().get(0).setUnlocked(false);
        main.getDataSuccess(reply);
        settle();
        // Free 2 less 1 studied leaves one free lesson in each course; a studied one always opens.
        assertEquals(Arrays.asList(HUB, HUB, LOGIN), opened(main));
        SwitchCoursePostBean second = new SwitchCoursePostBean();
        second.setCoursePosition(1);
        RxBus.getDefault().post(second);
        settle();
        assertEquals("Travel Chinese", text(main, R.id.tv_course_name));
        // Unlocked beyond the quota, and locked: both ask to log in.
        assertEquals(Arrays.asList(HUB, LOGIN, LOGIN), opened(main));
    }

    @Test
    public void switchingToAnUnlockedChapterMovesTheBoardThereALockedOneOnlySaysSo() throws Exception {
        newUser();
        for (long hour : new long[]{211, 212, 213}) {
            result(QUIZ, hour, 100); // each result unlocks the next lesson: the last one unit 2
        }
        MainActivity main = loaded(board());
        main.findViewById(R.id.tv_course_name).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SwitchCourseActivity courses = Robolectric.buildActivity(SwitchCourseActivity.class, intent).setup().get();
        Phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        settle();
        ViewPager tabs = courses.findViewById(R.id.vp_pager);
        assertEquals("Everyday Chinese", tabs.getAdapter().getPageTitle(0));
        assertEquals("Travel Chinese", tabs.getAdapter().getPageTitle(1));

        tile(tabs, 0, 1).performClick();
        assertEquals("Please complete the previous unit to unlock this one.",
                text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)));
        assertFalse(courses.isFinishing());

        tabs.setCurrentItem(1);
        settle();
        tile(tabs, 1, 1).performClick();
        assertTrue(courses.isFinishing());
        settle();
        assertEquals("Travel Chinese", text(main, R.id.tv_course_name));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.guide_ViewPager)).getCurrentItem());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(Arrays.asList("Counting", "Snacks", "Goodbye"), names(main, 1));
        assertEquals(HUB, open(main, 1, 0));
    }

    @Test
    public void failedOrEmptyCourseListShowsTheEmptyStateWhoseReloadAsksAgainButACachedBoardStays() throws Exception {
        for (boolean empty : new boolean[]{false, true}) {
            Phone.server().spoilNextCourseList(empty);
            int toasts = ShadowToast.shownToastCount();
            MainActivity main = board();
            View none = main.findViewById(R.id.ll_course_empty);
            Phone.waitFor(() -> none.getVisibility() == View.VISIBLE);
            // A failure is told; an empty list (for a guest, too) is no error.
            assertEquals(empty ? toasts : toasts + 1, ShadowToast.shownToastCount());

            main.findViewById(R.id.btn_sorry_reload).performClick();
            Phone.waitFor(() -> none.getVisibility() == View.INVISIBLE);
            settle();
            assertEquals("Everyday Chinese", text(main, R.id.tv_course_name));
            assertEquals(Arrays.asList("Hello", "Numbers", "Family"), names(main, 0));
        }
        // The board saved by the last load shows at once and stays when the next load fails.
        Phone.server().spoilNextCourseList(false);
        int toasts = ShadowToast.shownToastCount();
        MainActivity main = board();
        assertEquals("Everyday Chinese", text(main, R.id.tv_course_name));
        Phone.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        settle();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_course_empty).getVisibility());
        assertEquals(Arrays.asList("Hello", "Numbers", "Family"), names(main, 0));
    }

    /** Starts the app as a returning user does: the launcher screen hands over to the board. */
    static MainActivity board() {
        Context app = RuntimeEnvironment.getApplication();
        // MainActivity logs the signing certificates, which Robolectric's package lacks.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        app.getSharedPreferences(FeatureActivity.PREFERENCE_PRIVATE_SP, Context.MODE_PRIVATE)
                .edit().putBoolean(FeatureActivity.FEATURE_TAG, false).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Robolectric.buildActivity(FeatureActivity.class, launch).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** Waits for the course list and lays the board out. */
    static MainActivity loaded(MainActivity main) throws Exception {
        Phone.waitFor(() -> text(main, R.id.tv_course_name).length() > 0);
        settle();
        return main;
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The lesson list of one chapter page (a list nested in the page's list). */
    static RecyclerView lessons(MainActivity main, int chapter) {
        ViewPager pages = main.findViewById(R.id.view_pager);
        View page = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(chapter).getView();
        return ((ViewGroup) ((RecyclerView) page.findViewById(R.id.rv_view)).getChildAt(0)).findViewById(R.id.rv_view);
    }

    /** Clicks a lesson row; returns the short class name of the screen it opens, or null. */
    static String open(MainActivity main, int chapter, int row) {
        lessons(main, chapter).getChildAt(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null && next.getComponent().getShortClassName().equals(LOGIN)) {
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        }
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /** What each lesson of the shown chapter opens. */
    private static List<String> opened(MainActivity main) {
        int chapter = ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lessons(main, chapter).getChildCount(); i++) {
            out.add(open(main, chapter, i));
        }
        return out;
    }

    private static List<String> names(MainActivity main, int chapter) {
        List<String> out = new ArrayList<>();
        RecyclerView list = lessons(main, chapter);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.tv_course_name));
        }
        return out;
    }

    private static List<Integer> locks(MainActivity main, int chapter) {
        List<Integer> out = new ArrayList<>();
        RecyclerView list = lessons(main, chapter);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i).findViewById(R.id.iv_lock).getVisibility());
        }
        return out;
    }

    /** A chapter tile of one course tab of the switch screen. */
    private static View tile(ViewPager tabs, int course, int chapter) {
        View page = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(course).getView();
        return ((RecyclerView) page.findViewById(R.id.rcl_view)).getChildAt(chapter);
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Registers and logs in a new user, so that other tests' progress doesn't show. */
    static void newUser() throws Exception {
        String mail = "board" + System.nanoTime() + "@example.com";
        call("user/new", "{\"mail\":\"" + mail + "\",\"password\":\"123456\"}");
        Phone.login(mail, "123456");
    }

    /** Sends the logged-in user's lesson result, as the result screens do. */
    static void result(String endpoint, long classHourId, int rightCount) throws IOException {
        call(endpoint, "{\"classHourId\":\"" + classHourId + "\",\"rightCount\":" + rightCount + "}");
    }

    private static void call(String path, String json) throws IOException {
        Request request = new Request.Builder().url(Phone.server().getBaseUrl() + path)
                .header("x-access-token", PreferenceManager.getString("tokenId", ""))
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"errCode\":200"));
        }
    }
}
