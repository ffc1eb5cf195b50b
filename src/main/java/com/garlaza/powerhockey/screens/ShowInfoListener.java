/*
 * Click handler that swaps the mode menu for the info panel. The mode menu slides 900 left and
 * ends hidden, while the info content and frame slide in together.
 */
package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ShowInfoListener extends ClickListener {
	private ModeSelectScreen screen;

	ShowInfoListener(ModeSelectScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		screen.slideBy(screen.modeMenu, -900.f, 0.f, false);
		// Both start at (infoX, infoY) and rest at infoX - 900; InfoBackListener's +900 slide
		// returns them.
		screen.infoContent.setPosition(screen.infoX, screen.infoY);
		screen.infoFrame.setPosition(screen.infoX, screen.infoY);
		screen.slideBy(screen.infoContent, -900.f, 0.f, true);
		screen.slideBy(screen.infoFrame, -900.f, 0.f, true);
	}
}
