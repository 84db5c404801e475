/*
 * A packet announcing a player by ID, name and team ID. The empty constructor lets Kryo
 * instantiate it, and affected marks the copy sent to the joining player.
 */
package dominance.multiplayer;

import dominance.Team;

public class PlayerJoinEvent {
	String playerName;
	int id;
	int teamID;
	boolean affected;
	
	public PlayerJoinEvent() {}
	
	public PlayerJoinEvent(Player player, IDSystem<Player> playerIDs, IDSystem<Team> teamIDs) {
		this.id = playerIDs.getID(player);
		this.playerName = player.name;
		this.teamID = teamIDs.getID(player.team);
	}
}
