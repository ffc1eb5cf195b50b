/*
 * Drives the mode-select menu on the headless harness by touching its buttons through their stages
 * and stepping frames past each slide and fade. The tests check screen switches, menu visibility
 * and rest positions, paddle choices saved to and read back from preferences, the info and medal
 * panels, the sound toggle and the banner timer. Buttons are found by listener class, and label
 * texts are collected depth first. Private fields are read by reflection. start() clears the
 * preferences through the harness init, while restart() keeps whatever an earlier game saved.
 */
package com.garlaza.powerhockey.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garlaza.powerhockey.AdController;
import com.garlaza.powerhockey.BillingController;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.PowerHockeyGame;
import com.garlaza.powerhockey.actors.PredictiveBot;
import com.garlaza.powerhockey.actors.TouchPaddle;
import com.garlaza.powerhockey.hazards.PowerUp;

import org.junit.Test;

public class ModeSelectScreenTest {

	/** Clicks the actor and lets its slides end. */
	private static void press(PowerHockeyGame game, Actor actor) {
		HeadlessHarness.click(actor);
		// 0.6 s is 36 frames at the harness's 1/60 s step. Each check on a menu's position or
		// visibility after a press relies on the slides having ended by then.
		HeadlessHarness.run(game, 0.6f);
	}

	/** Clicks the menu button that carries the given listener. */
	private static void press(PowerHockeyGame game, Class<? extends EventListener> listener) {
		ModeSelectScreen menu = (ModeSelectScreen) game.getScreen();
		// withListener returns the first match depth first, or null. A null button would fail
		// inside click when it asks for the actor's stage.
		Actor button = HeadlessHarness.withListener(menu.getOverlayStage().getRoot(), listener);
		press(game, button);
	}

	/** The paddle button, or the lock, of one cell of a paddle grid. */
	private static Actor cell(Table grid, int index) {
		// Each grid cell is a Stack. Its first child is the selection highlight or the lock image,
		// and its second child is a Table whose first child is the paddle button or, when locked,
		// the "???" label.
		return ((Table) ((Stack) grid.getChildren().get(index)).getChildren().get(1)).getChildren().first();
	}

	/** The texts of all labels under root, depth first. */
	private static List<String> texts(Group root) {
		List<String> texts = new ArrayList<>();
		for (Actor child : root.getChildren()) {
			if (child instanceof Label) {
				texts.add(((Label) child).getText().toString());
			} else if (child instanceof Group) {
				// A label is recorded and not searched further; any other group is searched. The
				// medal test relies on this order, since a percentage label directly follows its
				// medal's name.
				texts.addAll(texts((Group) child));
			}
		}
		return texts;
	}

	/** Starts the game and waits until the title has slid in and the menu is laid out. */
	private static PowerHockeyGame start() {
		PowerHockeyGame game = HeadlessHarness.startGame();
		HeadlessHarness.run(game, 1.5f);
		return game;
	}

	/** Starts the game as HeadlessHarness.startGame does, but keeps the saved preferences. */
	private static PowerHockeyGame restart(AdController ads) {
		// Unlike start(), this skips HeadlessHarness.init, so the preferences an earlier game
		// flushed are read back.
		PowerHockeyGame game = HeadlessHarness.startGame(ads, null);
		HeadlessHarness.run(game, 1.5f);
		return game;
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so the field must be declared
		// there and not inherited.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void onePlayerEachDifficultyStartsMatchAgainstBotWithThatProfile() throws Exception {
		List<Class<? extends EventListener>> buttons = List.of(EasyListener.class, MediumListener.class,
				HardListener.class);
		// buttons.get(level - 1) picks each level's listener, so EASY through HARD map to indexes
		// 0, 1 and 2. The bot's profileIndex is expected to be the same zero-based index.
		for (int level = Difficulty.EASY; level <= Difficulty.HARD; level++) {
			// A fresh game is needed each time, because pressing Play replaces the menu with a
			// match.
			PowerHockeyGame game = start();
			ModeSelectScreen menu = (ModeSelectScreen) game.getScreen();
			press(game, OnePlayerListener.class);
			assertFalse(menu.modeMenu.isVisible());
			assertTrue(menu.difficultyMenu.isVisible());
			assertFalse(menu.p2GridHolder.isVisible());
			// In one-player mode player two already counts as confirmed, so player one's Play
			// alone opens the match.
			assertTrue(menu.p2Confirmed);

			press(game, buttons.get(level - 1));
			assertFalse(menu.difficultyMenu.isVisible());
			assertEquals(menu.colorMenuX, menu.colorMenu.getX(), 0.5f);
			press(game, menu.p1PlayButton);

			GameScreen match = (GameScreen) game.getScreen();
			assertEquals(GameState.SINGLE_PLAYER, match.mode);
			assertTrue(match.player1 instanceof TouchPaddle);
			assertTrue(match.player2 instanceof PredictiveBot);
			// field returns the value boxed, so the comparison is between Integer objects and
			// holds only for an int field.
			assertEquals(level, field(match, "difficulty"));
			assertEquals(level - 1, field(match.player2, "profileIndex"));
		}
	}

