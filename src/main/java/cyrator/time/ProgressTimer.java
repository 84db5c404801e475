/*
 * Tracks progress toward a fixed duration as a fraction capped at 1, reading time from an optional
 * Stopwatch or else from Time.millis(). Pausing records when the pause started, and unpausing adds
 * the paused span to takeOff. setProgress moves init so that elapsed time matches a requested
 * fraction.
 */
package cyrator.time;

import cyrator.util.MathUtil;

public class ProgressTimer extends Timer {

    long init;
    long pause;
    long takeOff;
    boolean paused;
    double secondsToRun;
    Stopwatch source;

    public ProgressTimer(double seconds) {
        init = Time.millis();
        secondsToRun = seconds;
    }

    public ProgressTimer(double seconds, Stopwatch source) {
        this.source = source;
        init = source.getMillis();
        secondsToRun = seconds;
    }

    @Override
    public void reset() {
        init = millis();
        pause = millis();
        takeOff = 0;
    }

    public ProgressTimer paused() {
        pause();
        return this;
    }

    @Override
    public void pause() {
        if (!paused) {
            pause = millis();
            paused = true;
        }
    }

    @Override
    public void unpause() {
        if (paused) {
            takeOff += millis() - pause;
            paused = false;
        }
    }

    private long getMillis() {
        // While paused, the pause still in progress is also subtracted, so progress holds still.
        return millis() - init - takeOff - (paused ? millis() - pause : 0);
    }

    public double getProgress() {
        return MathUtil.min(getMillis() / 1000.0 / secondsToRun, 1.0);
    }

    public boolean completed() {
        if (getProgress() >= 1) return true;
        return false;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    private long millis() {
        return source != null
            ? source.getMillis() : Time.millis();
    }

    public void complete() {
        setProgress(1);
    }

    public void setProgress(double progress) {
        // Backdates init by the requested share of the duration; for example, 0.5 of 4 seconds
        // sets init 2000 ms earlier. takeOff is cleared because init now carries the offset.
        init = millis() - ((long) (progress * secondsToRun * 1000f));
        pause = millis();
        takeOff = 0;
    }

}
