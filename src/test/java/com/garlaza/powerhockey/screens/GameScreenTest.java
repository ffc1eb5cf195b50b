/*
 * Drives whole matches headlessly through HeadlessHarness. Each test starts the game, opens an
 * easy or hard match, then moves the puck, sends stage touches or clicks panel buttons, and
 * renders frames at 60 per second. Helpers place the puck for goals, wait on a condition frame by
 * frame, and find panel actors by listener, label text or type. Ad and billing controllers are
 * null or Mockito mocks, and the sound manager is spied, so calls and their order can be verified.
 * Saved data is checked by starting again without the fresh flag, which reloads what the previous
 * start stored.
 */
package com.garlaza.powerhockey.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Base64Coder;
import com.garlaza.powerhockey.AdController;
import com.garlaza.powerhockey.BillingController;
import com.garlaza.powerhockey.PowerHockeyGame;
import com.garlaza.powerhockey.SoundManager;
import com.garlaza.powerhockey.hazards.DeepFreeze;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;

public class GameScreenTest {

	/** Starts the game with these controllers; a fresh start also empties the saved data. */
	private static PowerHockeyGame start(AdController ads, BillingController billing, boolean fresh) {
		// A fresh start seeds MathUtils.random with 0, so serves and bot choices repeat from run
		// to run. A start without it keeps the stored preferences so they can be reloaded.
		if (fresh) {
			HeadlessHarness.init();
			MathUtils.random.setSeed(0);
		}
		return HeadlessHarness.startGame(ads, billing);
	}

	private static GameScreen open(PowerHockeyGame game, int rounds) {
		// Always opens an easy match. rounds presets the screen's round counter, which the
		// interstitial test starts at 2.
		return HeadlessHarness.openMatch(game, Difficulty.EASY, rounds);
	}

	private static boolean until(PowerHockeyGame game, float seconds, BooleanSupplier done) {
		// One second is 60 render calls; for example, 2.5 seconds allows up to 150 frames. The
		// loop stops early once done holds, and the final check reports a timeout as false.
		for (int i = 0; i < seconds * 60 && !done.getAsBoolean(); i++) {
			game.render();
		}
		return done.getAsBoolean();
	}

	/** Sends the puck from the goal mouth into the top (player two's) or the bottom goal. */
	private static void shoot(GameScreen screen, boolean top) {
		// The puck is set at x 4.5, the x the serve uses, near the chosen end, and driven at 12
		// units per second along y toward it.
		screen.puck.getBody().setTransform(4.5f, top ? 15.6f : 0.4f, 0);
		screen.puck.getBody().setLinearVelocity(0, top ? 12 : -12);
	}

	private static void goal(PowerHockeyGame game, GameScreen screen, boolean top) {
		shoot(screen, top);
		// The 1.5 seconds cover the goal and the respawn, which the goals test shows done about a
		// second after scoring, so the next shot starts from a served puck.
		HeadlessHarness.run(game, 1.5f);
	}

	/** Player one scores seven times in a row. */
	private static void win(PowerHockeyGame game, GameScreen screen) {
		// Seven goals for player one; the match point test shows the seventh ends the match.
		for (int i = 0; i < 7; i++) {
			goal(game, screen, true);
		}
	}

	/**
	 * Points are given in stage units and turned into screen pixels, so the stage's own
	 * unprojection maps them back. kind 0 is down, 1 is drag, anything else is up.
	 */
	private static void touch(GameScreen screen, float x, float y, int kind) {
		Stage stage = screen.getGameStage();
		Vector2 at = stage.stageToScreenCoordinates(new Vector2(x, y));
		if (kind == 0) {
			stage.touchDown((int) at.x, (int) at.y, 0, 0);
		} else if (kind == 1) {
			stage.touchDragged((int) at.x, (int) at.y, 0);
		} else {
			stage.touchUp((int) at.x, (int) at.y, 0, 0);
		}
	}

	private static Container text(GameScreen screen, String text) {
		for (Actor actor : screen.getOverlayStage().getActors()) {
			// Every Container on the overlay stage is taken to hold a Label. The first whose text
			// matches exactly is returned, or null if none does.
			if (actor instanceof Container && ((Label) ((Container) actor).getActor()).getText().toString().equals(text)) {
				return (Container) actor;
			}
		}
		return null;
	}

