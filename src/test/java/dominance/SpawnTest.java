package dominance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cyrator.math.vector.Vec2f;
import cyrator.time.DeltaTimer;
import cyrator.time.Stopwatch;
import cyrator.util.MathUtil;

class SpawnTest {

	final Team owner = Team.RED.clone(), attacker = Team.GREEN.clone();
	final Spawn spawn = new Spawn(new Vec2f(330, 0), owner);
	final ArrayList<Ship> ships = new ArrayList<>();

	static final long RING_MILLIS = 1234;

	@BeforeEach
	void freezeTheRing() {
		// The ring turns with real time: render draws it turned by -millis/10 degrees.
		spawn.timer = new Stopwatch() {
			@Override
			public long getMillis() {
				return RING_MILLIS;
			}
		};
	}

	/**
	 * Fires a shot of the team from the given distance at the middle of marker k, where render
	 * draws it: the ring's turn, half a 24-degree step, then k steps clockwise.
	 */
	Shot fireAt(int slot, float distance, Team team) {
		float angle = -RING_MILLIS / 10 + 12 + 24 * slot;
		Vec2f pos = spawn.center.add(MathUtil.vectorize(angle).mul(new Vec2f(distance, distance)));
		Shot shot = new Shot(pos, 0, new Vec2f(0, 0), 10, team, null);
		ShotMap shots = new ShotMap();
		shots.addShot(shot);
		spawn.update(shots, ships);
		return shot;
	}

	void paintMarkers(Team team, int stray, Team strayTeam) {
		for (SpawnMarker marker : spawn.frameMarkers)
			marker.team = team;
		spawn.frameMarkers[stray].team = strayTeam;
	}

	@Test
	void changesHandsOnlyWhenEveryMarkerShowsTheShooter() {
		assertEquals(15, spawn.frameMarkers.length);
		paintMarkers(attacker, 7, owner);
		fireAt(3, Spawn.RADIUS, attacker);
		assertSame(owner, spawn.currentTeam, "captured with a stray marker left");

		paintMarkers(attacker, 7, owner);
		fireAt(7, Spawn.RADIUS, attacker);
		assertSame(attacker, spawn.currentTeam);
	}

	@Test
	void shotsNearTheRingAreConsumedAndRecolourTheMarkerAtTheirAngle() {
		for (int slot = 0; slot < 15; slot++) {
			paintMarkers(attacker, slot, attacker);
			// the owner's shots: a random reset of a marker to the owner cannot fake a hit
			Shot shot = fireAt(slot, slot % 2 == 0 ? Spawn.RADIUS + 3.5f : 10, owner);
			assertFalse(shot.alive, "shot at slot " + slot + " not consumed");
			assertSame(owner, spawn.frameMarkers[slot].team, "marker " + slot + " not recoloured");
		}
		assertSame(owner, spawn.currentTeam);
	}

	@Test
	void shotsBeyondTheRimPass() {
		Shot shot = fireAt(4, Spawn.RADIUS + 5, attacker);
		assertTrue(shot.alive);
		for (SpawnMarker marker : spawn.frameMarkers)
			assertSame(owner, marker.team);
	}

	@Test
	void spawnsOnlyShipsOfItsTeamWhileItHoldsIt() {
		DeltaTimer timer = new DeltaTimer();
		spawn.spawn(new Ship(attacker, timer));
		assertTrue(spawn.shipsToSpawn.isEmpty(), "spawned a ship of another team");

		Ship own = new Ship(owner, timer);
		spawn.spawn(own);
		assertEquals(1, spawn.shipsToSpawn.size());
		assertSame(own, spawn.shipsToSpawn.get(0));

		spawn.currentTeam = attacker;
		spawn.spawn(new Ship(owner, timer));
		spawn.spawn(new Ship(attacker, timer));
		assertEquals(1, spawn.shipsToSpawn.size(), "a captured spawn still spawns");
		assertEquals(1, spawn.spawnDelays.size());
	}
}
