package cyrator.input;

import java.util.ArrayList;

import cyrator.core.Core;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.math.vector.Vec4i;
import cyrator.surface.Screen;

/**
 * Class for helping handling mouse input. Methods are similar to
 * {@link Keyboard}-based methods. Buttons can be checked via enumerator
 * {@link MouseButton}.
 * 
 *
 */
public class Mouse {
	private static ArrayList<Integer> pressedButtons = new ArrayList<Integer>();
	private static ArrayList<Integer> releasedButtons = new ArrayList<Integer>();
	private static int scrollWheelDelta;

	public static void update() {
		// If creation fails here, the check below tries once more and returns early.
		try {
			if (!org.lwjgl.input.Mouse.isCreated())
				org.lwjgl.input.Mouse.create();
		} catch (Exception e) {
		}
		pressedButtons.clear();
		releasedButtons.clear();
		// On the early return, scrollWheelDelta keeps its value from the previous update.
		if (!org.lwjgl.input.Mouse.isCreated()) {
			try {
				org.lwjgl.input.Mouse.create();
			} catch (Exception e) {
			}
			return;
		}
		// getDWheel reports movement since its previous call, so reading it once per update gives
		// a per-frame delta.
		scrollWheelDelta = org.lwjgl.input.Mouse.getDWheel();
		while (org.lwjgl.input.Mouse.next()) {
			// Move and wheel events report button -1 with state false, so they land in
			// releasedButtons as -1.
			if (org.lwjgl.input.Mouse.getEventButtonState()) {
				pressedButtons.add(org.lwjgl.input.Mouse.getEventButton());
			} else {
				releasedButtons.add(org.lwjgl.input.Mouse.getEventButton());
			}
		}
	}

	/**
	 * Returns whether the mouse button with the given index is currently held
	 * down,
	 * 
	 * @param button
	 *            The button to check.
	 * @return A boolean flag.
	 */
	public static boolean isButtonDown(MouseButton button) {
		return org.lwjgl.input.Mouse.isButtonDown(button.id());
	}

	/**
	 * Returns whether the mouse button with the given index was clicked during
	 * the current frame,
	 * 
	 * @param button
	 *            The button to check.
	 * @return A boolean flag.
	 */
	public static boolean wasButtonClicked(MouseButton button) {
		if (pressedButtons == null)
			return false;
		for (int i = 0; i < pressedButtons.size(); i++) {
			if (pressedButtons.get(i) == button.id())
				return true;
		}
		return false;
	}

	/**
	 * Returns whether the given mouse button was released during the current
	 * frame,
	 * 
	 * @param button
	 *            The button to check.
	 * @return A boolean flag.
	 */
	public static boolean wasButtonReleased(MouseButton button) {
		if (releasedButtons == null)
			return false;
		for (int i = 0; i < releasedButtons.size(); i++) {
			if (releasedButtons.get(i) == button.id())
				return true;
		}
		return false;
	}

	/**
	 * Returns how far the scroll wheel has moved in the current frame.
	 * 
	 * @return The wheel delta.
	 */
	public static int wheelDelta() {
		return scrollWheelDelta;
	}

	/**
	 * 
	 * @return X and Y pixel position of the mouse in the window.
	 */
	public static Vec2i posInWindow() {
		return new Vec2i(org.lwjgl.input.Mouse.getX(), org.lwjgl.input.Mouse.getY());
	}

	/**
	 * Calculates the current mouse position on the given screen.
	 * 
	 * @param screen
	 *            The screen to check.
	 * @return The actual float position.
	 */
	public static Vec2f posInScreen(Screen screen) {
		Vec2f aspect = screen.getAspect();
		Vec4i pixelBounds = screen.getPixelBounds();
		Vec2i mousePos = posInWindow();
		// Converts window pixels into screen units by subtracting the screen's pixel origin,
		// dividing by its pixel size and scaling by its aspect. Bounds (100,50,800,600), aspect
		// (1.333,1) and mouse (500,350) give (0.667,0.5). Outside the bounds, values leave the
		// range 0..aspect.
		return new Vec2f((float) (mousePos.x - pixelBounds.x) / pixelBounds.z * aspect.x,
				(float) (mousePos.y - pixelBounds.y) / pixelBounds.w * aspect.y);
	}

	public static Vec2f posInScreen() {
		// Requires Core.currentScreen to be set.
		return posInScreen(Core.currentScreen);
	}

	public static boolean insideScreenArea(Vec4f area) {
		Vec2f pos = posInScreen();
		// area is x, y, width, height; all edges are inclusive.
		return (pos.x >= area.x && pos.y >= area.y && pos.x <= area.x + area.z && pos.y <= area.y + area.w);
	}

	public static boolean insideWindow() {
		return org.lwjgl.input.Mouse.isInsideWindow();
	}

}
