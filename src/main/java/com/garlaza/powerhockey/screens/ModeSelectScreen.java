/*
 * Builds the menu screen shown before a match: a title animation, a mode menu, a difficulty menu,
 * a paddle picker for both players, an information panel, an achievements panel and a rotating
 * strip of welcome messages near the bottom. The constructor creates every panel up front and
 * keeps most of them hidden or off screen. Clicks go to listener objects that receive this screen
 * and read or change its package-private fields. The usual path is mode menu, then difficulty
 * (recorded by showPaddleMenu), then the paddle panel, where each player's paddle and ready flag
 * live in shared fields. launchMatch starts a fade; once it ends, render finishes loading the
 * sounds queued in the constructor, opens a GameScreen with the stored mode, difficulty and
 * paddles, and disposes this screen, which saves the paddle choices.
 */
package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.garlaza.powerhockey.Achievement;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.PowerHockeyGame;
import com.garlaza.powerhockey.StatCounters;
import com.garlaza.powerhockey.hazards.PowerUp;

/** Start screen for one player/two player mode */
public final class ModeSelectScreen extends GameScreen {

	/** Instances of paddle grid holders */
	Table p1GridTable;

	/**
	 * Scroll pane around p1GridTable, created by buildPaddleGrid and scrolled to the saved paddle
	 * when the paddle menu opens.
	 */
	ScrollPane p1GridPane;

	Table p2GridTable;

	ScrollPane p2GridPane;

	/**
	 * Created by buildPaddleGrid, so both exist only after both grids are built; resetPlayerReady
	 * restarts their pulsing and needs both to be set.
	 */
	ImageButton p1PlayButton, p2PlayButton;

	/**
	 * Only welcomeIndex gets an initial value. selectedDifficulty is written by showPaddleMenu,
	 * and together with selectedMode it is passed to the GameScreen that render opens.
	 * welcomeIndex picks the carousel entry render animates; render reads it without a bounds
	 * check, so it must stay within the four entries of welcomeLabels.
	 */
	int selectedDifficulty, selectedMode, welcomeIndex = 0;

	/** Instances of click listeners */
	private ClickListener paddleListener = new PaddleClickListener(this),
			playListener = new PlayerReadyListener(this);

	/** Countdown until the banner is shown */
	private float bannerTimer = 30.0F;

	/**
	 * Ready flags of the two players; resetPlayerReady clears both.
	 */
	boolean p1Confirmed, p2Confirmed;

	/**
	 * Filled in the constructor and read only there, to build the achievements panel; it is a raw
	 * Array, so elements are cast to Achievement.
	 */
	private Array achievements;

	/** Tables for mode selection: mode select menu */
	Table modeMenu;

	/**
	 * Home position of modeMenu, computed in the constructor for a 900 by 1600 layout.
	 */
	float modeMenuX, modeMenuY;

	/** Tables for mode selection: difficulty menu */
	Table difficultyMenu;

	/**
	 * Home position of difficultyMenu, where the menu already sits while it is hidden.
	 */
	float difficultyMenuY, difficultyMenuX;

	/** Selected paddle indices of both players */
	int p1Paddle, p2Paddle;

	/**
	 * Read from the "Arena" preference and written back unchanged in dispose.
	 */
	private int arenaIndex;

	/**
	 * Paddle panel holding both grids. It starts hidden, and showPaddleMenu slides it in from one
	 * screen width to the right.
	 */
	Table colorMenu;

	/**
	 * Home position of colorMenu and the end point of the slide in showPaddleMenu.
	 */
	float colorMenuY, colorMenuX;

	/**
	 * Holds player two's grid, rotated 180 degrees in the constructor.
	 */
	Table p2GridHolder;

	/**
	 * Stacked over player two's grid inside the paddle panel.
	 */
	Label colorHint;

	/**
	 * Must be assigned before buildPaddleGrid is called on it, because buildPaddleGrid compares
	 * its argument with this field.
	 */
	Table p1GridHolder;

	/** Tables for mode selection: info */
	Table infoContent, infoFrame;

	/**
	 * Off-screen start position shared by infoContent and infoFrame; render makes the frame copy
	 * the content's position every frame.
	 */
	float infoX, infoY;

	/** Tables for mode selection: medals */
	Table achievementsContent, achievementsFrame;

	/**
	 * Same role as infoX and infoY, but for the achievements panel.
	 */
	float achievementsX, achievementsY;

	/**
	 * Carousel entries in display order: title, subtitle, power-up row and unlock hint. It is a
	 * raw Array of actors.
	 */
	Array welcomeLabels;

	/** Tinted with each player's chosen paddle colour */
	Actor p1Swatch, p2Swatch;

	/**
	 * paddleMenuOpen becomes true in showPaddleMenu.
	 */
	boolean twoPlayerMode, matchReady, paddleMenuOpen;

	/** Hidden once the screen is shown */
	Actor loadingActor = new Actor();

