package dominance;

import java.util.ArrayList;

import dominance.multiplayer.MultiplayerGameClient;
import dominance.ui.Button;
import dominance.ui.ShipTypeSelector;

import cyrator.core.Core;
import cyrator.input.Key;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;

/**
 * Chooses the ship to launch after the player's ship is lost: the default type and the types the
 * player's team has evolved, shown over the paused game.
 */
public class ShipSelectorMenu extends ImmediateContent {

	static final float BOX = 0.18f, GAP = 0.02f;

	public Game game;
	public Ship selectedShip;
	public Ship previousSelectedShip;
	public ProgressTimer selectionTransition = new ProgressTimer(0.3);

	ArrayList<ShipTypeSelector> selectors = new ArrayList<ShipTypeSelector>();
	Button launchButton;

	public ShipSelectorMenu(Game game) {
		this.game = game;
		Vec2f aspect = Core.currentScreen.getAspect();

		ArrayList<ShipType> types = new ArrayList<ShipType>();
		types.add(PlayerShip.defaultShipType);
		types.addAll(game.playerTeam.shipTypes);
		// Two rows under the preview, as many as fit left of the launch button.
		int perRow = (int) ((aspect.x - 0.45f) / (BOX + GAP));
		for (int i = 0; i < types.size() && i < 2 * perRow; i++)
			selectors.add(new ShipTypeSelector(new Vec4f(0.05f + (i % perRow) * (BOX + GAP), 0.05f + (1 - i / perRow) * (BOX + GAP), BOX, BOX), types.get(i), game, this));

		selectedShip = previousSelectedShip = new Ship(PlayerShip.defaultShipType, game.playerTeam, game.timer);
		selectionTransition.complete();
		launchButton = new Button(new Vec2f(aspect.x - 0.4f, 0.05f), new Vec2f(0.35f, 0.1f), "launch");

		Core.currentScreen.bindContent(this);
	}

	@Override
	public void update() {
		for (ShipTypeSelector selector : selectors)
			selector.update();
		if (launchButton.wasClicked() || Key.ENTER.wasTyped())
			launch();
	}

	/**
	 * Brings a ship of the chosen type out of the home spawn and returns to the running game.
	 */
	void launch() {
		game.spawnPlayer(new PlayerShip(selectedShip.type, game.playerTeam, game.timer));
		Core.currentScreen.bindContent(game);
		game.timer.unpause();
		if (game instanceof MultiplayerGameClient)
			((MultiplayerGameClient) game).isInGame = true;
	}

	@Override
	public void render() {
		Vec2f aspect = Core.currentScreen.getAspect();
		game.render();
		drawQuad(new Vec4f(new Vec2f(0, 0), aspect), new Color(Color.BLACK, 0.6f), null);

		// The previous choice fades out while the new one fades in.
		float transition = (float) selectionTransition.getProgress();
		renderPreview(previousSelectedShip, 1 - transition, aspect);
		renderPreview(selectedShip, transition, aspect);

		for (ShipTypeSelector selector : selectors)
			selector.render(this);
		launchButton.render(this);
	}

	private void renderPreview(Ship ship, float alpha, Vec2f aspect) {
		pushMatrix();
		translate(aspect.x / 2, 0.72f);
		ship.render(this, 0.12f / (ship.outerRange * 0.005f), alpha);
		popMatrix();
	}
}
