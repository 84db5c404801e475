package cyrator.font;

import java.util.HashMap;

import cyrator.core.ManagerException;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.texture.Sampler2D;
import cyrator.texture.Texture;
import cyrator.util.io.Address;

/**
 * SpriteSheet like class containing ASCII values. Extracts a character of a
 * given attribute and returns the render-able object of it. Can also filter a
 * character by its true value.
 * 
 *
 */
public class Font {
	float lineOffsetPerSize = 0;
	public Sampler2D sampler;
	public HashMap<Character, Vec4f> chars;
	boolean smoothed;

	/**
	 * Creates a new font based on a given sampler.
	 * 
	 * @param sampler
	 *            The sampler containing the glyphs.
	 * @param smoothed
	 * @param lineOffsetPerSize
	 */
	public Font(Sampler2D sampler, boolean smoothed, float lineOffsetPerSize) {
		this.smoothed = smoothed;
		this.lineOffsetPerSize = lineOffsetPerSize;
		this.sampler = sampler;
		chars = new HashMap<Character, Vec4f>();
	}

	/**
	 * Creates a new font based on a file containing glyphs.
	 * 
	 * @param address
	 *            Address of font/spritesheet.
	 * @param smoothed
	 * @param lineOffsetPerSize
	 * @throws ManagerException
	 *             If the font file couldn't be loaded.
	 */
	public Font(Address address, boolean smoothed, float lineOffsetPerSize)
			throws ManagerException {
		// Delegates so sampler loading and its error message are handled in one place.
		this(address, smoothed);
		this.lineOffsetPerSize = lineOffsetPerSize;
	}

	/**
	 * Creates a new font based on a file containing glyphs.
	 * 
	 * @param address
	 *            Address of font/spritesheet.
	 * @param smoothed
	 * @throws ManagerException
	 *             If the font file couldn't be loaded.
	 */
	public Font(Address address, boolean smoothed) throws ManagerException {
		this.smoothed = smoothed;
		chars = new HashMap<Character, Vec4f>();
		// A null address leaves sampler null, so charTexture returns null for every character.
		if (address != null) {
			try {
				sampler = new Sampler2D(address);
			} catch (ManagerException e) {
				throw new ManagerException("Unable to load font: "
						+ e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Returns the texture for a given character.
	 * 
	 * @param character
	 *            Character to return.
	 * @return The textures for the character or null.
	 */
	public Texture charTexture(Character character) {
		// getCharWidth dereferences the result, so it requires a sampler.
		if (sampler == null)
			return null;
		// Entries registered in chars take precedence over the fixed grid layout.
		if (chars.get(character) != null)
			return new Texture(sampler, chars.get(character).clone(), smoothed);
		// Without an entry, the sheet is treated as a 16x16 grid with cells of 1/16 (0.0625). For
		// 'A' (65), column is 1 and row is 5, giving the rect (0.0625, 0.6875, 0.0625, 0.0625). Rows
		// count down from the top, and the +1 moves to the cell's lower edge.
		if (character < 256) {
			int column = (character % 16);
			int row = ((character - column) / 16) + 1;
			return new Texture(sampler, new Vec4f(column * 0.0625F,
					1.0F - row * 0.0625F, 0.0625F, 0.0625F), smoothed);
		}
		// Unmapped characters from 256 upward get a zero-size rect.
		return new Texture(sampler, new Vec4f(0, 0, 0, 0), smoothed);
	}

	/**
	 * Returns the height of a character in letter stacking.
	 * 
	 * @return A float value.
	 */
	public float getLineOffset() {
		return lineOffsetPerSize;
	}

	/**
	 * Returns the individual width of a character.
	 */
	public float getCharWidth(char c) {
		// A font without a sheet, or a glyph with no area, gives no width.
		Texture texture = charTexture(c);
		if (texture == null)
			return 0;
		Vec2f[] excerpt = texture.getTextureExcerpts();
		if (excerpt[2].y == excerpt[1].y)
			return 0;
		// Takes the glyph's pixel width divided by its pixel height, so widths are in units of
		// line height. For example, a 1/16 cell of a 256x256 sheet is 16x16 pixels, giving 1.0.
		float charW = (excerpt[1].x - excerpt[0].x) * sampler.dimensions().x
				/ ((excerpt[2].y - excerpt[1].y) * sampler.dimensions().y);
		return charW;
	}

	/**
	 * Returns the final width of a string.
	 */
	public float getStringWidth(String text) {
		float full = 0;
		for (char c : text.toCharArray())
			full += getCharWidth(c);
		return full;
	}
}
