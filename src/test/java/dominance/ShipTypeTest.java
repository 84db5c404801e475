/*
 * Unit tests of ship layouts and of how a spawn picks and mutates a type for each wave. Layouts
 * are compared as snapshots of cell positions and device-type identities, and a breadth-first walk
 * from the core checks that every device stays connected. The Traced subclass records its root
 * type and how many mutations it went through, so the choice spawnWave makes can be checked.
 */
package dominance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.time.DeltaTimer;

class ShipTypeTest {

	static List<String> snapshot(ShipType type) {
		List<String> cells = new ArrayList<>();
		for (Device device : type.getDevices())
			cells.add(device.gridPosition + "=" + System.identityHashCode(device.type));
		return cells;
	}

	/** Fails unless the layout holds the core at (0,0), one device per cell, all linked to it. */
	static void assertConnectedToCore(ShipType type) {
		HashMap<Vec2i, Device> cells = new HashMap<>();
		for (Device device : type.getDevices())
			assertNull(cells.put(device.gridPosition, device), "two devices on " + device.gridPosition);
		Device core = cells.get(new Vec2i(0, 0));
		assertNotNull(core, "core missing");
		assertSame(DeviceType.CORE, core.type, "(0,0) is not the core");
		ArrayDeque<Vec2i> open = new ArrayDeque<>();
		HashMap<Vec2i, Boolean> seen = new HashMap<>();
		open.add(new Vec2i(0, 0));
		seen.put(new Vec2i(0, 0), true);
		while (!open.isEmpty()) {
			Vec2i cell = open.poll();
			for (Vec2i step : ShipType.NEIGHBOURS) {
				Vec2i next = cell.add(step);
				// seen.put returns null only on a first visit, so each cell is queued once.
				if (cells.containsKey(next) && seen.put(next, true) == null)
					open.add(next);
			}
		}
		// Every occupied cell must have been reached from the core.
		assertEquals(cells.keySet(), seen.keySet(), "devices cut off from the core");
	}

	@Test
	void randomizeKeepsEveryDeviceConnectedToTheCoreAndLeavesTheOriginalAlone() {
		List<String> minion = snapshot(ShipType.MINION);
		ShipType type = ShipType.MINION;
		int changed = 0;
		// Each round mutates the previous result, so 400 mutations pile up in a chain.
		for (int i = 0; i < 400; i++) {
			List<String> before = snapshot(type);
			ShipType next = type.randomize();
			assertNotSame(type, next);
			assertEquals(before, snapshot(type), "randomize changed its source");
			assertConnectedToCore(next);
			if (!snapshot(next).equals(before))
				changed++;
			type = next;
		}
		// More than 50 of the 400 rounds must change the layout.
		assertTrue(changed > 50, "randomize hardly ever mutates: " + changed);
		assertEquals(minion, snapshot(ShipType.MINION));
	}

	@Test
	void wavesOfMutationsKeepTheTypesNearTheStartingSize() {
		// no type scores, so every wave mutates the newest one ten times further
		Spawn spawn = new Spawn(new Vec2f(0, 0), Team.BLUE.clone());
		int start = ShipType.MINION.getDevices().size(), devices = 0;
		for (int wave = 0; wave < 100; wave++)
			devices += spawn.spawnWave(new DeltaTimer()).type.getDevices().size();
		// The mean device count per wave must stay below three times MINION's.
		assertTrue(devices / 100. < 3 * start, "mean devices per wave: " + devices / 100.);
	}

	@Test
	void minionHasACoreDrivesOnBothSidesAndACannon() {
		assertConnectedToCore(ShipType.MINION);
		// a copy, so MINION's own timesSpawned stays untouched
		Ship ship = new Ship(new ShipType(ShipType.MINION.getDevices()), Team.RED.clone(), new DeltaTimer());
		// Drives are counted as left or right of the ship's mass centre on the x axis.
		float centre = ship.physics.massCenter.x;
		assertTrue(ship.engines.stream().anyMatch(d -> d.gridPosition.x < centre), "no drive left of the mass centre");
		assertTrue(ship.engines.stream().anyMatch(d -> d.gridPosition.x > centre), "no drive right of the mass centre");
		assertFalse(ship.cannons.isEmpty(), "no cannon");
	}

	/** A type whose mutations are traceable: each one names the type it started from. */
	static class Traced extends ShipType {
		final Traced root;
		final int depth;

		Traced(Traced root, int depth) {
			super(ShipType.MINION.getDevices());
			// A type built without a root is its own root.
			this.root = root == null ? this : root;
			this.depth = depth;
		}

		@Override
		public ShipType randomize() {
			// Each mutation keeps the root and adds one to the depth.
			return new Traced(root, depth + 1);
		}
	}

	static Traced scored(double points, int spawned, double cost) {
		Traced type = new Traced(null, 0);
		type.pointsMade = points;
		type.timesSpawned = spawned;
		type.cost = cost;
		return type;
	}

	@Test
	void spawnWaveMutatesTheTypeWithTheBestPointsPerSpawnAndCost() {
		Team team = Team.GREEN.clone();
		Traced good = scored(10, 2, 19);     // 10 / 38
		Traced costly = scored(20, 2, 100);  // more points per spawn, fewer per cost
		Traced tie = scored(5, 1, 19);       // 5 / 19, as good as the first: the later one wins
		// 0 / 0 gives NaN, which must not beat the others.
		Traced unused = scored(0, 0, 19);    // never spawned: 0 / 0
		team.shipTypes.addAll(List.of(good, costly, tie, unused));
		Spawn spawn = new Spawn(new Vec2f(0, 0), team);

		Ship ship = spawn.spawnWave(new DeltaTimer());

		assertInstanceOf(AIShip.class, ship);
		assertSame(team, ship.team);
		Traced used = assertInstanceOf(Traced.class, ship.type);
		assertSame(tie, used.root, "picked the wrong type");
		// A depth of 10 means ten mutations, one after another, from the chosen type.
		assertEquals(10, used.depth, "number of mutations");
		assertEquals(5, team.shipTypes.size());
		// The mutated type is appended to the team's types and becomes its default.
		assertSame(ship.type, team.shipTypes.getLast());
		assertSame(ship.type, team.defaultShipType);
	}

	@Test
	void capturedSpawnSendsNoWave() {
		Team owner = Team.RED.clone();
		Spawn spawn = new Spawn(new Vec2f(0, 0), owner);
		spawn.currentTeam = Team.PURPLE.clone();
		// A spawn held by another team gives no ship and leaves the owner's types and default
		// unchanged.
		assertNull(spawn.spawnWave(new DeltaTimer()));
		assertTrue(owner.shipTypes.isEmpty());
		assertSame(ShipType.MINION, owner.defaultShipType);
	}
}
