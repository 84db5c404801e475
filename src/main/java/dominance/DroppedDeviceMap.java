/*
 * Keeps loose devices both in an insertion-ordered list and in a hash of 50-unit square sectors,
 * so nearby devices can be found without scanning them all. add puts a device in both. update
 * moves each device, refiles it when it changes sector, removes devices whose exists is false and
 * drops empty sectors. Every device in the list must also sit in the sector list for its current
 * position.
 */
package dominance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.util.MathUtil;

public class DroppedDeviceMap {

	private static final int SECTOR_SIZE = 50;
	/**
	 * Above this count, update marks the oldest devices as gone.
	 */
	private static final int MAX_DEVICES = 4000;
	
	HashMap<Vec2i,LinkedList<DroppedDevice>> deviceMap;
	LinkedList<DroppedDevice> deviceList;
	
	public DroppedDeviceMap(){
		deviceMap = new HashMap<Vec2i,LinkedList<DroppedDevice>>();
		deviceList = new LinkedList<DroppedDevice>();
	}

	public void add(DroppedDevice device){
		deviceList.add(device);
		Vec2i deviceSector = deviceSector(device.pos);
		
		if(deviceMap.get(deviceSector) != null){
			deviceMap.get(deviceSector).add(device);
		}else{
			LinkedList<DroppedDevice> newList = new LinkedList<DroppedDevice>();
			newList.add(device);
			deviceMap.put(deviceSector, newList);
		}
	}
	
	/**
	 * Returns every device in all sectors overlapping the square around center, without filtering
	 * by distance; center (120,30) with radius 40 covers x sectors 1..3 and y sectors -1..1, 9 in
	 * all.
	 */
	public ArrayList<DroppedDevice> relevantDevicesFor(Vec2<?> center, float radius){
		ArrayList<DroppedDevice> relevantDevices = new ArrayList<DroppedDevice>();
		Vec2d doubleCenter = new Vec2d(1,1).mul(center);
		for(int x = MathUtil.floorOf((doubleCenter.x-radius)/SECTOR_SIZE); x<=MathUtil.floorOf((doubleCenter.x+radius)/SECTOR_SIZE); x++){
			for(int y = MathUtil.floorOf((doubleCenter.y-radius)/SECTOR_SIZE); y<=MathUtil.floorOf((doubleCenter.y+radius)/SECTOR_SIZE); y++){
			
				LinkedList<DroppedDevice> list = deviceMap.get(new Vec2i(x,y));
				if(list != null){
					relevantDevices.addAll(list);
				}
			}
		}
		return relevantDevices;
	}

	
	public void update(){
		/**
		 * Remove oldest devices if maximum is reached
		 */
		for(int i = 0; i < deviceList.size()-MAX_DEVICES; i++){
			// The list is in insertion order, so the lowest indices are the oldest devices; they
			// are removed in this same call.
			deviceList.get(i).exists = false;
		}
		ArrayList<DroppedDevice> deadDevices = new ArrayList<DroppedDevice>();
		ArrayList<Vec2i> deadSectors = new ArrayList<Vec2i>();

		for(DroppedDevice device: deviceList){
			if(device.exists){
				// The sector is computed before moving so the device can be taken out of the list
				// it currently sits in.
				Vec2i oldDeviceSector = deviceSector(device.pos);
				device.update();
				if(!deviceSector(device.pos).equals(oldDeviceSector)){
					LinkedList<DroppedDevice> oldSector = deviceMap.get(oldDeviceSector);
					oldSector.remove(device);
					if(oldSector.size()<=0){
						deadSectors.add(oldDeviceSector);
					}
					Vec2i newDeviceSector = deviceSector(device.pos);
					if(deviceMap.get(newDeviceSector) != null){
						deviceMap.get(newDeviceSector).add(device);
					}else{
						LinkedList<DroppedDevice> newList = new LinkedList<DroppedDevice>();
						newList.add(device);
						deviceMap.put(newDeviceSector, newList);
					}
				}
			}else{
				deadDevices.add(device);
			}
		}
		// Removal happens after the loop because changing the list during the for-each would throw
		// a ConcurrentModificationException.
		for(DroppedDevice device:deadDevices){
			deviceList.remove(device);
			Vec2i deviceSector = deviceSector(device.pos);
			LinkedList<DroppedDevice> oldSector = deviceMap.get(deviceSector);
			oldSector.remove(device);
			if(oldSector.size()<=0){
				deadSectors.add(deviceSector);
			}
		}
		for(Vec2i sector: deadSectors){
			// Re-checked because a device may have moved into a sector after it was emptied; a
			// duplicate entry is harmless.
			if(deviceMap.get(sector) != null && deviceMap.get(sector).size()<=0){
				deviceMap.remove(sector);
			}
		}
		
	}
	
	private static Vec2i deviceSector(Vec2f pos){
		// Floor division makes negative positions fall into negative sectors: x = -10 gives sector
		// -1, not 0.
		return new Vec2i(MathUtil.floorOf(pos.x/SECTOR_SIZE),MathUtil.floorOf(pos.y/SECTOR_SIZE));
	}
}
