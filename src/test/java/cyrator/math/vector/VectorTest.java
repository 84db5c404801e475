/*
 * Pins down how the vector types do arithmetic. Vec2f and Vec2d take any two-component operand and
 * return their own type. Vec4f works on all four components with a Vec4f but returns a Vec2f when
 * mixed with a two-component vector. Vec2i cuts fractional operands to int, and its equality and
 * hashing must make it usable as a map key. Most tests end by checking that the receiver is
 * unchanged, so every operation returns a new vector.
 */
package cyrator.math.vector;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class VectorTest {

	@Test
	void vec2fAndVec2dTakeAnyNumericOperandAndKeepTheirType() {
		Vec2f f = new Vec2f(6, 8);
		assertEquals(new Vec2f(7, 10), f.add(new Vec2i(1, 2)));
		assertEquals(new Vec2f(5.5f, 7.5f), f.sub(new Vec2d(0.5, 0.5)));
		// Operands apply per component: 6 * 0.5 = 3 and 8 * -0.5 = -4.
		assertEquals(new Vec2f(3, -4), f.mul(new Vec2d(0.5, -0.5)));
		assertEquals(new Vec2f(3, 2), f.div(new Vec2i(2, 4)));
		Vec2d d = new Vec2d(1, 3);
		assertEquals(new Vec2d(1.5, 3.25), d.add(new Vec2f(0.5f, 0.25f)));
		assertEquals(new Vec2d(-1, 0), d.sub(new Vec2i(2, 3)));
		assertEquals(new Vec2d(3, -3), d.mul(new Vec2i(3, -1)));
		assertEquals(new Vec2d(0.25, 1.5), d.div(new Vec2f(4, 2)));
		// the receiver is left alone
		assertEquals(new Vec2f(6, 8), f);
		assertEquals(new Vec2d(1, 3), d);
	}

	@Test
	void vec4fCombinesFourComponentsWithVec4fButOnlyXyWithVec2f() {
		Vec4f box = new Vec4f(1, 2, 3, 4);
		Vec4f sum = box.add(new Vec4f(0.5f, 1, -1, 2));
		assertEquals(new Vec4f(1.5f, 3, 2, 6), sum);
		assertEquals(new Vec4f(0, 1, 4, 0), box.sub(new Vec4f(1, 1, -1, 4)));
		assertEquals(new Vec4f(2, -2, 1.5f, 0), box.mul(new Vec4f(2, -1, 0.5f, 0)));
		// Only x and y take part: (1 + 1, 2 + 1) = (2, 3), and z and w are dropped.
		Vec2f pos = box.add(new Vec2f(1, 1));
		assertSame(Vec2f.class, pos.getClass());
		assertEquals(new Vec2f(2, 3), pos);
		assertSame(Vec2f.class, box.sub(new Vec2i(1, 1)).getClass());
		assertEquals(new Vec4f(1, 2, 3, 4), box);
	}

	@Test
	void vec2iArithmeticTruncatesOtherTypes() {
		Vec2i v = new Vec2i(7, -9);
		// Each operand component is cut to int before the addition: 7 + 2 = 9 and -9 + 3 = -6, not
		// a rounded -5.8.
		assertEquals(new Vec2i(9, -6), v.add(new Vec2f(2.7f, 3.2f)));
		assertEquals(new Vec2i(8, -10), v.sub(new Vec2i(-1, 1)));
		// -9 * -3 = 27: the Vec2d operand's components become ints.
		assertEquals(new Vec2i(14, 27), v.mul(new Vec2d(2, -3)));
		// -9 / 2 gives -4, as Java integer division does, not -5.
		assertEquals(new Vec2i(3, -4), v.div(new Vec2i(2, 2)));
		assertSame(Vec2i.class, v.add(new Vec2d(1, 1)).getClass());
		assertEquals(new Vec2i(7, -9), v);
	}

	@Test
	void vec2iKeysHashMapsByValueWhateverTheSigns() {
		HashMap<Vec2i, String> map = new HashMap<>();
		int[][] keys = { { 1, -1 }, { -1, 1 }, { -1, -1 }, { 1, 1 }, { 0, 0 }, { 12, 3 }, { 1, 23 }, { -12, 3 },
				{ 123456, -789012 }, { 1234567, 1 }, { 1234567, 2 } };
		for (int[] k : keys)
			map.put(new Vec2i(k[0], k[1]), k[0] + "," + k[1]);
		// All keys are distinct, so an equal count proves that no two of them compare as equal.
		assertEquals(keys.length, map.size());
		for (int[] k : keys) {
			Vec2i key = new Vec2i(k[0], k[1]);
			assertEquals(k[0] + "," + k[1], map.get(key));
			// Vector.vec2i must build a key that hashes the same as the constructor does.
			assertEquals(key.hashCode(), Vector.vec2i(k[0], k[1]).hashCode());
		}
		assertNotEquals(new Vec2i(1, -1), new Vec2i(-1, 1));
		assertNotEquals(new Vec2i(1, -1).hashCode(), new Vec2i(-1, 1).hashCode(), "sign mirrors hash apart");
		// A Vec2i never equals a Vec2f, even when their components match.
		assertNotEquals(new Vec2i(1, 2), new Vec2f(1, 2));
		// the sums of a neighbourhood land on distinct keys
		Set<Vec2i> around = new HashSet<>();
		for (int x = -1; x <= 1; x++)
			for (int y = -1; y <= 1; y++)
				around.add(new Vec2i(0, 0).add(new Vec2i(x, y)));
		// The nine offsets from (-1, -1) to (1, 1) must stay distinct.
		assertEquals(9, around.size());
		assertTrue(around.contains(new Vec2i(-1, 1)));
	}
}
