/*
 * Measures elapsed milliseconds since construction or reset, leaving out paused spans. Each
 * finished pause is added to takeOff, and getMillis also subtracts a pause that is still running.
 */
package cyrator.time;

public class Stopwatch extends Timer {

    long init;
    long pause;
    long takeOff = 0;
    boolean paused;

    public Stopwatch() {
        init = Time.millis();
    }

    @Override
    public void reset() {
        // The paused flag is kept. If the stopwatch is paused, the pause restarts now, so the
        // reading stays at zero until unpause.
        init = Time.millis();
        pause = Time.millis();
        takeOff = 0;
    }

    @Override
    public void pause() {
        if (!paused) {
            pause = Time.millis();
            paused = true;
        }
    }

    @Override
    public void unpause() {
        if (paused) {
            takeOff += Time.millis() - pause;
            paused = false;
        }
    }

    public long getMillis() {
        return Time.millis() - init
            - takeOff - (paused ? Time.millis() - pause : 0);
    }

    public double getSeconds() {
        return getMillis() / 1000.0;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

}
