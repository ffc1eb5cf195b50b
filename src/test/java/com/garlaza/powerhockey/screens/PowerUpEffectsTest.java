package com.garlaza.powerhockey.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.garlaza.powerhockey.PowerHockeyGame;
import com.garlaza.powerhockey.actors.BodyActor;
import com.garlaza.powerhockey.hazards.PowerUp;

import org.junit.Before;
import org.junit.Test;

/** Each power-up's own effect in a one player match, and that it is undone when it ends. */
public class PowerUpEffectsTest {

	private PowerHockeyGame game;
	private GameScreen screen;

	@Before
	public void openMatch() {
		game = HeadlessHarness.startGame();
		screen = PowerUpRulesTest.match(game);
	}

	/** Arms the power-up at that index and lets the puck, last hit by player 1, touch it. */
	private PowerUp activate(int index) {
		PowerUp powerup = PowerUpRulesTest.arm(game, screen, index);
		PowerUpRulesTest.touch(game, screen, powerup, screen.player1);
		assertTrue(PowerUpRulesTest.named(screen, powerup));
		return powerup;
	}

	/** Steps on, then checks the power-up has ended. */
	private void endOf(PowerUp powerup, float seconds) {
		HeadlessHarness.run(game, seconds);
		assertFalse(powerup.isVisible());
		assertFalse(PowerUpRulesTest.named(screen, powerup));
		assertNull(screen.activePowerup);
	}

	private Array<BodyActor> named(String name) {
		Array<BodyActor> found = new Array<BodyActor>();
		for (Actor actor : screen.getGameStage().getActors()) {
			if (name.equals(actor.getName())) {
				found.add((BodyActor) actor);
			}
		}
		return found;
	}

	private void assertParked(Array<BodyActor> bodies) {
		for (BodyActor actor : bodies) {
			assertFalse(actor.getBody().isActive());
			assertTrue(actor.getBody().getPosition().x < 0);
		}
	}

	private Vector2 puck() {
		return screen.puck.getBody().getPosition();
	}

	@Test
	public void meteorShowerKeepsTheMeteorsFlyingAcrossTheTable() {
		PowerUp shower = activate(0);
		// The puck is taken off the table, so no goal ends the shower early.
		screen.puck.getBody().setActive(false);
		HeadlessHarness.run(game, 3);
		Array<BodyActor> meteors = named("Meteor");
		assertEquals(6, meteors.size);
		for (BodyActor meteor : meteors) {
			Vector2 at = meteor.getBody().getPosition();
			assertTrue(meteor.getBody().getLinearVelocity().len() >= 15);
			// At that speed each has left the table by now: it is back only if relaunched.
			assertTrue(at.x > -6 && at.x < 15 && at.y > -6 && at.y < 22);
		}
		endOf(shower, 7.1f);
		assertParked(meteors);
	}

	@Test
	public void smokeScreenHidesTheOpponentAndThePointsAroundItFromTheBotsAim() {
		PowerUp smoke = activate(1);
		HeadlessHarness.run(game, 0.5f);
		Vector2 bot = screen.player2.getBody().getPosition();
		assertTrue(screen.player2.hiddenBounds.contains(new Vector3(bot, 0)));
		// A puck at rest in the smoke below the bot: the bot does not go for it.
		Vector2 spot = new Vector2(bot.x, bot.y - 1.5f);
		assertTrue(screen.player2.hiddenBounds.contains(new Vector3(spot, 0)));
		PowerUpRulesTest.place(screen, spot, 0, 0);
		HeadlessHarness.run(game, 1);
		assertEquals(spot, puck());
		endOf(smoke, 3.5f);
		assertFalse(screen.player2.hiddenBounds.contains(new Vector3(puck(), 0)));
		HeadlessHarness.run(game, 2);
		assertNotEquals(spot, puck());
	}

