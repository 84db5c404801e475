package cyrator.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class IOUtil {

	/**
	 * Copies what the address names into the file at targetPath, replacing it.
	 */
	public static void copyFile(Address source, String targetPath) throws IOException {
		try (InputStream in = source.openInputStream()) {
			Files.copy(in, Paths.get(targetPath), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
