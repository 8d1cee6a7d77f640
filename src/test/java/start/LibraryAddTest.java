/*
 * Launches the app, opens the book detail screen from the title tapped on the main screen, waits
 * for its add-to-shelf button to show, and clicks it. The result is checked against the server,
 * not the UI. shelf() fetches the account's subscribed-books list over HTTP with the app's current
 * token, so the test passes only once the server lists book 1002.
 */
package start;

import static org.junit.Assert.assertFalse;
import static server.Await.await;

import android.app.Activity;
import android.view.View;

import com.baidu.baselibrary.util.UserUtil;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.ProvePractical;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import host.AppUrls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Discover, a book, Library: the book is on the account's shelf on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class LibraryAddTest {

    @Test
    public void theDetailsLibraryButtonAddsTheBookToTheAccountsShelf() throws Exception {
        Activity main = AppStart.launch();
        Activity detail = Robolectric.buildActivity(ProvePractical.class, AppStart.tapTitle(main, "Summer at Willow Lane")).setup().get();
        View add = detail.findViewById(R.id.btn_add_shelf);
        await(add::isShown);
        // Before the click, the id in quotes must appear nowhere in the reply, so the account must
        // start with no field equal to "1002". After the click, the await looks for it as a
        // book_id field.
        assertFalse(shelf().contains("\"1002\""));
        add.performClick();
        await(() -> shelf().contains("\"book_id\":\"1002\""));
    }

    /** The account's shelf as the server answers it. */
    private static String shelf() {
        // The base URL and token are read on every call, so each poll makes a new request with
        // whatever token the launched app holds at that moment.
        try (InputStream in = new URL(AppUrls.baseUrl + "app/api/subscribe/books?token=" + UserUtil.getToken()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // shelf() declares no checked exception, so a failed request reaches the caller as an
            // unchecked one.
            throw new UncheckedIOException(e);
        }
    }
}
