package cyrator.input;

import java.util.ArrayList;

public class Keyboard {
	private static ArrayList<Integer> pressedKeys = new ArrayList<Integer>();
	private static ArrayList<Integer> releasedKeys = new ArrayList<Integer>();
	private static ArrayList<Integer> repeatedKeys = new ArrayList<Integer>();

	public static void update() {
		// Repeat events must be enabled before the queue is read, or repeatedKeys never fills.
		if (!org.lwjgl.input.Keyboard.areRepeatEventsEnabled())
			org.lwjgl.input.Keyboard.enableRepeatEvents(true);
		// Creation failures are ignored; the check below then skips polling for this frame.
		try {
			if (!org.lwjgl.input.Keyboard.isCreated())
				org.lwjgl.input.Keyboard.create();
		} catch (Exception e) {
		}
		// The lists hold only events drained by the latest call. update must run once per frame
		// before any was* query.
		pressedKeys.clear();
		releasedKeys.clear();
		repeatedKeys.clear();
		if (!org.lwjgl.input.Keyboard.isCreated())
			return;
		// Each event goes into exactly one list. Repeats are tested first so that a held key is
		// not also counted as a new press.
		while (org.lwjgl.input.Keyboard.next()) {
			if (org.lwjgl.input.Keyboard.isRepeatEvent()) {
				repeatedKeys.add(org.lwjgl.input.Keyboard.getEventKey());
			} else {
				if (org.lwjgl.input.Keyboard.getEventKeyState()) {
					pressedKeys.add(org.lwjgl.input.Keyboard.getEventKey());
				} else {
					releasedKeys.add(org.lwjgl.input.Keyboard.getEventKey());
				}
			}
		}
	}

	/**
	 * Returns, whether a certain key is currently pressed.
	 * 
	 * @param key
	 *            The key to check.
	 * @return Whether that is true.
	 */
	public static boolean isKeyDown(Key key) {
		// Reads live key state, independent of update.
		return org.lwjgl.input.Keyboard.isKeyDown(key.id());
	}

	/**
	 * Returns, whether a certain key was typed in this frame.
	 * 
	 * @param key
	 *            The key to check.
	 * @return Whether that is true.
	 */

	public static boolean wasKeyTyped(Key key) {
		for (int i = 0; i < pressedKeys.size(); i++) {
			// Comparing an Integer with an int unboxes, so this compares values, not references.
			if (pressedKeys.get(i) == (key.id()))
				return true;
		}
		return false;
	}

	/**
	 * Returns, whether a certain key was released in this frame.
	 * 
	 * @param key
	 *            The key to check.
	 * @return Whether that is true.
	 */
	public static boolean wasKeyReleased(Key key) {
		for (int i = 0; i < releasedKeys.size(); i++) {
			if (releasedKeys.get(i) == (key.id()))
				return true;
		}
		return false;
	}

	/**
	 * Returns, whether a certain key was repeated in this frame.
	 * 
	 * @param key
	 *            The key to check.
	 * @return Whether that is true.
	 */
	public static boolean wasKeyRepeated(Key key) {
		for (int i = 0; i < repeatedKeys.size(); i++) {
			if (repeatedKeys.get(i) == (key.id()))
				return true;
		}
		return false;
	}

	/**
	 * Returns the character of the current keyboard event.
	 */
	public static char pressedChar() {
		// Refers to the last event returned by next(), which is the final one drained in update.
		return org.lwjgl.input.Keyboard.getEventCharacter();
	}

	/**
	 * Returns, whether any key was typed in this frame.
	 */
	public static boolean wasKeyTyped() {
		if (pressedKeys.size() > 0)
			return true;
		return false;
	}

	/**
	 * Returns, whether any key was released in this frame.
	 */
	public static boolean wasKeyReleased() {
		if (releasedKeys.size() > 0)
			return true;
		return false;
	}

	/**
	 * Returns, whether any key was repeated in this frame.
	 */
	public static boolean wasKeyRepeated() {
		if (repeatedKeys.size() > 0)
			return true;
		return false;
	}
}
