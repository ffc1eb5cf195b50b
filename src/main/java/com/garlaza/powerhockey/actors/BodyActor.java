/*
 * Binds a Box2D body to a scene2d actor. setBody reads sprite, colour, dimensions and sprite
 * offset from the scene's custom properties, falls back to skin sprites chosen by fixture shape,
 * and builds a local bounding box for each fixture plus one for the whole body. act keeps actor
 * and body in step, in the direction physicsDriven selects, and turns a pulsing request into a
 * short scale animation. draw renders each sprite over the box at the same index, so sprites and
 * fixtureBounds must stay aligned. The three contact hooks are empty here for subclasses to
 * override.
 */
package com.garlaza.powerhockey.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.utils.Array;
import com.garlaza.powerhockey.LineSegment;
import com.garlaza.powerhockey.screens.GameScreen;
import com.garlaza.powerhockey.screens.GameStatus;

public class BodyActor extends Actor
{
	protected Body		body;
	/**
	 * Local-space box around all fixtures, or the Dimensions box; act adds its start corner to the
	 * body position to place the actor, and its dx/dy choose the pulse axis.
	 */
	private LineSegment	bounds;
	private Color		tint				= new Color();
	public GameScreen	screen;
	/**
	 * When true the actor follows the body; when false the body is moved to the actor's transform
	 * each act.
	 */
	protected boolean	physicsDriven;
	/**
	 * Set from outside (Puck sets it on a sensor contact); act consumes it once and starts a
	 * pulse.
	 */
	boolean				pulsing;
	private float		pulseTimer;
	private ScaleToAction pulseAction;
	/**
	 * Kept index-aligned with fixtureBounds: draw takes the box at the same index for each sprite
	 * and skips null entries.
	 */
	public Array<Sprite>		sprites;
	protected Vector2 spriteOffset;
	protected float radius;
	private Array<LineSegment> fixtureBounds;

	public BodyActor(GameScreen screen, Body body)
	{
		this(screen, body, null);
	}

	public BodyActor(GameScreen screen, Body body, Sprite sprite)
	{
		this.screen = screen;
		this.setName(screen.getBodyName(body));
		physicsDriven = true;
		pulsing = false;
		pulseTimer = 0;
		pulseAction = new ScaleToAction();
		sprites = new Array<Sprite>();
		this.fixtureBounds = new Array<LineSegment>();
		setBody(body, sprite);
		body.setActive(true);
	}

