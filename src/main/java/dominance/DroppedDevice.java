/*
 * A loose ship part that drifts with decaying speed and fades, then flags itself as gone through
 * exists.
 */
package dominance;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class DroppedDevice {

	/**
	 * Multiplies velocity per update, so speed falls by 2% each tick.
	 */
	public static final Vec2f VELOCITY_LOSS = new Vec2f(0.98f,0.98f);
	
	/**
	 * Cleared by update once alpha is tiny, or by DroppedDeviceMap when over its cap; the map then
	 * removes the device.
	 */
	public boolean exists;
	public Vec2f pos;
	public Vec2f dir;
	public float rot;
	
	public float alpha;
	public DeviceType type;
	
	public int lifetimeTicks;
	
	public DroppedDevice(Vec2<?> pos, Vec2<?> dir, float rot, DeviceType type){
		this.exists = true;
		this.pos = new Vec2f(1,1).mul(pos);
		this.dir = new Vec2f(1,1).mul(dir);
		this.alpha = 1;
		this.rot = rot;
		this.type = type;
		this.lifetimeTicks = 0;
	}

	public void update(){
		// The check runs before decay, so starting from alpha 1 at ×0.99 per tick, exists flips
		// after about 917 updates.
		if(alpha < 0.0001)exists = false;
		pos = pos.add(dir);
		dir = dir.mul(VELOCITY_LOSS);
		alpha *= 0.99f;
		lifetimeTicks++;
	}
	
	public void render(ImmediateContent content){
		// Feeds the stored alpha into a cosine-based curve capped at 1, and the result scales both
		// the quad size and its brightness.
		float alpha = MathUtil.min((1-MathUtil.cos(this.alpha*90))*3,1);
		Color color = new Color(type.color,1).dim(alpha);
		
		content.pushMatrix();
		
		content.translate(pos.x*0.005f,pos.y*0.005f);
		
		content.rotate(rot);
		
		content.drawQuad(new Vec4f(-DeviceType.RENDER_SIZE/2*alpha,-DeviceType.RENDER_SIZE/2*alpha,DeviceType.RENDER_SIZE*alpha,DeviceType.RENDER_SIZE*alpha), color, null);
		
		content.popMatrix();
	}
	
}
