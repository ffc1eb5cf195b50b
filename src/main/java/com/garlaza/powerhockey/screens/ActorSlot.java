/*
 * Holds an actor with its index; the screen passed to the constructor is not kept.
 */
package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class ActorSlot {
	Actor actor;
	int index;

	public ActorSlot(ModeSelectScreen screen, Actor actor, int index) {
		this.actor = actor;
		this.index = index;
	}
}