	private static <T extends Actor> T child(Actor parent, Class<T> type, int index) {
		for (Actor actor : ((com.badlogic.gdx.scenes.scene2d.Group) parent).getChildren()) {
			// index counts down only among children of the wanted type, so index 1 returns the
			// second Label and skips actors of other types.
			if (type.isInstance(actor) && index-- == 0) {
				return type.cast(actor);
			}
		}
		return null;
	}

	private static void clickPause(GameScreen screen) {
		// The pause button is found by its listener inside the HUD table rather than by position.
		HeadlessHarness.click(HeadlessHarness.withListener(screen.hudTable, PauseButtonListener.class));
	}

	@Test
	public void touchPaddleFollowsDragTravelsToTapAtFixedSpeedAndStaysInItsHalf() {
		PowerHockeyGame game = start(null, null, true);
		GameScreen screen = open(game, 0);
		Vector2 paddle = screen.player1.getBody().getPosition();

		// Touching down at the paddle's start (4.5, 2) and dragging to (2, 3) makes the paddle
		// follow the drag within one frame.
		touch(screen, 4.5f, 2, 0);
		touch(screen, 2, 3, 1);
		game.render();
		assertEquals(2, paddle.x, 0.03f);
		assertEquals(3, paddle.y, 0.03f);
		touch(screen, 2, 3, 2);

		// A tap and release away from the paddle makes it travel there instead of jumping.
		touch(screen, 6, 3, 0);
		touch(screen, 6, 3, 2);
		game.render();
		// One frame at 70 units per second moves the paddle 70/60, about 1.17, from x 2 to about
		// 3.17.
		assertEquals(paddle.x - 70 / 60f, 2, 0.03f);
		// The remaining 2.83 units take well under the 7 units that 0.1 seconds allows, so the
		// paddle has arrived at x 6.
		HeadlessHarness.run(game, 0.1f);
		assertEquals(6, paddle.x, 0.03f);

		touch(screen, 6, 3, 0);
		// The drag reaches into player two's half at y 14. The paddle keeps the x but not the y.
		touch(screen, 6, 14, 1);
		game.render();
		assertEquals(6, paddle.x, 0.03f);
		// The check keeps y above 7 and y + 0.5 below 8, so the paddle ends just short of y 8.
		assertTrue(paddle.y > 7 && paddle.y + 0.5f < 8);
	}

	@Test
	public void touchPaddleStopsAtPuckAndHandsItsVelocityToItsBodyWhenContactEnds() {
		PowerHockeyGame game = start(null, null, true);
		GameScreen screen = open(game, 0);
		Vector2 puck = screen.puck.getBody().getPosition();
		// (4.5, 6.4) is the serve spot on player one's side at the start of the match.
		assertEquals(new Vector2(4.5f, 6.4f), puck);

		touch(screen, 4.5f, 2, 0);
		// The drag target at y 7.3 lies beyond the puck at 6.4. The paddle must stop more than 0.5
		// below the puck's centre.
		touch(screen, 4.5f, 7.3f, 1);
		game.render();
		assertTrue(screen.player1.getBody().getPosition().y < puck.y - 0.5f);

		Vector2 handed = Vector2.Zero;
		// Up to ten frames, each with an extra world step, until the paddle's body takes a nonzero
		// velocity, which happens once contact with the puck ends.
		for (int i = 0; i < 10 && handed.isZero(); i++) {
			game.render();
			screen.world.step(HeadlessHarness.FRAME, 8, 3);
			handed = screen.player1.getBody().getLinearVelocity();
		}
		// The handed velocity points straight up, as the drag did, and the puck is pushed the same
		// way.
		assertEquals(0, handed.x, 0);
		assertTrue(handed.y > 0);
		assertTrue(screen.puck.getBody().getLinearVelocity().y > 0);
	}

