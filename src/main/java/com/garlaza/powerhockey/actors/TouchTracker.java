/*
 * Stage actor that stores the last pointer position and drag state written by its TouchListener,
 * and lets the paddle read or overwrite that position.
 */
package com.garlaza.powerhockey.actors;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class TouchTracker extends Actor {
  float touchX;
  float touchY;
  boolean touching = false;
  
  public TouchTracker() {
    addListener(new TouchListener(this));
  }
  
  public final Vector2 getTouchPosition(Vector2 touchPos) {
    touchPos.x = touchX;
    touchPos.y = touchY;
    return touchPos;
  }
  
  public final boolean isTouching() {
    return touching;
  }

  public final void stopTouching() {
    touching = false;
  }
  
  /**
   * Lets the paddle move the stored point to where it stopped against the puck.
   */
  public final void setTouchPosition(Vector2 newpos) {
    touchX = newpos.x;
    touchY = newpos.y;
  }
}
