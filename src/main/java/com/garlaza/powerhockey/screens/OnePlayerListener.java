package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garlaza.powerhockey.GameState;

final class OnePlayerListener extends ClickListener {
	private ModeSelectScreen screen;

	OnePlayerListener(ModeSelectScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		// This marks single player, which ColorMenuBackListener checks when backing out.
		screen.selectedMode = GameState.SINGLE_PLAYER;

		// Set up the player paddle
		screen.p1Swatch.setColor(screen.paddleSpecs[screen.p1Paddle].color);

		// Slide out the mode menu
		screen.slideBy(screen.modeMenu, -900.f, 0.f, false);

		// Bring in the difficulty menu
		screen.difficultyMenu.setPosition(screen.difficultyMenuX + 900.f,
				screen.difficultyMenuY);
		// The difficulty menu enters from 900 on the right while the mode menu leaves to the left.
		screen.slideBy(screen.difficultyMenu, -900.f, 0.f, true);

		// Turn off player two
		screen.p2GridHolder.setVisible(false);

		screen.updatePanels();
		// Player two counts as already confirmed, so player one's ready press alone launches the
		// match.
		screen.p2Confirmed = true;
		screen.colorHint.setVisible(true);
	}
}
