/*
 * Brings in the unlock panel: it hides the puck, slides the panel in, plays the powerup sound and
 * applies showBanner.
 */
package com.garlaza.powerhockey.screens;

final class ShowPanelRunnable implements Runnable {
	private GameScreen screen;

	ShowPanelRunnable(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		screen.puck.setVisible(false);
		// Snapping to unlockX/unlockY first means the -900 slide always ends at the same spot.
		screen.unlockPanel.setPosition(screen.unlockX, screen.unlockY);
		screen.slideBy(screen.unlockPanel, -900f, 0f,
				true);
		screen.app.soundManager.playSound(
				screen.app.powerupSoundPath, false);
		screen.app.setBannerVisible(screen.showBanner);
	}
}
