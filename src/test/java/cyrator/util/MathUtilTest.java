/*
 * Fixes MathUtil's conventions. Angles are in degrees, measured clockwise from +y and wrapped into
 * [0, 360). Turns are signed and take the short way. Distances work across vector types, floorOf
 * rounds toward negative infinity, and log takes any base.
 */
package cyrator.util;

import static cyrator.util.MathUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;

class MathUtilTest {

	static final float E = 1e-4f;

	@Test
	void vectorizeIsClockwiseFromPlusY() {
		// Each row is angle, x, y: 90 degrees points along +x, so angles turn clockwise with +y
		// up, and 30 degrees gives (sin 30, cos 30).
		float[][] expected = { { 0, 0, 1 }, { 90, 1, 0 }, { 180, 0, -1 }, { 270, -1, 0 }, { 30, 0.5f, 0.8660254f } };
		for (float[] c : expected) {
			Vec2f v = vectorize(c[0]);
			assertEquals(c[1], v.x, E, "x of " + c[0]);
			assertEquals(c[2], v.y, E, "y of " + c[0]);
		}
	}

	@Test
	void relativeAngleIsClockwiseFromPlusYInZeroTo360() {
		Vec2i from = new Vec2i(2, 3);
		assertEquals(0, relativeAngle(from, new Vec2i(2, 10)), E);
		// (5, 3) lies straight along +x from (2, 3), so the angle is 90.
		assertEquals(90, relativeAngle(from, new Vec2i(5, 3)), E);
		assertEquals(180, relativeAngle(from, new Vec2i(2, -1)), E);
		// left of from: atan2 gives -90, wrapped into [0, 360)
		assertEquals(270, relativeAngle(from, new Vec2f(-1, 3)), E);
		// (1, 4) is one left and one up from (2, 3): atan2 gives -45, which wraps to 315.
		assertEquals(315, relativeAngle(from, new Vec2d(1, 4)), E);
		// it is the angle vectorize turns back into the direction
		Vec2f dir = vectorize(relativeAngle(new Vec2f(0, 0), new Vec2f(-3, -4)));
		// (-3, -4) has length 5, so the unit direction it turns back into is (-0.6, -0.8).
		assertEquals(-0.6f, dir.x, E);
		assertEquals(-0.8f, dir.y, E);
	}

	@Test
	void shortestAngleIsSignedClockwiseTurnUpTo180() {
		// From 350 to 10 is a 20-degree clockwise turn across 0, so it is positive; the reverse
		// turn is negative.
		assertEquals(20, shortestAngle(350, 10), E);
		assertEquals(-20, shortestAngle(10, 350), E);
		assertEquals(-90, shortestAngle(0, 270), E);
		// -45 and 405 wrap to 315 and 45, which is a 90-degree clockwise turn.
		assertEquals(90, shortestAngle(-45, 405), E);
		// the half turn is +180 either way, never -180
		assertEquals(180, shortestAngle(0, 180), E);
		assertEquals(180, shortestAngle(180, 0), E);
		// 720 and 0 are the same direction, so no turn is needed.
		assertEquals(0, shortestAngle(720, 0), E);
	}

	@Test
	void toDegreeAngleWrapsIntoZeroTo360() {
		assertEquals(270, toDegreeAngle(-90), E);
		// -710 + 720 = 10.
		assertEquals(10, toDegreeAngle(-710), E);
		assertEquals(0, toDegreeAngle(360), E);
		assertEquals(30, toDegreeAngle(750), E);
		// -1e-6 + 360 rounds to 360 in float, so the wrap must still land below 360.
		float tiny = toDegreeAngle(-1e-6f);
		assertTrue(tiny >= 0 && tiny < 360, "wrapped " + tiny);
	}

	@Test
	void distanceAcrossVectorTypesAndInclusiveRange() {
		// (1, 1) to (4, -3) spans 3 by 4, so the distance is 5 whichever type is given first.
		assertEquals(5, distance(new Vec2i(1, 1), new Vec2d(4, -3)), E);
		assertEquals(5, distance(new Vec2d(4, -3), new Vec2f(1, 1)), E);
		// disInRange includes the bound: a distance of exactly 5 is within 5, but not within 4.99.
		assertTrue(disInRange(new Vec2i(0, 0), new Vec2i(3, 4), 5));
		assertFalse(disInRange(new Vec2i(0, 0), new Vec2i(3, 4), 4.99f));
	}

	@Test
	void floorOfRoundsDownAndLogTakesAnyBase() {
		assertEquals(-1, floorOf(-0.5));
		// -2.0001 floors to -3, where an int cast would give -2.
		assertEquals(-3, floorOf(-2.0001));
		assertEquals(-2, floorOf(-2.0));
		assertEquals(2, floorOf(2.9));
		// log(x, base): 8^3 = 512, 10^-2 = 0.01 and 4^0.5 = 2.
		assertEquals(3, log(512, 8), E);
		assertEquals(-2, log(0.01f, 10), E);
		assertEquals(0.5f, log(2, 4), E);
	}
}
