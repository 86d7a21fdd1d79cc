/*
 * Robolectric tests of the course board (MainActivity), its chapter lesson lists and the course
 * switch screen. Each test first calls Phone.server() and Phone.guidesSeen(). A test seeds
 * progress by posting results for a newly logged-in user, then starts and loads the board. The
 * helpers below read lesson names, lock icons and what a tap opens straight from the board's
 * views. A tap is judged by the next started intent's short class name: the lesson hub, login, or
 * null when a dialog refuses.
 */
package com.zalvanor.idea;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daimajia.slider.library.SliderLayout;

import com.zalvanor.idea.base.BaseHolderRv;
import com.zalvanor.idea.net.bean.BannerBean;
import com.zalvanor.idea.net.bean.BannerBeanList;
import com.zalvanor.idea.net.bean.SwitchCourseBean;
import com.zalvanor.idea.net.bean.SwitchCoursePostBean;
import com.zalvanor.idea.ui.activity.SwitchCourseActivity;
import com.zalvanor.idea.ui.adapter.MainAdapter;
import com.zalvanor.idea.utils.PreferenceManager;
import com.zalvanor.idea.utils.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalvanor.idea.Phone.idle;
import static com.zalvanor.idea.Phone.lessons;
import static com.zalvanor.idea.Phone.loaded;
import static com.zalvanor.idea.Phone.loginNewUser;
import static com.zalvanor.idea.Phone.result;
import static com.zalvanor.idea.Phone.start;
import static com.zalvanor.idea.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course board (J1), the lessons of a chapter (J2), switching course (J3) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class CourseBoardTest {
    /**
     * Paths given to result() to record progress.
     */
    private static final String SPEAKING = "reading/createSpeakingResult";
    private static final String QUIZ = "finalTest/createQuizResult";
    /**
     * Short class names in the form Intent.getComponent().getShortClassName() returns them,
     * relative to the app package.
     */
    private static final String HUB = ".ui.activity.SwitchHowActivity";
    private static final String LOGIN = ".ui.activity.LoginActivity";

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
    public void guestBoardShowsTheCourseItsUnitsProgressAndLessonsAndSendsTheLoginDay() throws Exception {
        // Requests are read from System.out while the board starts. The finally block restores the
        // stream even if the wait fails.
        ByteArrayOutputStream requests = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(requests, true)); // the stand-in logs each request it gets
        MainActivity main;
        try {
            main = loaded(start());
            // The login-day PUT is not checked at once. The test waits until it shows up among the
            // logged requests.
            Phone.waitFor(() -> requests.toString().contains("PUT /api/user/loginDay"));
        } finally {
            System.setOut(out);
        }
        assertEquals("Everyday Chinese", text(main, R.id.tv_course_name));
        ViewPager units = main.findViewById(R.id.guide_ViewPager);
        // Two units give two unit pages, two indicator dots and two chapter pages in the lower
        // pager.
        assertEquals(2, units.getAdapter().getCount());
        assertEquals("Unit 1", text(units.getChildAt(0), R.id.tv_unit));
        assertEquals("Greetings", text(units.getChildAt(0), R.id.tv_name));
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.dot_Layout)).getChildCount());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
        // Two spaces separate the label from the number. A guest has no progress, so it shows 0%.
        assertEquals("Schedule  0%", text(main, R.id.tv_schedule));
        assertEquals(Arrays.asList("Hello", "Numbers", "Family"), names(main, 0));
        // The guest's free lessons show no lock, the others do.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), locks(main, 0));
    }

    @Test
    public void userSwipesToAChapterOpensAnUnlockedLessonAndIsToldALockedOneIsLocked() throws Exception {
        loginNewUser();
        result(SPEAKING, 111, 280); // one of the chapter's six parts done; unlocks the second lesson
        MainActivity main = loaded(start());
        // One of six parts done gives 1 * 100 / 6 = 16 after truncation.
        assertEquals("Schedule  16%", text(main, R.id.tv_schedule));
        int screen = main.getResources().getDisplayMetrics().widthPixels;
        // The progress bar takes that share of the screen width, within one percent. On a 1080 px
        // screen that is 172 px, give or take 10.
        assertEquals(screen * 16 / 100, main.findViewById(R.id.view_process).getLayoutParams().width, screen / 100);
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), locks(main, 0));

        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Moving the chapter pager also moves the unit pager and shows that chapter's own
        // progress.
        idle(1);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.guide_ViewPager)).getCurrentItem());
        assertEquals("Schedule  0%", text(main, R.id.tv_schedule));
        assertEquals(Arrays.asList("Food", "Greetings review", "Numbers review"), names(main, 1));

        // A locked lesson starts nothing and explains why in a dialog.
        assertEquals(null, open(main, 0, 2));
        assertEquals("Please complete the previous lesson to unlock this one.",
                text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)));
        assertEquals(HUB, open(main, 0, 1));
    }

    @Test
    public void guestQuotaIsTheFreeCountLessStudiedLessonsInEachCourseAndTheRestOpensLogin() throws Exception {
        MainActivity main = loaded(start());
        // The stand-in keeps no guest progress, so a reply with a studied lesson is made from its own.
        SwitchCourseBean reply = PreferenceManager.getObject("SwitchCourseBean", SwitchCourseBean.class);
        // Also marked locked, so if it still opens, that can only be because it is studied.
        reply.getData().get(0).getChapterList().get(0).getClassHourList().get(0).setStudied(true);
        reply.getData().get(0).getChapterList().get(0).getClassHourList().get(0).setUnlocked(false);
        // Passing the edited reply straight to getDataSuccess redraws the board without a request.
        main.getDataSuccess(reply);
        idle(1);
        // Free 2 less 1 studied leaves one free lesson in each course; a studied one always opens.
        assertEquals(Arrays.asList(HUB, HUB, LOGIN), opened(main));
        SwitchCoursePostBean second = new SwitchCoursePostBean();
        second.setCoursePosition(1);
        // Course switches travel over RxBus, and position 1 selects the second course.
        RxBus.getDefault().post(second);
        idle(1);
        assertEquals("Travel Chinese", text(main, R.id.tv_course_name));
        // Unlocked beyond the quota, and locked: both ask to log in.
        assertEquals(Arrays.asList(HUB, LOGIN, LOGIN), opened(main));
    }

    @Test
    public void switchingToAnUnlockedChapterMovesTheBoardThereALockedOneOnlySaysSo() throws Exception {
        loginNewUser();
        for (long hour : new long[]{211, 212, 213}) {
            result(QUIZ, hour, 100); // each result unlocks the next lesson: the last one unit 2
        }
        MainActivity main = loaded(start());
        main.findViewById(R.id.tv_course_name).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The switch screen is built from the intent the board started, the way the system would
        // launch it.
        SwitchCourseActivity courses = Robolectric.buildActivity(SwitchCourseActivity.class, intent).setup().get();
        // The loading dialog closing marks the course list's arrival.
        Phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        idle(1);
        ViewPager tabs = courses.findViewById(R.id.vp_pager);
        assertEquals("Everyday Chinese", tabs.getAdapter().getPageTitle(0));
        assertEquals("Travel Chinese", tabs.getAdapter().getPageTitle(1));

        // A locked chapter tile shows the unit dialog and leaves the switch screen open.
        tile(tabs, 0, 1).performClick();
        assertEquals("Please complete the previous unit to unlock this one.",
                text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)));
        assertFalse(courses.isFinishing());

        tabs.setCurrentItem(1);
        idle(1);
        // An unlocked tile closes the switch screen. The board then follows: its course name, unit
        // pager and chapter pager all move to that chapter.
        tile(tabs, 1, 1).performClick();
        assertTrue(courses.isFinishing());
        idle(1);
        assertEquals("Travel Chinese", text(main, R.id.tv_course_name));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.guide_ViewPager)).getCurrentItem());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(Arrays.asList("Counting", "Snacks", "Goodbye"), names(main, 1));
        assertEquals(HUB, open(main, 1, 0));
    }

    @Test
    public void failedOrEmptyCourseListShowsTheEmptyStateWhoseReloadAsksAgainButACachedBoardStays() throws Exception {
        // The first pass has the list request fail, the second makes it return empty. Both must
        // show the empty state.
        for (boolean empty : new boolean[]{false, true}) {
            Phone.server().spoilNextCourseList(empty);
            // The count is taken before the start, so only this load's toasts are compared.
            int toasts = ShadowToast.shownToastCount();
            MainActivity main = start();
            View none = main.findViewById(R.id.ll_course_empty);
            Phone.waitFor(() -> none.getVisibility() == View.VISIBLE);
            // A failure is told; an empty list (for a guest, too) is no error.
            assertEquals(empty ? toasts : toasts + 1, ShadowToast.shownToastCount());

            main.findViewById(R.id.btn_sorry_reload).performClick();
            // The reload's list must arrive intact, as the course name and lessons then show.
            Phone.waitFor(() -> none.getVisibility() == View.INVISIBLE);
            idle(1);
            assertEquals("Everyday Chinese", text(main, R.id.tv_course_name));
            assertEquals(Arrays.asList("Hello", "Numbers", "Family"), names(main, 0));
        }
        // The board saved by the last load shows at once and stays when the next load fails.
        Phone.server().spoilNextCourseList(false);
        int toasts = ShadowToast.shownToastCount();
        MainActivity main = start();
        assertEquals("Everyday Chinese", text(main, R.id.tv_course_name));
        // The failure's toast marks the end of the load. After it the empty state must stay hidden
        // and the saved lessons stay listed.
        Phone.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        idle(1);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_course_empty).getVisibility());
        assertEquals(Arrays.asList("Hello", "Numbers", "Family"), names(main, 0));
    }

    @Test
    public void aCourseListRefusedWithoutAMessageIsToldAsTheServersAnswer() throws Exception {
        Phone.server().refuseNextCourseList();
        // Cleared first, so no toast from an earlier test is read.
        ShadowToast.reset();
        MainActivity main = start();
        Phone.waitFor(() -> main.findViewById(R.id.ll_course_empty).getVisibility() == View.VISIBLE);
        // When the server gives no message, the toast shows the HTTP status line.
        assertEquals("HTTP 400 Bad Request", Phone.toast());
    }

    @Test
    public void aClosedBoardNoLongerTakesBusEvents() throws Exception {
        MainActivity main = loaded(start());
        // The boards are closed before the post. A board still subscribed would switch to the
        // second course's name.
        Phone.closeBoards();
        SwitchCoursePostBean second = new SwitchCoursePostBean();
        second.setCoursePosition(1);
        RxBus.getDefault().post(second);
        idle(1);
        assertEquals("Everyday Chinese", text(main, R.id.tv_course_name));
    }

    @Test
    public void aRecycledRowOfAnOpenLessonOrChapterLosesTheLockBackground() throws Exception {
        loginNewUser();
        MainActivity main = loaded(start());
        // Lesson 3 is locked, lesson 1 open; so are unit 2 and unit 1 of the course.
        assertNull(backgroundAfter(lessons(main, 0), 2, 0));
        main.findViewById(R.id.tv_course_name).performClick();
        SwitchCourseActivity courses = Robolectric.buildActivity(SwitchCourseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        idle(1);
        ViewPager tabs = courses.findViewById(R.id.vp_pager);
        // The switch screen's chapter tiles are checked the same way, through the list that holds
        // the tile.
        assertNull(backgroundAfter((RecyclerView) tile(tabs, 0, 0).getParent(), 1, 0));
    }

    /** Binds one new row of the list to the locked position, then to the open one; its lock background then. */
    private static Object backgroundAfter(RecyclerView list, int locked, int open) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder of the locked row's view type, not one on screen, so the two binds below
        // are the only ones it ever sees.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(locked));
        adapter.bindViewHolder(holder, locked);
        // The locked bind must set a background. Without this, a null after the open bind would
        // prove nothing.
        assertNotNull(holder.itemView.findViewById(R.id.view_background).getBackground());
        adapter.bindViewHolder(holder, open);
        return holder.itemView.findViewById(R.id.view_background).getBackground();
    }

    @Test
    public void aReboundBannerTellsEachPageOnceAndKeepsCycling() throws Exception {
        BannerBeanList banners = new BannerBeanList();
        banners.setmBeanList(Arrays.asList(new BannerBean(null), new BannerBean(null)));
        // An array, so the lambda can count the adapter's page-change callbacks.
        int[] told = new int[1];
        MainAdapter adapter = new MainAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(banners)), 0, pos -> told[0]++);
        BaseHolderRv holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        // Bound twice, as a recycled holder would be. A listener left over from the first bind
        // would make a single page change count twice.
        adapter.bindViewHolder(holder, 0);
        SliderLayout banner = holder.itemView.findViewById(R.id.banner);
        try {
            banner.setCurrentPosition(1);
            assertEquals(1, told[0]);
            // The next slide comes by itself after the 2 s duration.
            Phone.waitFor(() -> told[0] == 2);
        } finally {
            // Stopping the auto-cycle in finally keeps the slider's timer from running into later
            // tests.
            banner.stopAutoCycle();
        }
    }

    /** Clicks a lesson row; returns the short class name of the screen it opens, or null. */
    private static String open(MainActivity main, int chapter, int row) {
        lessons(main, chapter).getChildAt(row).performClick();
        // getNextStartedActivity also takes the intent off the queue, so each open sees only the
        // launch from its own tap.
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null && next.getComponent().getShortClassName().equals(LOGIN)) {
            // A login opened from a lesson must carry exactly that one flag, no others.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        }
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /** What each lesson of the shown chapter opens. */
    private static List<String> opened(MainActivity main) {
        // The chapter pager's current page decides which chapter's rows are tapped.
        int chapter = ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem();
        List<String> out = new ArrayList<>();
        // Only rows laid out as children are visited, so a chapter longer than the screen is
        // covered only in part.
        for (int i = 0; i < lessons(main, chapter).getChildCount(); i++) {
            out.add(open(main, chapter, i));
        }
        return out;
    }

    private static List<String> names(MainActivity main, int chapter) {
        List<String> out = new ArrayList<>();
        RecyclerView list = lessons(main, chapter);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Inside a lesson row the name uses the id tv_course_name.
            out.add(text(list.getChildAt(i), R.id.tv_course_name));
        }
        return out;
    }

    private static List<Integer> locks(MainActivity main, int chapter) {
        List<Integer> out = new ArrayList<>();
        RecyclerView list = lessons(main, chapter);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Visibility constants, so View.GONE means no lock icon.
            out.add(list.getChildAt(i).findViewById(R.id.iv_lock).getVisibility());
        }
        return out;
    }

    /** A chapter tile of one course tab of the switch screen. */
    private static View tile(ViewPager tabs, int course, int chapter) {
        // getView is non-null only for a tab that is already shown, which is why the tests select
        // the tab before reading its tiles.
        View page = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(course).getView();
        return ((RecyclerView) page.findViewById(R.id.rcl_view)).getChildAt(chapter);
    }
}
