/*
 * Robolectric tests that drive a lesson's final test from end to end. The path runs from the
 * lesson hub to the start screen, which downloads and unpacks the test's zip of sounds and
 * pictures, then through the four kinds of question screen to the result screen, which saves
 * stars, coins and level and can share the score. The question tests skip the download: test(...)
 * builds FinalTestActivity straight from JSON questions and keeps its controller in a field so a
 * test can destroy it. The helpers choices, tap, speak and advance then step through the
 * questions, and next reads the activity the test went on to start.
 */
package com.zalvanor.idea;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.cloud.SpeechRecognizer;
import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.dialog.UpdateDialog;
import com.zalvanor.idea.net.bean.ClassHourListBean;
import com.zalvanor.idea.net.bean.FianlTestListBean;
import com.zalvanor.idea.net.bean.LevelBean;
import com.zalvanor.idea.ui.activity.FinalTestActivity;
import com.zalvanor.idea.ui.activity.QuizResultActivity;
import com.zalvanor.idea.ui.activity.QuizStartActivity;
import com.zalvanor.idea.ui.activity.SwitchHowActivity;
import com.zalvanor.idea.ui.fragment.FinalReadingFragment;
import com.zalvanor.idea.ui.fragment.FinalTestOneFragment;
import com.zalvanor.idea.ui.fragment.FinalTestThreeFragment;
import com.zalvanor.idea.ui.fragment.FinalTestTwoFragment;
import com.zalvanor.idea.utils.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static com.zalvanor.idea.Phone.board;
import static com.zalvanor.idea.Phone.loginNewUser;
import static com.zalvanor.idea.Phone.openLesson;
import static com.zalvanor.idea.Phone.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The final test (J7) and its result (J8), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class QuizTest {
    /**
     * Data sources that Phone.sounds reports as played during the whole test; choices() asserts
     * that each question's voice file is among them.
     */
    private List<DataSource> played;
    /** The final test that test(...) opened last. */
    private ActivityController<FinalTestActivity> controller;

    @Before
    public void setUp() {
        Phone.server();
        Phone.guidesSeen();
        // Every sound plays; the test sees which files were played.
        played = Phone.sounds(500);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, including failing ones, so boards opened by one test
        // are closed before the next.
        Phone.closeBoards();
    }

    @Test
    public void newUserTakesTheFinalTestOfALesson() throws Exception {
        // Deleted first so the exists check below proves that this start screen unpacked the file,
        // not an earlier test.
        file("tone1.wav").delete();
        loginNewUser();
        SwitchHowActivity hub = openLesson(board("Hello"), "Hello");
        hub.findViewById(R.id.rl_finaltest_view).performClick();
        QuizStartActivity start = Phone.next(hub, QuizStartActivity.class);
        View go = start.findViewById(R.id.btn_start);
        // The start button only becomes visible once the download is done, so the file check must
        // come after this wait.
        Phone.waitFor(() -> go.getVisibility() == View.VISIBLE);
        assertTrue(file("tone1.wav").exists() && file("red.png").exists());
        go.performClick();
        FinalTestActivity test = Phone.next(start, FinalTestActivity.class);

        // Choose the meaning (3 choices): a wrong tap leaves a last chance, the right one then scores nothing.
        RecyclerView choices = choices(test, FinalTestOneFragment.class, "tone1.wav");
        // The right answer is index 0. Index 1 is wrong, and with three choices a first wrong tap
        // still leaves one more try.
        tap(choices, 1);
        toast("Last chance!");
        tap(choices, 0);
        toast("Great!");
        // Idles 1.6 s of main-looper time, past the delay after which a right answer moves on to
        // the next question.
        advance();
        // Choose the picture: the pictures come from the zip too.
        choices = choices(test, FinalTestTwoFragment.class, "tone2.wav");
        // Row 0's picture is loaded after the row is bound, so the test polls for a drawable
        // before tapping.
        ImageView picture = choices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_view);
        Phone.waitFor(() -> picture.getDrawable() != null);
        tap(choices, 0);
        advance();
        // Listen and choose.
        choices = choices(test, FinalTestThreeFragment.class, "tone3.wav");
        tap(choices, 1);
        advance();
        // Read aloud, scored by the backend: all right and in time gives 100.
        Fragment reading = shown(test);
        assertTrue(reading instanceof FinalReadingFragment);
        // Sets what the recogniser will return for the next recording; speak(…, 0) keeps the
        // reading within its time allowance.
        SpeechRecognizer.setNextResult("再见");
        speak(reading.getView(), 0);
        advance();

        Intent result = next(test);
        assertEquals(QuizResultActivity.class.getName(), result.getComponent().getClassName());
        // Traced: meaning 0 (right only on the second tap) + picture 100 + listening 100 + reading
        // 100 = 300.
        assertEquals(300, ((LevelBean) result.getParcelableExtra("LEVELBEAN")).getRightCount());

        // The zip's key is kept: opening the test again downloads nothing.
        assertTrue(file("tone1.wav").delete());
        // Rebuilt from the same intent; because the saved zip key matches, the download button
        // stays hidden.
        QuizStartActivity again = Robolectric.buildActivity(QuizStartActivity.class, start.getIntent()).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.btn_download).getVisibility());
        // Start is clicked on every poll, because it may do nothing until the screen's data is
        // ready; the loop ends once an activity has been started.
        Phone.waitFor(() -> {
            again.findViewById(R.id.btn_start).performClick();
            return shadowOf(again).peekNextStartedActivity() != null;
        });
        // tone1.wav is still absent, which shows that opening again unpacked nothing.
        assertFalse(file("tone1.wav").exists());
    }

    @Test
    public void quizResultSavesStarsCoinsAndLevelAndIsShared() throws Exception {
        loginNewUser();
        Activity board = board("Hello");
        // Before any result, the next lesson's row still shows its lock.
        assertEquals(View.VISIBLE, lock(board, "Numbers").getVisibility());

        // 300 points against the lesson's levels 100/200/280: three stars, 30 coins.
        QuizResultActivity result = result(300);
        TextView coins = result.findViewById(R.id.tv_fixed_goin);
        Phone.waitFor(() -> "+30".equals(coins.getText().toString()));
        // The result image is checked by the resource it was created from.
        assertEquals(R.mipmap.icon_a, shadowOf(((ImageView) result.findViewById(R.id.iv_lessonResult)).getDrawable()).getCreatedFromResId());
        assertEquals(3, PreferenceManager.getInt("quizScore", 0));
        // The board reloads: the next lesson is unlocked, and the lesson hub shows the stars.
        Phone.waitFor(() -> lock(board, "Numbers").getVisibility() == View.GONE);
        // Cleared so that seeing 3 again after openLesson proves the hub wrote the stars from the
        // reloaded board, not that the result screen's value was left over.
        PreferenceManager.saveValue("quizScore", 0);
        openLesson(board, "Hello");
        assertEquals(3, PreferenceManager.getInt("quizScore", 0));

        OnekeyShare.lastShown = null;
        result.findViewById(R.id.iv_share).performClick();
        Phone.waitFor(() -> OnekeyShare.lastShown != null);
        String url = OnekeyShare.lastShown.getUrl();
        // Takes the digits between "id=" and the next "&"; for "…score?id=42&type=2" this gives
        // "42".
        String scoreId = url.replaceAll(".*id=(\\d+)&.*", "$1");
        // The share link is the server's base URL without "api/", followed by the score path, the
        // id and type=2.
        assertEquals(Phone.server().getBaseUrl().replace("api/", "") + "share/score?id=" + scoreId + "&type=2", url);
        assertEquals("My lesson score", OnekeyShare.lastShown.getTitle());
        // The server records the id from the share callback, so this proves the app reported the
        // share after showing it.
        Phone.waitFor(() -> scoreId.equals(Phone.server().getLastSharedCallback()));

        // Passed once more: 60 coins in all make level 2.
        result(300);
        // The level-up dialog appears only after the result is saved, so the test polls the shown
        // dialogs for it.
        Phone.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog));
        UpdateDialog levelUp = (UpdateDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateDialog).findFirst().get();
        assertEquals("+20", ((TextView) levelUp.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("Level 2", UserManager.getInstance().getPersonalUser().getData().getLevel());
    }

    @Test
    public void aFailedDownloadIsToldAndNotKeptAsDownloaded() throws Exception {
        // The stand-in has no zip t999 (404), and nothing listens on port 1.
        String[] paths = {Phone.server().getBaseUrl().replace("/api/", "/files/zip/t999.zip"), "http://127.0.0.1:1/t999.zip"};
        // One path gives a 404 and the other a refused connection, so both failure routes are
        // covered.
        for (String path : paths) {
            // Cleared so that Phone.toast() reads this pass's toast, not the previous one's.
            ShadowToast.reset();
            QuizStartActivity start = Robolectric.buildActivity(QuizStartActivity.class, quiz(path)).setup().get();
            Phone.waitFor(() -> "Download failed, try again later!".equals(Phone.toast()));
            assertEquals(View.GONE, start.findViewById(R.id.btn_start).getVisibility());
            // The key "quizZip" must not record t999, otherwise the next visit would skip a
            // download that never finished.
            assertFalse(PreferenceManager.getString("quizZip", "").equals("t999"));
        }
    }

    @Test
    public void aClosedStartScreenLeavesTheBus() throws Exception {
        // The listener count is taken first; a full lifecycle down to destroy must bring it back
        // to the same number.
        int listeners = Phone.busListeners();
        Robolectric.buildActivity(QuizStartActivity.class, quiz("")).setup().pause().stop().destroy();
        assertEquals(listeners, Phone.busListeners());
    }

    /** The final test's start screen for lesson 999, its zip at this address. */
    private static Intent quiz(String zipPath) {
        // Gson accepts this lenient JSON with bare keys and single-quoted strings; zipPath is
        // spliced in unescaped, so it must not contain a single quote.
        ClassHourListBean lesson = new Gson().fromJson("{id:999,finalTestZip:'t999',finalTestZipPath:'" + zipPath + "'}",
                ClassHourListBean.class);
        return new Intent(RuntimeEnvironment.getApplication(), QuizStartActivity.class).putExtra("classHourId", lesson);
    }

    @Test
    public void anEmptyChoiceListMakesASpeechQuestionElseAnswerTypePicksTheScreen() throws Exception {
        // A question with no choices becomes the reading screen even though its answerType is 2.
        // Otherwise, as traced below, type 0 opens FinalTestThreeFragment, type 1
        // FinalTestOneFragment and type 2 FinalTestTwoFragment.
        FinalTestActivity test = test(
                question(2, ""),
                question(0, "A", "A", "B"),
                question(1, "A", "A", "B"),
                question(2, "A", "A", "B"));
        Phone.waitFor(() -> true);
        assertTrue(shown(test) instanceof FinalReadingFragment);
        // This text differs from the expected one, so the reading is wrong and Next appears; the
        // wrong reading then counts 0.
        SpeechRecognizer.setNextResult("错");
        speak(shown(test).getView(), 0);
        shown(test).getView().findViewById(R.id.btn_next).performClick();
        tap(choices(test, FinalTestThreeFragment.class, "v.wav"), 0);
        advance();
        tap(choices(test, FinalTestOneFragment.class, "v.wav"), 0);
        advance();
        tap(choices(test, FinalTestTwoFragment.class, "v.wav"), 0);
        advance();
        // Traced: reading 0 + three right first taps × 100 = 300.
        assertEquals(300, ((LevelBean) next(test).getParcelableExtra("LEVELBEAN")).getRightCount());
    }

    @Test
    public void onlyARightFirstAnswerScores() throws Exception {
        // The first question's answer "C" is at index 2 of four, the second's "B" is at index 1 of
        // two, and the third's "A" is at index 0.
        FinalTestActivity test = test(
                question(1, "C", "A", "B", "C", "D"),
                question(2, "B", "A", "B"),
                question(0, "A", "A", "B", "C"));
        // Four choices: two wrong taps warn, the right one then scores nothing.
        RecyclerView choices = choices(test, FinalTestOneFragment.class, "v.wav");
        tap(choices, 0);
        toast("Try again!");
        tap(choices, 1);
        toast("Last chance!");
        tap(choices, 2);
        toast("Great!");
        // On this screen, moving on after the late right answer is done through btn_inspect.
        shown(test).getView().findViewById(R.id.btn_inspect).performClick();
        // Two choices: one wrong tap ends the question, later taps are ignored.
        choices = choices(test, FinalTestTwoFragment.class, "v.wav");
        tap(choices, 0);
        toast("Wrong!");
        tap(choices, 1);
        advance();
        // The later right tap did not count as an answer, so advance() leaves the same screen
        // showing.
        assertEquals(FinalTestTwoFragment.class, shown(test).getClass());
        shown(test).getView().findViewById(R.id.btn_next).performClick();
        // Right at once: 100.
        tap(choices(test, FinalTestThreeFragment.class, "v.wav"), 0);
        advance();
        // Traced: 0 + 0 + 100 = 100.
        assertEquals(100, ((LevelBean) next(test).getParcelableExtra("LEVELBEAN")).getRightCount());
    }

    @Test
    public void goingBackFromTheSecondOfTwoLikeQuestionsShowsTheFirst() throws Exception {
        // Both questions use the same screen class, so only the identity of the instance tells
        // them apart.
        FinalTestActivity test = test(question(2, "A", "A", "B"), question(2, "A", "A", "B"));
        RecyclerView choices = choices(test, FinalTestTwoFragment.class, "v.wav");
        Fragment first = shown(test);
        tap(choices, 0);
        advance();
        assertNotSame(first, shown(test));
        test.brackFragment();
        Phone.waitFor(() -> true);
        // assertSame shows that going back reuses the first fragment object rather than building a
        // new one.
        assertSame(first, shown(test));
    }

    /** TimeUtils, instrumented, reads Robolectric's clock, so the button is held exactly 5 s. */
    @Test
    @Config(instrumentedPackages = "com.zalvanor.idea.utils")
    public void aSpeechQuestionIsTimedInSecondsSpoken() throws Exception {
        // No choices, so this is a reading question that expects "好".
        FinalTestActivity test = test(question(0, ""));
        SpeechRecognizer.setNextResult("好");
        speak(shown(test).getView(), 5);
        advance();
        // The backend gives 2 s a character and takes 5 points a second over: 5 s cost 15 (10 s would cost 40).
        assertEquals(85, ((LevelBean) next(test).getParcelableExtra("LEVELBEAN")).getRightCount());
    }

    @Test
    public void aTestLeftRightAfterARightAnswerOpensNoResult() throws Exception {
        // One question for each choice screen plus one reading question, each answered right at
        // once.
        for (String q : new String[]{question(1, "A", "A", "B"), question(2, "A", "A", "B"), question(0, "A", "A", "B"), question(0, "")}) {
            FinalTestActivity test = test(q);
            Phone.waitFor(() -> true);
            if (shown(test) instanceof FinalReadingFragment) {
                SpeechRecognizer.setNextResult("好");
                speak(shown(test).getView(), 0);
            } else {
                // The shown class is passed as the expected screen, so only the voice and the rows
                // are checked here; index 0 is the right "A".
                tap(choices(test, shown(test).getClass(), "v.wav"), 0);
            }
            // Left within the 1.5 s after which a right answer moves on.
            test.onBackPressed();
            // tv_red on the leave dialog confirms leaving.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_red).performClick();
            // controller was set by test(q) in this pass, so this destroys the screen that was
            // just answered.
            controller.pause().stop().destroy();
            advance();
            // After destroy, the delayed move-on must not have started a result screen.
            assertNull(next(test));
        }
    }

    @Test
    public void aQuestionWhoseVoiceFileIsMissingShowsNoPlayButton() throws Exception {
        for (String q : new String[]{question(1, "A", "A", "B"), question(2, "A", "A", "B"), question(0, "A", "A", "B"), question(0, "")}) {
            // test(...) creates only v.wav and p.png, so none.wav never exists.
            FinalTestActivity test = test(q.replace("v.wav", "none.wav"));
            Phone.waitFor(() -> true);
            // isShown is also false when an ancestor view is hidden, so this covers either way of
            // hiding the button.
            assertFalse(shown(test).getView().findViewById(R.id.btn_play_video).isShown());
        }
    }

    /** A question as finalTest/list sends it; a speech question has no choices and reads "好". */
    private static String question(int answerType, String answer, String... choices) {
        // Each choice gets the same name and content plus the picture p.png, with commas only
        // between entries; question(2, "A", "A", "B") yields two entries, and the answer "A" is at
        // index 0.
        StringBuilder list = new StringBuilder();
        for (String c : choices) {
            list.append(list.length() > 0 ? "," : "").append("{\"name\":\"").append(c).append("\",\"content\":\"")
                    .append(c).append("\",\"image\":\"p.png\"}");
        }
        return "{\"classHourId\":111,\"answerType\":" + answerType + ",\"answer\":\"" + answer + "\",\"prompt\":\"Q\","
                + "\"chinese\":\"好\",\"english\":\"Good\",\"pinyin\":[\"hǎo\"],\"voiceId\":\"v.wav\",\"choiceList\":[" + list + "]}";
    }

    /** Opens the final test on these questions, their files unpacked as QuizStartActivity would. */
    private FinalTestActivity test(String... questions) throws Exception {
        // file("") is the directory sdcard/5Idea/; it must exist before the files are created.
        // createNewFile leaves files that already exist untouched.
        file("").mkdirs();
        file("v.wav").createNewFile();
        file("p.png").createNewFile();
        // The questions are wrapped in a data array, the shape FianlTestListBean parses.
        FianlTestListBean bean = new Gson().fromJson("{\"data\":[" + String.join(",", questions) + "]}", FianlTestListBean.class);
        // An empty LevelBean goes in; the score is read back from the LEVELBEAN of the intent the
        // test starts.
        LevelBean level = new LevelBean();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalTestActivity.class)
                .putParcelableArrayListExtra("DATABEANS", new ArrayList<>(bean.getData()))
                .putExtra("LEVELBEAN", level);
        controller = Robolectric.buildActivity(FinalTestActivity.class, intent).setup();
        return controller.get();
    }

    /** Opens the result as the last question does, for the lesson "Hello" (class hour 111). */
    private QuizResultActivity result(int rightCount) throws Exception {
        // A single question that carries classHourId 111; Phone.resultIntent adds the rightCount
        // to be shown.
        FianlTestListBean bean = new Gson().fromJson("{\"data\":[" + question(1, "A", "A") + "]}", FianlTestListBean.class);
        Intent intent = Phone.resultIntent(QuizResultActivity.class, new ArrayList<>(bean.getData()), rightCount);
        return Robolectric.buildActivity(QuizResultActivity.class, intent).setup().get();
    }

    private static File file(String name) {
        // A relative path, resolved against the test's working directory.
        return new File("sdcard/5Idea/" + name);
    }

    /** The shown question's choices, after checking its screen and that its voice came from the files. */
    private RecyclerView choices(FragmentActivity test, Class<?> screen, String voice) throws Exception {
        Phone.waitFor(() -> true);
        Fragment shown = shown(test);
        assertEquals(screen, shown.getClass());
        // The voice is compared as a DataSource built from the file's absolute path.
        assertTrue(played.contains(DataSource.toDataSource(file(voice).getAbsolutePath())));
        RecyclerView list = shown.getView().findViewById(R.id.rv_view);
        // The list binds its rows after layout, so the test waits for row 0 before handing the
        // list out.
        Phone.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    /**
     * Keeps the last fragment in the container that is not hidden, so when several are added the
     * newest visible one wins; returns null if there is none.
     */
    private static Fragment shown(FragmentActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container && !f.isHidden()) {
                shown = f;
            }
        }
        return shown;
    }

    private static void tap(RecyclerView choices, int i) throws Exception {
        // Rows with a tv_selection are clicked on that text; rows without one are clicked as a
        // whole.
        View item = choices.findViewHolderForAdapterPosition(i).itemView;
        View text = item.findViewById(R.id.tv_selection);
        (text != null ? text : item).performClick();
        // Waits until the layout the click requested has run, so the rows show the tap's outcome
        // before the next step.
        Phone.waitFor(() -> !choices.isLayoutRequested());
    }

    private static void toast(String text) throws Exception {
        // Matches only a custom toast whose tv_message view shows this text.
        Phone.waitFor(() -> ShadowToast.showedCustomToast(text, R.id.tv_message));
    }

    /** Past the 1.5 s after which a right answer moves on. */
    private static void advance() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    /** Holds the talk button for some seconds, then waits for the score: right locks the button, wrong offers Next. */
    private static void speak(View page, int seconds) throws Exception {
        View button = page.findViewById(R.id.btn_speech);
        View next = page.findViewById(R.id.btn_next);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Phone.waitFor(() -> !button.isEnabled() || next.getVisibility() == View.VISIBLE);
    }

    private static Intent next(Activity from) {
        // Robolectric removes the intent it returns, so a second call gives the next one, or null
        // if nothing was started.
        return shadowOf(from).getNextStartedActivity();
    }

    private static View lock(Activity board, String lesson) {
        return row(board, lesson).findViewById(R.id.iv_lock);
    }
}