	/**
	 * Builds every panel, queues the match sounds and starts the title animation. The panels are
	 * added to the stages only at the end, and that order sets their draw order.
	 */
	public ModeSelectScreen(PowerHockeyGame game, float fadeTime, int rounds) {
		super(game, GameState.DEMO, ScreenType.MENU, 0, 2, rounds);

		// The back key is not caught here, so the platform handles it while this screen is active.
		Gdx.input.setCatchBackKey(false);

		p1Confirmed = false;
		p2Confirmed = false;

		// Each achievement pairs a stored counter with a target. When isIapTwoOwned is true, every
		// power-up counts as unlocked; otherwise the stored counter decides.
		achievements = new Array();
		int unlockedCount;
		if (app.isIapTwoOwned()) {
			unlockedCount = powerups.size;
		} else {
			unlockedCount = MainMenuScreen.getStat(StatCounters.POWERUPS_UNLOCKED);
		}

		achievements.add(new Achievement("Unlock all Power-ups", unlockedCount,
				powerups.size));
		// unlockedCount is reused for paddles from here on, and this paddle value is what clamps
		// the saved paddle choices further down.
		if (app.isIapOneOwned()) {
			unlockedCount = paddleSpecs.length;
		} else {
			unlockedCount = MainMenuScreen.getStat(StatCounters.PADDLES_UNLOCKED);
		}

		achievements.add(new Achievement("Unlock all Paddles", unlockedCount,
				paddleSpecs.length));
		// The four activation tiers read the same counter, so one counter value feeds every tier.
		achievements.add(new Achievement("Activate 10 Power-ups",
				MainMenuScreen.getStat(StatCounters.POWERUPS_ACTIVATED), 10));
		achievements.add(new Achievement("Activate 25 Power-ups",
				MainMenuScreen.getStat(StatCounters.POWERUPS_ACTIVATED), 25));
		achievements.add(new Achievement("Activate 50 Power-ups",
				MainMenuScreen.getStat(StatCounters.POWERUPS_ACTIVATED), 50));
		achievements.add(new Achievement("Activate 100 Power-ups",
				MainMenuScreen.getStat(StatCounters.POWERUPS_ACTIVATED), 100));
		achievements.add(new Achievement("Play 10 games",
				MainMenuScreen.getStat(StatCounters.GAMES_PLAYED), 10));
		achievements.add(new Achievement("Win 10 games",
				MainMenuScreen.getStat(StatCounters.GAMES_WON), 10));
		achievements.add(new Achievement("Play 25 games",
				MainMenuScreen.getStat(StatCounters.GAMES_PLAYED), 25));
		achievements.add(new Achievement("Win 25 games",
				MainMenuScreen.getStat(StatCounters.GAMES_WON), 25));
		achievements.add(new Achievement("Play 50 games",
				MainMenuScreen.getStat(StatCounters.GAMES_PLAYED), 50));
		achievements.add(new Achievement("Win 50 games",
				MainMenuScreen.getStat(StatCounters.GAMES_WON), 50));
		achievements.add(new Achievement("Play 100 games",
				MainMenuScreen.getStat(StatCounters.GAMES_PLAYED), 100));
		achievements.add(new Achievement("Win 100 games",
				MainMenuScreen.getStat(StatCounters.GAMES_WON), 100));
		achievements.add(new Achievement("Win 10 games on Easy",
				MainMenuScreen.getStat(StatCounters.EASY_WINS), 10));
		achievements.add(new Achievement("Win 10 games on Medium",
				MainMenuScreen.getStat(StatCounters.MEDIUM_WINS), 10));
		achievements.add(new Achievement("Win 10 games on Hard",
				MainMenuScreen.getStat(StatCounters.HARD_WINS), 10));
		achievements.add(new Achievement("Win 25 games on Easy",
				MainMenuScreen.getStat(StatCounters.EASY_WINS), 25));
		achievements.add(new Achievement("Win 25 games on Medium",
				MainMenuScreen.getStat(StatCounters.MEDIUM_WINS), 25));
		achievements.add(new Achievement("Win 25 games on Hard",
				MainMenuScreen.getStat(StatCounters.HARD_WINS), 25));
		achievements.add(new Achievement("Win 50 games on Easy",
				MainMenuScreen.getStat(StatCounters.EASY_WINS), 50));
		achievements.add(new Achievement("Win 50 games on Medium",
				MainMenuScreen.getStat(StatCounters.MEDIUM_WINS), 50));
		achievements.add(new Achievement("Win 50 games on Hard",
				MainMenuScreen.getStat(StatCounters.HARD_WINS), 50));
		achievements.add(new Achievement("Win 10 perfect games (7-0)",
				MainMenuScreen.getStat(StatCounters.PERFECT_GAMES), 10));
		achievements.add(new Achievement("Win 25 perfect games (7-0)",
				MainMenuScreen.getStat(StatCounters.PERFECT_GAMES), 25));
		achievements.add(new Achievement("Win 50 perfect games (7-0)",
				MainMenuScreen.getStat(StatCounters.PERFECT_GAMES), 50));

		// The label cell expands to take the free width beside the 100-wide icon; both mode
		// buttons use the same setup.
		ImageTextButton oneplayerButton = new ImageTextButton("1 Player", skin,
				"oneplayer");
		oneplayerButton.getLabelCell().expandX();
		oneplayerButton.getLabel().setFontScale(1.0F);
		oneplayerButton.getImage().setColor(Color.ROYAL);
		oneplayerButton.getImageCell().width(100.0F).pad(10.0F);
		oneplayerButton.setColor(Color.ROYAL);

		ImageTextButton twoPlayersButton = new ImageTextButton("2 Players",
				skin, "twoplayers");
		twoPlayersButton.getLabelCell().expandX();
		twoPlayersButton.getLabel().setFontScale(1.0F);
		twoPlayersButton.getImage().setColor(Color.ROYAL);
		twoPlayersButton.getImageCell().width(100.0F).pad(10.0F);
		twoPlayersButton.setColor(Color.ROYAL);

		ImageButton helpButton = new ImageButton(skin, "help");
		helpButton.getImage().setColor(Color.GREEN);
		helpButton.setColor(Color.GREEN);

		ImageButton medalButton = new ImageButton(skin, "medal");
		medalButton.getImage().setColor(Color.GOLDENROD);
		medalButton.getImageCell().width(110.0F).pad(10.0F);
		medalButton.setColor(Color.GOLDENROD);

		ImageButton rateButton = new ImageButton(skin, "heart");
		rateButton.getImage().setColor(Color.RED);
		rateButton.getImageCell().width(100.0F).pad(10.0F);
		rateButton.setColor(Color.RED);

		// Initialize mode select menu
		modeMenu = new Table(skin);
		modeMenu.setWidth(675.0F);
		modeMenu.setHeight(640.0F);
		modeMenu.setColor(1.0F, 1.0F, 1.0F, 0.95F);
		modeMenu.top();
		modeMenu.align(Align.top | Align.center);
		// For a 900 by 1600 layout, X is (900 - 675) * 0.5 = 112.5, which centres the menu, and Y
		// is (1600 - 640) * 0.357 = 342.72, which puts it below the middle.
		modeMenuX = (900.0F - modeMenu.getWidth()) * 0.5F;
		modeMenuY = (1600.0F - modeMenu.getHeight()) * 0.357F;
		modeMenu.setX(modeMenuX);
		modeMenu.setY(modeMenuY);
		// The wide buttons span three columns, so the three icon buttons below share one row and
		// their captions fill the row after.
		modeMenu.add(oneplayerButton)
				.size(562.5F, 144.0F).pad(20.0F)
				.colspan(3).row();
		modeMenu.add(twoPlayersButton)
				.size(562.5F, 144.0F).pad(20.0F)
				.colspan(3).row();
		modeMenu.add(helpButton).size(144.0F, 144.0F).pad(20.0F);
		modeMenu.add(medalButton).size(144.0F, 144.0F).pad(20.0F);
		modeMenu.add(rateButton).size(144.0F, 144.0F).pad(20.0F).row();
		Label infoLabel = new Label("Info", skin);
		infoLabel.setColor(Color.GREEN);
		infoLabel.setFontScale(0.5F);
		modeMenu.add(infoLabel);
		Label medalsLabel = new Label("Medals", skin);
		medalsLabel.setColor(Color.GOLDENROD);
		medalsLabel.setFontScale(0.5F);
		modeMenu.add(medalsLabel);
		Label rateLabel = new Label("Rate", skin);
		rateLabel.setColor(Color.RED);
		rateLabel.setFontScale(0.5F);
		modeMenu.add(rateLabel);

		// Each listener receives this screen so it can act on the screen's fields and panels.
		oneplayerButton.addListener(new OnePlayerListener(this));
		twoPlayersButton.addListener(new TwoPlayersListener(this));
		helpButton.addListener(new ShowInfoListener(this));
		medalButton.addListener(new ShowAchievementsListener(this));
		rateButton.addListener(new OpenFreeAppListener(this));

		ImageTextButton easyButton = new ImageTextButton("Easy", skin, "easy");
		easyButton.getLabelCell().expandX();
		easyButton.getImage().setColor(Color.GREEN);
		easyButton.getImageCell().width(100.0F).pad(10.0F);
		easyButton.setColor(Color.GREEN);

		ImageTextButton mediumButton = new ImageTextButton("Medium", skin,
				"medium");
		mediumButton.getLabelCell().expandX();
		mediumButton.getImage().setColor(Color.YELLOW);
		mediumButton.getImageCell().width(100.0F).pad(10.0F);
		mediumButton.setColor(Color.YELLOW);

		ImageTextButton hardButton = new ImageTextButton("Hard", skin, "hard");
		hardButton.getLabelCell().expandX();
		hardButton.getImage().setColor(Color.RED);
		hardButton.getImageCell().width(100.0F).pad(10.0F);
		hardButton.setColor(Color.RED);

		ImageButton diffBackButton = new ImageButton(skin, "back");
		diffBackButton.getImage().setColor(Color.BLUE);
		diffBackButton.getImageCell().width(100.0F);
		diffBackButton.setColor(Color.BLUE);
		
		// Initialize difficulty menu		
		difficultyMenu = new Table();
		difficultyMenu.setWidth(630.0F);
		difficultyMenu.setHeight(640.0F);
		difficultyMenu.setColor(1.0F, 1.0F, 1.0F, 0.8F);
		difficultyMenu.top();
		difficultyMenu.align(Align.top | Align.center);
		// (900 - 630) * 0.5 = 135 centres the difficulty menu; its Y matches the mode menu's
		// ratio.
		difficultyMenuX = (900.0F - difficultyMenu.getWidth()) * 0.5F;
		difficultyMenuY = (1600.0F - difficultyMenu.getHeight()) * 0.357F;
		difficultyMenu.setX(difficultyMenuX);
		difficultyMenu.setY(difficultyMenuY);
		difficultyMenu.add(easyButton).size(562.5F, 144.0F)
				.pad(20.0F).row();
		difficultyMenu.add(mediumButton)
				.size(562.5F, 144.0F).pad(20.0F).row();
		difficultyMenu.add(hardButton).size(562.5F, 144.0F)
				.pad(20.0F).row();
		difficultyMenu.add(diffBackButton).size(140.625F, 144.0F)
				.pad(40.0F);
		// Hidden until it is needed; it already sits at its home position.
		difficultyMenu.setVisible(false);
		
		easyButton.addListener(new EasyListener(this));
		mediumButton.addListener(new MediumListener(this));
		hardButton.addListener(new HardListener(this));
		diffBackButton.addListener(new DifficultyBackListener(this));

		// Initialize paddles selection menu
		Preferences preferences = app.getPreferences();
		// Stored choices are clamped to the paddle count and to the unlocked count, which counts
		// every paddle once they are bought. For example, a stored P1 of 5 with 8 paddles and 3
		// unlocked gives 2.
		p1Paddle = Math.min(preferences.getInteger("P1", 0),
				paddleSpecs.length - 1);
		p1Paddle = Math.min(p1Paddle, unlockedCount - 1);
		// P2 defaults to 1, so the two players start on different paddles when nothing has been
		// saved.
		p2Paddle = Math.min(preferences.getInteger("P2", 1),
				paddleSpecs.length - 1);
		p2Paddle = Math.min(p2Paddle, unlockedCount - 1);
		arenaIndex = preferences.getInteger("Arena", 0);
		colorMenu = new Table();
		colorMenu.setVisible(false);
		colorMenu.toFront();
		colorMenu.setBackground(skin.getDrawable("blackroundrect"));
		// Transform is turned on so scale and rotation applied to the table also reach its
		// children.
		colorMenu.setTransform(true);
		colorMenu.setColor(0.0F, 0.0F, 0.0F, 0.95F);
		colorMenu.setWidth(729.0F);
		colorMenu.setHeight(1144.0F);
		colorMenu.top();
		colorMenu.align(Align.top | Align.center);
		colorMenuX = (900.0F - colorMenu.getWidth()) * 0.5F;
		// For a 900 by 1600 layout, (900 - 729) * 0.5 = 85.5 and (1600 - 1144) * 0.51 = 232.56.
		colorMenuY = (1600.0F - colorMenu.getHeight()) * 0.51F;
		colorMenu.setX(colorMenuX);
		colorMenu.setY(colorMenuY);
		// Player two's grid is rotated to face the opposite side of the table
		Table colorPanel = new Table();
		p2GridHolder = new Table();
		// Built while p1GridHolder is still unset, so this call fills the P2 fields.
		buildPaddleGrid(p2GridHolder);
		p2GridHolder.setTransform(true);
		// Rotation needs transform turned on. The origin is the centre of the preferred size, so
		// the grid turns in place.
		p2GridHolder.setRotation(180.0F);
		p2GridHolder.setOrigin(p2GridHolder.getPrefWidth() * 0.5F,
				p2GridHolder.getPrefHeight() * 0.5F);

		colorHint = new Label("Choose color\nand\nclick Play!", skin);
		colorHint.setFontScale(0.9F);
		colorHint.setColor(Color.TEAL);
		colorHint.setAlignment(Align.center);
		// The Stack draws the hint label on top of player two's grid.
		colorPanel.add(new Stack(p2GridHolder, colorHint)).row();
		Table colorImageHolder = new Table();
		// Shows the bloom framebuffer's texture. Framebuffer textures are stored upside down,
		// hence the -1 Y scale, and the image is then turned 90 degrees about its centre.
		Image colorImage = new Image(
				bloomBuffer.getColorBufferTexture());
		colorImage.setScaleY(-1.0F);
		colorImage.setOrigin(colorImage.getWidth() * 0.5F,
				colorImage.getHeight() * 0.5F);
		colorImage.setRotation(90.0F);
		colorImageHolder.add(colorImage).size(128.0F, 228.0F)
				.pad(0.0F, 60.0F, 0.0F, 60.0F);
		ScrollPane colorPane = new ScrollPane(colorImageHolder, skin);
		colorPane.setColor(Color.TEAL);
		// The negative pad lets the preview overlap the grids above and below it.
		colorPanel.add(colorPane).size(600.0F, 260.0F)
				.pad(-40.0F).row();
		p1GridHolder = new Table();
		// By now table equals p1GridHolder, so this call fills the P1 fields.
		buildPaddleGrid(p1GridHolder);
		// The swatches point to the grid panes the two calls above created, so these lines must
		// come after both calls.
		p1Swatch = p1GridPane;
		p2Swatch = p2GridPane;
		colorPanel.add(p1GridHolder).row();
		colorPanel.setBackground(skin.getDrawable("roundrectdark"));
		colorPanel.setColor(0.0F, 0.0F, 1.0F, 1.0F);
		colorMenu.add(colorPanel).width(650.0F).padTop(25.0F).row();
		ImageButton colorBackButton = new ImageButton(skin, "back");
		colorBackButton.getImage().setColor(Color.BLUE);
		colorBackButton.getImageCell().size(100.0F);
		colorBackButton.setColor(Color.BLUE);
		colorMenu.add(colorBackButton).pad(25.0F);
	
		colorBackButton.addListener(new ColorMenuBackListener(this));

		// Initialize info panel
		infoContent = new Table();
		// Each panel is split into two tables on different stages. infoContent, with the scrolling
		// text, goes on hudStage. infoFrame, with the title, background and back button, goes on
		// overlayStage. render keeps the two at the same position.
		infoFrame = new Table();
		infoContent.top().padTop(0.0F);
		infoFrame.top().padTop(0.0F);
		infoFrame.setBackground(skin.getDrawable("blackroundrect"));
		infoFrame.setColor(1.0F, 1.0F, 1.0F, 0.95F);
		Label infoTitle = new Label("Information", skin);
		infoTitle.setColor(Color.GREEN);
		infoFrame.add(infoTitle).pad(25.0F, 0.0F, 25.0F, 0.0F).row();
		Table howToPlayContent = new Table();
		ScrollPane infoPane = new ScrollPane(howToPlayContent, skin);
		infoPane.setColor(Color.WHITE);
		Label howToPlayLabel = new Label("How To Play", skin);
		howToPlayLabel.setColor(Color.GREEN);
		howToPlayContent.add(howToPlayLabel).pad(10.0F, 100.0F, 0.0F, 100.0F)
				.colspan(2).row();
		// Horizontal scrolling is off and vertical scrolling is on, and the scroll bar stays
		// visible instead of fading.
		infoPane.setScrollingDisabled(true, false);
		infoPane.setFadeScrollBars(false);
		howToPlayContent.row();
		Label howToPlayText = new Label("Move your paddle by dragging\n"
				+ "or by tapping on the screen.\n\n"
				+ "Hit the puck with your paddle\n"
				+ "to score in opponent's goal.\n\n" + "Score 7 goals wins!",
				skin);
		howToPlayText.setFontScale(0.45F);
		howToPlayText.setColor(Color.YELLOW);
		howToPlayText.setAlignment(Align.center);
		howToPlayContent.add(howToPlayText).pad(50.0F).colspan(2).row();
		Label powerupsLabel = new Label("Powerups", skin);
		powerupsLabel.setColor(Color.GREEN);
		howToPlayContent.add(powerupsLabel).pad(10.0F, 100.0F, 50.0F, 100.0F)
				.colspan(2).row();
		infoPane.setScrollingDisabled(true, false);
		infoPane.setFadeScrollBars(false);
		howToPlayContent.row();
		// Same unlock rule as for the achievement count: every power-up is unlocked when
		// isIapTwoOwned is true.
		int unlockedPowerups;
		if (app.isIapTwoOwned()) {
			unlockedPowerups = powerups.size;
		} else {
			unlockedPowerups = MainMenuScreen.getStat(StatCounters.POWERUPS_UNLOCKED);
		}
		for (int index = 0; index < powerups.size; index++) {
			// Power-ups unlock in list order. For example, with 3 unlocked, indices 0 to 2 show
			// their sprite and text, and the rest show the lock sprite and the hint.
			boolean locked = index >= unlockedPowerups;
			PowerUp powerup = (PowerUp) powerups.get(index);
			Image powerupImage = new Image(locked ? skin
					.getSprite("lock2") : powerup.getSprite());
			powerupImage.setColor(locked ? Color.WHITE
					: powerup.themeColor);
			// The height keeps the sprite's aspect ratio at a width of 100; a 64 by 32 sprite
			// gives 100 / 2 = 50.
			float iconHeight = 100.0F / (powerupImage.getWidth() / powerupImage
					.getHeight());
			howToPlayContent.add(powerupImage).size(100.0F, iconHeight)
					.pad(20.0F);
			Label powerupLabel = new Label(locked ? "Keep playing to unlock"
					: powerup.getLabelText(), skin);
			powerupLabel.setFontScale(locked ? 0.5F : 0.7F);
			howToPlayContent.add(powerupLabel).align(Align.left).pad(20.0F)
					.row();
		}
		Label freeAdsLabel = new Label(
				"*****\n\n"
						+ "This game is free & ad-supported.\n"
						+ "Advertisements allow us to keep\n"
						+ "making great games for you\n"
						+ "to enjoy for free!\n\n"
						+ "Help us with a 5 * rating\n"
						+ "and by clicking on ads.\n\n"
						+ "Thanks and enjoy!\n\n" + "*****", skin);
		freeAdsLabel.setFontScale(0.42F);
		freeAdsLabel.setColor(Color.YELLOW);
		freeAdsLabel.setAlignment(Align.center);
		howToPlayContent.add(freeAdsLabel).pad(50.0F).colspan(2).row();
		Label otherAppsLabel = new Label("Other apps", skin);
		otherAppsLabel.setColor(Color.GREEN);
		howToPlayContent.add(otherAppsLabel).pad(50.0F).colspan(2).row();
		// Button showing the store icon; OpenStoreListener handles its clicks.
		ImageButton amazeButton = new ImageButton(
				skin.getDrawable("AmazeIcon128"));
		amazeButton.getImageCell().size(200.0F);
		howToPlayContent.add(amazeButton).size(225.0F).colspan(2).row();

		Label amazeLabel = new Label(
				"A simple maze game\nfor all ages\nFeatures 3 fun game modes!",
				skin);
		amazeLabel.setColor(Color.GREEN);
		amazeLabel.setFontScale(0.45F);
		amazeLabel.setAlignment(Align.center);
		howToPlayContent.add(amazeLabel).pad(0.0F, 50.0F, 50.0F, 50.0F)
				.colspan(2);

		// The top padding of 125 leaves room for the frame's title, which is drawn on the other
		// stage.
		infoContent.add(infoPane).padTop(125.0F).expandX()
				.height(850.0F);
		infoContent.row();
		ImageButton infoBackButton = new ImageButton(skin, "back");
		infoBackButton.getImage().setColor(Color.BLUE);
		infoBackButton.getImageCell().size(100.0F);
		infoBackButton.setColor(Color.BLUE);
		infoFrame.add(infoBackButton).size(140.625F, 144.0F).pad(910.0F);
		infoContent.setSize(729.0F, 1016.0F);
		infoFrame.setSize(729.0F, 1016.0F);
		// Starts one screen width to the right, off screen
		infoX = 0.5F * (900.0F - infoContent.getWidth()) + 900.0F;
		// (1600 - 1016) * 0.625 = 365, while infoX works out to (900 - 729) * 0.5 + 900 = 985.5.
		infoY = (1600.0F - infoContent.getHeight()) * 0.625F;
		infoContent.setPosition(infoX, infoY);
		infoFrame.setPosition(infoX, infoY);
		infoContent.setVisible(false);
		infoFrame.setVisible(false);

		amazeButton.addListener(new OpenStoreListener(this));
		infoBackButton.addListener(new InfoBackListener(this));

		// Initialize medals
		achievementsContent = new Table();
		achievementsFrame = new Table();
		achievementsContent.top().padTop(25.0F);
		achievementsFrame.top().padTop(25.0F);
		achievementsFrame.setBackground(skin.getDrawable("blackroundrect"));
		achievementsFrame.setColor(1.0F, 1.0F, 1.0F, 0.95F);
		Label achievementsTitle = new Label("Achievements", skin);
		achievementsTitle.setColor(Color.BLUE);
		achievementsFrame.add(achievementsTitle).pad(10.0F, 0.0F, 25.0F, 0.0F)
				.row();
		Table achievementsTable = new Table();
		// Uses the same content and frame split as the info panel, with the same scrolling rules.
		ScrollPane achievementsPane = new ScrollPane(achievementsTable, skin);
		achievementsPane.setColor(Color.WHITE);
		achievementsPane.setScrollingDisabled(true, false);
		achievementsPane.setFadeScrollBars(false);
		achievementsTable.row();
		for (int index = 0; index < achievements.size; index++) {
			Achievement achievement = (Achievement) achievements.get(index);
			Label achievementName = new Label(achievement.name, skin);
			achievementName.setFontScale(0.45F);
			achievementName.setColor(Color.GOLD);
			achievementsTable.add(achievementName).align(Align.left)
					.pad(25.0F, 30.0F, 10.0F, 0.0F).width(550.0F).row();
			// One progress value drives both the percentage text and the bar width.
			float progress = achievement.getProgress();
			// A progress of 0.347 prints "35 %"; the doubled percent sign is the format's literal
			// percent.
			Label achievementPercent = new Label(String.format("%.0f %%",
					100.0F * progress), skin);
			achievementPercent.setFontScale(0.5F);
			achievementPercent.setAlignment(Align.center);
			achievementsTable.add(achievementPercent).align(Align.center).row();
			Image circleBg = new Image(skin.getDrawable("circle"));
			circleBg.setColor(Color.DARK_GRAY);
			Stack barStack = new Stack();
			barStack.add(circleBg);
			// At zero progress only the grey background is drawn. Any positive progress gets a
			// green bar at least 5 % wide: 0.02 becomes 0.05 * 550 = 27.5 pixels, while 0.5 gives
			// 275.
			if (progress > 0.0F) {
				// Keep a minimal visible bar for small progress
				float barFraction = Math.max(progress, 0.05F);
				Image barFill = new Image(skin.getDrawable("circle"));
				barFill.setColor(Color.GREEN);
				Table barTable = new Table();
				barTable.add(barFill).size(barFraction * 550.0F, 40.0F)
						.bottom().left();
				barTable.align(Align.left);
				barStack.add(barTable);
			}
			// The percent label goes into the stack last so it is drawn over the bar.
			barStack.add(achievementPercent);
			achievementsTable.add(barStack).size(550.0F, 40.0F).row();
		}
		achievementsContent.add(achievementsPane).padTop(100.0F).expandX()
				.height(850.0F);
		achievementsContent.row();
		ImageButton achievementsBackButton = new ImageButton(this.skin, "back");
		achievementsBackButton.getImage().setColor(Color.BLUE);
		achievementsBackButton.getImageCell().size(100.0F);
		achievementsBackButton.setColor(Color.BLUE);
		achievementsFrame.add(achievementsBackButton).size(140.625F, 144.0F)
				.pad(900.0F);
		achievementsContent.setSize(738.0F, 1024.0F);
		achievementsFrame.setSize(738.0F, 1024.0F);
		// (900 - 738) * 0.5 + 900 = 981, one screen width to the right of centre; Y is (1600 -
		// 1024) * 0.65 = 374.4.
		achievementsX = 0.5F * (900.0F - achievementsContent
				.getWidth()) + 900.0F;
		achievementsY = (1600.0F - achievementsContent.getHeight()) * 0.65F;
		achievementsContent.setPosition(achievementsX, achievementsY);
		achievementsFrame.setPosition(achievementsX, achievementsY);
		achievementsContent.setVisible(false);
		achievementsFrame.setVisible(false);
		achievementsBackButton.addListener(new AchievementsBackListener(this));

		// Welcome new player notification carousel
		welcomeLabels = new Array();
		Label welcomeTitle = new Label("Welcome to Power Hockey!", skin);
		welcomeTitle.setWidth(900.0F);
		welcomeTitle.setFontScale(0.5F);
		welcomeTitle.setColor(Color.RED);
		welcomeTitle.setAlignment(Align.center);
		welcomeLabels.add(welcomeTitle);
		overlayStage.addActor(welcomeTitle);
		Label welcomeSubtitle = new Label("New paddles & power-ups to unlock!",
				skin);
		welcomeSubtitle.setWidth(900.0F);
		welcomeSubtitle.setFontScale(0.5F);
		welcomeSubtitle.setColor(Color.TEAL);
		welcomeSubtitle.setAlignment(Align.center);
		welcomeLabels.add(welcomeSubtitle);
		overlayStage.addActor(welcomeSubtitle);
		Table powerupRow = new Table();
		powerupRow.setHeight(25.0F);
		powerupRow.left();
		Label yourPowerupsLabel = new Label("Your Power-ups", skin);
		yourPowerupsLabel.setFontScale(0.5F);
		yourPowerupsLabel.setColor(Color.RED);
		// The title spans as many columns as there are power-ups, so it sits above all the icon
		// rows.
		powerupRow.add(yourPowerupsLabel).colspan(powerups.size).row();
		int unlockedPowerupsRow;
		if (app.isIapTwoOwned()) {
			unlockedPowerupsRow = powerups.size;
		} else {
			unlockedPowerupsRow = MainMenuScreen.getStat(StatCounters.POWERUPS_UNLOCKED);
		}
		// Same lock rule as in the info panel, with icons half as wide.
		for (int index = 0; index < powerups.size; index++) {
			boolean locked = index >= unlockedPowerupsRow;
			PowerUp powerup = (PowerUp) powerups.get(index);
			Image powerupImage = new Image(locked ? skin
					.getSprite("lock2") : powerup.getSprite());
			powerupImage.setColor(locked ? Color.WHITE
					: powerup.themeColor);
			float iconHeight = 50.0F / (powerupImage.getWidth() / powerupImage
					.getHeight());
			powerupRow.add(powerupImage).size(50.0F, iconHeight).pad(10.0F);
			// Six icons per row
			if ((index + 1) % 6 == 0) {
				powerupRow.row();
			}
		}
		// Centred using its preferred width; the y value matches the 240.00002 that render sets on
		// every carousel entry.
		powerupRow.setPosition((900.0F - powerupRow.getPrefWidth()) * 0.5F,
				240.00002F);
		welcomeLabels.add(powerupRow);
		overlayStage.addActor(powerupRow);
		Label keepPlayingLabel = new Label(
				"Keep playing to unlock them all!", skin);
		keepPlayingLabel.setWidth(900.0F);
		keepPlayingLabel.setFontScale(0.5F);
		keepPlayingLabel.setColor(Color.TEAL);
		keepPlayingLabel.setAlignment(Align.center);
		welcomeLabels.add(keepPlayingLabel);
		overlayStage.addActor(keepPlayingLabel);
		// All entries stay hidden until render starts the animation for each one.
		for (Actor welcomeActor : (Iterable<Actor>) welcomeLabels) {
			welcomeActor.setVisible(false);
		}

		// Loads game assets
		AssetManager assetManager = app.assetManager;
		assetManager.load("sounds/gamescreenmusic.ogg", Sound.class);
		assetManager.load("sounds/warp.ogg", Sound.class);
		assetManager.load("sounds/hit1.ogg", Sound.class);
		assetManager.load("sounds/hit2.ogg", Sound.class);
		assetManager.load("sounds/freezing.ogg", Sound.class);
		assetManager.load("sounds/thunder.ogg", Sound.class);
		assetManager.load("sounds/boom.ogg", Sound.class);
		assetManager.load("sounds/bonus.ogg", Sound.class);
		assetManager.load("sounds/goalfor.mp3", Sound.class);
		assetManager.load("sounds/failure.mp3", Sound.class);
		assetManager.load("sounds/gameoverlose.mp3", Sound.class);
		assetManager.load("sounds/gameoverwin.mp3", Sound.class);
		assetManager.load("sounds/reset.mp3", Sound.class);
		assetManager.load("sounds/hohoho.ogg", Sound.class);
		assetManager.load("sounds/spinner.ogg", Sound.class);
		assetManager.load("sounds/alarm.ogg", Sound.class);
		assetManager.load("sounds/meteor.ogg", Sound.class);
		assetManager.load("sounds/pinball.ogg", Sound.class);
		assetManager.load("sounds/ninja.ogg", Sound.class);
		assetManager.load("sounds/delta.ogg", Sound.class);
		assetManager.load("sounds/nogoal.ogg", Sound.class);

		// Animate opening sequence
		Vector2 powerTarget = new Vector2(90.0F, 1256.0F);
		Vector2 hockeyTarget = new Vector2(166.5F, 1072.0F);
		Image powerImage = new Image(skin, "power");
		powerImage.setScale(2.6F);
		// An x of 1800 puts the word two screen widths to the right.
		powerImage.setPosition(1800.0F, powerTarget.y);
		powerImage.toFront();
		overlayStage.addActor(powerImage);
		MoveToAction powerMove = new MoveToAction();
		powerMove.setPosition(powerTarget.x, powerTarget.y);
		powerMove.setDuration(0.5F);
		powerMove.setInterpolation(Interpolation.sine);
		RunnableAction powerRunnable = new RunnableAction();
		// Display menu on completion
		Runnable showMenu = new ShowMenuRunnable(this);
		powerRunnable.setRunnable(showMenu);
		// A RunnableAction inside a ParallelAction runs on the first frame the parallel acts, so
		// showMenu fires when the slide begins, not when it ends.
		powerImage.addAction(new ParallelAction(powerMove, powerRunnable));
		Image hockeyImage = new Image(skin, "hockey");
		hockeyImage.setScale(2.6F);
		// Starts two screen widths past the left edge.
		hockeyImage.setPosition(-1800.0F, hockeyTarget.y);
		hockeyImage.toFront();
		overlayStage.addActor(hockeyImage);
		MoveToAction hockeyMove = new MoveToAction();
		hockeyMove.setPosition(hockeyTarget.x, hockeyTarget.y);
		hockeyMove.setDuration(0.5F);
		hockeyMove.setInterpolation(Interpolation.sine);
		RunnableAction hockeyRunnable = new RunnableAction();
		// The same showMenu instance runs again here, at about 0.5 seconds, when this word starts
		// to move.
		hockeyRunnable.setRunnable(showMenu);
		RunnableAction hockeyDone = new RunnableAction();
		// Play main menu music on completion
		Runnable playMusic = new PlayMenuMusicRunnable(this);
		hockeyDone.setRunnable(playMusic);
		// Timeline: wait 0.5 s, slide for 0.5 s, wait 0.5 s, then run playMusic at about 1.5 s.
		hockeyImage.addAction(new SequenceAction(new DelayAction(0.5F),
				new ParallelAction(hockeyMove, hockeyRunnable),
				new DelayAction(0.5F), hockeyDone));
		
		// Creates version and copyright labels (to be displayed fixed in screen)
		Label versionLabel = new Label("Ver." + app.versionProvider.getVersionName(), skin);
		versionLabel.setFontScale(0.4F);
		versionLabel.setBounds(666.0F, 64.0F, 112.5F, 1.9979999F);
		versionLabel.setColor(Color.BLUE);
		Label copyrightLabel = new Label("PuckWorks 2018", skin);
		copyrightLabel.setFontScale(0.4F);
		copyrightLabel.setBounds(334.80002F, 64.0F, 112.5F, 1.9979999F);
		copyrightLabel.setColor(Color.RED);
		// Menus and panel frames go on overlayStage in this order, with the two labels added last
		// so they draw on top.
		overlayStage.addActor(modeMenu);
		overlayStage.addActor(difficultyMenu);
		overlayStage.addActor(colorMenu);
		overlayStage.addActor(infoFrame);
		overlayStage.addActor(achievementsFrame);
		// The scrolling contents live on hudStage, apart from their frames on overlayStage.
		hudStage.addActor(infoContent);
		hudStage.addActor(achievementsContent);
		overlayStage.addActor(versionLabel);
		overlayStage.addActor(copyrightLabel);
	}

