package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class OkButtonListener extends ClickListener {
	private GameScreen screen;

	OkButtonListener(GameScreen screen) {
		this.screen = screen;
	}

	/**
	 * Plays the click, then slides the unlock panel out; the result panel follows.
	 */
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		new SlideOutRunnable(screen).run();
	}
}
