package dominance;

import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.util.MathUtil;

/**
 * Mass, drift and spin of a ship. Engines push along the ship's nose; one fired left of the mass
 * centre turns the ship clockwise, one fired right of it counter-clockwise.
 */
public class ShipPhysics {

	/** Speed gained per step and unit of impulsion, divided by the mass. */
	static final float THRUST = 0.015f;
	/** Spin gained per step, in degrees, for a unit of impulsion at a unit of lever. */
	static final float TURN = 1f;
	/** Share of the spin lost per step, so turning follows the engines closely. */
	static final float SPIN_DAMPING = 0.05f;

	Ship ship;

	public float mass;
	public Vec2f massCenter = new Vec2f(0, 0);
	/** The drift in units per step. */
	public Vec2f momentum = new Vec2f(0, 0);
	/** The turn in degrees per step, clockwise. */
	float spin;
	/** Resistance to turning: the sum of mass times squared distance from the mass centre. */
	float inertia;

	public ShipPhysics(Ship ship) {
		this.ship = ship;
	}

	public void recalculate() {
		mass = 0;
		float x = 0, y = 0;
		for (Device device : ship.deviceList) {
			mass += device.type.mass;
			x += device.gridPosition.x * device.type.mass;
			y += device.gridPosition.y * device.type.mass;
		}
		massCenter = mass > 0 ? new Vec2f(x / mass, y / mass) : new Vec2f(0, 0);
		inertia = 1;
		for (Device device : ship.deviceList) {
			float dis = MathUtil.distance(device.gridPosition, massCenter);
			inertia += device.type.mass * dis * dis;
		}
	}

	/**
	 * Fires the engines left of, level with and right of the mass centre.
	 */
	public void fireEngines(boolean left, boolean centre, boolean right) {
		if (mass <= 0)
			return;
		Vec2f nose = MathUtil.vectorize(ship.rot);
		for (Device engine : ship.engines) {
			Vec2i pos = engine.gridPosition;
			if (pos.x < massCenter.x ? !left : pos.x > massCenter.x ? !right : !centre)
				continue;
			float push = engine.type.impulsion * THRUST / mass;
			momentum = momentum.add(nose.mul(new Vec2f(push, push)));
			spin += (massCenter.x - pos.x) * engine.type.impulsion * TURN / inertia;
		}
	}

	/**
	 * Moves and turns the ship by one step; drift is damped by Ship.INERTIA.
	 */
	public void update() {
		ship.pos = ship.pos.add(momentum);
		ship.rot = MathUtil.toDegreeAngle(ship.rot + spin);
		momentum = momentum.mul(new Vec2f(1 - Ship.INERTIA, 1 - Ship.INERTIA));
		spin *= 1 - SPIN_DAMPING;
	}
}
