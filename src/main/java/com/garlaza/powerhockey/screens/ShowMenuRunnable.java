package com.garlaza.powerhockey.screens;

final class ShowMenuRunnable implements Runnable {
	private ModeSelectScreen screen;

	ShowMenuRunnable(ModeSelectScreen screen) {
		this.screen = screen;
	}

	/**
	 * Shows the mode menu as the title slides in; running it twice changes nothing.
	 */
	@Override
	public final void run() {
		screen.modeMenu.setVisible(true);
	}
}
