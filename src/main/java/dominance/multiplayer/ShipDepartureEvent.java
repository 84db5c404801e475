/*
 * Network message pairing a ship id with a spawn id; the empty constructor leaves both zero.
 */
package dominance.multiplayer;

public class ShipDepartureEvent {
    public int shipID;
    public int spawnID;

    public ShipDepartureEvent() { }

    public ShipDepartureEvent(int shipID, int spawnID) {
        this.shipID = shipID;
        this.spawnID = spawnID;
    }
}
