package dominance;

import static dominance.GameWindow.*;

import java.util.concurrent.Callable;

import dominance.ui.MainMenu;

import cyrator.core.Core;
import cyrator.gui.GUIButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.time.ProgressTimer;
import cyrator.util.MathUtil;

/**
 * Steps shared by the battle tests: the galaxy map, a playable system, a started battle.
 */
class Battle {

	/** Reads game state on the loop, for use in waitFor conditions. */
	static boolean check(Callable<Boolean> condition) {
		try {
			return onLoop(condition);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Clicks and waits two frames, so the game has seen the click before the mouse moves on. */
	static void clickAt(float x, float y) throws Exception {
		click(x, y);
		onLoop(() -> null);
		onLoop(() -> null);
	}

	static void clickOn(Vec4f bounds) throws Exception {
		clickAt(bounds.x + bounds.z / 2, bounds.y + bounds.w / 2);
	}

	static void clickOn(GUIButton button) throws Exception {
		clickOn(button.screenBounds());
	}

	static MainMenu mainMenu() throws Exception {
		MainMenu menu = onLoop(() -> {
			MainMenu m = new MainMenu();
			Core.currentScreen.bindContent(m);
			return m;
		});
		waitFor("the main menu", () -> content() == menu, 5000);
		return menu;
	}

	/** A fresh galaxy map with the starting ship, the mouse resting in the middle. */
	static GalaxyMap galaxyMap() throws Exception {
		moveTo(0.85f, 0.5f);
		GalaxyMap map = onLoop(() -> {
			PlayerShip.defaultShipType = ShipType.MINION;
			GalaxyMap m = new GalaxyMap();
			Core.currentScreen.bindContent(m);
			return m;
		});
		waitFor("the ship preview", () -> check(() -> map.shipPreview != null), 5000);
		return map;
	}

	/** A reachable system next to the player's home system: its battle has a home spawn. */
	static StarSystem playableSystem(GalaxyMap map) throws Exception {
		return onLoop(() -> {
			for (StarSystem system : map.network.loadedSystems)
				if (system.reachable && system.currentTeam != Team.BLUE)
					for (StarSystem linked : system.linkedSystems)
						if (linked.currentTeam == Team.BLUE)
							return system;
			return null;
		});
	}

	/** Clicks the system where the map shows it, once the view has stopped moving. */
	static void select(GalaxyMap map, StarSystem system) throws Exception {
		waitFor("the map to settle", () -> check(() -> map.selectedSystem == null
				|| MathUtil.distance(map.selectedSystem.screenCoord(), map.viewport) < 0.0005f), 8000);
		Vec2f at = onLoop(() -> system.screenCoord().sub(map.viewport).add(Core.currentScreen.getAspect().div(new Vec2f(2, 2))));
		clickAt(at.x, at.y);
		waitFor("the system to be selected", () -> map.selectedSystem == system, 3000);
	}

	/** Selects a playable system and clicks play. */
	static Game startBattle(GalaxyMap map) throws Exception {
		select(map, playableSystem(map));
		clickOn(map.playButton);
		waitFor("the battle", () -> content() instanceof Game, 5000);
		return (Game) content();
	}

	static Game startBattle() throws Exception {
		return startBattle(galaxyMap());
	}

	static Spawn homeSpawn(Game game) throws Exception {
		return onLoop(() -> {
			for (Spawn spawn : game.spawns)
				if (spawn.originalTeam == game.playerTeam)
					return spawn;
			return null;
		});
	}

	/** Waits for the player's ship to come out of the home spawn. */
	static PlayerShip playerShip(Game game) throws Exception {
		waitFor("the player's ship", () -> check(() -> game.getPlayerShip() != null), 10000);
		return onLoop(() -> (PlayerShip) game.getPlayerShip());
	}

	/** No AI ships and no more waves, so nothing but the test touches the player. */
	static void calm(Game game) throws Exception {
		waitFor("the first wave", () -> check(() -> !game.spawnWaveTimer.completed()), 5000);
		onLoop(() -> {
			game.spawnWaveTimer = new ProgressTimer(3600, game.timer);
			game.ships.removeIf(ship -> ship instanceof AIShip);
			for (Spawn spawn : game.spawns)
				for (int i = spawn.shipsToSpawn.size() - 1; i >= 0; i--)
					if (!(spawn.shipsToSpawn.get(i) instanceof PlayerShip)) {
						spawn.shipsToSpawn.remove(i);
						spawn.spawnDelays.remove(i);
						spawn.spawnAngles.remove(i);
					}
			return null;
		});
	}
}
