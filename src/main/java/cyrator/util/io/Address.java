package cyrator.util.io;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Names a resource: "res://x" is the classpath resource x, anything else a file path.
 */
public class Address {

	private static final String RESOURCE_PREFIX = "res://";

	private final String address;

	public Address(String address) {
		this.address = address;
	}

	private boolean isResource() {
		return address.startsWith(RESOURCE_PREFIX);
	}

	/**
	 * The path without the resource prefix.
	 */
	public String getPath() {
		return isResource() ? address.substring(RESOURCE_PREFIX.length()) : address;
	}

	public InputStream openInputStream() throws FileNotFoundException {
		if (!isResource())
			return new FileInputStream(address);
		InputStream stream = Address.class.getClassLoader().getResourceAsStream(getPath());
		if (stream == null)
			throw new FileNotFoundException("No resource " + getPath());
		return stream;
	}

	@Override
	public String toString() {
		return address;
	}
}
