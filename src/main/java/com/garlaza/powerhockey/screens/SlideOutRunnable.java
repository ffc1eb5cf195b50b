package com.garlaza.powerhockey.screens;

final class SlideOutRunnable implements Runnable {
	private GameScreen screen;

	SlideOutRunnable(GameScreen screen) {
		this.screen = screen;
	}

	/**
	 * Same 900 left move as in ShowPanelRunnable, but ending hidden.
	 */
	@Override
	public final void run() {
		screen.slideBy(screen.unlockPanel, -900f,
				0f, false);
	}
}
