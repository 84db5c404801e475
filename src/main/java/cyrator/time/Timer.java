package cyrator.time;

/**
 * A clock that can be restarted and paused.
 */
public abstract class Timer {

	public abstract void reset();

	public abstract void pause();

	public abstract void unpause();

	public abstract boolean isPaused();
}