	@Test
	public void twoPlayersMatchStartsOnlyAfterBothPressPlay() {
		PowerHockeyGame game = start();
		ModeSelectScreen menu = (ModeSelectScreen) game.getScreen();
		press(game, TwoPlayersListener.class);
		assertTrue(menu.colorMenu.isVisible());
		assertTrue(menu.p2GridHolder.isVisible());
		assertEquals(180, menu.p2GridHolder.getRotation(), 0);

		// The harmless mistake: only player one presses Play.
		press(game, menu.p1PlayButton);
		HeadlessHarness.run(game, 1);
		// After one second the menu is still showing, because player two has not confirmed.
		assertSame(menu, game.getScreen());

		HeadlessHarness.click(menu.p2PlayButton);
		// After 0.1 s (6 frames) the fade has started but not ended. The next 0.5 s lets it finish
		// and the match open.
		HeadlessHarness.run(game, 0.1f);
		// Play fades out first; the match opens when the fade has ended.
		assertSame(menu, game.getScreen());
		assertTrue(menu.fadeActor.hasActions());
		HeadlessHarness.run(game, 0.5f);
		GameScreen match = (GameScreen) game.getScreen();
		assertEquals(GameState.TWO_PLAYER, match.mode);
		assertTrue(match.player1 instanceof TouchPaddle);
		assertTrue(match.player2 instanceof TouchPaddle);
		// Before any tap, player one holds paddle 0 and player two holds paddle 1, as the grid
		// checks below also show.
		assertEquals(menu.paddleSpecs[0].color, match.player1.getColor());
		assertEquals(menu.paddleSpecs[1].color, match.player2.getColor());
		assertTrue(game.assetManager.isLoaded("sounds/hit1.ogg"));
	}

	@Test
	public void tappingPaddleSelectsItAndChoicesComeBackClamped() {
		PowerHockeyGame game = start();
		ModeSelectScreen menu = (ModeSelectScreen) game.getScreen();
		press(game, TwoPlayersListener.class);
		press(game, menu.p1PlayButton);
		assertTrue(menu.p1Confirmed);

		// Tapping cell 2 moves the highlight from cell 0 to cell 2 and recolours the swatch. It
		// also withdraws player one's earlier confirmation, while player two's choice stays 1.
		press(game, cell(menu.p1GridTable, 2));
		assertEquals(2, menu.p1Paddle);
		assertFalse(((Stack) menu.p1GridTable.getChildren().get(0)).getChildren().first().isVisible());
		assertTrue(((Stack) menu.p1GridTable.getChildren().get(2)).getChildren().first().isVisible());
		assertEquals(menu.paddleSpecs[2].color, menu.p1Swatch.getColor());
		assertFalse(menu.p1Confirmed);
		assertEquals(1, menu.p2Paddle);

		// Three paddles are unlocked at first: the fourth shows the lock and "???" and takes no tap.
		Stack locked = (Stack) menu.p1GridTable.getChildren().get(3);
		assertTrue(locked.getChildren().first() instanceof Image);
		assertEquals("???", ((Label) cell(menu.p1GridTable, 3)).getText().toString());
		press(game, cell(menu.p1GridTable, 3));
		assertEquals(2, menu.p1Paddle);

		press(game, menu.p1PlayButton);
		press(game, menu.p2PlayButton);
		assertTrue(game.getScreen() instanceof GameScreen);
		// The two choices are written to preferences once the match opens.
		assertEquals(2, game.getPreferences().getInteger("P1"));
		assertEquals(1, game.getPreferences().getInteger("P2"));

		// A stored P2 of 37 is outside the three unlocked paddles (indexes 0 to 2). The next menu
		// reads it back as 2, the highest unlocked index.
		game.getPreferences().putInteger("P2", 37);
		game.getPreferences().flush();
		ModeSelectScreen next = new ModeSelectScreen(game, 30, 0);
		assertEquals(2, next.p1Paddle);
		assertEquals(2, next.p2Paddle);

		// Once all paddles are bought, every stored choice comes back.
		BillingController billing = mock(BillingController.class);
		when(billing.isIapOneOwned()).thenReturn(true);
		ModeSelectScreen bought = (ModeSelectScreen) HeadlessHarness.startGame(null, billing).getScreen();
		assertEquals(37, bought.p2Paddle);
	}

