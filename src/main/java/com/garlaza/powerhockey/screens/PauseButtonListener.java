/*
 * Plays the menu click through the game's sound manager and asks the game screen to show its pause
 * menu. The game is passed in separately so sound paths come from it directly rather than through
 * the screen.
 */
package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garlaza.powerhockey.PowerHockeyGame;

final class PauseButtonListener extends ClickListener {
	private GameScreen screen;
	private PowerHockeyGame game;

	PauseButtonListener(GameScreen screen, PowerHockeyGame game) {
		this.screen = screen;
		this.game = game;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		game.soundManager.playSound(game.menuSoundPath, false);
		screen.showPauseMenu();
	}
}
