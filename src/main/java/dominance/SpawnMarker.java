/*
 * One capture-ring segment: its team and a tick counter that update turns into a brightness,
 * flashing after each reset of blinkState and settling within 200 ticks.
 */
package dominance;

import cyrator.util.Color;
import cyrator.util.MathUtil;

public class SpawnMarker
{
	public Team team;
	public int blinkState = 0;
	float brightness;
	
	static final float blinkTime = 200f;
	
	public SpawnMarker(Team team)
	{
		this.team = team;
	}
	
	public void update()
	{
		blinkState++;
		brightness = (MathUtil.sin(270f*(MathUtil.min(blinkState/blinkTime, 1f)))+1)/2;
	}
	
	public Color color()
	{
		if(team != null) return team.shieldColor;
		else return Color.WHITE;
	}
}
