package task;

import com.baidu.baselibrary.util.UserUtil;

import log.Logger;

/** Records the session state after each login step in the app log. */
public class SessionTask {
    public void execute() {
        // The id is read at call time, so it shows the state right after the step.
        Logger.log("SESSION", "uid=" + UserUtil.getUserId());
    }
}
