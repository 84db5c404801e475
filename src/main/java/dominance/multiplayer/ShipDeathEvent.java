/*
 * Network message naming a destroyed ship and its cause, both as integer ids.
 */
package dominance.multiplayer;

public class ShipDeathEvent {
    int shipID;
    int causeID;
    int additionalID;

    public ShipDeathEvent() {

    }

    public ShipDeathEvent(int shipID, int causeID) {
        this.shipID = shipID;
        this.causeID = causeID;
    }
}
