package app.tasks;

import java.util.concurrent.Executor;

import app.work.Task;

/**
 * Defers tasks to an executor (for example a Handler's post): each runs later through DeferredCall.
 */
public final class TaskScheduler {
    private final Executor executor;

    public TaskScheduler(Executor executor) {
        this.executor = executor;
    }

    public void schedule(Task task) {
        // Nothing runs now; the task runs whenever the executor gets to the DeferredCall.
        executor.execute(new DeferredCall(this, task));
    }

    /** Runs a deferred task; DeferredCall calls it with the scheduler that deferred the task. */
    static void execute(TaskScheduler scheduler, Task task) {
        // The scheduler argument is not used; the task simply runs on the caller's thread.
        task.run();
    }
}
