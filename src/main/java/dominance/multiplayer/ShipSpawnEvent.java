/*
 * Carries what a receiver needs to set up a ship: position, rotation, id, team id, an AI flag and
 * a full device layout. newEvent fills every one of these from a live ship, and updateShip later
 * applies the team and layout to an existing ship.
 */
package dominance.multiplayer;

import dominance.AIShip;
import dominance.Ship;
import dominance.Team;

public class ShipSpawnEvent {
    public float x, y;
    public float rot;
    int id;
    int team;
    int spawn;
    boolean aiShip;
    int controller;
    ShipStructureUpdate structure;

    public static ShipSpawnEvent newEvent(Ship ship, IDSystem<Ship> shipIDs, IDSystem<Team> teamIDs) {
        ShipSpawnEvent event = new ShipSpawnEvent();
        event.x = (float) ship.pos.x;
        event.y = (float) ship.pos.y;
        event.rot = ship.rot;
        event.id = shipIDs.getID(ship);
        event.team = teamIDs.getID(ship.team);
        event.aiShip = ship instanceof AIShip;
        // The nested structure snapshot is keyed by the same ship id as the event itself.
        event.structure = new ShipStructureUpdate(ship, shipIDs);
        return event;
    }

    public void updateShip(Ship ship, IDSystem<Team> teamIDs) {
        // A missing ship is ignored; position and rotation are not written back here, only team
        // and devices.
        if (ship == null) return;
        ship.team = teamIDs.getByID(team);
        structure.updateShip(ship);
    }
}
