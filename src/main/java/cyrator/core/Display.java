/*
 * Owns the single application window: a Swing frame holding an AWT canvas that the LWJGL display
 * is parented into, with all state in static fields. initiate must run first to build the frame,
 * create the GL context and set a 2D projection. Core.update then calls update once per loop to
 * exit when the core is no longer alive, apply any pending fullscreen switch, swap and clear the
 * buffers, and note whether the drawable size changed.
 */
package cyrator.core;

import java.awt.Canvas;
import java.awt.Color;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.lwjgl.opengl.GL11;

import cyrator.audio.Audio;
import cyrator.math.vector.Vec2i;
import cyrator.util.io.Address;

public class Display
{
	/**
	 * Set by setFullscreen and consumed by update, so the frame swap runs inside the loop rather
	 * than in the caller.
	 */
	private static boolean changeFullscreen = false;
	private static boolean fullscreen = false;

	private static String title;
	private static Address icon;

	static JFrame jFrame;
	private static Canvas glSurface;

	private static Vec2i dim = new Vec2i(0, 0);

	private static boolean resized = false;

	private static boolean created = false;

	private static final String NOT_INIT = "Core is not initiated. Call Core.initiate() first.";

	/**
	 * Must not run before initiate: with the core alive it dereferences jFrame, and while created
	 * is false it ends the process.
	 */
	public static void update()
	{
		if (!Core.alive)
		{
			jFrame.setVisible(false);
			jFrame.dispose();
			System.exit(0);
			return;
		}

		if (created == false)
		{
			System.exit(0);
		}
		if (changeFullscreen)
		{
			applyFullscreen(fullscreen);
			changeFullscreen = false;
		}
		org.lwjgl.opengl.Display.update();
		GL11.glLoadIdentity();
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		GL11.glLoadIdentity();
		Audio.update();

		// For example, with dim at 800x600 and the display now 1024x768, resized becomes true and
		// dim takes the new size; the next call at 1024x768 sets it back to false, so wasResized
		// reports a change for one loop only.
		if (org.lwjgl.opengl.Display.getWidth() == dim.x && org.lwjgl.opengl.Display.getHeight() == dim.y)
		{
			resized = false;
		}
		else
		{
			resized = true;
			dim.x = org.lwjgl.opengl.Display.getWidth();
			dim.y = org.lwjgl.opengl.Display.getHeight();
		}
	}

	/**
	 * The canvas must be the display's parent before setupGL creates the context, so GL draws
	 * inside the Swing frame; any failure comes back as a ManagerException.
	 */
	public static void initiate(int width, int height) throws ManagerException
	{
		jFrame = defaultContentFrame(width, height, false);

		glSurface = new Canvas();
		jFrame.add(glSurface);
		glSurface.setFocusable(true);
		glSurface.requestFocus();
		glSurface.requestFocusInWindow();
		try
		{
			org.lwjgl.opengl.Display.setParent(glSurface);
			jFrame.setVisible(true);
			setupGL();
		}
		catch (Exception e)
		{
			throw new ManagerException("Unable to open window: \n" + e.getLocalizedMessage());
		}
		dim = new Vec2i(jFrame.getWidth(), jFrame.getHeight());
		created = true;
	}

	private static void setupGL() throws ManagerException
	{
		try
		{
			org.lwjgl.opengl.Display.create();
		}
		catch (Exception e)
		{
			throw new ManagerException("Unable to initiate OpenGL: \n" + e.getLocalizedMessage());
		}
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		// Maps x and y from 0 to 1 onto the viewport with the origin at the bottom left, so
		// drawing code works in unit coordinates rather than pixels.
		GL11.glOrtho(0.0f, 1.0f, 0.0f, 1.0f, -1.0f, 1.0f);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glShadeModel(GL11.GL_SMOOTH);

		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glEnable(GL11.GL_TEXTURE_2D);

		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glEnable(GL11.GL_BLEND);

	}

	/**
	 * Failures are swallowed and leave the stored icon as it was, so later frames keep the last
	 * icon that loaded.
	 */
	public static void setIcon(JFrame frame, Address address)
	{
		try
		{
			frame.setIconImage(ImageIO.read(address.openInputStream()));
			icon = address;
		}
		catch (Exception e)
		{
		}
	}

	public static void setTitle(String title)
	{
		try
		{
			Display.title = title;
			jFrame.setTitle(title);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Before initiate jFrame is null; the NullPointerException is turned into a ManagerException
	 * asking the caller to initiate first, as in the setters below.
	 */
	public static void setFrameSize(int w, int h) throws ManagerException
	{
		try
		{
			jFrame.setSize(w, h);
		}
		catch (NullPointerException e)
		{
			throw new ManagerException(NOT_INIT);
		}
	}

	public static void setResizable(boolean resizable) throws ManagerException
	{
		try
		{
			jFrame.setResizable(resizable);
		}
		catch (NullPointerException e)
		{
			throw new ManagerException(NOT_INIT);
		}
	}

	public static void setMaximized(boolean maximized) throws ManagerException
	{
		try
		{
			jFrame.setExtendedState(maximized ? JFrame.MAXIMIZED_BOTH : JFrame.NORMAL);
		}
		catch (NullPointerException e)
		{
			throw new ManagerException(NOT_INIT);
		}
	}

	public static void useVSynch(boolean vSynch) throws ManagerException
	{
		try
		{
			org.lwjgl.opengl.Display.setVSyncEnabled(vSynch);
		}
		catch (NullPointerException e)
		{
			throw new ManagerException(NOT_INIT);
		}
	}

	public static boolean wasResized()
	{
		return resized;
	}

	public static Vec2i getSize()
	{
		return new Vec2i(glSurface.getWidth(), glSurface.getHeight());
	}

	public static void setFullscreen(boolean fullscreen)
	{
		changeFullscreen = true;
		Display.fullscreen = fullscreen;

	}

	/**
	 * If anything throws, the new frame is discarded and the old frame and canvas stay in use.
	 */
	private static void applyFullscreen(boolean fullscreen)
	{
		JFrame frame = defaultContentFrame(800, 600, fullscreen);
		Canvas surface = new Canvas();
		frame.add(surface);
		frame.requestFocus();
		surface.setFocusable(true);
		surface.requestFocus();
		surface.requestFocusInWindow();

		try
		{
			frame.setVisible(true);
			org.lwjgl.opengl.Display.setParent(surface);
			frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
			// The old frame goes only once the display lives in the new one: disposing it first
			// destroys the display's window with it.
			jFrame.setVisible(false);
			jFrame.dispose();
			jFrame = frame;
			glSurface = surface;
		}
		catch (Exception e)
		{
			frame.setVisible(false);
			frame.dispose();
		}
	}

	/**
	 * Reapplies the stored title and icon, so both survive when applyFullscreen replaces the
	 * frame; closing any such frame exits the JVM.
	 */
	private static JFrame defaultContentFrame(int width, int height, boolean fullscreen)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().setBackground(Color.BLACK);
		frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		frame.setSize(width, height);
		frame.setBackground(Color.BLACK);
		frame.setTitle(title);
		setIcon(frame, icon);
		frame.setUndecorated(fullscreen);
		return frame;
	}
}
