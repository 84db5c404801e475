/*
 * Checks the multiplayer messages and the id table they rely on, without a network. A
 * ShipStructureUpdate is built from one ship and applied to another, and IDSystem hands out and
 * resolves ids. A SpawnStatusUpdate is encoded through one side's id tables and decoded through
 * the other side's.
 */
package dominance.multiplayer;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import dominance.Device;
import dominance.Ship;
import dominance.ShipType;
import dominance.Spawn;
import dominance.Team;

import cyrator.math.vector.Vec2f;
import cyrator.time.DeltaTimer;

public class PacketTest {

	@Test
	void shipStructureUpdateCarriesTheLayout() {
		Ship ship = new Ship(ShipType.MINION.randomize().randomize(), Team.BLUE, new DeltaTimer());
		ShipStructureUpdate update = new ShipStructureUpdate(ship, 7);
		assertEquals(7, update.shipID);

		Ship copy = new Ship(Team.RED, new DeltaTimer());
		// The target starts as an empty red ship; after the update each device type must sit at
		// the same grid position as on the source.
		update.updateShip(copy);
		assertEquals(ship.deviceList.size(), copy.deviceList.size());
		for (Device device : ship.deviceList)
			assertSame(device.type, copy.deviceMap.get(device.gridPosition).type);

		ShipType type = update.generateType();
		assertEquals(ship.deviceList.size(), type.getDevices().size());
		// A message without payload decodes to no devices.
		assertEquals(0, new ShipStructureUpdate().generateType().getDevices().size());
	}

	@Test
	void idSystemHandsOutTheLowestFreeId() {
		IDSystem<String> ids = new IDSystem<String>();
		assertEquals(0, ids.getID(null));
		ids.set(2, "two");
		// The first insert gets 1, not 0, which getID returns for null; set has already taken 2,
		// so the next insert gets 3.
		assertEquals(1, ids.insert("one"));
		assertEquals(3, ids.insert("three"));
		assertEquals("two", ids.getByID(2));
		assertEquals(3, ids.getID("three"));
		assertNull(ids.getByID(4));
	}

	@Test
	void spawnStatusUpdateMirrorsTheMarkersThroughIds() {
		IDSystem<Team> serverTeams = new IDSystem<Team>(), clientTeams = new IDSystem<Team>();
		IDSystem<Spawn> serverSpawns = new IDSystem<Spawn>(), clientSpawns = new IDSystem<Spawn>();
		Team blue = Team.BLUE.clone(), red = Team.RED.clone();
		Team clientBlue = Team.BLUE.clone(), clientRed = Team.RED.clone();
		serverTeams.set(1, blue);
		serverTeams.set(2, red);
		clientTeams.set(1, clientBlue);
		clientTeams.set(2, clientRed);
		Spawn spawn = new Spawn(new Vec2f(0, 0), blue), mirror = new Spawn(new Vec2f(0, 0), clientBlue);
		serverSpawns.set(1, spawn);
		clientSpawns.set(1, mirror);

		spawn.currentTeam = red;
		spawn.frameMarkers[3].team = red;
		spawn.frameMarkers[3].blinkState = 42;
		spawn.frameMarkers[4].team = null;
		// Teams and spawns are matched only by id: the client's clones are other objects than the
		// server's, so assertSame must find the client's own teams. Marker 0 keeps the blue it
		// started with on both sides.
		new SpawnStatusUpdate(spawn, serverSpawns, serverTeams).updateSpawn(clientSpawns, clientTeams);

		assertSame(clientRed, mirror.currentTeam);
		assertSame(clientRed, mirror.frameMarkers[3].team);
		assertEquals(42, mirror.frameMarkers[3].blinkState);
		assertNull(mirror.frameMarkers[4].team);
		assertSame(clientBlue, mirror.frameMarkers[0].team);
	}
}
