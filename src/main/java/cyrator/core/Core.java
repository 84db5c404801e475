package cyrator.core;

import java.io.File;
import java.lang.reflect.Field;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;

import cyrator.audio.Audio;
import cyrator.input.Keyboard;
import cyrator.input.Mouse;
import cyrator.surface.Screen;
import cyrator.util.io.Address;
import cyrator.util.io.IOUtil;

public class Core
{
	/** The cyraTor version number */
	public static final double VERSION = 2.01;

	/** Whether or not the core is running */
	static boolean alive;

	/** The currently applied screen */
	public static Screen currentScreen;

	/** Path for natives */
	private static String libraryPath;

	/**
	 * Applies a screen.
	 */
	public static void applyScreen(Screen screen)
	{
		// The screen is set before apply() so code run inside apply() already sees it as current.
		currentScreen = screen;
		screen.apply();
	}

	/**
	 * Updates all processes of the core. This is the core loop and should therefore be called every
	 * loop.
	 * 
	 * @throws Exception
	 */
	public static void update() throws Exception
	{
		// A disabled frame marks the core dead, so Display.update below exits the process in this
		// same call.
		if (!Display.jFrame.isEnabled())
		{
			destroy();
		}
		try
		{
			Display.update();
			Audio.update();
			Keyboard.update();
			Mouse.update();
			if (currentScreen != null)
			{
				currentScreen.update();
				currentScreen.render();
			}
		}
		catch (ManagerException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	public static void updateInputs()
	{
		Keyboard.update();
		Mouse.update();
	}

	/**
	 * Initiates the cyraTor core. This method MUST be called to initiate OpenGL and the cyraTor.
	 * 
	 * @param config The configuration for the launch. Can also be null which results in manual
	 *            initiation.
	 * @throws ManagerException
	 */
	public static void initiate(LaunchConfiguration config) throws ManagerException
	{
		alive = true;
		// The hook releases audio and then halts. Errors from Audio.destroy are ignored so halt(0)
		// always runs, and halt skips any hooks still pending.
		Runtime.getRuntime().addShutdownHook(new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					Audio.destroy();
				}
				catch (Exception e)
				{
				}
				Runtime.getRuntime().halt(0);
			}
		});

		// Natives must be extracted before Audio.create, which needs the OpenAL library.
		setupNatives();

