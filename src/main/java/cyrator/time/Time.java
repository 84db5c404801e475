package cyrator.time;

/**
 * The engine's clock.
 */
public class Time {

	/**
	 * Milliseconds of a monotonic clock; only differences between readings mean anything.
	 */
	public static long millis() {
		return System.nanoTime() / 1000000L;
	}
}
