package dominance.ui;

import dominance.DeviceType;

import cyrator.gui.GUIGroup;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;

/**
 * Only draws a red square for now. availableDevices is index-aligned with availableDeviceTypes.
 */
public class DeviceTypeSelector extends GUIGroup
{
	DeviceType[] availableDeviceTypes;
	int[] availableDevices;
	
	float scrollerPosition = 0;
	
	int selectedItem = 0;
	
	public DeviceTypeSelector(Vec2f pos, Vec2f dim, Vec2f aspect, DeviceType[] availableDeviceTypes)
	{
		super(pos, dim, aspect);
		
		this.availableDeviceTypes = availableDeviceTypes;
		
		availableDevices = new int[availableDeviceTypes.length];
		// Every device type starts with 15 available devices.
		for(int i = 0;i < availableDeviceTypes.length;i++)
			availableDevices[i] = 15;
	}
	
	@Override
	public void render(Content content)
	{
		ImmediateContent c = (ImmediateContent) content;
		
		final float scale = screenBounds().z;
		// Sized from the width (z) alone, so the square is 90% of the width and inset by 5%
		// whatever the height.
		c.drawQuad(new Vec4f(screenBounds().x + 0.05f * scale, screenBounds().y + 0.05f * scale, 0.9f * scale, 0.9f * scale), Color.RED, null);
	}
	
	@Override
	public void update()
	{
		super.update();
		
		
	}
}
