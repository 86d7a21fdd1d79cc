/*
 * Robolectric tests of the Discover screens: the home's topic list, a topic's paged article list,
 * and an article's detail with its voice, read-aloud scoring and sharing. Activities built through
 * open are kept and driven through pause, stop and destroy after each test. Every MediaPlayer
 * created is recorded, so the most recent sound can be checked. Navigation is followed by reading
 * the next started intent in started and building that activity from it. The test server's
 * counters, such as article views and the last share callback, show what a screen reported.
 */
package com.zalvanor.idea;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.iflytek.cloud.SpeechRecognizer;
import com.zalvanor.idea.net.bean.DisCoverBean;
import com.zalvanor.idea.net.bean.GetAllTopicsBean;
import com.zalvanor.idea.ui.activity.DiscoverActivity;
import com.zalvanor.idea.ui.activity.DiscoverDetailsActivity;
import com.zalvanor.idea.ui.activity.DiscoverTypeActivity;
import com.zalvanor.idea.ui.activity.GameActivity;
import com.zalvanor.idea.ui.activity.LoginActivity;
import com.zalvanor.idea.ui.adapter.DiscoverAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.server.Server;

import static com.zalvanor.idea.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    /**
     * Controllers of activities built by open, ended in tearDown in the order they were built.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Shadows in creation order, filled by the create listener, so the last entry is the newest
     * sound.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Server server;

    @Before
    public void setUp() {
        server = Phone.server();
        // Registered before any screen starts, so no player is missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Every voice and sound is a second long.
        Phone.sounds(1000);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        Phone.closeBoards();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        Phone.waitFor(() -> true);
        return c.get();
    }

    /** The activity the last one started, checked to be of that type. */
    private static Intent started(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the share's callback, then lets any other callback arrive: none may follow it. */
    private void sharedCallback(String busId) throws Exception {
        Phone.waitFor(() -> busId.equals(server.getLastSharedCallback()));
        // The pause gives a duplicate or a later callback time to arrive. Any such callback would
        // replace the last value and fail the check.
        Thread.sleep(300);
        Phone.waitFor(() -> true);
        assertEquals(busId, server.getLastSharedCallback());
    }

    /** Discover home as the course board's Discover button opens it, its topics loaded. */
    private DiscoverActivity home() throws Exception {
        MainActivity board = Phone.board().get();
        Phone.waitFor(() -> true);
        board.findViewById(R.id.fab).performClick();
        DiscoverActivity home = open(DiscoverActivity.class, started(board, DiscoverActivity.class));
        RecyclerView list = home.findViewById(R.id.rv_view);
        // Waits for both an adapter and at least one laid-out row, so that row() can find holders.
        Phone.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return home;
    }

    private static View row(Activity a, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and this
        // line then throws.
        return ((RecyclerView) a.findViewById(R.id.rv_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeShowsTopicsAndOpensTopicAndArticle() throws Exception {
        DiscoverActivity home = home();
        // Row 0 is the header, so topic rows start at position 1.
        View food = row(home, 1);
        assertEquals("Food", text(food, R.id.tv_model_name));
        assertEquals("Rice", text(food, R.id.tv_name1));
        assertEquals("Dumplings", text(food, R.id.tv_name3));
        assertNotNull(((ImageView) food.findViewById(R.id.bg_image1)).getDrawable());

        food.findViewById(R.id.ll_more).performClick();
        Intent topic = started(home, DiscoverTypeActivity.class);
        assertEquals("1", topic.getStringExtra("topicId"));
        assertEquals("Food", topic.getStringExtra("topicName"));

        // The count is read before opening, so reaching views + 1 shows exactly one view recorded
        // for this article.
        int views = server.getViewCount(102);
        food.findViewById(R.id.bg_image2).performClick();
        DiscoverDetailsActivity detail = open(DiscoverDetailsActivity.class, started(home, DiscoverDetailsActivity.class));
        assertEquals("Noodles", text(detail.getWindow().getDecorView(), R.id.tv_english));
        Phone.waitFor(() -> server.getViewCount(102) == views + 1);
        detail.findViewById(R.id.ll_right_icon).performClick();
        sharedCallback("102");
    }

    @Test
    public void homeLeavesOutTopicsWithoutArticles() throws Exception {
        DiscoverActivity home = home();
        // Three rows: the header, Food and Travel. A topic with no articles gets no row.
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rv_view)).getAdapter().getItemCount());
        assertEquals("Travel", text(row(home, 2), R.id.tv_model_name));
    }

    @Test
    public void headerOpensLoginForGuestAndGameForUser() throws Exception {
        DiscoverActivity home = home();
        row(home, 0).performClick();
        started(home, LoginActivity.class);

        Phone.loginDemo();
        row(home, 0).performClick();
        // For a user the game is not started within the click, so the test waits for an intent
        // before checking it.
        Phone.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        started(home, GameActivity.class);
    }

    @Test
    public void aRecycledTopicRowShowsItsBackgroundAgainAfterTheLastRowHidIt() throws Exception {
        DiscoverActivity home = home();
        RecyclerView list = home.findViewById(R.id.rv_view);
        // coverBeans is private, so reflection reads the rows the home shows.
        Field shown = DiscoverActivity.class.getDeclaredField("coverBeans");
        shown.setAccessible(true);
        // The home's rows (header, Food, Travel) and the two topics again: a longer list.
        List<GetAllTopicsBean.DataEntity> rows = new ArrayList<>((List<GetAllTopicsBean.DataEntity>) shown.get(home));
        // Appends Food and Travel again, giving five rows: the header plus four topics.
        rows.addAll(rows.subList(1, 3));
        // The last row is a two-slot one in five rows, a three-slot one in four.
        for (int last : new int[]{4, 3}) {
            // Each pass cuts the list so that position last is its final row.
            DiscoverAdapter adapter = new DiscoverAdapter(home, rows.subList(0, last + 1));
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(last));
            adapter.bindViewHolder(holder, last);
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.ll_background).getVisibility());
            // Rebinding the same holder to a row two places earlier must show the background
            // again, as a recycled view would.
            adapter.bindViewHolder(holder, last - 2);
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.ll_background).getVisibility());
        }
    }

    @Test
    public void articleImageTakesBothSizesWhenItsParentFixesThem() {
        // Inflated without a parent, so only the measure specs below decide the image's size.
        View image = LayoutInflater.from(Robolectric.buildActivity(Activity.class).setup().get())
                .inflate(R.layout.activity_discover_details, null).findViewById(R.id.iv_View);
        image.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        assertEquals(1080, image.getMeasuredWidth());
        assertEquals(500, image.getMeasuredHeight());
    }

    /** The Food topic page, opened by its "more" on Discover home, its first page loaded. */
    private DiscoverTypeActivity foodTopic() throws Exception {
        DiscoverActivity home = home();
        row(home, 1).findViewById(R.id.ll_more).performClick();
        DiscoverTypeActivity topic = open(DiscoverTypeActivity.class, started(home, DiscoverTypeActivity.class));
        // The first page holds 10 articles.
        Phone.waitFor(() -> list(topic).getAdapter().getItemCount() == 10 && list(topic).getChildCount() > 0);
        return topic;
    }

    private static RecyclerView list(DiscoverTypeActivity topic) {
        return ((XRecyclerContentLayout) topic.findViewById(R.id.rv_view)).getRecyclerView();
    }

    /** Scrolls to the end of the list; true if that asked for another page. */
    private static boolean scrollToEnd(DiscoverTypeActivity topic) throws Exception {
        // Scrolling to the top first makes the next scroll a fresh move to the end, even after an
        // earlier load.
        list(topic).scrollBy(0, -100000);
        list(topic).scrollBy(0, 100000);
        Dialog loading = ShadowDialog.getLatestDialog();
        // A loading dialog showing right after the scroll is taken as the sign that another page
        // was asked for.
        boolean asked = loading != null && loading.isShowing();
        Phone.waitFor(() -> !loading.isShowing());
        return asked;
    }

    /** Drags the list down from its top, as a user pulls to refresh. */
    private static void pullDown(DiscoverTypeActivity topic) throws Exception {
        list(topic).scrollBy(0, -100000);
        SwipeRefreshLayout v = ((XRecyclerContentLayout) topic.findViewById(R.id.rv_view)).getSwipeRefreshLayout();
        long t = SystemClock.uptimeMillis();
        // A touch-down near the top, then moves every 50 px down to y 1000, drags well past the
        // refresh threshold.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 1000; y += 50) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        assertTrue(v.isRefreshing());
        // The refresh starts when the spinner's animation ends, which Robolectric never draws to its end.
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(v)).onAnimationEnd(null);
    }

    @Test
    public void topicPagePagesOpensAndSharesArticles() throws Exception {
        DiscoverTypeActivity topic = foodTopic();
        assertTrue(scrollToEnd(topic));
        // The second page adds one article, 11 in all.
        Phone.waitFor(() -> list(topic).getAdapter().getItemCount() == 11);

        pullDown(topic);
        // The refresh reloads the first page only, so the count drops back to 10.
        Phone.waitFor(() -> list(topic).getAdapter().getItemCount() == 10);

        list(topic).findViewHolderForAdapterPosition(0).itemView.performClick();
        DisCoverBean.DataBean.ArrayBean rice = started(topic, DiscoverDetailsActivity.class).getParcelableExtra("DETAILSBEAN");
        // The detail screen receives the tapped article as a Parcelable extra, and the first row's
        // id is 101.
        assertEquals(101, rice.getId());

        list(topic).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_share).performClick();
        sharedCallback("103");
        // The shared URL must end with the id of the article that was shared.
        assertTrue(OnekeyShare.lastShown.getUrl().endsWith("share/discover?id=103"));
    }

    @Test
    public void pagingEndsOnAShortPage() throws Exception {
        DiscoverTypeActivity topic = foodTopic();
        assertTrue(scrollToEnd(topic));
        Phone.waitFor(() -> list(topic).getAdapter().getItemCount() == 11);
        // The second page was short, so no further page is asked for and the count stays at 11.
        assertFalse(scrollToEnd(topic));
        assertEquals(11, list(topic).getAdapter().getItemCount());
    }

    /** Holds the read button while the recognizer hears the text, then scores it. */
    private void readAloud(DiscoverDetailsActivity detail, String heard) throws Exception {
        // The result is set before the press, so the recognizer returns it when the button is
        // released.
        SpeechRecognizer.setNextResult(heard);
        View read = detail.findViewById(R.id.btn_read);
        long t = SystemClock.uptimeMillis();
        read.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Phone.waitFor(() -> true);
        read.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        int before = players.size();
        // Scoring ends with a sound, and a newly created player marks it.
        Phone.waitFor(() -> players.size() > before);
    }

    /** The resource of the sound played last. */
    private int lastSound() {
        ShadowMediaPlayer sound = players.get(players.size() - 1);
        // The sound must actually be playing, not only created.
        assertEquals(State.STARTED, sound.getState());
        return sound.getSourceResId();
    }

    @Test
    public void detailPlaysScoresAndSharesTheArticle() throws Exception {
        DiscoverTypeActivity topic = foodTopic();
        int views = server.getViewCount(101);
        list(topic).findViewHolderForAdapterPosition(0).itemView.performClick();
        DiscoverDetailsActivity detail = open(DiscoverDetailsActivity.class, started(topic, DiscoverDetailsActivity.class));
        View screen = detail.getWindow().getDecorView();
        assertEquals("米饭", text(screen, R.id.tv_name));
        assertEquals("Rice", text(screen, R.id.tv_english));
        assertEquals("Rice is eaten with most meals.", text(screen, R.id.tv_description));
        Phone.waitFor(() -> server.getViewCount(101) == views + 1);
        // The voice sits under files/, beside the server's api/ path.
        DataSource voice = DataSource.toDataSource(server.getBaseUrl().replace("api/", "files/tone1.wav"));
        assertTrue(players.stream().anyMatch(p -> voice.equals(p.getDataSource()) && p.getState() == State.STARTED));

        readAloud(detail, "米");
        Spanned name = (Spanned) ((TextView) detail.findViewById(R.id.tv_name)).getText();
        // Each character not heard gets a colour span. Hearing only the first character leaves one
        // span, starting at index 1.
        ForegroundColorSpan[] missed = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, missed.length);
        assertEquals(1, name.getSpanStart(missed[0]));
        assertEquals(0xFFFE6026, missed[0].getForegroundColor());
        assertEquals(R.raw.wrong, lastSound());

        readAloud(detail, "米饭");
        name = (Spanned) ((TextView) detail.findViewById(R.id.tv_name)).getText();
        // A full match leaves no spans, so the earlier miss span is gone as well.
        assertEquals(0, name.getSpans(0, name.length(), ForegroundColorSpan.class).length);
        assertEquals(R.raw.right, lastSound());

        detail.findViewById(R.id.ll_right_icon).performClick();
        sharedCallback("101");
        assertTrue(OnekeyShare.lastShown.getUrl().endsWith("share/discover?id=101"));
    }

    @Test
    public void closedDetailAndTopicScreensLeaveTheBus() throws Exception {
        String files = server.getBaseUrl().replace("api/", "files/");
        // Gson reads this JSON leniently, so unquoted names and single-quoted strings parse.
        DisCoverBean.DataBean.ArrayBean rice = new Gson().fromJson("{id:101,name:'米饭',imageUrl:'" + files + "red.png',"
                + "voiceUrl:'" + files + "tone1.wav'}", DisCoverBean.DataBean.ArrayBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoverDetailsActivity.class).putExtra("DETAILSBEAN", rice);
        // The bus listener count is taken first. Both screens are created and destroyed, and the
        // count must come back to it.
        int listeners = Phone.busListeners();
        Robolectric.buildActivity(DiscoverDetailsActivity.class, intent).setup().pause().stop().destroy();
        Robolectric.buildActivity(DiscoverTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(), DiscoverTypeActivity.class)
                .putExtra("topicId", "1").putExtra("topicName", "Food")).setup().pause().stop().destroy();
        assertEquals(listeners, Phone.busListeners());
    }
}
