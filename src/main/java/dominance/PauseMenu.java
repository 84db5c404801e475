/*
 * Overlays a sliding pause panel on the content it pauses. The constructor binds the menu as
 * current content and pauses a Game's timer. Update eases the panel in or out, and once the panel
 * has slid out, it rebinds the paused content and resumes that timer. Quit starts a one-unit fade
 * to black and binds a new main menu when the fade completes. Render draws the paused content
 * first, then the dimming, panel, buttons and fade on top.
 */
package dominance;

import dominance.ui.Button;
import dominance.ui.MainMenu;
import dominance.ui.OptionsMenu;

import cyrator.core.Core;
import cyrator.input.Key;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.time.DeltaFrameTimer;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;

public class PauseMenu extends ImmediateContent {
  public ImmediateContent returnScreen;

  Button                  resumeButton;
  Button                  optionsButton;
  Button                  quitButton;

  ProgressTimer           fadeOut;

  DeltaFrameTimer         timer        = new DeltaFrameTimer();
  boolean                 scrollIn     = true;
  float                   scrollPosition;

  public PauseMenu(ImmediateContent returnScreen) {
    this.scrollPosition = 0;
    this.resumeButton = pauseMenuButton("resume", 2, Core.currentScreen.getAspect());
    this.optionsButton = pauseMenuButton("options", 1, Core.currentScreen.getAspect());
    this.quitButton = pauseMenuButton("quit", 0, Core.currentScreen.getAspect());
    this.fadeOut = new ProgressTimer(1);
    this.fadeOut.pause();

    this.returnScreen = returnScreen;
    Core.currentScreen.bindContent(this);
    enter();
  }

  public void enter() {
    if(returnScreen instanceof Game)
      ((Game) returnScreen).timer.pause();
  }

  public void quit() {
    Core.currentScreen.bindContent(new MainMenu());
  }

  public void leave() {
    Core.currentScreen.bindContent(returnScreen);
    if(returnScreen instanceof Game) {
      ((Game) returnScreen).timer.unpause();
    }
  }

  @Override
  public void update() {
    // Easing runs once per 1/60 step the timer reports, so its speed doesn't follow frame rate;
    // each step closes an eighth of the gap, e.g. 0 to 0.125 to about 0.234.
    int frames = timer.getNewFrames(1D / 60D);
    for(int i = 0; i < frames; i++) {
      scrollPosition = ((scrollIn ? 1F : 0F) + 7 * scrollPosition) / 8F;
    }
    if(Key.ESC.wasTyped() || resumeButton.wasClicked()) {
      scrollIn = false;
    }
    if(quitButton.wasClicked())
      fadeOut.unpause();

    if(optionsButton.wasClicked()) {
      new OptionsMenu(this);
    }

    if(scrollPosition < 0.001F && !scrollIn)
      leave();
    if(fadeOut.completed())
      quit();

  }

  @Override
  public void render() {
    Vec2f size = Core.currentScreen.getAspect();
    returnScreen.render();
    drawQuad(new Vec4f(0, 0, size.x, size.y), new Color(Color.BLACK, scrollPosition * 0.5F), null);
    drawQuad(new Vec4f(0, 0, scrollPosition * size.x * 0.4F, 1), Color.BLACK, null);
    drawQuad(new Vec4f(scrollPosition * size.x * 0.4F, 0, -0.005F, 1), Color.WHITE, null);
    drawQuad(new Vec4f(0, 0, -0.005F, 1), Color.WHITE, null);

    pushMatrix();
    translate(-(1F - scrollPosition) * size.x * 0.4F, 0);
    resumeButton.render(this);
    optionsButton.render(this);
    quitButton.render(this);
    popMatrix();
    // Alpha is twice the fade progress, so the screen reaches full black halfway through the fade.
    drawQuad(new Vec4f(0, 0, size.x, size.y), new Color(Color.BLACK, (float) fadeOut.getProgress() * 2F), null);
  }

  private Button pauseMenuButton(String txt, int slot, Vec2f size) {
    // Slots are 1.2 button heights apart from y 0.3; with aspect height 1 a button is 0.105 tall
    // and slot 2 sits at 0.552.
    return new Button(new Vec2f(0.1F, 0.3F + size.y * (0.075F + 0.03F) * 1.2F * slot), new Vec2f(0.5F, size.y * (0.075F + 0.03F)), txt);
  }
}
