/*
 * Checks paging in SystemMessageActivity against a FormServer stub that answers every request with
 * the same ten messages and totalPages 2. The test scrolls the list to its end twice and counts
 * the requests the server records. It then pulls the page number out of each URL-encoded request
 * body and expects pages 1 and 2 only, with 20 rows in the adapter. Finally it taps the first row
 * and expects no screen to start.
 */
package com.alleza.wtexpress.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.alleza.wtexpress.FormServer;
import com.alleza.wtexpress.R;
import com.drasalin.adapter.ZBaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    /** Two pages of ten messages: scrolling to the end loads page 2, and no page after the last one; a row with no params opens nothing. */
    @Test
    public void pagingStopsAtTheLastPage() throws Exception {
        // Every request gets the same ten rows whatever page it asks for; totalPages 2 is the only
        // limit on paging.
        FormServer server = new FormServer(form -> {
            StringBuilder messages = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                // The first item gets no leading comma, which keeps the array valid JSON.
                messages.append(i == 0 ? "" : ",").append("{\"title\":\"消息").append(i)
                        .append("\",\"gmtCreate\":\"2026-12-18 10:00:00\",\"desc\":\"内容\"}");
            }
            return "{\"code\":0,\"data\":{\"totalPages\":2,\"message\":[" + messages + "]}}";
        });
        try {
            SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // The first page is requested when the screen is created, before any scrolling.
            waitForAnswers(server, 1);
            list.scrollBy(0, 100000);
            waitForAnswers(server, 2);
            list.scrollBy(0, 100000);
            // A third request never comes, so this wait runs out after about two seconds and the
            // assertion below confirms only two were made.
            waitForAnswers(server, 3);

            List<String> pages = new ArrayList<>();
            for (Map<String, String> form : server.requests) {
                // content is URL-encoded JSON; for example …"page":"2"… decodes and reduces to
                // "2".
                pages.add(URLDecoder.decode(form.get("content"), "UTF-8").replaceAll(".*\"page\":\"(\\d+)\".*", "$1"));
            }
            assertEquals(List.of("1", "2"), pages);
            // 20 rows are two pages of ten.
            assertEquals(20, ((ZBaseRecyclerAdapter) list.getAdapter()).getList().size());

            list.scrollToPosition(0);
            ShadowLooper.idleMainLooper();
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The answered rows carry only title, gmtCreate and desc, so the tap starts nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    /** Waits for the count of requests (or 2 s), then runs the main looper while the answers come back. */
    private static void waitForAnswers(FormServer server, int count) throws Exception {
        // Polls up to 100 times 20 ms, about two seconds, for the request count.
        for (int i = 0; i < 100 && server.requests.size() < count; i++) {
            Thread.sleep(20);
        }
        // Then runs the main looper 20 times with sleeps between, so answers arriving on
        // background threads get posted and handled.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
