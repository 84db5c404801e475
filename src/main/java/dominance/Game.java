/*
 * Runs one battle inside a star system and draws it. update advances in fixed 0.006-second steps;
 * each step moves spawns, ships, shots and dropped devices, handles respawns and messages, and
 * checks whether one team holds every spawn. render draws the world around the viewport, then the
 * messages and the fades. When a fade-out finishes, the battle ends through winGame if the
 * player's team cleared the system and through loseGame otherwise. Both mark linked systems
 * reachable and return the screen to the galaxy map, so they need starSystem and galaxyMap, which
 * only the two-argument constructor sets.
 */
package dominance;

import dominance.ui.Options;

import java.util.ArrayList;
import java.util.Iterator;

import cyrator.core.Core;
import cyrator.input.Key;
import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.time.DeltaFrameTimer;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class Game extends ImmediateContent {
	public static final double FRAME_INTERVAL = 0.006;
	
	public DeltaFrameTimer timer = new DeltaFrameTimer();
	
	public ProgressTimer fadeInTimer = new ProgressTimer(1.5);

	public ProgressTimer respawnTimer = new ProgressTimer(1.8, timer);
	/**
	 * Interval in seconds is (250 + (int)((2 - spawnRate) * 1250)) frames of 0.006 s: a spawnRate
	 * of 1 gives 1500 frames = 9 s, and 2 gives 250 frames = 1.5 s.
	 */
	public ProgressTimer spawnWaveTimer = new ProgressTimer(( 250 + (int)( (2-Options.spawnRate) * 1250) ) * FRAME_INTERVAL, timer);
	public ShotMap shots = new ShotMap();
	public DroppedDeviceMap droppedDevices = new DroppedDeviceMap();
	public ArrayList<Explosion> explosions = new ArrayList<>();
	public ArrayList<Ship> ships = new ArrayList<>();
	public RadarView radar = new RadarView();
	public StarBackground stars = new StarBackground();
	public ArrayList<IngameMessage> messages = new ArrayList<>();
	public boolean radarView;
	
	public Vec2d viewport = new Vec2d(0, 0);
	public Vec2d viewportOffset = new Vec2d(0, 0);
	public Vec2d viewportScreenshake = new Vec2d(0, 0);	

	public ProgressTimer screenshake;

	public ProgressTimer fadeOutTimer;
	public Team cleared;

	public boolean respawnPossible = true;

	public Team[] teams;


	public Team playerTeam;
	public Spawn[] spawns; 
			
	public Game(){
		teams = new Team[] { Team.RED.clone(), Team.BLUE.clone(), Team.GREEN.clone(), Team.PURPLE.clone() };
		
		playerTeam = Team.BLUE;

		spawns = new Spawn[] { new Spawn(new Vec2f(-330, 0), teams[0]), new Spawn(new Vec2f(330, 0), teams[1]), new Spawn(new Vec2f(0, -330), teams[2]), new Spawn(new Vec2f(0, 330), teams[3]) };
 		
		respawnTimer.pause();
		screenshake = new ProgressTimer(0.5, timer);
		
		// Not bound to the game timer, unlike the 6-second one that replaces it when the player
		// departs through a portal.
		fadeOutTimer = new ProgressTimer(3);
		fadeOutTimer.pause();
		
		messages.add(new IngameMessage("press r to toggle radar mode", messages){
			public boolean stillNeeded(){
				return !Key.R.wasTyped();
			}
		});

		// Completing it makes the first wave spawn on the first simulated step.
		spawnWaveTimer.complete();
		
		for( Spawn i : spawns )
			if( i.originalTeam == playerTeam ){
				viewport = new Vec2d(1, 1).mul( i.center );
				break;
			}
		
		
	}
	StarSystem starSystem;
	GalaxyMap galaxyMap;
	
	public Game(StarSystem system, GalaxyMap galaxyMap){
		this();
		
		this.starSystem = system;
		this.galaxyMap = galaxyMap;
		
		spawns = new Spawn[system.linkedSystems.size()];
		
		// Each distinct team among the neighbours appears once.
		ArrayList<Team> teams = new ArrayList<Team> ();
		
		float rot = (float) Math.random() * 360;
		
		for(int i = 0; i < system.linkedSystems.size(); i++){
			StarSystem neighbourSystem = system.linkedSystems.get(i);
			if( !teams.contains(neighbourSystem.currentTeam))
				teams.add(neighbourSystem.currentTeam);
			// Angles step by 360 / n degrees from the random start rot and are scaled by 330; four
			// linked systems give 90-degree steps.
			spawns[i] = new Spawn(MathUtil.vectorize(i * (360 / (float)system.linkedSystems.size()) + rot).mul(new Vec2f(330, 330)), neighbourSystem.currentTeam);
		}
		
		this.teams = new Team[teams.size()];
		for(int i = 0; i < this.teams.length; i++)
			this.teams[i] = teams.get(i);
		
		for( Spawn i : spawns )
			if( i.originalTeam == playerTeam ){
				viewport = new Vec2d(1, 1).mul( i.center );
				break;
			}

 		
		
		// The player ship goes only to a spawn the player both started with and still holds.
		for( Spawn i : spawns )
			if( i.originalTeam == playerTeam && i.currentTeam == playerTeam ){
				i.spawn( new PlayerShip(PlayerShip.defaultShipType, playerTeam, timer) );
				break;
			}
	}
	
	
	public void update(){
		// A finished fade-out without the player clearing the system means the home spawn was lost.
		if(!fadeOutTimer.isPaused() && cleared != playerTeam && fadeOutTimer.completed()){
			loseGame();
			return;
		}
		// Explosions are pruned on every call, outside the step loop; the index steps back after
		// each removal so the next entry is not skipped.
		for(int i = 0; i < explosions.size(); i++)
			if(explosions.get(i).timer.completed()){
				explosions.remove(i); 
				i--;
			}
				
		int newFrames = timer.getNewFrames(FRAME_INTERVAL);
		// Caps a call at 100 steps, so a long stall drops time instead of simulating all of it.
		for(int f = 0; f < newFrames && f < 100; f++){
		
			// Hands every spawn to the player, which makes the system count as cleared on this
			// step.
			if(Key.F11.wasTyped())
				for( Spawn i : spawns )
					i.currentTeam = playerTeam;
		
				
			
			if(Key.ESC.wasTyped() || Key.PAUSE.wasTyped())
				new PauseMenu(this);
				
			
			for( Spawn i : spawns )
				i.update(shots, ships);
			
			if(spawnWaveTimer.completed()){
				for( Spawn i : spawns )
					i.spawn(i.spawnWave(timer));
				spawnWaveTimer = new ProgressTimer(( 250 + (int)( (2-Options.spawnRate) * 1250) ) * FRAME_INTERVAL, timer);
			}
			
			for( Spawn i : spawns ){
				for( Ship k : i.spawnedShips )
					ships.add(k);
				i.spawnedShips.clear();
			}
			updateRadarMode();
			
			// Only the player ship's death unpauses this timer. With a home spawn left, the view
			// recentres on it, the ship selector opens and the game clock pauses. With none left,
			// the fade-out starts, and update later turns it into loseGame.
			if(respawnTimer.completed()){
				boolean spawned = false;
				for( Spawn i : spawns ){
					if(i.currentTeam == playerTeam && i.originalTeam == playerTeam){
						viewportOffset = new Vec2d(0, 0);
						viewport = new Vec2d(1, 1).mul( i.center );
						
						new ShipSelectorMenu(this);

						timer.pause();
						respawnTimer.reset();
						respawnTimer.pause();

						spawned = true;
						break;
					}
				}
				if(!spawned)
					fadeOutTimer.unpause();
			}
			
			for(int i = 0; i < ships.size(); i++){
				if(ships.get(i) instanceof AIShip){
					((AIShip)ships.get(i)).update(ships, spawns, this, shots, droppedDevices, explosions, timer);
					if(ships.get(i).death != DeathCause.NONE){
						ships.remove(i);
						i--;
					}
				} else if(ships.get(i) instanceof PlayerShip){
					((PlayerShip)ships.get(i)).update(shots, droppedDevices, explosions, this);
					if(ships.get(i).death != DeathCause.NONE){
						ships.remove(i);
						i--;
						respawnTimer.reset();
						respawnTimer.unpause();
						
						
					}
				} else
					ships.get(i).update(this, shots, droppedDevices, explosions, timer);
			}
			
			shots.update();
			droppedDevices.update();
			
		
			for( int i = 0; i < messages.size(); i++ )
				messages.get(i).update( guiRendered() );
			
			updateSelfDestructHint();

			// cleared is set only once, when every spawn has the same current team; it stays null
			// while owners differ.
			if( cleared == null ){
				Team clearedTeam = spawns[0].currentTeam;
				for( Spawn i : spawns )
					if( i.currentTeam != clearedTeam )
						clearedTeam = null;
				cleared = clearedTeam;
				
				if( clearedTeam == playerTeam ){
					for(int i = 0; i < 10; i++ )
						messages.add( new IngameMessage( "", messages ) );
					
					for( IngameMessage i : messages )
						i.enabled = false;
					
					
					messages.add( new IngameMessage( "go through a captured portal to continue", messages ) );
					messages.add( new IngameMessage( "system cleared", messages ) );
				}
				
			} else {
				// Once the system is cleared, ships of a spawn's current owner within 20 units of
				// a spawn that changed hands are passed to its depart and removed. A departing
				// player ship starts a 6-second fade-out on the game clock.
				for( int i = 0; i < ships.size(); i++ ){
					Ship ship = ships.get(i);
					
					for( Spawn j : spawns )
						if( j.currentTeam != j.originalTeam && j.currentTeam == ship.team && MathUtil.disInRange(j.center, ship.pos, 20) ){
							j.depart(ship);
							ships.remove(i);
							i--;
							if( ship instanceof PlayerShip )
								fadeOutTimer = new ProgressTimer (6, timer);
						}
					
				}
			}
			
			// Winning needs the player's team as cleared; a finished fade-out in any other case is
			// handled at the top of update.
			if( fadeOutTimer.completed() && cleared == playerTeam ){
				winGame();
				return;
			}
			
			
							
			updateGameOverWarning();
			
			// Runs once per step, after every key check of that step.
			Core.updateInputs();
		}
		
		

	}
	public void updateRadarMode(){
		// radarView stays true through the fade-out, so the radar keeps drawing until it has
		// faded.
		if(radar.fadeOut.completed())
			radarView = false;
		if(Key.R.wasTyped()){
			// Turning radar on restarts the fade-in and holds the fade-out; turning it off starts
			// the fade-out.
			if(!radarView){
				radarView = true;
				radar.fadeIn.reset();
				radar.fadeOut.reset();
				radar.fadeOut.pause();
			}else{
				radar.fadeOut.reset();
				radar.fadeOut.unpause();
			}
		}
	}
	public void updateSelfDestructHint(){
		boolean messageExists = false;
		for(IngameMessage i : messages)
			if(i.message.contains("self destruct"))
				messageExists = true;
		if(!messageExists){
			Ship ship = getPlayerShip();
			// A player ship with no engines or no cannons gets the hint; matching on the text
			// keeps it to one at a time.
			if( ship != null && (ship.engines.size() == 0 || ship.cannons.size() == 0) && ship.death == DeathCause.NONE){		
				messages.add(new IngameMessage ("press delete to self destruct", messages){
					Ship watchedShip;
					{
					watchedShip = ship;
					}
					public boolean stillNeeded(){
						// The hint lasts while the watched ship lives and its self-destruct timer
						// has not started.
						if(watchedShip.death == DeathCause.NONE && watchedShip.selfDestructionTimer.isPaused())
							return true;
						else
							return false;
					}
				});
			}
		}

	}
	
	public void updateGameOverWarning(){
		// respawnPossible makes this run once per loss of the home spawn. The warning's
		// stillNeeded sets it back to true when the spawn is retaken, so a later loss warns again.
		if( respawnPossible && getPlayerSpawn() == null ){
			respawnPossible = false;
			for( IngameMessage i : messages )
				i.enabled = false;
			for( int i = 0; i < 10; i++ )
				messages.add( new IngameMessage( "", messages ) {
					@Override
					public boolean stillNeeded() {
						return false;
					}
				});
			
			
			for( String i : new String[] { "try to capture it back to be able to continue", "your spawn portal has been captured" }  )
				messages.add( new IngameMessage(i, messages){
					public boolean stillNeeded(){
						for( Spawn i : spawns )
							if( i.originalTeam == playerTeam && i.currentTeam == playerTeam ){
								respawnPossible = true;	
								return false;
							}
						return true;
					}
				} );
		}
	}
	public void loseGame(){
		starSystem.assignTeam(playerTeam);

		// Only linked systems that are not yet reachable are opened, and only their unreachable
		// neighbours are loaded for display.
		for(StarSystem system : starSystem.linkedSystems){
			if(system.reachable)
				continue;
			
			system.reachable = true;
			
			for(StarSystem i : system.linkedSystems)
				if( !i.reachable )
					i.load();
			
		}
		
		// The system goes to the team of a randomly picked remaining ship.
		starSystem.assignTeam( ships.get( (int) (Math.random() * ships.size() )).team );
		
		galaxyMap.zoom = 1.0f;
		galaxyMap.frameTimer.reset();
		
		Core.currentScreen.bindContent(galaxyMap);
	}

	public void winGame(){
		starSystem.assignTeam(playerTeam);

		for(StarSystem system : starSystem.linkedSystems){
			if(system.reachable)
				continue;
			
			system.reachable = true;
			
			for(StarSystem i : system.linkedSystems)
				if( !i.reachable )
					i.load();
			
		}
		
		starSystem.assignTeam( playerTeam );
		
		galaxyMap.zoom = 1.0f;
		galaxyMap.frameTimer.reset();
		
		Core.currentScreen.bindContent(galaxyMap);
	}
	
	/**
	 * Returns the first PlayerShip in the list, or null.
	 */
	public Ship getPlayerShip(){
		for(Ship i : ships)
			if(i instanceof PlayerShip)
				return i;
		return null;
	}

	public Spawn getPlayerSpawn(){
		for( Spawn i : spawns )
			if( i.originalTeam == playerTeam && i.currentTeam == playerTeam )
				return i;
		return null;
	}

	public void render(){

		pushMatrix();
		Vec2f aspect = Core.currentScreen.getAspect();
		translate(aspect.x/2, aspect.y/2);

		stars.render(this, viewport);
		
		if(radarView)
			radar.render(this, ships, viewport);
		
		pushMatrix();
		
		// World units are scaled to the screen by 0.005. The culling in renderShips and renderShots
		// uses the same factor.
		translate(-(float) viewport.x * 0.005f, -(float) viewport.y * 0.005f);

		for( Spawn i : spawns )
			i.render(this);

		renderDropoff();
		renderShips();
		renderShots();
		for(Explosion i: explosions)
			i.render(this);
		
		popMatrix();
		popMatrix();
		renderGUI();

		// The fade-out darkens by progress * 1.2 and is fully black at about 83% progress. The
		// fade-in starts black and is clear at 1 / 1.4, about 71%, or roughly 1.07 s of its 1.5 s.
		drawQuad( new Vec4f( new Vec2f( 0, 0 ), Core.currentScreen.getAspect() ), new Color( Color.BLACK, (float)fadeOutTimer.getProgress() * 1.2f ), null );
		drawQuad( new Vec4f( new Vec2f( 0, 0 ), Core.currentScreen.getAspect() ), new Color( Color.BLACK, 1-(float)fadeInTimer.getProgress() * 1.4f ), null );
	}
	
	//######################################### RENDERING ##########################################################################################
	
		
	public void renderShips(){
		Vec2f aspect = Core.currentScreen.getAspect();
		
		
		for(int i = 0; i < ships.size(); i++){
			Ship ship = ships.get(i);
			// The cull radius in world units is half the screen width over the 0.005 scale, times
			// 1.5: an aspect width of 1.6 gives 240.
			if(MathUtil.disInRange(ship.pos, viewport,  (aspect.x / 2 / 0.005f * 1.5f)))
				ships.get(i).render( this );
		}
	}
	
	public void renderShots(){
		Vec2f aspect = Core.currentScreen.getAspect();
		// Shots are gathered within the larger screen side over 0.005 world units, which is 320
		// for a width of 1.6.
		for(Shot i : shots.relevantShotsFor(viewport, MathUtil.max( aspect.x / 0.005f, aspect.y / 0.005f)))
			i.render(this);
	}
	
	/**
	 * Whether the in-game messages are shown: not while the game is paused behind a menu.
	 */
	public boolean guiRendered(){
		return !timer.isPaused();
	}

	public void renderGUI(){
		// loopPos cycles from 0 to 1 every 700 ms of the game timer. The parabola peaks at 1
		// midway, and after rescaling it runs from 0.25 to 0.75.
		float loopPos = ( timer.getMillis() % 700 ) / 700.0f;
		float fontAlpha = 1.0f - ( loopPos - 0.5f ) * ( loopPos - 0.5f ) / 0.25f;
		fontAlpha = 0.25f + 0.5f * fontAlpha;
		float fontSize = 0.02f;
		// While the game is paused, each drawn frame dims the messages by 1/16.
		if( !guiRendered() )
			for(int i = 0; i < messages.size(); i++)
				messages.get(i).brightness *= 15.0f/16.0f;
		for( int i = 0; i < messages.size(); i++ ) {
			IngameMessage message = messages.get(i);
			// fontAlpha only moves the text: it adds a bob of 0.0025 to 0.0075 on top of rows
			// spaced 1.1 font sizes apart by message.height.
			drawString( messages.get(i).message, Main.font, new Vec2f( 0.01f, 0.01f + (fontSize + fontSize * 0.1f) * (message.height) + fontSize + fontAlpha * 0.01f), fontSize, 1.3f, new Color( Color.WHITE, 0.75f*message.brightness ));
		}
	}
	
	
	public void renderDropoff(){
		
		for(DroppedDevice i : droppedDevices.deviceList)
			i.render(this);

	}
	
	/**
	 * Does nothing when the player no longer holds an original spawn.
	 */
	public void spawnPlayer( PlayerShip ship ){
		for( Spawn i : spawns )
			if( i.originalTeam == playerTeam && i.currentTeam == playerTeam ){
				i.spawn( ship );
				break;
			}
	}


}
