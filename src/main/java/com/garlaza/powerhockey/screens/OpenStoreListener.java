/*
 * On a change event, plays the menu click and asks the platform through Gdx.net.openURI to open a
 * fixed app-store page. The screen is used only for the sound.
 */
package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class OpenStoreListener extends ChangeListener {
	private ModeSelectScreen screen;

	OpenStoreListener(ModeSelectScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.puzzle");
	}
}
