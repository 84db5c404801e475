package cyrator.math.vector;

/**
 * An integer vector 4, used as a pixel rect (x, y, width, height).
 */
public class Vec4i extends Vec2i {

	public int z;
	public int w;

	public Vec4i(int x, int y, int z, int w) {
		super(x, y);
		this.z = z;
		this.w = w;
	}

	@Override
	public String toString() {
		return super.toString() + "|" + z + "|" + w;
	}
}
