package cyrator.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes engine messages to standard output with the time of day.
 */
public class Logger {

	public static void log(String message) {
		System.out.println("[cyraTor " + new SimpleDateFormat("HH:mm:ss").format(new Date()) + "] " + message);
	}
}
