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
				assertTrue(next.loaded(), "a system linked to a newly reachable one is not loaded");
				assertTrue(map.network.loadedSystems.contains(next));
			}
		assertSame(map, content(), "the galaxy map is not shown");
	}

	@Test
	void winningGivesTheSystemToThePlayerAndOpensItsLinks() throws Exception {
		GalaxyMap map = onLoop(GalaxyMap::new);
		StarSystem system = frontier(map);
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
			game.ships.add(new Ship(Team.RED, new DeltaTimer()));
			game.ships.add(new Ship(Team.PURPLE, new DeltaTimer()));
			game.loseGame();
			return null;
		});

		assertTrue(Set.of(Team.RED, Team.PURPLE).contains(system.currentTeam), "went to " + system.currentTeam);
		assertOpenedUp(map, system, unreachable);
	}
}
