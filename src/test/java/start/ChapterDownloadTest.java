package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static server.Await.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalriza.romanfic.R;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import app.common.CryptoConfig;
import helper.ChapterFileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import server.ApiServer;

/**
 * Reader → Download → OK saves each readable chapter as a file at its CryptoConfig path; with the
 * server stand-in stopped, the book reopened from the library still shows its downloaded chapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChapterDownloadTest {

    @Test
    public void downloadedChaptersAreSavedAsFilesAndReadWithTheStandInStopped() throws Exception {
        JsonObject book = JsonParser.parseReader(new FileReader("stubs/server/catalogue.json"))
                .getAsJsonObject().getAsJsonArray("books").get(0).getAsJsonObject();
        String id = book.get("id").getAsString(), updated = book.get("updated").getAsString();
        JsonArray chapters = book.getAsJsonArray("chapters");
        String firstText = chapters.get(0).getAsJsonObject().get("content").getAsString();
        Activity main = AppStart.launch();
        main.findViewById(R.id.main_tab_0).performClick();
        Activity reader = openFromShelf(main, book.get("title").getAsString(), firstText);

        reader.findViewById(R.id.read_btn_download).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the book's first two chapters are free, the others paid and locked
        File first = new File(CryptoConfig.getChapterPath(id, id + "001", updated));
        File second = new File(CryptoConfig.getChapterPath(id, id + "002", updated));
        await(() -> first.isFile() && second.isFile());
        assertEquals(firstText, ChapterFileUtils.readText(first));
        assertEquals(chapters.get(1).getAsJsonObject().get("content").getAsString(), ChapterFileUtils.readText(second));
        assertFalse(new File(CryptoConfig.getChapterPath(id, id + "003", updated)).exists());

        ApiServer.start().stop();
        reader.finish();
        // reopened with no server to answer, the reader shows the first chapter's text from its file
        openFromShelf(main, book.get("title").getAsString(), firstText);
    }

    /** Opens the book from the library's shelf and waits for the text to show. */
    private static Activity openFromShelf(Activity main, String title, String text) throws Exception {
        Activity reader = AppStart.openFromShelf(main, title).get();
        await(() -> AppStart.visibleTexts(reader.getWindow().getDecorView(), new ArrayList<>()).contains(text));
        return reader;
    }
}
