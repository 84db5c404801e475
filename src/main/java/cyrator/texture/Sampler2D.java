package cyrator.texture;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

import cyrator.core.ManagerException;
import cyrator.math.vector.Vec2i;
import cyrator.util.io.Address;

/**
 * An image uploaded as an OpenGL texture.
 */
public class Sampler2D {

	protected int id;
	protected Vec2i dimensions = new Vec2i(0, 0);

	/**
	 * Loads the image at the address. A null address creates no texture, for subclasses that
	 * make their own.
	 */
	public Sampler2D(Address address) throws ManagerException {
		if (address == null)
			return;
		BufferedImage image;
		try (InputStream in = address.openInputStream()) {
			image = ImageIO.read(in);
		}
		catch (Exception e) {
			throw new ManagerException("Unable to read image \"" + address + "\": " + e.getLocalizedMessage());
		}
		if (image == null)
			throw new ManagerException("Unable to read image \"" + address + "\"");
		int width = image.getWidth(), height = image.getHeight();
		// OpenGL takes the bottom row first, so the UV origin lies bottom left.
		ByteBuffer pixels = BufferUtils.createByteBuffer(width * height * 4);
		for (int y = height - 1; y >= 0; y--) {
			for (int x = 0; x < width; x++) {
				int argb = image.getRGB(x, y);
				pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >> 24));
			}
		}
		pixels.flip();
		id = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
		dimensions = new Vec2i(width, height);
	}

	public Vec2i dimensions() {
		return dimensions.clone();
	}

	/**
	 * Binds the texture, filtered linearly when smoothed and by nearest pixel otherwise.
	 */
	public void bind(boolean smoothed) {
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
		int filter = smoothed ? GL11.GL_LINEAR : GL11.GL_NEAREST;
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
	}

	public void bindSmoothed() {
		bind(true);
	}

	public void dispose() {
		GL11.glDeleteTextures(id);
	}

	public static void releaseAny() {
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
	}
}
