/*
 * Unit tests of a single ship with no window: device pruning, shots hitting or passing, and engine
 * thrust and turning. Each test places shots in a shared ShotMap and lets one ship update resolve
 * them against its grid, then inspects devices, drops and the shooter's points. The fields are
 * created again for every test method, and the teams are clones, so nothing carries over between
 * tests.
 */
package dominance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.time.DeltaTimer;
import cyrator.util.MathUtil;

class ShipTest {

	final Game game = new Game();
	final ShotMap shots = new ShotMap();
	final DroppedDeviceMap drops = new DroppedDeviceMap();
	final ArrayList<Explosion> explosions = new ArrayList<>();
	final Team us = Team.RED.clone(), them = Team.GREEN.clone();

	static Device device(DeviceType type, int x, int y) {
		return new Device(type, new Vec2i(x, y));
	}

	static ShipType minion() {
		// A copy of MINION's layout, so points and spawn counts land on the copy and not on MINION
		// itself.
		return new ShipType(ShipType.MINION.getDevices());
	}

	Ship target() {
		Ship ship = new Ship(minion(), us, game.timer);
		ship.pos = new Vec2d(100, 50);
		ship.rot = 30;
		return ship;
	}

	/** Puts a shot on the point (gx, gy) of the ship's grid, seen in the world. */
	Shot shootAt(Ship ship, float gx, float gy, Team team, Ship origin) {
		// Rotates the grid point by the ship's rotation in degrees; with rot 30, (-0.75, 0.25)
		// becomes about (-0.52, 0.59) before the ship's position is added.
		float sin = MathUtil.sin(ship.rot), cos = MathUtil.cos(ship.rot);
		Vec2f pos = new Vec2f(gx * cos + gy * sin, -gx * sin + gy * cos).add(ship.pos);
		Shot shot = new Shot(pos, 0, new Vec2f(0, 0), 10, team, origin);
		shots.addShot(shot);
		// A single update of the target resolves the shot against its devices.
		ship.update(game, shots, drops, explosions, game.timer);
		return shot;
	}

	Device at(Ship ship, int x, int y) {
		return ship.deviceMap.get(new Vec2i(x, y));
	}

	@Test
	void recalculatePrunesWhatLostTheCoreAndSortsEnginesAndCannons() {
		// Core at the centre with a connector above it carrying a drive, a cannon to the right, an
		// invincibility device to the left and a shield below; the invincibility device counts as
		// an engine.
		Ship ship = new Ship(new ShipType(new ArrayList<>(List.of(device(DeviceType.CORE, 0, 0),
				device(DeviceType.CONNECTOR, 0, 1), device(DeviceType.DRIVE, 0, 2), device(DeviceType.CANNON, 1, 0),
				device(DeviceType.INVINCIBILITY, -1, 0), device(DeviceType.SHIELD, 0, -1)))), us, game.timer);
		Device connector = at(ship, 0, 1), drive = at(ship, 0, 2), cannon = at(ship, 1, 0),
				invincible = at(ship, -1, 0);
		assertEquals(List.of(drive, invincible), ship.engines);
		assertEquals(List.of(cannon), ship.cannons);
		assertTrue(ship.devicesToDrop.isEmpty());

		// Removing the connector cuts the drive off from the core, so recalculate must drop it.
		ship.deviceList.remove(connector);
		ship.deviceMap.remove(connector.gridPosition);
		ship.recalculate();

		assertEquals(List.of(drive), ship.devicesToDrop);
		assertFalse(ship.deviceList.contains(drive));
		assertNull(at(ship, 0, 2));
		// Six devices minus the connector and the cut-off drive leave four.
		assertEquals(4, ship.deviceList.size());
		assertEquals(List.of(invincible), ship.engines);
		assertEquals(List.of(cannon), ship.cannons);
	}

