/*
 * Holds chapter listeners per book id; CatalogLoader reads them when a catalog answer arrives. The
 * three listener methods are synchronized, so adds, removes and reads from different threads do
 * not overlap.
 */
package chapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ChapterListener;

/** The screens listening for one book's chapter answers (catalog, count), by book id. */
public class ChapterManager {
    private static final ChapterManager INSTANCE = new ChapterManager();
    private final Map<String, List<ChapterListener>> listeners = new HashMap<>();

    public static ChapterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(String bookId, ChapterListener listener) {
        List<ChapterListener> list = listeners.get(bookId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(bookId, list);
        }
        // A listener added twice for the same book is kept once, so it is told once per answer.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(String bookId, ChapterListener listener) {
        List<ChapterListener> list = listeners.get(bookId);
        if (list != null) {
            // An emptied list stays in the map under its book id.
            list.remove(listener);
        }
    }

    /** A copy, so a listener may remove itself while being told. */
    public synchronized List<ChapterListener> getListeners(String bookId) {
        List<ChapterListener> list = listeners.get(bookId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
