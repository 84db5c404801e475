/*
 * A star system on the galaxy map, placed at a local coordinate inside its GalaxySector and linked
 * to neighbouring systems. load registers it with the sector's network once and loads the sector
 * if it is not yet loaded. assignTeam passes ownership effects on to neighbours. render draws the
 * star, a team ring and fading lines to each link, scaled by sectorSize.
 */
package dominance;

import java.util.ArrayList;

import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class StarSystem
{
	Team currentTeam;
	
	private GalaxySector sector;
	private Vec2f localCoord;

	ArrayList<StarSystem> linkedSystems = new ArrayList<StarSystem>();
	
	private boolean loaded = false;
	
	public boolean reachable = false;
	
	public StarSystem(GalaxySector sector, Vec2f localCoord, Team currentTeam)
	{
		this.sector = sector;
		this.localCoord = localCoord.clone();
		this.currentTeam = currentTeam;
	}
	
	public void link(StarSystem system)
	{
		// Links are one-way: only this list grows, and self-links and duplicates are ignored.
		if(system != this && !linkedSystems.contains(system)) linkedSystems.add(system);
	}
	
	public void load()
	{
		if(loaded) return;
		else 
		{
			sector.network.loadedSystems.add(this);
			
			if(sector.loaded == false) sector.load();
			
			loaded = true;
			
			reload();
		}
	}
	
	public void reload()
	{
	}
	
	/**
	 * Owning a system neutralizes every linked system held by another team; a null team changes
	 * only this system.
	 */
	public void assignTeam(Team team)
	{
		this.currentTeam = team;
		
		if(team != null) for(StarSystem linkedSystem : linkedSystems)
			if(linkedSystem.currentTeam != this.currentTeam) linkedSystem.currentTeam = null;
	}
	
	public Vec2f absoluteCoord()
	{
		return localCoord.add(sector.coord);
	}
	
	public Vec2f screenCoord()
	{
		return absoluteCoord().mul(GalaxyNetwork.sectorSize);
	}

	public boolean loaded() { return loaded; }
	
	public Vec2f localCoord() { return localCoord.clone(); }
	
	public Vec2i sectorCoord() { return sector.coord.clone(); }
	
	public Color teamColor()
	{
		return currentTeam != null ? currentTeam.shieldColor : Color.WHITE;
	}
	
	public void render(ImmediateContent content, float galaxyVisibility, StarSystem selectedSystem, Vec2f mouse)
	{
		float size = 0.125f;
		
		// Size grows linearly as the mouse comes within 0.08: at 0.04 away it gains 0.03125, and
		// selection adds 0.0625 more.
		if(MathUtil.disInRange(absoluteCoord().mul(GalaxyNetwork.sectorSize), mouse, .08f))
			size += .0625f*(1f-MathUtil.distance(absoluteCoord().mul(GalaxyNetwork.sectorSize), mouse)/.08f);
			
		if(this == selectedSystem) size += 0.0625f;
		
		content.pushMatrix();
		
		Vec2f screenCoord = absoluteCoord().mul(GalaxyNetwork.sectorSize);
		
		content.translate(screenCoord.x, screenCoord.y);		
		
		// Unreachable systems are dimmed to an eighth.
		float reachableFactor = reachable ? 1f : 0.125f;
		
		content.drawCircle(
				new Vec2f(0, 0), 
				.006f, 
				12, 
				new Color(Color.WHITE.dim(reachableFactor), (0.5f+2f*size)*galaxyVisibility));
			
		content.drawRing(
				new Vec2f(0, 0), 
				.008f, 
				this == selectedSystem ? .011f : .010f, 
				12, 
				new Color(teamColor().dim(reachableFactor),.25f*galaxyVisibility));
		
		for(StarSystem linkedSystem : linkedSystems)
		{
			Vec2f linkedCoord = linkedSystem.absoluteCoord().mul(GalaxyNetwork.sectorSize);
			
			content.pushMatrix();

			content.rotate(MathUtil.relativeAngle(screenCoord, linkedCoord));
			
			Color end1 = new Color(teamColor(), size*galaxyVisibility).dim(reachableFactor);
			Color end2 = new Color(teamColor(), 0f).dim(reachableFactor);

			// Rotated toward the target, the link starts 0.0125 out and is 0.025 shorter than the
			// distance, leaving a gap at each star, and fades to transparent along its length.
			content.drawQuad(
					new Vec4f(-.003f,0.0125f,0.006f,MathUtil.distance(screenCoord, linkedCoord)-.025f),
					new Color[]
					{
						end1,
						end1,
						end2,
						end2
					},
					null);
			
			content.popMatrix();
		}
		
		content.popMatrix();
	}
}
