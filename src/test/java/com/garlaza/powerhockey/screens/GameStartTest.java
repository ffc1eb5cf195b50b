/*
 * Starts the game on the headless harness and checks the opening menu: two predictive bots play a
 * demo behind a version label, and the served puck moves. A second test places the puck by hand
 * and checks that it rebounds and that its impact particle effect finishes.
 */
package com.garlaza.powerhockey.screens;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.garlaza.powerhockey.PowerHockeyGame;
import com.garlaza.powerhockey.actors.PredictiveBot;
import com.garlaza.powerhockey.actors.Puck;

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
			// The harness supplies the version "9.9T". The |= keeps versionShown true once any
			// overlay actor is a label with this text.
			versionShown |= actor instanceof Label && ((Label) actor).getText().toString().equals("Ver.9.9T");
		}
		assertTrue(versionShown);

		// cpy() takes a snapshot, because the Box2D body reuses the vector it returns from
		// getPosition. Without the copy, both sides of assertNotEquals would be the same object.
		Vector2 serve = menu.puck.getBody().getPosition().cpy();
		HeadlessHarness.run(game, 5);
		assertNotEquals(serve, menu.puck.getBody().getPosition());
	}

	@Test
	public void demoPucksHitEffectsPlayOnceAndEnd() throws Exception {
		PowerHockeyGame game = HeadlessHarness.startGame();
		ModeSelectScreen menu = (ModeSelectScreen) game.getScreen();
		// The serve has settled.
		HeadlessHarness.run(game, 1);
		// Both bots are switched off through their active flags before the puck is placed and
		// pushed by hand.
		menu.player1.active = false;
		menu.player2.active = false;
		menu.puck.getBody().setTransform(7.5f, 8, 0);
		menu.puck.getBody().setLinearVelocity(10, 0);
		HeadlessHarness.run(game, 0.2f);
		// It has come back off the side wall.
		assertTrue(menu.puck.getBody().getLinearVelocity().x < 0);

		menu.puck.getBody().setLinearVelocity(0, 0);
		HeadlessHarness.run(game, 1);
		// impactEffect is private in Puck, so it is read by reflection. isComplete shows the
		// effect has played and stopped within the second the puck lay still.
		Field impact = Puck.class.getDeclaredField("impactEffect");
		impact.setAccessible(true);
		assertTrue(((ParticleEffect) impact.get(menu.puck)).isComplete());
	}
}
