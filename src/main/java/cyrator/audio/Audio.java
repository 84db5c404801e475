package cyrator.audio;

import org.lwjgl.openal.AL;

import cyrator.util.Logger;

/**
 * Holds the OpenAL context. A machine without a sound device runs on with audio disabled.
 */
public class Audio {

	public static void create() {
		try {
			AL.create();
		}
		catch (Exception | UnsatisfiedLinkError e) {
			Logger.log("Audio disabled: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Called once a frame. No sound streams yet, so there is nothing to feed.
	 */
	public static void update() {
	}

	public static void destroy() {
		if (AL.isCreated())
			AL.destroy();
	}
}
