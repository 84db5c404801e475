/*
 * Per-tick motion snapshot of one ship: position, momentum, rotation and engine flags, keyed by
 * ship id. The server's flow controller sends these over UDP, deciding per player by distance to
 * that player's ship, so distant ships get only some of them.
 */
package dominance.multiplayer;

import dominance.Ship;

public class ShipStatusUpdate {
    int shipID;
    float posX, posY;
    float momX, momY;
    float rot;

    boolean leftEngines, rightEngines, centralEngine;

    boolean shooting;

    public static ShipStatusUpdate newUpdate(Ship ship, int id) {
        ShipStatusUpdate update = new ShipStatusUpdate();
        // Positions are narrowed to float to keep the message small.
        update.posX = (float) ship.pos.x;
        update.posY = (float) ship.pos.y;
        update.momX = ship.physics.momentum.x;
        update.momY = ship.physics.momentum.y;
        update.rot = ship.rot;
        update.shipID = id;
        update.leftEngines = ship.leftEnginesActive;
        update.rightEngines = ship.rightEnginesActive;
        update.centralEngine = ship.centralEngineActive;
        return update;
    }
}
