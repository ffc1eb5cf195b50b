/*
 * Retry button on a GameScreen panel. The click only raises a flag, and the screen's render acts
 * on it.
 */
package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class RetryButtonListener extends ClickListener {
	private GameScreen screen;

	RetryButtonListener(GameScreen screen) {
		this.screen = screen;
	}

	/**
	 * Plays the click, then asks render for a restart.
	 */
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		// Render picks this up on a later frame. That is why the tests run frames after clicking
		// before they see scores back at zero.
		screen.restartRequested = true;
	}
}
