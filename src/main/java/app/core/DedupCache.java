/*
 * Static process-wide records used to suppress repeats: seen names, key-position pairs, last
 * accepted times per pair for a 10-second throttle, and a one-shot first-run flag. Each method
 * returns true when the caller may go ahead and records that it did.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DedupCache {

    public  static List<String> seen = new ArrayList<>();
    public static Map<String, Long> lastTimes = new HashMap<>();
    public static Set<String> pairs = new HashSet<>();
    public static Set<String> extraKeys = new HashSet<>();
    public static boolean firstRun = true;


    public static boolean addIfAbsent(String itemName) {
        if (seen.contains(itemName)) {
            return false;
        }
        seen.add(itemName);
        return true;
    }

    /**
     * Key and position are joined as "key-position", so "a" with 12 and "a-1" with 2 both become
     * "a-12" and share one entry. A call within 10,000 ms of the last accepted one returns false
     * without updating the time, so the window counts from the last accepted call.
     */
    public static boolean throttleByTime(String key, int position) {
        String compositeKey = key + "-" + position;
        Long lastTime = lastTimes.get(compositeKey);

        if (lastTimes.containsKey(compositeKey) && lastTime != null &&
                System.currentTimeMillis() - lastTime < 10000L) {
            return false;
        }
        lastTimes.put(compositeKey, System.currentTimeMillis());
        return true;
    }

    public static boolean addPairIfAbsent(String key, int position) {
        String compositeKey = key + "-" + position;
        if (pairs.contains(compositeKey)) {
            return false;
        }
        pairs.add(compositeKey);
        return true;
    }

    public static boolean takeFirstRun() {
        if (firstRun) {
            firstRun = false;
            return true;
        }
        return false;
    }
}
