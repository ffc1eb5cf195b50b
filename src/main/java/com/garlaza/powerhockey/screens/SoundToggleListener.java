/*
 * Flips the global sound setting and keeps the audio and the speaker button in step with it.
 * Turning sound off stops each listed music and effect path. Turning it on plays the click and,
 * only when mode is DEMO, restarts the looping menu music. Finally the button's up image is
 * swapped between "speaker" and "speaker-disabled".
 */
package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.PowerHockeyGame;

final class SoundToggleListener extends ClickListener {
	private GameScreen screen;
	private PowerHockeyGame game;
	/**
	 * GameState value fixed at construction, not read from the screen when clicked.
	 */
	private int mode;

	SoundToggleListener(GameScreen screen, PowerHockeyGame game, int mode) {
		this.screen = screen;
		this.game = game;
		this.mode = mode;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		game.soundManager.setSoundEnabled(!game.soundManager.isSoundEnabled());
		// Only the paths listed here are stopped, so a new sound path must be added here or it
		// keeps playing after muting.
		if (!game.soundManager.isSoundEnabled()) {
			game.soundManager.stopSound(game.menuMusicPath);
			game.soundManager.stopSound(game.gameMusicPath);
			game.soundManager.stopSound(game.menuSoundPath);
			game.soundManager.stopSound(game.buttonClickSoundPath);
			game.soundManager.stopSound(game.noGoalSoundPath);
			game.soundManager.stopSound(game.paddleHitSoundPath);
			game.soundManager.stopSound(game.paddleHitSoundPath2);
			game.soundManager.stopSound(game.freezingSoundPath);
			game.soundManager.stopSound(game.thunderSoundPath);
			game.soundManager.stopSound(game.boomSoundPath);
			game.soundManager.stopSound(game.powerupSoundPath);
			game.soundManager.stopSound(game.goalScoredSoundPath);
			game.soundManager.stopSound(game.goalAllowedSoundPath);
			game.soundManager.stopSound(game.gameOverSoundPath);
			game.soundManager.stopSound(game.victorySoundPath);
			game.soundManager.stopSound(game.resetSoundPath);
			game.soundManager.stopSound(game.greenlingSoundPath);
			game.soundManager.stopSound(game.spinnerSoundPath);
			game.soundManager.stopSound(game.alarmSoundPath);
			game.soundManager.stopSound(game.meteorSoundPath);
			game.soundManager.stopSound(game.pinballSoundPath);
			game.soundManager.stopSound(game.ninjaSoundPath);
			game.soundManager.stopSound(game.deltaSoundPath);
			game.soundManager.stopSound(game.barhumbugSoundPath);
		}
		if (game.soundManager.isSoundEnabled()) {
			game.soundManager.playSound(game.menuSoundPath, false);
			// The menu music is stopped before any restart so two loops never overlap; outside
			// demo mode it simply stays off.
			game.soundManager.stopSound(game.menuMusicPath);
			if (mode == GameState.DEMO) {
				game.soundManager.playSound(
						game.menuMusicPath, true);
			}
		}
		// The shared style object is edited in place, then set back so the button picks up the new
		// image.
		ImageButtonStyle style = screen.soundButton.getStyle();
		style.imageUp = screen.skin
				.getDrawable(game.soundManager.isSoundEnabled() ? "speaker"
						: "speaker-disabled");
		screen.soundButton.setStyle(style);
	}
}