		Audio.create();
		if (config != null)
		{
			config.apply();
		}
		else
		{
			// With no configuration, the window starts at 0x0.
			Display.initiate(0, 0);
		}
	}

	/**
	 * Frees the core and terminates all core subsystems.
	 */
	public static void destroy()
	{
		// Only clears the flag. Teardown and exit happen in the next Display.update.
		alive = false;
	}

	/**
	 * Loads all natives for the used OS
	 * 
	 * @throws ManagerException
	 */
	private static void setupNatives() throws ManagerException
	{
		String tmpDirectory = System.getProperty("deployment.user.cachedir");
		// On Windows the deployment cache is never used. java.io.tmpdir is used with its
		// backslashes turned into slashes.
		if (tmpDirectory == null || OS.current().equals(OS.WINDOWS))
		{
			tmpDirectory = System.getProperty("java.io.tmpdir");
			tmpDirectory = tmpDirectory.replaceAll("\\\\", "/");
		}
		if (!tmpDirectory.endsWith("/"))
		{
			tmpDirectory += "/";
		}
		// For example, a temp dir of "/tmp" gives "/tmp/cyraTor/2.01", so each version gets its own
		// directory.
		tmpDirectory += "cyraTor/" + VERSION;
		File libraryDirectoryFile = new File(tmpDirectory);
		// Every start empties the versioned directory so natives are extracted again. Files that
		// fail to delete are kept, and loadNative then reuses them because it skips existing
		// files.
		if (libraryDirectoryFile.isDirectory())
		{
			for (File file : libraryDirectoryFile.listFiles())
			{
				if (!file.delete())
				{
				}
			}
		}
		libraryDirectoryFile.mkdirs();

		libraryPath = tmpDirectory;
		try
		{
			System.setProperty("java.library.path", tmpDirectory);
			// Clearing the cached sys_paths makes the class loader re-read java.library.path on
			// the next native load. If the field is absent, the exception is ignored and only
			// org.lwjgl.librarypath, set below, points at the directory.
			Field sysPathsField = ClassLoader.class.getDeclaredField("sys_paths");
			sysPathsField.setAccessible(true);
			sysPathsField.set(null, null);
		}
		catch (Exception exc)
		{
		}
		System.setProperty("org.lwjgl.librarypath", tmpDirectory);

		switch (OS.current())
		{
		case WINDOWS:
			System.out.println("Detecting Windows OS");
			if (System.getProperty("sun.arch.data.model").equals("32"))
			{
				loadNative(new Address("res://cyrator/natives/windows/lwjgl.dll"));
				loadNative(new Address("res://cyrator/natives/windows/OpenAL32.dll"));
			}
			else if (System.getProperty("sun.arch.data.model").equals("64"))
			{
				loadNative(new Address("res://cyrator/natives/windows/lwjgl64.dll"));
				loadNative(new Address("res://cyrator/natives/windows/OpenAL64.dll"));
			}
			else
			{
				throw new ManagerException("\"sun.arch.data.model\" not supported or not recognized");
			}
			break;
		case UNIX:
			System.out.println("Detecting Linux OS");
			if (System.getProperty("sun.arch.data.model").equals("32"))
			{
				loadNative(new Address("res://cyrator/natives/linux/libjinput-linux.so"));
				loadNative(new Address("res://cyrator/natives/linux/liblwjgl.so"));
				loadNative(new Address("res://cyrator/natives/linux/libopenal.so"));
			}
			else if (System.getProperty("sun.arch.data.model").equals("64"))
			{
				loadNative(new Address("res://cyrator/natives/linux/libjinput-linux64.so"));
				loadNative(new Address("res://cyrator/natives/linux/liblwjgl64.so"));
				loadNative(new Address("res://cyrator/natives/linux/libopenal64.so"));
			}
			else
			{
				throw new ManagerException("\"sun.arch.data.model\" not supported or not recognized");
			}
			break;
		case MACOSX:
			System.out.println("Detecting Mac OS");
			loadNative(new Address("res://cyrator/natives/macosx/libjinput-osx.dylib"));
			loadNative(new Address("res://cyrator/natives/macosx/liblwjgl.dylib"));
			loadNative(new Address("res://cyrator/natives/macosx/openal.dylib"));
			break;
		default:
			throw new ManagerException("Operating system not supported or not recognized!");
		}
	}

	/**
	 * Loads a native from the internal path.
	 * 
	 * @param nativePath The path to the native library.
	 * @throws ManagerException
	 */
	public static void loadNative(Address nativePath) throws ManagerException
	{
		// Requires setupNatives to have set the extraction directory.
		if (libraryPath == null || libraryPath.equals(""))
		{
			throw new ManagerException("Unable to use native extraction directory");
		}
		String filename = nativePath.getPath().split("/")[nativePath.getPath().split("/").length - 1];

		String filePath = libraryPath + "/" + filename;
		filePath = filePath.replaceAll("//", "/").replaceAll("\\\\", "/");
		try
		{
			// This only extracts the file. The library is picked up later from the directory set
			// as the library path.
			if (!new File(filePath).isFile())
			{
				new File(filePath).createNewFile();
				IOUtil.copyFile(nativePath, filePath);
			}
		}
		catch (Exception e)
		{
			throw new ManagerException("Unable to load native\"" + filename + "\": " + e.getLocalizedMessage());
		}

	}

	/**
	 * Obtains the OpenGL API version.
	 * 
	 * @return The OpenGL API version as a double value.
	 */
	public static double getMaximumOpenGLVersion()
	{
		boolean[] versions = new boolean[] { GLContext.getCapabilities().OpenGL11, GLContext.getCapabilities().OpenGL12,
				GLContext.getCapabilities().OpenGL13, GLContext.getCapabilities().OpenGL14, GLContext.getCapabilities().OpenGL15,
				GLContext.getCapabilities().OpenGL20, GLContext.getCapabilities().OpenGL21, GLContext.getCapabilities().OpenGL30,
				GLContext.getCapabilities().OpenGL31, GLContext.getCapabilities().OpenGL32, GLContext.getCapabilities().OpenGL33,
				GLContext.getCapabilities().OpenGL40, GLContext.getCapabilities().OpenGL41, GLContext.getCapabilities().OpenGL42,
				GLContext.getCapabilities().OpenGL43, GLContext.getCapabilities().OpenGL44 };
		double[] versionNames = new double[] { 1.1, 1.2, 1.3, 1.4, 1.5, 2.0, 2.1, 3.0, 3.1, 3.2, 3.3, 4.0, 4.1, 4.2, 4.3, 4.4 };
		// Scans from newest to oldest, e.g. OpenGL21 set and OpenGL30 unset returns 2.1. Returns 0
		// when no flag is set, and needs a current GL context.
		for (int i = versions.length - 1; i >= 0; i--)
		{
			if (versions[i])
			{
				return versionNames[i];
			}
		}
		return 0;
	}

	/**
	 * Obtains the users graphics processor name.
	 * 
	 * @return The name of the graphics processor as a String.
	 */
	public static String getGPUName()
	{
		return GL11.glGetString(GL11.GL_RENDERER);
	}
}
