package pager;

import com.github.bean.reader.PageData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages each chapter was laid out into, kept while the reader's page view lives so that
 * turning back to a chapter does not lay it out again. A change of size, font or spacing clears it.
 */
public class PageCache {
    /**
     * Keys are "bookId/cid". The map is static, so the pages outlive a controller until clear is
     * called.
     */
    private static final Map<String, List<PageData>> PAGES = new HashMap<>();

    static synchronized List<PageData> get(String key) {
        return PAGES.get(key);
    }

    static synchronized void put(String key, List<PageData> pages) {
        PAGES.put(key, pages);
    }

    public static synchronized void clear() {
        PAGES.clear();
    }
}
