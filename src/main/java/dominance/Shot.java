package dominance;

import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;
import cyrator.util.MathUtil;

/**
 * A cannon shot flying straight along its angle, carried by the momentum of the ship that fired
 * it.
 */
public class Shot {

	/**
	 * Units per step: well above a ship's speed, and below the width of the hit tests (a cell and
	 * its neighbours on a ship, a 4-unit rim on a spawn) so none is skipped.
	 */
	public static final float SPEED = 1.2f;
	public static final int LIFETIME = 150;

	public Vec2f pos;
	public Vec2f dir;
	public float rot;
	public int lifetimeTicks = LIFETIME;
	public double damage;
	public Team team;
	public Ship origin;
	public boolean alive = true;

	public Shot(Vec2f pos, float rot, Vec2f momentum, double damage, Team team, Ship origin) {
		this.pos = pos.clone();
		this.rot = rot;
		this.dir = MathUtil.vectorize(rot).mul(new Vec2f(SPEED, SPEED)).add(momentum);
		this.damage = damage;
		this.team = team;
		this.origin = origin;
	}

	public void update() {
		pos = pos.add(dir);
		if (--lifetimeTicks <= 0)
			alive = false;
	}

	public void render(ImmediateContent content) {
		Color color = team == null ? Color.WHITE : team.shotColor;
		content.pushMatrix();
		content.translate(pos.x * 0.005f, pos.y * 0.005f);
		content.rotate(rot);
		// A streak two units long, fading during the last quarter of its life.
		content.drawQuad(new Vec4f(-0.0015f, -0.01f, 0.003f, 0.01f),
				new Color(color, MathUtil.min(1f, lifetimeTicks / (LIFETIME / 4f))), null);
		content.popMatrix();
	}
}
