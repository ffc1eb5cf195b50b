package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.graphics.Color;

/**
 * One paddle choice: the prefix of its bodies in hockey.json and its colour.
 */
public final class PaddleSpec {

	public final String prefix;

	public final Color color;

	public PaddleSpec(GameScreen screen, Class<?> type, String prefix, Color color) {
		this.prefix = prefix;
		this.color = color;
	}

}