	// Fills the given holder with a scrollable paddle grid and a play button
	private void buildPaddleGrid(Table table) {
		// Set from purchase ownership or the stored counter, using the same rule as the
		// constructor.
		int unlockedPaddles;

		// Create paddle grids for P1 and P2
		Table wrapper = new Table();
		Table gridTable;
		ScrollPane gridPane;
		ImageButton playButton;
		// Which grid is built depends on identity with p1GridHolder, so p1GridHolder must be
		// assigned before its own call. During the earlier call for p2GridHolder, p1GridHolder is
		// still null, so that call takes the else branch and fills the P2 fields.
		if (table == p1GridHolder) {
			gridTable = new Table();
			p1GridTable = gridTable;
			gridPane = p1GridPane = new ScrollPane(gridTable, skin);
			playButton = p1PlayButton = new ImageButton(skin, "play");
		} else {
			gridTable = new Table();
			p2GridTable = gridTable;
			gridPane = p2GridPane = new ScrollPane(gridTable, skin);
			playButton = p2PlayButton = new ImageButton(skin, "play");
		}
		gridTable.setHeight(200.0F);
		gridTable.setWidth(720.0F);
		gridTable.setColor(Color.WHITE);
		if (app.isIapOneOwned()) {
			unlockedPaddles = paddleSpecs.length;
		} else {
			unlockedPaddles = MainMenuScreen.getStat(StatCounters.PADDLES_UNLOCKED);
		}
		// Unlocked paddles get a button, locked ones a lock image
		for (int index = 0; index < paddleSpecs.length; index++) {
			Stack stack = new Stack();
			Image image = new Image();
			Table cell = new Table();
			if (index < unlockedPaddles) {
				// Each unlocked paddle's icon comes from the scene. The first body named prefix +
				// "_P1" holds the sprite name in its "Sprite" custom property, so such a body must
				// exist, or get(0) fails.
				String paddleName = paddleSpecs[index].prefix;
				Array bodies = scene.getNamed(Body.class,
						paddleName + "_P1");
				String spriteName = (String) scene.getCustom(
						bodies.get(0), "Sprite");
				ImageButton paddleButton = new ImageButton(skin
						.getDrawable(spriteName));
				// The shared listener; the ActorSlot set below records this holder and index.
				paddleButton.addListener(paddleListener);
				paddleButton.getImage().setColor(paddleSpecs[index].color);
				paddleButton.setColor(Color.WHITE);
				paddleButton.setUserObject(new ActorSlot(this, table, index));
				// Pulsing highlight behind the selected paddle
				image.setDrawable(skin.getDrawable("roundrect"));
				image.setSize(200.0F, 200.0F);
				image.setColor(1.0F, 0.0F, 0.0F, 1.0F);
				// Only the cell of that player's current paddle shows the highlight; with p2Paddle
				// at 1, only index 1 in player two's grid shows it.
				image.setVisible(index == (table == p1GridHolder ? p1Paddle : p2Paddle));
				// Fades to 0.2 alpha in 0.3 s and back to full in 0.5 s, repeating for as long as
				// the image exists.
				image.addAction(Actions.forever(Actions.sequence(Actions.alpha(
						0.2F, 0.3F, Interpolation.sineOut), Actions.alpha(
						1.0F, 0.5F, Interpolation.sineOut))));
				cell.add(paddleButton).size(64.0F, 64.0F);
			} else {
				image.setDrawable(skin.getDrawable("lock2"));
				image.setColor(Color.WHITE);
				stack.add(image);
				Label lockedLabel = new Label("???", skin);
				lockedLabel.setFontScale(0.55F);
				lockedLabel.setColor(Color.WHITE);
				cell.add(lockedLabel).padLeft(5.0F).padTop(45.0F);
			}
			stack.add(image);
			stack.add(cell);
			gridTable.add(stack).size(128.0F)
					.pad(5.0F, 0.0F, 5.0F, 0.0F);
		}
		gridPane.setColor(Color.TEAL);
		// The pane is 600 wide, narrower than the 720-wide grid, so the grid scrolls sideways.
		wrapper.add(gridPane).padTop(50.0F).size(600.0F, 200.0F).row();
		playButton.getImage().setColor(Color.GREEN);
		playButton.getImageCell().size(100.0F, 100.0F);
		playButton.setColor(Color.GREEN);
		wrapper.add(playButton).pad(25.0F).row();

		// Both play buttons share playListener.
		playButton.addListener(playListener);
		table.add(wrapper);
	}

