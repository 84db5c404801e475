package dominance.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dominance.GameWindow;

import cyrator.math.vector.Vec4f;

/**
 * Quitting ends the JVM, so a child JVM runs the game, started fullscreen. Its shutdown hook halts with 0 whatever the
 * exit status, so the child reports its own failures through Runtime.halt.
 */
class QuitTest {

	public static void main(String[] args) {
		try {
			GameWindow.start(args);
			// The third argument "full" swaps the window for an undecorated one with the same title.
			GameWindow.waitFor("the fullscreen window", () -> {
				for (Frame frame : Frame.getFrames())
					if (frame.isShowing() && frame.isUndecorated() && "Dominance Alpha 1.2".equals(frame.getTitle()))
						return true;
				return false;
			}, 20000);
			MainMenu menu = (MainMenu) GameWindow.content();
			System.out.println("menu");
			Vec4f quit = menu.quitButton.screenBounds();
			GameWindow.click(quit.x + quit.z / 2, quit.y + quit.w / 2);
			GameWindow.waitFor("the quit click", () -> menu.quitButton.hasBeenClicked && !menu.fadeIn, 10000);
			System.out.println("quit");
			Thread.sleep(30000);
			System.out.println("still running");
			Runtime.getRuntime().halt(3);
		}
		catch (Throwable e) {
			e.printStackTrace(System.out);
			Runtime.getRuntime().halt(2);
		}
	}

	@Test
	void fullscreenStartAndQuitButtonEndsTheProcessWithStatusZero(@TempDir Path dir) throws Exception {
		Path log = dir.resolve("child.log");
		Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "-Djava.io.tmpdir=" + dir, QuitTest.class.getName(), "-", "-", "full")
						.redirectErrorStream(true).redirectOutput(log.toFile()).start();
		boolean ended = child.waitFor(60, TimeUnit.SECONDS);
		if (!ended)
			child.destroyForcibly().waitFor();
		String output = Files.readString(log);
		assertTrue(ended, "still running after 60 s:\n" + output);
		assertEquals(0, child.exitValue(), output);
		assertTrue(output.contains("menu\n"), "the menu never came up:\n" + output);
		assertTrue(output.contains("quit\n"), "quit was not clicked:\n" + output);
		assertFalse(output.contains("still running"), output);
	}
}
