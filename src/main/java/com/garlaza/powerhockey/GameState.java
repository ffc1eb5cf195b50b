package com.garlaza.powerhockey;

/**
 * Modes of a GameScreen. The demo match of two bots behind the menu goes by several names; it is
 * the mode in which the game keeps its sounds quiet.
 */
public final class GameState {

	public static final int DEMO = 0;

	public static final int SINGLE_PLAYER = 1;

	public static final int TWO_PLAYER = 2;

	public static final int MENU = DEMO;

	public static final int IDLE = DEMO;

	public static final int SOLO = DEMO;

	public static final int SILENT = DEMO;

	public static final int CENTER_SERVE = DEMO;

	private GameState() {
	}

}
