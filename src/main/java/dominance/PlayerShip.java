/*
 * Drives the player's ship from the keyboard each update and points the game camera at it, with
 * look-ahead and firing shake.
 */
package dominance;

import dominance.ui.Options;

import java.util.ArrayList;

import cyrator.input.Key;
import cyrator.math.vector.Vec2d;
import cyrator.time.DeltaTimer;
import cyrator.util.MathUtil;

public class PlayerShip extends Ship {

  double                                  screenshake;

  public static ShipType defaultShipType = ShipType.MINION;

  public PlayerShip(ShipType type, Team team, DeltaTimer timer) {
    super(type, team, timer);
  }

  public void update(ShotMap shots, DroppedDeviceMap droppedDevices, ArrayList<Explosion> explosions, Game content) {
    super.update(content, shots, droppedDevices, explosions, content.timer);
    boolean left = false, right = false, middle = false;
    if(Key.LEFT.isDown() || Key.A.isDown() || Key.RIGHT.isDown() || Key.D.isDown()) {
      // Turn keys fire the opposite side's engine; thrust fires all three engines only when no
      // turn key is held.
      if(Key.LEFT.isDown() || Key.A.isDown())
        right = true;
      if(Key.RIGHT.isDown() || Key.D.isDown())
        left = true;
    } else if(Key.UP.isDown() || Key.W.isDown())
      left = right = middle = true;
    if(Key.ENTER.wasTyped())
      speedImpulse();
    fireEngines(left, right, middle);
    if(Key.SPACE.isDown()) {
      shoot(shots);
      // Shake grows with cannon count and mass and is capped at 0.7: four cannons at mass 30 give
      // 0.3.
      screenshake = MathUtil.min(0.1 * cannons.size() * (physics.mass / 30F) * 0.75, 0.7);
    }
    if(Key.DELETE.wasTyped() || Key.BACKSPACE.wasTyped())
      selfDestruct();
    screenshake *= 0.99;
    content.viewportScreenshake = new Vec2d(((Math.random() * 2) - 1) * screenshake * Options.screenShake, ((Math.random() * 2) - 1) * screenshake * Options.screenShake);
    content.viewport = pos;
    // The offset moves 1/181 of the way toward 40 units along the heading each update, so the
    // camera leads the ship slowly.
    content.viewportOffset = content.viewportOffset.mul(new Vec2d(180, 180)).add(new Vec2d(MathUtil.sin(rot) * 40, MathUtil.cos(rot) * 40)).div(new Vec2d(181, 181));
    content.viewport = content.viewport.add(content.viewportOffset).add(content.viewportScreenshake);
  }
}
