package dominance.multiplayer;

/**
 * The client only checks the type of this event. The time field is never read.
 */
public class GameLaunchEvent {
   
   /** The time at which this event was created, in milliseconds. */
   long time = System.currentTimeMillis();

}
