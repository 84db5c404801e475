/*
 * Checks the galaxy map's reaction to the mouse and the map's bookkeeping after a battle is won or
 * lost. The win and loss tests build a map and a Game directly on the loop and call the ending
 * method, so no battle is played; they then check who owns the system and that its links became
 * reachable and their neighbours loaded. The mouse test converts between screen units and map
 * coordinates to hover over a system and then click where no system is loaded.
 */
package dominance;

import static dominance.GameWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import dominance.ui.MainMenu;

import cyrator.core.Core;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.time.DeltaTimer;

class GalaxyTest {

	@BeforeAll
	static void window() throws Exception {
		start();
	}

	@AfterAll
	static void backToTheMenu() throws Exception {
		onLoop(() -> {
			Core.currentScreen.bindContent(new MainMenu());
			return null;
		});
	}

	/** A reachable system with a linked system that is not reachable yet. */
	static StarSystem frontier(GalaxyMap map) {
		// Only systems not yet owned by BLUE qualify, so winning them changes something; the test
		// fails when none is found.
		for (StarSystem system : map.network.loadedSystems)
			if (system.reachable && system.currentTeam != Team.BLUE
					&& system.linkedSystems.stream().anyMatch(s -> !s.reachable))
				return system;
		return fail("no reachable system borders an unreachable one");
	}

	static void assertOpenedUp(GalaxyMap map, StarSystem system, List<StarSystem> wereUnreachable) {
		for (StarSystem linked : system.linkedSystems)
			assertTrue(linked.reachable, "a linked system stays unreachable");
		for (StarSystem opened : wereUnreachable)
			for (StarSystem next : opened.linkedSystems) {
				// Each system linked to a newly opened one must be loaded and listed in the
				// network's loaded set.
				assertTrue(next.loaded(), "a system linked to a newly reachable one is not loaded");
				assertTrue(map.network.loadedSystems.contains(next));
			}
		assertSame(map, content(), "the galaxy map is not shown");
	}

	static boolean inside(Vec4f box, Vec2f point) {
		// The box is x, y, width in z and height in w; all four edges count as inside.
		return point.x >= box.x && point.x <= box.x + box.z && point.y >= box.y && point.y <= box.y + box.w;
	}

	/** A point on the screen, off its panning edges and the buttons, in a sector with no loaded system. */
	static Vec2f pointOverUnloadedSector(GalaxyMap map) {
		Vec2f aspect = Core.currentScreen.getAspect();
		// Scans the middle 80% of the screen on a 0.02 grid, so edge panning is not triggered.
		for (float x = 0.1f * aspect.x; x < 0.9f * aspect.x; x += 0.02f)
			for (float y = 0.1f; y < 0.9f; y += 0.02f) {
				Vec2f point = new Vec2f(x, y);
				if (inside(map.playButton.screenBounds(), point) || inside(map.shipEditButton.screenBounds(), point))
					continue;
				// Screen point to map coordinates: the screen centre, at half the aspect, maps to
				// the viewport.
				Vec2f mouse = point.add(map.viewport).sub(aspect.div(new Vec2f(2, 2)));
				// Sectors are 0.2 wide, shifted by 0.008; for example mouse.x 0.392 gives
				// floor(0.4 / 0.2) = 2, and mouse.x -0.01 gives floor(-0.002 / 0.2) = -1.
				GalaxySector sector = map.network.sectors.get(new Vec2i((int) Math.floor((mouse.x + 0.008f) / 0.2f),
						(int) Math.floor((mouse.y + 0.008f) / 0.2f)));
				// A sector missing from the map counts as unloaded too.
				if (sector == null || List.of(sector.systems).stream().noneMatch(StarSystem::loaded))
					return point;
			}
		return fail("no sector without loaded systems on the screen");
	}

	@Test
	void focusIsDroppedWhenTheMouseMovesIntoAnUnloadedSector() throws Exception {
		GalaxyMap map = Battle.galaxyMap();
		StarSystem system = Battle.playableSystem(map);
		// Inverse of the mapping above: the system's map coordinate minus the viewport plus half
		// the aspect gives its screen point.
		Vec2f at = onLoop(() -> system.screenCoord().sub(map.viewport).add(Core.currentScreen.getAspect().div(new Vec2f(2, 2))));
		moveTo(at.x, at.y);
		waitFor("the system under the mouse", () -> map.network.hoveredSystem() == system, 3000);

		Vec2f away = onLoop(() -> pointOverUnloadedSector(map));
		Battle.clickAt(away.x, away.y);
		assertNull(map.selectedSystem, "a click beside every system selects none");
	}

	@Test
	void winningGivesTheSystemToThePlayerAndOpensItsLinks() throws Exception {
		GalaxyMap map = onLoop(GalaxyMap::new);
		StarSystem system = frontier(map);
		// Collected before the game ends, since ending it makes these systems reachable.
		List<StarSystem> unreachable = system.linkedSystems.stream().filter(s -> !s.reachable).toList();

		onLoop(() -> {
			new Game(system, map).winGame();
			return null;
		});

		assertSame(Team.BLUE, system.currentTeam);
		for (StarSystem linked : system.linkedSystems)
			assertTrue(linked.currentTeam == null || linked.currentTeam == Team.BLUE,
					"a linked system stays with " + linked.currentTeam);
		assertOpenedUp(map, system, unreachable);
	}

	@Test
	void losingGivesTheSystemToTheTeamOfARemainingShip() throws Exception {
		GalaxyMap map = onLoop(GalaxyMap::new);
		StarSystem system = frontier(map);
		List<StarSystem> unreachable = system.linkedSystems.stream().filter(s -> !s.reachable).toList();

		onLoop(() -> {
			Game game = new Game(system, map);
			// Two ships of different teams remain, so either team may take the system.
			game.ships.add(new Ship(Team.RED, new DeltaTimer()));
			game.ships.add(new Ship(Team.PURPLE, new DeltaTimer()));
			game.loseGame();
			return null;
		});

		assertTrue(Set.of(Team.RED, Team.PURPLE).contains(system.currentTeam), "went to " + system.currentTeam);
		assertOpenedUp(map, system, unreachable);
	}
}
