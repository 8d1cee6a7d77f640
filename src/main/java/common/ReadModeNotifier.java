/*
 * Keeps one process-wide list of Runnables; notifyChanged runs each on the caller's thread in the
 * order they were added.
 */
package common;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the registered listeners that the reader's page mode setting changed. */
public class ReadModeNotifier {
    private static final ReadModeNotifier INSTANCE = new ReadModeNotifier();
    private final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();

    public static ReadModeNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(Runnable listener) {
        // Adding the same Runnable twice still runs it once per notify.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    public void notifyChanged() {
        // Iterates a snapshot, so listeners added or removed during a run do not affect this pass.
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