	/** Stores the selected difficulty, slides the difficulty menu out and the paddle menu in */
	static void showPaddleMenu(ModeSelectScreen screen, int difficulty) {
		// The difficulty is kept for render to pass to GameScreen.
		screen.selectedDifficulty = difficulty;
		// Slides the difficulty menu one screen width to the left, off screen.
		screen.slideBy(screen.difficultyMenu, -900.0F, 0.0F, false);
		// Moves the paddle panel one screen width to the right, so the slide by -900 ends at its
		// home position.
		screen.colorMenu.setPosition(screen.colorMenuX + 900.0F, screen.colorMenuY);
		screen.slideBy(screen.colorMenu, -900.0F, 0.0F, true);
		screen.paddleMenuOpen = true;
		// layout() comes first so the pane knows its scroll range before the percentage is set;
		// p1Paddle 3 of 8 paddles gives 0.375. Only player one's grid is scrolled here.
		screen.p1GridPane.layout();
		screen.p1GridPane.setScrollPercentX((float) screen.p1Paddle / screen.paddleSpecs.length);
	}

	/** Clears both players' confirmations for a newly opened paddle menu */
	void updatePanels() {
		// Resets both players' ready state each time the paddle panel is prepared.
		resetPlayerReady(this);
	}

	/** Fades the screen out; render opens the match once the fade ends */
	void launchMatch() {
		// render checks dimmed together with the fade actor having no actions left.
		dimmed = true;
		fadeOut();
	}

