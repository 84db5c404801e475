/*
 * Checks the timers against real sleeps. ProgressTimer is tested for progress over a duration in
 * seconds, for pausing, setting and completing, and for following a Stopwatch source.
 * DeltaFrameTimer is tested for counting whole frames of a given length. Where timing matters,
 * Time.millis is read around each step, so a late wakeup widens the accepted range instead of
 * failing the test.
 */
package cyrator.time;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Sleeps are short; bounds allow for a slow, loaded machine. */
class TimerTest {

	static void sleep(long millis) throws InterruptedException {
		Thread.sleep(millis);
	}

	@Test
	void progressGrowsWithTimeAndClampsAtOne() throws Exception {
		long before = Time.millis();
		ProgressTimer timer = new ProgressTimer(1);
		sleep(60);
		double progress = timer.getProgress();
		long elapsed = Time.millis() - before;
		// The lower bound allows 2 ms below the 60 ms slept. The upper bound is the measured
		// elapsed time plus 0.002, because the timer started after before was read.
		assertTrue(progress >= 0.058 && progress <= elapsed / 1000.0 + 0.002, progress + " after " + elapsed + " ms");
		assertFalse(timer.completed());
		ProgressTimer shortTimer = new ProgressTimer(0.02);
		sleep(50);
		// A 0.02 s timer checked after 50 ms is clamped to exactly 1.0, not 2.5.
		assertEquals(1.0, shortTimer.getProgress());
		assertTrue(shortTimer.completed());
	}

	@Test
	void pauseFreezesProgressAndUnpauseGoesOnFromThere() throws Exception {
		ProgressTimer timer = new ProgressTimer(1);
		sleep(30);
		timer.pause();
		assertTrue(timer.isPaused());
		double frozen = timer.getProgress();
		sleep(120);
		// A tolerance of 0.0021 is about 2 ms of a 1 s timer, so the 120 ms paused must add
		// nothing.
		assertEquals(frozen, timer.getProgress(), 0.0021);
		timer.unpause();
		assertFalse(timer.isPaused());
		double resumed = timer.getProgress();
		// Unpausing must not jump ahead by the 120 ms that passed while paused; the 0.1 upper
		// bound leaves room for delay.
		assertTrue(resumed >= frozen - 0.0021 && resumed < frozen + 0.1, frozen + " -> " + resumed);
		sleep(50);
		// 0.048 is 48 ms of the 50 ms slept.
		assertTrue(timer.getProgress() >= resumed + 0.048, "runs again: " + timer.getProgress());
	}

	@Test
	void setProgressAndCompleteMoveTheTimer() throws Exception {
		ProgressTimer timer = new ProgressTimer(4);
		timer.setProgress(0.5);
		// 0.02 is 80 ms of a 4 s timer.
		assertEquals(0.5, timer.getProgress(), 0.02);
		timer.pause();
		sleep(40);
		timer.setProgress(0.25);
		sleep(40);
		// The 80 ms slept here would add 0.02 at 4 s, far over the 0.001 tolerance, so setting
		// progress must keep the pause.
		assertEquals(0.25, timer.getProgress(), 0.001, "stays paused at the set progress");
		timer.complete();
		assertEquals(1.0, timer.getProgress());
		assertTrue(timer.completed());
	}

	@Test
	void progressTimerFollowsItsStopwatchSource() throws Exception {
		Stopwatch source = new Stopwatch();
		source.pause();
		// Progress follows the source's time, so it stays at zero while only the source is paused.
		ProgressTimer timer = new ProgressTimer(1, source);
		sleep(80);
		assertEquals(0, timer.getProgress(), 0.0021, "the source is paused");
		assertFalse(timer.isPaused());
		source.unpause();
		sleep(50);
		assertTrue(timer.getProgress() >= 0.048, "runs with the source: " + timer.getProgress());
	}

	@Test
	void newFramesCountWholeStepsAndCarryTheRemainder() throws Exception {
		// 10 ms calls never see a whole 50 ms step alone: only the carried remainder makes frames
		long start = Time.millis();
		DeltaFrameTimer timer = new DeltaFrameTimer();
		long created = Time.millis();
		int frames = 0, calls = 0;
		long beforeLast, afterLast;
		do {
			sleep(10);
			beforeLast = Time.millis();
			// Asks for frames of 0.05 s, which is 50 ms.
			frames += timer.getNewFrames(0.05);
			afterLast = Time.millis();
			calls++;
		} while (afterLast - start < 300);
		// least counts whole 50 ms steps from the timer's creation to the start of the last call
		// and allows one step less. most counts from before creation to the end of the last call.
		long least = (beforeLast - created) / 50, most = (afterLast - start) / 50;
		assertTrue(frames >= least - 1 && frames <= most, frames + " frames in " + calls + " calls, expected "
				+ least + ".." + most);
		assertTrue(frames >= 4, "frames " + frames);
	}

	@Test
	void newFramesStopWhilePausedAndRestartOnReset() throws Exception {
		DeltaFrameTimer timer = new DeltaFrameTimer();
		timer.pause();
		sleep(80);
		// The 80 ms spent paused yields no 10 ms frames.
		assertEquals(0, timer.getNewFrames(0.01));
		timer.unpause();
		sleep(60);
		// 60 ms at 10 ms per frame gives about six frames; at least five leaves one frame of
		// slack.
		assertTrue(timer.getNewFrames(0.01) >= 5);
		// 80 ms carried as remainder and 80 ms more since that call: reset drops both and restarts
		sleep(80);
		assertEquals(0, timer.getNewFrames(1));
		sleep(80);
		timer.reset();
		assertEquals(0, timer.getNewFrames(0.05));
		sleep(60);
		// The 60 ms after reset is more than one 50 ms step.
		assertTrue(timer.getNewFrames(0.05) >= 1, "counts again after reset");
	}
}
