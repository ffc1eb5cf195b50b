/*
 * Ray-cast callback that records the closest qualifying hit into its PredictiveBot's rayFraction,
 * rayHitPoint and rayHitNormal.
 */
package com.garlaza.powerhockey.actors;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

final class RayCastHandler implements RayCastCallback {
  private PredictiveBot owner;

  RayCastHandler(PredictiveBot owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public final float reportRayFixture(
      Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
    if (fixture == null) {
      return -1.0f;
    }
    
    // Box2D reads 1 as continue without clipping, so farther hits and fixtures outside hitMask are
    // passed over.
    if (fraction >= owner.rayFraction ||
        (fixture.getFilterData().categoryBits & owner.hitMask) == 0) {
      return 1.0f;
    }
    
    // -1 tells Box2D to ignore this fixture and keep going, so sensors and the bot's own body
    // never end the prediction.
    if (fixture.isSensor() || fixture.getBody() == owner.body) {
      return -1.0f;
    }

    if (fraction < owner.rayFraction) {
      owner.rayFraction = fraction;
      owner.rayHitPoint.set(point);
      owner.rayHitNormal.set(normal);
    }
    
    return 1.0f;
  }
}
