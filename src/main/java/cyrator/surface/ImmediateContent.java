package cyrator.surface;

import org.lwjgl.opengl.GL11;

import cyrator.font.Font;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.texture.Texture;
import cyrator.util.Color;
import cyrator.util.MathUtil;

/**
 * Content that draws in OpenGL immediate mode. Rects are (x, y, width, height); angles are
 * degrees clockwise from +y, and rotate turns the drawing clockwise as well.
 */
public class ImmediateContent extends Content {

	@Override
	public void update() {
	}

	@Override
	public void render() {
	}

	public void pushMatrix() {
		GL11.glPushMatrix();
	}

	public void popMatrix() {
		GL11.glPopMatrix();
	}

	public void translate(float x, float y) {
		GL11.glTranslatef(x, y, 0);
	}

	public void rotate(float angle) {
		GL11.glRotatef(-angle, 0, 0, 1);
	}

	public void drawQuad(Vec4f rect, Color color, Texture texture) {
		drawQuad(rect, new Color[] { color, color, color, color }, texture);
	}

	/**
	 * Colours go to the corners bottom left, bottom right, top right, top left.
	 */
	public void drawQuad(Vec4f rect, Color[] colors, Texture texture) {
		Vec2f[] corners = { new Vec2f(rect.x, rect.y), new Vec2f(rect.x + rect.z, rect.y),
				new Vec2f(rect.x + rect.z, rect.y + rect.w), new Vec2f(rect.x, rect.y + rect.w) };
		draw(GL11.GL_QUADS, corners, colors, texture, texture == null ? null : texture.getTextureExcerpts());
	}

	public void drawTriangle(Vec2f a, Vec2f b, Vec2f c, Color color, Texture texture) {
		Vec2f[] uvs = texture == null ? null : texture.getTextureExcerpts();
		draw(GL11.GL_TRIANGLES, new Vec2f[] { a, b, c }, new Color[] { color, color, color }, texture, uvs);
	}

	public void drawCircle(Vec2f center, float radius, int segments, Color color) {
		drawCircle(center, radius, segments, color, color);
	}

	/**
	 * A disc fading from centreColor in its middle to edgeColor at its rim.
	 */
	public void drawCircle(Vec2f center, float radius, int segments, Color centreColor, Color edgeColor) {
		Vec2f[] points = new Vec2f[segments + 2];
		Color[] colors = new Color[segments + 2];
		points[0] = center;
		colors[0] = centreColor;
		for (int i = 0; i <= segments; i++) {
			points[i + 1] = center.add(MathUtil.vectorize(360f * i / segments).mul(new Vec2f(radius, radius)));
			colors[i + 1] = edgeColor;
		}
		draw(GL11.GL_TRIANGLE_FAN, points, colors, null, null);
	}

	public void drawRing(Vec2f center, float inner, float outer, int segments, Color color) {
		drawRing(center, inner, outer, segments, color, color);
	}

	/**
	 * A ring fading from innerColor at its inner edge to outerColor at its outer edge.
	 */
	public void drawRing(Vec2f center, float inner, float outer, int segments, Color innerColor, Color outerColor) {
		drawBow(center, inner, outer, 0, 360, segments, innerColor, outerColor);
	}

	/**
	 * The part of a ring from fromAngle clockwise to toAngle.
	 */
	public void drawBow(Vec2f center, float inner, float outer, float fromAngle, float toAngle, int segments, Color color) {
		drawBow(center, inner, outer, fromAngle, toAngle, segments, color, color);
	}

	private void drawBow(Vec2f center, float inner, float outer, float fromAngle, float toAngle, int segments, Color innerColor, Color outerColor) {
		Vec2f[] points = new Vec2f[2 * segments + 2];
		Color[] colors = new Color[2 * segments + 2];
		for (int i = 0; i <= segments; i++) {
			Vec2f dir = MathUtil.vectorize(fromAngle + (toAngle - fromAngle) * i / segments);
			points[2 * i] = center.add(dir.mul(new Vec2f(inner, inner)));
			colors[2 * i] = innerColor;
			points[2 * i + 1] = center.add(dir.mul(new Vec2f(outer, outer)));
			colors[2 * i + 1] = outerColor;
		}
		draw(GL11.GL_TRIANGLE_STRIP, points, colors, null, null);
	}

	public void drawString(String text, Font font, Vec2f pos, float size, Color color) {
		drawString(text, font, pos, size, 1f, color);
	}

	/**
	 * Draws a line of text whose top left corner is pos. Each glyph is size high and its own width
	 * times size times stretch wide.
	 */
	public void drawString(String text, Font font, Vec2f pos, float size, float stretch, Color color) {
		float x = pos.x;
		for (char c : text.toCharArray()) {
			Texture glyph = font.charTexture(c);
			if (glyph == null)
				continue;
			float width = font.getCharWidth(c) * size * stretch;
			drawQuad(new Vec4f(x, pos.y - size, width, size), color, glyph);
			x += width;
		}
	}

	private static void draw(int mode, Vec2f[] points, Color[] colors, Texture texture, Vec2f[] uvs) {
		// Untextured shapes must not sample: texture 0 would draw them black.
		if (texture == null) {
			GL11.glDisable(GL11.GL_TEXTURE_2D);
		}
		else {
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			texture.bind();
		}
		GL11.glBegin(mode);
		for (int i = 0; i < points.length; i++) {
			GL11.glColor4f(colors[i].x, colors[i].y, colors[i].z, colors[i].w);
			if (uvs != null)
				GL11.glTexCoord2f(uvs[i].x, uvs[i].y);
			GL11.glVertex2f(points[i].x, points[i].y);
		}
		GL11.glEnd();
		GL11.glEnable(GL11.GL_TEXTURE_2D);
	}
}
