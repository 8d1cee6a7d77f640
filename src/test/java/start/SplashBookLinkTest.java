/*
 * Takes the package's launcher intent, adds a bookId extra of 1002, and starts the app through it.
 * The activity the start settles on must be MemorialInsufficientAbsence, and its intent must carry
 * a BookInfo under keyBookInfo whose book_id is 1002.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.github.bean.database.table.BookInfo;
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A book's read link taken before the app runs (Router starts the splash with the book's id): the splash ends in that book's reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashBookLinkTest {

    @Test
    public void theSplashStartedWithABookIdOpensThatBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("bookId", "1002");

        // The link's extra must survive the splash's own routing all the way to the reader, since
        // only the final activity is inspected.
        Activity shown = AppStart.launch(link);

        // The shown class name is the failure message, so a run that stops on another screen names
        // that screen.
        assertTrue(shown.getClass().getName(), shown instanceof MemorialInsufficientAbsence);
        BookInfo book = shown.getIntent().getParcelableExtra(MemorialInsufficientAbsence.keyBookInfo);
        assertEquals("1002", book.book_id);
    }
}
