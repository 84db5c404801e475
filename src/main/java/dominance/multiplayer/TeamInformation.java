/*
 * Sends a team's id with its shield, shot and drive-track colors, so a receiver can attach these
 * colors to the same team id.
 */
package dominance.multiplayer;

import dominance.Team;

import cyrator.util.Color;

public class TeamInformation {
    int id;
    Color shieldColor;
    Color shotColor;
    Color driveTrackColor;

    public TeamInformation() { }

    public TeamInformation(Team team, IDSystem<Team> teamIDs) {
        this.id = teamIDs.getID(team);
        this.shieldColor = team.shieldColor;
        this.shotColor = team.shotColor;
        this.driveTrackColor = team.driveTrackColor;
    }
}
