/*
 * An expanding, fading ring drawn at a fixed point, driven by a ProgressTimer; callers read timer
 * to know when it is done.
 */
package dominance;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2f;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class Explosion {

	Color color;
	Vec2f center;
	public ProgressTimer timer;
	
	/**
	 * World size of the ring at full progress; the second constructor overrides it.
	 */
	float finalSize = 20;
	
	public Explosion(Color color, Vec2<?> center){
		this.color = color;
		this.center = new Vec2f(1,1).mul(center);
		this.timer = new ProgressTimer(.4);
	}
	public Explosion(Color color, Vec2<?> center, float finalSize){
		this(color, center);
		this.finalSize = finalSize;
	}
	
	public void render(ImmediateContent content){
		float progress = (float)timer.getProgress();
	
		float radius = progress;
		// Alpha starts at 1 and falls as progress rises.
		float alpha = (1+MathUtil.sin(-progress*90));
		float width = progress*0.9f;

		// At progress 0.5 with finalSize 20 the ring spans 10 to 19 world units, scaled by 0.005
		// to screen units.
		content.drawRing(center.mul(new Vec2f(0.005f,0.005f)), radius*finalSize*0.005f, (radius+width)*finalSize*0.005f, 100, new Color(color,0), new Color(color,alpha));
	}

}
