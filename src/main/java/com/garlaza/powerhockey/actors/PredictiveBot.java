/*
 * Drives a computer-controlled mallet by predicting the puck's path and moving to intercept it.
 * Each act fills pathPoints with sixty positions spaced one frame apart. It ray casts through the
 * world with RayCastHandler, which writes the nearest hit into rayFraction, rayHitPoint and
 * rayHitNormal, and it reflects the velocity at each hit. chooseTarget then picks a reachable
 * point on that path and an aim point offset from it, and act steers the body toward that aim
 * point with a velocity proportional to the remaining distance. The AimProfile chosen by
 * difficulty sets speed, miss chance and reaction delay.
 */
package com.garlaza.powerhockey.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.Array;
import com.garlaza.powerhockey.screens.GameScreen;

public final class PredictiveBot extends Mallet {
  private Vector2 offsetTemp = new Vector2();
  private Vector3 pointTemp = new Vector3();
  /**
   * Counts down in act. While it is positive, the idle fallback in chooseTarget is not re-picked,
   * and a struck puck causes re-aiming near the current target.
   */
  private float retargetTimer;
  private boolean hasTarget;
  /**
   * Set randomly on puck contact; act skips target updates until it reaches zero.
   */
  public float reactionTimer;
  
  private AimProfile[] profiles;
  private int profileIndex;
  
  private Vector2 prevDir;
  private Vector2 nextDir;
  private Vector2 bounceDir;
  private Vector2 targetPoint;
  private Vector2 startPoint;

  /**
   * Predicted puck centres, one frame of travel apart, covering sixty frames ahead; bounce
   * positions are inserted as extra entries.
   */
  private Vector2[] pathPoints;
  private Vector2 aimPoint;
  
  private Vector2 opponentGoal;

  private Vector2 rayOrigin;
  private Vector2 pathVelocity;
  private Vector2 velocityDir;
  private Vector2 edgeOffset;
  private Vector2 rayStart;
  private Vector2 rayCastEnd;
  private Vector2 pathCursor;
  private Vector2 stepVector;
  
  private RayCastCallback rayCallback;
  /**
   * rayFraction, rayHitPoint, rayHitNormal and hitMask are shared with RayCastHandler, which reads
   * hitMask and rayFraction and overwrites the hit fields during each ray cast.
   */
  float rayFraction;
  Vector2 rayHitPoint;
  Vector2 rayHitNormal;
  short hitMask = 0;
  
  public PredictiveBot(
      int difficulty,
      GameScreen screen, 
      Body body,
      Body anchorBody,
      int playerIndex,
      Puck puck,
      Color color) {
    super(screen, body, anchorBody, playerIndex, puck, color);

    // difficulty must be 1 to 3, since it indexes the three profiles.
    profileIndex = difficulty - 1;

    prevDir = new Vector2();
    nextDir = new Vector2();
    bounceDir = new Vector2();
    targetPoint = new Vector2();
    startPoint = new Vector2();

    rayHitPoint = new Vector2();
    rayHitNormal = new Vector2();

    pathPoints = new Vector2[60];
    for (int i = 0; i < pathPoints.length; i++) {
      pathPoints[i] = new Vector2();
    }
    aimPoint = body.getPosition().cpy();

    this.body.setSleepingAllowed(false);
    
    Array<Body> goals = 
        screen.getScene().getNamed(Body.class, "Player" + playerIndex + "Goal");
    goals.get(0).getPosition();
    // Centre of the other player's goal; chooseTarget measures shot direction from here.
    opponentGoal = screen.getScene().getNamed(Body.class,
        "Player" + (playerIndex == 1 ? "2" : "1") + "Goal").get(0).getPosition();

    rayOrigin = new Vector2();
    pathVelocity = new Vector2();
    velocityDir = new Vector2();
    edgeOffset = new Vector2();
    rayStart = new Vector2();
    rayCastEnd = new Vector2();
    pathCursor = new Vector2();
    stepVector = new Vector2();

    profiles = new AimProfile[3];

    // One profile per difficulty level, indexed by level minus one
    profiles[0] = new AimProfile();
    profiles[0].speed = 1.75f;
    profiles[0].missChance = 0.6f;
    profiles[0].reactionTime = 0.65f;

    profiles[1] = new AimProfile();
    profiles[1].speed = 3f;
    profiles[1].missChance = 0.3f;
    profiles[1].reactionTime = 0.5f;
    
    profiles[2] = new AimProfile();
    profiles[2].speed = 6f;
    profiles[2].missChance = 0.25f;
    profiles[2].reactionTime = 0.2f;
    
    respawn(false);
    rayCallback = new RayCastHandler(this);
  }
  
