package dominance.multiplayer;

import static dominance.GameWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import dominance.PlayerShip;
import dominance.Ship;
import dominance.ShipType;
import dominance.Shot;
import dominance.Spawn;
import dominance.Team;
import dominance.ui.MainMenu;
import dominance.ui.MultiplayerMenu;

import cyrator.core.Core;
import cyrator.math.vector.Vec2f;
import cyrator.time.ProgressTimer;

/**
 * A dedicated server and two clients on loopback, the clients updated on the game loop as the
 * lobby and the game screen update them.
 */
public class LoopbackTest {

	static MultiplayerGameServer server;
	static volatile boolean serving = true;
	static ConcurrentLinkedQueue<Runnable> serverTasks = new ConcurrentLinkedQueue<Runnable>();
	static MultiplayerGameClient alice, bob;
	static Thread loop;

	@BeforeAll
	static void serve() throws Exception {
		start();
		server = new MultiplayerGameServer(new Spawn[] { new Spawn(new Vec2f(-330, 0), Team.BLUE), new Spawn(new Vec2f(330, 0), Team.RED) });
		server.timer.reset();
		// No AI waves: their explosions at the spawns could take the players' ships.
		server.spawnWaveTimer = new ProgressTimer(3600, server.timer);
		loop = new Thread(() -> {
			while (serving) {
				while (!serverTasks.isEmpty())
					serverTasks.poll().run();
				server.update();
				Thread.yield();
			}
			server.close();
		}, "server");
		loop.setDaemon(true);
		loop.start();
	}

	@AfterAll
	static void close() throws Exception {
		serving = false;
		loop.join(10000);
		onLoop(() -> {
			Core.currentScreen.bindContent(new MainMenu());
			return null;
		});
	}

	static MultiplayerGameClient join(String name) throws Exception {
		return onLoop(() -> new MultiplayerGameClient("localhost", name, new MultiplayerMenu(new MainMenu())));
	}

	/** One frame of a client as the lobby (until the launch) and the game screen run it. */
	static void pump() throws Exception {
		onLoop(() -> {
			for (MultiplayerGameClient client : new MultiplayerGameClient[] { alice, bob }) {
				if (!client.client.isConnected())
					continue;
				if (!client.gameStarted) {
					client.processIntroductionInputs();
					client.processJoinInputs();
					client.processPlayerUpdates();
				}
				client.update();
			}
			return null;
		});
	}

	static void pumpUntil(String what, java.util.function.BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "Timed out waiting for " + what);
			pump();
			Thread.sleep(10);
		}
	}

	static Player player(MultiplayerGameClient client, String name) {
		for (Player player : client.players)
			if (player.name.equals(name))
				return player;
		return null;
	}

	static Ship shipOf(MultiplayerGameClient client, String name) {
		Player player = player(client, name);
		return player == null ? null : client.shipIDs.getByID(player.playerShipID);
	}

	@Test
	void playersJoinChooseTeamsLaunchAndFight() throws Exception {
		alice = join("alice");
		bob = join("bob");
		pumpUntil("both introductions", () -> alice.introduced && bob.introduced && alice.players.size() == 2 && bob.players.size() == 2);
		assertEquals(2, alice.spawns.length);
		assertEquals(-330, Math.min(alice.spawns[0].center.x, alice.spawns[1].center.x));
		pumpUntil("the first player's admin rights", () -> alice.admin);
		assertFalse(bob.admin);

		// Each picks a team as the lobby's arrows do; the other lobby shows it.
		alice.client.sendTCP(new PlayerUpdate(1, alice.playerID));
		bob.client.sendTCP(new PlayerUpdate(2, bob.playerID));
		pumpUntil("the team changes", () -> player(bob, "alice").team == bob.teamIDs.getByID(1) && player(alice, "bob").team == alice.teamIDs.getByID(2));
		assertSame(alice.playerTeam, alice.teamIDs.getByID(1));

		alice.client.sendTCP(new GameLaunchEvent());
		pumpUntil("the launch", () -> alice.gameStarted && bob.gameStarted && server.gameStarted);

		// Alice launches a ship as the ship selector does; it comes out of her home spawn for both.
		onLoop(() -> {
			alice.spawnPlayer(new PlayerShip(ShipType.MINION, alice.playerTeam, alice.timer));
			return null;
		});
		pumpUntil("alice's ship on both sides", () -> alice.ships.contains(shipOf(alice, "alice")) && bob.ships.contains(shipOf(bob, "alice")));
		assertTrue(shipOf(alice, "alice") instanceof PlayerShip);
		assertFalse(shipOf(bob, "alice") instanceof PlayerShip);

		// Alice fires: the server shoots for her ship and bob, who has no ship yet, sees every shot.
		robot.keyPress(KeyEvent.VK_SPACE);
		try {
			pumpUntil("alice's shots at bob's", () -> {
				for (Shot shot : bob.shots.relevantShotsFor(shipOf(bob, "alice").pos, 200))
					if (shot.team == bob.teamIDs.getByID(1))
						return true;
				return false;
			});
		}
		finally {
			robot.keyRelease(KeyEvent.VK_SPACE);
		}

		// Alice's ship dies on the server: it goes on both sides and her respawn starts.
		Ship aliceShip = shipOf(alice, "alice"), aliceAtBob = shipOf(bob, "alice");
		serverTasks.add(() -> server.shipIDs.getByID(player(alice, "alice").playerShipID).destroy(server.droppedDevices));
		pumpUntil("the death on both sides", () -> !alice.ships.contains(aliceShip) && !bob.ships.contains(aliceAtBob));
		assertFalse(alice.respawnTimer.isPaused());

		// Bob launches too, then leaves: he goes from alice's player list and his ship from her game.
		onLoop(() -> {
			bob.spawnPlayer(new PlayerShip(ShipType.MINION, bob.playerTeam, bob.timer));
			return null;
		});
		pumpUntil("bob's ship at alice's", () -> alice.ships.contains(shipOf(alice, "bob")));
		Ship bobAtAlice = shipOf(alice, "bob");
		bob.client.close();
		pumpUntil("bob's departure", () -> player(alice, "bob") == null && !alice.ships.contains(bobAtAlice));
	}
}
