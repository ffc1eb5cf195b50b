package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class AdvanceCarouselRunnable implements Runnable {
	private ModeSelectScreen screen;
	private Actor actor;

	AdvanceCarouselRunnable(ModeSelectScreen screen, Actor actor) {
		this.screen = screen;
		this.actor = actor;
	}

	@Override
	public final void run() {
		// Wraps after the last slide, e.g. index 2 of 3 becomes 0. welcomeLabels must not be
		// empty.
		screen.welcomeIndex = (screen.welcomeIndex + 1) % screen.welcomeLabels.size;
		actor.setVisible(false);
	}
}
