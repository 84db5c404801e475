package dominance;

import java.util.ArrayList;
import cyrator.math.vector.Vec2i;
import cyrator.time.DeltaTimer;

/**
 * A ship layout: devices on grid cells around the core at (0, 0), +y being the nose. Spawns
 * track how well a type does through timesSpawned, pointsMade and cost.
 */
public class ShipType {

	/** The device types ships are built from: what mutations add and the editor's palette offers. */
	static final DeviceType[] BUILDING_TYPES = { DeviceType.CONNECTOR, DeviceType.DRIVE, DeviceType.CANNON, DeviceType.SHIELD };
	/** The offsets of a grid cell's four neighbours. */
	static final Vec2i[] NEIGHBOURS = { new Vec2i(1, 0), new Vec2i(-1, 0), new Vec2i(0, 1), new Vec2i(0, -1) };

	/**
	 * The starting layout: a cannon at the nose and a drive on either side of the centre.
	 */
	public static ShipType MINION = new ShipType(new ArrayList<Device>() {
		{
			add(new Device(DeviceType.CORE, new Vec2i(0, 0)));
			add(new Device(DeviceType.CANNON, new Vec2i(0, 1)));
			add(new Device(DeviceType.CONNECTOR, new Vec2i(-1, 0)));
			add(new Device(DeviceType.CONNECTOR, new Vec2i(1, 0)));
			add(new Device(DeviceType.DRIVE, new Vec2i(-1, -1)));
			add(new Device(DeviceType.DRIVE, new Vec2i(1, -1)));
		}
	});

	private final ArrayList<Device> devices = new ArrayList<Device>();

	public int timesSpawned;
	public double pointsMade;
	/** The summed mass of the devices. */
	public double cost;

	/**
	 * Copies the devices, so later changes to the list or to a ship built from it leave the type
	 * alone.
	 */
	public ShipType(ArrayList<Device> devices) {
		for (Device device : devices) {
			if (device == null)
				continue;
			this.devices.add(new Device(device.type, device.gridPosition));
			cost += device.type.mass;
		}
	}

	/**
	 * A fresh copy of the devices for a new ship.
	 */
	public ArrayList<Device> getDevices() {
		ArrayList<Device> copy = new ArrayList<Device>();
		for (Device device : devices)
			copy.add(new Device(device.type, device.gridPosition));
		return copy;
	}

	/**
	 * Returns a mutated copy: a device of a random type is added on a free cell next to the ship,
	 * or, as often, a device other than the core is taken off together with whatever then loses
	 * its connection to the core; else such a device changes its type. So mutating a type again and
	 * again does not grow it.
	 */
	public ShipType randomize() {
		Ship ship = new Ship(null, new DeltaTimer());
		for (Device device : getDevices()) {
			ship.deviceMap.put(device.gridPosition, device);
			ship.deviceList.add(device);
		}
		Device picked = ship.deviceList.get((int) (Math.random() * ship.deviceList.size()));
		DeviceType type = BUILDING_TYPES[(int) (Math.random() * BUILDING_TYPES.length)];
		double mutation = Math.random();
		if (mutation < 0.4 || picked.gridPosition.equals(new Vec2i(0, 0))) {
			Vec2i cell = picked.gridPosition.add(NEIGHBOURS[(int) (Math.random() * NEIGHBOURS.length)]);
			if (ship.deviceMap.get(cell) == null) {
				Device added = new Device(type, cell);
				ship.deviceMap.put(cell, added);
				ship.deviceList.add(added);
			}
		}
		else if (mutation < 0.6)
			picked.type = type;
		else {
			ship.deviceMap.remove(picked.gridPosition);
			ship.deviceList.remove(picked);
		}
		// Drops whatever no longer connects to the core.
		ship.recalculate();
		return new ShipType(ship.deviceList);
	}
}
