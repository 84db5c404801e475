/*
 * Collects a username and a server address in two text boxes and joins when the button is clicked
 * or Enter is pressed in the last box. Joining creates a `MultiplayerGameClient` and pushes a
 * `ServerConnectionLobby` onto the parent `MultiplayerMenu`. `activeInputBox` equal to the box
 * count means no box has focus, and every keyboard edit applies only to the focused box.
 */
package dominance.ui;

import dominance.Main;
import dominance.multiplayer.MultiplayerGameClient;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;

import cyrator.font.Font;
import cyrator.input.Key;
import cyrator.input.Keyboard;
import cyrator.input.Mouse;
import cyrator.input.MouseButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class ServerConnectionMenu extends ImmediateContent {
	Font font;
	boolean[] inputErrors = new boolean[2];
	int[] inputLimits = new int[]{32, 128};
	String[] inputs = new String[]{"", ""};
	Vec4f[] inputBoxes = new Vec4f[]{new Vec4f(0.1f, 0.6f, 0.8f, 0.1f), new Vec4f(0.1f, 0.4f, 0.8f, 0.1f)};
	String[] captions = new String[]{"USERNAME", "SERVER ADDRESS"};
	int activeInputBox = inputBoxes.length;
	Button joinButton = new Button(new Vec2f(1, 0.25f), new Vec2f(0.4f, 0.1f), "join");
	Content parentMenu;
	float screenOffset;
	
	public ServerConnectionMenu(Content parent, float offset) {
		parentMenu = parent;
		screenOffset = offset;
		// A separate font object that shares the main font's sampler and glyph map.
		font = new Font(Main.font.sampler, true, Main.font.getLineOffset());
		font.chars = Main.font.chars;
		joinButton.offset = new Vec2f(-screenOffset, 0);
	}
	
	public void update() {
		// Enter sets `hasBeenClicked`, so a keyboard join runs on the next update through the same
		// path as a click. The flag is cleared after each attempt, whether it succeeds or not.
		if(joinButton.wasClicked() || joinButton.hasBeenClicked) {
			String username = inputs[0];
			if(username.equals("")) {
				inputErrors[0] = true;
				activeInputBox = 0;
			} else {
				try {
					// A connection failure reported as an IOException marks the address box red
					// and focuses it. The lobby is pushed only if the client was created.
					MultiplayerGameClient client = new MultiplayerGameClient(this.inputs[1], username, parentMenu);
					((MultiplayerMenu)parentMenu).pushContent(new ServerConnectionLobby(client, parentMenu, screenOffset));
				} catch (IOException e) {
					inputErrors[1] = true;
					activeInputBox = 1;
				}
			}
			joinButton.hasBeenClicked = false;
		} else if(MouseButton.LEFT.wasClicked()) {
			boolean match = false;
			for(int i = 0; i < inputBoxes.length; ++i) {
				if(Mouse.insideScreenArea(inputBoxes[i].add(new Vec4f(screenOffset, 0, 0, 0)))) {
					activeInputBox = i;
					match = true;
				}
			}
			// A click outside both boxes clears the focus.
			if(!match) activeInputBox = inputBoxes.length;
		}
		
		if(activeInputBox < inputBoxes.length) {
			// A character is added only below the box limit (32 or 128) and only if the font can
			// draw it.
			if(inputs[activeInputBox].length() < inputLimits[activeInputBox] && Main.font.chars.containsKey(Keyboard.pressedChar()) && (Keyboard.wasKeyTyped() || Keyboard.wasKeyRepeated())) {
				inputs[activeInputBox] =  inputs[activeInputBox] + Keyboard.pressedChar();
				inputErrors[activeInputBox] = false;
			}
			if((Key.BACKSPACE.wasTyped() || Key.BACKSPACE.wasRepeated()) && inputs[activeInputBox].length() > 0) {
				inputs[activeInputBox] = inputs[activeInputBox].substring(0, inputs[activeInputBox].length()-1);
				inputErrors[activeInputBox] = false;
			}
			if((Key.LCTRL.isDown() || Key.RCTRL.isDown()) && Key.V.wasTyped()) {
				try {
				    Toolkit toolKit = Toolkit.getDefaultToolkit();
				    Clipboard clipboard = toolKit.getSystemClipboard();
					String result = (String) clipboard.getData(DataFlavor.stringFlavor);
					// Pasting replaces the whole input, with tabs, newlines and characters the font
					// cannot draw removed and cut to the limit. If the clipboard has no text, the
					// exception is ignored and the input is left as it was.
					result = result.replaceAll("[\t\n]", "");
					String drawable = "";
					for(char c : result.toCharArray())
						if(Main.font.chars.containsKey(c)) drawable += c;
					result = drawable;
					inputs[activeInputBox] = result.length() <= inputLimits[activeInputBox] ? result : result.substring(0, inputLimits[activeInputBox]);
					inputErrors[activeInputBox] = false;
				} catch (Exception e) {
					
				}
			}
			if(activeInputBox == 0 && Keyboard.wasKeyTyped()) {
				// After each typed key the username is uppercased and filtered, so letters, digits
				// and underscores remain and lowercase input is kept as capitals.
				inputs[0] = inputs[0].toUpperCase().replaceAll("[^A-Z-0-9_]", "");
			}
			// Tab wraps from the address box back to the username box.
			if(Key.TAB.wasTyped()) activeInputBox = (activeInputBox+1)%inputBoxes.length;
			if(Key.ENTER.wasTyped()) {
				if(activeInputBox == inputBoxes.length-1)
					joinButton.hasBeenClicked = true;
				else
					activeInputBox = (activeInputBox+1)%inputBoxes.length;
			}
		}
	}
	
	public void render() {
		for(int p = 0; p < inputBoxes.length; ++p) {
			Vec4f bounds = inputBoxes[p];
			drawString(captions[p], font, new Vec2f(bounds.x, bounds.y+bounds.w+0.05f), 0.04f, 1.1f, Color.WHITE);
			drawQuad(bounds.add(new Vec4f(-0.005f, -0.005f, 0.01f, 0.01f)), Color.WHITE, null);
			drawQuad(bounds, Color.BLACK, null);
			String suffix = activeInputBox == p ? "_" : "";
			float lineWidth = font.getStringWidth(inputs[p]+suffix);
			// Scales the text so its width never exceeds the box width of 0.8, up to a maximum
			// height of 0.08. Text in a box with an error is tinted red, and the focused box gets
			// a trailing "_" cursor.
			float lineHeight = MathUtil.min(bounds.z/lineWidth, 0.08f);
			drawString(inputs[p]+suffix, font, new Vec2f(bounds.x+bounds.z/2-lineWidth*lineHeight*0.5f, bounds.y+bounds.w/2+lineHeight/2), lineHeight, inputErrors[p] ? new Color(1, 0.5f, 0.5f) : Color.WHITE);
		}
		joinButton.render(this);
	}
}
