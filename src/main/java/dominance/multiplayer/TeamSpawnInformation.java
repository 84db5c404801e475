/*
 * Records a spawn's id, its current and original team ids and its center coordinates as plain
 * values, so references to the spawn and its teams travel as ids.
 */
package dominance.multiplayer;

import dominance.Spawn;
import dominance.Team;

public class TeamSpawnInformation {
    int id;
    int currentTeamID;
    int originalTeamID;
    float posX, posY;

    public TeamSpawnInformation() {
    }

    public TeamSpawnInformation(Spawn spawn, IDSystem<Spawn> spawnIDs, IDSystem<Team> teamIDs) {
        this.id = spawnIDs.getID(spawn);
        this.currentTeamID = teamIDs.getID(spawn.currentTeam);
        this.originalTeamID = teamIDs.getID(spawn.originalTeam);
        this.posX = spawn.center.x;
        this.posY = spawn.center.y;
    }
}
