// A small working replacement for the RUBE scene loader, written for this project:
// reads RUBE's JSON scene format with libGDX's JsonReader and builds a Box2D World
// with its bodies, fixtures, names and custom properties (joints and images are not read).
package com.gushikustudios.rube.loader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.gushikustudios.rube.RubeScene;

public class RubeSceneLoader {
	private static final BodyDef.BodyType[] BODY_TYPES = {
			BodyDef.BodyType.StaticBody, BodyDef.BodyType.KinematicBody, BodyDef.BodyType.DynamicBody };

	private Array<Body> bodies;
	private OrderedMap<Object, String> names;
	private ObjectMap<Object, ObjectMap<String, Object>> customProperties;

	public RubeScene loadScene(FileHandle file) {
		Box2D.init();
		JsonValue root = new JsonReader().parse(file);
		bodies = new Array<Body>();
		names = new OrderedMap<Object, String>();
		customProperties = new ObjectMap<Object, ObjectMap<String, Object>>();

		World world = new World(readVector(root.get("gravity")), root.getBoolean("allowSleep", true));
		JsonValue bodyList = root.get("body");
		if (bodyList != null) {
			for (JsonValue json = bodyList.child; json != null; json = json.next) {
				readBody(world, json);
			}
		}
		return new RubeScene(world, bodies, names, customProperties);
	}

	private void readBody(World world, JsonValue json) {
		BodyDef def = new BodyDef();
		int type = json.getInt("type", 0);
		if (type < 0 || type >= BODY_TYPES.length) {
			throw new GdxRuntimeException("Unknown body type " + type);
		}
		def.type = BODY_TYPES[type];
		def.position.set(readVector(json.get("position")));
		def.angle = json.getFloat("angle", 0);
		def.angularVelocity = json.getFloat("angularVelocity", 0);
		def.linearVelocity.set(readVector(json.get("linearVelocity")));
		def.linearDamping = json.getFloat("linearDamping", 0);
		def.angularDamping = json.getFloat("angularDamping", 0);
		def.fixedRotation = json.getBoolean("fixedRotation", false);
		def.bullet = json.getBoolean("bullet", false);
		def.awake = json.getBoolean("awake", true);

		Body body = world.createBody(def);
		bodies.add(body);
		readNameAndCustom(body, json);
		JsonValue fixtureList = json.get("fixture");
		if (fixtureList != null) {
			for (JsonValue fixture = fixtureList.child; fixture != null; fixture = fixture.next) {
				readFixture(body, fixture);
			}
		}
		if (!json.getBoolean("active", true)) {
			body.setActive(false);
		}
	}

	private void readFixture(Body body, JsonValue json) {
		FixtureDef def = new FixtureDef();
		def.density = json.getFloat("density", 0);
		def.friction = json.getFloat("friction", 0);
		def.restitution = json.getFloat("restitution", 0);
		def.isSensor = json.getBoolean("sensor", false);
		def.filter.categoryBits = (short) json.getInt("filter-categoryBits", 1);
		def.filter.maskBits = (short) json.getInt("filter-maskBits", 65535);
		def.filter.groupIndex = (short) json.getInt("filter-groupIndex", 0);
		def.shape = readShape(json);
		Fixture fixture = body.createFixture(def);
		def.shape.dispose();
		readNameAndCustom(fixture, json);
	}

	private Shape readShape(JsonValue json) {
		JsonValue circle = json.get("circle");
		if (circle != null) {
			CircleShape shape = new CircleShape();
			shape.setPosition(readVector(circle.get("center")));
			shape.setRadius(circle.getFloat("radius", 0));
			return shape;
		}
		JsonValue polygon = json.get("polygon");
		if (polygon != null) {
			float[] vertices = readVertices(polygon);
			int count = vertices.length / 2;
			if (count == 2) {
				EdgeShape shape = new EdgeShape();
				shape.set(vertices[0], vertices[1], vertices[2], vertices[3]);
				return shape;
			}
			if (count < 3 || count > 8) {
				throw new GdxRuntimeException("A polygon needs 3 to 8 vertices, not " + count);
			}
			PolygonShape shape = new PolygonShape();
			shape.set(vertices);
			return shape;
		}
		JsonValue chain = json.get("chain");
		if (chain != null) {
			float[] vertices = readVertices(chain);
			if (vertices.length < 4) {
				throw new GdxRuntimeException("A chain needs at least 2 vertices");
			}
			ChainShape shape = new ChainShape();
			shape.createChain(vertices);
			return shape;
		}
		throw new GdxRuntimeException("Fixture has no circle, polygon or chain shape");
	}

	/** Reads {"vertices": {"x": [...], "y": [...]}} as x0, y0, x1, y1, ... */
	private static float[] readVertices(JsonValue shape) {
		JsonValue vertices = shape.get("vertices");
		if (vertices == null) {
			return new float[0];
		}
		float[] xs = vertices.get("x").asFloatArray();
		float[] ys = vertices.get("y").asFloatArray();
		if (xs.length != ys.length) {
			throw new GdxRuntimeException("Vertex lists x and y differ in length");
		}
		float[] result = new float[xs.length * 2];
		for (int i = 0; i < xs.length; i++) {
			result[i * 2] = xs[i];
			result[i * 2 + 1] = ys[i];
		}
		return result;
	}

	private void readNameAndCustom(Object item, JsonValue json) {
		String name = json.getString("name", null);
		if (name != null) {
			names.put(item, name);
		}
		JsonValue list = json.get("customProperties");
		if (list == null) {
			return;
		}
		ObjectMap<String, Object> properties = new ObjectMap<String, Object>();
		for (JsonValue property = list.child; property != null; property = property.next) {
			String key = property.getString("name", null);
			Object value = readPropertyValue(property);
			if (key != null && value != null) {
				properties.put(key, value);
			}
		}
		customProperties.put(item, properties);
	}

	private static Object readPropertyValue(JsonValue property) {
		if (property.has("string")) {
			return property.getString("string");
		}
		if (property.has("int")) {
			return property.getInt("int");
		}
		if (property.has("float")) {
			return property.getFloat("float");
		}
		if (property.has("bool")) {
			return property.getBoolean("bool");
		}
		if (property.has("vec2")) {
			return readVector(property.get("vec2"));
		}
		if (property.has("color")) {
			int[] rgba = property.get("color").asIntArray();
			return new Color(channel(rgba, 0), channel(rgba, 1), channel(rgba, 2),
					rgba.length > 3 ? channel(rgba, 3) : 1f);
		}
		return null;
	}

	private static float channel(int[] rgba, int index) {
		return index < rgba.length ? rgba[index] / 255f : 0f;
	}

	/** RUBE writes a vector as {"x": .., "y": ..}, or as the number 0 for a zero vector. */
	private static Vector2 readVector(JsonValue json) {
		if (json == null || !json.isObject()) {
			return new Vector2();
		}
		return new Vector2(json.getFloat("x", 0), json.getFloat("y", 0));
	}
}