	/**
	 * Binds a body to this actor and rebuilds sprites and bounds from it. When a body is already
	 * bound, the new one takes over its position, angle and both velocities and the old one is
	 * deactivated, so a swap keeps the motion going; the constructor's first call has no previous
	 * body and skips this.
	 */
	public void setBody(Body body, Sprite sprite)
	{
		if (this.body != null)
		{
			body.setTransform(this.body.getPosition(), this.body.getAngle());
			body.setLinearVelocity(this.body.getLinearVelocity());
			body.setAngularVelocity(this.body.getAngularVelocity());
			body.setActive(true);
			this.body.setActive(false);
		}
		this.body = body;
		// User data points back to this actor, which lets contact handling find the actor that
		// owns a fixture.
		this.body.setUserData(this);
		this.body.setActive(true);
		sprites.clear();
		fixtureBounds.clear();
		// An explicit sprite wins; otherwise the scene's Sprite property names a skin sprite, and
		// a missing name or sprite leaves the list empty for the per-shape fallback below.
		if (sprite == null)
		{
			String spriteName = (String) screen.getScene().getCustom(body, "Sprite");
			Sprite parsedSprite = (spriteName != null) ? screen.skin.getSprite(spriteName) : null;
			if (parsedSprite != null)
			{
				sprites.add(parsedSprite);
			}
		}
		else
		{
			sprites.add(sprite);
		}
		setColor((Color) screen.getScene().getCustom(body, "Color", Color.WHITE));
		setPosition(body.getPosition().x, body.getPosition().y);
		Vector2 dimensions = (Vector2) screen.getScene().getCustom(body, "Dimensions");
		// Dimensions gives a box centred on the body: (2, 1) yields corners (-1, -0.5) and (1,
		// 0.5), origin (1, 0.5), size 2 by 1, and a single fixture box.
		if (dimensions != null)
		{
			this.bounds = new LineSegment(new Vector2(-dimensions.x / 2, -dimensions.y / 2), new Vector2(dimensions.x / 2, dimensions.y / 2));
			fixtureBounds.add(this.bounds);
			setOrigin(dimensions.x / 2, dimensions.y / 2);
			setSize(dimensions.x, dimensions.y);
		}
		else
		{
			// Captured before the loop, because the loop itself appends fallback sprites and would
			// otherwise change this check.
			boolean emptySprite = sprites.size == 0;
			Array<Fixture> fixtures = this.body.getFixtureList();
			fixtures.setSize(fixtures.size);
			Vector2 min = new Vector2(1e10f, 1e10f);
			Vector2 max = new Vector2(-1e10f, -1e10f);
			// Each fixture's local axis-aligned box goes into fixtureBounds and is merged into the
			// overall min/max; a circle of radius 0.5 at the origin gives (-0.5, -0.5) to (0.5,
			// 0.5).
			for (Fixture fixture : fixtures)
			{
				Vector2 fixtureMin = new Vector2(1e10f, 1e10f);
				Vector2 fixtureMax = new Vector2(-1e10f, -1e10f);
				Shape shape = fixture.getShape();
				if (shape.getType() == Shape.Type.Polygon)
				{
					PolygonShape polyShape = (PolygonShape) shape;
					boolean isSquare = false;
					for (int i = 0; i < polyShape.getVertexCount(); ++i)
					{
						Vector2 vertex = new Vector2();
						polyShape.getVertex(i, vertex);
						fixtureMin.x = Math.min(fixtureMin.x, vertex.x);
						fixtureMin.y = Math.min(fixtureMin.y, vertex.y);
						fixtureMax.x = Math.max(fixtureMax.x, vertex.x);
						fixtureMax.y = Math.max(fixtureMax.y, vertex.y);
					}
					if (shape.getType() == Shape.Type.Polygon)
					{
						int numVertices = polyShape.getVertexCount();
						// A quad qualifies when all three corner tests pass, each taking the angle
						// at vertex i+1 between its neighbours and requiring a dot product within
						// 0.1 of zero; any rectangle passes.
						if (numVertices == 4)
						{
							int rightAngles = 0;
							for (int i = 0; i < 3; ++i)
							{
								Vector2 point1 = new Vector2();
								polyShape.getVertex(i, point1);
								Vector2 point2 = new Vector2();
								polyShape.getVertex((i + 1) % numVertices, point2);
								Vector2 point3 = new Vector2();
								polyShape.getVertex((i + 2) % numVertices, point3);
								Vector2 vector1 = point1.cpy().sub(point2);
								Vector2 vector2 = point3.cpy().sub(point2);
								if (MathUtils.isEqual(vector1.dot(vector2), 0.0f, 0.1f))
								{
									rightAngles++;
								}
							}
							if (rightAngles == 3)
							{
								isSquare = true;
							}
						}
					}
					// Only right-angled quads and circles get a fallback sprite. Other polygons
					// add bounds and a null sprite, so later sprites stay at their fixture's index.
					if (emptySprite)
					{
						sprites.add(isSquare ? screen.skin.getSprite("square") : null);
					}
				}
				else if (shape.getType() == Shape.Type.Circle)
				{
					CircleShape circleShp = (CircleShape) shape;
					fixtureMin.set(circleShp.getPosition().x - circleShp.getRadius(), circleShp.getPosition().y - circleShp.getRadius());
					fixtureMax.set(circleShp.getPosition().x + circleShp.getRadius(), circleShp.getPosition().y + circleShp.getRadius());
					if (emptySprite)
					{
						sprites.add(screen.skin.getSprite("circle"));
					}
				}
				fixtureBounds.add(new LineSegment(fixtureMin, fixtureMax));
				min.x = Math.min(min.x, fixtureMin.x);
				min.y = Math.min(min.y, fixtureMin.y);
				max.x = Math.max(max.x, fixtureMax.x);
				max.y = Math.max(max.y, fixtureMax.y);
			}
			// The origin is minus the box's lower-left corner, which is the body origin in actor
			// coordinates, so rotation and scale pivot on the body.
			this.bounds = new LineSegment(min, max);
			setOrigin(-bounds.start.x, -bounds.start.y);
			setSize(bounds.dx, bounds.dy);
		}
		// Optional extra shift that draw applies to every sprite; defaults to zero.
		spriteOffset = (Vector2) screen.getScene().getCustom(body, "SpriteOffset");
		if (spriteOffset == null)
		{
			spriteOffset = new Vector2(0.0f, 0.0f);
		}
	}

