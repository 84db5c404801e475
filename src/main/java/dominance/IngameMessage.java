/*
 * Fades a message in and out and slides its height toward its index in a shared list, removing it
 * once disabled and dark.
 */
package dominance;

import java.util.ArrayList;

public class IngameMessage {

  String      message;
  float       brightness = 0;
  float       height;
  public boolean     enabled    = true;

  ArrayList<IngameMessage> list;

  public IngameMessage(String message, ArrayList<IngameMessage> list) {
    this.message = message;
    this.height = list.size();
    this.list = list;
  }

  public void update(boolean visible) {
    if(!stillNeeded()) {
      enabled = false;
    }
    // Each call moves a sixteenth of the way to the target: from 0, brightness goes to 0.0625,
    // then about 0.121.
    brightness = (brightness * 15 + ((enabled && visible) ? 1 : 0)) / 16F;
    height = (height * 15 + list.indexOf(this)) / 16F;
    if(!enabled && brightness < 0.0001) {
      list.remove(this);
    }
  }

  public boolean stillNeeded() {
    return true;
  }

}
