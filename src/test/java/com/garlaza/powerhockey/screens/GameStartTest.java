package com.garlaza.powerhockey.screens;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.garlaza.powerhockey.PowerHockeyGame;
import com.garlaza.powerhockey.actors.PredictiveBot;

import org.junit.Test;

public class GameStartTest {

	@Test
	public void startOpensMenuWithVersionOverDemoOfTwoBots() {
		PowerHockeyGame game = HeadlessHarness.startGame();

		assertTrue(game.getScreen() instanceof ModeSelectScreen);
		ModeSelectScreen menu = (ModeSelectScreen) game.getScreen();
		assertTrue(menu.player1 instanceof PredictiveBot);
		assertTrue(menu.player2 instanceof PredictiveBot);
		boolean versionShown = false;
		for (Actor actor : menu.getOverlayStage().getActors()) {
			versionShown |= actor instanceof Label && ((Label) actor).getText().toString().equals("Ver.9.9T");
		}
		assertTrue(versionShown);

		Vector2 serve = menu.puck.getBody().getPosition().cpy();
		HeadlessHarness.run(game, 5);
		assertNotEquals(serve, menu.puck.getBody().getPosition());
	}
}
