/*
 * Marks a player ready when their play button is clicked. The button's actions are cleared, it
 * turns green, the matching flag is set, and once both flags are true the match is launched.
 */
package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class PlayerReadyListener extends ClickListener {
	private ModeSelectScreen screen;

	PlayerReadyListener(ModeSelectScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		ImageButton playButton = (ImageButton) event.getListenerActor();
		playButton.clearActions();
		playButton.setColor(Color.GREEN);
		// Any button whose grandparent is not p1GridHolder counts as player two. In single player,
		// OnePlayerListener has already set p2Confirmed, so player one's click alone launches the
		// match.
		boolean firstPlayer = playButton.getParent().getParent() == screen.p1GridHolder;
		if (firstPlayer) {
			screen.p1Confirmed = true;
		} else {
			screen.p2Confirmed = true;
		}
		if (screen.p1Confirmed && screen.p2Confirmed) {
			screen.matchReady = true;
			screen.launchMatch();
		}
	}
}
