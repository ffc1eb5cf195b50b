package com.garlaza.powerhockey.screens;

final class SlideOutRunnable implements Runnable {
	private GameScreen screen;

	SlideOutRunnable(GameScreen screen) {
		this.screen = screen;
	}

	/**
	 * Same 900 left move as in HidePanelRunnable, but with the closing flag false.
	 */
	@Override
	public final void run() {
		screen.slideIn(screen.unlockPanel, -900f,
				0f, false);
	}
}