	@Test
	public void spinnerSpinsWhereThePowerupWasAndBlocksThePuck() {
		PowerUp spinner = PowerUpRulesTest.arm(game, screen, 2);
		Vector2 spot = spinner.getBody().getPosition().cpy();
		PowerUpRulesTest.touch(game, screen, spinner, screen.player1);
		Body bar = named("Spinner").first().getBody();
		assertTrue(bar.isActive());
		assertEquals(spot.x, bar.getPosition().x, 0.01f);
		assertEquals(spot.y, bar.getPosition().y, 0.01f);
		assertEquals(8, bar.getAngularVelocity(), 0.01f);
		PowerUpRulesTest.place(screen, new Vector2(spot.x - 2, spot.y), 10, 0);
		HeadlessHarness.run(game, 0.4f);
		// Unblocked it would be 2 units past the spinner by now.
		assertTrue(puck().x < spot.x + 1);
		// Off the table, the puck scores no goal that would end the spinner before its 10 s.
		screen.puck.getBody().setActive(false);
		endOf(spinner, 9.7f);
		assertParked(named("Spinner"));
	}

	@Test
	public void blackHolePullsThePuckTowardsIt() {
		// It switches itself on once armed. The bot is held still, so only the hole moves the puck.
		PowerUp hole = PowerUpRulesTest.arm(game, screen, 3);
		screen.player2.active = false;
		Vector2 centre = hole.getBody().getPosition().cpy();
		Vector2 start = centre.cpy().add(centre.x < 4.5f ? 2 : -2, 0);
		PowerUpRulesTest.place(screen, start, 0, 0);
		HeadlessHarness.run(game, 0.25f);
		assertTrue(puck().dst(centre) < 1.5f);
		endOf(hole, 10);
		PowerUpRulesTest.place(screen, start, 0, 0);
		HeadlessHarness.run(game, 0.25f);
		assertEquals(start, puck());
	}

	@Test
	public void turboPuckRaisesTheTopSpeedByHalf() {
		PowerUp turbo = activate(4);
		PowerUpRulesTest.place(screen, new Vector2(4.5f, 5), 50, 0);
		HeadlessHarness.run(game, HeadlessHarness.FRAME);
		assertEquals(37.5f, screen.puck.getBody().getLinearVelocity().len(), 0.01f);
		PowerUpRulesTest.place(screen, new Vector2(4.5f, 5), 0, 0);
		endOf(turbo, 5);
		PowerUpRulesTest.place(screen, new Vector2(4.5f, 5), 50, 0);
		HeadlessHarness.run(game, HeadlessHarness.FRAME);
		assertEquals(25, screen.puck.getBody().getLinearVelocity().len(), 0.01f);
	}

	@Test
	public void sideTrapLetsTheOpponentMoveOnlySidewaysForSixSeconds() {
		PowerUp trap = activate(5);
		// A puck at rest on the bot's side draws the bot towards it.
		PowerUpRulesTest.place(screen, new Vector2(2, 9.5f), 0, 0);
		Vector2 bot = screen.player2.getBody().getPosition().cpy();
		HeadlessHarness.run(game, 5.5f);
		assertFalse(screen.player2.ready);
		assertEquals(bot.y, screen.player2.getBody().getPosition().y, 0.001f);
		assertNotEquals(bot.x, screen.player2.getBody().getPosition().x, 0.5f);
		endOf(trap, 0.6f);
		assertTrue(screen.player2.ready);
	}

	@Test
	public void noGoalClosesTheStrikersOwnGoal() {
		PowerUp noGoal = activate(6);
		Array<BodyActor> blockers = named("GoalBlocker");
		for (BodyActor blocker : blockers) {
			assertTrue(blocker.isVisible());
			assertTrue(blocker.getBody().isActive());
			assertEquals(0.375f, blocker.getBody().getPosition().y, 0.001f);
		}
		PowerUpRulesTest.place(screen, new Vector2(3.5f, 1.5f), 0, -10);
		HeadlessHarness.run(game, 0.5f);
		assertEquals(0, screen.player2.score);
		assertTrue(puck().y > 1);
		endOf(noGoal, 5.5f);
		for (BodyActor blocker : blockers) {
			assertFalse(blocker.isVisible());
			assertFalse(blocker.getBody().isActive());
		}
	}

