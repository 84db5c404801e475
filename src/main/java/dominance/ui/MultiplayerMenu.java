/*
 * Multiplayer screen that slides in horizontally over the content it was opened from, with a
 * sidebar of join, host and back buttons and a right-hand panel that fades between side menus.
 * Side menus are tracked as last and next displayed content, plus a stack of menus to return to.
 * fadeToContent shifts next into last and restarts the fade timer, and both update and render read
 * that pair to choose offsets. Back first pops the stack, then clears the panel, and only when
 * nothing is shown reverses the scroll, after which update rebinds the return content.
 */
package dominance.ui;

import dominance.StarBackground;

import java.util.Stack;

import cyrator.core.Core;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.time.Time;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class MultiplayerMenu extends ImmediateContent
{
	StarBackground background = new StarBackground();
		
	/**
	 * Drives the slide in (scrollDirection 1) and the slide back out (scrollDirection -1).
	 */
	public ProgressTimer scrollTimer = new ProgressTimer(0.5);
	public ProgressTimer fadeFromBlackTimer = new ProgressTimer(0.5);
	int scrollDirection = 1;
	
	Content returnContent;

	/**
	 * Entries can be null when pushContent runs with no panel shown; popping such an entry fades
	 * the panel out.
	 */
	Stack<Content> returnMenus = new Stack<Content>();
	Content lastDisplayedContent, nextDisplayedContent;
	ProgressTimer displayContentFadeTimer = new ProgressTimer(0.7);
	
	Button[] buttons = new Button[] {
			sidebarButton(new Vec2f(0.05f, 0.575f), new Vec2f(0.35f, 0.1f), "join"), 
			sidebarButton(new Vec2f(0.05f, 0.45f), new Vec2f(0.35f, 0.1f), "host"), 
			sidebarButton(new Vec2f(0.05f, 0.1f), new Vec2f(0.35f, 0.1f), "back")};
	
	static final float screenOffset = 0.5f;
	
	public MultiplayerMenu(Content returnContent)
	{
		this.returnContent = returnContent;
		// Starts finished, so the full-screen black overlay at the end of render uses the timer's
		// final progress from the start.
		this.fadeFromBlackTimer.complete();
	}
	
	@Override
	public void update()
	{
		// Input is ignored while the screen is sliding.
		if(!scrollTimer.completed()) return;
		
		// Reached only after the slide back started by toReturnMenu has finished.
		if(scrollDirection == -1)
			Core.currentScreen.bindContent(returnContent);
		
		for(Button button : buttons)
			button.update();

		//sidebar buttons
		if(nextDisplayedContent == null)
		{
			// Join and host open a panel only while no side menu is shown.
			if(buttons[0].wasClicked())
				fadeToContent(new ServerConnectionMenu(this, screenOffset));
			
			if(buttons[1].wasClicked())
				fadeToContent(new ServerCreationMenu(this, screenOffset));
		}
		else
		{
			// While a panel is set, the join and host buttons are pushed left by up to
			// screenOffset; appearing eases out as 1-(1-t)^2, so t = 0.5 gives 0.375 of it.
			float timerProgress = (float)displayContentFadeTimer.getProgress();
			float offset = 0;
			
			if(lastDisplayedContent == null && nextDisplayedContent != null)
				offset = (1 - (1 - timerProgress) * (1 - timerProgress)) * screenOffset;
			
			if(lastDisplayedContent != null && nextDisplayedContent == null)
				offset = (1 - timerProgress) * (1 - timerProgress) * screenOffset;
		
			if(lastDisplayedContent != null && nextDisplayedContent != null) 
				offset = screenOffset;
				
			// Fresh vectors replace the hover easing the buttons applied in their own update
			// above; host moves 1.3 times as far.
			buttons[0].offset = new Vec2f(-offset, 0);
			buttons[1].offset = new Vec2f(-offset * 1.3f, 0);
		}
		
		if(buttons[2].wasClicked())
			toReturnMenu();

		//sidecontent updates, here
		if(displayContentFadeTimer.completed() && nextDisplayedContent != null)
		{
			try
			{
				// Side menus are updated only once fully faded in, and their exceptions are
				// printed so they do not stop this menu's update.
				nextDisplayedContent.update();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void render()
	{
		pushMatrix();
		
		float progress = 1 - (float)scrollTimer.getProgress();
		// Ease-out slide: with direction 1 the translation goes from a full screen width at t=0 to
		// 0 at t=1, and with direction -1 it goes from 0 to a full width, pushing the menu off to
		// the right.
		float scrollOffset = (1 - progress * progress) * scrollDirection;
		
		translate((scrollDirection / 2f + 0.5f - scrollOffset) * Core.currentScreen.getAspect().x, 0);

		//StarBackground
		background.render(this, new Vec2f(0, (Time.millis() % 10000000) / 10000.0f * 500.0f));
		
		//return content
		pushMatrix();
		// The screen this menu came from is drawn one width to the left, so it slides away as this
		// menu slides in.
		translate(-Core.currentScreen.getAspect().x, 0);
		returnContent.render();
		popMatrix();
		
		//Menu
		drawQuad(new Vec4f(0, 0, 0.335f, 1), Color.WHITE, null);
		drawQuad(new Vec4f(0, 0, 0.33f, 1), Color.BLACK, null);
		
		for(Button button : buttons)
			button.render(this);
		
		//sidecontent rendering, here
		float timerProgress = (float)displayContentFadeTimer.getProgress();
		float offset = 0;
		// With no panel at all, the panel sits a full screen width to the right, off-screen.
		if(lastDisplayedContent == null && nextDisplayedContent == null)
			offset = Core.currentScreen.getAspect().x;
		
		if(lastDisplayedContent == null && nextDisplayedContent != null)
			offset = (1 - timerProgress) * (1 - timerProgress) * Core.currentScreen.getAspect().x;
		
		if(lastDisplayedContent != null && nextDisplayedContent == null)
			offset = (1 - (1 - timerProgress) * (1 - timerProgress)) * Core.currentScreen.getAspect().x;
		
		pushMatrix();
		translate(offset, 0);
		drawQuad(new Vec4f(0.495f, 0, 1.01f, 1f), Color.WHITE, null);
		drawQuad(new Vec4f(0.5f, 0, 1f, 1f), Color.BLACK, null);
		
		translate(0.5f, 0);
		
		// The menu shown switches from the old one to the new one halfway through the fade.
		Content content = timerProgress > 0.5 ? nextDisplayedContent : lastDisplayedContent;
		
		if(content != null)
			content.render();

		// Drawn inside the panel translation, so this overlay darkens only the panel area.
		drawQuad(new Vec4f(0, 0, 1, 1), new Color(0, 0, 0, 2 * (1 - MathUtil.positive(timerProgress - 0.5f)  * 2)), null);
		popMatrix();
		
		popMatrix();
		
		// Drawn last and outside every matrix push, so it covers the whole screen.
		drawQuad(new Vec4f(new Vec2f(0, 0), Core.currentScreen.getAspect()), new Color(0, 0, 0, 1 - (float)fadeFromBlackTimer.getProgress()), null);
	}
	
	private static Button sidebarButton(Vec2f pos, Vec2f dim, String caption)
	{
		return new Button(pos, dim, caption)
		{
			@Override
			public void update()
			{
				super.update();
				
				// Eases offset.x a quarter of the way per update towards 0.005 when hovered,
				// nudging the sidebar button to the right.
				offset.x = (((isHovered() ? 0.005f : 0) + offset.x * 3) / 4);
				if(wasClicked()) hasBeenClicked = true;
			}
		};
	}
	
	public void pushContent(Content content)
	{
		// The current panel, possibly null, is saved so that back returns to it.
		returnMenus.add(this.nextDisplayedContent);
		fadeToContent(content);
	}
	
	public void fadeToContent(Content content)
	{
		this.lastDisplayedContent = this.nextDisplayedContent;
		this.nextDisplayedContent = content;
		this.displayContentFadeTimer.reset();
	}
	
	public void toReturnMenu()
	{
		if(returnMenus.size() > 0)
		{
			Content content = returnMenus.pop();
			
			// Leaving a lobby closes its client.client before fading back.
			if(nextDisplayedContent instanceof ServerConnectionLobby)
			{
				((ServerConnectionLobby) nextDisplayedContent).client.client.close();
			}
			
			fadeToContent(content);
		}
		else
		{
			if(nextDisplayedContent == null)
			{
				// With nothing left to go back to, the slide is reversed; update rebinds
				// returnContent once it completes.
				scrollTimer.reset();
				scrollDirection *= -1;
			}
			else
			{
				// Closing the host panel clears its serverRunning flag.
				if(nextDisplayedContent instanceof ServerCreationMenu)
					((ServerCreationMenu) nextDisplayedContent).serverRunning = false;
				
				fadeToContent(null);
			}
		}
	}
}
