package cyrator.core;

/**
 * Thrown when an engine subsystem cannot do what was asked of it.
 */
public class ManagerException extends Exception {

	private static final long serialVersionUID = 1L;

	public ManagerException(String message) {
		super(message);
	}
}