	@Test
	public void puckThatHasRestedOnPlayerOnesHalfIsHitByTheDraggedPaddle() {
		PowerHockeyGame game = start(null, null, true);
		GameScreen screen = open(game, 0);
		// The paddle waits just below the serve spot while the puck rests there.
		touch(screen, 4.5f, 2, 0);
		touch(screen, 4.5f, 5.4f, 1);
		touch(screen, 4.5f, 5.4f, 2);
		// Two seconds of rest: the puck stays exactly on the serve spot and no mallet hit is
		// recorded.
		HeadlessHarness.run(game, 2);
		Vector2 puck = screen.puck.getBody().getPosition();
		assertEquals(new Vector2(4.5f, 6.4f), puck);
		assertFalse(screen.puck.hitByMallet);

		// A new drag starts where the paddle waits, so the paddle is dragged straight up through
		// the puck.
		touch(screen, 4.5f, 5.4f, 0);
		touch(screen, 4.5f, 7.3f, 1);
		HeadlessHarness.run(game, 0.5f);
		touch(screen, 4.5f, 7.3f, 2);
		assertTrue(screen.puck.hitByMallet);
		assertNotEquals(6.4f, puck.y, 0.1f);
	}

	@Test
	public void hardBotStrikesThePuckTowardTheOtherGoal() {
		PowerHockeyGame game = start(null, null, true);
		GameScreen screen = HeadlessHarness.openMatch(game, Difficulty.HARD, 0);
		// Reseeding after opening fixes the bot's random choices from this point on.
		MathUtils.random.setSeed(1);
		// The puck starts on player two's half, moving up and to the right toward the bot.
		screen.puck.getBody().setTransform(3, 9, 0);
		screen.puck.getBody().setLinearVelocity(1, 4);

		assertTrue(until(game, 5, () -> screen.puck.lastHitter == screen.player2));
		game.render();
		// After the bot's hit, the puck's y velocity is negative, toward player one's goal.
		assertTrue(screen.puck.getBody().getLinearVelocity().y < 0);
	}

	@Test
	public void botsPredictedPathBouncesOffTheSideWall() throws Exception {
		PowerHockeyGame game = start(null, null, true);
		GameScreen screen = HeadlessHarness.openMatch(game, Difficulty.HARD, 0);
		// Moving at 8 units per second straight toward the right wall makes the bot's predicted
		// path meet that wall.
		screen.puck.getBody().setTransform(7, 10, 0);
		screen.puck.getBody().setLinearVelocity(8, 0);
		game.render();

		// pathPoints is private to the bot, so it is read by reflection after one frame has built
		// the path.
		java.lang.reflect.Field field = screen.player2.getClass().getDeclaredField("pathPoints");
		field.setAccessible(true);
		// The side walls' inner faces are at x 0.25 and 8.75: the path turns back at each.
		for (Vector2 point : (Vector2[]) field.get(screen.player2)) {
			assertTrue(point.x > 0.25f && point.x < 8.75f);
		}
	}

	@Test
	public void botDoesNotAimIntoSmoke() {
		PowerHockeyGame game = start(null, null, true);
		GameScreen screen = open(game, 0);
		MathUtils.random.setSeed(1);
		// The hidden box covers x 6 to 9 across player two's half. The puck is placed inside it at
		// x 7.5, drifting up.
		screen.player2.hiddenBounds.set(new Vector3(6, 8, 0), new Vector3(9, 16, 0));
		screen.puck.getBody().setTransform(7.5f, 9, 0);
		screen.puck.getBody().setLinearVelocity(0, 3);

		// Each of 180 frames (3 seconds) checks that the bot's x stays below 6, the box's left
		// edge.
		for (int i = 0; i < 180; i++) {
			game.render();
			assertTrue(screen.player2.getBody().getPosition().x < 6);
		}
		// With the bot kept out of the box, nobody touches the puck.
		assertNull(screen.puck.lastHitter);
	}

