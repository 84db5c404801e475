/*
 * Runs one team's spawn point. update counts down queued ships and releases them 25 units from the
 * center, while render reads the same parallel lists to spiral those ships out and to steer the
 * viewport after a spawning player. Shots within 24 units recolor one of 15 ring markers, and the
 * spawn changes owner once all markers agree; while captured it accepts no spawns or waves.
 * destroy and depart pull ships into the center over later updates.
 */
package dominance;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.time.DeltaTimer;
import cyrator.time.Stopwatch;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class Spawn
{
	/**
	 * Spawned ships appear RADIUS+SPAWN_OFFSET = 25 world units from the center.
	 */
	public static final float
		RADIUS = 20f,
		SPAWN_OFFSET = RADIUS/4f;
		
	private static final int SPAWN_TICKS = 700;
	
	/**
	 * Parallel with spawnDelays and spawnAngles: index i of all three is one queued ship, so each
	 * add or remove must touch all three at the same index.
	 */
	public ArrayList<Ship> 	
		shipsToSpawn = new ArrayList<Ship>();		
		
	public ArrayList<Integer>	
		spawnDelays = new ArrayList<Integer>();
		
	public ArrayList<Float> 
		spawnAngles = new ArrayList<Float>();
		
	public ArrayList<Ship> 	
		spawnedShips = new ArrayList<Ship>();
	
	public Vec2f center;
	public Team 
		originalTeam,
		currentTeam;
		
	/**
	 * Parallel lists: the departing ship, its starting angle from the center, and its tick count
	 * up to 1000.
	 */
	ArrayList<Ship>	departingShips = new ArrayList<Ship>();
	ArrayList<Float> departingAngles = new ArrayList<Float>();		
	ArrayList<Integer> departureStates = new ArrayList<Integer>();	
	
	ArrayList<Ship> destroyedShips = new ArrayList<Ship>();
	
	Stopwatch timer = new Stopwatch();
	
	public SpawnMarker[] frameMarkers;
	
	/**
	 * Recomputed by update from the same stopwatch render rotates by, so hit slots match the drawn
	 * markers.
	 */
	public float rot = 0f;
	
	public Spawn(Vec2f center, Team originalTeam)
	{
		this.center = center.clone();
		this.originalTeam = originalTeam;
		this.currentTeam = originalTeam;
		
		frameMarkers = new SpawnMarker[15];
		for(int i = 0; i < frameMarkers.length; i++) frameMarkers[i] = new SpawnMarker(originalTeam);
	}
	
	public void render(Game content)
	{
		long time = timer.getMillis();
		
		content.pushMatrix();
		content.translate(center.x*0.005f, center.y*0.005f);
		
			content.drawRing(
					new Vec2f(0f,0f), 
					0.11f, 
					0.135f, 
					30, 
					new Color(currentColor(), .05f),
					new Color(currentColor(), 0f));
		
			content.rotate(-time/10);
			
			for(int i = 0; i < 15; i++)
			{
				content.drawQuad
				(
					new Vec4f(-2,20,4,2).mul(new Vec4f(0.005f,0.005f,0.005f,0.005f)), 
					Color.LIGHT_GRAY, 
					null);
					
				content.rotate(24);
			}
			
			content.rotate(24/2);
			for(int i = 0; i < 15; i++)
			{
				content.drawQuad
				(
					new Vec4f(-2,20,4,1).mul(new Vec4f(0.005f,0.005f,0.005f,0.005f)), 
					Color.LIGHT_GRAY, 
					null);
				
				content.drawQuad
				(
					new Vec4f(-2,21,4,1).mul(new Vec4f(0.005f,0.005f,0.005f,0.005f)), 
					new Color(frameMarkers[i].color(), .25f + .75f*frameMarkers[i].brightness), 
					null);
					
				content.drawQuad
				(
					new Vec4f(-3,20.5f,6,2).mul(new Vec4f(0.005f,0.005f,0.005f,0.005f)), 
					new Color(frameMarkers[i].color(), .5f*frameMarkers[i].brightness), 
					null);
					
				content.rotate(24);
			}
			
			// Chunk glow alpha is 0.10 times distance over RADIUS: a chunk 10 units out gives
			// 0.05, and the glow fades as it sinks.
			for(Ship destroyedShip : destroyedShips)
			{
					content.drawCircle(
					new Vec2f(0f,0f), 
					RADIUS*0.005f, 
					30, 
					new Color(destroyedShip.team.shieldColor, 0f),
					new Color(destroyedShip.team.shieldColor, 0.10f*(MathUtil.distance(new Vec2f(0,0), destroyedShip.pos)/RADIUS)));
			}
			
			content.drawCircle(
				new Vec2f(0f,0f), 
				RADIUS*0.005f, 
				30, 
				new Color(currentColor(), .1f));
			
			content.drawCircle(
				new Vec2f(0f,0f), 
				0.005f*(8 + MathUtil.sin(time/5f)*12), 
				30, 
				new Color(originalColor(), (float)Math.random()/6));
				
			content.drawCircle(
				new Vec2f(0f,0f), 
				0.005f*(8 + MathUtil.sin(time/6f)*12), 
				30, 
				new Color(currentColor(), (float)Math.random()/6));
				
			content.drawCircle(
				new Vec2f(0f,0f), 
				0.005f*(8 + MathUtil.sin(time/7f)*12), 
				30, 
				new Color(originalColor(), (float)Math.random()/6));
				
			content.drawCircle(
				new Vec2f(0f,0f), 
				0.005f*(8 + MathUtil.sin(time/14f)*12), 
				30, 
				new Color(currentColor(), (float)Math.random()/6));
				
		content.popMatrix();
		
		content.pushMatrix();
			content.translate(center.x*0.005f, center.y*0.005f);
		
			for(int i = 0; i < destroyedShips.size(); i++) 
			{
				Ship destroyedShip = destroyedShips.get(i);
				
				destroyedShip.render(content, MathUtil.distance(new Vec2f(0,0), destroyedShip.pos)/RADIUS);
			}
			
		content.popMatrix();
		
		for(int i = 0; i < shipsToSpawn.size(); i++)
		{
			if(shipsToSpawn.get(i) instanceof PlayerShip) 
				content.viewport = new Vec2d(1.0,1.0).mul(center);
			
			content.pushMatrix();
			
				// Delays start at 800, so progress runs from about -0.14 to 1. With angles in
				// degrees, as the 90 and 360 factors imply, size is 0 at progress 0 and reaches 1
				// at progress 0.9.
				float 
					progress = (SPAWN_TICKS - spawnDelays.get(i))/(float)SPAWN_TICKS,
					sinProg = MathUtil.sin(progress*90),
					size = 1+MathUtil.sin((-90f)+MathUtil.min(progress*100,90));
				
				// sinProg goes from 0 to 1, so each ship orbits eight turns at radius 25*size
				// while spinning sixteen turns about itself.
				Ship ship = shipsToSpawn.get(i);
				
				// spiral inwards around the spawn center while growing
				ship.pos = new Vec2d(1.0,1.0).mul(center)
						.add(new Vec2d
						(
							MathUtil.sin(spawnAngles.get(i)+sinProg*360.0f*8)*(RADIUS+SPAWN_OFFSET)*size,
							MathUtil.cos(spawnAngles.get(i)+sinProg*360.0f*8)*(RADIUS+SPAWN_OFFSET)*size
						));
						
					if(ship instanceof PlayerShip) content.viewport = ship.pos.clone();
					
					ship.rot = spawnAngles.get(i)+sinProg*360.0f*2*8;
					
					ship.render(content, size);
			
			content.popMatrix();
		}
		
		for(int i = 0; i < departingShips.size(); i++)
		{
			Ship ship = departingShips.get(i);
			int progress = departureStates.get(i);
			
			float size = MathUtil.max(1f-progress/1000f, 0f);
			
			ship.render(content, size);
		}
	}
	
	public void update(ShotMap shotMap, ArrayList<Ship> ships)
	{
		// -millis/10 % 360f lies in (-360, 0], so rot is in (0, 360]; at 12345 ms, -1234 % 360 =
		// -154 gives rot 206.
		rot = 360f+(-timer.getMillis()/10) % 360f;
		
		for(int i = 0; i < spawnDelays.size(); i++)
		{
			spawnDelays.set(i, spawnDelays.get(i)-1);
			
			if(spawnDelays.get(i) <= 0)
			{
				Ship ship = shipsToSpawn.get(i);
				
				// Released along the rotation render last set; i-- keeps the next entry from being
				// skipped after the removals.
				ship.pos = new Vec2d(RADIUS+SPAWN_OFFSET,RADIUS+SPAWN_OFFSET).mul(MathUtil.vectorize(ship.rot)).add(center);
				spawnedShips.add(ship);
				
				shipsToSpawn.remove(i);
				spawnDelays.remove(i);
				spawnAngles.remove(i);
				i--;
			}
		}
		
		for(Shot shot : shotMap.relevantShotsFor(center, RADIUS+4))
		{
			if(MathUtil.disInRange(shot.pos, center, RADIUS + 4))
			{
				// Angle to the shot within the rotating frame, cut into 24-degree slots 0 to 14;
				// 720 is added to offset a negative difference. Example: a shot at 100 with rot
				// 206 gives 614 % 360 = 254, slot 254/24 = 10.
				int marker = (int)((720+(MathUtil.relativeAngle(this.center, shot.pos)-rot))%360)/(360/frameMarkers.length);
				
				frameMarkers[marker].team = shot.team;
				frameMarkers[marker].blinkState = 0;
				
				// the spawn changes hands only once every marker shows the same team
				Team possibleTeam = frameMarkers[0].team;
				
				if(possibleTeam != currentTeam)
					for(int m = 0; m < frameMarkers.length; m++) if(frameMarkers[m].team != possibleTeam) possibleTeam = currentTeam;
				
				if(possibleTeam != currentTeam)
				{
					DateFormat clockFormat = new SimpleDateFormat("HH:mm:ss");
					Date date = new Date();
					
					System.out.println("Team "+originalTeam+"'s spawn captured by "+possibleTeam+" at "+clockFormat.format(date));
				}
				
				currentTeam = possibleTeam;
				
				shot.alive = false;
			}
		}
		
		// Each original-team ship in the list raises the per-tick chance that a marker reverts to
		// the owner: 4 ships give 0.0006+0.0004 = 0.001.
		int defendingShipsPresent = 0;
		
		for(Ship ship : ships) if (ship.team == originalTeam) defendingShipsPresent++;
		
		for(int i = 0; i < frameMarkers.length; i++)
		{
			frameMarkers[i].update();
			
			if(Math.random() < 0.0006 + 0.0001*defendingShipsPresent) 
			{
				frameMarkers[i].team = currentTeam;
				frameMarkers[i].blinkState = 0;
			}
		}
		
		for(int i = 0; i < destroyedShips.size(); i++)
		{
			Ship ship = destroyedShips.get(i);
			// Chunks shrink toward the center by 4 % per tick; one 20 units out falls below 1
			// after 74 ticks and is dropped.
			ship.pos = ship.pos.mul(new Vec2f(.96f,.96f));
			ship.blockEffectTimer.reset();
			
			if(MathUtil.distance(new Vec2f(0,0), ship.pos) < 1)
			{
				destroyedShips.remove(i);
				i--;
			}
		}
		
		for(int i = 0; i < departingShips.size(); i++)
		{
			Ship ship = departingShips.get(i);
			int progress = departureStates.get(i);
			
			// A ship that has finished its spiral leaves all three lists.
			if(progress >= 1000)
			{
				departingShips.remove(i);
				departingAngles.remove(i);
				departureStates.remove(i);
				i--;
				continue;
			}
			
			departureStates.set(i, progress + 1);
			
			// The target circles five turns in 1000 ticks, starting 180 degrees past the recorded
			// angle, while its radius shrinks from 20 to 0.
			float
				angle = (180+departingAngles.get(i)+(progress/200f)*360)%360,
				height = MathUtil.max(RADIUS*(1f-progress/1000f), 0f);
			
			ship.physics.update();
			ship.rot += 3f;
			
			Vec2f targetPosition = center.add(MathUtil.vectorize(angle).mul(new Vec2f(height,height)));
			
			ship.pos = ship.pos.mul(new Vec2f(15,15)).add(targetPosition).div(new Vec2f(16,16));
		}
	}
	
	/**
	 * Marks the ship devoured and leaves a chunk that owns its devices, which render draws
	 * relative to center; the ship keeps an empty device list. All markers revert to the owner,
	 * undoing partial capture.
	 */
	public void destroy(Ship ship, DeltaTimer timer)
	{
		ship.death = DeathCause.DEVOURED;
		Ship chunk = new Ship(ship.team, timer);
		chunk.deviceMap = ship.deviceMap;
		chunk.deviceList = ship.deviceList;
		
		chunk.pos = ship.pos.sub(center);
		chunk.rot = ship.rot;
		ship.deviceList = new ArrayList<>();
		
		destroyedShips.add(chunk);
		
		for(SpawnMarker marker : frameMarkers)
		{
			marker.team = currentTeam;
			marker.blinkState = 0;
		}
	}
	
	public void spawn(Ship ship) { spawn(ship, (float)Math.random()*360); }
	
	public void spawn(Ship ship, float angle)
	{
		spawn(ship, angle, -1);
	}
	
	/**
	 * Queues only ships of the original team, and only while the spawn is uncaptured; each waits
	 * 800 updates.
	 */
	public void spawn(Ship ship, float angle, int delay)
	{
		if(ship == null || ship.team != originalTeam || currentTeam != originalTeam) return;
		
		shipsToSpawn.add(ship);
		spawnDelays.add(SPAWN_TICKS + 100);
		spawnAngles.add(angle);
		
		ship.pos = new Vec2d(1.0,1.0).mul(center);
		ship.rot = angle;
	}
	
	/**
	 * Returns null while captured or ownerless. Otherwise takes the type with the best
	 * pointsMade/(timesSpawned*cost), later types winning ties, randomizes it ten times, stores
	 * the result as default and in shipTypes, and returns an AI ship of it.
	 */
	public Ship spawnWave(DeltaTimer timer)
	{
		if(currentTeam == null) return null;
		if(currentTeam != originalTeam) return null;
		
		ShipType usedShip = currentTeam.defaultShipType;
		double pointsPerCost = 0;
		
		for(int i = 0; i < currentTeam.shipTypes.size(); i++)
		{
			ShipType thisShip = currentTeam.shipTypes.get(i);
			
			if(thisShip.pointsMade/(thisShip.timesSpawned*thisShip.cost) >= pointsPerCost)
			{
				usedShip = thisShip;
				pointsPerCost = thisShip.pointsMade/(thisShip.timesSpawned*thisShip.cost);
			}
		}
		
		currentTeam.defaultShipType = usedShip;
		
		for(int i = 0; i < 10; i++)
			currentTeam.defaultShipType = currentTeam.defaultShipType.randomize();
		
		currentTeam.shipTypes.add(currentTeam.defaultShipType);
		
		return new AIShip(currentTeam.defaultShipType, currentTeam, timer);
	}
	
	public void depart(Ship ship)
	{
		if(departingShips.contains(ship)) return;
		
		ship.particles.clear();
		
		departingAngles.add(MathUtil.relativeAngle(this.center, ship.pos));
		departureStates.add(0);
		
		departingShips.add(ship);	
	}
	
	public Color currentColor()
	{
		return currentTeam == null ? Color.WHITE : currentTeam.shieldColor;
	}
	
	public Color originalColor()
	{
		return originalTeam == null ? Color.WHITE : originalTeam.shieldColor;
	}
}
