package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class DifficultyBackListener extends ClickListener {
	private ModeSelectScreen screen;

	DifficultyBackListener(ModeSelectScreen screen) {
		this.screen = screen;
	}

	/**
	 * Plays the click, then slides the difficulty menu out and the mode menu back in.
	 */
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		screen.slideBy(screen.difficultyMenu, 900.f, 0.f, false);
		// Starts 900 left of its rest spot, so a 900 slide ends exactly there.
		screen.modeMenu.setPosition(screen.modeMenuX - 900.f, screen.modeMenuY);
		screen.slideBy(screen.modeMenu, 900.f, 0.f, true);
	}
}
