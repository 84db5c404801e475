/*
 * Teams carry shot, drive track and shield colors plus the ship types their spawns evolve. Five
 * fixed teams override toString and teamID with ids 1 to 5, which returnTeam maps back; 0 and
 * unknown ids give null.
 */
package dominance;

import java.util.LinkedList;

import cyrator.util.Color;

public class Team
{
	public Color shotColor;
	public Color driveTrackColor;
	public Color shieldColor;
	
	/**
	 * Replaced by spawnWave with each newly evolved type.
	 */
	ShipType defaultShipType = ShipType.MINION;
	public LinkedList<ShipType> shipTypes = new LinkedList<ShipType>();
	
	public Team(Color shotColor, Color driveTrackColor, Color shieldColor)
	{
		this.shotColor = shotColor.clone();
		this.driveTrackColor = driveTrackColor.clone();
		this.shieldColor = shieldColor.clone();
	}
	
	/**
	 * Copies the colors into a new team that prints like this one but keeps the base teamID 0, and
	 * starts with its own MINION default and an empty shipTypes.
	 */
	public Team clone()
	{
		final Team thisTeam = this;
		
		return new Team(shotColor, driveTrackColor, shieldColor)
		{
			public String toString()
			{
				return thisTeam.toString();
			}
		};
	}
	
	public int teamID()
	{
		return 0;
	}
	
	public static Team returnTeam(int teamID)
	{
		switch(teamID)
		{
		case 0:
			return null;
		case 1:
			return BLUE;
		case 2:
			return RED;
		case 3:
			return GREEN;
		case 4:
			return PURPLE;
		case 5:
			return ORANGE;
		}
		
		return null;
	}
	
	public static Team
	
		BLUE = new Team(
			Color.LIGHT_BLUE.dim(1.3f),
			new Color(0f,1f,1f),
			Color.LIGHT_BLUE
		)
		{
			public String toString(){ return "blue"; }
			
			public int teamID() { return 1; }
		},
	
		RED = new Team(
			new Color(1,.3f,0),
			Color.ORANGE,
			Color.RED
		)
		{
			public String toString(){ return "red"; }
			
			public int teamID() { return 2; }
		},
		
		GREEN = new Team(
			Color.GREEN,
			Color.GREEN.dim(.9f),
			Color.GREEN
		)
		{
			public String toString(){ return "green"; }
			
			public int teamID() { return 3; }
		},
		
		PURPLE = new Team(
			Color.PURPLE,
			Color.PURPLE.dim(.5f),
			Color.PURPLE.dim(1.5f)
		)
		{
			public String toString(){ return "purple"; }
			
			public int teamID() { return 4; }
		},
		
		ORANGE = new Team(
			Color.ORANGE,
			Color.ORANGE.dim(.5f),
			Color.ORANGE.dim(1.5f)
		)
		{
			public String toString(){ return "orange"; }
			
			public int teamID() { return 5; }
		};
}