	@Test
	public void goalsScoreForTheRightSideWithPoppingLabelsRespawnAndServeTowardTheSideThatConceded() {
		PowerHockeyGame game = start(null, null, true);
		GameScreen screen = open(game, 0);
		// HUD table children 0 and 2 hold player two's and player one's scores.
		Label p2Label = (Label) screen.hudTable.getChildren().get(0);
		Label p1Label = (Label) screen.hudTable.getChildren().get(2);
		// Player one's paddle is moved aside to (7, 3) so it does not block the shot into the
		// bottom goal.
		touch(screen, 4.5f, 2, 0);
		touch(screen, 7, 3, 1);
		touch(screen, 7, 3, 2);

		// A goal in the bottom end scores for player two.
		shoot(screen, false);
		assertTrue(until(game, 1, () -> screen.player2.score == 1));
		assertEquals(0, screen.player1.score);
		assertEquals("1", p2Label.getText().toString());
		// The score label pops above 1.5 times its size, then settles at 0.7 a second later.
		assertTrue(p2Label.getFontScaleX() > 1.5f);
		HeadlessHarness.run(game, 1);
		assertEquals(0.7f, p2Label.getFontScaleX(), 0);
		// After the respawn, the puck is served at 6.4 on the side that conceded, and both paddles
		// are back at y 2 and y 14.
		assertEquals(new Vector2(4.5f, 6.4f), screen.puck.getBody().getPosition());
		assertEquals(new Vector2(4.5f, 2), screen.player1.getBody().getPosition());
		assertEquals(new Vector2(4.5f, 14), screen.player2.getBody().getPosition());
		HeadlessHarness.run(game, 0.5f);

		shoot(screen, true);
		assertTrue(until(game, 1, () -> screen.player1.score == 1));
		assertEquals("1", p1Label.getText().toString());
		HeadlessHarness.run(game, 1);
		// When player two concedes, the serve is at 9.6, the mirror of 6.4 about y 8.
		assertEquals(new Vector2(4.5f, 9.6f), screen.puck.getBody().getPosition());
		assertEquals(1, screen.player2.score);
	}

	@Test
	public void matchPointBannerAtSixThenSevenEndsTheMatchWithSpinSoundParticlesAndNoInput() {
		PowerHockeyGame game = start(null, null, true);
		// The spy replaces the game's sound manager before the match opens, so every later
		// playSound through it is recorded.
		SoundManager sounds = game.soundManager = spy(game.soundManager);
		GameScreen screen = open(game, 0);
		// Five goals pass without the match point banner.
		for (int i = 0; i < 5; i++) {
			goal(game, screen, true);
		}
		assertFalse(screen.matchPointLabel.isVisible());
		shoot(screen, true);
		assertTrue(until(game, 1, () -> screen.player1.score == 6));
		assertTrue(screen.matchPointLabel.isVisible());
		// The sixth goal raises the banner, and it hides again within 2.5 seconds.
		assertTrue(until(game, 2.5f, () -> !screen.matchPointLabel.isVisible()));

		shoot(screen, true);
		assertTrue(until(game, 2, () -> screen.player1.score == 7));
		assertEquals(GameStatus.GAME_OVER, screen.getState());
		// The match ends at seven: input is detached and the win sound plays.
		verify(Gdx.input).setInputProcessor(null);
		verify(sounds).playSound("sounds/gameoverwin.mp3", false);
		HeadlessHarness.run(game, 2);
		Container win = text(screen, "YOU WIN");
		Container lose = text(screen, "YOU LOSE");
		// Two seconds later, YOU WIN rests at (450, 400) and YOU LOSE at (450, 1200).
		assertEquals(new Vector2(450, 400), new Vector2(win.getX(), win.getY()));
		assertEquals(new Vector2(450, 1200), new Vector2(lose.getX(), lose.getY()));
		// A cosine of 1 means upright and -1 means turned half round, so each label faces the
		// player at its end.
		assertEquals(1, MathUtils.cosDeg(win.getRotation()), 1e-4f);
		assertEquals(-1, MathUtils.cosDeg(lose.getRotation()), 1e-4f);
		assertEquals(1, win.getScaleX(), 0);
		assertTrue(screen.victoryPlayed);
		// Neither mallet is active after the end.
		assertFalse(screen.player1.active || screen.player2.active);
		ArgumentCaptor<InputProcessor> input = ArgumentCaptor.forClass(InputProcessor.class);
		verify(Gdx.input, atLeastOnce()).setInputProcessor(input.capture());
		InputProcessor last = input.getValue();
		// The last input processor set is either none or a multiplexer without the game stage, so
		// touches no longer reach the match.
		assertTrue(last == null || !((InputMultiplexer) last).getProcessors().contains(screen.getGameStage(), true));
	}

