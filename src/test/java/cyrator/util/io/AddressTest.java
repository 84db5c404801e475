package cyrator.util.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AddressTest {

	/**
	 * JUnit gives each test a fresh temporary directory.
	 */
	@TempDir
	Path dir;

	/**
	 * Reads the resource straight from the class loader, as the reference bytes that results
	 * through Address must equal.
	 */
	static byte[] resource(String name) throws Exception {
		try (InputStream in = AddressTest.class.getClassLoader().getResourceAsStream(name)) {
			return in.readAllBytes();
		}
	}

	@Test
	void resPrefixOpensClasspathAndAnythingElseAFile() throws Exception {
		try (InputStream in = new Address("res://waukegan_ldo.xml").openInputStream()) {
			assertArrayEquals(resource("waukegan_ldo.xml"), in.readAllBytes());
		}
		Path file = Files.writeString(dir.resolve("plain.txt"), "plain file");
		try (InputStream in = new Address(file.toString()).openInputStream()) {
			assertEquals("plain file", new String(in.readAllBytes()));
		}
		// A missing resource and a missing file fail the same way.
		assertThrows(FileNotFoundException.class, () -> new Address("res://no/such.xml").openInputStream());
		assertThrows(FileNotFoundException.class, () -> new Address(dir.resolve("missing").toString()).openInputStream());
		// a file path is not looked up on the classpath
		assertThrows(FileNotFoundException.class, () -> new Address("waukegan_ldo.xml").openInputStream());
	}

	@Test
	void copyFileWritesAResourceOverAnExistingFile() throws Exception {
		Path target = dir.resolve("copy.png");
		// The target is filled with 100000 zero bytes first. An exact match with the resource
		// afterwards shows the copy overwrote the existing file and left no old bytes behind.
		Files.write(target, new byte[100000]);
		IOUtil.copyFile(new Address("res://waukegan_ldo.png"), target.toString());
		assertArrayEquals(resource("waukegan_ldo.png"), Files.readAllBytes(target));
	}
}
