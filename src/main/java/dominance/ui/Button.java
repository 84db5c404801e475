/*
 * A bordered GUI button with a centred caption, a hover highlight, a hook for subclasses to draw a
 * symbol, and a dimming overlay when disabled. update latches hasBeenClicked once the superclass
 * reports a click, and nothing here clears it. render draws everything shifted by offset, which
 * callers change each frame to animate the button.
 */
package dominance.ui;

import dominance.Main;

import cyrator.font.Fontset;
import cyrator.gui.GUIButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;

public class Button extends GUIButton
{
	public Color backgroundColor = Color.BLACK;
	
	public String caption;
	public boolean hasBeenClicked = false;
	/**
	 * Measured once with Main.font in the constructor and not recomputed if caption is changed
	 * later.
	 */
	public float stringWidth;
	
	public boolean enabled = true;
	
	public Vec2f offset = new Vec2f(0, 0);
	public float fontSize = 0.04856f;
	public float fontStretch = 1.2f;
	public Button(Vec2f pos, Vec2f dim, String caption)
	{
		super(pos, dim);
		this.caption = caption;
		this.stringWidth = Main.font.getStringWidth(caption);
	}
	
	@Override
	public void update()
	{
		super.update();
		
		if(wasClicked()) hasBeenClicked = true;
	}
	
	@Override
	public void render(Content content)
	{
		ImmediateContent cont = (ImmediateContent) content;
		cont.pushMatrix();
		cont.translate(offset.x, offset.y);
		cont.drawQuad(screenBounds(), Color.WHITE, null);
		// The fill is shrunk by 0.01 on each side, which leaves a 0.01 white border showing around
		// it.
		cont.drawQuad(screenBounds().add(new Vec4f(0.01f, 0.01f, -0.02f, -0.02f)), backgroundColor, null);
		if(isHovered())
		{
			// Hovering adds a second white ring inside the fill, lying 0.015 to 0.02 in from the
			// edge.
			cont.drawQuad(screenBounds().add(new Vec4f(0.015f, 0.015f, -0.03f, -0.03f)), Color.WHITE, null);
			cont.drawQuad(screenBounds().add(new Vec4f(0.02f, 0.02f, -0.04f, -0.04f)), backgroundColor, null);
		}
		
		if(caption != null)
		{
			Vec4f screenBounds =  screenBounds(); 
			// Centres the caption at x offset width/2 - stringWidth*fontSize*fontStretch/2; for
			// example, width 0.4 and stringWidth 5 give 0.2 - 0.1457 = 0.0543.
			cont.drawString(caption, Fontset.get("waukegan"), screenBounds().add(new Vec2f(screenBounds.z/2 - stringWidth * fontSize * fontStretch / 2, screenBounds.w - 0.065f/2)), fontSize, fontStretch, Color.WHITE);
		}
		
		cont.pushMatrix();
		// renderSymbol therefore draws relative to the button's corner at (x, y).
		cont.translate(screenBounds().x, screenBounds().y);
		renderSymbol(content);
		cont.popMatrix();
		
		// Drawn after the symbol, so the 75% black also covers it.
		if(!enabled)
			cont.drawQuad(screenBounds(), new Color(Color.BLACK, 0.75f), null);
		
		cont.popMatrix();
	}
	
	public void renderSymbol(Content content)
	{
		
	}
}
