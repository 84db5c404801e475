package dominance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.util.MathUtil;

/**
 * The flying shots, kept in sectors of 50 units so that hit tests only look at the shots near
 * them.
 */
public class ShotMap {

	private static final int SECTOR_SIZE = 50;

	HashMap<Vec2i, ArrayList<Shot>> sectors = new HashMap<Vec2i, ArrayList<Shot>>();

	/**
	 * What ships fire through. Subclasses may drop or forward the shot.
	 */
	public void add(Shot shot) {
		addShot(shot);
	}

	public void addShot(Shot shot) {
		sectors.computeIfAbsent(sector(shot.pos), key -> new ArrayList<Shot>()).add(shot);
	}

	/**
	 * Moves every shot one step, re-sorts those that changed sector and drops the dead ones.
	 */
	public void update() {
		ArrayList<Shot> moved = new ArrayList<Shot>();
		Iterator<ArrayList<Shot>> lists = sectors.values().iterator();
		while (lists.hasNext()) {
			ArrayList<Shot> list = lists.next();
			Iterator<Shot> shots = list.iterator();
			while (shots.hasNext()) {
				Shot shot = shots.next();
				Vec2i before = sector(shot.pos);
				if (shot.alive)
					shot.update();
				if (!shot.alive || !sector(shot.pos).equals(before)) {
					shots.remove();
					if (shot.alive)
						moved.add(shot);
				}
			}
			if (list.isEmpty())
				lists.remove();
		}
		for (Shot shot : moved)
			addShot(shot);
	}

	/**
	 * Every living shot in the sectors that overlap the square around center. Some lie outside
	 * the radius, so callers test the distance themselves.
	 */
	public ArrayList<Shot> relevantShotsFor(Vec2<?> center, float radius) {
		ArrayList<Shot> relevant = new ArrayList<Shot>();
		Vec2d c = new Vec2d(1, 1).mul(center);
		for (int x = MathUtil.floorOf((c.x - radius) / SECTOR_SIZE); x <= MathUtil.floorOf((c.x + radius) / SECTOR_SIZE); x++)
			for (int y = MathUtil.floorOf((c.y - radius) / SECTOR_SIZE); y <= MathUtil.floorOf((c.y + radius) / SECTOR_SIZE); y++) {
				ArrayList<Shot> list = sectors.get(new Vec2i(x, y));
				if (list != null)
					for (Shot shot : list)
						if (shot.alive)
							relevant.add(shot);
			}
		return relevant;
	}

	private static Vec2i sector(Vec2f pos) {
		return new Vec2i(MathUtil.floorOf(pos.x / SECTOR_SIZE), MathUtil.floorOf(pos.y / SECTOR_SIZE));
	}
}
