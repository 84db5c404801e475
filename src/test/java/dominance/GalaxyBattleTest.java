/*
 * Plays one full battle the way a user would, from the main menu through the galaxy map into a
 * game and back out. Real clicks and key presses go through the robot, game state is read through
 * onLoop, and each step waits for the next screen before the one after it is acted on. It covers
 * flying, shooting, pausing, resuming and quitting.
 */
package dominance;

import static dominance.Battle.*;
import static dominance.GameWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import dominance.ui.MainMenu;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2i;
import cyrator.util.MathUtil;

public class GalaxyBattleTest {

	@BeforeAll
	static void window() throws Exception {
		start();
	}

	@AfterEach
	void backToTheMenu() throws Exception {
		mainMenu();
	}

	@Test
	void playFromTheMapFlyShootPauseResumeAndQuit() throws Exception {
		mainMenu();
		// The menu's top button, "play" (slot 3: y 0.575, x from 0.5625 of the width).
		clickAt(1.7f * 0.5625f + 0.1f, 0.575f + 0.05f);
		waitFor("the galaxy map", () -> content() instanceof GalaxyMap, 5000);
		GalaxyMap map = (GalaxyMap) content();
		waitFor("the ship preview", () -> check(() -> map.shipPreview != null), 5000);

		// The home system has no enemy next to it: nothing to play there.
		StarSystem homeSystem = onLoop(() -> map.network.getSector(new Vec2i(0, 0)).systems[0]);
		select(map, homeSystem);
		assertFalse(map.playButton.enabled);
		// A system is playable only when an enemy lies next to it, which enables the play button.
		StarSystem system = playableSystem(map);
		select(map, system);
		assertTrue(map.playButton.enabled);

		clickOn(map.playButton);
		waitFor("the battle", () -> content() instanceof Game, 5000);
		Game game = (Game) content();
		assertSame(system, game.starSystem);
		Spawn spawn = homeSpawn(game);
		assertNotNull(spawn);
		PlayerShip ship = playerShip(game);
		calm(game);
		// 30 units is the tolerance for a ship that has only just left the spawn's centre.
		assertTrue(MathUtil.disInRange(ship.pos, spawn.center, 30), "the ship comes out of the home spawn");

		// The position is cloned on the loop, so the comparison sees a snapshot and not the vector
		// the loop keeps moving.
		Vec2d before = onLoop(() -> ship.pos.clone());
		Thread.sleep(500);
		assertTrue(MathUtil.distance(before, onLoop(() -> ship.pos)) < 1, "the ship keeps still on its own");
		before = onLoop(() -> ship.pos.clone());
		// Holding W for one second must move the ship more than 3 units.
		hold(KeyEvent.VK_W, 1000);
		Vec2d after = onLoop(() -> ship.pos.clone());
		assertTrue(MathUtil.distance(before, after) > 3, "moved " + MathUtil.distance(before, after));

		// Space is held rather than typed so the ship keeps firing until a shot appears; the
		// finally releases it even if the wait fails, so no key stays down for later tests.
		robot.keyPress(KeyEvent.VK_SPACE);
		try {
			waitFor("a shot of the player's ship", () -> check(() -> {
				// Only shots within 300 units of the ship are searched, and one counts only if
				// this ship fired it for the player's team.
				for (Shot shot : game.shots.relevantShotsFor(ship.pos, 300))
					if (shot.origin == ship && shot.team == game.playerTeam)
						return true;
				return false;
			}), 5000);
		}
		finally {
			robot.keyRelease(KeyEvent.VK_SPACE);
		}

		type(KeyEvent.VK_ESCAPE);
		waitFor("the pause menu", () -> content() instanceof PauseMenu, 3000);
		PauseMenu pause = (PauseMenu) content();
		assertSame(game, pause.returnScreen);
		assertTrue(game.timer.isPaused());
		// The resume button is clicked only after the menu has slid almost fully in, past 0.99.
		waitFor("the menu to slide in", () -> pause.scrollPosition > 0.99f, 3000);
		clickOn(pause.resumeButton);
		waitFor("the running game", () -> content() == game && !game.timer.isPaused(), 3000);

		// A second pause is opened to test quitting, which must lead to the main menu.
		type(KeyEvent.VK_ESCAPE);
		waitFor("the pause menu", () -> content() instanceof PauseMenu, 3000);
		PauseMenu again = (PauseMenu) content();
		waitFor("the menu to slide in", () -> again.scrollPosition > 0.99f, 3000);
		clickOn(again.quitButton);
		waitFor("the main menu", () -> content() instanceof MainMenu, 5000);
	}
}
