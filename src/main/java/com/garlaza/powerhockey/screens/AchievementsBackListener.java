/*
 * Click handler for the achievements back button. It plays the menu sound, puts the mode menu 900
 * units left of its rest position, then slides it and the achievements content and frame 900 to
 * the right. The mode menu ends back at (modeMenuX, modeMenuY).
 */
package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class AchievementsBackListener extends ClickListener {
	private ModeSelectScreen screen;

	AchievementsBackListener(ModeSelectScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		screen.modeMenu.setPosition(screen.modeMenuX - 900.f, screen.modeMenuY);
		screen.slideBy(screen.modeMenu, 900.f, 0.f, true);
		screen.slideBy(screen.achievementsContent, 900.f, 0.f, true);
		screen.slideBy(screen.achievementsFrame, 900.f, 0.f, true);
	}
}
