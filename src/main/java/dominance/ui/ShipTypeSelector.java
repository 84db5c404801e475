/*
 * A clickable tile that previews one ship type and, when clicked, makes that ship the menu's
 * selected ship. The preview ship is built once for the game's player team and timer; a click
 * stores the old selection as previousSelectedShip and restarts selectionTransition.
 */
package dominance.ui;

import dominance.Game;
import dominance.Ship;
import dominance.ShipSelectorMenu;
import dominance.ShipType;

import cyrator.gui.GUIButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;

public class ShipTypeSelector extends GUIButton {

	Ship ship;
	ShipSelectorMenu menu;

	public ShipTypeSelector(Vec4f dim, ShipType type, Game game, ShipSelectorMenu menu) {
		super(new Vec2f(dim.x, dim.y), new Vec2f(dim.z, dim.w));
		this.ship = new Ship(type, game.playerTeam, game.timer);
		this.menu = menu;
	}

	@Override
	public void render(Content content) {

		ImmediateContent immContent = (ImmediateContent) content;

		Vec4f screenBounds = screenBounds();

		// Border drawn white when hovered, then covered by a black quad inset 0.01 on each side.
		immContent.drawQuad(screenBounds, isHovered() ? Color.WHITE : Color.BLACK, null);
		immContent.drawQuad(screenBounds.add(new Vec4f(0.01f, 0.01f, -0.02f, -0.02f)), Color.BLACK, null);

		immContent.pushMatrix();
		immContent.translate(screenBounds.x + screenBounds.z * 0.5f, screenBounds.y + screenBounds.w * 0.5f);
		// The scale makes outerRange times scale times 0.005 equal a quarter of the tile width: a
		// 0.2 wide tile gives 10 / outerRange.
		ship.render(immContent, (screenBounds.z / 4f) / ship.outerRange / 0.005f);
		immContent.popMatrix();
	}

	@Override
	public void update() {
		super.update();

		if (wasClicked()) {
			menu.previousSelectedShip = menu.selectedShip;
			menu.selectedShip = ship;
			menu.selectionTransition.reset();
		}
	}

}
