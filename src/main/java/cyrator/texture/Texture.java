package cyrator.texture;

import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;

/**
 * A rect excerpt (x, y, width, height in UV units, origin bottom left) of a sampler.
 */
public class Texture {

	public Sampler2D sampler;
	Vec4f excerpt;
	boolean smoothed;

	public Texture(Sampler2D sampler, Vec4f excerpt, boolean smoothed) {
		this.sampler = sampler;
		this.excerpt = excerpt;
		this.smoothed = smoothed;
	}

	/**
	 * The whole sampler.
	 */
	public Texture(Sampler2D sampler, boolean smoothed) {
		this(sampler, new Vec4f(0, 0, 1, 1), smoothed);
	}

	/**
	 * The UVs of the excerpt's corners: bottom left, bottom right, top right, top left.
	 */
	public Vec2f[] getTextureExcerpts() {
		return new Vec2f[] { new Vec2f(excerpt.x, excerpt.y), new Vec2f(excerpt.x + excerpt.z, excerpt.y),
				new Vec2f(excerpt.x + excerpt.z, excerpt.y + excerpt.w), new Vec2f(excerpt.x, excerpt.y + excerpt.w) };
	}

	public void bind() {
		sampler.bind(smoothed);
	}
}
