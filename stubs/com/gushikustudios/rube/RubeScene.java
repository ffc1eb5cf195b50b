// A small working replacement for the RUBE scene class, written for this project:
// holds the Box2D world built by RubeSceneLoader, its bodies in file order, and the
// names and custom properties the scene file gave to bodies and fixtures.
package com.gushikustudios.rube;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

public class RubeScene {
	private final World world;
	private final Array<Body> bodies;
	private final OrderedMap<Object, String> names;
	private final ObjectMap<Object, ObjectMap<String, Object>> customProperties;

	/** Names are kept in file order; keys are bodies and fixtures. */
	public RubeScene(World world, Array<Body> bodies, OrderedMap<Object, String> names,
			ObjectMap<Object, ObjectMap<String, Object>> customProperties) {
		this.world = world;
		this.bodies = bodies;
		this.names = names;
		this.customProperties = customProperties;
	}

	public World getWorld() {
		return world;
	}

	/** Every body of the scene, in file order. */
	public Array<Body> getBodies() {
		return bodies;
	}

	/** The items of the given type (Body or Fixture) with this name, in file order; empty if none. */
	public <T> Array<T> getNamed(Class<T> type, String name) {
		Array<T> found = new Array<T>();
		for (ObjectMap.Entry<Object, String> entry : names.entries()) {
			if (type.isInstance(entry.key) && entry.value.equals(name)) {
				found.add(type.cast(entry.key));
			}
		}
		return found;
	}

	/** The name the scene gave to a body or fixture, or null. */
	public String getName(Object item) {
		return names.get(item);
	}

	/** A custom property of a body or fixture, or null when absent. */
	public Object getCustom(Object item, String name) {
		return getCustom(item, name, null);
	}

	/** A custom property of a body or fixture, or the given default when absent. */
	public Object getCustom(Object item, String name, Object defaultValue) {
		ObjectMap<String, Object> properties = customProperties.get(item);
		if (properties == null || !properties.containsKey(name)) {
			return defaultValue;
		}
		return properties.get(name);
	}
}
