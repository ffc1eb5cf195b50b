/*
 * Feeds stage-space pointer events into a TouchTracker. touching is true only while dragging, and
 * down and drag events record the pointer position. Moving the mouse, lifting or leaving clears
 * touching.
 */
package com.garlaza.powerhockey.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class TouchListener extends InputListener {
  private TouchTracker tracker;

  TouchListener(TouchTracker tracker) {
    super();
    this.tracker = tracker;
  }
  
  @Override
  public final void enter(
      InputEvent event, float x, float y, int pointerId, Actor fromActor) {
  }

  @Override
  public final void exit(
      InputEvent event, float x, float y, int pointerId, Actor fromActor) {
    tracker.touching = false;
  }

  @Override
  public final boolean mouseMoved(
      InputEvent event, float x, float y) {
    tracker.touching = false;
    return true;
  }
  
  @Override
  public final boolean touchDown(
      InputEvent event, float x, float y, int pointerId, int button) {
    // A plain tap records a position with touching false, so TouchPaddle glides there at a fixed
    // speed instead of jumping.
    tracker.touching = false;
    tracker.touchX = event.getStageX(); 
    tracker.touchY = event.getStageY();
    // Returning true makes this listener receive the drag and up events that follow.
    return true;
  }

  @Override
  public final void touchDragged(
      InputEvent event, float x, float y, int pointerId) {
    tracker.touching = true;
    tracker.touchX = event.getStageX(); 
    tracker.touchY = event.getStageY();
  }
  
  @Override
  public final void touchUp(
      InputEvent event, float x, float y, int pointerId, int button) {
    tracker.touching = false;
  }
}
