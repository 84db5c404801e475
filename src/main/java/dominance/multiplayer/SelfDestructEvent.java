/*
 * A packet naming, by ID, the ship whose self-destruct is requested or being broadcast.
 */
package dominance.multiplayer;

public class SelfDestructEvent {
	int shipID;
	
	public SelfDestructEvent(int shipID) {
		this.shipID = shipID;
	}
	
	public SelfDestructEvent() {}
}
