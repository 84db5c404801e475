package dominance;

import dominance.ui.Button;
import dominance.ui.DeviceTypeSelector;

import cyrator.core.Core;
import cyrator.input.Key;
import cyrator.input.Mouse;
import cyrator.input.MouseButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

/**
 * Edits a ship's devices on its grid. A click on a free cell next to the ship places the chosen
 * device type, a click on a device takes it off (never the core), and whatever then loses its
 * connection to the core drops away. Leaving stores the layout as the ship's type and as the
 * player's default type.
 */
public class ShipEditor extends ImmediateContent {

	protected Content returnContent;
	/** Runs while the editor slides in, and again while it slides out. */
	protected ProgressTimer scroller = new ProgressTimer(0.5);
	boolean leaving;

	Ship ship;
	DeviceTypeSelector palette = new DeviceTypeSelector(new Vec2f(0.1f, 0.3f), new Vec2f(0.1f, 0.4f), new Vec2f(0.1f, 0.4f), ShipType.BUILDING_TYPES);
	Button returnButton;

	public ShipEditor(Content returnContent, Ship ship) {
		this.returnContent = returnContent;
		this.ship = ship;
		returnButton = new Button(new Vec2f(Core.currentScreen.getAspect().x - 0.45f, 0.05f), new Vec2f(0.4f, 0.1f), "return");
		Core.currentScreen.bindContent(this);
	}

	@Override
	public void update() {
		if (!scroller.completed())
			return;
		if (leaving) {
			ship.type = new ShipType(ship.deviceList);
			PlayerShip.defaultShipType = ship.type;
			Core.currentScreen.bindContent(returnContent);
			return;
		}
		palette.update();
		if (Key.ESC.wasTyped() || returnButton.wasClicked()) {
			leaving = true;
			scroller.reset();
		}
		else if (MouseButton.LEFT.wasClicked())
			edit(hoveredCell());
	}

	/**
	 * Takes the device on the cell off, or places the chosen type there if the cell is free and
	 * next to the ship.
	 */
	void edit(Vec2i cell) {
		Device device = ship.deviceMap.get(cell);
		if (device != null) {
			if (cell.equals(new Vec2i(0, 0)))
				return;
			ship.deviceMap.remove(cell);
			ship.deviceList.remove(device);
		}
		else {
			boolean nextToShip = false;
			for (Vec2i offset : ShipType.NEIGHBOURS)
				nextToShip |= ship.deviceMap.get(cell.add(offset)) != null;
			if (!nextToShip)
				return;
			device = new Device(palette.selectedType(), cell);
			ship.deviceMap.put(cell, device);
			ship.deviceList.add(device);
		}
		ship.recalculate();
		// Nothing is thrown into space here: what lost its connection is simply gone.
		ship.devicesToDrop.clear();
	}

	/**
	 * The screen size of one grid cell, so the whole ship fits the middle of the screen.
	 */
	float cellSize() {
		return MathUtil.min(0.05f, 0.35f / (ship.outerRange + 1));
	}

	Vec2f gridCenter() {
		return new Vec2f(Core.currentScreen.getAspect().x / 2, 0.55f);
	}

	Vec2i hoveredCell() {
		Vec2f pos = Mouse.posInScreen().sub(gridCenter()).div(new Vec2f(cellSize(), cellSize()));
		return new Vec2i(Math.round(pos.x), Math.round(pos.y));
	}

	@Override
	public void render() {
		Vec2f aspect = Core.currentScreen.getAspect();
		float progress = 1 - (float) scroller.getProgress();
		// 0 while the editor is shown, 1 while it is slid out to the right.
		float offset = leaving ? 1 - progress * progress : progress * progress;

		returnContent.render();
		drawQuad(new Vec4f(new Vec2f(0, 0), aspect), new Color(Color.BLACK, 1 - offset), null);

		pushMatrix();
		translate(offset * aspect.x * 1.01f, 0);
		drawQuad(new Vec4f(-0.005f, 0, 0.005f, aspect.y), Color.WHITE, null);
		drawQuad(new Vec4f(0, 0, aspect.x, aspect.y), Color.BLACK, null);

		Vec2f center = gridCenter();
		float cell = cellSize();
		int reach = (int) ship.outerRange + 2;
		Vec2i hovered = hoveredCell();
		for (int x = -reach; x <= reach; x++)
			for (int y = -reach; y <= reach; y++) {
				Color color = x == hovered.x && y == hovered.y ? new Color(Color.WHITE, 0.3f) : new Color(Color.WHITE, 0.06f);
				drawQuad(new Vec4f(center.x + (x - 0.45f) * cell, center.y + (y - 0.45f) * cell, cell * 0.9f, cell * 0.9f), color, null);
			}

		pushMatrix();
		translate(center.x, center.y);
		ship.render(this, cell / 0.005f);
		popMatrix();

		palette.render(this);
		returnButton.render(this);
		popMatrix();
	}
}
