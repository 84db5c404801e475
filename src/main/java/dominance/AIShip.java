/*
 * Steers a computer-controlled ship each update by adding up weighted direction vectors toward or
 * away from spawns and enemy ships, then turning toward the sum's angle. It first runs the base
 * Ship update, then walks every spawn and every enemy ship to build a local direction and a shoot
 * flag. It then fires engines by the sign of the remaining turn, shoots if any target lay in its
 * cone, self-destructs when too damaged, and keeps the final direction in the field.
 */
package dominance;

import java.util.ArrayList;

import cyrator.math.vector.Vec2f;
import cyrator.time.DeltaTimer;
import cyrator.util.MathUtil;

public class AIShip extends Ship {

	/**
	 * Holds the direction summed during the last update; it is overwritten at the end of each
	 * update.
	 */
	Vec2f dir = new Vec2f(0,0);
	
	public AIShip(ShipType type, Team team, DeltaTimer timer) {
		super(type, team, timer);
	}

	public void update(ArrayList<Ship> ships,Spawn[] spawns, Game game,ShotMap shots, DroppedDeviceMap droppedDevices,ArrayList<Explosion> explosions, DeltaTimer timer) {
		super.update(game,shots,droppedDevices,explosions, timer);
		
		Vec2f dir = new Vec2f(0, 0);
		
		boolean shoot = false;
		
		float spawnDangerZone= 100;
		float shootAngle=45;
		
		for(Spawn spawn:spawns){
			// A spawn is skipped when this team holds it while game.cleared is not this team, or
			// when it is back with its original team while game.cleared is this team.
			if(
					!(spawn.currentTeam == team && game.cleared != team)
					&&
					!(spawn.currentTeam == spawn.originalTeam && game.cleared == team)
					){
				if(MathUtil.disInRange(spawn.center, pos, spawnDangerZone) && game.cleared != team){
					float dis = MathUtil.distance(spawn.center, pos);
					// Inside the danger zone the push uses the reverse angle argument order,
					// weighted by closeness: at distance 40 the weight is (100-40)/100 = 0.6.
					dir = dir.add(MathUtil.vectorize(MathUtil.relativeAngle(spawn.center, pos)).mul(new Vec2f((spawnDangerZone-dis)/spawnDangerZone,(spawnDangerZone-dis)/spawnDangerZone)));
				}else{
					// Spawns held by their original team weigh 2 and others 1; this team's own
					// spawn taken by another team weighs 8.
					float relevance = (spawn.currentTeam == spawn.originalTeam ? 2:1);
					if(spawn.originalTeam == team && spawn.currentTeam != spawn.originalTeam)relevance = 2*4;
					
					// Pull falls off with the logarithm of distance, so a far spawn still pulls
					// noticeably.
					float attraction = relevance/MathUtil.log(MathUtil.distance(pos, spawn.center),10);
					
					dir = dir.add(MathUtil.vectorize(MathUtil.relativeAngle(pos, spawn.center)).mul(new Vec2f(attraction,attraction)));
				}
				
				if(MathUtil.disInRange(spawn.center, pos, 150) && MathUtil.positive(MathUtil.shortestAngle(rot, MathUtil.relativeAngle(pos, spawn.center))) < 70){
					shoot = true;
				}
				
			}
		}
		for(Ship ship:ships){
			if(ship.team != team){
				float attraction = (1f/4)/MathUtil.log(MathUtil.distance(pos, ship.pos),4);
				
				if(MathUtil.disInRange(pos, ship.pos, 150)){
					// Within 150 units the pull is scaled by (angle-90)/90: an enemy facing this
					// ship (angle 0) gives -1 and turns pull into push, while one facing away
					// (180) gives +1.
					attraction *= (MathUtil.positive(MathUtil.shortestAngle(MathUtil.relativeAngle(ship.pos, pos), ship.rot)) - 90)/90;
				}
				
				for(Spawn spawn:spawns) {
					if(spawn.currentTeam == team) {
						float relevance = (spawn.originalTeam == team ? 2:1);

						if(MathUtil.disInRange(ship.pos, spawn.center, 150)){
							// Every spawn this team holds with this enemy within 150 units adds a
							// strong pull toward the enemy: 4 for an original spawn, 2 otherwise.
							dir = dir.add(MathUtil.vectorize(MathUtil.relativeAngle(pos, ship.pos)).mul(new Vec2f(2*relevance,2*relevance)));
						}
					}
				}
				
				dir = dir.add(MathUtil.vectorize(MathUtil.relativeAngle(pos, ship.pos)).mul(new Vec2f(attraction,attraction)));
			
				if(attraction < -0.005f){
					// A clearly negative scaled pull also adds a unit vector toward the ship.
					dir = dir.add(MathUtil.vectorize(MathUtil.relativeAngle(pos, ship.pos)));
				}
				if(MathUtil.disInRange(ship.pos, pos, 100) && MathUtil.positive(MathUtil.shortestAngle(rot, MathUtil.relativeAngle(pos, ship.pos))) < shootAngle){
					shoot = true;
				}
			}
		}
		
		float targetAngle = MathUtil.relativeAngle(new Vec2f(0,0),dir);
		float rotation = MathUtil.shortestAngle(rot, targetAngle);
		
		// Both turn flags are set when rotation is exactly 0, and the third flag is set only when
		// the ship is within 2 degrees of its target.
		fireEngines(rotation>=0, rotation<=0, (rotation < 2 && rotation > -2));
		
		if(shoot)shoot(shots);
		
		// A ship with fewer than two engines or no cannons destroys itself.
		if(engines.size() < 2 || cannons.size() <= 0){
			selfDestruct();
		}
		
		this.dir = dir;
	}
}
