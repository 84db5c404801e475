/*
 * Checks that DivoFont turns a sheet image and an XML char table into UV rects and per-char
 * widths. It does this once on the game's shared font and once on a small sheet and table written
 * to a temp dir. The window is started once before all tests, because the second test builds its
 * font through GameWindow.onLoop.
 */
package cyrator.font;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dominance.GameWindow;
import dominance.Main;

import cyrator.math.vector.Vec4f;
import cyrator.util.io.Address;

class DivoFontTest {

	@BeforeAll
	static void window() throws Exception {
		GameWindow.start();
	}

	@Test
	void mainFontHasEveryPrintableAsciiCharOfItsTable() {
		// Main.font must be the very instance the Fontset registry returns for this name, not an
		// equal copy.
		assertSame(Main.font, Fontset.get("waukegan"));
		// Walks the printable ASCII range, space (32) through tilde (126).
		for (char c = 32; c <= 126; c++) {
			Vec4f rect = Main.font.chars.get(c);
			assertNotNull(rect, "no rect for '" + c + "'");
			// z and w are the rect's width and height; a zero would mean the table gave the char
			// no area.
			assertTrue(rect.z > 0 && rect.w > 0, "empty rect for '" + c + "'");
			// the placeholder table gives 12x16 px to every char
			assertEquals(0.75f, Main.font.getCharWidth(c), 1e-4f, "width of '" + c + "'");
		}
		// Five chars at 0.75 each sum to 3.75, so the string width is the plain sum of char
		// widths.
		assertEquals(0.75f * 5, Main.font.getStringWidth("quit!"), 1e-3f);
	}

	@Test
	void tableRectsBecomeUvRectsAndWidthsInPixels(@TempDir Path dir) throws Exception {
		// a 128x64 px sheet, so pixel and UV proportions differ; the table counts y from the top,
		// UVs from the bottom
		Path sheet = dir.resolve("s.png");
		// An empty image is enough, since only its size enters the UV math.
		ImageIO.write(new BufferedImage(128, 64, BufferedImage.TYPE_INT_ARGB), "png", sheet.toFile());
		Path table = Files.writeString(dir.resolve("t.xml"), "<font lineOffset=\"1.5\">"
				+ "<char id=\"65\" x=\"32\" y=\"16\" width=\"24\" height=\"16\"/>"
				+ "<char id=\"105\" x=\"0\" y=\"0\" width=\"4\" height=\"32\"/></font>");
		DivoFont font = GameWindow.onLoop(() -> new DivoFont(new Address(sheet.toString()),
				new Address(table.toString()), false));
		assertEquals(2, font.chars.size());
		// For 'A': u = 32/128 = 0.25, width 24/128 = 0.1875, height 16/64 = 0.25, and v = (64 - 16
		// - 16)/64 = 0.5 once counted from the bottom.
		assertEquals(new Vec4f(0.25f, 0.5f, 0.1875f, 0.25f), font.chars.get('A'));
		// Char width is pixel width over pixel height: 24/16 = 1.5 for 'A', 4/32 = 0.125 for 'i'.
		assertEquals(1.5f, font.getCharWidth('A'), 1e-4f);
		assertEquals(0.125f, font.getCharWidth('i'), 1e-4f);
		assertEquals(1.5f, font.getLineOffset());
	}
}