	@Test
	public void afterTheMatchPaddleUnlocksInSlidingPanelAndOkBringsResultPanel() {
		PowerHockeyGame game = start(null, null, true);
		GameScreen screen = open(game, 0);
		win(game, screen);
		assertFalse(screen.unlockPanel.isVisible());
		// The panel is hidden at the final goal and counts as shown only once visible with its
		// slide finished.
		assertTrue(until(game, 5, () -> screen.unlockPanel.isVisible() && !screen.unlockPanel.hasActions()));

		// The slide ends at x 135, the panel's resting place.
		assertEquals(135, screen.unlockPanel.getX(), 0.01f);
		// A fresh save has 3 here. The win raises it to 4, which is why the unlock panel names a
		// paddle.
		assertEquals(4, screen.saveData.values[22]);
		assertEquals("You unlocked\nPaddle", child(screen.unlockPanel, Label.class, 0).getText().toString());
		assertEquals(Color.SCARLET, child(screen.unlockPanel, Image.class, 0).getColor());
		// Billing is null, so no paddle shop button is offered.
		assertNull(HeadlessHarness.withListener(screen.unlockPanel, PaddleShopListener.class));
		HeadlessHarness.click(HeadlessHarness.withListener(screen.unlockPanel, OkButtonListener.class));
		HeadlessHarness.run(game, 1);

		// OK hides the unlock panel and the result panel slides in to x 90 with the result and
		// score.
		assertFalse(screen.unlockPanel.isVisible());
		assertEquals(90, screen.resultPanel.getX(), 0.01f);
		assertEquals("You win!", child(screen.resultPanel, Label.class, 0).getText().toString());
		assertEquals("7 - 0", child(screen.resultPanel, Label.class, 1).getText().toString());
		assertNotNull(HeadlessHarness.withListener(screen.resultPanel, HomeButtonListener.class));
		assertNotNull(HeadlessHarness.withListener(screen.resultPanel, RetryButtonListener.class));
		// A finished match offers Home and Retry but no Play.
		assertNull(HeadlessHarness.withListener(screen.resultPanel, PlayButtonListener.class));
	}

	@Test
	public void everyTenthMatchUnlocksPowerupAndShopButtonWhileBillingIsReadyBuysAllPowerups() {
		BillingController billing = mock(BillingController.class);
		when(billing.isBillingReady()).thenReturn(true);
		PowerHockeyGame game = start(null, billing, true);
		GameScreen screen = open(game, 0);
		// Nine games are already saved, so this win is the tenth and unlocks a powerup instead of
		// a paddle.
		screen.saveData.values[0] = 9;
		win(game, screen);
		assertTrue(until(game, 6, () -> screen.unlockPanel.isVisible() && !screen.unlockPanel.hasActions()));

		// Slot 20 is POWERUPS_UNLOCKED, which is 21 on the one-based scale, and it rises to 6.
		// Paddles stay at the fresh 3.
		assertEquals(6, screen.saveData.values[20]);
		assertEquals(3, screen.saveData.values[22]);
		assertEquals("You unlocked\nPowerup", child(screen.unlockPanel, Label.class, 0).getText().toString());
		assertEquals("All\nPowerups", child(screen.unlockPanel, Label.class, 1).getText().toString());
		// The powerup shop button appears because billing reports ready, and its click goes to
		// buyIapTwo.
		HeadlessHarness.click(HeadlessHarness.withListener(screen.unlockPanel, PowerupShopListener.class));
		verify(billing).buyIapTwo();
	}

	@Test
	public void nothingUnlocksWhenAllPaddlesAreBought() {
		BillingController billing = mock(BillingController.class);
		// Owning item one counts as owning all paddles, so this win has nothing to unlock.
		when(billing.isIapOneOwned()).thenReturn(true);
		PowerHockeyGame game = start(null, billing, true);
		GameScreen screen = open(game, 0);
		win(game, screen);
		// Without an unlock, the screen goes straight to PAUSED.
		assertTrue(until(game, 6, () -> screen.getState() == GameStatus.PAUSED));

		assertFalse(screen.unlockPanel.isVisible());
		// The paddle count stays at the fresh 3, and the result panel arrives at x 90 a second
		// later.
		assertEquals(3, screen.saveData.values[22]);
		HeadlessHarness.run(game, 1);
		assertEquals(90, screen.resultPanel.getX(), 0.01f);
	}

