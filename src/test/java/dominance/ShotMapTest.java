/*
 * Tests ShotMap, which files shots in the lists of its sectors map and answers range queries from
 * them. Shots go in through addShot or add, update moves and ages them, and relevantShotsFor reads
 * them back. The stored helper looks into sectors directly to prove a shot sits in exactly one
 * list, or in none.
 */
package dominance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import cyrator.math.vector.Vec2f;

class ShotMapTest {

	final ShotMap map = new ShotMap();

	static Shot shot(float x, float y, float rot) {
		return new Shot(new Vec2f(x, y), rot, new Vec2f(0, 0), 10, Team.RED, null);
	}

	/**
	 * Counts by identity across every sector list, so a shot left behind in its old sector or
	 * filed twice gives more than 1.
	 */
	int stored(Shot shot) {
		int count = 0;
		for (ArrayList<Shot> list : map.sectors.values())
			for (Shot s : list)
				if (s == shot)
					count++;
		return count;
	}

	@Test
	void relevantShotsComeFromTheSectorsTheRadiusReaches() {
		Shot east = shot(120, 10, 0), southWest = shot(-10, -10, 0);
		map.addShot(east);
		map.addShot(southWest);
		// Lookups reach whole sectors, not exact distances: east is 60 away from (60, 10) yet
		// comes back at radius 45, and southWest, about 21 away from (5, 5), comes back at radius
		// 20.
		assertEquals(List.of(), map.relevantShotsFor(new Vec2f(60, 10), 30));
		assertEquals(List.of(east), map.relevantShotsFor(new Vec2f(60, 10), 45));
		assertEquals(List.of(southWest), map.relevantShotsFor(new Vec2f(5, 5), 20));
		assertEquals(List.of(), map.relevantShotsFor(new Vec2f(5, 5), 4));
	}

	@Test
	void shotsChangeSectorAsTheyFly() {
		Shot shot = shot(45, 10, 90);
		map.addShot(shot);
		for (int i = 0; i < 5; i++)
			map.update();
		assertEquals(45 + 5 * Shot.SPEED, shot.pos.x, 1e-3);
		assertEquals(List.of(shot), map.relevantShotsFor(new Vec2f(75, 25), 1));
		assertEquals(List.of(), map.relevantShotsFor(new Vec2f(25, 25), 1));
		// Exactly one entry, so moving into the new sector must also take the shot out of the old
		// one.
		assertEquals(1, stored(shot));
	}

	@Test
	void deadShotsAreDropped() {
		Shot killed = shot(0, 0, 0), aging = shot(10, 10, 45);
		map.addShot(killed);
		map.addShot(aging);
		killed.alive = false;
		assertEquals(List.of(aging), map.relevantShotsFor(new Vec2f(0, 0), 10));
		// LIFETIME - 1 updates leave aging alive while killed is purged from storage; the next
		// update ends aging and must leave no sector behind.
		for (int i = 1; i < Shot.LIFETIME; i++)
			map.update();
		assertEquals(0, stored(killed));
		assertEquals(List.of(aging), map.relevantShotsFor(aging.pos, 1));
		map.update();
		assertFalse(aging.alive);
		assertEquals(List.of(), map.relevantShotsFor(aging.pos, 1000));
		assertTrue(map.sectors.isEmpty(), "empty sectors are kept");
	}

	@Test
	void addGoesThroughAddShot() {
		List<Shot> inserted = new ArrayList<>();
		ShotMap recording = new ShotMap() {
			@Override
			public void addShot(Shot shot) {
				inserted.add(shot);
				super.addShot(shot);
			}
		};
		Shot shot = shot(3, 3, 0);
		recording.add(shot);
		assertEquals(List.of(shot), inserted);
		assertEquals(List.of(shot), recording.relevantShotsFor(new Vec2f(0, 0), 5));
	}
}
