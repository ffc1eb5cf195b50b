/*
 * Moves a player mallet to follow a TouchTracker placed over its area, setting the body's position
 * directly each frame rather than through physics. A drag covers the distance in one frame, while
 * a tap glides at a fixed 70 units per second. Before each move it checks whether the swing from
 * the current to the next position passes the puck, and if so stops the mallet at first contact.
 * The velocity it computes is kept in velocity and given to the body when contact with the puck
 * ends.
 */
package com.garlaza.powerhockey.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garlaza.powerhockey.screens.GameScreen;

public class TouchPaddle extends Mallet {
  private TouchTracker touchActor;
  /**
   * Centre distance at which mallet and puck touch, the sum of both radii; the square lets the
   * sub-step test skip square roots.
   */
  private float interceptRadius;
  private float interceptRadiusSq;
  private Vector2 touchPos;
  private Vector2 prevTouchPos;
  private Vector2 paddleStart;
  private Vector2 paddleTarget;
  private Vector2 moveDelta;
  private Vector2 moveDir;
  /**
   * Seconds left in a fixed-speed glide; at or below zero the mallet snaps to paddleTarget.
   */
  private float travelTime;
  /**
   * Frames left after a puck contact before stale velocity may be cleared.
   */
  private int hitCooldown = 0;
  private Vector2 nextPos;
  private Vector2 touchDelta;
  
  public TouchPaddle(
      GameScreen screen,
      Body body,
      Body anchorBody,
      int playerIndex,
      Puck puck,
      Color color) {
    super(screen, body, anchorBody, playerIndex, puck, color);
    
    setTouchable(Touchable.disabled);
    touchPos = new Vector2(getX(), getY());
    prevTouchPos = touchPos.cpy();
    paddleStart = touchPos.cpy();
    paddleTarget = touchPos.cpy();
    moveDelta = new Vector2();
    moveDir = new Vector2();
    nextPos = new Vector2();
    touchDelta = new Vector2();
    
    physicsDriven = false;
  }
  
  @Override
  public final void onContactStart(Contact contact, 
      Fixture thisFixture, BodyActor other, Fixture otherFixture) {
    super.onContactStart(contact, thisFixture, other, otherFixture);
    if (other != null && other.getClass() == Puck.class) {
      hitCooldown = 3;
    }
  }
  
  
  @Override
  public final void respawn(boolean animate) {
    super.respawn(animate);

    // Requires the paddle to be on a stage already. The tracker covers the paddle's extents and
    // replaces the one of the last respawn.
    if (touchActor != null) {
      touchActor.remove();
    }
    touchActor = new TouchTracker();
    float x0 = minExtent.x, y0 = minExtent.y;
    float x1 = maxExtent.x, y1 = maxExtent.y;
    touchActor.setBounds(x0, y0, x1 - x0, y1 - y0);
    getStage().addActor(touchActor);
    touchActor.stopTouching();
    
    interceptRadius = radius + puck.radius;
    interceptRadiusSq = interceptRadius * interceptRadius;
    
    touchDelta.setZero();
    setPosition(restPosition.x, restPosition.y);
    paddleStart.set(getX(), getY());
    paddleTarget.set(paddleStart);
  }
  
