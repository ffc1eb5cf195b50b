package com.garlaza.powerhockey.screens;

final class HidePanelRunnable implements Runnable {
	private GameScreen screen;

	HidePanelRunnable(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		screen.puck.setVisible(false);
		screen.bonusActor.setPosition(screen.bonusX, screen.bonusY);
		screen.slideIn(screen.bonusActor, -900f, 0f,
				true);
		screen.app.soundManager.playSound(
				screen.app.powerupSoundPath, false);
		screen.app.setBannerVisible(screen.ready);
	}
}
