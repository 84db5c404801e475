/*
 * Destroys the player's ship in a running battle and follows the respawn: the ship selector opens
 * after a delay with the game paused, offers the default type followed by the team's evolved
 * types, and launches the chosen one. The new ship must wait in the home spawn and then come out
 * of it. The type shown in each selector box is read from its private "ship" field.
 */
package dominance;

import static dominance.Battle.*;
import static dominance.GameWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import dominance.ui.ShipTypeSelector;

import cyrator.util.MathUtil;

public class RespawnTest {

	@BeforeAll
	static void window() throws Exception {
		start();
	}

	@AfterEach
	void backToTheMenu() throws Exception {
		mainMenu();
	}

	@Test
	void aLostShipIsReplacedByTheChosenType() throws Exception {
		Game game = startBattle();
		PlayerShip lost = playerShip(game);
		calm(game);
		Spawn home = homeSpawn(game);

		// Timed from just before destruction, so the measured gap includes the respawn delay of
		// over 1.5 seconds.
		long destroyed = System.currentTimeMillis();
		onLoop(() -> {
			lost.destroy(game.droppedDevices);
			return null;
		});
		waitFor("the ship selector", () -> content() instanceof ShipSelectorMenu, 5000);
		assertTrue(System.currentTimeMillis() - destroyed > 1500, "the selector waits for the respawn delay");
		ShipSelectorMenu menu = (ShipSelectorMenu) content();
		assertSame(game, menu.game);
		assertTrue(game.timer.isPaused());
		assertFalse(game.ships.contains(lost));

		// The offered order is the default type first, then the team's types in list order; at
		// most 12 boxes are shown.
		ArrayList<ShipType> offered = new ArrayList<ShipType>();
		offered.add(PlayerShip.defaultShipType);
		offered.addAll(game.playerTeam.shipTypes);
		assertTrue(offered.size() > 1, "the home spawn's first wave evolved a type");
		assertEquals(Math.min(offered.size(), 12), menu.selectors.size());
		// The type shown in each box is only reachable through its private field, so it is read
		// reflectively.
		Field shown = ShipTypeSelector.class.getDeclaredField("ship");
		shown.setAccessible(true);
		for (int i = 0; i < menu.selectors.size(); i++)
			assertSame(offered.get(i), ((Ship) shown.get(menu.selectors.get(i))).type, "box " + i);
		assertSame(PlayerShip.defaultShipType, menu.selectedShip.type);

		// The second box holds the first evolved type; the assertion above guarantees it exists.
		clickOn(menu.selectors.get(1));
		ShipType chosen = offered.get(1);
		waitFor("the evolved type to be selected", () -> menu.selectedShip.type == chosen, 3000);
		clickOn(menu.launchButton);
		waitFor("the running game", () -> content() == game && !game.timer.isPaused(), 3000);
		assertTrue(onLoop(() -> home.shipsToSpawn.stream().anyMatch(ship -> ship instanceof PlayerShip && ship.type == chosen)),
				"the chosen ship waits in the home spawn");

		PlayerShip ship = playerShip(game);
		assertSame(chosen, ship.type);
		assertTrue(MathUtil.disInRange(ship.pos, home.center, 30), "it comes out of the home spawn");
	}
}
