/*
 * Click handler for the info back button. It plays the menu sound, puts the mode menu 900 left of
 * its rest position, then slides it, the info content and the info frame 900 right. The mode menu
 * ends back at (modeMenuX, modeMenuY).
 */
package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class InfoBackListener extends ClickListener {
	private ModeSelectScreen screen;

	InfoBackListener(ModeSelectScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		screen.modeMenu.setPosition(screen.modeMenuX - 900.f, screen.modeMenuY);
		screen.slideBy(screen.modeMenu, 900.f, 0.f, true);
		screen.slideBy(screen.infoContent, 900.f, 0.f, true);
		screen.slideBy(screen.infoFrame, 900.f, 0.f, true);
	}
}