  @Override
  public void act(float delta) {
    touchPos = touchActor.getTouchPosition(touchPos);
    // A zero touchDelta means no new input, and the current target and glide are kept.
    touchDelta.set(touchPos).sub(prevTouchPos);

    // The body keeps no physics velocity between frames, except as set in onContactEnd.
    body.setLinearVelocity(0f, 0f);
    if (active) {
      paddleStart.set(getX(), getY());

      if (!touchDelta.isZero()) {
        paddleTarget.set(touchPos);
        
        paddleTarget.x = MathUtils.clamp(
            paddleTarget.x, clampMin.x, clampMax.x);
        // Before ready, the target keeps the current y, so only sideways moves are possible.
        paddleTarget.y = ready ? 
            MathUtils.clamp(paddleTarget.y, clampMin.y, clampMax.y) : getY();
        moveDelta.set(paddleTarget).sub(paddleStart);
              
        // constant velocity
        final float distance = moveDelta.len();
        moveDir.set(moveDelta).nor();
        float speed;
        // For example, a 0.5 unit drag at delta 1/60 gives speed 30. A 7 unit tap gives speed 70
        // and a 0.1 s glide.
        if (touchActor.isTouching()) {
          // traverse paddle distance in dt seconds
          speed = distance / delta;
          travelTime = 0;
        } else {
          // traverse paddle distance in fixed time
          speed = 70;
          travelTime = distance / speed;
        }
        velocity.set(moveDir.x * speed, moveDir.y * speed);        
      }
      
      travelTime -= delta;
      if (travelTime <= 0f) {
        nextPos.set(paddleTarget);
      } else {
        Vector2 position = body.getPosition();
        nextPos.set(position.x + velocity.x * delta, 
            position.y + velocity.y * delta);        
      }
      
      // Projects the puck centre onto the swing segment, with t clamped to its ends, to find the
      // swing's closest approach. A zero-length swing keeps t at -1 and uses the start.
      Vector2 center = puck.getBody().getPosition().cpy();
      Vector2 swingPath = new Vector2(paddleStart).add(spriteOffset);
      Vector2 swingEnd = new Vector2(nextPos).add(spriteOffset);
      Vector2 toCenter = new Vector2(center).sub(swingPath);

      float px = center.x - swingPath.x;
      float py = center.y - swingPath.y;
      float dx = swingEnd.x - swingPath.x;
      float dy = swingEnd.y - swingPath.y;
      float dot = px * dx + py * dy;
      float len2 = dx * dx + dy * dy;
      float t = -1;
      if (len2 != 0) {
        t = (dot / len2);
      }

      float x, y;
      if (t < 0) {
        x = swingPath.x;
        y = swingPath.y;
      } else if (t > 1) {
        x = swingEnd.x;
        y = swingEnd.y;        
      } else {
        x = swingPath.x + t * dx;
        y = swingPath.y + t * dy;
      }

      dx = center.x - x;
      dy = center.y - y;
      // If the swing passes within contact distance, 20 sub-steps along moveDelta find the first
      // overlapping position, and the mallet stops there.
      if (((float) Math.sqrt(dx * dx + dy * dy)) < interceptRadius) {
        final int iter = 20;
        final float dx2 = moveDelta.x / iter;
        final float dy2 = moveDelta.y / iter;
        for (int i = 0; i < iter; i++) {
          swingPath.add(dx2, dy2);
          toCenter.set(center).sub(swingPath);
          if (toCenter.len2() < interceptRadiusSq) {
            nextPos.set(swingPath);
            nextPos.sub(spriteOffset);
            // Syncing the touch, previous touch and tracker to the stop point keeps touchDelta
            // zero next frame, so the paddle does not push on into the puck until the pointer
            // moves.
            touchPos.set(nextPos);
            prevTouchPos.set(nextPos);
            touchActor.setTouchPosition(prevTouchPos);
            paddleTarget.set(nextPos);
            travelTime = 0;
            break;
          }
        }
      }
      
      body.setTransform(nextPos, body.getAngle());
      setPosition(nextPos.x, nextPos.y);
    }
    
    super.act(delta);
    prevTouchPos.set(touchPos);
    if (hitCooldown > 0) {
      hitCooldown--;
      // Once the cooldown runs out with no pointer motion, velocity is cleared so that a later
      // contact end does not reuse it.
      if (touchDelta.len2() <= 0f && hitCooldown == 0) {
        velocity.setZero();
      }
    }
  }

  @Override
  public final void onContactEnd(Contact contact, 
      Fixture thisFixture, BodyActor other, Fixture otherFixture) {
    if (other instanceof Puck) {
      // The puck leaves with the paddle's swing velocity; act zeroes the body velocity again next
      // frame.
      body.setLinearVelocity(velocity);
    }

    super.onContactEnd(contact, thisFixture, other, otherFixture);
  }  
}
