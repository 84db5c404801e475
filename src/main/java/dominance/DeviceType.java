/*
 * Stats and colour for each kind of ship part, with the shared instances defined as static fields;
 * ships and dropped devices refer to these instances.
 */
package dominance;

import cyrator.util.Color;

public class DeviceType {

	/**
	 * Side length of a part's quad in render units; DroppedDevice scales its quad from this.
	 */
	public static final float RENDER_SIZE = 0.005f;
	
	float impulsion;
	float defense;
	float damage;
	float mass;
	
	public Color color;
	
	public DeviceType(float impulsion, float defense, float damage, float mass, Color color){
		this.impulsion = impulsion;
		this.defense = defense;
		this.damage = damage;
		this.mass = mass;
		this.color = color;
	}

	/**
	 * Constructor order is impulsion, defense, damage, mass, colour; CANNON deals 10 damage, DRIVE
	 * gives 1 impulsion, SHIELD gives 1 defense.
	 */
	public static DeviceType CORE = new DeviceType(0,0,0,3,Color.RED);
	public static DeviceType CONNECTOR = new DeviceType(0,0,0,1,Color.WHITE);
	public static DeviceType CANNON = new DeviceType(0,0,10,6,Color.BLUE);
	public static DeviceType SHIELD= new DeviceType(0,1,0,7,Color.GREEN.dim(3f/6f));
	public static DeviceType DRIVE= new DeviceType(1,0,0,4,Color.GRAY);
	public static DeviceType INVINCIBILITY = new DeviceType(1,1000000,0,2,Color.YELLOW);
}
