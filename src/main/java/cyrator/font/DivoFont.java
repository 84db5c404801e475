package cyrator.font;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import cyrator.core.ManagerException;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.util.io.Address;

/**
 * A font whose glyph sheet comes with an XML table: one &lt;char&gt; element per character, with
 * its code and its pixel rect on the sheet (x, y from the top left, width, height).
 */
public class DivoFont extends Font {

	public DivoFont(Address sheet, Address table, boolean smoothed) throws ManagerException {
		super(sheet, smoothed);
		try (InputStream in = table.openInputStream()) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			lineOffsetPerSize = Float.parseFloat(root.getAttribute("lineOffset"));
			Vec2i sheetSize = sampler.dimensions();
			NodeList glyphs = root.getElementsByTagName("char");
			for (int i = 0; i < glyphs.getLength(); i++) {
				Element glyph = (Element) glyphs.item(i);
				float x = Float.parseFloat(glyph.getAttribute("x")), y = Float.parseFloat(glyph.getAttribute("y"));
				float width = Float.parseFloat(glyph.getAttribute("width")), height = Float.parseFloat(glyph.getAttribute("height"));
				// The table counts rows from the top, UVs from the bottom.
				chars.put((char) Integer.parseInt(glyph.getAttribute("id")), new Vec4f(x / sheetSize.x,
						1 - (y + height) / sheetSize.y, width / sheetSize.x, height / sheetSize.y));
			}
		}
		catch (Exception e) {
			throw new ManagerException("Unable to load font table \"" + table + "\": " + e.getLocalizedMessage());
		}
	}
}
