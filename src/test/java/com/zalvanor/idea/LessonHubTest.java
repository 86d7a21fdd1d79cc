/*
 * Checks the lesson hub screen and the lesson intro screen, each reached from the main activity.
 * Every step follows a click by taking the Intent the shadow recorded and building the next
 * activity from that same Intent, so the extras the screen reads are the ones the click put there.
 * Star bars are checked by pixels: shows() renders the real bar and a fresh RatingStarView of the
 * same size into bitmaps and compares them. setUp prepares the server and guides before each test,
 * and tearDown closes the boards afterwards.
 */
package com.zalvanor.idea;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.idlestar.ratingstar.RatingStarView;
import com.zalvanor.idea.net.bean.ClassHourListBean;
import com.zalvanor.idea.net.bean.SwitchCourseBean;
import com.zalvanor.idea.ui.activity.SwitchHowActivity;
import com.zalvanor.idea.ui.activity.ToLearnActivity;
import com.zalvanor.idea.utils.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.zalvanor.idea.Phone.idle;
import static com.zalvanor.idea.Phone.lessons;
import static com.zalvanor.idea.Phone.loaded;
import static com.zalvanor.idea.Phone.start;
import static com.zalvanor.idea.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lesson hub (J4) and the lesson intro; NATIVE graphics to read the stars off the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LessonHubTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the same server and guide state whatever
        // the last test left.
        Phone.server();
        Phone.guidesSeen();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when a test fails, so boards are always closed before the next test
        // begins.
        Phone.closeBoards();
    }

    @Test
    public void hubShowsTheLessonsPictureNameAndStarsAndOpensSpeakingPracticeAndTheFinalTest() throws Exception {
        Phone.loginNewUser();
        // Results for lesson 111 are recorded before the main screen loads, so the hub can read
        // them when it opens. The test then expects three speaking stars and one quiz star.
        Phone.result("reading/createSpeakingResult", 111, 280);
        Phone.result("finalTest/createQuizResult", 111, 100);
        MainActivity main = loaded(start());
        // Takes the first row of the first lesson list. The shadow records the resource its lock
        // drawable was created from, and that id is compared.
        ImageView done = lessons(main, 0).getChildAt(0).findViewById(R.id.iv_lock);
        assertEquals(R.mipmap.notselecteds, shadowOf(done.getDrawable()).getCreatedFromResId());
        lessons(main, 0).getChildAt(0).performClick();
        SwitchHowActivity hub = Robolectric.buildActivity(SwitchHowActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ImageView picture = hub.findViewById(R.id.iv_instrol);
        // Glide cross-fades from the placeholder to the loaded picture.
        Phone.waitFor(() -> picture.getDrawable() instanceof TransitionDrawable);
        // Lets queued work run once more after the picture swap, before the title and stars are
        // read.
        idle(1);
        assertEquals("Hello", text(hub, R.id.tv_title));
        assertTrue(shows(hub.findViewById(R.id.rs_speaking_view), 3));
        assertTrue(shows(hub.findViewById(R.id.rs_quiz_view), 1));
        // Checking zero as well guards shows() itself: if the bitmaps matched for any rating, this
        // line would fail.
        assertFalse(shows(hub.findViewById(R.id.rs_quiz_view), 0));

        // Both the row and its star bar must open the reading start screen with lesson 111 under
        // "CLASSHOUR". Each Intent is taken off the queue, so every click is checked on its own.
        for (int id : new int[]{R.id.rl_reading_view, R.id.rs_speaking_view}) {
            hub.findViewById(id).performClick();
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(".ui.activity.ReadingStartActivity", next.getComponent().getShortClassName());
            assertEquals(111, ((ClassHourListBean) next.getParcelableExtra("CLASSHOUR")).getId());
        }
        // The quiz views pass the whole lesson bean under the key "classHourId", and the test
        // reads it back as a bean.
        for (int id : new int[]{R.id.rl_finaltest_view, R.id.rs_quiz_view}) {
            hub.findViewById(id).performClick();
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(".ui.activity.QuizStartActivity", next.getComponent().getShortClassName());
            assertEquals(111, ((ClassHourListBean) next.getParcelableExtra("classHourId")).getId());
        }
    }

    @Test
    public void lessonIntroShowsThePictureAndItsLearnButtonOpensTheHub() throws Exception {
        // There is no login here. The course tree comes from the "SwitchCourseBean" object saved
        // in preferences once the main screen has loaded.
        MainActivity main = loaded(start());
        SwitchCourseBean courses = PreferenceManager.getObject("SwitchCourseBean", SwitchCourseBean.class);
        // Uses lesson index 1 of the first chapter of the first course, which the hub must later
        // receive named "Numbers".
        ToLearnActivity.startToLearnActivity(main, courses.getData().get(0).getChapterList().get(0).getClassHourList().get(1));
        ToLearnActivity intro = Robolectric.buildActivity(ToLearnActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ImageView picture = intro.findViewById(R.id.iv_background);
        Phone.waitFor(() -> picture.getDrawable() != null);

        intro.findViewById(R.id.btn_learn).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(".ui.activity.SwitchHowActivity", next.getComponent().getShortClassName());
        assertEquals("Numbers", ((ClassHourListBean) next.getParcelableExtra("CLASSHOUR")).getName());
        // The learn button both starts the hub and finishes the intro.
        assertTrue(intro.isFinishing());
    }

    /** Whether a star bar shows n stars: it draws like a bar of the same size set to n. */
    private static boolean shows(View bar, int n) {
        // The reference bar has no attribute set, so it uses default styling. Laying it out at the
        // real bar's width and height gives both bitmaps equal dimensions, which sameAs needs
        // before it compares any pixels.
        RatingStarView same = new RatingStarView(bar.getContext(), null);
        same.setRating(n);
        same.layout(0, 0, bar.getWidth(), bar.getHeight());
        return draw(bar).sameAs(draw(same));
    }

    private static Bitmap draw(View view) {
        // A view with zero width or height makes createBitmap throw, so an unlaid-out bar fails
        // here rather than comparing empty images.
        assertNotNull(view);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