	/**
	 * Empty here; subclasses override it to react when one of this actor's fixtures starts
	 * touching another.
	 */
	public void onContactStart(Contact contact, Fixture myFixture, BodyActor otherActor, Fixture otherFixture)
	{
		// Override for custom collision
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		if (physicsDriven)
		{
			// Puts the actor's x/y at the lower-left corner of bounds and converts the body angle
			// from radians to degrees.
			setPosition(body.getPosition().x + bounds.start.x, body.getPosition().y + bounds.start.y);
			setRotation((float) Math.toDegrees(body.getAngle()));
		}
		else
		{
			// The actor drives the body, so its rotation is converted back from degrees to
			// radians.
			body.setTransform(getX(), getY(), getRotation() * MathUtils.degreesToRadians);
		}
		// While stopped no pulse starts, and pulsing stays set, so the pulse fires once play
		// resumes.
		if (screen.getState() == GameStatus.STOPPED)
		{
			return;
		}
		if (pulsing)
		{
			pulsing = false;
			pulseTimer = 2;
			// Stretches 3x across the thinner axis: a box 4 wide and 1 tall scales y to 3, and a
			// square scales both. The action then eases the scale back to 1 over 0.75 s.
			if (bounds.dx > bounds.dy)
			{
				setScale(1.0f, 3);
			}
			else if (bounds.dx < bounds.dy)
			{
				setScale(3, 1.0f);
			}
			else
			{
				setScale(3, 3);
			}
			// Clearing actions first stops any running pulse, so the shared action can be reset
			// and added again.
			clearActions();
			pulseAction.reset();
			pulseAction.setScale(1.0f);
			pulseAction.setDuration(0.75f);
			pulseAction.setInterpolation(Interpolation.circleOut);
			addAction(pulseAction);
		}
		// Counts down by frame time and never goes below zero.
		pulseTimer = Math.max(pulseTimer - delta, 0.0f);
	}

	public final Body getBody()
	{
		return body;
	}

	public void onContactEnd(Contact contact, Fixture myFixture, BodyActor otherActor, Fixture otherFixture)
	{
		// Override for custom collision
	}

	public void onContactPreSolve(Contact contact, Fixture myFixture, BodyActor otherActor, Fixture otherFixture)
	{
		// Override for custom collision
	}

	public final void setPhysicsDriven(boolean physicsDriven)
	{
		this.physicsDriven = physicsDriven;
	}

	public final Vector2 getBoundsCenter()
	{
		return this.bounds.center;
	}

	public final Vector2 getSpriteOffset()
	{
		return this.spriteOffset;
	}
	
	/**
	 * Renders each non-null sprite over its own fixture box. Position is the body position plus
	 * the box corner plus spriteOffset, size is the box size, and rotation, origin and scale come
	 * from the actor, so a pulse shows on every sprite.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		tint.set(getColor());
		tint.a = getColor().a;
		batch.setColor(tint);
		Vector2 bodyPos = body.getPosition();
		for (int i = 0; i < sprites.size; ++i)
		{
			Sprite sprite = sprites.get(i);
			if (sprite != null)
			{
				LineSegment fixtureBox = fixtureBounds.get(i);
				sprite.setRotation(getRotation());
				sprite.setPosition(bodyPos.x + fixtureBox.start.x + spriteOffset.x, bodyPos.y + fixtureBox.start.y
						+ spriteOffset.y);
				sprite.setColor(tint);
				sprite.setSize(fixtureBox.dx, fixtureBox.dy);
				sprite.setOrigin(getOriginX(), getOriginY());
				sprite.setScale(getScaleX(), getScaleY());
				sprite.draw(batch);
			}
		}
	}
}
