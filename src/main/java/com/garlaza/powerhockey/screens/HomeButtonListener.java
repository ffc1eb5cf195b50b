package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class HomeButtonListener extends ClickListener {
	private GameScreen screen;

	HomeButtonListener(GameScreen screen) {
		this.screen = screen;
	}

	/**
	 * Plays the click, then fades out so that render leaves for the menu.
	 */
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		screen.exitToMenu();
	}
}