	@Test
	public void ninjaPuckFadesThePuckOutUntilItEnds() {
		PowerUp ninja = activate(7);
		HeadlessHarness.run(game, 0.5f);
		assertEquals(0, screen.puck.getColor().a, 0.01f);
		endOf(ninja, 7.5f);
		assertEquals(1, screen.puck.getColor().a, 0.001f);
	}

	@Test
	public void rotoDeltaSwapsTheOpponentsMalletForTheSpinningDeltaPaddleThenGivesItBack() {
		Body own = screen.player2.getBody();
		Color colour = screen.player2.getColor().cpy();
		PowerUp roto = activate(8);
		Body paddle = screen.player2.getBody();
		assertEquals("DeltaPaddle", screen.getBodyName(paddle));
		assertFalse(own.isActive());
		float angle = paddle.getAngle();
		HeadlessHarness.run(game, 0.1f);
		assertEquals(0.9f, paddle.getAngle() - angle, 0.05f);
		endOf(roto, 10);
		assertSame(own, screen.player2.getBody());
		assertTrue(own.isActive());
		assertFalse(paddle.isActive());
		assertEquals(colour, screen.player2.getColor());
	}

	@Test
	public void deepFreezeStopsTheOpponentTealThenThawsIt() {
		Color colour = screen.player2.getColor().cpy();
		PowerUp freeze = activate(9);
		PowerUpRulesTest.place(screen, new Vector2(2, 9.5f), 0, 0);
		HeadlessHarness.run(game, 0.5f);
		assertFalse(screen.player2.active);
		assertEquals(Color.TEAL, screen.player2.getColor());
		Vector2 bot = screen.player2.getBody().getPosition().cpy();
		HeadlessHarness.run(game, 4);
		assertEquals(bot, screen.player2.getBody().getPosition());
		endOf(freeze, 0.6f);
		assertTrue(screen.player2.active);
		assertEquals(colour, screen.player2.getColor());
	}

	@Test
	public void theWallsBricksFadeWithEachHitVanishAfterThreeAndTheWallEndsWithThem() {
		PowerUp wall = activate(10);
		Array<BodyActor> bricks = named("brick");
		assertEquals(8, bricks.size);
		for (int hits = 1; hits <= 3; hits++) {
			assertTrue(wall.isVisible());
			for (BodyActor brick : bricks) {
				assertEquals(8, brick.getBody().getPosition().y, 0.001f);
				PowerUpRulesTest.place(screen, new Vector2(brick.getBody().getPosition().x, 7.3f), 0, 10);
				HeadlessHarness.run(game, 0.05f);
				assertTrue(puck().y < 7.5f);
				assertEquals((3 - hits) / 3f, brick.getColor().a, 0.001f);
			}
		}
		for (BodyActor brick : bricks) {
			assertFalse(brick.isVisible());
			assertFalse(brick.getBody().isActive());
		}
		endOf(wall, HeadlessHarness.FRAME);
	}

	@Test
	public void pinballScattersTheMeteorsAsBumpersAroundTheCentre() {
		PowerUp pinball = activate(11);
		HeadlessHarness.run(game, 0.5f);
		Array<BodyActor> meteors = named("Meteor");
		Array<Vector2> spots = new Array<Vector2>();
		for (BodyActor meteor : meteors) {
			Vector2 at = meteor.getBody().getPosition().cpy();
			assertTrue(meteor.getBody().isActive());
			assertTrue(at.dst(4, 8) <= 3.61f);
			for (Vector2 other : spots) {
				assertTrue(at.dst(other) >= 1.49f);
			}
			spots.add(at);
		}
		HeadlessHarness.run(game, 2);
		for (int i = 0; i < meteors.size; i++) {
			assertEquals(spots.get(i), meteors.get(i).getBody().getPosition());
		}
		endOf(pinball, 7.5f);
		assertParked(meteors);
	}
}
