package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

final class SlideInRunnable implements Runnable {
	private Actor actor;
	private boolean visible;

	SlideInRunnable(GameScreen screen, Actor actor, boolean visible) {
		this.actor = actor;
		this.visible = visible;
	}

	/**
	 * Ends a slide: the actor stays shown after sliding in, is hidden after sliding out, and takes
	 * touches again.
	 */
	@Override
	public final void run() {
		actor.setVisible(visible);
		actor.setTouchable(Touchable.enabled);
	}
}
