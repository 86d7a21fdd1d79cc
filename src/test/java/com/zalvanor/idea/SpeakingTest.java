/*
 * Robolectric tests for speaking practice, its result screen and the pronunciation test screen.
 * ReadingStartActivity downloads and unpacks a lesson's zip once per speakingZip key, kept in
 * "readingZip". CourseContentActivity then adds one fragment for each sentence: it plays the
 * voice, scores what the recogniser returned, colours the characters that were missed, and opens
 * SpeakingResultActivity after the last sentence. The result screen grades the points against the
 * lesson's levels and saves stars, coins and level. The helpers say, html, showing and field press
 * the talk button with a preset result, read the coloured text, find the open dialogs and read
 * private fields by reflection.
 */
package com.zalvanor.idea;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechRecognizer;
import com.zalvanor.idea.dialog.RetryDialog;
import com.zalvanor.idea.dialog.UpdateDialog;
import com.zalvanor.idea.net.bean.ClassHourListBean;
import com.zalvanor.idea.net.bean.LevelBean;
import com.zalvanor.idea.net.bean.ReadingListBean;
import com.zalvanor.idea.ui.activity.CourseContentActivity;
import com.zalvanor.idea.ui.activity.ReadingStartActivity;
import com.zalvanor.idea.ui.activity.SpeakingResultActivity;
import com.zalvanor.idea.ui.activity.SpeechRecognizerTestActivity;
import com.zalvanor.idea.utils.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static com.zalvanor.idea.Phone.next;
import static com.zalvanor.idea.Phone.openLesson;
import static com.zalvanor.idea.Phone.row;
import static com.zalvanor.idea.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Speaking practice (J5), its result (J6) and the pronunciation test screen. */
@RunWith(RobolectricTestRunner.class)
public class SpeakingTest {
    /**
     * The opening span that Html.toHtml writes for the colour of a missed character; finding it in
     * the HTML is how tests tell which characters were coloured.
     */
    private static final String RED = "<span style=\"color:#FE6026;\">";

    @Before
    public void setUp() {
        Phone.server();
        Phone.guidesSeen();
        // Every sound (voice files, raw resources) lasts a minute.
        Phone.sounds(60000);
    }

    @After
    public void tearDown() {
        Phone.closeBoards();
    }

    @Test
    public void speakingPracticeFromTheLessonHub() throws Exception {
        Activity main = board();
        Activity hub = openLesson(main, "Hello");
        hub.findViewById(R.id.rs_speaking_view).performClick();
        Activity start = next(hub, ReadingStartActivity.class);
        View download = start.findViewById(R.id.btn_download);
        Phone.waitFor(() -> start.findViewById(R.id.btn_start).getVisibility() == View.VISIBLE);
        // mProgress is the download button's private progress; it reached 100 before the button
        // was hidden.
        assertEquals(100f, (float) field(download, "mProgress"), 0.01f);
        assertEquals(View.GONE, download.getVisibility());
        assertTrue(new File("sdcard/5Idea/tone3.wav").isFile());

        start.findViewById(R.id.btn_start).performClick();
        Activity content = next(start, CourseContentActivity.class);
        // The expected Chinese, pinyin and English of each page, in order.
        String[][] sentences = {{"你好", "nǐ hǎo", "Hello"}, {"谢谢", "xiè xie", "Thank you"}, {"再见", "zài jiàn", "Goodbye"}};
        for (int i = 0; i < 3; i++) {
            View page = page(content);
            assertEquals((i + 1) + "/3", text(content, R.id.tv_pre));
            assertEquals(sentences[i][0], text(page, R.id.tv_chinese));
            assertEquals(sentences[i][1], text(page, R.id.tv_pinyin));
            assertEquals(sentences[i][2], text(page, R.id.tv_other));
            // mediaPlayer is the current fragment's private player; since every sound lasts a
            // minute, it must still be playing page i's voice file tone(i+1).wav.
            ShadowMediaPlayer voice = shadowOf((MediaPlayer) field(fragment(content), "mediaPlayer"));
            assertEquals(DataSource.toDataSource(new File("sdcard/5Idea/tone" + (i + 1) + ".wav").getAbsolutePath()),
                    voice.getDataSource());
            assertTrue(voice.isReallyPlaying());

            // Only the first character is heard, so the second is coloured and Next appears; for
            // "你好", only "你" is said.
            say(page, sentences[i][0].substring(0, 1));
            Phone.waitFor(() -> page.findViewById(R.id.btn_next).getVisibility() == View.VISIBLE);
            // Html.toHtml writes non-ASCII characters as numeric entities, so the missed character
            // is looked for as "&#" plus its char code inside the RED span.
            assertTrue(html(page).contains(RED + "&#" + (int) sentences[i][0].charAt(1) + ";</span>"));
            say(page, sentences[i][0]);
            Phone.waitFor(() -> !page.findViewById(R.id.btn_speech).isEnabled());
            assertFalse(html(page).contains(RED));
            // Lets the 1.5 s pass after which a perfect sentence moves on to the next page.
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        }
        Intent result = shadowOf(content).getNextStartedActivity();
        assertEquals(SpeakingResultActivity.class.getName(), result.getComponent().getClassName());
        // Each sentence counts its last, perfect score.
        assertEquals(300, ((LevelBean) result.getParcelableExtra("LEVELBEAN")).getRightCount());
        assertTrue(content.isFinishing());
    }

