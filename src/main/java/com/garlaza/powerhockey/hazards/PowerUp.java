/*
 * Base for the board's power-ups: an actor paired with a box-shaped Box2D sensor body, plus a name
 * label on the overlay stage. Its life runs spawn, arm, then expire or activate, then deactivate.
 * spawn flies it onto the board, registers it as the screen's active power-up and arms it at the
 * end of that motion. Arming starts a 5 s fade whose end deactivates it. A puck contact while
 * armed activates it instead, which cancels the fade and starts a countdown of duration seconds in
 * act. The constructor also calls deactivate, so subclass overrides run before subclass fields are
 * set.
 */
package com.garlaza.powerhockey.hazards;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.actors.BodyActor;
import com.garlaza.powerhockey.actors.Mallet;
import com.garlaza.powerhockey.actors.TouchPaddle;
import com.garlaza.powerhockey.screens.GameScreen;
import com.garlaza.powerhockey.screens.GameStatus;

public class PowerUp extends BodyActor{
    protected CharSequence labelText;
    protected Label label;
    public Color themeColor;
    protected Sprite sprite;
    /**
     * active is set by activate and cleared by deactivate or the countdown; armed is set only by
     * ArmRunnable at the end of spawn and cleared by deactivate; drawWhenActive lets a subclass
     * keep its sprite drawn while active.
     */
    protected boolean active, armed, drawWhenActive;
    protected String soundPath;
    /**
     * Seconds left in the active phase, loaded from duration in activate and counted down in act.
     */
    private float timeLeft;
    /**
     * Filled by subclasses on activation with where to move; their runnables read it later.
     */
    protected Vector2 targetPosition;
    /**
     * rotationAmount is the spin in degrees during the 2 s spawn flight (1080 by default);
     * duration is the active time in seconds (4 by default).
     */
    protected float rotationAmount, duration;

