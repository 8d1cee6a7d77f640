package cache;

import com.baidu.baselibrary.base.BasePresenter;

/** The app's cached server answers. */
public final class Cache {
    private Cache() {
    }

    /** Forgets them all, so the next requests fetch fresh answers (in the new language, say). */
    public static void clear() {
        // Also empties the GET answers kept by every presenter.
        BasePresenter.clearCache();
    }
}