    @Test
    public void secondVisitSkipsTheDownloadAndALeftLessonChargesNoTime() throws Exception {
        // Lesson 121 has the zip key "s121" and a path on the server's /files/zip/.
        ClassHourListBean lesson = lesson(121);
        Activity first = Robolectric.buildActivity(ReadingStartActivity.class, intent(lesson)).setup().get();
        Phone.waitFor(() -> first.findViewById(R.id.btn_start).getVisibility() == View.VISIBLE);
        assertEquals("s121", PreferenceManager.getString("readingZip", ""));

        // The downloaded zip is stored at sdcard/iead5.file; deleting it lets the later checks
        // tell whether a download happened.
        File zip = new File("sdcard/iead5.file");
        assertTrue(zip.delete());
        Activity again = Robolectric.buildActivity(ReadingStartActivity.class, intent(lesson)).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.btn_download).getVisibility());
        // dataBeans is filled from the files already unpacked, and the zip stays absent.
        Phone.waitFor(() -> !((List<?>) field(again, "dataBeans")).isEmpty());
        assertFalse(zip.exists());

        // Another lesson's zip has another key, so it is downloaded.
        Activity other = Robolectric.buildActivity(ReadingStartActivity.class, intent(lesson(112))).setup().get();
        Phone.waitFor(() -> other.findViewById(R.id.btn_start).getVisibility() == View.VISIBLE);
        assertTrue(zip.exists());
        // Only one key is kept, so lesson 112's key now replaces "s121".
        assertEquals("s112", PreferenceManager.getString("readingZip", ""));

        again.findViewById(R.id.btn_start).performClick();
        Activity content = next(again, CourseContentActivity.class);
        // A second held on the talk button, then the lesson is left.
        View button = page(content).findViewById(R.id.btn_speech);
        SpeechRecognizer.setNextResult("再见");
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Real time passes here, not Robolectric's clock; 1.1 s of holding shows up as 1 in
        // userTimes.
        Thread.sleep(1100);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1L, field(fragment(content), "userTimes"));
        content.onBackPressed();
        Dialog dialog = showing(RetryDialog.class);
        dialog.findViewById(R.id.tv_red).performClick();
        // Confirming the leave dialog finishes the sentence screen and also the start screen it
        // came from.
        Phone.waitFor(() -> again.isFinishing());
        assertTrue(content.isFinishing());

        // The next visit starts with no time charged.
        Activity last = Robolectric.buildActivity(ReadingStartActivity.class, intent(lesson)).setup().get();
        Phone.waitFor(() -> !((List<?>) field(last, "dataBeans")).isEmpty());
        last.findViewById(R.id.btn_start).performClick();
        assertEquals(0L, field(fragment(next(last, CourseContentActivity.class)), "userTimes"));
    }

    @Test
    public void aLessonLeftRightAfterAPerfectSentenceOpensNoResult() throws Exception {
        // Creates the voice file the sentence names, because CourseContentActivity plays it.
        new File("sdcard/5Idea").mkdirs();
        new File("sdcard/5Idea/v.wav").createNewFile();
        ReadingListBean.DataBean sentence = new Gson().fromJson("{classHourId:111,chinese:'好',pinyin:['hǎo'],english:'Good',voiceId:'v.wav'}",
                ReadingListBean.DataBean.class);
        // Phone.resultIntent with 0 points is reused here to carry the sentence list to
        // CourseContentActivity.
        Intent intent = Phone.resultIntent(CourseContentActivity.class, new ArrayList<>(Arrays.asList(sentence)), 0);
        ActivityController<CourseContentActivity> content = Robolectric.buildActivity(CourseContentActivity.class, intent).setup();
        View page = page(content.get());
        say(page, "好");
        Phone.waitFor(() -> !page.findViewById(R.id.btn_speech).isEnabled());
        // Left within the 1.5 s after which a perfect sentence moves on.
        content.get().onBackPressed();
        showing(RetryDialog.class).findViewById(R.id.tv_red).performClick();
        content.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // After destroy, the delayed move-on must not have opened the result screen.
        assertNull(shadowOf(content.get()).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadIsToldAndNotKeptAsDownloaded() throws Exception {
        // The stand-in has no zip for lesson 999 (404), and nothing listens on port 1.
        ClassHourListBean missing = lesson(999);
        // Built by hand, because lesson(...) always points at the server.
        ClassHourListBean unreachable = new Gson().fromJson("{id:998,speakingZip:'s998',"
                + "speakingZipPath:'http://127.0.0.1:1/s998.zip'}", ClassHourListBean.class);
        for (ClassHourListBean lesson : Arrays.asList(missing, unreachable)) {
            ShadowToast.reset();
            Activity start = Robolectric.buildActivity(ReadingStartActivity.class, intent(lesson)).setup().get();
            Phone.waitFor(() -> "Download failed, try again later!".equals(Phone.toast()));
            assertEquals(View.GONE, start.findViewById(R.id.btn_start).getVisibility());
            // The key for this lesson must not be saved after a failed download.
            assertFalse(PreferenceManager.getString("readingZip", "").equals(lesson.getSpeakingZip()));
        }
    }

    @Test
    public void aClosedStartScreenLeavesTheBus() throws Exception {
        int listeners = Phone.busListeners();
        // An empty lesson is enough, since only registering and unregistering with the bus is
        // counted.
        Robolectric.buildActivity(ReadingStartActivity.class, intent(new ClassHourListBean())).setup().pause().stop().destroy();
        assertEquals(listeners, Phone.busListeners());
    }

    @Test
    public void missedCharactersAndTheirPinyinAreColoured() throws Exception {
        Activity start = Robolectric.buildActivity(ReadingStartActivity.class, intent(lesson(113))).setup().get();
        Phone.waitFor(() -> !((List<?>) field(start, "dataBeans")).isEmpty());
        start.findViewById(R.id.btn_start).performClick();
        View page = page(next(start, CourseContentActivity.class));

        // The sentence is "我的妈妈". Here "x" takes the place of the second character and the single
        // "妈" matches only one of the two, so the second and fourth characters are coloured.
        say(page, "我x妈");
        Phone.waitFor(() -> page.findViewById(R.id.btn_next).getVisibility() == View.VISIBLE);
        String chinese = html(page);
        assertTrue(chinese.contains("&#25105;" + RED + "&#30340;</span>&#22920;" + RED + "&#22920;</span>"));
        String pinyin = Html.toHtml((Spanned) ((TextView) page.findViewById(R.id.tv_pinyin)).getText());
        // The pinyin is coloured syllable by syllable, with a space after each syllable.
        assertTrue(pinyin, pinyin.contains(">w&#466; " + RED + "de</span> m&#257; " + RED + "ma</span> </p>"));

        say(page, "我的妈妈");
        Phone.waitFor(() -> !page.findViewById(R.id.btn_speech).isEnabled());
        assertFalse(html(page).contains(RED));
    }

    @Test
    public void resultShowsStarsCoinsLevelUpAndShares() throws Exception {
        Activity main = board();
        // 200 points give two stars and 20 coins; 300 give three and 30, and 50 coins reach level 2.
        ActivityController<SpeakingResultActivity> first = result(121, 200);
        Phone.waitFor(() -> "+20".equals(text(first.get(), R.id.tv_fixed_goin)));
        // rating is the star view's private field, read by reflection.
        assertEquals(2f, (float) field(first.get().findViewById(R.id.star_view), "rating"), 0);
        // 20 coins are not enough for level 2, so no level-up dialog is shown.
        assertNull(showing(UpdateDialog.class));
        first.get().findViewById(R.id.btn_onceagain).performClick();
        first.pause().stop().destroy();

        ActivityController<SpeakingResultActivity> second = result(111, 300);
        Phone.waitFor(() -> showing(UpdateDialog.class) != null);
        Dialog levelUp = showing(UpdateDialog.class);
        assertEquals("+20", ((TextView) levelUp.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("+30", text(second.get(), R.id.tv_fixed_goin));
        assertEquals(3f, (float) field(second.get().findViewById(R.id.star_view), "rating"), 0);
        // speakingScore keeps the star count, 3 here.
        assertEquals(3, PreferenceManager.getInt("speakingScore", 0));

        // The board reloads: the lesson counts its three sentences and opens with three stars.
        Phone.waitFor(() -> "3".equals(text(row(main, "Hello"), R.id.tv_read_number)));
        Activity hub = openLesson(main, "Hello");
        assertEquals(3f, (float) field(hub.findViewById(R.id.rs_speaking_view), "rating"), 0);

        OnekeyShare.lastShown = null;
        second.get().findViewById(R.id.iv_share).performClick();
        Phone.waitFor(() -> OnekeyShare.lastShown != null);
        String url = OnekeyShare.lastShown.getUrl();
        // Takes the text between "id=" and the first "&", so the id must come before any other
        // parameter.
        String scoreId = url.substring(url.indexOf("id=") + 3, url.indexOf('&'));
        assertEquals(field(second.get(), "scoreId").toString(), scoreId);
        Phone.waitFor(() -> scoreId.equals(Phone.server().getLastSharedCallback()));
    }

    @Test
    public void starsFollowThePointsAgainstTheLessonLevels() throws Exception {
        // Pairs of {points, expected stars}, one on each side of the levels 100, 200 and 280: 99
        // gives 0, 100 gives 1, 279 gives 2 and 280 gives 3.
        int[][] cases = {{99, 0}, {100, 1}, {199, 1}, {200, 2}, {279, 2}, {280, 3}};
        for (int[] c : cases) {
            // No such class hour: the stand-in refuses, so the screen keeps its own grade.
            int toasts = ShadowToast.shownToastCount();
            ActivityController<SpeakingResultActivity> screen = result(0, c[0]);
            Phone.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("No such class hour", ShadowToast.getTextOfLatestToast());
            assertEquals("points " + c[0], c[1], (float) field(screen.get().findViewById(R.id.star_view), "rating"), 0);
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void pronunciationTestScreenDictatesAndEvaluates() throws Exception {
        Activity test = Robolectric.buildActivity(SpeechRecognizerTestActivity.class).setup().get();
        SpeechRecognizer.setNextResult("大家好");
        test.findViewById(R.id.btn_start).performClick();
        // Idles 10 s of main-looper time so the recogniser's result reaches the screen.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("大家好", text(test, R.id.tv_str));

        SpeechEvaluator.setNextResult("大家好我是");
        test.findViewById(R.id.btn_end).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        String shown = text(test, R.id.tv_str);
        // Five of its eight characters were heard.
        assertTrue(shown, shown.startsWith("[总体结果]\n评测内容：大家好，我是渣渣辉。\n朗读时长：240\n总分：62.5\n"));
        // The missed character is listed with score 0.0.
        assertTrue(shown, shown.contains("词[辉] 辉  得分：0.0  朗读：漏读"));
    }

    @Test
    public void dictationKeepsEveryPartOfAnUtterance() throws Exception {
        Activity test = Robolectric.buildActivity(SpeechRecognizerTestActivity.class).setup().get();
        // recognizerListener is private; the test calls it directly so it can feed several partial
        // results.
        RecognizerListener listener = (RecognizerListener) field(test, "recognizerListener");
        // RecognizerResult's constructor that takes a String is not public, so it is made
        // accessible.
        Constructor<RecognizerResult> result = RecognizerResult.class.getDeclaredConstructor(String.class);
        result.setAccessible(true);
        // A longer utterance comes in several results, the last one flagged as such.
        listener.onResult(result.newInstance("{\"ws\":[{\"cw\":[{\"w\":\"大家\"}]}]}"), false);
        listener.onResult(result.newInstance("{\"ws\":[{\"cw\":[{\"w\":\"好\"}]}]}"), true);
        assertEquals("大家好", text(test, R.id.tv_str));
    }

    /** A new user's course board, logged in. */
    private static Activity board() throws Exception {
        Phone.loginNewUser();
        return Phone.board("Hello");
    }

    /** The result screen as the last sentence opens it. */
    private static ActivityController<SpeakingResultActivity> result(long classHourId, int points) {
        // Only classHourId is set; with 0 the server refuses the class hour, as the stars test
        // relies on.
        ReadingListBean.DataBean sentence = new Gson().fromJson("{classHourId:" + classHourId + "}", ReadingListBean.DataBean.class);
        Intent intent = Phone.resultIntent(SpeakingResultActivity.class, new ArrayList<>(Arrays.asList(sentence)), points);
        return Robolectric.buildActivity(SpeakingResultActivity.class, intent).setup();
    }

    private static ClassHourListBean lesson(long id) {
        // Each lesson's zip key is "s" plus its id, its path is on the server's /files/zip/, and
        // its levels 100/200/280 are the star thresholds.
        String files = Phone.server().getBaseUrl().replace("/api/", "/files/zip/");
        return new Gson().fromJson("{id:" + id + ",speakingZip:'s" + id + "',speakingZipPath:'" + files + "s" + id + ".zip',"
                + "level0:100,level1:200,level2:280}", ClassHourListBean.class);
    }

    private static Intent intent(ClassHourListBean lesson) {
        // The lesson goes in under the extra key "CLASSHOUR".
        return new Intent(RuntimeEnvironment.getApplication(), ReadingStartActivity.class).putExtra("CLASSHOUR", lesson);
    }

    private static Fragment fragment(Activity content) {
        List<Fragment> list = ((FragmentActivity) content).getSupportFragmentManager().getFragments();
        // The newest fragment is the last one in the manager's list; an empty list throws.
        return list.get(list.size() - 1);
    }

    /** The sentence on show: each new one is added over the last. */
    private static View page(Activity content) {
        return fragment(content).getView();
    }

    /** Holds the talk button while the recogniser hears text. */
    private static void say(View page, String text) {
        View button = page.findViewById(R.id.btn_speech);
        SpeechRecognizer.setNextResult(text);
        // The up event keeps the down time t and gets an event time 1000 ms later; between the
        // two, the main looper idles 1 s so timed work during the press runs.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String html(View page) {
        // The Chinese text is rendered to HTML so that its colour spans can be searched as text.
        return Html.toHtml((Spanned) ((TextView) page.findViewById(R.id.tv_chinese)).getText());
    }

    private static Dialog showing(Class<? extends Dialog> type) {
        // Returns the first dialog that was shown and is still showing; returns null if none is.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, not its superclasses, so
        // a field declared in a parent class throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}

