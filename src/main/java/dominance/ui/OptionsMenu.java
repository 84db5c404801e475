/*
 * Runs the options screen, which slides in over the content it was opened from and slides back out
 * on escape or the return button. update moves an eased selector with keys, wheel and mouse, and
 * forwards adjustments to the selected Option. It also lets every row's control handle the mouse.
 * render draws the sliding return content, the panel, the selector and each row, and no input is
 * handled until the scroll timer completes.
 */
package dominance.ui;

import dominance.Main;

import cyrator.core.Core;
import cyrator.input.Key;
import cyrator.input.Mouse;
import cyrator.input.MouseButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.time.DeltaFrameTimer;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class OptionsMenu extends ImmediateContent {
	
	DeltaFrameTimer timer = new DeltaFrameTimer();
	
	private class OptionLine {
		String label;
		Option option;
				
		public OptionLine(String label, Option option) {
			this.label = label;
			this.option = option;
		}
	}
	
	Content returnContent;
	Button returnButton;
	/**
	 * Fractional row index eased toward selectorPosition, so the selector glides between rows.
	 */
	float selectorHeight = 0;
	int selectorPosition = 0;
	/**
	 * Preview strength for screenshake: render caps it at 1, and update decays it by 0.9 each
	 * call.
	 */
	float screenShakeEffect = 0;
	
	OptionLine[] options = new OptionLine[] {
			new OptionLine("spawn rate", Option.spawnRate),
			new OptionLine("brightness", Option.brightness),
			new OptionLine("screenshake", Option.screenshake),
			new OptionLine("fullscreen", Option.fullscreen),
			new OptionLine("antialiasing", Option.antiAlias),
			new OptionLine("vsynch", Option.vSynch)
	};
	
	// index of the screenshake line in options, used to preview the shake
	private static int screenshakeOptionIndex = 2;
	
	/**
	 * Binds itself as current content at once; scrollDirection starts at -1, so the first scroll
	 * slides the menu in.
	 */
	public OptionsMenu(Content returnContent) {
		this.returnContent = returnContent;
		Core.currentScreen.bindContent(this);
		
		returnButton = new Button(
			new Vec2f(0.9f, 0.1f),
			new Vec2f(0.35f, 0.1f),
			"return");
	}
	
	@Override
	public void update() {
		// Blocks all input while a slide runs; after a slide-out completes, the next call hands
		// the screen back to returnContent.
		if (!scrollTimer.completed())
			return;
		
		if (scrollDirection == 1)
			Core.currentScreen.bindContent(returnContent);
		
		// Each 1/60 s step halves the distance to the target: moving from 0 toward 3 gives 1.5,
		// 2.25, then 2.625.
		int frames = timer.getNewFrames(1 / 60.0);
		for (int i = 0; i < frames; i++)
			selectorHeight = (selectorHeight + selectorPosition) / 2;
		
		if (Key.ESC.wasTyped() || returnButton.wasClicked()) {
			scrollDirection = 1;
			scrollTimer.reset();
		}
		
		if (Key.DOWN.wasTyped() || Key.S.wasTyped())
			selectorPosition = (selectorPosition + 1) % options.length;
		
		// Adding options.length keeps the modulo non-negative: pressing up at 0 gives (0 - 1 + 6)
		// % 6 = 5.
		if (Key.UP.wasTyped() || Key.W.wasTyped())
			selectorPosition = (selectorPosition - 1 + options.length) % options.length;
		
		if ((Key.RIGHT.wasTyped() || Key.D.wasTyped()) || Mouse.wheelDelta() > 0) {
			options[selectorPosition].option.increase();
			
			// A value of 20 keeps the capped shake at full strength through 28 decays, since 20 ×
			// 0.9^29 ≈ 0.94.
			if (selectorPosition == screenshakeOptionIndex)
				screenShakeEffect = 20;
		}
		
		if ((Key.LEFT.wasTyped() || Key.A.wasTyped()) || Mouse.wheelDelta() < 0) {
			options[selectorPosition].option.decrease();
			
			if (selectorPosition == screenshakeOptionIndex)
				screenShakeEffect = 20;
		}
		
		for (int i=0; i<options.length; i++) {
			OptionLine option = options[i];
			
			Vec4f box = new Vec4f(0.25f, optionY(i), 0.4f, 0.04f);
			
			// The hit box is widened by 0.525, so clicking either the label or the control selects
			// the row.
			if (MouseButton.LEFT.isDown() && Mouse.insideScreenArea(box.add(new Vec4f(0, 0, 0.525f, 0))))
				selectorPosition = i;
			
			option.option.update(box.add(new Vec4f(0.525f, 0, 0, 0)));
		}
		
		if (MouseButton.LEFT.isDown() && Mouse.insideScreenArea(new Vec4f(0.775f, optionY(screenshakeOptionIndex), 0.4f, 0.04f)) && selectorPosition == screenshakeOptionIndex)
			screenShakeEffect = 1;
		
		screenShakeEffect *= 0.9f;
	}
	
	public ProgressTimer scrollTimer = new ProgressTimer(0.5);
	int scrollDirection = -1;

	@Override
	public void render() {
		// With p = 1 - timer progress, scrollOffset is 1 - p² when sliding in (direction -1) and
		// p² when sliding out. At 1 the panel sits at 0.1 of the screen width, with the return
		// content pushed right under opaque black; at 0 the panel is off-screen left.
		float progress = 1 - (float) scrollTimer.getProgress();
		// 0 when the menu is fully shown, 1 when it is scrolled out to the return content
		float scrollOffset = -(1 - progress * progress) * scrollDirection + 0.5f * scrollDirection + 0.5f;
		
		pushMatrix();
		
		// Random offset per axis of up to 0.005 × the screenshake setting, scaled by the preview
		// strength capped at 1.
		translate((float) Math.random() * 0.005f * Options.screenShake * MathUtil.min(1, screenShakeEffect), (float) Math.random() * 0.005f * Options.screenShake * MathUtil.min(1, screenShakeEffect));
		Vec2f screenSize = Core.currentScreen.getAspect();
		
		pushMatrix();
		translate(screenSize.x * 1.01f * scrollOffset, 0);
		returnContent.render();
		drawQuad(new Vec4f(0, -0.005f, screenSize.x, screenSize.y + 0.005f), new Color(Color.BLACK, scrollOffset), null);
		popMatrix();
		
		Vec4f box = new Vec4f(-(1-scrollOffset) * screenSize.x + screenSize.x * 0.1f, 0, 0.7f * screenSize.x, screenSize.y);

		drawQuad(box.add(new Vec4f(-0.005f, -0.01f, 0.01f, 0.02f)), Color.WHITE, null);
		drawQuad(box.add(new Vec4f(0, -0.01f, 0, 0.02f)), Color.BLACK, null);

		pushMatrix();
		translate(-(1-scrollOffset) * screenSize.x, 0);
		
		Vec4f rowBox = new Vec4f(0.25f, 0.6f, 1.085f, 0.04f);
		// White quads overdrawn by black ones offset 0.01 inward form brackets that track the
		// eased selectorHeight.
		drawQuad(new Vec4f(rowBox.x - 0.05f, optionY(selectorHeight) - 0.015f, 0.04f, 0.07f), Color.WHITE, null);
		drawQuad(new Vec4f(rowBox.x - 0.05f + 0.01f, optionY(selectorHeight) - 0.01f, 0.04f, 0.06f), Color.BLACK, null);
		
		drawQuad(new Vec4f(rowBox.x + rowBox.z - 0.05f, optionY(selectorHeight) - 0.015f, 0.04f, 0.07f), Color.WHITE, null);
		drawQuad(new Vec4f(rowBox.x + rowBox.z - 0.05f - 0.01f, optionY(selectorHeight) - 0.01f, 0.04f, 0.06f), Color.BLACK, null);

		for (int i=0; i<options.length; i++) {
			OptionLine option = options[i];
			
			Color color = option.option.usable() ? Color.WHITE : new Color(0.25f, 0.25f, 0.25f, 1);
			
			Vec4f optionBox = new Vec4f(0.25f, optionY(i), 0.4f, 0.04f);
			drawString(option.label, Main.font, optionBox.add(new Vec2f(0, 0.04f)), 0.04f, color);
			
			optionBox.x += 0.525f;
			
			drawQuad(optionBox.add(new Vec4f(-0.01f, -0.01f, 0.02f, 0.02f)), color, null);
			drawQuad(optionBox.add(new Vec4f(-0.005f, -0.005f, 0.01f, 0.01f)), Color.BLACK, null);
			
			options[i].option.render(this, optionBox, color);
			
			if (selectorPosition == i) {
				// Drawn only for the chosen row, but at the eased height, so the arrows slide
				// along with the brackets.
				drawTriangle(new Vec2f(optionBox.x - 0.02f, optionY(selectorHeight)), new Vec2f(optionBox.x - 0.02f, optionY(selectorHeight) + optionBox.w), new Vec2f(optionBox.x - 0.04f, optionY(selectorHeight) + optionBox.w * 0.5f), color, null);
				drawTriangle(new Vec2f(optionBox.x + optionBox.z + 0.02f, optionY(selectorHeight)), new Vec2f(optionBox.x + optionBox.z + 0.02f, optionY(selectorHeight) + optionBox.w), new Vec2f(optionBox.x + optionBox.z + 0.04f, optionY(selectorHeight) + optionBox.w * 0.5f), color, null);
			}
		}
		
		returnButton.render(this);
		
		popMatrix();
		popMatrix();
	}
	
	/**
	 * Row 0 maps to 0.7 and row 5 to 0.3; taking a float lets eased fractional indices fall
	 * between rows.
	 */
	private float optionY(float index) {
		return 0.7f - 0.08f * index;
	}
}
