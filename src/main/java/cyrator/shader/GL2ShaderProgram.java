package cyrator.shader;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

import cyrator.core.ManagerException;

/**
 * A GLSL program of a vertex and a fragment shader (OpenGL 2.0).
 */
public class GL2ShaderProgram {

	private final int id;

	public GL2ShaderProgram(String vertexSource, String fragmentSource) throws ManagerException {
		try {
			id = GL20.glCreateProgram();
			GL20.glAttachShader(id, compile(GL20.GL_VERTEX_SHADER, vertexSource));
			GL20.glAttachShader(id, compile(GL20.GL_FRAGMENT_SHADER, fragmentSource));
			GL20.glLinkProgram(id);
		}
		catch (RuntimeException e) {
			throw new ManagerException("Shaders are not supported: " + e.getLocalizedMessage());
		}
		if (GL20.glGetProgrami(id, GL20.GL_LINK_STATUS) == GL11.GL_FALSE)
			throw new ManagerException("Unable to link shader program: " + GL20.glGetProgramInfoLog(id, 4096));
	}

	private static int compile(int type, String source) throws ManagerException {
		int shader = GL20.glCreateShader(type);
		GL20.glShaderSource(shader, source);
		GL20.glCompileShader(shader);
		if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE)
			throw new ManagerException("Unable to compile shader: " + GL20.glGetShaderInfoLog(shader, 4096));
		return shader;
	}

	public void apply() {
		GL20.glUseProgram(id);
	}

	/**
	 * Sets an int uniform of this program, which must be applied.
	 */
	public void applyUniform(String name, int value) {
		GL20.glUniform1i(GL20.glGetUniformLocation(id, name), value);
	}

	/**
	 * Sets a float uniform of this program, which must be applied.
	 */
	public void applyUniform(String name, float value) {
		GL20.glUniform1f(GL20.glGetUniformLocation(id, name), value);
	}

	public int attributeLocation(String name) {
		return GL20.glGetAttribLocation(id, name);
	}

	/**
	 * Returns to the fixed function pipeline.
	 */
	public static void useDefault() {
		GL20.glUseProgram(0);
	}
}
