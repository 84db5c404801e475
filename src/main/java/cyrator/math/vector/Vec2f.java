/*
 * A mutable pair of floats whose arithmetic accepts a Vec2 of any numeric type and returns a new
 * Vec2f, leaving both operands unchanged.
 */
package cyrator.math.vector;

/**
 * Gives a vector 2 by float values.
 */
public class Vec2f implements Vec2<Float> {

	public float x;
	public float y;

	public Vec2f(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Package-visible, unlike the private helpers in Vec2d; narrowing a double component to float
	 * can lose precision.
	 */
	static float floatX(Vec2<?> vec) {
		return ((Number) vec.getX()).floatValue();
	}

	static float floatY(Vec2<?> vec) {
		return ((Number) vec.getY()).floatValue();
	}

	@Override
	public Float getX() {
		return this.x;
	}

	@Override
	public Float getY() {
		return this.y;
	}

	@Override
	public void setX(Float value) {
		this.x = value;
	}

	@Override
	public void setY(Float value) {
		this.y = value;
	}

	/**
	 * A Vec4f passed here counts only through its x and y, and the result is a plain Vec2f.
	 */
	@Override
	public Vec2f add(Vec2<?> add) {
		return new Vec2f(this.x + floatX(add), this.y + floatY(add));
	}

	@Override
	public Vec2f sub(Vec2<?> sub) {
		return new Vec2f(this.x - floatX(sub), this.y - floatY(sub));
	}

	@Override
	public Vec2f mul(Vec2<?> mul) {
		return new Vec2f(this.x * floatX(mul), this.y * floatY(mul));
	}

	/**
	 * A zero component in the divisor gives an infinity or NaN there, not an exception.
	 */
	@Override
	public Vec2f div(Vec2<?> div) {
		return new Vec2f(this.x / floatX(div), this.y / floatY(div));
	}

	@Override
	public Vec2f clone() {
		return new Vec2f(this.x, this.y);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Vec2f)
			return ((Vec2f) obj).x == this.x && ((Vec2f) obj).y == this.y;
		return false;
	}

	@Override
	public int hashCode() {
		return 31 * Float.hashCode(this.x) + Float.hashCode(this.y);
	}

	/**
	 * For example, (0.5, 1) prints as 0.5|1.0.
	 */
	@Override
	public String toString() {
		return this.x + "|" + this.y;
	}
}
