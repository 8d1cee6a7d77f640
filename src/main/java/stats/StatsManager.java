package stats;

import log.Logger;

/** Counts app events by name and page; nothing is sent anywhere, each goes to the app log. */
public class StatsManager {
    private static final StatsManager INSTANCE = new StatsManager();

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Joined as they are, so a null event or page is logged as "null".
     */
    public void report(String event, String page) {
        Logger.log("Stats", event + " on " + page);
    }
}
