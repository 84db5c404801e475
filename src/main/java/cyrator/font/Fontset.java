/*
 * Keeps fonts in one static map shared by the whole program and looks them up by name.
 */
package cyrator.font;

import java.util.HashMap;

/**
 * The fonts registered by name.
 */
public class Fontset {

	private static final HashMap<String, Font> fonts = new HashMap<String, Font>();

	/**
	 * Adding under a name already used replaces the earlier font.
	 */
	public static void addFont(Font font, String name) {
		fonts.put(name, font);
	}

	/**
	 * Null for a name never added.
	 */
	public static Font get(String name) {
		return fonts.get(name);
	}
}
