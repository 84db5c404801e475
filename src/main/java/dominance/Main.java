/*
 * Launches the game: opens a maximized window, registers the waukegan font, creates the main
 * screen with the main menu bound, then loops forever updating the engine. With OpenGL 3 or newer,
 * content bound to the screen is kept in the shared screen buffer instead, and the loop renders
 * and updates that buffered content after each engine update. Any exception prints its trace and
 * ends the process with status 1.
 */
package dominance;

import dominance.ui.MainMenu;

import cyrator.core.Core;
import cyrator.core.Display;
import cyrator.core.LaunchConfiguration;
import cyrator.core.ManagerException;
import cyrator.core.ScreenBuffer;
import cyrator.font.DivoFont;
import cyrator.font.Font;
import cyrator.font.Fontset;
import cyrator.math.vector.Vector;
import cyrator.surface.Content;
import cyrator.surface.Screen;
import cyrator.texture.Texture;
import cyrator.util.io.Address;

public class Main {

  public static Font        font;

  public static String      gameTitle    = "Dominance";

  public static String      version      = "Alpha 1.2";

  public static float       screenWidth  = 1.7F;

  public static ScreenBuffer screenBuffer;

  public static void main(String[] args) throws ManagerException {
    try {
      Core.initiate(new LaunchConfiguration() {
        @Override
        public void launch() {
          this.display.size = Vector.vec2i(800, 600);
          this.display.maximized = true;
          this.display.title = gameTitle + " " + version;
          this.display.icon = new Address("res://icon.png");
        }
      });
      Display.useVSynch(false);
      Fontset.addFont(new DivoFont(new Address("res://waukegan_ldo.png"), new Address("res://waukegan_ldo.xml"), true) {
        @Override
        public Texture charTexture(Character character) {
          // Every character is looked up in upper case, so lower-case text uses the same glyphs.
          return super.charTexture(Character.toUpperCase(character.charValue()));
        }
      }, "waukegan");

      font = Fontset.get("waukegan");

      screenBuffer = new ScreenBuffer();
      final Screen main = new Screen(Vector.vec2f(screenWidth, 1)) {
        @Override
        public void bindContent(Content newContent) {
          // With OpenGL 3+ content is rendered through the screen buffer
          if(Core.getMaximumOpenGLVersion() >= 3)
            screenBuffer.bufferedContent = newContent;
          else
            super.bindContent(newContent);
        }
      };

      Core.applyScreen(main);
      Content content = new MainMenu();
      main.bindContent(content);

      // Same test as in bindContent, so the loop only reads bufferedContent when the menu bind
      // above has set it.
      boolean secondPass = Core.getMaximumOpenGLVersion() >= 3;
      // Fullscreen needs at least three arguments, with the third equal to full.
      if(args.length > 2 && args[2].equals("full"))
        Display.setFullscreen(true);
      while(true) {
        Core.update();
        if(secondPass) {
          screenBuffer.render();
          screenBuffer.bufferedContent.update();
        }
      }
    }
    catch(Exception exception) {
      exception.printStackTrace();
      System.exit(1);
    }
  }

}
