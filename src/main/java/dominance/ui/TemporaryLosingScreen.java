/*
 * End-of-game screen showing "game over" with play again, main menu and quit buttons. It fades in
 * from black over one second; any button click unpauses a 0.75 second fade-out, and once that
 * completes the clicked button's action runs, checked in the order play, menu, quit.
 */
package dominance.ui;

import dominance.Game;
import dominance.Main;
import dominance.ShipEditor;
import dominance.ShipSelectorMenu;

import cyrator.core.Core;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;

public class TemporaryLosingScreen extends ImmediateContent {

	Button playButton, menuButton, quitButton;

	ProgressTimer fadeOutTimer, fadeInTimer;

	public TemporaryLosingScreen() {

		Vec2f screenSize = Core.currentScreen.getAspect();

		// Play and menu are 0.5 wide with a 0.02 gap around the screen middle; quit is centered
		// below them.
		playButton = new Button(new Vec2f(screenSize.x / 2 - 0.51f, 0.275f), new Vec2f(0.5f, 0.11f), "play again");
		menuButton = new Button(new Vec2f(screenSize.x / 2 + 0.01f, 0.275f), new Vec2f(0.5f, 0.11f), "main menu");
		quitButton = new Button(new Vec2f(screenSize.x / 2 - 0.250f, 0.145f), new Vec2f(0.5f, 0.11f), "quit");

		fadeOutTimer = new ProgressTimer(0.75);
		// Held until a button is clicked.
		fadeOutTimer.pause();
		fadeInTimer = new ProgressTimer(1.0);
	}

	@Override
	public void update() {
		playButton.update();
		menuButton.update();
		quitButton.update();

		if (playButton.wasClicked() || menuButton.wasClicked() || quitButton.wasClicked()) {
			fadeOutTimer.unpause();
		}

		if (fadeOutTimer.completed()) {

			// hasBeenClicked, unlike wasClicked, still holds after the fade, so it tells which
			// button started it.
			if (playButton.hasBeenClicked) {
				Game game = new Game();
				final ShipSelectorMenu menu = new ShipSelectorMenu(game);
				game.timer.pause();

				// The editor gets this screen as its return target; the override swaps that target
				// for the ship selector once its scroller completes.
				new ShipEditor(this, menu.selectedShip) {
					@Override
					public void update() {
						super.update();

						if (scroller.completed() && (returnContent instanceof TemporaryLosingScreen)) {
							returnContent = menu;
						}
					}
				};
			} else if (menuButton.hasBeenClicked) {
				Core.currentScreen.bindContent(new MainMenu());
			} else if (quitButton.hasBeenClicked) {
				Core.destroy();
			}
		}
	}

	@Override
	public void render() {
		Vec2f screenSize = Core.currentScreen.getAspect();

		float width = Main.font.getStringWidth("game over");

		// The measured width is scaled by the 0.08 text size so the title is centered.
		drawString("game over", Main.font, new Vec2f(screenSize.x / 2 - width * 0.5f * 0.08f, 0.600f), 0.08f, Color.WHITE);

		playButton.render(this);
		menuButton.render(this);
		quitButton.render(this);

		// Doubling the progress makes the screen fully black halfway through the fade-out.
		drawQuad(new Vec4f(new Vec2f(0f, 0f), Core.currentScreen.getAspect()), new Color(Color.BLACK, (float) fadeOutTimer.getProgress() * 2f), null);
		drawQuad(new Vec4f(new Vec2f(0f, 0f), Core.currentScreen.getAspect()), new Color(Color.BLACK, 1f - (float) fadeInTimer.getProgress()), null);
	}
}
