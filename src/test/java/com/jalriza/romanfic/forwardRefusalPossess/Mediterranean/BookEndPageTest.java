/*
 * Runs BicycleMetric, the book-end page, against its own HttpServer, which serves three
 * recommended books and each book's first chapter. The handler records every path in asked. It
 * holds the first book's chapter until firstMayAnswer opens and answers the third book's chapter
 * with 204 and no body. The test moves focus to the second book while the first chapter is held,
 * then releases it, and the title must stay on Book B. It then focuses the third book, whose empty
 * chapter must neither crash anything nor change the title.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.Await.await;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.baselibrary.util.AppUtils;
import com.github.bean.database.table.BookInfo;
import com.jalriza.romanfic.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import app.api.ApiUrls;
import app.common.CryptoConfig;
import common.DomainStore;
import host.AppUrls;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The book-end page previews the first chapter of the recommended book in focus. */
@RunWith(RobolectricTestRunner.class)
public class BookEndPageTest {

    private HttpServer server;
    /**
     * Handler threads add to this set while the test thread reads it, hence a concurrent set.
     */
    private final Set<String> asked = ConcurrentHashMap.newKeySet();
    /**
     * With a count of one, a single countDown releases the held /ch/a answer.
     */
    private final CountDownLatch firstMayAnswer = new CountDownLatch(1);

    @After
    public void stopServer() {
        // Opening the latch first means no handler thread is still blocked when the server stops.
        firstMayAnswer.countDown();
        server.stop(0);
    }

    /**
     * Builds one book's JSON. The first chapter id is the id plus "001" ("a" gives "a001") and its
     * update time is "1". The chapter url is base plus "ch/" plus the id, which is the path the
     * handler holds or empties.
     */
    private static String book(String base, String id, String title) {
        return "{\"book_id\":\"" + id + "\",\"title\":\"" + title + "\",\"first_chapter_id\":\"" + id + "001\","
                + "\"first_chapter_title\":\"Chapter 1\",\"first_chapter_update_time\":\"1\",\"first_chapter_url\":\"" + base + "ch/" + id + "\"}";
    }

    /** Lets the main looper and the network run for about half a second. */
    private static void runAWhile() throws InterruptedException {
        // 50 rounds of a 10 ms sleep, each followed by an idle of the main looper. The sleep gives
        // the network threads time, and the idle delivers their results to the page.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aLateOrEmptyChapterAnswerLeavesTheFocusedBooksPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.install(app, new Handler(Looper.getMainLooper()));
        // Port 0 lets the system choose a free port, read back on the next line to build the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String books = "{\"code\":0,\"msg\":\"ok\",\"data\":[" + book(base, "a", "Book A") + "," + book(base, "b", "Book B") + ","
                + book(base, "c", "Book C") + "]}";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            try {
                // Only the /ch/a handler blocks; the cached thread pool set below keeps answering
                // other requests on other threads meanwhile.
                if (path.equals("/ch/a")) firstMayAnswer.await(); // the first book's chapter answers late
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // the third book's chapter answers empty, so nothing is saved for it
            byte[] out = (path.endsWith("book_tail_recomment_v3") ? books : "The opening of " + path).getBytes(StandardCharsets.UTF_8);
            // For /ch/c, 204 with length -1 sends no body; every other path gets 200 with its byte
            // length.
            exchange.sendResponseHeaders(path.equals("/ch/c") ? 204 : 200, path.equals("/ch/c") ? -1 : out.length);
            if (!path.equals("/ch/c")) exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        AppUrls.baseUrl = base;
        ApiUrls.initUrls();
        // Both the API urls and the stored domains point at this server.
        DomainStore.saveDomains(List.of(base));
        List<Throwable> crashes = new ArrayList<>();
        // Uncaught exceptions on the test thread are collected instead of ending the test, so the
        // check near the end can list them.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));

        BookInfo read = new BookInfo();
        read.book_id = "1001";
        read.title = "The Lighthouse Letters";
        BicycleMetric page = Robolectric.buildActivity(BicycleMetric.class, new Intent(app, BicycleMetric.class).putExtra("book_info", read)).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_recommend);
        TextView title = page.findViewById(R.id.tv_book_title);
        // Waits until the first chapter has been asked for, so the click below lands while that
        // answer is held.
        await(() -> asked.contains("/ch/a"));
        // The list must be measured and laid out before findViewHolderForAdapterPosition can
        // return row holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // the user moves on to the second book while the first book's chapter still loads
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> "Book B".equals(title.getText().toString()));
        // Only now may /ch/a answer. The wait ends once chapter a001 of book a with update time
        // "1" is cached, so the late answer has arrived.
        firstMayAnswer.countDown();
        await(() -> CryptoConfig.isChapterCached("a", "a001", "1"));
        // Gives any late preview update time to reach the main thread before the title is checked.
        runAWhile();
        assertEquals("Book B", title.getText().toString());

        // the third book's chapter comes back empty: the page stays, with the preview it had
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        await(() -> asked.contains("/ch/c"));
        runAWhile();
        // The crashes list is the failure message, so a failing run shows what was thrown.
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        assertEquals("Book B", title.getText().toString());
    }
}
