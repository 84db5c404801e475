/*
 * Reports the seconds elapsed since the previous call, or since construction for the first call.
 */
package cyrator.time;

public class DeltaTimer extends Stopwatch {

    long lastFrame = getMillis();

    public DeltaTimer() {
        super();
    }

    public double newestDelta() {
        final long newMillis = getMillis();
        final long delta = newMillis - lastFrame;
        lastFrame = newMillis;
        // Converts the millisecond gap to seconds; for example, 16 ms gives 0.016.
        return delta / 1000.0;
    }

}