	@Test
	void enemyShotKnocksOffTheDeviceItHitsAndWhatHungOnIt() {
		Ship ship = target(), shooter = new Ship(minion(), them, game.timer);
		Device connector = at(ship, -1, 0), drive = at(ship, -1, -1);

		// The point rounds into cell (-1,0), the connector; the drive at (-1,-1) hangs only on it.
		Shot shot = shootAt(ship, -0.75f, 0.25f, them, shooter);

		assertFalse(shot.alive, "the shot is spent");
		assertEquals(0, ship.death);
		assertFalse(ship.deviceList.contains(connector));
		assertFalse(ship.deviceList.contains(drive), "the drive behind the connector stays on");
		assertNull(at(ship, -1, 0));
		assertEquals(4, ship.deviceList.size());
		// Only the drive at (1,-1) is left as an engine.
		assertEquals(List.of(at(ship, 1, -1)), ship.engines);
		assertEquals(List.of(DeviceType.CONNECTOR, DeviceType.DRIVE), drops.deviceList.stream().map(d -> d.type).toList());
		// One point for a hit that destroyed a device but not the ship.
		assertEquals(1, shooter.type.pointsMade);
	}

	@Test
	void shotAtTheCoreDestroysTheShipAndCreditsTheShooter() {
		Ship ship = target(), shooter = new Ship(minion(), them, game.timer);
		int devices = ship.deviceList.size();

		// The point rounds into cell (0,0), the core.
		shootAt(ship, 0.25f, 0.25f, them, shooter);

		assertNotEquals(0, ship.death);
		assertTrue(ship.deviceList.isEmpty());
		assertEquals(devices, drops.deviceList.size());
		// one point for the hit and one for each device the ship still had
		assertEquals(devices + 1, shooter.type.pointsMade);
	}

	@Test
	void shotsOfTheOwnTeamPass() {
		Ship ship = target();
		Shot shot = shootAt(ship, 0.25f, 0.25f, us, new Ship(minion(), us, game.timer));
		assertTrue(shot.alive);
		assertEquals(0, ship.death);
		// MINION has six devices, and all of them must remain.
		assertEquals(6, ship.deviceList.size());
		assertTrue(drops.deviceList.isEmpty());
	}

	@Test
	void minionThrustCoversASpawnDistanceInSeconds() {
		Ship ship = new Ship(minion(), us, new DeltaTimer());
		int steps = 0;
		// The 10000-step cap ends the loop if the ship never gets 330 units ahead.
		while (ship.pos.y < 330 && steps < 10000) {
			ship.fireEngines(true, true, true);
			ship.physics.update();
			steps++;
		}
		// Steps are converted to seconds by the game's fixed frame interval.
		double seconds = steps * Game.FRAME_INTERVAL;
		assertTrue(seconds >= 5 && seconds <= 20, "330 units took " + seconds + " s");
		assertEquals(0, ship.pos.x, 1, "thrust along the nose");
		assertEquals(0, MathUtil.shortestAngle(0, ship.rot), 1, "all engines together do not turn");
	}

	@Test
	void leftEnginesTurnClockwiseAndRightEnginesCounterClockwise() {
		Ship ship = new Ship(minion(), us, new DeltaTimer());
		float turned = 0;
		int steps = 0;
		// Each step must turn the ship by a positive angle; the loop stops after 180 degrees in
		// total, or after 10000 steps.
		while (turned < 180 && steps < 10000) {
			float before = ship.rot;
			ship.fireEngines(true, false, false);
			ship.physics.update();
			float turn = MathUtil.shortestAngle(before, ship.rot);
			assertTrue(turn > 0, "left engines turned the ship counter-clockwise");
			turned += turn;
			steps++;
		}
		double seconds = steps * Game.FRAME_INTERVAL;
		assertTrue(seconds >= 1 && seconds <= 2, "a half turn took " + seconds + " s");

		Ship other = new Ship(minion(), us, new DeltaTimer());
		// Fifty steps are enough to show the direction; a turn of below -1 degree counts.
		for (int i = 0; i < 50; i++) {
			other.fireEngines(false, true, false);
			other.physics.update();
		}
		assertTrue(MathUtil.shortestAngle(0, other.rot) < -1, "right engines turn counter-clockwise: " + other.rot);
	}
}
