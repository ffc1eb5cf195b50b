package com.garlaza.powerhockey.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.garlaza.powerhockey.BillingController;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.PowerHockeyGame;
import com.garlaza.powerhockey.SoundManager;
import com.garlaza.powerhockey.actors.Mallet;
import com.garlaza.powerhockey.hazards.PowerUp;

import org.junit.Test;

/** What all twelve power-ups share: spawning, arming, activation, the end, and a quiet demo. */
public class PowerUpRulesTest {

	/** A one player match on Easy, opened as the menu opens it, once its serve has settled. */
	static GameScreen match(PowerHockeyGame game) {
		MathUtils.random.setSeed(6);
		return HeadlessHarness.openMatch(game, Difficulty.EASY, 0);
	}

	/** Spawns the power-up at that index and lets it fly in and arm. */
	static PowerUp arm(PowerHockeyGame game, GameScreen screen, int index) {
		PowerUp powerup = (PowerUp) screen.powerups.get(index);
		powerup.spawn();
		HeadlessHarness.run(game, 2.1f);
		return powerup;
	}

	static void place(GameScreen screen, Vector2 at, float vx, float vy) {
		Body puck = screen.puck.getBody();
		puck.setTransform(at, 0);
		puck.setLinearVelocity(vx, vy);
		puck.setAwake(true);
	}

	/**
	 * Puts the puck, last hit by the hitter, onto the power-up for three frames (Box2D reports a
	 * new contact a step after it finds it), then leaves it at rest on player 1's side, as after a
	 * serve, out of the bot's reach.
	 */
	static void touch(PowerHockeyGame game, GameScreen screen, PowerUp powerup, Mallet hitter) {
		Vector2 rest = new Vector2(1.5f, 4);
		place(screen, rest, 0, 0);
		HeadlessHarness.run(game, 0.05f);
		Vector2 spot = powerup.getBody().getPosition();
		botAway(screen, spot);
		screen.puck.lastHitter = hitter;
		place(screen, spot, 0, 0);
		HeadlessHarness.run(game, 0.05f);
		place(screen, rest, 0, 0);
		screen.puck.hitByMallet = false;
	}

	/** Puts the bot in the corner of its side farthest from the spot, too far to reach it soon. */
	static void botAway(GameScreen screen, Vector2 spot) {
		screen.player2.getBody().setTransform(spot.x < 4.5f ? 8 : 1, 15, 0);
	}

	/** Activation shows the power-up's name over the table until it ends. */
	static boolean named(GameScreen screen, PowerUp powerup) {
		for (Actor actor : screen.getOverlayStage().getActors()) {
			if (actor instanceof Label && actor.isVisible()
					&& ((Label) actor).getText().toString().equals(powerup.getLabelText().toString())) {
				return true;
			}
		}
		return false;
	}

	/** Sends the puck into player 1's paddle, then takes it off the table so it touches nothing. */
	private static void firstHit(PowerHockeyGame game, GameScreen screen) {
		place(screen, new Vector2(4.5f, 3), 0, -6);
		HeadlessHarness.run(game, 0.2f);
		assertTrue(screen.puck.hitByMallet);
		screen.puck.getBody().setActive(false);
	}

	private static int next(PowerHockeyGame game, GameScreen screen) {
		screen.activePowerup.deactivate();
		HeadlessHarness.run(game, 5.1f);
		return screen.powerups.indexOf(screen.activePowerup, true);
	}

	@Test
	public void fiveSecondsAfterTheFirstHitAnUnlockedOneSpawnsNeverTheSameTwiceInARow() {
		HeadlessHarness.init();
		BillingController billing = mock(BillingController.class);
		PowerHockeyGame game = HeadlessHarness.startGame(null, billing);
		GameScreen screen = match(game);
		HeadlessHarness.run(game, 6);
		assertNull(screen.activePowerup);

		screen.saveData.values[20] = 1;
		firstHit(game, screen);
		HeadlessHarness.run(game, 4.6f);
		assertNull(screen.activePowerup);
		HeadlessHarness.run(game, 0.3f);
		assertEquals(0, screen.powerups.indexOf(screen.activePowerup, true));
		// With one unlocked, that one comes again.
		assertEquals(0, next(game, screen));

		screen.saveData.values[20] = 2;
		int last = 0;
		for (int i = 0; i < 3; i++) {
			int now = next(game, screen);
			assertTrue(now < 2);
			assertNotEquals(last, now);
			last = now;
		}

		// Bought: all twelve, so of two in a row at least one is past the single unlocked one.
		screen.saveData.values[20] = 1;
		when(billing.isIapTwoOwned()).thenReturn(true);
		assertTrue(Math.max(next(game, screen), next(game, screen)) > 0);
	}

