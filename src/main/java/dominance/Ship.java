/*
 * Models a ship as a grid of devices around a cockpit at cell (0,0), held both in a position-keyed
 * map and in a list. The constructor copies a ship type's devices and calls recalculate, which
 * prunes devices cut off from the cockpit and rebuilds the cannon and engine lists, defense and
 * reach; it has to run again after any change to the grid. update applies spawn pull, physics,
 * particles, shot and explosion hits, then drops severed devices and handles self-destruction and
 * death. While the speed impulse timer runs, it blocks firing, steering and self-destruct, and it
 * makes every damage check succeed.
 */
package dominance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.math.vector.Vector;
import cyrator.surface.ImmediateContent;
import cyrator.time.DeltaTimer;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class Ship {
	/**
	 * Used both as the world-to-screen scale in render and as the base speed of drive particles.
	 */
	final static float VELOCITY = 0.005f;
	final static float INERTIA = 0.008f;
	
    public Team 				    team;
    public ShipType 				type;
    public boolean 					hit                   = false;
	public ShipPhysics			    physics 			  = new ShipPhysics(this);
    /**
     * Keyed by grid cell; recalculate can leave null values for pruned cells, so a present key
     * does not imply a device.
     */
    public HashMap<Vec2i, Device> 	deviceMap      		  = new HashMap<>();
    public ArrayList<Device> 		deviceList     		  = new ArrayList<>();
    		/**
    		 * Rebuilt by recalculate from devices with nonzero damage (cannons) or impulsion
    		 * (engines); a device can be in both.
    		 */
    		ArrayList<Device> 		cannons        		  = new ArrayList<>();
    		ArrayList<Device> 		engines     		  = new ArrayList<>();
    		/**
    		 * Filled by recalculate with devices no longer linked to the cockpit; update
    		 * disconnects them and then clears the list.
    		 */
    		ArrayList<Device>		devicesToDrop		  = new ArrayList<>();
    		
    /**
     * Grid distance of the farthest device from the cockpit, at least 0.5; it widens the shot and
     * explosion search radius in update.
     */
    public		 float 				outerRange;
    public		 Vec2d				pos    				  = Vector.vec2d(0.0, 0.0);
    public		 float				rot;
    LinkedList<DriveParticle>		particles 			  = new LinkedList<>();
    /**
     * Holds a DeathCause value, set by enforceDestruction or enforceExplosion.
     */
    public		 int  				death 				  = DeathCause.NONE;
    
	/**
	 * 1 plus the sum of the device defenses, set in recalculate; it feeds the threshold in
	 * isDamageTaken.
	 */
	float defense;
	
	public ProgressTimer selfDestructionTimer;
	/**
	 * Length of the self-destruct countdown passed to its timer, 2.5 timer units.
	 */
	public double selfDestructCountdown = 5. / 2;
	ProgressTimer speedImpulseTimer;
	/**
	 * Drives the shield flash in render; reset on blocked hits and near spawns held by the player
	 * team.
	 */
	ProgressTimer blockEffectTimer = new ProgressTimer(0.5);

	DroppedDevice tractorBeamTarget;
	public float tractorBeamRange = 30.0f;
	
	/**
	 * Recorded on every fireEngines call, even while the impulse blocks thrust.
	 */
	public boolean leftEnginesActive;
	public boolean rightEnginesActive;
	public boolean centralEngineActive;

 	/**
 	 * Both timers start paused and share the game's DeltaTimer, so they only advance once
 	 * unpaused.
 	 */
 	public Ship (Team team, DeltaTimer timer) {
 		this.team = team;
		selfDestructionTimer = new ProgressTimer(selfDestructCountdown, timer);
		selfDestructionTimer.pause();
		speedImpulseTimer = new ProgressTimer(1., timer);
		speedImpulseTimer.pause();
	}
    
    public Ship(ShipType type, Team team, DeltaTimer timer) {
        this(team, timer);
        
        ArrayList<Device> devices = type.getDevices();
        
        for(int counter = 0; counter < devices.size(); counter++) {
            Device device;
            
            // If two type devices share a grid cell, the first one wins and later ones are
            // skipped.
            if (!deviceMap.containsKey((device = devices.get(counter)).gridPosition)) {
                deviceMap.put(device.gridPosition, device);
                deviceList.add(device);
            }
        }

        this.type = type;
        // Counts spawns per type even if recalculate later prunes devices.
        this.type.timesSpawned++;
        
        recalculate();
    }

    /**
     * Depth-first flood fill: marks each reachable cell that holds a device as true in
     * connections. A visited cell returns true at once, which stops the recursion from cycling.
     * The non-short-circuit | makes all four neighbours get visited even after one succeeds. The
     * return value is not read by recalculate, which uses only the marks.
     */
    private boolean checkConnection(HashMap<Vec2i, Boolean> connections, Vec2i position) {
    	if (connections.get(position)) {
    		return true;
    	}
    	
    	// Also catches cells that recalculate set to null, so pruned devices never relink others.
    	if (deviceMap.get(position) == null) {
    		return false;
    	}
    	
    	
    	connections.put(position, true);

		/* Check for connections */
    	if (!(checkConnection(connections, position.add(Vector.vec2i(1, 0))) 
    		| checkConnection(connections, position.add(Vector.vec2i(0, 1))) 
    		| checkConnection(connections, position.sub(Vector.vec2i(1, 0))) 
    		| checkConnection(connections, position.sub(Vector.vec2i(0, 1)))) 
    	 && (position.x != 0 || position.y != 0)) {
    		return false;
    	}
    	
		
    	return true;
	}
    
    
	public void recalculate() {
		// Pruning runs only while a cockpit exists; without one, the device list is kept as is.
		if (deviceMap.get(Vector.vec2i(0, 0)) != null) {
			// get is overridden to return false for absent keys, so unvisited cells read as
			// unconnected instead of unboxing null.
			HashMap<Vec2i, Boolean> connections = new HashMap<Vec2i, Boolean>() {
				@Override
				public Boolean get(Object key) {
					if (containsKey(key) && super.get(key)) {
						return true;
					}
					
					return false;
				}
			};
		
			checkConnection(connections, Vector.vec2i(0, 0));
		
			ArrayList<Device> devices = new ArrayList<>();
			
			for (int counter = 0; counter < deviceList.size(); counter++) {
				Device device = deviceList.get(counter);
				
				// Unreached devices get a null map entry rather than a removal, and are queued for
				// dropping.
				if (!connections.get(device.gridPosition)) { /* Check for connections */
					deviceMap.put(device.gridPosition, null);
					devicesToDrop.add(device);
				} else {
					// Keeps a device only if the map still points to that same object, which drops
					// duplicates sharing a cell.
					if (deviceMap.get(device.gridPosition) == device) {
						devices.add(device);
					}
				}
			}
			
	    	deviceList = devices;
		}
		
		engines.clear();
		cannons.clear();
	    
	    defense = 1.f;

    	for (int counter = 0; counter < deviceList.size(); counter++) {
        	Device device;
        	
    		if ((device = deviceList.get(counter)) != null) {
				if (device.type.damage != 0.f) {
    				cannons.add(device);
    			}
				if (device.type.impulsion != 0.f) {
    				engines.add(device);
    			}
    			
	    		defense += device.type.defense;
    		}
    	}
    	
    	// Physics is recalculated after the lists change, so mass values used elsewhere match the
    	// current grid.
    	physics.recalculate();
    
	    outerRange = 0f;

		for (Device devc : deviceList) {
			// The range grows to each device lying outside it. Example: cockpit (0,0) sets 0.5,
			// then a device at (3,4) lies outside 0.5 and sets 5.
			if (outerRange == 0f || !MathUtil.disInRange(devc.gridPosition, Vector.vec2f(0, 0), outerRange)) {
				outerRange = MathUtil.max(MathUtil.distance(devc.gridPosition, Vector.vec2f(0, 0)), .5f);
			}
		}
	}
	
    public void fireEngines(boolean l, boolean r, boolean c) {
    	leftEnginesActive = l;
    	rightEnginesActive = r;
    	centralEngineActive = c;

		// Progress above 0.001 means a speed impulse is running; flags are stored but no thrust or
		// particles are produced.
		if (speedImpulseTimer.getProgress() > 0.001) {
    		return;
    	}
    	
    	// The central flag is passed as the second argument here.
    	physics.fireEngines(l, c, r);
    	
    	emitDriveParticles(l, r, c);
	}
    
    public void emitDriveParticles(boolean l, boolean r, boolean c) {
    	// Particles are emitted on only about half of the calls.
    	if (Math.random() > .5) {
	    	Device device;
	    	
		   	for(int counter = 0; counter < engines.size(); counter++) {
					// An engine emits only if its side of the mass center (left, right or equal x)
					// has the matching flag on.
					if ((device = engines.get(counter)) != null && !(device.type.impulsion <= 0.f) &&
							(!(device.gridPosition.x < physics.massCenter.x) || l) &&
							(!(device.gridPosition.x > physics.massCenter.x) || r) &&
							(!(device.gridPosition.x == physics.massCenter.x) || c)) {
						emitParticle(pos, 
								Vector.vec2f(MathUtil.sin(rot) * 5 * VELOCITY, 
								MathUtil.cos(rot) * 5 * VELOCITY), 
								rot,
								device.gridPosition);
	    			}
	    	}
    	}
    }

    /**
     * Returns true when the value is below 3/defense, or always during an impulse. Example:
     * defense 4 gives threshold 0.75, so a shot of damage 3 (scaled to 0.6) lands. Lower values
     * mean hits, and higher defense lowers the threshold.
     */
    public boolean isDamageTaken(double damage) {
    	if ((damage < 1.f / (defense / 3)) || speedImpulseTimer.getProgress() > 0.001                                     /* Check for defense */
        ) {
    		return true;                                                          /* Return true because an actual impact has taken place */
    	}

    	return false;
		
    }
    
    public void update(Game game, ShotMap shots, DroppedDeviceMap droppedDevices, ArrayList<Explosion> explosions, DeltaTimer timer) {
		// When the impulse finishes, momentum is set to 15 along the facing and the timer is
		// rearmed for the next speedImpulse call.
		if (speedImpulseTimer.completed()) {
			physics.momentum = MathUtil.vectorize(rot).mul(Vector.vec2f(15, 15));
			speedImpulseTimer.pause();
			speedImpulseTimer.reset();
		}
		
		for (Spawn spawn : game.spawns) {
			if (MathUtil.disInRange(pos, spawn.center, 20)) {
				if (spawn.currentTeam != team) {
					spawn.destroy(this, timer);
				}
				
				// Done for any ship within 20 of a spawn held by the player team, whether or not
				// it is this ship's team.
				if (spawn.currentTeam == game.playerTeam) blockEffectTimer.reset();
			}

			if (spawn.currentTeam != team) {
				float dir = MathUtil.relativeAngle(pos, spawn.center);
				float dis = MathUtil.distance(pos, spawn.center);
				
				// Equals 100*mass/(3*dis^3). Example: mass 10 at distance 10 gives 1000/3000,
				// about 0.33 units per update.
				float force = 10.f * physics.mass / (dis * dis * (dis / 10) * 3);
				
				pos = 
					pos.add(
						MathUtil.vectorize(dir).mul(
							Vector.vec2f(
									force, 
									force)));
			}
		}
		
		physics.update();

	    // Decrementing after a remove keeps the next particle from being skipped.
	    for (int counter = 0; counter < particles.size(); counter++) {
	    	particles.get(counter).tick();
	    	
			if(particles.get(counter).lifetimeTicks<=0){
				particles.remove(counter);
				counter--;
			}
		}

		ArrayList<Shot> relevantShots = shots.relevantShotsFor(pos, outerRange + 4f);
    	
    	// Local flag for whether a device was knocked off, which decides if recalculate runs; the
    	// field this.hit only reports that damage happened this update.
    	boolean hit = false;
    	
    	this.hit = false;

		Device device = null;
		Shot shot = null;

    	for (int counter = 0; (counter < relevantShots.size()); counter++) {
    		if ((shot = relevantShots.get(counter)) != null && shot.team != team) {
    			// The shot position is turned into the ship's local frame and floored to a grid
    			// cell; the cell and its four neighbours are tried in order, and the first device
    			// found takes the shot.
    			float relativeAngle = MathUtil.relativeAngle(pos, shot.pos) - MathUtil.toDegreeAngle(rot);
    			float distance = MathUtil.distance(pos, shot.pos);
    			Vec2f relPos = new Vec2f(MathUtil.sin(relativeAngle), MathUtil.cos(relativeAngle)).mul(new Vec2f(distance, distance));
		    	Vec2i gridCoord = new Vec2i(MathUtil.floorOf(relPos.x), MathUtil.floorOf(relPos.y));
		    	
		    	if ((device = deviceMap.get(gridCoord)) != null || 
		    			(device = deviceMap.get(gridCoord.add(Vector.vec2i(1,  0)))) != null || 
		    			(device = deviceMap.get(gridCoord.add(Vector.vec2i(-1, 0)))) != null || 
		    			(device = deviceMap.get(gridCoord.add(Vector.vec2i(0,  1)))) != null || 
		    			(device = deviceMap.get(gridCoord.add(Vector.vec2i(0, -1)))) != null) {  /* Check if device has been hit */

		    		if (isDamageTaken(shot.damage * 0.2f)) {                      /* Cross-check damage */
		    			this.hit = true;
		    			
		    			hit(shot, device.gridPosition);
		    			
		    			// Cockpit hits award the shooter's type one point per remaining device, on
		    			// top of the point from hit().
		    			if (device.gridPosition.equals(Vector.vec2i(0, 0))) {           /* Device is the cockpit so the whole ship will be destroyed. */
		    				if (shot.origin != null) {
		    					shot.origin.type.pointsMade += deviceList.size();
		    				}
		    				
		    				destroy(droppedDevices);
		    			} else {																	/* Simply drop the device that has been shot */
							device.disconnect(this, droppedDevices, shot.dir.add(physics.momentum));
		    			}
		    			
		    			hit = true;
		    		} else {
		    			blockEffectTimer.reset();
		    		}
		    		
		    		// The shot is consumed once it reaches a device cell, whether it lands or is
		    		// blocked.
		    		shot.alive = false;
		    	}
    		}
    	}
    	
    	for (int counter = 0; counter < explosions.size(); counter++) {
    		Explosion explosion = explosions.get(counter);
    		
	    	if (MathUtil.disInRange(pos, explosion.center, explosion.finalSize + outerRange)) { /* Check if an explosion has damaged this ship */
		    	for(int deviceIndex = 0; deviceIndex < deviceList.size(); deviceIndex++) {
		    		Device devc = deviceList.get(deviceIndex);
		    		float sin = MathUtil.sin(rot);
		    		float cos = MathUtil.cos(rot);
		    		
		    		// Rotates the device's grid position by rot and adds pos, the same transform
		    		// enforceDestruction uses.
		    		Vec2f devicePos = new Vec2f(
		    				(cos * devc.gridPosition.x) + (sin * devc.gridPosition.y), 
	    					(-sin * devc.gridPosition.x) + (cos * devc.gridPosition.y)).add(pos);
		    		
		    		// Distance over final size, so close devices give small values and pass
		    		// isDamageTaken more often.
		    		float proximity = (MathUtil.distance(devicePos, explosion.center) / explosion.finalSize);
		    		
		    		if(isDamageTaken(Math.random() * proximity)) {                                               /* Damage is calculated at random by the means of proximity */
		    			this.hit = true;
		    			
		    			if (devc.gridPosition.equals(Vector.vec2i(0, 0))) {
		    				// destroy empties deviceList, so this inner loop stops right after the
		    				// cockpit goes.
		    				destroy(droppedDevices);
		    			} else {
							// The push is the inverse of the offset from the center, so nearby
							// devices are flung harder.
							devc.disconnect(this, droppedDevices, new Vec2f(10.f / (devicePos.x - explosion.center.x), 10.f / (devicePos.y - explosion.center.y)));
		    				hit = true;
		    			}
		    		} else {
		    			blockEffectTimer.reset();
		    		}
		    	}
	    	}
    	}
    	
    	if (hit) {
    		// recalculate must run first to queue devices cut off from the cockpit; they are then
    		// dropped with the ship's momentum.
    		recalculate();
    		
    		for (int counter = 0; counter < devicesToDrop.size(); counter++) {
				devicesToDrop.get(counter).disconnect(this, droppedDevices, physics.momentum);
			}
    		
			devicesToDrop.clear();
    	}
    	
		if (selfDestructionTimer.completed()) {
			explode(explosions);
		}

    	// NONE means alive, enforceDestruction sets DESTROYED and enforceExplosion EXPLODED. This
    	// keeps an emptied ship from being destroyed twice.
    	if (deviceList.size() <= 0 && death == DeathCause.NONE) {
    		destroy(droppedDevices);
    	}
    }
    
    public void render(ImmediateContent content) {
    	render(content, 1);
    }
    
    public void render(ImmediateContent content, float renderSize) {
    	render(content, renderSize, 1.f);
    }
    
    public void render(ImmediateContent content, float renderSize, float alpha) {
        // Scaled by the same factor as the position translation, so the grid stays in step with
        // the ship.
        renderSize *= VELOCITY;
        
        for(int counter = 0; counter < particles.size(); counter++) {
        	// Particles are drawn before the ship matrix is pushed, so they stay in world space.
        	particles.get(counter).render(content, team);
        }
        
    	content.pushMatrix();
    	
    	content.translate((float)this.pos.x * VELOCITY, (float)this.pos.y * VELOCITY);                    /* Set local matrix and render device */
    	content.rotate(rot);    
    	content.pushMatrix();
    	
    	// The same value scales the random jitter and sets the charge overlay alpha, so shake and
    	// glow follow the countdown together.
    	float selfDestruct = 1f + MathUtil.sin(-90.f + 90.f * (float)(selfDestructionTimer.getProgress()));
    	float speedImpulse = (float)speedImpulseTimer.getProgress();
    	float random = (float)(Math.random() - .5f) * 2;
    	// During an impulse, the ship also shakes along its facing, with amplitude progress times
    	// renderSize times a random factor in [-1, 1).
    	Vec2f impulseShake = MathUtil.vectorize(rot).mul(new Vec2f(speedImpulse * random * renderSize, speedImpulse * random * renderSize));
    	
		content.translate(
				(float) ((Math.random() - .5) / 2) * selfDestruct * 8f * renderSize + impulseShake.x, 
				(float) ((Math.random() - .5) / 2) * selfDestruct * 8f * renderSize + impulseShake.y);
    	
		// Shield alpha starts at 0.5 and fades to 0 as blockEffectTimer runs, so each blocked hit
		// that resets the timer makes it flash.
		Color shieldColor = new Color(team.shieldColor, (1 - (float)blockEffectTimer.getProgress()) * .5f);
		Color chargeColor = new Color(team.shieldColor, selfDestruct);
		
        for(int counter = 0; counter < deviceList.size(); counter++) {
        	Device device;
        	
    		if ((device = deviceList.get(counter)) != null) {
    			Vec2i pos = device.gridPosition;
    			float rs = renderSize;
    			// Each cell is a quad of side rs centered on the device's grid position, for
    			// example x from 2*rs-0.5*rs for a device at x=2.
    			content.drawQuad(new Vec4f(pos.x*rs - .5f*rs, pos.y*rs - .5f*rs, rs, rs), 
    					new Color(device.type.color, alpha), null);
    			// The shield quad extends 0.6 cells past each side of the device; the charge quad
    			// below extends 0.3.
    			content.drawQuad(new Vec4f(pos.x*rs - .6f*rs - .5f*rs, pos.y*rs - .6f*rs - .5f*rs, rs + 1.2f*rs, rs + 1.2f*rs), 
    					shieldColor, null);
    			content.drawQuad(new Vec4f(pos.x*rs - .3f*rs - .5f*rs, pos.y*rs - .3f*rs - .5f*rs, rs + .6f*rs, rs + .6f*rs), 
    					chargeColor, null);
    		}
        }
        
        // Engines glow in the drive track colour, with alpha equal to the impulse progress.
        if (speedImpulseTimer.getProgress() > 0.001) {
           for(int counter = 0; counter < engines.size(); counter++) {
           	Device device;
           	
	    		if ((device = engines.get(counter)) != null) {
	    			Vec2i pos = device.gridPosition;
	    			float rs = renderSize;
	    			content.drawQuad(new Vec4f(pos.x*rs - .3f*rs - .5f*rs, pos.y*rs - .3f*rs - .5f*rs, rs + .6f*rs, rs + .6f*rs), 
	    					new Color(team.driveTrackColor, (float)speedImpulseTimer.getProgress()), null);
	    		}
           }
        }
        
		// Pops match the two pushes: first the shake, then the position and rotation.
		content.popMatrix();
    	content.popMatrix();
    }
    
	public void shoot(ShotMap shots) {
	   	Device device;

		if (speedImpulseTimer.getProgress() > 0.001) {
    		return;
    	}
		
	   	Vec2f dir = Vector.vec2f(MathUtil.cos(-rot), MathUtil.sin(-rot));
	   	
	   	for(int counter = 0; counter < cannons.size(); counter++) {
   			// Each cannon fires on about 3% of calls, so the fire rate depends on how often shoot
   			// is called.
   			if (Math.random() > .03) {
   				continue;
   			}
   			
    		if ((device = cannons.get(counter)) != null) {
    			Vec2i gridPos = device.gridPosition;
    			// The spawn point is the cannon's grid position rotated by dir and added to pos;
    			// the angle adds the grid x times 3 to 4, which fans shots from off-center
    			// cannons.
    			shots.add(new Shot(
    					Vector.vec2f((float)pos.x + dir.x * gridPos.x - dir.y * gridPos.y * 1f, (float)pos.y + dir.y * gridPos.x + dir.x * gridPos.y * 1f), 
    					rot + device.gridPosition.x * (float)(3 + Math.random()), physics.momentum, device.type.damage, team, this));
    		}
	   	}
	}
    
    public void destroy(DroppedDeviceMap droppedDevices) {
    	destroy(droppedDevices, Vector.vec2f(0, 0));
	}
    
    public void destroy(DroppedDeviceMap droppedDevices, Vec2f dir) {
    	enforceDestruction(droppedDevices, dir);
    }

	public void enforceDestruction(DroppedDeviceMap droppedDevices, Vec2f dir) {
		Device device;
		float sin = MathUtil.sin(rot);
	    float cos = MathUtil.cos(rot);
		
		death = DeathCause.DESTROYED;
		
    	for(int counter = 0; counter < deviceList.size(); counter++) {
    		device = deviceList.get(counter);
    		
    		Vec2i pos = device.gridPosition;
        	
    		// Each device becomes a dropped device at its world position; its velocity is a random
    		// 0 to 0.5 per axis times the grid position, plus dir, so outer devices fly off
    		// faster.
    		droppedDevices.add(new DroppedDevice(new Vec2d(
    				(cos * pos.x) + (sin * pos.y), 
    				(-sin * pos.x) + (cos * pos.y)).add(this.pos), 
    				new Vec2d(Math.random() * .5, Math.random() * .5).mul(pos).add(dir),
    				rot, device.type));
    		
    		deviceMap.remove(pos);
    	}
    	
    	deviceList.clear();
    }
	
	public void hit(Shot shot, Vec2i gridPosition) {
		// Grants one point to the shooting ship's type per landed hit; shots with no origin score
		// nothing.
		if (shot.origin != null) {
			shot.origin.type.pointsMade++;
		}
	}
	
	private void emitParticle(Vec2d pos, Vec2f d, float rot, Vec2i dvc) {
		// Each velocity component is scaled by its own random factor; the grid position is cloned
		// for the particle.
		particles.add(new DriveParticle(d.mul(new Vec2f((float) Math.random(),(float) Math.random())), pos, rot, dvc.clone()));
	}
	
	public void toggleSelfDestruct() {
		if (speedImpulseTimer.getProgress() > 0.001) {
    		return;
    	}
		
		// Only a paused timer is started, so calling again while counting down does not stop it.
		if (!selfDestructionTimer.isPaused()) {
			return;
		}
		
		selfDestructionTimer.reset();
		selfDestructionTimer.unpause();
	}

	public void selfDestruct() {
		toggleSelfDestruct();
	}
	
	public void enforceExplosion(ArrayList<Explosion> explosions) {
		// Unlike enforceDestruction, no dropped devices are created; the devices vanish and one
		// explosion takes their place.
		death = DeathCause.EXPLODED;
		
    	for(int counter = 0; counter < deviceList.size(); counter++) {
    		deviceMap.remove(deviceList.get(counter).gridPosition);
    	}
		
    	deviceList.clear();
    	
    	explosions.add(new Explosion(team.shieldColor, pos));
	}
	
	public void explode(ArrayList<Explosion> explosions) {
		enforceExplosion(explosions);
	}
	
	public void speedImpulse() {
		// The timer is only unpaused here; update rearms it and applies momentum when it
		// completes.
		speedImpulseTimer.unpause();
	}
}
