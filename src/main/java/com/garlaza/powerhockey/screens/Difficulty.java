package com.garlaza.powerhockey.screens;

/**
 * Bot difficulty levels; PredictiveBot picks its profile with the level minus one.
 */
public final class Difficulty {

	public static final int EASY = 1;

	public static final int MEDIUM = 2;

	public static final int HARD = 3;

	private Difficulty() {
	}

}
