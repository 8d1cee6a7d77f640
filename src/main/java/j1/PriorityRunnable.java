package j1;

import com.jalriza.excludeUpright.pronoun.TaskPriority;

/** A background task that carries the priority it was queued with. */
public abstract class PriorityRunnable implements Runnable {
    /**
     * Fixed when constructed; subclasses supply run().
     */
    protected final TaskPriority priority;

    protected PriorityRunnable(TaskPriority priority) {
        this.priority = priority;
    }
}
