package cyrator.time;

/**
 * Splits the time that passes into fixed steps, for updates that must not depend on the frame
 * rate.
 */
public class DeltaFrameTimer extends DeltaTimer {

	/** Seconds passed that did not yet make a whole step. */
	double remainder;

	/**
	 * Returns how many whole steps of the given length passed since the last call. What is left
	 * over carries into the next call, and no time passes while the timer is paused.
	 */
	public int getNewFrames(double seconds) {
		remainder += newestDelta();
		int frames = (int) Math.floor(remainder / seconds);
		if (frames < 0)
			frames = 0;
		remainder -= frames * seconds;
		return frames;
	}

	@Override
	public void reset() {
		super.reset();
		lastFrame = getMillis();
		remainder = 0;
	}
}
