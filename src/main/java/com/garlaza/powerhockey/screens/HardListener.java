package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class HardListener extends ClickListener {
	private ModeSelectScreen screen;

	HardListener(ModeSelectScreen screen) {
		this.screen = screen;
	}

	/**
	 * Plays the click, then opens the paddle menu for a hard match.
	 */
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		ModeSelectScreen.showPaddleMenu(screen, Difficulty.HARD);
	}
}
