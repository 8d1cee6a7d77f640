package helper;

import log.Logger;

/** Local statistics: how the current user registered (Google, FaceBook, Email, Visitor). */
public class StatsHelper {
    /**
     * Kept in memory for the process only; each change also goes to the app log under the "Stats"
     * tag.
     */
    private static final StatsHelper INSTANCE = new StatsHelper();
    private String registerType = "";

    public static StatsHelper getInstance() {
        return INSTANCE;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
        Logger.log("Stats", "register type " + registerType);
    }
}
