/*
 * Holds one ship part at a grid cell and, on disconnect, removes it from its ship and drops it
 * into the world as a loose device.
 */
package dominance;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.util.MathUtil;

public class Device {
	
	public Vec2i gridPosition;
	public DeviceType type;
	
	public Device(DeviceType type, Vec2i pos){
		this.type = type;
		this.gridPosition = pos.clone();
	}

	public void disconnect(Ship ship, DroppedDeviceMap dropMap,Vec2<?> direction) {
		// The part is removed from both the list and the grid map, so neither of them still refers
		// to it.
		ship.deviceList.remove(this);
		ship.deviceMap.put(gridPosition,null);

		float sin = MathUtil.sin(ship.rot);
		float cos = MathUtil.cos(ship.rot);
		
		// Rotates the grid offset by the ship's rotation and adds the ship position to get the
		// world position.
		Vec2f pos = new Vec2f(gridPosition.x*cos + gridPosition.y*sin,gridPosition.x*-sin+gridPosition.y*cos).add(ship.pos);
		// Each axis gets its own random factor in [0,1), so the drop speed is a random fraction of
		// the given direction plus the ship's momentum.
		Vec2f dir = new Vec2f((float)Math.random(),(float)Math.random()).mul(direction.add(ship.physics.momentum));
		
		dropMap.add(new DroppedDevice(pos, dir,ship.rot,type));
	}
}
