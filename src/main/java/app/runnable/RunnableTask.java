package app.runnable;

/**
 * A task that TimeoutManager runs on its timeout thread.
 */
public interface RunnableTask extends Runnable {
}
