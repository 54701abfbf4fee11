package app.work;

/**
 * A piece of work that TaskScheduler runs later.
 */
public interface Task {

    /**
     * Runs later, on whatever thread the scheduler's executor uses.
     */
    void run();
}
