package com.garlaza.powerhockey.screens;

/**
 * States of a match, as GameScreen.getState reports them. A match that has ended is also called
 * stopped: its mallets stay still.
 */
public final class GameStatus {

	public static final int STARTING = 0;

	public static final int RUNNING = 1;

	public static final int PAUSED = 2;

	public static final int GAME_OVER = 3;

	public static final int STOPPED = GAME_OVER;

	public static final int HIDDEN = 5;

	private GameStatus() {
	}

}