    public PowerUp(GameScreen screen, Sprite sprite) {
        this(screen, sprite, 1.5f, 1.5f);
    }
    public PowerUp(GameScreen screen, Sprite sprite, float width, float height) {
        // The sensor body comes from a static helper because it must exist for the super call,
        // before any instance method can run.
        super(screen, createSensorBody(screen.world, width, height),sprite);
        soundPath = screen.app.powerupSoundPath;
        labelText = "Undefined";
        label = new Label(labelText, screen.skin);
        label.setVisible(false);
        // The name fades out but stays visible while active, so it must not take the touches
        // meant for the buttons under it.
        label.setTouchable(Touchable.disabled);
        screen.getOverlayStage().addActor(label);
        // Not physics driven: actions move the actor, and act pushes its transform onto the body.
        this.physicsDriven = false;
        rotationAmount = 540+540;
        duration = 4.0f;
        targetPosition = new Vector2(0,0);
        drawWhenActive = false;
        themeColor = new Color(Color.WHITE);
        // Starts hidden and inert; an override runs here before the subclass constructor body, so
        // it must cope with its own fields still being null.
        this.deactivate();
    }
    /**
     * Dynamic body with one sensor fixture: it reports contacts but never pushes the puck.
     */
    private static Body createSensorBody(World world, float width, float height) {
        // Create our body definition
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(0, 0);
        bodyDef.angle = 0;
        bodyDef.angularVelocity = 0;
        // Create our body in the world using our body definition
        Body body = world.createBody(bodyDef);
        FixtureDef sensorDef = new FixtureDef();
        PolygonShape sensorShape = new PolygonShape();
        // setAsBox takes half extents, so the default 1.5 by 1.5 power-up gets halves of 0.75.
        sensorShape.setAsBox(width/2, height/2);
        sensorDef.shape = sensorShape;
        sensorDef.isSensor = true;
        sensorDef.filter.categoryBits = 64;
        body.createFixture(sensorDef);
        // The fixture keeps its own copy of the shape, so the shape can be disposed once the
        // fixture exists.
        sensorShape.dispose();
        return body;
    }
    public void deactivate(){
        this.active = false;
        this.armed = false;
        this.screen.clearPowerupState();
        this.setVisible(false);
        this.label.setVisible(false);
        // Clearing actions stops any pending spawn motion or fade, so an ExpireRunnable queued
        // earlier can't fire after this.
        this.clearActions();
    }
    @Override
    public final void onContactStart(Contact contact, Fixture thisFixture, BodyActor other, Fixture otherFixture){
        // Compares exact classes, so only an object of the puck's own class triggers it;
        // activation is credited to the puck's lastHitter, which may be null.
        if(armed && other != null && other.getClass() == screen.puck.getClass()){
            activate(screen.puck.lastHitter);
        }
    }
    public void activate(Mallet striker){
        // Only the first call after arming does anything; clearActions cancels the fade started on
        // arming, so the power-up no longer vanishes on its own.
        if(this.armed && !active){
            clearActions();
            active = true;
            
            // Counts the activation in saveData only when the puck's last hitter is a TouchPaddle.
            if(striker != null && screen.puck.lastHitter.getClass() == TouchPaddle.class){
                screen.saveData.values[7]++;
            }
            // Scales world x by 900/9 and y by 1600/16, that is 100 pixels per unit: an actor at
            // (4.5, 8) centres the label at x 450, y 800.
            float labelX = (getX()/9)*900-label.getWidth()/2;
            float labelY = (getY()/16)*1600;
            label.clearActions();
            label.setPosition(labelX, labelY);
            label.setColor(Color.MAGENTA);
            label.setVisible(true);
            
            ColorAction fade = new ColorAction();
            // A null target makes the action fade the label it is added to; the end colour is this
            // power-up's colour with alpha 0, copied by setEndColor, so this actor's own colour is
            // untouched.
            fade.setColor(null);
            fade.setEndColor(getColor());
            fade.getEndColor().a = 0;
            fade.setDuration(1);
            fade.setInterpolation(Interpolation.exp5In);
            
            MoveByAction floatLabel = new MoveByAction();
            floatLabel.setAmountY(100);
            floatLabel.setInterpolation(Interpolation.sineOut);
            floatLabel.setDuration(1);
            
            // Over 1 s the label rises 100 pixels while fading out.
            label.addAction(Actions.parallel(fade, floatLabel));
            
            // Starts the countdown in act: a duration of 4 at 60 frames per second ends after
            // about 240 frames.
            timeLeft = this.duration;
        }
    }
    /**
     * Act does logic pertaining to the object in the game world.
     */
    @Override public void act(float delta) {
        super.act(delta);
        // Keeps the sensor body on the actor's origin.
        body.setTransform(getX()+getOriginX(), getY()+getOriginY(), getRotation()*MathUtils.degreesToRadians);
        if(active){
            // Clamping at 0 lets the equality test catch the last frame even when delta
            // overshoots.
            timeLeft = Math.max(timeLeft-delta, 0);
            if(timeLeft == 0){
                active = false;
                deactivate();
            }
        }
    }
    @Override public void draw(Batch spriteBatch, float parentAlpha) {
        // Skips the sprite while paused, and while active unless drawWhenActive is set.
        if(!(screen.getState() == GameStatus.PAUSED || active && !drawWhenActive)){
            super.draw(spriteBatch, parentAlpha);
        }
    }
    public void spawn(){
        clearActions();
        this.setRotation(0);
        this.setColor(themeColor);
        // The start point lies on an ellipse centred at (13, 24) with radii 18 and 32: angle 0
        // gives (31, 24), and angle π gives (-5, 24).
        float angle = MathUtils.random(MathUtils.PI2);
        this.setPosition((1f/2+MathUtils.cos(angle))*9*2+4.0f, (1f/2+MathUtils.sin(angle))*16*2+8.0f);
        // The destination is random within x 2.5 to 6.5 and y 3 to 13.
        float x = 4.5f+MathUtils.random(-2.0f, 2.0f);
        float y = 8.0f+MathUtils.random(-5.0f, 5.0f);

        MoveToAction mta = new MoveToAction();
        mta.setPosition(x, y);
        mta.setDuration(2.0f);
        mta.setInterpolation(Interpolation.sineOut);
        
        RotateByAction rta = new RotateByAction();
        rta.setAmount(rotationAmount);
        rta.setDuration(2.0f);
        rta.setInterpolation(Interpolation.sineOut);
        
        RunnableAction arm = new RunnableAction();
        arm.setRunnable(new ArmRunnable(this));
        
        // Move and spin run together for 2 s, and only then does ArmRunnable arm it, so the puck
        // can't trigger it in flight.
        SequenceAction spawnMotion = Actions.sequence(Actions.parallel(mta, rta), arm);
        addAction(spawnMotion);
        
        screen.activePowerup = this;
        this.setVisible(true);
        
        if(screen.mode != GameState.DEMO) screen.app.soundManager.playSound(soundPath, false);
        
    }
    
    /**
     * Called on arming: fades to fully transparent over 5 s, slowly at first under exp10In, then
     * deactivates through ExpireRunnable unless activate clears the actions first.
     */
    protected void expire(){
        this.clearActions();
        ColorAction fadeOut = new ColorAction();
        fadeOut.setColor(null);
        fadeOut.setEndColor(new Color(1,1,1,0));
        fadeOut.setDuration(5);
        fadeOut.setInterpolation(Interpolation.exp10In);
        
        RunnableAction deact = new RunnableAction();
        deact.setRunnable(new ExpireRunnable(this));
        
        SequenceAction powerupMotion = Actions.sequence(fadeOut, deact);
        
        addAction(powerupMotion);
    }

    /**
     * @return the sprite
     */
    public final Sprite getSprite() {
        return sprite;
    }

    /**
     * @return the labelText
     */
    public final CharSequence getLabelText() {
        return labelText;
    }

}
