package dominance;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import dominance.ui.MainMenu;

import cyrator.core.Core;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4i;
import cyrator.surface.Content;

/**
 * Starts the game as a user does, through Main, once per test JVM and in a thread of its own, and
 * drives it with real mouse and key events. Needs an X display (Xvfb).
 */
public class GameWindow {

	static Thread loop;
	public static Robot robot;

	public static synchronized void start(String... args) throws Exception {
		if (loop != null)
			return;
		loop = new Thread(() -> {
			try {
				Main.main(args);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}, "game loop");
		loop.setDaemon(true);
		loop.start();
		robot = new Robot();
		robot.setAutoDelay(20);
		waitFor("the main menu", () -> content() instanceof MainMenu, 60000);
	}

	/**
	 * What the screen shows: the screen buffer holds it where OpenGL 3 draws through it.
	 */
	public static Content content() {
		if (Main.screenBuffer != null && Main.screenBuffer.bufferedContent != null)
			return Main.screenBuffer.bufferedContent;
		return Core.currentScreen == null ? null : Core.currentScreen.getContent();
	}

	/**
	 * Runs the task on the game loop between two frames, where it may touch the game freely, and
	 * returns its result.
	 */
	public static <T> T onLoop(Callable<T> task) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		Content shown = content();
		show(new Content() {
			@Override
			public void update() {
				Core.currentScreen.bindContent(shown);
				try {
					result.complete(task.call());
				}
				catch (Throwable e) {
					result.completeExceptionally(e);
				}
				// What is shown still gets this frame's update, so no click or key of it is lost.
				if (content() == shown)
					shown.update();
			}

			@Override
			public void render() {
				shown.render();
			}
		});
		return result.get(20, TimeUnit.SECONDS);
	}

	/**
	 * Binds content from outside the game loop, where Main's screen cannot ask OpenGL its version.
	 */
	static void show(Content content) {
		if (Main.screenBuffer.bufferedContent != null)
			Main.screenBuffer.bufferedContent = content;
		else
			Core.currentScreen.bindContent(content);
	}

	public static void waitFor(String what, BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("Timed out waiting for " + what + "; the screen shows " + content());
			Thread.sleep(50);
		}
	}

	static Component canvas() {
		for (Frame frame : Frame.getFrames())
			if (frame.isShowing() && frame.getTitle() != null && frame.getTitle().startsWith(Main.gameTitle))
				return ((javax.swing.JFrame) frame).getContentPane().getComponent(0);
		throw new IllegalStateException("No game window");
	}

	/**
	 * Moves the mouse to a point in screen units (0..aspect.x, 0..1, origin bottom left).
	 */
	public static void moveTo(float x, float y) {
		Component canvas = canvas();
		Point origin = canvas.getLocationOnScreen();
		Vec4i bounds = Core.currentScreen.getPixelBounds();
		Vec2f aspect = Core.currentScreen.getAspect();
		robot.mouseMove(origin.x + bounds.x + Math.round(x / aspect.x * bounds.z),
				origin.y + canvas.getHeight() - bounds.y - Math.round(y / aspect.y * bounds.w));
		robot.delay(150);
	}

	public static void click(float x, float y) {
		moveTo(x, y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(80);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(150);
	}

	/**
	 * Types a key, given as a java.awt.event.KeyEvent code.
	 */
	public static void type(int key) {
		robot.keyPress(key);
		robot.delay(80);
		robot.keyRelease(key);
		robot.delay(150);
	}

	public static void hold(int key, int millis) {
		robot.keyPress(key);
		robot.delay(millis);
		robot.keyRelease(key);
	}
}
