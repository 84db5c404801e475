package dominance.ui;

import dominance.DeviceType;

import cyrator.gui.GUIGroup;
import cyrator.input.Mouse;
import cyrator.input.MouseButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;

/**
 * A column of device types to pick one from. availableDevices is index-aligned with availableDeviceTypes.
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
		// One square cell per type, stacked downwards from the top; sized from the width (z) alone,
		// so each square is 90% of the width and inset by 5% whatever the height.
		for(int i = 0; i < availableDeviceTypes.length; i++)
		{
			Vec4f cell = cell(i);
			// The chosen type gets a white frame.
			if(i == selectedItem)
				c.drawQuad(cell, Color.WHITE, null);
			c.drawQuad(new Vec4f(cell.x + 0.02f * scale, cell.y + 0.02f * scale, 0.96f * scale, 0.96f * scale), Color.BLACK, null);
			c.drawQuad(new Vec4f(cell.x + 0.05f * scale, cell.y + 0.05f * scale, 0.9f * scale, 0.9f * scale), availableDeviceTypes[i].color, null);
		}
	}
	
	private Vec4f cell(int index)
	{
		final float scale = screenBounds().z;
		return new Vec4f(screenBounds().x, screenBounds().y + screenBounds().w - (index + 1) * scale, scale, scale);
	}
	
	public DeviceType selectedType()
	{
		return availableDeviceTypes[selectedItem];
	}
	
	@Override
	public void update()
	{
		super.update();
		
		if(MouseButton.LEFT.wasClicked())
			for(int i = 0; i < availableDeviceTypes.length; i++)
				if(Mouse.insideScreenArea(cell(i)))
					selectedItem = i;
	}
}
