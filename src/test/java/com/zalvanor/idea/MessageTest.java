/*
 * Drives the message list, the two message detail screens and notification taps for a freshly
 * registered user. freshUser sets how many messages the server holds for that user, or leaves the
 * server's own set, and then logs in. list() opens the list from the personal panel and waits
 * until rows or the empty view appear. rows() forces a fixed measure and layout every time so view
 * holders exist for the positions asserted. The unread badge is read by reflection from
 * PersonalDialog's private count field, and a row's read state from the drawable its dot was
 * created from.
 */
package com.zalvanor.idea;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvanor.idea.dialog.MessageDialog;
import com.zalvanor.idea.dialog.PersonalDialog;
import com.zalvanor.idea.net.tool.PageMessageBean;
import com.zalvanor.idea.ui.activity.MessageDetailActivity;
import com.zalvanor.idea.ui.activity.MessageDetailWebViewActivity;
import com.zalvanor.idea.ui.activity.MyMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static com.zalvanor.idea.Phone.opened;
import static com.zalvanor.idea.Phone.panel;
import static com.zalvanor.idea.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Address returned by registerNew. Server lookups such as getMessageId and setMessageCount are
     * keyed by it.
     */
    private String mail;

    /** A fresh user (registered through the stand-in) with n messages, -1 = one per notice, logged in. */
    private void freshUser(int messages) throws Exception {
        mail = Phone.registerNew();
        // With -1 the server's own messages stay: the tests that pass -1 see three. With 0 the
        // list is empty.
        if (messages >= 0) {
            Phone.server().setMessageCount(mail, messages);
        }
        Phone.login(mail, "123456");
    }

    @Before
    public void setUp() {
        Phone.server();
        Phone.guidesSeen();
    }

    @After
    public void tearDown() {
        Phone.closeBoards();
    }

    private static int badge(PersonalDialog panel) throws Exception {
        // Tied to the field name "count": renaming it in PersonalDialog makes this throw
        // NoSuchFieldException.
        Field count = PersonalDialog.class.getDeclaredField("count");
        count.setAccessible(true);
        return (int) count.get(panel);
    }

    private MyMessageActivity list() throws Exception {
        Intent next = opened(panel().findViewById(R.id.ll_message));
        // The list is built from the exact Intent the panel's message entry produced.
        MyMessageActivity list = Robolectric.buildActivity(MyMessageActivity.class, next).setup().get();
        // Loading is asynchronous. Waiting for either rows or the visible empty view lets both
        // full and empty accounts return from here.
        Phone.waitFor(() -> rows(list).getAdapter().getItemCount() > 0
                || list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        return list;
    }

    private static RecyclerView rows(Activity list) {
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        // Forcing a measure and layout at a fixed 1080 by 5000 makes the RecyclerView create
        // holders for every row that fits, up to position 11 in the paging test.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 5000);
        return rows;
    }

    private static View row(Activity list, int i) {
        // Throws NullPointerException when position i has no holder, for example a row beyond the
        // laid-out height.
        return rows(list).findViewHolderForAdapterPosition(i).itemView;
    }

    private static boolean unread(Activity list, int i) {
        ImageView dot = row(list, i).findViewById(R.id.iv_dot);
        // A row counts as unread only if its dot was created from R.mipmap.red_dot. Any other
        // drawable counts as read.
        return shadowOf(dot.getDrawable()).getCreatedFromResId() == R.mipmap.red_dot;
    }

    private static ShadowApplication started() {
        // The application shadow also records starts that come from outside an activity under
        // test, such as those the push broadcast causes.
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void thePanelOpensTheMessagesAndAPlainOneOpensInTheApp() throws Exception {
        freshUser(-1);
        MyMessageActivity list = list();
        assertEquals(3, rows(list).getAdapter().getItemCount());
        assertEquals("Spring event", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2024-05-20", ((TextView) row(list, 0).findViewById(R.id.tv_time)).getText().toString());

        // Row 1 has no link, so it opens the in-app detail. That screen loads its own title,
        // content and time, which is why the test waits on the title.
        Intent open = opened(row(list, 1));
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        Phone.waitFor(() -> text(detail, R.id.tv_titles).equals("New course"));
        assertEquals("Travel Chinese is online now.", text(detail, R.id.tv_content));
        assertEquals("2024-05-10", text(detail, R.id.tv_create_time));
    }

    @Test
    public void aTappedMessageTurnsReadAndMarkAllReadClearsTheBadge() throws Exception {
        freshUser(-1);
        assertEquals(3, badge(panel()));
        MyMessageActivity list = list();
        // All three rows start unread, matching the badge of three.
        assertTrue(unread(list, 0) && unread(list, 1) && unread(list, 2));

        // Tapping a row marks it read, which takes a round trip, hence the wait. Only that row
        // changes, so the badge drops from 3 to 2.
        row(list, 2).performClick();
        Phone.waitFor(() -> !unread(list, 2));
        assertTrue(unread(list, 0) && unread(list, 1));
        assertEquals(2, badge(panel()));

        // The right icon asks for confirmation through MessageDialog. Its tv_red confirms, after
        // which the dialog closes and the two remaining rows turn read.
        list.findViewById(R.id.ll_right_icon).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof MessageDialog);
        ask.findViewById(R.id.tv_red).performClick();
        Phone.waitFor(() -> !ask.isShowing() && !unread(list, 0) && !unread(list, 1));
        assertEquals(0, badge(panel()));
    }

    @Test
    public void aMessageWithALinkOpensAsAWebPage() throws Exception {
        freshUser(-1);
        MyMessageActivity list = list();
        // Row 0 has a link, so it opens the web-view screen with its title as an extra. The page
        // loaded is the base URL with "api/" replaced by "share/event".
        Intent open = opened(row(list, 0));
        assertEquals(MessageDetailWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Spring event", open.getStringExtra("noticeTitle"));
        Activity web = Robolectric.buildActivity(MessageDetailWebViewActivity.class, open).setup().get();
        WebView page = web.findViewById(R.id.webView_message);
        assertEquals(Phone.server().getBaseUrl().replace("api/", "share/event"), shadowOf(page).getLastLoadedUrl());
        assertEquals("Spring event", text(web, R.id.tv_title));
        // Opening the web page also turns the row read in the list left behind.
        Phone.waitFor(() -> !unread(list, 0));
    }

    @Test
    public void aRecycledRowShowsANoticeWithoutTitleOrTextEmpty() throws Exception {
        freshUser(-1);
        MyMessageActivity list = list();
        // Reaches the adapter's private "lists" through the private "messageAdapter" field and
        // blanks message 1's title and content in place. Both field names must match the code.
        Field shown = MyMessageActivity.class.getDeclaredField("messageAdapter");
        shown.setAccessible(true);
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) shown.get(list);
        Field lists = adapter.getClass().getDeclaredField("lists");
        lists.setAccessible(true);
        PageMessageBean.DataEntity.ArrayEntity.NoticeEntity blank =
                ((List<PageMessageBean.DataEntity.ArrayEntity>) lists.get(adapter)).get(1).getNotice();
        blank.setTitle("");
        blank.setContent("");
        // One holder, made for position 0's view type, is bound first to row 0 and then to row 1,
        // as happens when rows are recycled. Row 1's empty texts must replace "Spring event", not
        // leave it showing.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows(list), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertEquals("Spring event", text(holder.itemView, R.id.tv_title));
        adapter.bindViewHolder(holder, 1);
        assertEquals("", text(holder.itemView, R.id.tv_title));
        assertEquals("", text(holder.itemView, R.id.tv_notice));
    }

    @Test
    public void theListPagesUntilTheLastPage() throws Exception {
        freshUser(12);
        MyMessageActivity list = list();
        // Page 1: ten messages and the footer, whose showing asks for page 2, the last: no footer then.
        assertEquals(11, rows(list).getAdapter().getItemCount());
        // Twelve messages are ten plus two, so the count settles at 12 once page 2 arrives and the
        // footer is gone. The last row, 11, is "Welcome".
        Phone.waitFor(() -> rows(list).getAdapter().getItemCount() == 12);
        assertEquals("Welcome", ((TextView) row(list, 11).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void noMessagesShowTheEmptyView() throws Exception {
        // Zero messages: the empty view replaces the RecyclerView, and the badge reads zero.
        freshUser(0);
        MyMessageActivity list = list();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.recycle_view).getVisibility());
        assertEquals(0, badge(panel()));
    }

    @Test
    public void aPushOpensTheMessageInTheAppOrAsAWebPage() throws Exception {
        freshUser(-1);
        // The push carries the id of the user's message, as the list has it.
        String id = Phone.server().getMessageId(mail, "2");
        // An empty activityLink routes to the in-app detail. The launch must carry
        // FLAG_ACTIVITY_NEW_TASK, as a start from a broadcast's context needs.
        Intent open = push("{\"data\":{\"id\":" + id + ",\"title\":\"New course\",\"activityLink\":\"\"}}");
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        Phone.waitFor(() -> text(detail, R.id.tv_titles).equals("New course"));

        String link = Phone.server().getBaseUrl().replace("api/", "share/event");
        // A non-empty link routes to the web-view screen, with the link and the title passed as
        // extras.
        open = push("{\"data\":{\"id\":" + Phone.server().getMessageId(mail, "3") + ",\"title\":\"Spring event\",\"activityLink\":\"" + link + "\"}}");
        assertEquals(MessageDetailWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(link, open.getStringExtra("noticeUrl"));
        assertEquals("Spring event", open.getStringExtra("noticeTitle"));
        // A push does not mark its message read.
        assertEquals(3, badge(panel()));
    }

    /** The broadcast the push service sends when the user taps a notification. */
    private static Intent push(String extra) throws Exception {
        while (started().getNextStartedActivity() != null) ;
        // Addressed to the app's own package, with the JSON carried under the JPush extra key.
        Intent tap = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(tap);
        // peekNextStartedActivity waits without consuming; the following get removes and returns
        // the same Intent.
        Phone.waitFor(() -> started().peekNextStartedActivity() != null);
        return started().getNextStartedActivity();
    }
}
