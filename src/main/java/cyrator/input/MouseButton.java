/*
 * Binds mouse buttons to their LWJGL indices and forwards each state query to Mouse; only the left
 * button, index 0, exists.
 */
package cyrator.input;

/**
 * Mouse buttons by their LWJGL 2 button index.
 */
public enum MouseButton {
	LEFT(0);

	private final int id;

	MouseButton(int id) {
		this.id = id;
	}

	public int id() {
		return id;
	}

	public boolean isDown() {
		return Mouse.isButtonDown(this);
	}

	public boolean wasClicked() {
		return Mouse.wasButtonClicked(this);
	}

	public boolean wasReleased() {
		return Mouse.wasButtonReleased(this);
	}
}
