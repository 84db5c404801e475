/*
 * A packet addressed by player ID that carries a team change, an admin grant, or a departure when
 * active is false.
 */
package dominance.multiplayer;

public class PlayerUpdate {
	int id;
	int teamID;
	boolean admin = false;
	boolean active = true;
	
	public PlayerUpdate() {}
	
	public PlayerUpdate(int teamID, int id) {
		this.teamID = teamID;
		this.id = id;
	}
}
