/*
 * Keeps the galaxy map as a grid of sectors, creating each one the first time it is asked for, and
 * tracks which star system the mouse is over. The constructor seeds the area around the sector at
 * (0, 0). update turns the mouse into galaxy coordinates, finds the sector under it and sets the
 * focus. render draws every entry of loadedSystems, handing each one the focused system and the
 * mouse position.
 */
package dominance;

import java.util.ArrayList;
import java.util.HashMap;

import cyrator.core.Core;
import cyrator.input.Mouse;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.surface.ImmediateContent;
import cyrator.util.MathUtil;

public class GalaxyNetwork {
	/**
	 * Keyed by sector grid coordinate, so lookups depend on Vec2i equality and hashing.
	 */
	HashMap<Vec2i, GalaxySector> sectors = new HashMap <Vec2i, GalaxySector>();
	ArrayList<StarSystem> loadedSystems = new ArrayList<StarSystem>();
	
	public GalaxyNetwork(){
		generate();
		
	}
	
	/**
	 * The first system of the origin sector becomes the blue start. Its linked systems lose any
	 * team and become reachable, and their own links are loaded so the next ring shows on the map.
	 */
	public void generate(){
		GalaxySector sector = getSector(new Vec2i(0, 0));
		sector.systems[0].assignTeam(Team.BLUE);
		sector.systems[0].load();
		sector.systems[0].reachable = true;
		for(StarSystem system : sector.systems[0].linkedSystems){
			system.currentTeam = null;
			system.load();
			system.reload();
			system.reachable = true;
			for(StarSystem i : system.linkedSystems){
				i.load();
			}
		}
	}
			
	private StarSystem focusedSystem = null;
	
	public void update(Vec2f viewport){
		Vec2f mousePos = Mouse.posInScreen().add(viewport).sub(Core.currentScreen.getAspect().div(new Vec2f(2, 2)));
		// Shifting by 0.008 before dividing by the 0.2 sector size picks the sector: x = 0.195
		// gives floor(0.203 / 0.2) = 1.
		Vec2i coord = new Vec2i(MathUtil.floorOf((mousePos.x+0.008f)/sectorSize.x), MathUtil.floorOf((mousePos.y+0.008f)/sectorSize.y));
		
		// Focus is dropped once the mouse leaves the 0.008 radius, whatever sector it is in.
		// Unreachable systems are never focused.
		if(focusedSystem != null && !MathUtil.disInRange( focusedSystem.absoluteCoord().mul(sectorSize), mousePos, 0.008f ))
			focusedSystem = null;
		for(StarSystem system : getSector(coord).systems){
			if(system.loaded()){
				if( MathUtil.disInRange( system.absoluteCoord().mul(sectorSize), mousePos, 0.008f ) ){
					if(system.reachable)
						focusedSystem = system;
					else
						focusedSystem = null;
				}
			}
		}
	}

	static final Vec2f sectorSize = new Vec2f(0.2f, 0.2f);
	
	public void render(ImmediateContent content, Vec2f viewport, float visibility){
		Vec2f mousePos = Mouse.posInScreen().add(viewport).sub(Core.currentScreen.getAspect().div(new Vec2f(2, 2)));
		for(StarSystem system : loadedSystems){
			system.render( content, visibility, focusedSystem, mousePos );
		}
	}

	public GalaxySector getSector(Vec2i coord){
		if(hasSector(coord))
			return sectors.get(coord);
		else{
			GalaxySector sector = new GalaxySector(coord, this);
			sectors.put(coord, sector);
			return sector;
		}
	}
	
	public boolean hasSector(Vec2i coord){
		return sectors.containsKey(coord);
	}
	
	public StarSystem hoveredSystem(){
		return focusedSystem;
	}

}
