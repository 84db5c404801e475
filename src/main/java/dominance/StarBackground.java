/*
 * Draws a parallax star field from six layers, with deeper layers scrolling slower and drawn
 * fainter. Each layer caches 500-unit sectors whose stars are generated from a seed of sector
 * hash, layer index and a per-run random number, so a sector evicted and rebuilt looks the same
 * within a run. render asks getStarSector for the sectors around each layer's scaled viewport.
 */
package dominance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class StarBackground
{
	public ArrayList<StarLayer> layers = new ArrayList<StarLayer>();
	
	// keeps only the most recently generated sectors
	public class StarLayer extends HashMap<Vec2i, ArrayList<Star>>
	{
		LinkedList<Vec2i> sectors = new LinkedList<Vec2i>();
		
		/**
		 * Adding a 16th key evicts the six (LAYERS) oldest keys at once, leaving 10; keys are
		 * tracked in insertion order.
		 */
		public ArrayList<Star> put(Vec2i key, ArrayList<Star> value)
		{
			super.put(key, value);
			
			sectors.add(key);
			
			if(sectors.size() > 15)
			{
				for(int i = 0; i < LAYERS; i++)
				{
					this.remove(sectors.get(0)); 
					sectors.removeFirst();
				}
				
				return value;
			}
			else return value;
		}
	}
	
	public static final int SECTOR_SIZE = 500;
	
	public static final float
		MIN_LAYER = 2f;
	
	public static final int 
		LAYERS = 6;
	
	/**
	 * Fixed for the whole run and mixed into every seed, so the field differs between runs.
	 */
	static final int RANDOM_NUMBER = (int)(Math.random()*SECTOR_SIZE);
	
	public static Vec2f renderFactor = new Vec2f(0.005f, 0.005f);
	
	public StarBackground()
	{
		for(int i = 0; i < LAYERS; i++) layers.add(new StarLayer());
	}
	
	private ArrayList<Star> getStarSector(Vec2i coord, int layerDepth)
	{
		StarLayer layer = layers.get(layerDepth);
		
		ArrayList<Star> sector;
		
		if((sector = layer.get(coord)) != null) return sector;
		else
		{
			Random random = new Random
			(
				coord.hashCode()
				+layerDepth
				+RANDOM_NUMBER
			);
			
			sector = new ArrayList<Star>();
			
			int layerFactor = 20;
			
			// Star count is (d+1)*20 plus a random 0 to (d+1)*30-1: layer 0 holds 20 to 49 stars,
			// layer 5 holds 120 to 299.
			for(int i = 0; i < (layerDepth + 1)*layerFactor + random.nextInt((layerDepth + 1)*(layerFactor+10)); i++)
				sector.add(new Star(new Vec2f(random.nextFloat(),random.nextFloat()), random.nextFloat()));
			
			layer.put(coord, sector);
			
			return sector;
		}
	}
	
	public void render(ImmediateContent content, Vec2<?> viewport)
	{
		render(content, viewport, 1f);
	}
	
	public void render(ImmediateContent content, Vec2<?> viewport, float renderSize)
	{
		// Scroll factor is 1/(2+d/2): half the viewport for layer 0, 1/4.5 for layer 5.
		for(int layerDepth = 0; layerDepth < layers.size(); layerDepth++)
		{
			// deeper layers scroll slower
			Vec2f pos = new Vec2f(1f/(MIN_LAYER+layerDepth/2f),1f/(MIN_LAYER+layerDepth/2f)).mul(viewport);
				
			// Covers sectors within 100 units of the layer's scroll position; since 200 < 500,
			// that is at most two sectors per axis.
			for(int x = MathUtil.floorOf((pos.x - 100f)/SECTOR_SIZE); x <= MathUtil.floorOf((pos.x + 100f)/SECTOR_SIZE); x++)
				for(int y = MathUtil.floorOf((pos.y - 100f)/SECTOR_SIZE); y <= MathUtil.floorOf((pos.y + 100f)/SECTOR_SIZE); y++)
				{
					ArrayList<Star> sector = getStarSector(new Vec2i(x,y), layerDepth);
					
					for(Star star : sector)
					{									
						content.drawQuad
						(
							new Vec4f((-pos.x+(x+star.pos.x)*SECTOR_SIZE-0.0025f)+star.depth*(((x+star.pos.x)*SECTOR_SIZE*renderSize*renderSize)-pos.x)*1f,
									  (-pos.y+(y+star.pos.y)*SECTOR_SIZE-0.0025f)+star.depth*(((y+star.pos.y)*SECTOR_SIZE*renderSize*renderSize)-pos.y)*1f,
									  0.005f,0.005f)
								.mul(new Vec4f(0.005f*renderSize,0.005f*renderSize,renderSize,renderSize)), 
							new Color(Color.WHITE,.25f-layerDepth*0.04f), 
							null);
					}
				}
		}
	}
	
	private class Star
	{
		Vec2f pos;
		float depth;
		
		public Star(Vec2f pos, float depth)
		{
			this.pos = pos;
			this.depth = depth;
		}
	}
}
