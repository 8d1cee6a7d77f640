package helper;

import java.util.HashMap;
import java.util.Map;

import log.Logger;

/** Counts, for this run, how often each bookstore module was seen long enough to count as exposed. */
public class ModuleExposureRecorder {
    private static final ModuleExposureRecorder INSTANCE = new ModuleExposureRecorder();
    private final Map<String, Integer> counts = new HashMap<>();

    public static ModuleExposureRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized keeps the counts consistent when modules are recorded from several threads.
     */
    public synchronized void record(String moduleName) {
        // A null name is counted under the key "null".
        int count = counts.merge(String.valueOf(moduleName), 1, Integer::sum);
        Logger.log("ModuleExposure", moduleName + " x" + count);
    }
}
