/*
 * Drives a running game window through the two ways a battle can end and checks that control
 * returns to the same galaxy map with the system's new owner set and its neighbours reachable.
 * Each test opens the map, starts a battle and settles it, then changes game state only inside
 * onLoop tasks while polling conditions from the test thread. The window is started once before
 * all tests, and each test goes back to the main menu afterwards.
 */
package dominance;

import static dominance.Battle.*;
import static dominance.GameWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;

public class EndingTest {

	@BeforeAll
	static void window() throws Exception {
		start();
	}

	@AfterEach
	void backToTheMenu() throws Exception {
		mainMenu();
	}

	static boolean shows(Game game, String text) {
		// True when any message matches the text exactly; the comparison uses equals, so case and
		// punctuation must match.
		return check(() -> game.messages.stream().anyMatch(message -> message.message.equals(text)));
	}

	static void assertNeighboursReachable(StarSystem system) {
		for (StarSystem linked : system.linkedSystems)
			assertTrue(linked.reachable, "a neighbour of the played system is reachable");
	}

	@Test
	void clearedSystemIsLeftThroughACapturedPortal() throws Exception {
		GalaxyMap map = galaxyMap();
		Game game = startBattle(map);
		PlayerShip ship = playerShip(game);
		calm(game);

		// After F11 the player's team must be recorded as having cleared the system within three
		// seconds, and every spawn must then belong to it.
		type(KeyEvent.VK_F11);
		waitFor("the system cleared", () -> game.cleared == game.playerTeam, 3000);
		for (Spawn spawn : game.spawns)
			assertSame(game.playerTeam, spawn.currentTeam);
		assertTrue(shows(game, "system cleared"));
		assertTrue(shows(game, "go through a captured portal to continue"));

		// Picks a spawn whose team changed to the player's and puts the ship 5 units along x from
		// its centre with no momentum; null when no spawn qualifies.
		Spawn portal = onLoop(() -> {
			for (Spawn spawn : game.spawns)
				if (spawn.currentTeam != spawn.originalTeam && spawn.currentTeam == game.playerTeam) {
					ship.pos = new Vec2d(1, 1).mul(spawn.center).add(new Vec2d(5, 0));
					ship.physics.momentum = new Vec2f(0, 0);
					return spawn;
				}
			return null;
		});
		assertNotNull(portal, "a captured portal");
		// Going through means the ship has left game.ships and is listed among the portal's
		// departing ships.
		waitFor("the ship to go through", () -> check(() -> !game.ships.contains(ship) && portal.departingShips.contains(ship)), 3000);
		assertFalse(game.fadeOutTimer.isPaused(), "the screen fades out");

		// The fade-out and return may take up to ten seconds; the system is then expected to
		// belong to BLUE.
		waitFor("the galaxy map", () -> content() == map, 10000);
		assertSame(Team.BLUE, game.starSystem.currentTeam);
		assertNeighboursReachable(game.starSystem);
	}

	@Test
	void lostHomeSpawnEndsTheBattle() throws Exception {
		GalaxyMap map = galaxyMap();
		Game game = startBattle(map);
		PlayerShip ship = playerShip(game);
		calm(game);
		Spawn home = homeSpawn(game);

		// Another team takes the home spawn; one of its ships is the last left in the system.
		Team enemy = onLoop(() -> {
			// RED is the fallback; otherwise the original team of the last owned, non-player spawn
			// in list order is taken, so the foe belongs to a team in this system.
			Team team = Team.RED;
			for (Spawn spawn : game.spawns)
				if (spawn.originalTeam != null && spawn.originalTeam != game.playerTeam)
					team = spawn.originalTeam;
			home.currentTeam = team;
			AIShip foe = new AIShip(ShipType.MINION, team, game.timer);
			game.ships.add(foe);
			return team;
		});
		waitFor("the warning", () -> shows(game, "your spawn portal has been captured"), 3000);
		assertTrue(shows(game, "try to capture it back to be able to continue"));
		// With the home portal lost, the player has no spawn of its own.
		assertNull(game.getPlayerSpawn());

		// Losing the ship while no spawn is left must end the battle and hand the system to the
		// enemy team.
		onLoop(() -> {
			ship.destroy(game.droppedDevices);
			return null;
		});
		waitFor("the galaxy map", () -> content() == map, 8000);
		assertSame(enemy, game.starSystem.currentTeam);
		assertNeighboursReachable(game.starSystem);
	}
}