  /**
   * Searches the path backwards for the first point inside the bot's range whose aim point also
   * fits the clamp area, starting at the last point or at the point nearest nearPoint. If
   * hasTarget is already true on entry, only the starting point is tried.
   */
  private void chooseTarget(Vector2 nearPoint, float delta) {
    int pointIndex = pathPoints.length - 1;
    
    if (nearPoint != null) {
      float minDist = 1000000f;
      for (int i = 0; i < pathPoints.length; i++) {
        final Vector2 point = pathPoints[i];
        final float len2 = point.cpy().sub(nearPoint).len2();
        if (len2 < minDist) {
          minDist = len2;
          pointIndex = i;
        }
      }
    }

    do {
      Vector2 point = pathPoints[pointIndex];

      // A point qualifies if it lies within the clamp band vertically or within 0.25 of y = 8.
      final boolean inRange = 
          (point.y >= clampMin.y && point.y <= clampMax.y) ||
          MathUtils.isEqual(point.y, 8f, 0.25f);
      
      if (inRange) {
        pointTemp.set(point, 0);
        if (!hiddenBounds.contains(pointTemp)) {
          startPoint.set(opponentGoal);
  
          // A stationary puck always counts as a miss; otherwise missChance decides, for example
          // 0.6 on difficulty 1. A miss shifts the shot origin up to 9 units sideways.
          boolean miss = !puck.isMoving() || 
              MathUtils.random(1f) < profiles[profileIndex].missChance;
          if (miss) {
            startPoint.x += MathUtils.random(-9, 9);
          }
  
          nextDir = point.cpy().sub(startPoint).nor();
          // prevDir is the puck's travel direction at the point. Index 0 has no predecessor, so
          // the following point is used instead.
          if (pointIndex > 0) {
            Vector2 point2 = pathPoints[pointIndex - 1];
            prevDir = point.cpy().sub(point2).nor();
          } else {
            Vector2 point2 = pathPoints[pointIndex + 1];
            prevDir = point2.cpy().sub(point).nor();
          }
          // The mallet goes on the average of the goal-to-point and travel directions, one contact
          // distance (the sum of radii) from the point; a miss shortens that distance by 20 to 30
          // percent.
          bounceDir = nextDir.cpy().add(prevDir).scl(0.5f).nor();
  
          float missOffset = miss ? MathUtils.random(0.2f, 0.3f) : 0f;
          
          Vector2 candidateAim = point.cpy();
          Vector2 offset = bounceDir.cpy().scl(
              (1f - missOffset) * (puck.radius + radius));
          candidateAim.add(offset);
          
          boolean aimPointInBounds =
              candidateAim.x >= clampMin.x && candidateAim.x <= clampMax.x &&
              candidateAim.y >= clampMin.y && candidateAim.y <= clampMax.y;
          if (aimPointInBounds) {
            targetPoint.set(point);
            aimPoint.set(candidateAim);
            hasTarget = true;
            // This is roughly twice the time the puck needs to reach the point: point 30 at delta
            // 1/60 gives 1 second.
            retargetTimer = pointIndex * delta * 2f;
          } else {
            // An out-of-bounds aim clears targetPoint, and the search moves on to an earlier
            // point.
            targetPoint.set(0f, 0f);
          }
        }
      }
      
      if (hasTarget) {
        break;
      }
      
      --pointIndex;
    } while (pointIndex >= 0);

    // With no usable path point, the mallet heads for the centre of its clamp area plus a random
    // offset of up to 1.35 units per axis, and holds that aim for 0.5 to 1.5 seconds.
    if (!hasTarget && retargetTimer <= 0f) {
      aimPoint.set(clampMin).add(clampMax).scl(0.5f);
      offsetTemp.set(MathUtils.random(-9f, 9f), MathUtils.random(-9f, 9f));
      offsetTemp.scl(0.15f);
      aimPoint.add(offsetTemp);
      hasTarget = false;
      retargetTimer = 0;
      hasTarget = true;
      retargetTimer = MathUtils.random(0.5f, 1.5f);
    }
  }
    
  @Override
  public void onContactStart(Contact contact, 
      Fixture thisFixture, BodyActor other, Fixture otherFixture) {
    super.onContactStart(contact, thisFixture, other, otherFixture);
    
    // Compares exact classes, so only contact with the puck's own class counts.
    if (other == null || other.getClass() != puck.getClass()) {
      return;
    }
    
    retargetTimer = 0f;
    // Delays the next target update by up to the profile's reactionTime, for example at most 0.2 s
    // on difficulty 3.
    reactionTimer = MathUtils.random(profiles[profileIndex].reactionTime);
  }
  
  @Override
  public void respawn(boolean animate) {
    super.respawn(animate);
    retargetTimer = 0f;
    reactionTimer = 0f;
    aimPoint = body.getPosition().cpy();
    hasTarget = false;

    // Collapsing the path onto the puck leaves no prediction from before the respawn.
    for (Vector2 point : pathPoints) {
      point.set(puck.body.getPosition());
    }
  }
  