	@Test
	public void pauseButtonStopsPhysicsAndPlayGoesOn() {
		PowerHockeyGame game = start(null, null, true);
		GameScreen screen = open(game, 0);
		screen.puck.getBody().setLinearVelocity(2, 2);
		clickPause(screen);
		HeadlessHarness.run(game, 1);

		assertEquals(GameStatus.PAUSED, screen.getState());
		assertEquals("Paused", child(screen.resultPanel, Label.class, 0).getText().toString());
		assertEquals(90, screen.resultPanel.getX(), 0.01f);
		// getPosition returns the body's live vector, so a copy is needed to compare later.
		Vector2 puck = screen.puck.getBody().getPosition().cpy();
		HeadlessHarness.run(game, 1);
		// A paused match does not step physics, so the puck has not moved after a second.
		assertEquals(puck, screen.puck.getBody().getPosition());

		HeadlessHarness.click(HeadlessHarness.withListener(screen.resultPanel, PlayButtonListener.class));
		HeadlessHarness.run(game, 1);
		assertEquals(GameStatus.RUNNING, screen.getState());
		assertFalse(screen.resultPanel.isVisible());
		assertTrue(screen.hudTable.isVisible());
		// Play hides the panel and brings the HUD back, and the puck moves again with its old
		// velocity.
		assertNotEquals(puck, screen.puck.getBody().getPosition());
	}

	@Test
	public void pauseButtonTakesTheTouchWhereItIsDrawnAfterTheWindowIsResized() {
		PowerHockeyGame game = start(null, null, true);
		GameScreen screen = open(game, 0);
		// The mocked window doubles to 900 by 1600 before resize, so the HUD must map touches with
		// the new size.
		when(Gdx.graphics.getWidth()).thenReturn(900);
		when(Gdx.graphics.getHeight()).thenReturn(1600);
		game.resize(900, 1600);
		// The HUD is drawn at 100 times the table's scale, so the button's place on the table
		// tells where it is on the screen.
		Actor pause = HeadlessHarness.withListener(screen.hudTable, PauseButtonListener.class);
		Vector2 at = screen.getGameStage().stageToScreenCoordinates(
				pause.localToStageCoordinates(new Vector2(pause.getWidth() / 2, pause.getHeight() / 2)).scl(0.01f));
		// The touch goes straight to hudStage at the computed screen point. Reaching PAUSED proves
		// it landed on the button.
		screen.hudStage.touchDown((int) at.x, (int) at.y, 0, 0);
		screen.hudStage.touchUp((int) at.x, (int) at.y, 0, 0);
		HeadlessHarness.run(game, 1);
		assertEquals(GameStatus.PAUSED, screen.getState());
	}

	@Test
	public void restartFromPausedPanelStartsNewMatchAtZero() {
		PowerHockeyGame game = start(null, null, true);
		GameScreen screen = open(game, 0);
		// One goal each first, so the retry has scores to clear.
		goal(game, screen, true);
		goal(game, screen, false);
		clickPause(screen);
		HeadlessHarness.run(game, 1);
		HeadlessHarness.click(HeadlessHarness.withListener(screen.resultPanel, RetryButtonListener.class));
		HeadlessHarness.run(game, 1);

		assertEquals(0, screen.player1.score);
		assertEquals(0, screen.player2.score);
		// Child 2 is player one's score label, which reads 0 again.
		assertEquals("0", ((Label) screen.hudTable.getChildren().get(2)).getText().toString());
		assertEquals(GameStatus.RUNNING, screen.getState());
		assertFalse(screen.resultPanel.isVisible());
	}

