package cyrator.gui;

import cyrator.math.vector.Vec2f;

/**
 * A rect of the screen holding GUI parts, with the aspect its parts are laid out in.
 */
public class GUIGroup extends GUIButton {

	public Vec2f aspect;

	public GUIGroup(Vec2f pos, Vec2f dim, Vec2f aspect) {
		super(pos, dim);
		this.aspect = aspect.clone();
	}
}
