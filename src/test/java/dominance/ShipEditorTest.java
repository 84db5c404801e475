/*
 * Edits the player's ship in the ship editor with real clicks, then checks that the edit carries
 * over to the map preview, the default ship type and the ship that waits in the home spawn of a
 * new battle. Grid cells are turned into screen points through the editor's own gridCenter and
 * cellSize, so the clicks follow the editor's layout. The default type is a static value that the
 * editor changes, so it is reset after each test.
 */
package dominance;

import static dominance.Battle.*;
import static dominance.GameWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;

public class ShipEditorTest {

	@BeforeAll
	static void window() throws Exception {
		start();
	}

	@AfterEach
	void backToTheMenu() throws Exception {
		mainMenu();
		// Without this reset, the edited layout would become the starting ship of every later
		// test.
		onLoop(() -> PlayerShip.defaultShipType = ShipType.MINION);
	}

	/**
	 * Keyed by grid cell; if two devices shared a cell, the later one would be the one kept.
	 */
	static HashMap<Vec2i, DeviceType> layout(List<Device> devices) {
		HashMap<Vec2i, DeviceType> layout = new HashMap<Vec2i, DeviceType>();
		for (Device device : devices)
			layout.put(device.gridPosition, device.type);
		return layout;
	}

	/** Clicks the editor's grid cell, the mouse mapping to round((mouse - gridCenter()) / cellSize()). */
	static void clickCell(ShipEditor editor, int x, int y) throws Exception {
		// Screen point = gridCenter + (x, y) * cellSize, which the editor rounds back to exactly
		// (x, y).
		Vec2f at = onLoop(() -> editor.gridCenter().add(new Vec2f(x * editor.cellSize(), y * editor.cellSize())));
		clickAt(at.x, at.y);
	}

	@Test
	void editTheShipThenFlyIt() throws Exception {
		GalaxyMap map = galaxyMap();
		select(map, playableSystem(map));
		clickOn(map.shipEditButton);
		waitFor("the ship editor", () -> content() instanceof ShipEditor, 3000);
		ShipEditor editor = (ShipEditor) content();
		assertSame(map.shipPreview, editor.ship);
		waitFor("the slide in", () -> editor.scroller.completed(), 3000);

		// The palette lists connector, drive, cannon and shield from the top, one square each.
		Vec4f palette = editor.palette.screenBounds();
		// Squares are palette.z high; the cannon is the third from the top, so its centre lies 2.5
		// squares below the top edge at y + w.
		clickAt(palette.x + palette.z / 2, palette.y + palette.w - 2.5f * palette.z);
		waitFor("the cannon to be chosen", () -> editor.palette.selectedType() == DeviceType.CANNON, 3000);

		HashMap<Vec2i, DeviceType> expected = layout(ShipType.MINION.getDevices());
		assertEquals(expected, layout(editor.ship.deviceList));
		// Cells (2,0) and (-2,0) are expected to take a cannon each.
		clickCell(editor, 2, 0);
		clickCell(editor, -2, 0);
		expected.put(new Vec2i(2, 0), DeviceType.CANNON);
		expected.put(new Vec2i(-2, 0), DeviceType.CANNON);
		waitFor("two cannons", () -> check(() -> expected.equals(layout(editor.ship.deviceList))), 3000);

		// Clicking an occupied cell with a type selected removes the device there, here the drive
		// at (1,-1).
		clickCell(editor, 1, -1);
		expected.remove(new Vec2i(1, -1));
		waitFor("the drive taken off", () -> check(() -> expected.equals(layout(editor.ship.deviceList))), 3000);
		clickCell(editor, 0, 0);
		clickCell(editor, 3, 3);
		assertEquals(expected, onLoop(() -> layout(editor.ship.deviceList)), "the core stays, a lone cell takes nothing");

		type(KeyEvent.VK_ESCAPE);
		waitFor("the map again", () -> content() == map, 3000);
		// Leaving the editor makes the preview's type the default type and gives both the edited
		// layout.
		assertSame(PlayerShip.defaultShipType, map.shipPreview.type);
		assertEquals(expected, layout(PlayerShip.defaultShipType.getDevices()));
		assertEquals(expected, onLoop(() -> layout(map.shipPreview.deviceList)));

		clickOn(map.playButton);
		waitFor("the battle", () -> content() instanceof Game, 5000);
		Game game = (Game) content();
		Spawn home = homeSpawn(game);
		PlayerShip ship = onLoop(() -> (PlayerShip) home.shipsToSpawn.stream().filter(s -> s instanceof PlayerShip).findFirst().orElse(null));
		assertNotNull(ship, "the player's ship waits in the home spawn");
		assertEquals(expected, onLoop(() -> layout(ship.deviceList)));
	}
}
