/*
 * Title screen that draws a scrolling star field, a bordered right-hand panel with four stacked
 * buttons and the boxed game title, then a full-screen black fade. update reacts to clicks:
 * multiplayer switches content at once, options builds an OptionsMenu with this menu as parent,
 * and play or quit restart the timer as a fade-out. Only when that fade completes does it check
 * which button latched hasBeenClicked, then binds the galaxy map or destroys the core. The buttons
 * are updated after the click checks in each update.
 */
package dominance.ui;

import dominance.GalaxyMap;
import dominance.Main;
import dominance.StarBackground;

import cyrator.core.Core;
import cyrator.core.ManagerException;
import cyrator.font.DivoFont;
import cyrator.font.Font;
import cyrator.font.Fontset;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.time.Time;
import cyrator.util.Color;
import cyrator.util.io.Address;

public class MainMenu extends ImmediateContent
{
	StarBackground background;
	
	Button playButton, optionsButton, quitButton, multiplayerButton;
	
	/**
	 * One timer drives both the opening fade-in and the fade-out before play or quit; fadeIn picks
	 * the direction.
	 */
	ProgressTimer fade = new ProgressTimer(0.5);
	boolean fadeIn = true;
	
	Font font;
	
	public MainMenu()
	{
		Vec2f screenSize = Core.currentScreen.getAspect();
		
		background = new StarBackground();
		
		playButton = mainMenuButton("play", 3, screenSize);
		multiplayerButton = mainMenuButton("multiplayer", 2, screenSize);
		optionsButton = mainMenuButton("options", 1, screenSize);
		quitButton = mainMenuButton("quit", 0, screenSize);
	
		try
		{
			// If the font resources fail to load, the error is printed and font stays null.
			font = new DivoFont(new Address("res://waukegan_ldo.png"), new Address("res://waukegan_ldo.xml"), true);
		}
		catch (ManagerException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void render()
	{
		// The vertical background offset grows by 500 per 10000 of Time.millis() and wraps when
		// the modulo resets, at 500000.
		background.render(this, new Vec2f(0, (Time.millis() % 10000000) / 10000.0f * 500.0f));
		
		Vec2f screenSize = Core.currentScreen.getAspect();
		
		// The black quad starts 0.005 to the right of the white one, leaving a thin white divider
		// at 60% of the width; both quads reach past the right edge.
		drawQuad(new Vec4f(screenSize.x * 0.6f, 0, screenSize.x * 1f/2, 1), Color.WHITE, null);
		drawQuad(new Vec4f(screenSize.x * 0.6f + 0.005f, 0, screenSize.x * 1f/2, 1), Color.BLACK, null);
		
		playButton.render(this);
		optionsButton.render(this);
		quitButton.render(this);
		
		multiplayerButton.render(this);
		
		// Scaled by 1.215 so that fontWidth * 0.1 equals the width of the title drawn below at
		// size 0.1215.
		float fontWidth = Fontset.get("waukegan").getStringWidth(Main.gameTitle.toLowerCase()) * 1.215f;
		
		//Game title
		drawQuad(new Vec4f(screenSize.x * 0.6f, 0.76f, fontWidth * 0.1f - (screenSize.x * 0.6f - 0.8f) + 0.03f, 0.18f), Color.WHITE, null);
		drawQuad(new Vec4f(screenSize.x * 0.6f, 0.765f, fontWidth * 0.1f - (screenSize.x * 0.6f - 0.8f) + 0.025f, 0.17f), Color.BLACK, null);
		
		drawQuad(new Vec4f(0.78f, 0.77f, fontWidth * 0.1f + 0.04f, 0.16f), Color.WHITE, null);
		drawQuad(new Vec4f(0.79f, 0.78f, fontWidth * 0.1f + 0.02f, 0.14f), Color.BLACK, null);
		
		drawQuad(new Vec4f(0.9f, 0.935f, fontWidth * 0.1f - 0.1f, 0.1f), Color.WHITE, null);
		drawQuad(new Vec4f(0.905f, 0.94f, fontWidth * 0.1f - 0.1f, 0.1f), Color.BLACK, null);
		
		drawString(Main.gameTitle, Fontset.get("waukegan"), new Vec2f(0.8f, 0.9f), 0.1215f, Color.WHITE);

		//fade in/out
		drawQuad(new Vec4f(0, 0, screenSize.x, screenSize.y), new Color(Color.BLACK, fadeIn ? 1 - (float)fade.getProgress() : 2 * (float)fade.getProgress()), null);
		
		// Drawn after the fade overlay, so this thin line is not darkened by it.
		drawQuad(new Vec4f(screenSize.x * 0.6f, 0, 1, -0.005f), Color.WHITE, null);
	}

	@Override
	public void update()
	{
		if(playButton.wasClicked())
		{
			fadeIn = false;
			fade.reset();
		}
		if(multiplayerButton.wasClicked())
		{
			Core.currentScreen.bindContent(new MultiplayerMenu(this));
		}
		if(quitButton.wasClicked())
		{
			fadeIn = false;
			fade.reset();
		}
		
		if(optionsButton.wasClicked())
		{
			new OptionsMenu(this);
		}
		
		// Play and quit share one fade, and hasBeenClicked tells which of them started it.
		if(!fadeIn && fade.completed())
		{
			if(playButton.hasBeenClicked)
				Core.currentScreen.bindContent(new GalaxyMap());
			
			if(quitButton.hasBeenClicked)
				Core.destroy();
		}
		
		playButton.update();
		multiplayerButton.update();
		optionsButton.update();
		quitButton.update();
	}

	private Button mainMenuButton(String text, int slot, Vec2f screenSize)
	{
		// Slot 0 sits lowest, with y = screenSize.y * (0.2 + slot * 0.125), so slot 3 (play) is at
		// 0.575 of the height.
		return new Button(new Vec2f(screenSize.x * 0.5625f, screenSize.y * (0.2f + slot * 0.125f)), new Vec2f(screenSize.x * 0.5f * 0.75f, screenSize.y * 0.105f), text)
		{
			@Override
			public void update()
			{
				super.update();
				
				// Eases offset.x a quarter of the way towards -0.01 when hovered, or towards 0
				// otherwise; starting from 0 while hovered it goes -0.0025, then -0.004375.
				offset.x = (((isHovered() ? -0.01f : 0) + offset.x * 3) / 4);
				
				if(wasClicked()) hasBeenClicked = true;
			}
		};
	}


}
