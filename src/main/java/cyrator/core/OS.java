package cyrator.core;

/**
 * The operating systems whose natives the core knows.
 */
public enum OS {
	WINDOWS, UNIX, MACOSX, UNKNOWN;

	public static OS current() {
		String name = System.getProperty("os.name").toLowerCase();
		if (name.contains("win"))
			return WINDOWS;
		if (name.contains("mac"))
			return MACOSX;
		if (name.contains("nux") || name.contains("nix"))
			return UNIX;
		return UNKNOWN;
	}
}
