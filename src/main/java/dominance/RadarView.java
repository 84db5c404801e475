/*
 * Draws a circular radar on the game's immediate content at 0.005 radar units per world unit, so
 * its 0.5 radius spans 100 world units. It layers a backdrop with spawn markers, the screen
 * outline, orbit rings and radial spokes around the origin. Ships come last: those within 100
 * units appear as triangles at their position, others as arrows on the rim. Everything is faded by
 * the two progress timers.
 */
package dominance;

import java.util.ArrayList;

import cyrator.core.Core;
import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class RadarView {

  private final static float RING_ORBIT_DIS = 60;

  ProgressTimer fadeIn = new ProgressTimer(0.5);
  ProgressTimer fadeOut = new ProgressTimer(0.2);

  public void render(Game game, ArrayList<Ship> ships, Vec2d viewport) {
    // shown is 1 once fadeIn completes while fadeOut is at 0, and drops to 0 as fadeOut completes.
    float shown = (MathUtil.sin((float) fadeIn.getProgress() * 90) - (1 - MathUtil.cos((float) fadeOut.getProgress() * 90)));
    Color viewAreaColor = new Color(Color.GREEN.dim(0.2F), shown * 0.5F);

    game.drawCircle(new Vec2f(0, 0), 0.5F, 100, new Color(Color.GREEN.dim(0.05F), shown * 0.5F));
    game.drawRing(new Vec2f(0, 0), 0.475F, 0.5F, 100, new Color(Color.GREEN.dim(0.25F), shown * 0.2F));
    for(Spawn spawn : game.spawns) {
      float dis = MathUtil.distance(viewport, spawn.center);
      // Arc width shrinks with distance: 12 degrees at distance 8, 8 degrees at 512.
      float width = 14 - MathUtil.log(dis, 8) * 2;
      float rot = MathUtil.relativeAngle(viewport, spawn.center);
      game.drawBow(new Vec2f(0, 0), 0.47F, 0.475F, rot - width / 2, rot + width / 2, 10, new Color(spawn.currentColor(), shown * 0.2F));
    }

    float viewportAngle = MathUtil.relativeAngle(new Vec2f(0, 0), viewport);
    float viewportDistance = MathUtil.distance(new Vec2f(0, 0), viewport);
    // Clamping to one orbit spacing keeps the ring arc width below from dividing by zero at the
    // origin.
    if(viewportDistance < RING_ORBIT_DIS)
      viewportDistance = RING_ORBIT_DIS;
    // Half-ring of the backdrop, centred 180 degrees from the viewport's angle about the origin.
    game.drawBow(new Vec2f(0, 0), 0.465F, 0.475F, viewportAngle - 90 + 180, viewportAngle + 90 + 180, 100, new Color(Color.GREEN.dim(0.25F), shown * 0.15F));

    game.pushMatrix();
    Vec2f radarSize = Core.currentScreen.getAspect();
    game.drawQuad(new Vec4f(-radarSize.x /2, -radarSize.y / 2, radarSize.x, 0.005F), viewAreaColor, null);
    game.drawQuad(new Vec4f(-radarSize.x /2, radarSize.y / 2, radarSize.x, -0.005F), viewAreaColor, null);
    game.drawQuad(new Vec4f(-radarSize.x /2, -radarSize.y / 2, 0.005F, radarSize.y), viewAreaColor, null);
    game.drawQuad(new Vec4f(radarSize.x /2, -radarSize.y / 2, -0.005F, radarSize.y), viewAreaColor, null);
    // From here, positions are world coordinates scaled by 0.005 and shifted so the viewport sits
    // at the radar centre.
    game.translate(-(float) viewport.x * 0.005F, -(float) viewport.y * 0.005F);
    // Twelve rings are drawn starting six below the viewport's orbit, skipping indices under 1; at
    // distance 600 these are rings 4 to 15.
    int minRingOrbit = (int) (viewportDistance / RING_ORBIT_DIS) - 6;
    for(int i = 0; i < 12; i++) {
      if(minRingOrbit + i < 1)
        continue;
      // The arc half-width is 180 / (viewportDistance / 130) degrees, about 39 at distance 600, so
      // far rings show as shorter arcs.
      game.drawBow(new Vec2f(0, 0), (minRingOrbit + i) * RING_ORBIT_DIS * 0.005F - 0.0025F, (minRingOrbit + i) * RING_ORBIT_DIS * 0.005F + 0.00125F, viewportAngle - 180 / (viewportDistance / 130F), viewportAngle + 180 / (viewportDistance / 130F), 160, viewAreaColor);
    }

    // The spoke levels of the nearby rings are floor(log2(ring index - 6 + i)) for i from 1 to 11.
    // They only grow with i, so starting from the first, each level is drawn once, when it changes.
    int lvl = (int) MathUtil.log(MathUtil.max(viewportDistance / RING_ORBIT_DIS - 5, 1), 2);
    drawRadialLevel(game, lvl, viewAreaColor, viewportAngle);
    for(int i = 1; i < 12; i++) {
      if((int) MathUtil.log(MathUtil.max(viewportDistance / RING_ORBIT_DIS - 6 + i, 1), 2) == lvl)
        continue;
      lvl = (int) MathUtil.log(MathUtil.max(viewportDistance / RING_ORBIT_DIS - 6 + i, 1), 2);
      drawRadialLevel(game, lvl, viewAreaColor, viewportAngle);
    }

    for(int i = 0; i < ships.size(); i++) {
      Ship ship = ships.get(i);
      game.pushMatrix();
      // 100 world units is exactly the radar radius at this scale.
      if(MathUtil.disInRange(ship.pos, viewport, 100)) {
        game.pushMatrix();
        game.translate((float) ship.pos.x * 0.005F, (float) ship.pos.y * 0.005F);
        game.rotate(ship.rot);
        game.drawTriangle(new Vec2f(-0.01F, -0.01F), new Vec2f(0.01F, -0.01F), new Vec2f(0, 0.015F), new Color(ship.team.shieldColor, shown * 0.5F), null);
        game.popMatrix();
      } else {
        // Ships out of range are shown as arrows on the radar edge
        game.pushMatrix();
        // Cancels the viewport shift, so the arrow sits on the rim around the radar centre at the
        // ship's bearing.
        game.translate((float) viewport.x * 0.005F, (float) viewport.y * 0.005F);
        float rot = MathUtil.relativeAngle(new Vec2f(1, 1).mul(viewport), new Vec2f(1, 1).mul(ship.pos));
        float sin = MathUtil.sin(rot), cos = MathUtil.cos(rot);
        game.drawTriangle(new Vec2f(sin * 0.5F, cos * 0.5F), new Vec2f(sin * 0.48F - cos * 0.005F, cos * 0.48F + sin * 0.005F), new Vec2f(sin * 0.48F + cos * 0.005F, cos * 0.48F - sin * 0.005F), new Color(ship.team.shieldColor, shown * 0.5F), null);
        game.popMatrix();
      }

      game.popMatrix();
    }
    game.popMatrix();
  }

  private void drawRadialLevel(ImmediateContent game, int lvl, Color viewAreaColor, float viewportAngle) {
    // Level lvl draws 8 times 2^lvl spokes spanning radii of 2^lvl to 2^(lvl+1) orbit spacings;
    // lvl 2 gives 32 spokes every 11.25 degrees, from 240 to 480 world units.
    int segs = (int) Math.pow(2, (lvl));
    game.pushMatrix();
    for(int j = 0; j < 8 * segs; j++) {
      game.drawQuad(new Vec4f(-0.0015F, segs * RING_ORBIT_DIS * 0.005F, 0.003F, segs * RING_ORBIT_DIS * 0.005F), viewAreaColor, null);
      game.rotate(360 / (segs * 8F));
    }
    game.popMatrix();
  }

}
