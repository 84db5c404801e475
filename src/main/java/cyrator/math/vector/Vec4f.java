package cyrator.math.vector;

/**
 * A float vector 4, mostly used as a rect (x, y, width, height). Combined with a plain vector 2
 * only x and y take part and a Vec2f comes back; combined with a Vec4f all four components do.
 */
public class Vec4f extends Vec2f {

	public float z;
	public float w;

	public Vec4f(float x, float y, float z, float w) {
		super(x, y);
		this.z = z;
		this.w = w;
	}

	/**
	 * A rect from its position and its dimensions.
	 */
	public Vec4f(Vec2f pos, Vec2f dim) {
		this(pos.x, pos.y, dim.x, dim.y);
	}

	public Vec4f add(Vec4f add) {
		return new Vec4f(x + add.x, y + add.y, z + add.z, w + add.w);
	}

	public Vec4f sub(Vec4f sub) {
		return new Vec4f(x - sub.x, y - sub.y, z - sub.z, w - sub.w);
	}

	public Vec4f mul(Vec4f mul) {
		return new Vec4f(x * mul.x, y * mul.y, z * mul.z, w * mul.w);
	}

	@Override
	public Vec4f clone() {
		return new Vec4f(x, y, z, w);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Vec4f)
			return super.equals(obj) && ((Vec4f) obj).z == z && ((Vec4f) obj).w == w;
		return false;
	}

	@Override
	public int hashCode() {
		return 31 * (31 * super.hashCode() + Float.hashCode(z)) + Float.hashCode(w);
	}

	@Override
	public String toString() {
		return super.toString() + "|" + z + "|" + w;
	}
}
