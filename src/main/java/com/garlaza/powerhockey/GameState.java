package com.garlaza.powerhockey;

/**
 * Modes of a GameScreen. DEMO is the match of two bots behind the menu, the mode in which the game
 * keeps its sounds quiet.
 */
public final class GameState {

	public static final int DEMO = 0;

	public static final int SINGLE_PLAYER = 1;

	public static final int TWO_PLAYER = 2;

	private GameState() {
	}

}
