package cyrator.surface;

import org.lwjgl.opengl.GL11;

import cyrator.core.Display;
import cyrator.core.ManagerException;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4i;

/**
 * A drawing area of a fixed aspect, centred in the window at the largest size that fits. Its
 * coordinates run from 0 to aspect.x and 0 to aspect.y, origin bottom left.
 */
public class Screen {

	private final Vec2f aspect;

	private Content content;

	public Screen(Vec2f aspect) {
		this.aspect = aspect.clone();
	}

	public void bindContent(Content newContent) {
		content = newContent;
	}

	public Content getContent() {
		return content;
	}

	public Vec2f getAspect() {
		return aspect.clone();
	}

	/**
	 * The pixel rect (x, y, width, height) the screen covers in the window.
	 */
	public Vec4i getPixelBounds() {
		Vec2i window = Display.getSize();
		int width = window.x;
		int height = Math.round(width * aspect.y / aspect.x);
		if (height > window.y) {
			height = window.y;
			width = Math.round(height * aspect.x / aspect.y);
		}
		return new Vec4i((window.x - width) / 2, (window.y - height) / 2, width, height);
	}

	/**
	 * The pixel size of the screen.
	 */
	public Vec2i getResolution() {
		Vec4i bounds = getPixelBounds();
		return new Vec2i(bounds.z, bounds.w);
	}

	/**
	 * Makes the screen the target of drawing: its viewport and its projection.
	 */
	public void apply() {
		Vec4i bounds = getPixelBounds();
		GL11.glViewport(bounds.x, bounds.y, bounds.z, bounds.w);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GL11.glOrtho(0, aspect.x, 0, aspect.y, -1, 1);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
	}

	public void update() {
		if (Display.wasResized())
			apply();
		if (content != null)
			content.update();
	}

	/**
	 * Draws the bound content. Subclasses that draw through buffers may fail with a
	 * ManagerException.
	 */
	public void render() throws ManagerException {
		if (content != null)
			content.render();
	}
}
