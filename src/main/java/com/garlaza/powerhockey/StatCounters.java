/*
 * Gives names to saved statistic counters for getStat. The numbers have gaps, so some saved slots
 * have no name here.
 */
package com.garlaza.powerhockey;

/**
 * Saved statistics, numbered from 1 as SaveData.getValue reads them.
 */
public final class StatCounters {

	public static final int GAMES_PLAYED = 1;

	public static final int GAMES_WON = 2;

	public static final int PERFECT_GAMES = 3;

	public static final int EASY_WINS = 5;

	public static final int MEDIUM_WINS = 6;

	public static final int HARD_WINS = 7;

	public static final int POWERUPS_ACTIVATED = 8;

	public static final int POWERUPS_UNLOCKED = 21;

	/**
	 * Slot 23 is the one GameScreenTest reads as saveData.values[22].
	 */
	public static final int PADDLES_UNLOCKED = 23;

	private StatCounters() {
	}

}
