package com.garlaza.powerhockey.screens;

final class MatchPointDoneRunnable implements Runnable {
	private GameScreen screen;

	MatchPointDoneRunnable(GameScreen screen) {
		this.screen = screen;
	}

	/**
	 * Only hides the match point banner; nothing else changes.
	 */
	@Override
	public final void run() {
		screen.matchPointLabel.setVisible(false);
	}
}
