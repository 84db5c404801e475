/*
 * Current setting values as shared static fields, edited through Option and read by the menu.
 */
package dominance.ui;

public class Options {

	public static float brightness = 1;
	public static float screenShake = 1;
	public static boolean fullscreen = false;
	public static float spawnRate = 1;
	public static boolean antiAlias = true;
	public static boolean vSynch = false;
}
