/*
 * Binds each engine key to its LWJGL 2 key code and forwards state queries to Keyboard, passing
 * the constant itself rather than the code.
 */
package cyrator.input;

/**
 * The keys the engine's users read, by their LWJGL 2 key codes.
 */
public enum Key {
	A(org.lwjgl.input.Keyboard.KEY_A),
	D(org.lwjgl.input.Keyboard.KEY_D),
	R(org.lwjgl.input.Keyboard.KEY_R),
	S(org.lwjgl.input.Keyboard.KEY_S),
	V(org.lwjgl.input.Keyboard.KEY_V),
	W(org.lwjgl.input.Keyboard.KEY_W),
	UP(org.lwjgl.input.Keyboard.KEY_UP),
	DOWN(org.lwjgl.input.Keyboard.KEY_DOWN),
	LEFT(org.lwjgl.input.Keyboard.KEY_LEFT),
	RIGHT(org.lwjgl.input.Keyboard.KEY_RIGHT),
	SPACE(org.lwjgl.input.Keyboard.KEY_SPACE),
	/**
	 * Three constants go by names other than their LWJGL ones: ENTER is KEY_RETURN, BACKSPACE is
	 * KEY_BACK and ESC is KEY_ESCAPE.
	 */
	ENTER(org.lwjgl.input.Keyboard.KEY_RETURN),
	TAB(org.lwjgl.input.Keyboard.KEY_TAB),
	BACKSPACE(org.lwjgl.input.Keyboard.KEY_BACK),
	DELETE(org.lwjgl.input.Keyboard.KEY_DELETE),
	ESC(org.lwjgl.input.Keyboard.KEY_ESCAPE),
	PAUSE(org.lwjgl.input.Keyboard.KEY_PAUSE),
	/**
	 * The two control keys are separate constants, so checking for either one takes two queries.
	 */
	LCTRL(org.lwjgl.input.Keyboard.KEY_LCONTROL),
	RCTRL(org.lwjgl.input.Keyboard.KEY_RCONTROL),
	F11(org.lwjgl.input.Keyboard.KEY_F11);

	private final int id;

	Key(int id) {
		this.id = id;
	}

	public int id() {
		return id;
	}

	/**
	 * Each query only delegates, so what "typed" or "repeated" means depends on Keyboard.
	 */
	public boolean isDown() {
		return Keyboard.isKeyDown(this);
	}

	public boolean wasTyped() {
		return Keyboard.wasKeyTyped(this);
	}

	public boolean wasReleased() {
		return Keyboard.wasKeyReleased(this);
	}

	public boolean wasRepeated() {
		return Keyboard.wasKeyRepeated(this);
	}
}
