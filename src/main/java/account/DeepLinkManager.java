package account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.common.util.PreferencesUtil;

import config.PayConfig;
import log.Logger;

/**
 * The book link the app was opened with (a deep link, or a web link copied before install),
 * kept as the pending link until the visitor is logged in and the main screen can open it.
 */
public class DeepLinkManager {
    private static final DeepLinkManager INSTANCE = new DeepLinkManager();
    private static final String BOOK_DETAIL = "com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.ProvePractical";
    private static final String LAST_READ_BOOK = "last_read_com_book_id";
    /**
     * Never null: setPendingLink stores null as "", and refresh clears it to "" before opening, so
     * each pending link opens once.
     */
    private String pendingLink = "";

    public static DeepLinkManager getInstance() {
        return INSTANCE;
    }

    public String getPendingLink() {
        return pendingLink;
    }

    public void setPendingLink(String pendingLink) {
        this.pendingLink = pendingLink == null ? "" : pendingLink;
    }

    /** A link is kept only if it names a book. */
    public boolean isBookLink(String uri) {
        // Opaque links such as "mailto:x" have no query or path, so getBookId gives null and they
        // are not book links.
        return !TextUtils.isEmpty(uri) && !TextUtils.isEmpty(getBookId(Uri.parse(uri)));
    }

    public boolean isWebDeepLink(String uri) {
        String scheme = Uri.parse(uri).getScheme();
        // Only http and https links that name a book count; the scheme is compared exactly as
        // written.
        return ("http".equals(scheme) || "https".equals(scheme)) && isBookLink(uri);
    }

    /** The book of a link: its bookId/book_id parameter, else the last path segment of a read link. */
    public String getBookId(Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        // bookId wins over book_id; a read link's last path segment is the last resort, e.g.
        // "/read/123" gives "123".
        String bookId = uri.getQueryParameter("bookId");
        if (TextUtils.isEmpty(bookId)) {
            bookId = uri.getQueryParameter("book_id");
        }
        if (TextUtils.isEmpty(bookId) && uri.getPath() != null && uri.getPath().contains("read")) {
            bookId = uri.getLastPathSegment();
        }
        return bookId;
    }

    /** The pending link, or null when there is none. */
    public String findPendingLink() {
        return TextUtils.isEmpty(pendingLink) ? null : pendingLink;
    }

    /** After a visitor login: open the pending link now if there is one, else look again later. */
    public boolean shouldOpenNow() {
        return findPendingLink() != null;
    }

    /** Opens the pending link once, from the screen now showing. */
    public void refresh(Activity activity) {
        if (activity == null || findPendingLink() == null) {
            return;
        }
        Uri uri = Uri.parse(pendingLink);
        // Cleared before opening, so a second refresh, even one from the opened screen, does not
        // open the link again.
        pendingLink = "";
        openBook(activity, uri, getBookId(uri), 1);
    }

    /** Opens the linked book's page; type tells where the link came from (1 web, 4 app link). */
    public void openBook(Activity activity, Uri uri, String bookId, int type) {
        Logger.log("DeepLinkManager", "openBook " + bookId + " from " + uri + ", type " + type);
        // Without a book id nothing opens, but the call is still logged.
        if (!TextUtils.isEmpty(bookId)) {
            activity.startActivity(new Intent().setClassName(activity, BOOK_DETAIL).putExtra("book_id", bookId));
        }
    }

    /** The book (com_book_id) the user last read in the reader, kept for the next start. */
    public void setComBookId(String comBookId) {
        // Empty ids are not saved, so the last saved id stays.
        if (!TextUtils.isEmpty(comBookId)) {
            PreferencesUtil.putString(LAST_READ_BOOK, comBookId);
        }
    }

    /** A book opened from the shelf showed its first content: it is the book being read. */
    public void reportReading(String comBookId) {
        Logger.log("DeepLinkManager, reading " + comBookId);
        setComBookId(comBookId);
    }

    /** In restricted mode, logs are uploaded only when screenshots are switched on. */
    public boolean isRestricted() {
        return PayConfig.restrictedMode != 0;
    }
}
