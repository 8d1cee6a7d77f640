/*
 * Starts ApiServer, initializes the DBFlow database and points the base URL at the server, as
 * startup does, then reads the first book and its first chapter from catalogue.json. The reader is
 * opened on that book by replaying the intent that startWithBook fires from a plain activity. The
 * test waits until the current page shows more than the title, then checks the chapter title and
 * that the text after the title is the start of the chapter's content, with all whitespace removed
 * on both sides.
 */
package com.jalriza.paintComment.extinction;

import static server.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.baselibrary.util.AppUtils;
import com.github.bean.database.AppDatabase;
import com.github.bean.database.table.BookInfo;
import com.github.bean.reader.LineInfo;
import com.github.bean.reader.PageData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalriza.romanfic.R;
import com.meta.ui.reader.PageView;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.FileReader;

import app.api.ApiUrls;
import host.AppUrls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import server.ApiServer;

/** The reader, opened on a book of the server stand-in's catalogue, shows that book's first chapter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderOpenBookTest {


    /**
     * Joins the current page's lines into one string; a null page gives an empty string, so await
     * can poll before the page exists.
     */
    private static String shownText(PageView pageView, BookInfo book) {
        PageData page = pageView.obtainPageController(book).getCurPage();
        StringBuilder text = new StringBuilder();
        if (page != null) {
            for (LineInfo line : page.lines) {
                text.append(line.lineStr);
            }
        }
        // Removing all whitespace makes the comparison independent of where lines break.
        return text.toString().replaceAll("\\s", "");
    }

    @Test
    public void aCatalogueBookOpensOnItsFirstChapter() throws Exception {
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        // as AppStartup does: the database, then the server's address as the base URL
        FlowManager.init(new FlowConfig.Builder(AppUtils.getContext())
                .addDatabaseConfig(new DatabaseConfig.Builder(AppDatabase.class).databaseName("reader_test").build()).build());
        AppUrls.baseUrl = ApiServer.start().baseUrl();
        // Rebuilds ApiUrls after the base URL changes, so requests go to the local server.
        ApiUrls.initUrls();
        // The path is relative to the working directory the tests run in.
        JsonObject first = JsonParser.parseReader(new FileReader("stubs/server/catalogue.json"))
                .getAsJsonObject().getAsJsonArray("books").get(0).getAsJsonObject();
        JsonObject chapter = first.getAsJsonArray("chapters").get(0).getAsJsonObject();
        BookInfo book = new BookInfo();
        book.book_id = first.get("id").getAsString();
        book.title = first.get("title").getAsString();

        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        MemorialInsufficientAbsence.startWithBook(shelf, book);
        // The reader is built from this captured intent, so it receives the book passed to
        // startWithBook.
        Intent open = shadowOf(shelf).getNextStartedActivity();
        MemorialInsufficientAbsence reader =
                Robolectric.buildActivity(MemorialInsufficientAbsence.class, open).setup().get();
        PageView pageView = reader.findViewById(R.id.read_pv_page);

        String title = chapter.get("title").getAsString();
        String content = chapter.get("content").getAsString().replaceAll("\\s", "");
        // the first page is the chapter's title over the start of its text
        await(() -> shownText(pageView, book).length() > title.replaceAll("\\s", "").length());
        assertEquals(title, pageView.obtainPageController(book).getCurPage().chapterTitle);
        String shown = shownText(pageView, book);
        assertTrue(shown, shown.startsWith(title.replaceAll("\\s", "")));
        // What follows the title must be a prefix of the content, since the first page holds only
        // the start of the chapter.
        assertTrue(shown, content.startsWith(shown.substring(title.replaceAll("\\s", "").length())));
    }
}
