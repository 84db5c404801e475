/*
 * Integer 2D vector that adds y to the x held by Vec1i. Arithmetic builds a new vector and leaves
 * this one unchanged; when compatibleType rejects the other vector's x, the result is an unchanged
 * copy.
 */
package cyrator.math.vector;

/**
 * Gives a vector 2 by integer values.
 * 
 */
public class Vec2i extends Vec1i implements Vec2<Integer> {

	public int y;

	public Vec2i(int x, int y) {
		super(x);
		this.y = y;
	}

	@Override
	public Integer getY() {
		return this.y;
	}

	@Override
	public void setY(Integer value) {
		this.y = value;
	}

	@Override
	public Vec2i add(Vec2<?> add) {
		if (compatibleType(add.getX()))
			return new Vec2i(this.x + intValue(add.getX()), this.y + intValue(add.getY()));
		return this.clone();
	}

	@Override
	public Vec2i sub(Vec2<?> sub) {
		if (compatibleType(sub.getX()))
			return new Vec2i(this.x - intValue(sub.getX()), this.y - intValue(sub.getY()));
		return this.clone();
	}

	@Override
	public Vec2i mul(Vec2<?> mul) {
		if (compatibleType(mul.getX()))
			return new Vec2i(this.x * intValue(mul.getX()), this.y * intValue(mul.getY()));
		return this.clone();
	}

	/**
	 * Integer division truncates toward zero, and a zero component in div throws
	 * ArithmeticException.
	 */
	@Override
	public Vec2i div(Vec2<?> div) {
		if (compatibleType(div.getX()))
			return new Vec2i(this.x / intValue(div.getX()), this.y / intValue(div.getY()));
		return this.clone();
	}

	@Override
	public Vec2i clone() {
		return new Vec2i(this.x, this.y);
	}

	/**
	 * Compares boxed getX and getY values, so equality needs the other vector to pass
	 * compatibleType.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Vec2)
			return (compatibleType(((Vec2) obj).getX()))
					? ((Vec2) obj).getX().equals(this.getX()) && ((Vec2) obj).getY().equals(this.getY()) : false;
		return false;
	}

	/**
	 * Returns a generated hash code with regards to the X and Y value, built
	 * from their signs and digits.
	 * 
	 */
	@Override
	public int hashCode() {
		// Two sign digits (1 for non-negative, 2 for negative) come before the absolute values, so
		// x=3, y=-12 gives "12312". Longer strings are cut to eight characters: x=12345, y=6789
		// gives "11123456789", hashed as 11123456.
		String code = ((this.x >= 0) ? "1" : "2") + ((this.y >= 0) ? "1" : "2") + ((this.x > 0) ? this.x : -this.x)
				+ ((this.y > 0) ? this.y : -this.y);
		if (code.length() > 9)
			code = code.substring(0, 8);
		return ((code.startsWith("-")) ? -1 : 1) * Integer.valueOf(code.replaceAll("-", "")).intValue();
	}

	@Override
	public String toString() {
		return this.x + "|" + this.y;
	}
}
