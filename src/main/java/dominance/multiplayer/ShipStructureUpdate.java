/*
 * Encodes a ship's device layout into int arrays for sending and rebuilds devices from them,
 * either as a new ShipType or into an existing ship. Encoding and decoding share the static
 * deviceTypes table, so both ends must agree on its order.
 */
package dominance.multiplayer;

import dominance.Device;
import dominance.DeviceType;
import dominance.Ship;
import dominance.ShipType;

import java.util.ArrayList;

import cyrator.math.vector.Vec2i;

/**
 * Device layout as parallel arrays: deviceTypeIDs[i] is an index into deviceTypes, and
 * coords[2i], coords[2i+1] are that device's grid x and y. A core at (0,0) plus a cannon at (1,0)
 * gives deviceTypeIDs {0,3} and coords {0,0,1,0}.
 */
public class ShipStructureUpdate {
    int shipID;
    int[] deviceTypeIDs;
    int[] coords;

    /**
     * Starts with zero devices; deviceCount also treats null arrays as empty, so such an update
     * decodes to no devices.
     */
    public ShipStructureUpdate() {
        deviceTypeIDs = new int[0];
        coords = new int[0];
    }

    public ShipStructureUpdate(Ship ship, IDSystem<Ship> shipIDs) {
        this(ship, shipIDs.getID(ship));
    }

    /**
     * Device i fills slot i of the type array and slots 2i and 2i+1 of coords, so coords is always
     * twice as long.
     */
    public ShipStructureUpdate(Ship ship, int id) {
        deviceTypeIDs = new int[ship.deviceList.size()];
        coords = new int[ship.deviceList.size() * 2];
        for (int i = 0; i < ship.deviceList.size(); i++) {
            Device device = ship.deviceList.get(i);
            // idOf falls back to 0, so a type missing from the table is sent as CORE.
            deviceTypeIDs[i] = idOf(device.type);
            coords[2 * i] = device.gridPosition.x;
            coords[2 * i + 1] = device.gridPosition.y;
        }

        shipID = id;
    }

    /**
     * Builds a fresh list instead of touching any ship; entries with an out-of-range type index
     * are skipped, so type ids {0,9} yield only the core.
     */
    public ShipType generateType() {
        ArrayList<Device> deviceList = new ArrayList<>();
        int count = deviceCount();
        for (int i = 0; i < count; i++) {
            if (!isKnownType(deviceTypeIDs[i])) continue;
            deviceList.add(new Device(typeOfID(deviceTypeIDs[i]), new Vec2i(coords[2 * i], coords[2 * i + 1])));
        }
        return new ShipType(deviceList);
    }

    /**
     * Replaces the layout completely: both list and map are cleared, then each decoded device goes
     * into both, keyed by grid position, so a repeated position overwrites the map entry yet stays
     * twice in the list. recalculate runs only after the rebuild finishes.
     */
    public void updateShip(Ship ship) {
        if (ship == null) return;
        ship.deviceList.clear();
        ship.deviceMap.clear();

        int count = deviceCount();
        for (int i = 0; i < count; i++) {
            if (!isKnownType(deviceTypeIDs[i])) continue;
            Device device = new Device(typeOfID(deviceTypeIDs[i]), new Vec2i(coords[2 * i], coords[2 * i + 1]));
            ship.deviceList.add(device);
            ship.deviceMap.put(device.gridPosition, device);
        }

        ship.recalculate();
    }

    /**
     * The array index is the transmitted id, so reordering or inserting entries changes what ids
     * mean.
     */
    private static DeviceType[] deviceTypes = {
            DeviceType.CORE,
            DeviceType.CONNECTOR,
            DeviceType.DRIVE,
            DeviceType.CANNON,
            DeviceType.SHIELD,
            DeviceType.INVINCIBILITY
    };

    private static int idOf(DeviceType type) {
        for (int i = 0; i < deviceTypes.length; i++)
            if (deviceTypes[i] == type) return i;
        return 0;
    }

    private DeviceType typeOfID(int id) {
        return deviceTypes[id];
    }

    /**
     * Uses the shorter array so neither is read past its end; 3 type ids with 4 coords give 2
     * devices.
     */
    private int deviceCount() {
        if (deviceTypeIDs == null || coords == null) return 0;
        return Math.min(deviceTypeIDs.length, coords.length / 2);
    }

    /**
     * Checked before typeOfID, which would otherwise throw on an index outside the table.
     */
    private static boolean isKnownType(int id) {
        return id >= 0 && id < deviceTypes.length;
    }
}
