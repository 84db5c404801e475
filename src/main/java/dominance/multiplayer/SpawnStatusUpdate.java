/*
 * Snapshots a spawn's owning team, rotation and each frame marker's team and blink state, then
 * writes them back onto the spawn found by id. teams and states are parallel arrays with one entry
 * per frame marker.
 */
package dominance.multiplayer;

import dominance.Spawn;
import dominance.Team;

public class SpawnStatusUpdate {
    int id;
    int currentTeamID;
    /**
     * teams[i] and states[i] both belong to frameMarkers[i].
     */
    int[] teams;
    int[] states;
    float rot;

    public SpawnStatusUpdate() {

    }

    public SpawnStatusUpdate(Spawn spawn, IDSystem<Spawn> spawnIDs, IDSystem<Team> teamIDs) {
        this.id = spawnIDs.getID(spawn);
        this.currentTeamID = teamIDs.getID(spawn.currentTeam);
        this.rot = spawn.rot;
        this.teams = new int[spawn.frameMarkers.length];
        this.states = new int[spawn.frameMarkers.length];

        for (int i = 0; i < spawn.frameMarkers.length; i++) {
            teams[i] = teamIDs.getID(spawn.frameMarkers[i].team);
            states[i] = spawn.frameMarkers[i].blinkState;
        }
    }

    /**
     * The loop runs over the local spawn's marker count, so each array needs at least that many
     * entries, e.g. four markers need four; the id must also resolve to a spawn.
     */
    public void updateSpawn(IDSystem<Spawn> spawnIDs, IDSystem<Team> teamIDs) {
        Spawn spawn = spawnIDs.getByID(id);
        spawn.currentTeam = teamIDs.getByID(currentTeamID);
        spawn.rot = rot;
        for (int i = 0; i < spawn.frameMarkers.length; i++) {
            spawn.frameMarkers[i].team = teamIDs.getByID(teams[i]);
            spawn.frameMarkers[i].blinkState = states[i];
        }
    }
}
