package manager;

import com.baidu.baselibrary.util.HandlerUtil;

/** The delayed work the screens post (HandlerUtil); released when the main screen goes. */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Clears all posted HandlerUtil work at once, whichever screen posted it. Call it only when no
     * screen still needs that work.
     */
    public void release() {
        HandlerUtil.removeAll();
    }
}