	@Test
	public void backButtonsReturnToPreviousMenu() {
		PowerHockeyGame game = start();
		ModeSelectScreen menu = (ModeSelectScreen) game.getScreen();
		press(game, OnePlayerListener.class);
		press(game, DifficultyBackListener.class);
		// Back from difficulty returns the mode menu to its rest x, within 0.5 for the float
		// slide.
		assertEquals(menu.modeMenuX, menu.modeMenu.getX(), 0.5f);
		assertFalse(menu.difficultyMenu.isVisible());

		press(game, OnePlayerListener.class);
		press(game, EasyListener.class);
		// In one-player mode, back from the colour menu leads to the difficulty menu.
		press(game, ColorMenuBackListener.class);
		assertFalse(menu.colorMenu.isVisible());
		assertEquals(menu.difficultyMenuX, menu.difficultyMenu.getX(), 0.5f);
		assertTrue(menu.difficultyMenu.isVisible());

		press(game, DifficultyBackListener.class);
		press(game, TwoPlayersListener.class);
		// In two-player mode, back from the colour menu leads straight to the mode menu.
		press(game, ColorMenuBackListener.class);
		assertFalse(menu.colorMenu.isVisible());
		assertEquals(menu.modeMenuX, menu.modeMenu.getX(), 0.5f);

		press(game, ShowInfoListener.class);
		// Showing a panel slides it 900 units left of its rest x, and its back button slides it
		// home again.
		assertEquals(menu.infoX - 900, menu.infoContent.getX(), 0.5f);
		press(game, InfoBackListener.class);
		assertEquals(menu.infoX, menu.infoContent.getX(), 0.5f);
		assertEquals(menu.modeMenuX, menu.modeMenu.getX(), 0.5f);

		press(game, ShowAchievementsListener.class);
		assertEquals(menu.achievementsX - 900, menu.achievementsContent.getX(), 0.5f);
		press(game, AchievementsBackListener.class);
		assertEquals(menu.achievementsX, menu.achievementsContent.getX(), 0.5f);
		assertEquals(menu.modeMenuX, menu.modeMenu.getX(), 0.5f);
	}

