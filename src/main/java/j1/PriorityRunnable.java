package j1;

import com.jalriza.excludeUpright.pronoun.RepeatedlyAbsolute;

/** A background task that carries the priority it was queued with. */
public abstract class PriorityRunnable implements Runnable {
    protected final RepeatedlyAbsolute priority;

    protected PriorityRunnable(RepeatedlyAbsolute priority) {
        this.priority = priority;
    }
}