	/** Clears both ready flags and lets both play buttons pulse */
	static void resetPlayerReady(ModeSelectScreen screen) {
		screen.p1Confirmed = false;
		screen.p2Confirmed = false;
		// Actions are cleared first so repeated calls do not stack pulses. Each button fades to
		// 0.25 and back to 1, one cycle per second.
		screen.p1PlayButton.clearActions();
		screen.p1PlayButton.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.25F, 0.5F, Interpolation.sineOut),
				Actions.alpha(1.0F, 0.5F, Interpolation.sineOut))));
		screen.p2PlayButton.clearActions();
		screen.p2PlayButton.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.25F, 0.5F, Interpolation.sineOut),
				Actions.alpha(1.0F, 0.5F, Interpolation.sineOut))));
	}

	/** Saves the paddle and arena selection, then releases resources */
	@Override
	public final void dispose() {
		// Saved under the same keys the constructor reads, and flushed before the superclass
		// releases its resources.
		Preferences preferences = app.getPreferences();
		preferences.putInteger("P1", p1Paddle);
		preferences.putInteger("P2", p2Paddle);
		preferences.putInteger("Arena", arenaIndex);
		preferences.flush();
		super.dispose();
	}

	/**
	 * Task to be performed at every frame
	 */
	@Override
	public final void render(float delta) {
		// Loads queued assets for about 1 ms per frame.
		app.assetManager.update(1);
		// Match launch happens once launchMatch has set dimmed and the fade actor has no actions
		// left.
		if (dimmed && !fadeActor.hasActions()) {
			// Blocks until every queued sound is loaded, so the GameScreen finds them ready.
			app.assetManager.finishLoading();
			app.savePreferences();
			app.setScreen(new GameScreen(app, selectedMode,
					selectedDifficulty, p1Paddle, p2Paddle, rounds));
			// Disposing this screen also saves the paddle and arena choices.
			dispose();
		} else {
			// Counts down from 30 seconds, clamped at zero; from then on the banner is asked to
			// show on every frame.
			bannerTimer = Math.max(bannerTimer - delta, 0.0F);
			if (bannerTimer <= 0.0F) {
				app.setBannerVisible(true);
			}
			// Each frame copies its content's position every frame, so both halves of a panel move
			// together.
			infoFrame.setPosition(infoContent.getX(), infoContent.getY());
			achievementsFrame.setPosition(achievementsContent.getX(),
					achievementsContent.getY());
			// An entry with no actions has either not started or finished its sequence; on the
			// first frame, entry 0 starts at once.
			boolean showCurrent = !((Actor) welcomeLabels.get(welcomeIndex))
					.hasActions();
			if (showCurrent) {
				// Slide the current message in from the right, hold it, then fade it out
				Actor current = (Actor) welcomeLabels.get(welcomeIndex);
				current.clearActions();
				current.getColor().a = 1.0F;
				// Shifted one screen width to the right and then slid 900 back, so it lands at its
				// own x; y is forced onto the carousel line.
				current.setPosition(current.getX() + 900.0F, 240.00002F);
				current.setVisible(true);
				// One entry's sequence lasts 4 + 2 + 6 + 1 = 13 seconds before the runnable runs.
				DelayAction startDelay = new DelayAction(4.0F);
				MoveByAction slideIn = new MoveByAction();
				slideIn.setDuration(2.0F);
				slideIn.setInterpolation(Interpolation.exp10Out);
				slideIn.setAmountX(-900.0F);
				DelayAction holdDelay = new DelayAction(6.0F);
				RunnableAction advance = new RunnableAction();
				// The runnable receives the entry that just finished playing.
				advance.setRunnable(new AdvanceCarouselRunnable(this, current));
				current.addAction(new SequenceAction(startDelay, slideIn, holdDelay,
						Actions.fadeOut(1.0F, Interpolation.exp5In), advance));
			}
			// The superclass render runs only while the menu stays active, not on the frame the
			// match opens.
			super.render(delta);
		}
	}

	/** Resizes */
	@Override
	public final void resize(int width, int height) {
		super.resize(width, height);
	}

	/** Hides the loading actor and shows the screen */
	@Override
	public final void show() {
		// Runs before the superclass show.
		loadingActor.setVisible(false);
		super.show();
	}
}
