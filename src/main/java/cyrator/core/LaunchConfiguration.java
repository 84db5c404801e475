package cyrator.core;

import cyrator.math.vector.Vec2i;
import cyrator.util.io.Address;

/**
 * Describes the window to open. launch() fills in the settings; apply() runs it and opens the
 * window with them.
 */
public abstract class LaunchConfiguration {

	public static class DisplaySettings {
		public Vec2i size = new Vec2i(800, 600);
		public boolean maximized;
		public String title = "";
		public Address icon;
	}

	public DisplaySettings display = new DisplaySettings();

	public abstract void launch();

	public void apply() throws ManagerException {
		launch();
		Display.initiate(display.size.x, display.size.y);
		// The title and icon only stick once the frame exists.
		Display.setTitle(display.title);
		Display.setIcon(Display.jFrame, display.icon);
		Display.setMaximized(display.maximized);
	}
}
