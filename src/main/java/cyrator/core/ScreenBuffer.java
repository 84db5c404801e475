/*
 * Draws each screen through an offscreen frame buffer so the scene can be supersampled and gamma
 * adjusted. render first draws the buffer's current contents to the active target, then binds the
 * buffer and renders bufferedContent into it, so what appears is what the previous call rendered.
 * Construction degrades instead of failing: without a shader the buffer is shown as a plain
 * textured quad, and without a frame buffer content is drawn directly. Core.currentScreen and
 * bufferedContent must be set before render.
 */
package cyrator.core;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.shader.GL2ShaderProgram;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.texture.FrameBufferObject;
import cyrator.texture.Sampler2D;
import cyrator.texture.Texture;
import cyrator.util.Color;
import cyrator.util.Logger;

public class ScreenBuffer
{
	public FrameBufferObject frameBuffer;
	public Content bufferedContent;
	public ImmediateContent content = new ImmediateContent();

	GL2ShaderProgram shader;

	boolean shaderUsable;
	boolean bufferUsable;

	public boolean buffering;

	public float brightness = 1f;
	public boolean antiAlias = true;

	public ScreenBuffer() throws ManagerException
	{
		try
		{
			// The sampler uniform is bound to texture unit 0 once here, then the default program
			// is restored.
			shader = new GL2ShaderProgram(VERT_SHADER, FRAG_SHADER);
			shader.apply();
			shader.applyUniform("sceneBuffer", 0);
			GL2ShaderProgram.useDefault();
			shaderUsable = true;
		}
		catch (ManagerException e)
		{
			shaderUsable = false;
			e.printStackTrace();
			Logger.log("Shader disabled");
		}

		try
		{
			// A 1x1 placeholder that renderFramebuffer resizes on first use; if even this fails,
			// the shader path is disabled too, since it only samples this buffer.
			frameBuffer = new FrameBufferObject(new Vec2i(1, 1), new Vec2f(1f, 1f));
			bufferUsable = true;
		}
		catch (Exception e)
		{
			bufferUsable = false;
			shaderUsable = false;
			e.printStackTrace();
		}

	}

	public void render() throws ManagerException
	{
		renderFramebuffer();
		if (bufferUsable)
		{
			frameBuffer.bindToRender();
			renderBufferedContent();
			FrameBufferObject.releaseAny();
		}
		else
		{
			renderBufferedContent();
		}
	}

	private void renderFramebuffer() throws ManagerException
	{

		if (bufferUsable)
		{
			// With antiAlias the buffer is twice the screen resolution on each axis, so 640x360
			// becomes 1280x720; the buffer is rebuilt whenever that product no longer matches its
			// size.
			Vec2i supersampling = antiAlias ? new Vec2i(2, 2) : new Vec2i(1, 1);
			if (frameBuffer == null || !Core.currentScreen.getResolution().mul(supersampling).equals(frameBuffer.dimensions()))
			{
				if (frameBuffer != null)
				{
					frameBuffer.dispose();
				}

				frameBuffer = new FrameBufferObject(Core.currentScreen.getResolution().mul(supersampling), Core.currentScreen.getAspect());
			}
			if (shaderUsable)
			{
				shader.apply();
				shader.applyUniform("u_Gamma", brightness);
				frameBuffer.bindSmoothed();
				Vec2f aspect = Core.currentScreen.getAspect();
				// Texture coordinates span the whole buffer while vertex positions are scaled by
				// the aspect, so the buffer fills the screen's aspect rectangle.
				float[] corners = new float[] { 0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f };
				int id = shader.attributeLocation("texEdgeCoord");

				GL11.glBegin(GL11.GL_QUADS);
				for (int i = 0; i < corners.length; i += 2)
				{
					GL20.glVertexAttrib2f(id, corners[i], corners[i + 1]);
					GL11.glVertex2f(corners[i] * aspect.x, corners[i + 1] * aspect.y);
				}
				GL11.glEnd();
				Sampler2D.releaseAny();
				GL2ShaderProgram.useDefault();

			}
			else
			{
				content.drawQuad(new Vec4f(new Vec2f(0f, 0f), Core.currentScreen.getAspect()), Color.WHITE, new Texture(frameBuffer, true));
			}
		}

	}

	private void renderBufferedContent()
	{
		// Covers the aspect rectangle with black first, so nothing left over shows behind the new
		// content.
		content.drawQuad(new Vec4f(new Vec2f(0f, 0f), Core.currentScreen.getAspect()), Color.BLACK, null);
		bufferedContent.render();
	}

	public boolean bufferUsable()
	{
		return bufferUsable;
	}

	public boolean shaderUsable()
	{
		return shaderUsable;
	}

	/**
	 * Raises each channel to 1/u_Gamma: brightness 1 leaves colors unchanged, brightness 2 turns
	 * 0.25 into 0.5; alpha is forced to 1.
	 */
	private static String FRAG_SHADER = 
			"uniform float u_Gamma;\n" +
			"uniform sampler2D sceneBuffer;\n" +
            "varying vec2 texPos;\n" +
            "void main(void)\n" +
            "{\n" +
            "\tvec2 uv = texPos.xy;\n" +
            "\tvec3 color = texture2D(sceneBuffer, uv).rgb;\n" +
            "\tgl_FragColor.rgb = pow(color, vec3(1.0 / u_Gamma));\n" +
            "\tgl_FragColor.a = 1.0;\n" +
            "}";
	private static String VERT_SHADER = 
			"uniform float u_Gamma;\n" +
			"uniform sampler2D sceneBuffer;\n" +
			"attribute vec2 texEdgeCoord;\n" +
            "varying vec2 texPos;\n" +
            "void main(void)\n" +
            "{\n" +
            "\tgl_Position = gl_ModelViewProjectionMatrix*gl_Vertex;\n" +
            "\ttexPos = texEdgeCoord;\n" +
            "}";

}
