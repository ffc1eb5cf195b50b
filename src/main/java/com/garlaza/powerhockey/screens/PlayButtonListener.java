package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class PlayButtonListener extends ClickListener {
	private GameScreen screen;

	PlayButtonListener(GameScreen screen) {
		this.screen = screen;
	}

	/**
	 * Plays the click, then slides the pause panel out and resumes the match.
	 */
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		screen.resumeFromPause();
	}
}
