/*
 * Builds one grid cell of the galaxy: one to three star systems, spaced apart and all given one
 * team. Once load runs, it links them to each other and to the nearest system in each of the four
 * adjacent sectors, asking the network for those sectors and so creating any that are missing.
 */
package dominance;

import java.util.ArrayList;
import java.util.Random;

import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.util.MathUtil;

public class GalaxySector {
	Vec2i coord;
	StarSystem[] systems;
	GalaxyNetwork network;
	boolean loaded;
	
	StarSystem selectedSystem;
	
	public GalaxySector(Vec2i coord, GalaxyNetwork network){
		// Seeded by the coordinate, so the system count repeats for a given cell; the positions
		// below use Math.random and do not.
		Random random = new Random(coord.hashCode());
		
		this.coord = coord.clone();
		this.network = network;
		this.systems = new StarSystem[1+random.nextInt(3)];
		
		// coord and network must be set before this call, because randomTeam reads the
		// neighbouring sectors through them.
		Team systemTeam = randomTeam();

		for(int i = 0; i < systems.length; i++){
			Vec2f systemCoord = new Vec2f((float)Math.random()*0.8f, (float)Math.random()*0.8f);
			// re-roll the position until it keeps clear of every system placed before it
			while(true){
				boolean change = false;
				for(int j = 0; j < i; j++)
					while(MathUtil.disInRange(systemCoord, systems[j].localCoord(), 0.3f)){
						systemCoord = new Vec2f((float)Math.random()*0.8f, (float)Math.random()*0.8f);
						change = true;
					}

				if(!change)
					break;
			}
			systems[i] = new StarSystem(this, systemCoord, null);
			systems[i].assignTeam(systemTeam);
		}
		
	}

	final static Team[] TEAMS = new Team[] {Team.RED, Team.PURPLE, Team.GREEN};
	final static Vec2i[] NEIGHBOUR_OFFSETS = new Vec2i[] { new Vec2i (1, 0), new Vec2i(-1, 0), new Vec2i(0, 1), new Vec2i (0, -1) };

	public void load(){
		for(StarSystem origin : systems)
			for(StarSystem target : systems)
				origin.link(target);

		for(Vec2i offset : NEIGHBOUR_OFFSETS){
			GalaxySector neighbour = network.getSector(coord.add(offset));
			
			float shortestDis = Float.POSITIVE_INFINITY;
			StarSystem origin = null;
			StarSystem target = null;
			
			for(StarSystem originSystem : systems){
				for(StarSystem targetSystem : neighbour.systems){
					
					float dis;
					
					// Both sectors hold at least one system, so a closest pair is found for every
					// neighbour.
					if((dis = MathUtil.distance( originSystem.absoluteCoord(), targetSystem.absoluteCoord() )) < shortestDis ){
						shortestDis = dis;
						origin = originSystem;
						target = targetSystem;
					}
					
				}
			}
			
			origin.link(target);
		}
		loaded = true;
	}
	
	public Team randomTeam(){
		ArrayList<Team> teams = new ArrayList<>();
		
		for( int i = 0; i < NEIGHBOUR_OFFSETS.length; i++ ){
			Vec2i coord = this.coord.add(NEIGHBOUR_OFFSETS[i]);
			if(network.hasSector(coord)){
				Team team = network.getSector( coord ).systems[0].currentTeam;
				// A blue or teamless neighbour is replaced by a random entry of TEAMS, so this
				// method never returns blue or null.
				teams.add( team != Team.BLUE && team != null ? team : TEAMS[(int)(Math.random()*TEAMS.length)] );
			} 
		}
		
		// When neighbours exist, half the time one of their teams is copied, so adjacent sectors
		// tend to share owners.
		if(teams.size() != 0 && Math.random() > 0.5)
			return teams.get((int)(Math.random() * teams.size()) );
		else
			return TEAMS[(int)(Math.random()*TEAMS.length)];
	}
}