	@Test
	public void homeFadesOutToTheMenu() {
		PowerHockeyGame game = start(null, null, true);
		GameScreen screen = open(game, 0);
		clickPause(screen);
		HeadlessHarness.run(game, 1);
		HeadlessHarness.click(HeadlessHarness.withListener(screen.resultPanel, HomeButtonListener.class));
		// One frame after Home, the screen is still the match, because the fade has only started.
		game.render();
		assertSame(screen, game.getScreen());

		// Earlier GL calls are cleared so that only the frame buffer deletions made while leaving
		// are counted.
		clearInvocations(Gdx.gl);
		HeadlessHarness.run(game, 1);
		assertTrue(game.getScreen() instanceof ModeSelectScreen);
		// Leaving disposes the match, and its physics world is set to null.
		assertNull(screen.world);
		// The match's six frame buffers are released with it.
		verify(Gdx.gl, times(6)).glDeleteFramebuffer(anyInt());
	}

	@Test
	public void appPauseOpensPausedPanelAndResumeRendersAgain() {
		PowerHockeyGame game = start(null, null, true);
		GameScreen screen = open(game, 0);
		// An app pause alone puts the match in PAUSED.
		game.pause();
		assertEquals(GameStatus.PAUSED, screen.getState());
		float x = screen.resultPanel.getX();
		HeadlessHarness.run(game, 1);
		// While the app is paused, rendering does not move the result panel.
		assertEquals(x, screen.resultPanel.getX(), 0);

		game.resume();
		HeadlessHarness.run(game, 1);
		// After resume, the panel finishes its slide to x 90.
		assertEquals(90, screen.resultPanel.getX(), 0.01f);
	}

	@Test
	public void statsAreSavedWithChecksumWhenBackKeyLeavesResultPanelAndLoadOnNextStart() {
		PowerHockeyGame game = start(null, null, true);
		GameScreen screen = open(game, 0);
		win(game, screen);
		assertTrue(until(game, 5, () -> screen.unlockPanel.isVisible()));
		HeadlessHarness.run(game, 1);
		HeadlessHarness.click(HeadlessHarness.withListener(screen.unlockPanel, OkButtonListener.class));
		HeadlessHarness.run(game, 1);
		// The back key is held across one render and then released, which leaves the result panel
		// for the menu.
		HeadlessHarness.backKey(true);
		game.render();
		HeadlessHarness.backKey(false);
		HeadlessHarness.run(game, 1);
		assertTrue(game.getScreen() instanceof ModeSelectScreen);

		// Starting without the fresh flag loads what the previous run saved.
		int[] saved = start(null, null, false).gameScreen.saveData.values;
		// games, wins, perfect games, win streak, Easy wins, paddles unlocked
		int[][] expected = { { 0, 1 }, { 1, 1 }, { 2, 1 }, { 3, 1 }, { 4, 1 }, { 5, 0 }, { 22, 4 } };
		// Each pair is slot and expected value. Slot 5 is MEDIUM_WINS, 6 on the one-based scale,
		// which stays 0 because the match was easy.
		for (int[] value : expected) {
			assertEquals(value[1], saved[value[0]]);
		}
	}

	@Test
	public void tamperedSaveStartsFromNewSaveData() {
		PowerHockeyGame game = start(null, null, true);
		GameScreen screen = open(game, 0);
		screen.saveData.values[1] = 5;
		// Saving and reloading once shows that an honest save round-trips the 5.
		game.savePreferences();
		assertEquals(5, start(null, null, false).gameScreen.saveData.values[1]);

		Preferences preferences = game.getPreferences();
		String json = new String(Base64Coder.decode(preferences.getString("Data")));
		// The stored data is Base64 of a JSON array, so the second number is changed from 5 to 9
		// without touching the rest.
		String forged = json.replaceFirst("^\\[0,5,", "[0,9,");
		// This makes sure the replacement matched, so the test really loads changed data.
		assertNotEquals(json, forged);
		preferences.putString("Data", new String(Base64Coder.encode(forged.getBytes())));
		preferences.flush();
		// The changed save fails its check, and the load falls back to new data: slot 1 is 0 and
		// paddles are back to 3.
		int[] loaded = start(null, null, false).gameScreen.saveData.values;
		assertEquals(0, loaded[1]);
		assertEquals(3, loaded[22]);
	}

