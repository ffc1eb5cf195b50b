package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class EasyListener extends ClickListener {
	private ModeSelectScreen screen;

	EasyListener(ModeSelectScreen screen) {
		this.screen = screen;
	}

	/**
	 * Plays the click, then opens the paddle menu for an easy match.
	 */
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		ModeSelectScreen.showPaddleMenu(screen, Difficulty.EASY);
	}
}
