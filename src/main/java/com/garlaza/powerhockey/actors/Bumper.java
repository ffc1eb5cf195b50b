/*
 * Fades out and disappears after the puck strikes it a set number of times. Each puck contact
 * decrements the hit count and flags a sound. act plays that sound outside demo mode, sets alpha
 * to the remaining fraction of hits, and hides the bumper and disables its body once no hits
 * remain.
 */
package com.garlaza.powerhockey.actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.screens.GameScreen;

public final class Bumper extends BodyActor {
  private int maxHits = 3;
  private int hitsLeft;
  private boolean hitFlag;
  private boolean soundPending;
  
  public Bumper(GameScreen screen, Body body, Sprite sprite, int color) {
    super(screen, body, sprite);
    reset();
  }
  
  public void reset() {
    hitFlag = false;
    soundPending = false;
    hitsLeft = maxHits;
    setVisible(true);
    // Restores full hits and visibility but leaves the physics body inactive, so it takes no
    // contacts right after a reset.
    body.setActive(false);
    clearActions();
  }
    
  @Override
  public void onContactStart(Contact contact, 
      Fixture thisFixture, BodyActor other, Fixture otherFixture) {
    if (other == null) {
      return;
    }

    if (other instanceof Puck) {
      hitsLeft--;
      soundPending = true;
    }
  }
  
  @Override
  public void act(float delta) {
    super.act(delta);
    if (soundPending) {
      soundPending = false;
      
      if (screen.mode != GameState.DEMO) {
        screen.app.soundManager.playSound("sounds/pinball.ogg", false);
      }
    }
    
    // With maxHits 3, one hit gives alpha 2/3, about 0.67.
    getColor().a = hitsLeft / (float) maxHits;
    
    if (hitsLeft <= 0) {
      body.setActive(false);
      setVisible(false);
    }
  }
}
