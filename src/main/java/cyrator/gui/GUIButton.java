package cyrator.gui;

import cyrator.input.Mouse;
import cyrator.input.MouseButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;

/**
 * A clickable rect in screen units. Subclasses draw it.
 */
public class GUIButton {

	public Vec2f pos;
	public Vec2f dim;

	public GUIButton(Vec2f pos, Vec2f dim) {
		this.pos = pos.clone();
		this.dim = dim.clone();
	}

	/**
	 * The rect (x, y, width, height) on the screen.
	 */
	public Vec4f screenBounds() {
		return new Vec4f(pos, dim);
	}

	public boolean isHovered() {
		return Mouse.insideScreenArea(screenBounds());
	}

	/**
	 * Whether the left button went down over this button in the current frame.
	 */
	public boolean wasClicked() {
		return MouseButton.LEFT.wasClicked() && isHovered();
	}

	public void update() {
	}

	public void render(Content content) {
	}
}
