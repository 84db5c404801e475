/*
 * Opens the options menu from the main menu by mouse and raises the brightness by keyboard. It
 * checks that the screen buffer follows, then undoes the change and leaves with Escape.
 */
package dominance.ui;

import static dominance.GameWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import dominance.Main;

public class MainMenuTest {

	@BeforeAll
	static void window() throws Exception {
		start();
	}

	@Test
	void optionsSlideInChangeBrightnessAndSlideBack() throws Exception {
		waitFor("the main menu", () -> content() instanceof MainMenu, 10000);
		MainMenu menu = (MainMenu) content();
		click(menu.optionsButton.screenBounds().x + 0.1f, menu.optionsButton.screenBounds().y + 0.05f);
		waitFor("the options menu", () -> content() instanceof OptionsMenu, 5000);
		OptionsMenu options = (OptionsMenu) content();
		waitFor("the slide in", () -> options.scrollTimer.completed(), 5000);
		float brightness = Options.brightness;
		// S then D must raise Options.brightness by exactly 0.5; A afterwards must lower it back,
		// so the last assert finds the start value.
		type(KeyEvent.VK_S);
		type(KeyEvent.VK_D);
		waitFor("a brighter screen", () -> Options.brightness == brightness + 0.5f, 5000);
		assertEquals(Options.brightness, Main.screenBuffer.brightness);
		type(KeyEvent.VK_A);
		type(KeyEvent.VK_ESCAPE);
		waitFor("the main menu again", () -> content() == menu, 5000);
		assertEquals(brightness, Options.brightness);
	}
}
