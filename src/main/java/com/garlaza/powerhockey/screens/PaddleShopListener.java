/*
 * On click, resets the match with resetMatch(true), plays the menu click, then starts the first
 * in-app purchase through buyIapOne. The match is reset before the purchase is requested.
 */
package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class PaddleShopListener extends ClickListener {
	private GameScreen screen;

	PaddleShopListener(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.resetMatch(true);
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		screen.app.buyIapOne();
	}
}
