package cyrator.surface;

/**
 * Something a screen shows: it is updated and rendered once per frame while bound.
 */
public abstract class Content {

	public abstract void update();

	public abstract void render();
}