  @Override
  public void act(float delta) {
    reactionTimer = Math.max(reactionTimer - delta, 0);
    retargetTimer = Math.max((retargetTimer - delta), 0);
    
    rayOrigin.set(puck.body.getPosition());
    pathVelocity.set(puck.body.getLinearVelocity());
    velocityDir.set(pathVelocity).nor();
    // stepVector is one frame of travel, which assumes later frames share this delta.
    stepVector.set(pathVelocity).scl(delta);

    rayHitPoint.set(rayOrigin);
    // Only fixtures that the puck's first fixture would collide with count as ray hits.
    hitMask = puck.body.getFixtureList().get(0).getFilterData().maskBits;

    int pointIndex = 0;
    // The prediction horizon is sixty frames; at delta 1/60 that is one second.
    float timeLeft = pathPoints.length * delta;
    // Every pass adds at least two points, so this loop ends within thirty passes.
    while (true) {
      // This is a sentinel: with no hit, segmentTime becomes far longer than timeLeft, so the
      // inner loop fills the rest of the path.
      rayFraction = 100000f;
      
      // The ray starts at the puck's leading edge, so a hit marks where the rim reaches a wall.
      // The centre moves the same distance in segmentTime.
      edgeOffset.set(velocityDir).scl(puck.radius);
      rayStart.set(rayOrigin).add(edgeOffset);
      rayCastEnd.set(pathVelocity).scl(timeLeft).add(rayStart);
      
      // A resting puck casts no ray, and the zero step vector fills every point with its position.
      if (pathVelocity.len2() > 0) {
        screen.world.rayCast(rayCallback, rayStart, rayCastEnd);
      }
      float segmentTime = rayFraction * timeLeft;
      float timeSpent = 0f;

      pathCursor.set(rayOrigin);
      
      // Each segment records at least one stepped point, even when the hit is immediate.
      while (true) {
        pathCursor.add(stepVector);
        pathPoints[pointIndex++].set(pathCursor);
        timeSpent += delta;
        
        if (timeSpent >= segmentTime || pointIndex >= pathPoints.length) {
          break;
        }
      }

      if (pointIndex >= pathPoints.length) {
        break;
      }
      
      // Advances the origin to the centre position at the bounce and records it as its own path
      // entry.
      timeLeft -= segmentTime;
      rayOrigin.x += pathVelocity.x * segmentTime;
      rayOrigin.y += pathVelocity.y * segmentTime;
      pathPoints[pointIndex++].set(rayOrigin);

      // Reflects velocity about the hit normal: for v=(3,-4) and n=(0,1), dot is -4 and v becomes
      // (3,4).
      pathVelocity.sub(rayHitNormal.cpy().scl(2 * pathVelocity.dot(rayHitNormal)));
      // The path after the bounce steps and casts along the reflected velocity.
      velocityDir.set(pathVelocity).nor();
      stepVector.set(pathVelocity).scl(delta);
      if (pointIndex >= pathPoints.length) {
        // A fading puck makes the predicted path less accurate
        if (puck.getColor().a < 1f) {
          for (Vector2 point : pathPoints) {
            point.add(MathUtils.random(-0.2f, 0.2f), MathUtils.random(-0.2f, 0.2f));
          }
        }
        break;
      }
    }
    
    if (reactionTimer <= 0f) {
      boolean needRetarget = true;

      if (hasTarget) {
        needRetarget = true;
        // A squared distance of 0.1 is about 0.32 units.
        for (int i = 0; i < pathPoints.length; i++) {
          if (pathPoints[i].cpy().sub(targetPoint).len2() < 0.1f) {
            // The target is kept while the predicted path still passes near it.
            needRetarget = false;
            break;
          }
        }
      }
      
      if (needRetarget) {
        hasTarget = false;
      }

      if (!hasTarget) {
        chooseTarget(null, delta);
      }

      // While retargetTimer runs and the puck has been struck, re-picks the path point nearest the
      // current target; with hasTarget still set, only that one point is tried.
      if (retargetTimer > 0f && puck.struck) {
        chooseTarget(targetPoint, delta);
      }
    }
    
    if (!active) {
      body.setLinearVelocity(0f, 0f);
    } else {
      Vector2 dir = aimPoint.cpy().sub(body.getPosition());
      // Within 0.01 units the mallet stops and drops its target, so the next frame picks again.
      if (dir.len() <= 0.01f) {
        body.setLinearVelocity(0f, 0f);
        hasTarget = false;
      } else {
        // A still puck gets speed 6 whatever the difficulty.
        float speed = 6f;
        if (puck.isMoving()) {
          speed = profiles[profileIndex].speed;
        }
        
        // Velocity is the offset scaled by speed, so the mallet eases in: 2 units away at speed 3
        // gives 6 units/s. The vertical part stays zero until ready.
        body.setLinearVelocity(
            dir.scl(speed, ready ? speed : 0));

        // Clamps the current position into the zone; the velocity just set applies from the next
        // world step.
        float x = MathUtils.clamp(
            body.getPosition().x, clampMin.x, clampMax.x);
        float y = MathUtils.clamp(
            body.getPosition().y, clampMin.y, clampMax.y);
        body.setTransform(x, y, body.getAngle());
      }
    }

    super.act(delta);
  }
  
  @Override
  public void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);
  }
}
