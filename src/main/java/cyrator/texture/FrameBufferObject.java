package cyrator.texture;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL30;

import cyrator.core.Core;
import cyrator.core.ManagerException;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;

/**
 * Creates a texture for rendering onto. Allows clearing, texturing/filtering
 * and scaling.
 * 
 *
 */
public class FrameBufferObject extends Sampler2D {
	@Deprecated
	public int fboId;
	@Deprecated
	int rboDepthBufferId;
	/**
	 * Holds the size of the framebuffer.
	 */
	Vec2i res;
	Vec2f aspect;

	/**
	 * Creates a new framebuffer object. Needs to be disposed after use.
	 * 
	 * @param resolution
	 *            The resolution/size of the object. (increases memory)
	 * @param aspect
	 *            The aspect of this framebuffer. (doesn't affect memory)
	 * @throws ManagerException
	 *             If the resolution is negative.
	 */
	public FrameBufferObject(Vec2i resolution, Vec2f aspect) throws ManagerException {
		// No file is loaded; id and dimensions are assigned below instead.
		super(null);
		// A zero size passes this check.
		if (resolution.x < 0 || resolution.y < 0)
			throw new ManagerException("Trying to use negative framebuffer size");
		this.res = resolution.clone();
		this.aspect = aspect.clone();
		int localFrameBufferId = GL30.glGenFramebuffers();
		int localTextureId = GL11.glGenTextures();
		int localRenderBufferId = GL30.glGenRenderbuffers();
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, localFrameBufferId);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, localTextureId);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		// Set before glTexImage2D so mipmaps are generated whenever level 0 changes.
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_GENERATE_MIPMAP, GL11.GL_TRUE);
		// A null buffer allocates storage without uploading pixel data.
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, resolution.x, resolution.y, 0, GL11.GL_RGBA,
				GL11.GL_INT, (ByteBuffer) null);
		GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D,
				localTextureId, 0);
		GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, localRenderBufferId);
		GL30.glRenderbufferStorage(GL30.GL_RENDERBUFFER, GL14.GL_DEPTH_COMPONENT24, resolution.x, resolution.y);
		GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL30.GL_RENDERBUFFER,
				localRenderBufferId);
		// ids are only kept when the framebuffer is complete, else they are deleted
		if (GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER) == GL30.GL_FRAMEBUFFER_COMPLETE) {
			this.fboId = localFrameBufferId;
			this.rboDepthBufferId = localRenderBufferId;
			this.id = localTextureId;
		} else {
			GL30.glDeleteFramebuffers(localFrameBufferId);
			GL30.glDeleteRenderbuffers(localRenderBufferId);
			GL11.glDeleteTextures(localTextureId);
		}
		// Unbinding keeps later GL calls from altering this texture or drawing into this
		// framebuffer.
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
		this.dimensions = resolution.clone();
	}

	/**
	 * Orders the openGL to draw anything from now onwards in this framebuffer. Make
	 * sure to render only onto a framebuffer instead of the screen.
	 * 
	 */
	public void bindToRender() {
		// If the framebuffer was incomplete, fboId is still 0, so this binds the default
		// framebuffer. Only colour is cleared; the depth buffer keeps its previous contents.
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, this.fboId);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		// The viewport must match res, or drawing covers only part of the buffer or extends past
		// it.
		GL11.glViewport(0, 0, res.x, res.y);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		// Maps 0..aspect.x and 0..aspect.y onto the whole buffer, origin bottom-left, so drawing
		// coordinates do not depend on resolution.
		GL11.glOrtho(0.0, aspect.x, 0.0, aspect.y, -1.0, 1.0);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
	}

	/**
	 * Deletes the framebuffer, renderbuffer and texture, MUST be called manually
	 * after use! Otherwise the openGL context has a memory lead for as long as the
	 * application runs.
	 */
	@Override
	public void dispose() {
		GL30.glDeleteFramebuffers(this.fboId);
		GL30.glDeleteRenderbuffers(this.rboDepthBufferId);
		GL11.glDeleteTextures(id);
	}

	/**
	 * Static method for unbinding any bound framebuffer. Binds the default
	 * framebuffer and reapplies the currentScreen.
	 */
	public static void releaseAny() {
		// Call after rendering into a framebuffer to restore the viewport and projection that
		// bindToRender replaced.
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
		Core.currentScreen.apply();
	}
}
