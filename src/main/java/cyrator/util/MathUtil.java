package cyrator.util;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2f;

/**
 * Math helpers in degrees. Angles are measured clockwise from +y, so vectorize(0) is (0, 1) and
 * vectorize(90) is (1, 0).
 */
public class MathUtil {

	public static float sin(float degrees) {
		return (float) Math.sin(Math.toRadians(degrees));
	}

	public static float cos(float degrees) {
		return (float) Math.cos(Math.toRadians(degrees));
	}

	public static float min(float a, float b) {
		return a < b ? a : b;
	}

	public static double min(double a, double b) {
		return a < b ? a : b;
	}

	public static float max(float a, float b) {
		return a > b ? a : b;
	}

	public static double max(double a, double b) {
		return a > b ? a : b;
	}

	/**
	 * The absolute value.
	 */
	public static float positive(float value) {
		return value < 0 ? -value : value;
	}

	public static int floorOf(double value) {
		return (int) Math.floor(value);
	}

	/**
	 * The logarithm of value to the given base, e.g. log(512, 8) is 3.
	 */
	public static float log(float value, float base) {
		return (float) (Math.log(value) / Math.log(base));
	}

	public static float distance(Vec2<?> a, Vec2<?> b) {
		double dx = ((Number) b.getX()).doubleValue() - ((Number) a.getX()).doubleValue();
		double dy = ((Number) b.getY()).doubleValue() - ((Number) a.getY()).doubleValue();
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Whether a and b are at most range apart.
	 */
	public static boolean disInRange(Vec2<?> a, Vec2<?> b, float range) {
		return distance(a, b) <= range;
	}

	/**
	 * Wraps any angle into [0, 360).
	 */
	public static float toDegreeAngle(float angle) {
		float wrapped = angle % 360f;
		if (wrapped < 0)
			wrapped += 360f;
		return wrapped >= 360f ? 0f : wrapped;
	}

	/**
	 * The angle of to - from, clockwise from +y, in [0, 360).
	 */
	public static float relativeAngle(Vec2<?> from, Vec2<?> to) {
		double dx = ((Number) to.getX()).doubleValue() - ((Number) from.getX()).doubleValue();
		double dy = ((Number) to.getY()).doubleValue() - ((Number) from.getY()).doubleValue();
		return toDegreeAngle((float) Math.toDegrees(Math.atan2(dx, dy)));
	}

	/**
	 * The signed turn from one angle to another in (-180, 180]; positive turns clockwise.
	 */
	public static float shortestAngle(float from, float to) {
		float turn = toDegreeAngle(to - from);
		return turn > 180f ? turn - 360f : turn;
	}

	/**
	 * The unit vector of an angle: (sin a, cos a).
	 */
	public static Vec2f vectorize(float angle) {
		return new Vec2f(sin(angle), cos(angle));
	}

	/**
	 * The vector scaled to length 1; the zero vector stays zero.
	 */
	public static Vec2f normalize(Vec2f vec) {
		float length = (float) Math.sqrt(vec.x * vec.x + vec.y * vec.y);
		return length == 0 ? vec.clone() : new Vec2f(vec.x / length, vec.y / length);
	}
}
