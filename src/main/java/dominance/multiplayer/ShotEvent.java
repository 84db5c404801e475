/*
 * Captures a shot's position, direction, rotation, lifetime, damage and the ids of its origin ship
 * and team for sending, and rebuilds a Shot from those values. Ship and team references travel as
 * ids looked up through the IDSystems on each end.
 */
package dominance.multiplayer;

import dominance.Ship;
import dominance.Shot;
import dominance.Team;

import cyrator.math.vector.Vec2f;

public class ShotEvent {
    /**
     * The server's flow controller also reads these to compare the shot with each player's ship
     * distance.
     */
    float posX, posY;
    float dirX, dirY;
    float rot; // For transmission
    int lifetimeTicks;
    int originShipID;
    int teamID;
    long timeIndex;
    double damage;

    public ShotEvent() {}

    public ShotEvent(Shot s, IDSystem<Ship> shipIDs, IDSystem<Team> teamIDs, long timeIndex) {
        this.posX = s.pos.x;
        this.posY = s.pos.y;
        this.dirX = s.dir.x;
        this.dirY = s.dir.y;
        this.rot = s.rot;
        this.lifetimeTicks = s.lifetimeTicks;
        this.originShipID = shipIDs.getID(s.origin);
        this.teamID = teamIDs.getID(s.team);
        this.timeIndex = timeIndex;
        this.damage = s.damage;
    }

    public Shot generateShot(IDSystem<Ship> shipIDs, IDSystem<Team> teamIDs) {
        // Built with a zero vector and 0, then direction and damage are copied in after
        // construction.
        Shot s = new Shot(new Vec2f(posX, posY), rot, new Vec2f(0, 0), 0, teamIDs.getByID(teamID), shipIDs.getByID(originShipID));
        s.dir = new Vec2f(dirX, dirY);
        s.damage = damage;
        return s;
    }
}
