package com.garlaza.powerhockey.screens;

/**
 * Screen kinds. The menu's demo match passes its value as the bots' difficulty.
 */
public final class ScreenType {

	public static final int MENU = Difficulty.HARD;

	private ScreenType() {
	}

}
