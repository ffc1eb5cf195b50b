package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class PaddleClickListener extends ClickListener {
	private ModeSelectScreen screen;

	PaddleClickListener(ModeSelectScreen screen) {
		this.screen = screen;
	}

	/**
	 * Selects the clicked paddle for the player whose grid holds it: the highlight moves to it,
	 * the swatch takes its colour and that player has to press Play again.
	 */
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.app.soundManager.playSound(screen.app.menuSoundPath, false);
		ActorSlot slot = (ActorSlot) event.getListenerActor().getUserObject();
		boolean firstPlayer = slot.actor == screen.p1GridHolder;
		Table grid = firstPlayer ? screen.p1GridTable : screen.p2GridTable;
		int previous = firstPlayer ? screen.p1Paddle : screen.p2Paddle;
		// Each grid cell is a stack whose first child is the highlight.
		((Stack) grid.getChildren().get(previous)).getChildren().first().setVisible(false);
		((Stack) grid.getChildren().get(slot.index)).getChildren().first().setVisible(true);
		if (firstPlayer) {
			screen.p1Paddle = slot.index;
			screen.p1Swatch.setColor(screen.paddleSpecs[slot.index].color);
			screen.p1Confirmed = false;
		} else {
			screen.p2Paddle = slot.index;
			screen.p2Swatch.setColor(screen.paddleSpecs[slot.index].color);
			screen.p2Confirmed = false;
		}
	}
}
