/*
 * Defines the menu's adjustable settings, each reading and writing a static field of Options and
 * some also pushing it to the display or screen buffer. Value entries step between a floor and the
 * bar maximum or follow a mouse drag, while switch entries toggle. increase, decrease and update
 * change nothing while usable() is false.
 */
package dominance.ui;

import dominance.Main;

import cyrator.core.Display;
import cyrator.input.Mouse;
import cyrator.input.MouseButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public abstract class Option {
	
	abstract void increase();
	abstract void decrease();
	abstract void render(ImmediateContent c, Vec4f box, Color color);
	abstract void update(Vec4f box);
	/**
	 * Also decides whether the menu greys the entry out.
	 */
	abstract boolean usable();
	
	private static abstract class ValueOption extends Option {
		/**
		 * barMax caps the value and, with barMin, sets the bar's full length; min is the floor;
		 * step is the change per increase or decrease.
		 */
		float barMin, barMax, min, step;
		
		public ValueOption(float barMin, float barMax, float min, float step) {
			this.barMin = barMin;
			this.barMax = barMax;
			this.min = min;
			this.step = step;
		}
		
		abstract float getValue();
		
		abstract void setValue(float value);
		
		/**
		 * For example, brightness (max 4, step 0.5) at 3.75 becomes min(4, 4.25) = 4, and
		 * decreasing from 0.5 gives max(0.25, 0) = 0.25.
		 */
		void increase() {
			if (usable())
				setValue(MathUtil.min(barMax, getValue() + step));
		}
		
		void decrease() {
			if (usable())
				setValue(MathUtil.max(min, getValue() - step));
		}
		
		@Override
		public void render(ImmediateContent c, Vec4f box, Color color) {
			// Scales only the box width by the value's share of the bar, so brightness 1 in a
			// range of 4 fills a quarter.
			c.drawQuad(box.mul(new Vec4f(1, 1, getValue() / (barMax - barMin), 1)), color, null);
		}
		
		/**
		 * A mouse x 0.1 into a 0.4-wide box gives 0.25 × barMax; right of the box caps at barMax,
		 * and left of it falls to min.
		 */
		@Override
		public void update(Vec4f box) {
			if (!usable())
				return;
			
			// dragging inside the bar sets the value from the horizontal mouse position
			if (MouseButton.LEFT.isDown() && Mouse.insideScreenArea(box.add(new Vec4f(-0.0125f, 0, 0.025f, 0))))
				setValue(MathUtil.max(min, MathUtil.min((Mouse.posInScreen().x - box.x) / box.z, 1) * barMax));
		}
	}
	
	/**
	 * Either direction flips the flag.
	 */
	private static abstract class SwitchOption extends Option {
		
		abstract boolean getValue();
		
		abstract void setValue(boolean value);
		
		void increase() {
			if (usable())
				setValue(!getValue());
		}
		
		void decrease() {
			if (usable())
				setValue(!getValue());
		}
		
		void render(ImmediateContent c, Vec4f box, Color color) {
			String string = getValue() ? "enabled" : "disabled";
			// Centres the text by subtracting half its width, at text size box.w, from the box
			// middle.
			c.drawString(string, Main.font, box.add(new Vec2f(box.z / 2 - Main.font.getStringWidth(string) * box.w / 2, box.w)), box.w, color);
		}
		
		void update(Vec4f box) {
			if (!usable())
				return;
			
			// Toggles once per click, whereas value bars follow the held button.
			if (MouseButton.LEFT.wasClicked() && Mouse.insideScreenArea(box))
				setValue(!getValue());
		}
	}
	
	public static Option brightness = new ValueOption(0, 4, 0.25f, 0.5f) {
		float getValue() {
			return Options.brightness;
		}

		void setValue(float value) {
			Options.brightness = value;
			Main.screenBuffer.brightness = value;
		}
		
		boolean usable() {
			return Main.screenBuffer.shaderUsable();
		}
	};
	
	public static Option screenshake = new ValueOption(0, 2, 0, 0.25f) {
		float getValue() {
			return Options.screenShake;
		}
		
		void setValue(float value) {
			Options.screenShake = value;
		}
		
		boolean usable() {
			return true;
		}
	};
	
	public static Option spawnRate = new ValueOption(0, 2, 0.125f, 0.125f) {
		float getValue() {
			return Options.spawnRate;
		}
		
		void setValue(float value) {
			Options.spawnRate = value;
		}
		
		boolean usable() {
			return true;
		}
	};
	
	public static Option fullscreen = new SwitchOption() {
		boolean usable() {
			return true;
		}
		
		boolean getValue() {
			return Options.fullscreen;
		}
		
		void setValue(boolean value) {
			Options.fullscreen = value;
			Display.setFullscreen(value);
		}
	};
	
	public static Option antiAlias = new SwitchOption() {
		boolean usable() {
			return Main.screenBuffer.bufferUsable();
		}
		
		boolean getValue() {
			return Options.antiAlias;
		}
		
		void setValue(boolean value) {
			Options.antiAlias = value;
			Main.screenBuffer.antiAlias = value;
		}
	};
	
	public static Option vSynch = new SwitchOption() {
		boolean usable() {
			return true;
		}
		
		boolean getValue() {
			return Options.vSynch;
		}
		
		void setValue(boolean value) {
			// The flag is stored only if the display call succeeds; any exception leaves it false.
			try {
				Display.useVSynch(value);
				Options.vSynch = value;
			}
			catch (Exception e) {
				Options.vSynch = false;
			}
		}
	};
}
