/*
 * Handles the two-player choice. It records TWO_PLAYER, tints both swatches with each player's
 * current paddle colour, and swaps the mode menu for the colour menu. It then shows player two's
 * grid and scrolls each grid to its selected paddle.
 */
package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garlaza.powerhockey.GameState;

final class TwoPlayersListener extends ClickListener {
	private ModeSelectScreen screen;

	TwoPlayersListener(ModeSelectScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		screen.selectedMode = GameState.TWO_PLAYER;

		// Set up paddles
		screen.p1Swatch.setColor(screen.paddleSpecs[screen.p1Paddle].color);
		screen.p2Swatch.setColor(screen.paddleSpecs[screen.p2Paddle].color);

		// Slide out the mode menu
		screen.slideBy(screen.modeMenu, -900.f, 0.f, false);

		// Bring in the color menu
		screen.colorMenu.setPosition(screen.colorMenuX + 900.f,
				screen.colorMenuY);
		// The colour menu starts at colorMenuX + 900 and slides 900 left, so it rests at
		// (colorMenuX, colorMenuY).
		screen.slideBy(screen.colorMenu, -900.f, 0.f, true);

		// Turn on player two
		screen.p2GridHolder.setVisible(true);
		// layout runs first so the scroll pane's extents are current before the scroll percent is
		// set.
		screen.p1GridPane.layout();
		// The percent is index over count; paddle 3 of 8 gives 0.375.
		screen.p1GridPane
				.setScrollPercentX((float) screen.p1Paddle
						/ screen.paddleSpecs.length);
		screen.p2GridPane.layout();
		screen.p2GridPane
				.setScrollPercentX((float) screen.p2Paddle
						/ screen.paddleSpecs.length);
		// ColorMenuBackListener resets this to false when backing out.
		screen.twoPlayerMode = true;

		screen.updatePanels();
		// The hint is hidden here, while OnePlayerListener shows it for single player.
		screen.colorHint.setVisible(false);
	}
}