	@Test
	public void infoListsPowerupsWithLocksAndLinksOpenTheirAddresses() {
		PowerHockeyGame game = start();
		ModeSelectScreen menu = (ModeSelectScreen) game.getScreen();
		press(game, OpenFreeAppListener.class);
		// Gdx.net is a Mockito mock from the harness, so verify records the requested address and
		// nothing is opened.
		verify(Gdx.net).openURI("https://play.google.com/store/apps/details?id=com.example.tablegame.lite");

		press(game, ShowInfoListener.class);
		List<String> texts = texts(menu.infoContent);
		assertTrue(texts.contains("How To Play"));
		// Five power-ups are unlocked at first, the other seven are locked.
		for (int i = 0; i < 5; i++) {
			assertTrue(texts.contains(((PowerUp) menu.powerups.get(i)).getLabelText().toString()));
		}
		assertFalse(texts.contains(((PowerUp) menu.powerups.get(5)).getLabelText().toString()));
		assertEquals(7, texts.stream().filter("Keep playing to unlock"::equals).count());

		ScrollPane pane = (ScrollPane) menu.infoContent.getChildren().first();
		// The pane is scrolled to its end, and updateVisualScroll jumps there without the smooth
		// scroll. The link is then touched at its screen point, where the click hits whatever
		// actor lies under it.
		pane.setScrollPercentY(1);
		pane.updateVisualScroll();
		HeadlessHarness.run(game, 0.1f);
		press(game, HeadlessHarness.withListener(menu.infoContent, OpenStoreListener.class));
		verify(Gdx.net).openURI("https://play.google.com/store/apps/details?id=com.example.puzzle");
	}

	@Test
	public void medalsShowPercentagesFromSavedStats() {
		PowerHockeyGame game = start();
		// The stats are saved and then read by a new menu. 5 games played gives 50 % of 10 and 20
		// % of 25, and the 30 in slot 6 gives 60 % of 50.
		game.gameScreen.saveData.values[0] = 5;
		game.gameScreen.saveData.values[6] = 30;
		game.gameScreen.saveData.values[7] = 1;
		game.savePreferences();
		ModeSelectScreen menu = new ModeSelectScreen(game, 30, 0);
		game.setScreen(menu);
		press(game, ShowAchievementsListener.class);

		List<String> texts = texts(menu.achievementsContent);
		// The code lists 26 medals, each with its percentage.
		assertEquals(26, texts.stream().filter(text -> text.endsWith(" %")).count());
		assertEquals("50 %", texts.get(texts.indexOf("Play 10 games") + 1));
		assertEquals("20 %", texts.get(texts.indexOf("Play 25 games") + 1));
		assertEquals("100 %", texts.get(texts.indexOf("Win 25 games on Hard") + 1));
		assertEquals("60 %", texts.get(texts.indexOf("Win 50 games on Hard") + 1));
		assertEquals("10 %", texts.get(texts.indexOf("Activate 10 Power-ups") + 1));
		assertEquals("42 %", texts.get(texts.indexOf("Unlock all Power-ups") + 1));
		assertEquals("0 %", texts.get(texts.indexOf("Win 10 games") + 1));
	}

	@Test
	public void soundToggleSwapsIconAndIsKeptForNextStart() {
		PowerHockeyGame game = start();
		ModeSelectScreen menu = (ModeSelectScreen) game.getScreen();
		assertSame(menu.skin.getDrawable("speaker"), menu.soundButton.getStyle().imageUp);
		press(game, menu.soundButton);
		// One press both turns sound off and swaps the button's icon to the disabled speaker.
		assertFalse(game.soundManager.isSoundEnabled());
		assertSame(menu.skin.getDrawable("speaker-disabled"), menu.soundButton.getStyle().imageUp);

		// restart keeps preferences, so the new game starts muted with the disabled icon already
		// set.
		PowerHockeyGame next = restart(null);
		menu = (ModeSelectScreen) next.getScreen();
		assertFalse(next.soundManager.isSoundEnabled());
		assertSame(menu.skin.getDrawable("speaker-disabled"), menu.soundButton.getStyle().imageUp);
		press(next, menu.soundButton);
		assertTrue(next.soundManager.isSoundEnabled());
		assertTrue(restart(null).soundManager.isSoundEnabled());
	}

	@Test
	public void bannerIsAskedForAfterThirtySecondsInMenu() {
		// init runs first because restart does not clear preferences.
		HeadlessHarness.init();
		AdController ads = mock(AdController.class);
		PowerHockeyGame game = restart(ads);
		// restart already ran 1.5 s, so after this the menu has shown for 29.5 s with no banner.
		// One more second brings it to 30.5 s, past the thirty-second mark.
		HeadlessHarness.run(game, 28);
		verify(ads, never()).showBannerAd();
		HeadlessHarness.run(game, 1);
		verify(ads, atLeastOnce()).showBannerAd();
	}
}
