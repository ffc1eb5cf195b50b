/*
 * Starts the menu music as a looping sound each time it is run.
 */
package com.garlaza.powerhockey.screens;

final class PlayMenuMusicRunnable implements Runnable {
	private ModeSelectScreen screen;

	PlayMenuMusicRunnable(ModeSelectScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		screen.app.soundManager.playSound(
				screen.app.menuMusicPath, true);
	}
}
