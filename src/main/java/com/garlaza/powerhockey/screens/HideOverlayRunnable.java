package com.garlaza.powerhockey.screens;

final class HideOverlayRunnable implements Runnable {
	private GameScreen screen;

	HideOverlayRunnable(GameScreen screen) {
		this.screen = screen;
	}

	/**
	 * Only hides the goal banner; nothing else changes.
	 */
	@Override
	public final void run() {
		screen.matchPointLabel.setVisible(false);
	}
}
