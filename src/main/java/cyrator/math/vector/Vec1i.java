package cyrator.math.vector;

/**
 * Gives a vector 1 by integer values. Holds the conversion rules that integer vectors use.
 */
public class Vec1i {

	public int x;

	public Vec1i(int x) {
		this.x = x;
	}

	public Integer getX() {
		return this.x;
	}

	public void setX(Integer value) {
		this.x = value;
	}

	/**
	 * Any boxed number can be combined with an integer vector.
	 */
	protected boolean compatibleType(Object value) {
		return value instanceof Number;
	}

	/**
	 * Truncates like a cast, so 2.7f gives 2.
	 */
	protected int intValue(Object value) {
		return ((Number) value).intValue();
	}

	@Override
	public Vec1i clone() {
		return new Vec1i(this.x);
	}
}
