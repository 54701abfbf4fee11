/*
 * Wraps a scheduler and a task so that running it later passes both to TaskScheduler.execute.
 */
package app.tasks;

import app.work.Task;

final class DeferredCall implements Runnable {

    final TaskScheduler owner;
    final Task          target;

    DeferredCall(TaskScheduler sourceScheduler, Task task) {
        owner = sourceScheduler;
        target = task;
    }

    @Override
    public final void run() {
        TaskScheduler.execute(owner, target);
    }
}
