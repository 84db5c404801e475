/*
 * Treats a four-component vector as an RGBA color, with x, y, z and w as red, green, blue and
 * alpha. Constructors default alpha to 1, and the no-argument constructor gives opaque white. dim
 * and clone return new colors, while the setters change this instance. The static constants are
 * shared instances, so code that wants a variant should clone or dim them rather than call setters
 * on them.
 */
package cyrator.util;

import cyrator.math.vector.Vec4f;

public class Color extends Vec4f {

    public Color() { super(1, 1, 1, 1); }
    public Color(float r, float g, float b) { super(r, g, b, 1); }
    public Color(float r, float g, float b, float a) { super(r, g, b, a); }
    /**
     * Copies the four component values out of rgba instead of keeping that vector.
     */
    public Color(Vec4f rgba) { super(rgba.x, rgba.y, rgba.z, rgba.w); }
    public Color(Color rgb, float a) { super(rgb.x, rgb.y, rgb.z, a); }

    /**
     * Scales only the color channels and keeps alpha; for example, ORANGE dimmed by 0.5 gives
     * (0.5, 0.25, 0, 1).
     */
    public Color dim(float factor) { return new Color(
        x*factor, y*factor, z*factor, w
    ); }

    /**
     * Scales each color channel by its own factor and leaves alpha unchanged.
     */
    public Color dim(float rFactor, float gFactor, float bFactor) { return new Color(
        x*rFactor, y*gFactor, z*bFactor, w
    ); }

    public void setRed(float red) { x = red; }

    public void setGreen(float green) { y = green; }

    public void setBlue(float blue) { z = blue; }

    public float getRed() { return x; }

    public float getGreen() { return y; }

    public float getBlue() { return z; }

    public float getAlpha() { return w; }

    @Override
    public Color clone() {
        return new Color(x, y, z, w);
    }

    /**
     * All constants below use the three-argument constructor, so each is fully opaque.
     */
    public static final Color BLACK = new Color(0, 0, 0);
    public static final Color WHITE = new Color(1, 1, 1);

    public static final Color RED = new Color(1, 0, 0);
    public static final Color GREEN = new Color(0, 1, 0);
    public static final Color PURPLE = new Color(1, 0, 1);
    public static final Color DARK_GREEN = new Color(0, 0.5f, 0.125f);

    public static final Color BLUE = new Color(0, 0, 1);
    public static final Color LIGHT_BLUE = new Color(0, 0.5f, 1);
    public static final Color DARK_BLUE = new Color(0, 0, 0.5f);

    public static final Color YELLOW = new Color(1, 1, 0);
    public static final Color ORANGE = new Color(1, 0.5f, 0);
    public static final Color MEDIUM_BLUE = new Color(0, 0, 0.75f);
    public static final Color CYAN = new Color(0, 0.5f, 0.5f);

    public static final Color GRAY = new Color(0.5f, 0.5f, 0.5f);
    public static final Color LIGHT_GRAY = new Color(0.75f, 0.75f, 0.75f);
    public static final Color DARK_GRAY = new Color(0.25f, 0.25f, 0.25f);
    public static final Color BROWN = new Color(0.5f, 0.15f, 0f);
    public static final Color DARK_BROWN = new Color(0.05f, 0.015f, 0f);
}
