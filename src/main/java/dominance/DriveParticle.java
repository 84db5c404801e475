/*
 * A short-lived engine trail particle that drifts backwards and shrinks and fades over 30 ticks.
 */
package dominance;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;

public class DriveParticle {

	int lifetimeTicks;
	Vec2f dir;
	Vec2d pos;
	float rot;
	Vec2i source;
	
	
	public DriveParticle(Vec2f dir, Vec2d pos, float rot, Vec2i source){
		this.pos = pos.clone();
		this.dir = dir.clone();
		this.source = source.clone();
		this.rot = rot;
		// tick reduces this by one; render divides it by 30 to scale both size and alpha.
		lifetimeTicks = 30;

		// Starts the particle four direction steps behind the given position.
		this.pos.x -= dir.x*4;
		this.pos.y -= dir.y*4;
	}

	public void tick(){
		lifetimeTicks--;
		// Each tick moves the particle 0.01 of its direction backwards.
		pos.x -= dir.x*0.01f;
		pos.y -= dir.y*0.01f;
	}

	public void render(ImmediateContent content, Team team){
		// With 15 ticks left, size is 0.0025 and alpha 0.5.
		float size = 0.005f*(lifetimeTicks/30f);
		Color color = new Color(team.driveTrackColor,lifetimeTicks/30f);
		
		content.pushMatrix();
		
		content.translate((float)pos.x*0.005f, (float)pos.y*0.005f);
		content.rotate(rot);
		content.translate(source.x*0.005f,source.y*0.005f);
		// A fresh random spin on every frame makes the particle flicker.
		content.rotate(((float)Math.random())*360);
		content.drawQuad(new Vec4f(-size/2, -size/2, size, size), color,null);
		
		content.popMatrix();
	}
	
}
