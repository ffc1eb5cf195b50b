package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garlaza.powerhockey.GameState;

/**
 * Backs out of the color menu and clears confirmations, so players must confirm again next time.
 */
final class ColorMenuBackListener extends ClickListener {
	private ModeSelectScreen screen;

	ColorMenuBackListener(ModeSelectScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		screen.slideBy(screen.colorMenu, 900.f, 0.f, false);
		screen.twoPlayerMode = false;
		screen.p1Confirmed = false;

		// p2Confirmed is cleared only for two players. Single player leaves it true from
		// OnePlayerListener. Each menu starts 900 left of rest, then slides right into place.
		if (screen.selectedMode == GameState.SINGLE_PLAYER) {
			// Single player: back to the difficulty menu
			screen.difficultyMenu.setPosition(screen.difficultyMenuX - 900.f,
					screen.difficultyMenuY);
			screen.slideBy(screen.difficultyMenu, 900.f, 0.f, true);
		} else {
			// Two players: back to the mode menu
			screen.p2Confirmed = false;
			screen.modeMenu.setPosition(screen.modeMenuX - 900.f,
					screen.modeMenuY);
			screen.slideBy(screen.modeMenu, 900.f, 0.f, true);
		}
	}
}