	@Test
	public void bannerIsHiddenInPlayAndShownOnThePausedPanel() {
		AdController ads = mock(AdController.class);
		PowerHockeyGame game = start(ads, null, true);
		GameScreen screen = open(game, 0);
		// During play the banner is only ever hidden.
		verify(ads, atLeastOnce()).hideBannerAd();
		verify(ads, never()).showBannerAd();

		clickPause(screen);
		HeadlessHarness.run(game, 1);
		HeadlessHarness.click(HeadlessHarness.withListener(screen.resultPanel, PlayButtonListener.class));
		// The paused panel shows the banner, and Play hides it again, in that order.
		InOrder order = inOrder(ads);
		order.verify(ads).showBannerAd();
		order.verify(ads).hideBannerAd();
	}

	@Test
	public void restartAfterTwoRoundsFirstOffersInterstitialAndCountStartsOverWhenShown() {
		AdController ads = mock(AdController.class);
		PowerHockeyGame game = start(ads, null, true);
		GameScreen screen = open(game, 2);
		clickPause(screen);
		HeadlessHarness.run(game, 1);
		HeadlessHarness.click(HeadlessHarness.withListener(screen.resultPanel, RetryButtonListener.class));
		HeadlessHarness.run(game, 1);
		// With two rounds played, retry first asks whether an interstitial is loaded. The mock
		// answers false, so canShowInterstitial is never asked and rounds keep their count.
		verify(ads).isInterstitialLoaded();
		verify(ads, never()).canShowInterstitial();
		assertEquals(2, screen.rounds);

		// Now both checks pass, so the next retry shows the ad and the round count starts over at
		// 0.
		when(ads.isInterstitialLoaded()).thenReturn(true);
		when(ads.canShowInterstitial()).thenReturn(true);
		clickPause(screen);
		HeadlessHarness.run(game, 1);
		HeadlessHarness.click(HeadlessHarness.withListener(screen.resultPanel, RetryButtonListener.class));
		game.render();
		verify(ads).canShowInterstitial();
		assertEquals(0, screen.rounds);
	}

	@Test
	public void christmasModeIsDecemberWithJingleBellsClickAndSantaDeepFreeze() {
		PowerHockeyGame game = start(null, null, true);
		// The expected mode follows the real clock, so each branch below picks its assets from the
		// month the test runs in.
		boolean december = Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER;
		assertEquals(december, game.christmasMode);
		SoundManager sounds = game.soundManager = spy(game.soundManager);
		GameScreen screen = open(game, 0);
		clickPause(screen);
		// The pause click sound differs between Christmas mode and the rest of the year.
		verify(sounds).playSound(december ? "sounds/jinglebells.ogg" : "sounds/scifiwhoosh.ogg", false);

		// Slot 9 of the powerups is a DeepFreeze, whose sprite and spawn sound also change with
		// the month.
		DeepFreeze freeze = (DeepFreeze) screen.powerups.get(9);
		assertSame(screen.skin.getSprite(december ? "santa_face" : "snowflake9"), freeze.getSprite());
		freeze.spawn();
		verify(sounds).playSound(december ? "sounds/hohoho.ogg" : "sounds/warp.ogg", false);
	}

	@Test
	public void backKeyTwiceQuicklyInRunningMatchPausesThenLeavesForMenuCleanly() {
		PowerHockeyGame game = start(null, null, true);
		GameScreen screen = open(game, 0);
		// The first frame with back down pauses the running match.
		HeadlessHarness.backKey(true);
		game.render();
		assertEquals(GameStatus.PAUSED, screen.getState());
		// A second frame with the key still down comes before the release, and the screen then
		// leaves for the menu within a second.
		game.render();
		HeadlessHarness.backKey(false);
		HeadlessHarness.run(game, 1);

		assertTrue(game.getScreen() instanceof ModeSelectScreen);
		// game.gameScreen now points at the same menu screen that is shown.
		assertSame(game.getScreen(), game.gameScreen);
		// Two more seconds pass without the game leaving the menu.
		HeadlessHarness.run(game, 2);
		assertTrue(game.getScreen() instanceof ModeSelectScreen);
	}
}
