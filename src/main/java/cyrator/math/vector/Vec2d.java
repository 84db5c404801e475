/*
 * A mutable pair of doubles whose arithmetic accepts a Vec2 of any numeric type and returns a new
 * Vec2d, leaving both operands unchanged.
 */
package cyrator.math.vector;

/**
 * Gives a vector 2 by double values.
 */
public class Vec2d implements Vec2<Double> {

	public double x;
	public double y;

	public Vec2d(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Reads the component through Number, so Integer and Float vectors mix in; a component type
	 * that is not a Number throws ClassCastException.
	 */
	private static double doubleX(Vec2<?> vec) {
		return ((Number) vec.getX()).doubleValue();
	}

	private static double doubleY(Vec2<?> vec) {
		return ((Number) vec.getY()).doubleValue();
	}

	@Override
	public Double getX() {
		return this.x;
	}

	@Override
	public Double getY() {
		return this.y;
	}

	@Override
	public void setX(Double value) {
		this.x = value;
	}

	@Override
	public void setY(Double value) {
		this.y = value;
	}

	@Override
	public Vec2d add(Vec2<?> add) {
		return new Vec2d(this.x + doubleX(add), this.y + doubleY(add));
	}

	@Override
	public Vec2d sub(Vec2<?> sub) {
		return new Vec2d(this.x - doubleX(sub), this.y - doubleY(sub));
	}

	@Override
	public Vec2d mul(Vec2<?> mul) {
		return new Vec2d(this.x * doubleX(mul), this.y * doubleY(mul));
	}

	/**
	 * A zero component in the divisor gives an infinity or NaN there, not an exception.
	 */
	@Override
	public Vec2d div(Vec2<?> div) {
		return new Vec2d(this.x / doubleX(div), this.y / doubleY(div));
	}

	@Override
	public Vec2d clone() {
		return new Vec2d(this.x, this.y);
	}

	/**
	 * Only a Vec2d can be equal, so a Vec2f holding the same values is not; with ==, NaN never
	 * equals itself and 0.0 equals -0.0.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Vec2d)
			return ((Vec2d) obj).x == this.x && ((Vec2d) obj).y == this.y;
		return false;
	}

	@Override
	public int hashCode() {
		return 31 * Double.hashCode(this.x) + Double.hashCode(this.y);
	}

	/**
	 * For example, (1.5, 2) prints as 1.5|2.0.
	 */
	@Override
	public String toString() {
		return this.x + "|" + this.y;
	}
}
