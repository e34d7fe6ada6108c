/*
 * Tests the messages screen opened from the personal centre, and the system-message list behind
 * it, against the AppHost stub server. openMessages waits until the list holds the expected number
 * of rows and the header has been filled in. openDetail taps a row, starts the detail screen and
 * waits until its web view has loaded either HTML data or a URL. message reads server-side rows
 * directly, to check effects such as the read flag.
 */
package com.alleza.wtexpress.activity;

import static com.alleza.wtexpress.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.alleza.wtexpress.AppHost;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.global.MyApplication;
import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

/** My messages and system messages, from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class TheMessageActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        ((MyApplication) RuntimeEnvironment.getApplication()).setPassport("seed-passport-1");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** My messages newest first under the latest system message; a detail by id, a web page by url. */
    @Test
    public void showsMyMessagesAndTheirDetails() throws Exception {
        // Two rows are the seeded personal messages; the header shows the latest system message.
        Activity messages = openMessages(2);
        List<String> texts = AppHost.visibleTexts(messages.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("年终奖励活动", "接单须知", "入驻审核通过")));
        // Newest first: 接单须知 is listed above 入驻审核通过.
        assertTrue(texts.indexOf("接单须知") < texts.indexOf("入驻审核通过"));

        // Position 1 is 入驻审核通过; its detail is fetched by id and shown through loadDataWithBaseURL.
        ShadowWebView.LoadDataWithBaseURL detail = openDetail(messages, R.id.recyclerView, 1).getLastLoadDataWithBaseURL();
        assertTrue(detail.data.contains("您的入驻申请已通过审核，现在可以接单了。"));
        // Opening the detail sets isRead to 1 on the server row at index 0 of messages, which the
        // list shows at position 1.
        assertEquals("1", message("messages", 0).get("isRead").getAsString());
        // The row at position 0 carries a url, so its detail loads the bundled page instead of
        // HTML.
        assertEquals("file:///android_asset/about/index.html", openDetail(messages, R.id.recyclerView, 0).getLastLoadedUrl());
    }

    /** A message the office sends heads the system messages; its detail comes from the system-message path. */
    @Test
    public void showsSystemMessagesAndTheirDetails() throws Exception {
        JsonObject sent = new JsonObject();
        sent.addProperty("title", "新功能上线");
        sent.addProperty("desc", "扫码取件");
        sent.addProperty("content", "<p>可以扫码取件了。</p>");
        // The stub endpoint adds a system message before the screens open, so the header shows it
        // as the latest.
        host.server.call("/stub/message.send", sent);
        Activity messages = openMessages(2);
        assertTrue(AppHost.visibleTexts(messages.getWindow().getDecorView()).contains("新功能上线"));

        messages.findViewById(R.id.ll_system_message).performClick();
        Activity system = AppHost.start(shadowOf(messages).getNextStartedActivity());
        RecyclerView list = system.findViewById(R.id.recyclerView);
        // Three rows are the seeded system messages plus the one just sent.
        waitFor(() -> rows(list).size() == 3);
        assertEquals(3, rows(list).size());
        // The sent message is listed first, and its HTML content is loaded from the system-message
        // detail.
        assertTrue(openDetail(system, R.id.recyclerView, 0).getLastLoadDataWithBaseURL().data.contains("可以扫码取件了。"));
    }

    /** Personal centre → messages, once the list holds the given count of rows. */
    private Activity openMessages(int rows) throws Exception {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        center.findViewById(R.id.iv_per_center_msg).performClick();
        Activity messages = AppHost.start(shadowOf(center).getNextStartedActivity());
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        TextView header = messages.findViewById(R.id.tv_title);
        // The header starts out as 系统消息 and changes once the latest message arrives; waiting for
        // both conditions makes sure the whole screen has loaded.
        waitFor(() -> rows(list).size() == rows && !"系统消息".equals(header.getText().toString()));
        assertEquals(rows, rows(list).size());
        return messages;
    }

    /** Taps a row and opens the detail screen it starts; answers its web view once something is loaded. */
    private static ShadowWebView openDetail(Activity activity, int listId, int position) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // A row off screen has no view holder, so the list is scrolled and the test waits for the
        // row to be bound before tapping it.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Activity detail = AppHost.start(shadowOf(activity).getNextStartedActivity());
        ShadowWebView webView = shadowOf((WebView) detail.findViewById(R.id.web_view));
        // Either kind of load satisfies the wait; the caller chooses which result to read.
        waitFor(() -> webView.getLastLoadDataWithBaseURL() != null || webView.getLastLoadedUrl() != null);
        return webView;
    }

    /**
     * Reads a row straight from the server's data, so the test sees changes made by requests.
     */
    private JsonObject message(String table, int index) {
        return host.server.data().getAsJsonArray(table).get(index).getAsJsonObject();
    }

    /**
     * The adapter's data list counts every row, including rows not laid out on screen.
     */
    private static List<?> rows(RecyclerView list) {
        return ((ZBaseRecyclerAdapter<?>) list.getAdapter()).getList();
    }
}
