package task;

import log.Logger;

/** Notes in the app log that a list's tabs were wired and their data is about to load. */
public class BackgroundTask {
    public void execute() {
        // The thread name shows which thread called execute.
        Logger.log("TASK", "tabs ready on " + Thread.currentThread().getName());
    }
}
