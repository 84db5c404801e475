/*
 * The server's record of a player: the sanitized name, the current team and the ID of the ship the
 * player controls.
 */
package dominance.multiplayer;

import dominance.Team;

public class Player {
	public String name;
	public Team team;
	int playerShipID;
	
	public Player(String name, Team team) {
		this.name = name;
		this.team = team;
	}
}
