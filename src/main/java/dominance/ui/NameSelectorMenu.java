/*
 * Username entry panel shown inside the multiplayer menu. It takes typed or pasted text, limited
 * to characters the font can draw and to 32 in length, and on join or Enter connects a game client
 * to localhost under that name. The new lobby replaces this panel through the parent's
 * pushContent; parentMenu must be a MultiplayerMenu, otherwise the cast throws and the exception
 * is only printed. Empty input instead marks an error, which turns the text red until it is
 * edited.
 */
package dominance.ui;

import dominance.Main;
import dominance.multiplayer.MultiplayerGameClient;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;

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

public class NameSelectorMenu extends ImmediateContent
{
	float screenOffset;
	Content parentMenu;
	
	String input = "";
	boolean selected = true;
	
	boolean inputError;
	
	static final int maxNameLength = 32;
	
	Vec4f inputBox = new Vec4f(0.1f, 0.445f, 0.8f, 0.1f);
	Button joinButton = new Button(new Vec2f(1.0f, 0.3f), new Vec2f(0.4f, 0.1f), "join");
	
	public NameSelectorMenu(Content parentMenu, float screenOffset)
	{
		this.parentMenu = parentMenu;
		this.screenOffset = screenOffset;
		
		// Cancels the panel's screenOffset shift so the button is drawn where its position says.
		this.joinButton.offset = new Vec2f(-this.screenOffset, 0);
	}
	
	@Override
	public void render()
	{
		joinButton.render(this);
		
		drawQuad(this.inputBox.add(new Vec4f(-0.005f, -0.005f, 0.01f, 0.01f)), Color.WHITE, null);
		drawQuad(this.inputBox, Color.BLACK, null);
		
		String suffix = selected ? "_" : "";
		
		float lineWidth = Main.font.getStringWidth(input + suffix);
		// Text height shrinks to fit the box width and is capped at 0.08; for example, a string
		// width of 20 in a box 0.8 wide gives 0.04.
		float lineHeight = MathUtil.min(inputBox.z / lineWidth, 0.08f);
		// Centred horizontally at box.x + z/2 minus half the drawn width, lineWidth * lineHeight.
		drawString(input + suffix, Main.font, new Vec2f(inputBox.x + inputBox.z/2 - (lineWidth * lineHeight)*0.5f, inputBox.y + inputBox.w/2 + lineHeight/2), lineHeight, inputError ? new Color(1, 0.5f, 0.5f) : Color.WHITE);
		drawString("username", Main.font, new Vec2f(inputBox.x, inputBox.y + inputBox.w + 0.05f), 0.04f, 1.1f, Color.WHITE);
	}
	
	@Override
	public void update()
	{
		if(joinButton.wasClicked() || (selected && Key.ENTER.wasTyped())) 
		{
			// For an empty name nothing connects, and the error colours the text red.
			if(input.equals(""))
			{
				inputError = true;
				selected = true;
			}
			else
			{
				try
				{
					// A failure here lands in the catch below and is only printed, leaving this
					// panel in place.
					MultiplayerGameClient client = new MultiplayerGameClient("localhost", input, parentMenu);
					
					((MultiplayerMenu)parentMenu).pushContent(new ServerConnectionLobby(client, parentMenu, screenOffset));
					
					//Remove the entry "pushContent" added to the return stack
					((MultiplayerMenu)parentMenu).returnMenus.pop();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}	
			}
		}
		else if(MouseButton.LEFT.wasClicked() && Mouse.insideScreenArea(this.inputBox.add(new Vec4f(screenOffset, 0, 0, 0))))
			selected = true;
		
		//Typing
		if(selected)
		{
			// A character is appended only if the font can draw it, only on a first press or key
			// repeat, and only while the name is under 32 characters.
			if(input.length() < maxNameLength && Main.font.chars.containsKey(Keyboard.pressedChar()) && (Keyboard.wasKeyTyped() || Keyboard.wasKeyRepeated()))
			{
				input += Keyboard.pressedChar();
				inputError = false;
			}
			
			if(Key.BACKSPACE.wasTyped() || Key.BACKSPACE.wasRepeated()) 
			{
				// Backspace on empty input does nothing.
				if(input.length() > 0)
				{
					input = input.substring(0, input.length() - 1);
					inputError = false;
				}
			}

			//Paste
			if((Key.LCTRL.isDown() || Key.RCTRL.isDown()) && Key.V.wasTyped())
			{
				// Pasting replaces the whole input. Tabs, newlines and characters the font cannot
				// draw are stripped and the text is cut to 32 characters. Any clipboard failure is
				// ignored.
				try
				{
					Toolkit toolkit = Toolkit.getDefaultToolkit();
					Clipboard clipboard = toolkit.getSystemClipboard();
					String result = (String) clipboard.getData(DataFlavor.stringFlavor);
					
					result = result.replaceAll("[\t\n]", "");
					String drawable = "";
					// Uses the same drawable-character test as typing.
					for(char c : result.toCharArray())
						if(Main.font.chars.containsKey(c)) drawable += c;
					result = drawable;
					input = result.length() <= maxNameLength ? result : result.substring(0, maxNameLength);
					
					inputError = false;
				}
				catch(Exception e) {}
			}
		}
	}
}
