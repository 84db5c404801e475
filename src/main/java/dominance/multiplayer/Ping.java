/*
 * A round-trip probe that the server echoes unchanged over UDP. timeIndex holds its creation time
 * in milliseconds.
 */
package dominance.multiplayer;

public class Ping {
	long timeIndex = System.currentTimeMillis();
}
