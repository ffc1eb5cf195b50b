package com.garlaza.powerhockey.screens;

final class ResumeRunnable implements Runnable {
	private GameScreen screen;

	ResumeRunnable(GameScreen screen) {
		this.screen = screen;
	}

	/**
	 * Ends the pause panel's slide out: the panel is hidden and the score row comes back.
	 */
	@Override
	public final void run() {
		screen.resultPanel.setVisible(false);
		screen.hudTable.setVisible(true);
	}
}