	@Test
	public void anUntouchedPowerupFadesOutAndALaterOneStillSpawns() {
		PowerHockeyGame game = HeadlessHarness.startGame();
		GameScreen screen = match(game);
		// The Black hole (index 3) switches itself on once armed, so it is left out here.
		screen.saveData.values[20] = 3;
		firstHit(game, screen);
		HeadlessHarness.run(game, 5);
		PowerUp first = screen.activePowerup;
		assertNotNull(first);
		Vector2 from = new Vector2(first.getX(), first.getY());

		// 2 s flying in to a spot over the middle of the table, then a 5 s fade.
		HeadlessHarness.run(game, 2);
		assertNotEquals(from, new Vector2(first.getX(), first.getY()));
		assertTrue(first.getX() >= 2.5f && first.getX() <= 6.5f && first.getY() >= 3 && first.getY() <= 13);
		HeadlessHarness.run(game, 4.5f);
		assertTrue(first.isVisible());
		HeadlessHarness.run(game, 0.6f);
		assertFalse(first.isVisible());
		assertFalse(named(screen, first));
		assertNull(screen.activePowerup);
		HeadlessHarness.run(game, 5.1f);
		assertNotNull(screen.activePowerup);
		assertNotSame(first, screen.activePowerup);
	}

	@Test
	public void anArmedOneActivatesForTheLastHitterAndOnlyAHumansActivationCounts() {
		PowerHockeyGame game = HeadlessHarness.startGame();
		GameScreen screen = match(game);
		PowerUp freeze = (PowerUp) screen.powerups.get(9);
		freeze.spawn();
		HeadlessHarness.run(game, 1.5f);
		// Still flying in: not armed, so the puck passes it.
		touch(game, screen, freeze, screen.player1);
		assertFalse(named(screen, freeze));
		assertTrue(screen.player2.active);

		HeadlessHarness.run(game, 0.6f);
		// The bot hit last: Deep freeze is the bot's, so player 1 is frozen and nothing is counted.
		touch(game, screen, freeze, screen.player2);
		assertTrue(named(screen, freeze));
		assertFalse(screen.player1.active);
		assertTrue(screen.player2.active);
		assertEquals(0, screen.saveData.values[7]);

		HeadlessHarness.run(game, 5);
		assertTrue(screen.player1.active);
		assertNull(screen.activePowerup);
		PowerUp trap = arm(game, screen, 5);
		touch(game, screen, trap, screen.player1);
		assertTrue(named(screen, trap));
		assertFalse(screen.player2.ready);
		assertEquals(1, screen.saveData.values[7]);
	}

	@Test
	public void aGoalOrARestartedMatchEndsTheActivePowerupAtOnce() {
		PowerHockeyGame game = HeadlessHarness.startGame();
		GameScreen screen = match(game);
		PowerUp trap = arm(game, screen, 5);
		touch(game, screen, trap, screen.player1);
		place(screen, new Vector2(4.5f, 16.3f), 0, 5);
		HeadlessHarness.run(game, 0.2f);
		assertEquals(1, screen.player1.score);
		assertFalse(trap.isVisible());
		assertFalse(named(screen, trap));
		assertNull(screen.activePowerup);

		PowerUp wall = arm(game, screen, 10);
		// Here its name floats up over the Restart button in the middle of the pause panel.
		wall.setPosition(4.5f, 5.8f);
		touch(game, screen, wall, screen.player1);
		assertTrue(named(screen, wall));
		HeadlessHarness.backKey(true);
		HeadlessHarness.run(game, HeadlessHarness.FRAME);
		HeadlessHarness.backKey(false);
		HeadlessHarness.run(game, 0.4f);
		HeadlessHarness.click(HeadlessHarness.withListener(screen.getOverlayStage().getRoot(), RetryButtonListener.class));
		HeadlessHarness.run(game, 0.1f);
		assertEquals(0, screen.player1.score);
		assertFalse(wall.isVisible());
		assertFalse(named(screen, wall));
		assertNull(screen.activePowerup);
	}

	@Test
	public void theMenusDemoSpawnsThemAfterTheFirstHitAndKeepsTheirSoundsQuiet() {
		PowerHockeyGame game = HeadlessHarness.startGame();
		GameScreen demo = (GameScreen) game.getScreen();
		MathUtils.random.setSeed(6);
		assertEquals(GameState.DEMO, demo.mode);
		SoundManager sounds = spy(game.soundManager);
		game.soundManager = sounds;
		assertTrue(sounds.isSoundEnabled());
		for (int i = 0; i < 1800 && demo.activePowerup == null; i++) {
			game.render();
		}
		assertNotNull(demo.activePowerup);

		for (int i = 0; i < demo.powerups.size; i++) {
			demo.activePowerup.deactivate();
			// The puck is off the table while the power-up flies in, so no goal ends it early.
			demo.puck.getBody().setActive(false);
			PowerUp powerup = arm(game, demo, i);
			demo.puck.getBody().setActive(true);
			touch(game, demo, powerup, demo.player1);
			assertTrue(named(demo, powerup));
			// The Wall's bricks sound when hit.
			place(demo, new Vector2(1, 7.3f), 0, 10);
			HeadlessHarness.run(game, 0.5f);
		}
		// Only the menu's own music plays.
		verify(sounds, never()).playSound(argThat(path -> !path.equals(game.menuMusicPath)), anyFloat(), anyBoolean());
		assertEquals(0, demo.saveData.values[7]);
	}
}
