/*
 * Drives the real game window through hosting from the multiplayer menu. The host panel starts a
 * server with one spawn wheel emptied, and an outside client joins first. The menu's own join then
 * goes through the name box into the lobby, leaves again, and the server is closed. Each step
 * clicks or types and then polls with waitFor on state the UI exposes, and objects are created on
 * the game loop through onLoop.
 */
package dominance.ui;

import static dominance.GameWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.ServerSocket;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import dominance.multiplayer.MultiplayerGameClient;

import cyrator.core.Core;
import cyrator.math.vector.Vec4f;

/**
 * Hosting from the multiplayer menu: open the server in the game, join it under a name, leave and
 * close it again.
 */
public class HostTest {

	@BeforeAll
	static void window() throws Exception {
		start();
	}

	/**
	 * Clicks the middle of the button, taking x and y of screenBounds as a corner and z and w as
	 * width and height.
	 */
	static void press(Button button) {
		Vec4f bounds = button.screenBounds();
		click(bounds.x + bounds.z / 2, bounds.y + bounds.w / 2);
	}

	@Test
	void hostJoinLeaveAndClose() throws Exception {
		MainMenu main = onLoop(() -> {
			MainMenu menu = new MainMenu();
			Core.currentScreen.bindContent(menu);
			return menu;
		});
		press(main.multiplayerButton);
		waitFor("the multiplayer menu", () -> content() instanceof MultiplayerMenu && ((MultiplayerMenu) content()).scrollTimer.completed(), 5000);
		MultiplayerMenu menu = (MultiplayerMenu) content();

		press(menu.buttons[1]);
		waitFor("the host panel", () -> menu.nextDisplayedContent instanceof ServerCreationMenu && menu.displayContentFadeTimer.completed(), 5000);
		ServerCreationMenu host = (ServerCreationMenu) menu.nextDisplayedContent;
		// The first wheel steps back into the "no team" slot, so only three teams get a spawn.
		ServerCreationMenu.SpawnTeamSelector wheel = host.selectors[0];
		click(wheel.center.x + host.screenOffset + wheel.buttonLeft.x + 0.009f, wheel.center.y);
		waitFor("the empty slot", () -> wheel.team == null, 5000);
		press(host.createButton);
		waitFor("the running server", () -> host.serverRunning && host.joinButton.enabled, 5000);
		// Somebody else is in first, so the player who joins from the menu is no admin yet.
		MultiplayerGameClient first = onLoop(() -> new MultiplayerGameClient("localhost", "first", new MainMenu()));
		// No screen pumps this outside client, so the condition itself polls its introduction
		// inputs until it is introduced.
		waitFor("the first player's introduction", () -> {
			first.processIntroductionInputs();
			return first.introduced;
		}, 5000);

		press(host.joinButton);
		waitFor("the name box", () -> menu.nextDisplayedContent instanceof NameSelectorMenu && menu.displayContentFadeTimer.completed(), 5000);
		NameSelectorMenu names = (NameSelectorMenu) menu.nextDisplayedContent;
		// Enter on an empty box must raise the input error rather than connect; holding H for 300
		// ms then fills in a name.
		type(KeyEvent.VK_ENTER);
		waitFor("the empty name flagged", () -> names.inputError, 5000);
		hold(KeyEvent.VK_H, 300);
		waitFor("a name", () -> !names.input.isEmpty(), 5000);
		type(KeyEvent.VK_ENTER);
		waitFor("the lobby", () -> menu.nextDisplayedContent instanceof ServerConnectionLobby, 10000);
		ServerConnectionLobby lobby = (ServerConnectionLobby) menu.nextDisplayedContent;
		waitFor("both players in the lobby", () -> lobby.displayedPlayers.size() == 2, 10000);
		assertFalse(lobby.client.admin);
		press(lobby.playButton);
		// A do-nothing task on the game loop makes the assert wait for a loop pass after the
		// click.
		onLoop(() -> null);
		assertTrue(lobby.fadeOutTimer.isPaused(), "the covered play button starts nothing");

		// The first player leaves: the one left becomes the admin.
		first.client.close();
		waitFor("the player in the lobby", () -> lobby.displayedPlayers.size() == 1 && lobby.client.admin, 10000);
		// Three spawns, because the emptied wheel gave no team to the first spawn.
		assertEquals(3, lobby.client.spawns.length);

		press(menu.buttons[2]);
		waitFor("the host panel again", () -> menu.nextDisplayedContent == host && menu.displayContentFadeTimer.completed(), 5000);
		assertFalse(lobby.client.client.isConnected());
		press(host.closeButton);
		waitFor("the closed server", () -> !host.serverRunning && host.createButton.enabled, 5000);
		// The server's port 4097 must become bindable again; try-with-resources closes the probe
		// socket at once.
		waitFor("the free port", () -> {
			try (ServerSocket socket = new ServerSocket(4097)) {
				return true;
			}
			catch (IOException e) {
				return false;
			}
		}, 5000);
	}
}
