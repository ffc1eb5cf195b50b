/*
 * Click handler that swaps the mode menu for the achievements panel. The mode menu slides 900 left
 * and ends hidden, while the achievements content and frame are reset to their start point and
 * slide in.
 */
package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ShowAchievementsListener extends ClickListener {
	private ModeSelectScreen screen;

	ShowAchievementsListener(ModeSelectScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		screen.slideBy(screen.modeMenu, -900.f, 0.f, false);
		// Both start at (achievementsX, achievementsY) and rest at achievementsX - 900;
		// AchievementsBackListener's +900 slide returns them to the start point.
		screen.achievementsContent.setPosition(screen.achievementsX, screen.achievementsY);
		screen.achievementsFrame.setPosition(screen.achievementsX, screen.achievementsY);
		screen.slideBy(screen.achievementsContent, -900.f,
				0.f, true);
		screen.slideBy(screen.achievementsFrame, -900.f,
				0.f, true);
	}
}
