/*
 * Runs one air-hockey match. The constructor loads a Box2D table from the RubeScene in hockey.json
 * and turns its bodies, the puck, two paddles and twelve powerups into actors on a 9 by 16 game
 * stage, with HUD and overlay stages of 900 by 1600 on top. Each render call moves the match
 * through a small state machine (STARTING, RUNNING, PAUSED, GAME_OVER), scores goals reported by
 * onGoal up to 7, grants unlocks and runs the powerup timer. It then steps physics and draws the
 * stages through a chain of framebuffers that adds a white, blurred glow. Pause, restart and exit
 * go through showPauseMenu, resumeFromPause, the restartRequested flag and exitToMenu; an exit's
 * fade must finish before render switches to ModeSelectScreen and disposes everything.
 */
package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.RubeSceneLoader;
import com.garlaza.powerhockey.CollisionListener;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.PowerHockeyGame;
import com.garlaza.powerhockey.SaveData;
import com.garlaza.powerhockey.actors.BodyActor;
import com.garlaza.powerhockey.actors.Mallet;
import com.garlaza.powerhockey.actors.PredictiveBot;
import com.garlaza.powerhockey.actors.Puck;
import com.garlaza.powerhockey.actors.TouchPaddle;
import com.garlaza.powerhockey.hazards.BlackHole;
import com.garlaza.powerhockey.hazards.DeepFreeze;
import com.garlaza.powerhockey.hazards.MeteorShower;
import com.garlaza.powerhockey.hazards.NinjaPuck;
import com.garlaza.powerhockey.hazards.NoGoal;
import com.garlaza.powerhockey.hazards.Pinball;
import com.garlaza.powerhockey.hazards.PowerUp;
import com.garlaza.powerhockey.hazards.RotoDelta;
import com.garlaza.powerhockey.hazards.SideTrap;
import com.garlaza.powerhockey.hazards.SmokeScreen;
import com.garlaza.powerhockey.hazards.SpinnerObstacle;
import com.garlaza.powerhockey.hazards.TurboPuck;
import com.garlaza.powerhockey.hazards.WallObstacle;

/**
 * Implements the libGDX Screen lifecycle. render does all the per-frame work, while pause and
 * resume only change timeScale, active and the pause menu.
 */
public class GameScreen implements Screen {

	/**
	 * Full-size offscreen target for the scene; the stages are drawn into 450 by 800 pixels
	 * whatever the window size.
	 */
	private int fboWidth = 450;
	private int fboHeight = 800;
	/**
	 * The glow and bloom targets are a quarter size each way, which integer division makes 112 by
	 * 200 pixels, so a blur there spreads further per screen pixel and costs less.
	 */
	private int smallFboWidth = fboWidth/4;
	private int smallFboHeight = fboHeight/4;
	/**
	 * Scratch vector reused by every blur pass for the one-texel step, (1/width, 0) across and
	 * then (0, 1/height) down, so no vector is allocated per frame.
	 */
	private Vector2 texelSize = new Vector2();
	private Vector3 boostVector = new Vector3();

	/**
	 * Shared by drawPass, drawBoost and blurBuffer; each sets it before use, so no call may rely
	 * on the value another left.
	 */
	private Matrix4 projectionMatrix = new Matrix4();

	public PowerHockeyGame app;

	/**
	 * A GameState mode. DEMO makes both paddles bots and TWO_PLAYER makes both touch paddles; any
	 * other mode pits a touch paddle against a bot.
	 */
	public int mode;

	private int difficulty;

	/**
	 * True from game over until resetMatch. While it is set, render keeps physics running even in
	 * the PAUSED state, so the table keeps moving behind the result menu.
	 */
	public boolean paused;

	/**
	 * Multiplies each frame's delta. pause sets it to 0 in demo, during an ad or while the unlock
	 * is shown, and render then returns before drawing until resume restores 1.
	 */
	private float timeScale = 1;
	/**
	 * Seconds left before the next powerup spawns; any frame that does not qualify for the
	 * countdown puts it back to 5.
	 */
	private float powerupTimer;
	/**
	 * Matches finished since the last interstitial; it is incremented at each game over and
	 * cleared when an ad shows.
	 */
	protected int rounds;

	private ShapeRenderer shapeRenderer;
	private OrthographicCamera camera;
	private Batch batch;
	public Skin skin;
	protected RubeScene scene;
	public World world;
	private Stage gameStage;
	public Puck puck;
	public Mallet player1;
	public Mallet player2;

	/**
	 * Font scale of the score labels. A goal sets it to 2 and render shrinks it by 5 per second
	 * down to 0.7, so the pop lasts about 0.26 s.
	 */
	private float p1ScoreScale;
	ImageButton soundButton;
	protected Stage hudStage;
	private Label player1ScoreLabel;
	private float p2ScoreScale;
	private Label player2ScoreLabel;
	private ImageButton pauseButton;
	Table hudTable;
	Container hudContainer;
	private Label winLabel;
	private Container winContainer;
	private Label loseLabel;
	private Container loseContainer;

	protected Stage overlayStage;
	Label matchPointLabel;
	Table unlockPanel;
	float unlockX;
	float unlockY;
	private ImageButton shopButton;
	private Label shopLabel;
	private ImageButton okButton;
	private Label thanksLabel;
	private ImageButton playButton;
	private Label playLabel;
	private ImageButton homeButton;
	private Label homeLabel;
	private ImageButton retryButton;
	private Label restartLabel;
	private Label resultTitle;
	private Label resultScore;
	Table resultPanel;

	/**
	 * Set by onGoal and consumed by a later render, which scores the goal and clears the flag
	 * through resetMatch.
	 */
	private boolean goalScored;
	private InputMultiplexer inputMultiplexer;
	/**
	 * Raw Array of PowerUp actors. Its order is also the unlock order: values[20] counts how many,
	 * from the front, are available.
	 */
	Array powerups;
	public PowerUp activePowerup;
    /**
     * Copy of the puck's position at the goal; its y compared with the table midline 8 decides who
     * scores.
     */
    public Vector2 puckPosition;
    private Color unlockColor;

	public ParticleEffect victoryParticles;
    public boolean victoryPlayed;
	/**
	 * Its colour is drawn as the full-screen fade rectangle. It starts black, fades to clear in
	 * 0.5 s, and fadeOut reverses this.
	 */
	protected Actor fadeActor;

	/**
	 * A GameStatus constant. It starts as STARTING so the first render runs startMatch and
	 * resumeFromPause.
	 */
	private int state = GameStatus.STARTING;
	/**
	 * pause clears it and resume sets it again; while it is false, render does nothing.
	 */
	private boolean active = true;
	protected boolean dimmed = false;
	public boolean showAll = false;
    /**
     * Read by pause to freeze time instead of opening the pause menu; resume clears it.
     */
    volatile boolean unlockShown;

	private ShaderProgram whiteShader;
	private ShaderProgram gaussianShader;
	private ShaderProgram boostShader;


	private FrameBuffer sceneBuffer;
	private FrameBuffer sceneBufferTwo;
	protected FrameBuffer bloomBuffer;
	private FrameBuffer bloomBufferTwo;
	private FrameBuffer glowBuffer;
	private FrameBuffer glowBufferTwo;

	/**
	 * 38 entries: 20 colours on the Paddle0 body and 18 on Paddle1. An index selects the body
	 * named prefix plus _P1 or _P2 and its tint, and values[22] counts the unlocked entries from
	 * the front.
	 */
	protected PaddleSpec[] paddleSpecs =
		{ new PaddleSpec(this, Mallet.class, "Paddle0", Color.RED),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.GREEN),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.BLUE),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.SCARLET),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.CORAL),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.SALMON),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.PINK),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.MAGENTA),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.ORANGE),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.YELLOW),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.LIME),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.FOREST),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.ROYAL),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.SLATE),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.SKY),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.CYAN),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.TEAL),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.PURPLE),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.VIOLET),
			new PaddleSpec(this, Mallet.class, "Paddle0", Color.MAROON),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.RED),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.GREEN),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.BLUE),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.SCARLET),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.CORAL),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.SALMON),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.PINK),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.MAGENTA),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.ORANGE),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.YELLOW),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.LIME),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.FOREST),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.ROYAL),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.SLATE),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.CYAN),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.TEAL),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.PURPLE),
			new PaddleSpec(this, Mallet.class, "Paddle1", Color.MAROON) };

    public SaveData saveData;
    
    /**
     * Index of the last spawned powerup, -1 before any, so the first pick is unrestricted.
     */
    private int lastPowerup = -1;

    /**
     * Turns on the extra downsample and blur into bloomBuffer; the constructor sets it false.
     */
    protected boolean bloom;
    boolean showBanner = false;
    /**
     * Recomputed on every render from restartRequested, exiting and rounds.
     */
    private volatile boolean adReady = false;
    private Sprite unlockSprite;
    private boolean exiting = false;
    /**
     * Consumed at the start of the next render, which restarts the match and clears it.
     */
    boolean restartRequested = false;

	/**
	 * player1Paddle and player2Paddle index paddleSpecs. Outside DEMO and TWO_PLAYER,
	 * player2Paddle is replaced by a random index. Bodies named Player1Area, Player2Area and Puck,
	 * and the chosen paddle names, must exist in the scene, since get(0) is called on each lookup.
	 */
	public GameScreen(PowerHockeyGame app, int mode, int difficulty,
			int player1Paddle, int player2Paddle, int rounds) {
		this.app = app;
		this.mode = mode;
		this.difficulty = difficulty;
		this.rounds = rounds;
		bloom = false;
		app.setBannerVisible(false);
		app.gameScreen = this;
		app.loadPreferences();
		showBanner = true;
		shapeRenderer = new ShapeRenderer();
		camera = new OrthographicCamera(9, 16);
		batch = new SpriteBatch();
		skin = app.assetManager.get("uiskin.json");
		scene = new RubeSceneLoader().loadScene(Gdx.files
				.internal("hockey.json"));
		world = scene.getWorld();
		world.setContactListener(new CollisionListener());
		gameStage = new Stage(new FitViewport(9, 16, camera));
		// only active, visible static and kinematic bodies get an actor
		for (Body body : scene.getBodies()) {
			if ((body.getType() == BodyDef.BodyType.StaticBody
					|| body.getType() == BodyDef.BodyType.KinematicBody)
					&& body.isActive()
					&& ((Color) scene.getCustom(body, "Color", Color.WHITE)).a != 0) {
				gameStage.addActor(new BodyActor(this, body));
			}
		}
		Array<Body> player1Areas = scene.getNamed(Body.class, "Player1Area");
		Array<Body> player2Areas = scene.getNamed(Body.class, "Player2Area");
		Array<Body> pucks = scene.getNamed(Body.class, "Puck");
		// Only the first body named Puck is used.
		puck = new Puck(this, app, pucks.get(0));
		gameStage.addActor(puck);
		if (mode == GameState.DEMO) {
			// For example, player1Paddle 21 selects the body Paddle1_P1, tinted GREEN.
			String bodyName = paddleSpecs[player1Paddle].prefix + "_P1";
			Array<Body> paddles = scene.getNamed(Body.class, bodyName);
			player1 = new PredictiveBot(difficulty, this, paddles.get(0),
					player1Areas.get(0), 1, puck,
					paddleSpecs[player1Paddle].color);
		} else {
			String bodyName = paddleSpecs[player1Paddle].prefix + "_P1";
			Array<Body> paddles = scene.getNamed(Body.class, bodyName);
			player1 = new TouchPaddle(this, paddles.get(0),
					player1Areas.get(0), 1, puck,
					paddleSpecs[player1Paddle].color);
		}
		player1.setName("Player1");
		gameStage.addActor(player1);
		if (mode == GameState.TWO_PLAYER) {
			String bodyName = paddleSpecs[player2Paddle].prefix + "_P2";
			Array<Body> paddles = scene.getNamed(Body.class, bodyName);
			player2 = new TouchPaddle(this, paddles.get(0),
					player2Areas.get(0), 2, puck,
					paddleSpecs[player2Paddle].color);
		} else {
			if (mode != GameState.DEMO) {
				// MathUtils.random(37) includes both ends, so the bot can get any of the 38 specs.
				player2Paddle = MathUtils.random(paddleSpecs.length - 1);
			}
			String bodyName = paddleSpecs[player2Paddle].prefix + "_P2";
			Array<Body> paddles = scene.getNamed(Body.class, bodyName);
			player2 = new PredictiveBot(difficulty, this, paddles.get(0),
					player2Areas.get(0), 2, puck,
					paddleSpecs[player2Paddle].color);
		}
		player2.setName("Player2");
		gameStage.addActor(player2);
		// HUD and overlay use a 900 by 1600 virtual size, 100 units per game-world unit, and the
		// positions below are in that space.
		hudStage = new Stage(new FitViewport(900, 1600));
		overlayStage = new Stage(new FitViewport(900, 1600));
		soundButton = new ImageButton(skin.getDrawable(app.soundManager
				.isSoundEnabled() ? "speaker" : "speaker-disabled"));
		soundButton.setPosition(742.5f, 1376);
		soundButton.setSize(90, 90);
		hudStage.addActor(soundButton);
		player1ScoreLabel = new Label("0", skin);
		player1ScoreLabel.setFontScale(0.7f);
		p1ScoreScale = 0.7f;
		player1ScoreLabel.setAlignment(Align.center);
		player2ScoreLabel = new Label("0", skin);
		player2ScoreLabel.setFontScale(0.7f);
		p2ScoreScale = 0.7f;
		player2ScoreLabel.setAlignment(Align.center);
		pauseButton = new ImageButton(skin.getDrawable("pause"),
				skin.getDrawable("pause"));
		pauseButton.getImage().setColor(Color.GOLD);
		hudTable = new Table(skin);
		hudTable.add(player2ScoreLabel).width(90).align(Align.center);
		hudTable.add(pauseButton).size(90).align(Align.center).expandX();
		hudTable.add(player1ScoreLabel).width(90).align(Align.center);
		// The container is a transform actor so that the -90 degree turn applies to the whole
		// score row, which stands along the side at x 810.
		hudContainer = new Container(hudTable);
		hudContainer.setTransform(true);
		hudContainer.setRotation(-90);
		hudContainer.setPosition(810, 800);
		hudStage.addActor(hudContainer);
		winLabel = new Label("YOU WIN", skin);
		winContainer = new Container(winLabel);
		winContainer.setTransform(true);
		overlayStage.addActor(winContainer);
		loseLabel = new Label("YOU LOSE", skin);
		loseContainer = new Container(loseLabel);
		loseContainer.setTransform(true);
		overlayStage.addActor(loseContainer);
		matchPointLabel = new Label("MATCH POINT !", skin);
		matchPointLabel.setVisible(false);
		overlayStage.addActor(matchPointLabel);
		unlockPanel = new Table();
		unlockPanel = new Table(skin);
		unlockPanel.top();
		unlockPanel.pad(30);
		unlockPanel.align(Align.center);
		unlockPanel.setBackground(skin.getDrawable("roundrectdark"));
		unlockPanel.setColor(Color.ROYAL);
		unlockPanel.setSize(630, 720);
		// starts one screen width to the right, off screen
		unlockX = (900 - unlockPanel.getWidth()) * 0.5f + 900;
		unlockY = (1600 - unlockPanel.getHeight()) * 0.5f;
		unlockPanel.setPosition(unlockX, unlockY);
		unlockPanel.setVisible(false);
		overlayStage.addActor(unlockPanel);
		shopButton = new ImageButton(skin, "shop");
		shopButton.setColor(Color.MAGENTA);
		shopButton.getImage().setColor(Color.MAGENTA);
		shopLabel = new Label("All\nPaddles", skin);
		shopLabel.setAlignment(Align.center);
		shopLabel.setColor(Color.MAGENTA);
		shopLabel.setFontScale(0.5f);
		unlockShown = false;
		okButton = new ImageButton(skin, "ok");
		okButton.setColor(Color.GREEN);
		okButton.getImage().setColor(Color.GREEN);
		thanksLabel = new Label("THANKS", skin);
		thanksLabel.setColor(Color.GREEN);
		thanksLabel.setFontScale(0.5f);
		okButton.addListener(new OkButtonListener(this));
		playButton = new ImageButton(skin, "play");
		playButton.setColor(Color.GREEN);
		playButton.getImage().setColor(Color.GREEN);
		playLabel = new Label("Play", skin);
		playLabel.setColor(Color.GREEN);
		playLabel.setFontScale(0.5f);
		homeButton = new ImageButton(skin, "home");
		homeButton.setColor(Color.MAGENTA);
		homeButton.getImage().setColor(Color.MAGENTA);
		homeLabel = new Label("Home", skin);
		homeLabel.setColor(Color.MAGENTA);
		homeLabel.setFontScale(0.5f);
		retryButton = new ImageButton(skin, "retry");
		retryButton.setColor(Color.BLUE);
		retryButton.getImage().setColor(Color.BLUE);
		restartLabel = new Label("Restart", skin);
		restartLabel.setColor(Color.BLUE);
		restartLabel.setFontScale(0.5f);
		resultTitle = new Label("", skin);
		resultTitle.setColor(Color.ROYAL);
		resultScore = new Label("0 - 0", skin);
		resultScore.setColor(Color.ROYAL);
		resultPanel = new Table(skin);
		resultPanel.top();
		resultPanel.setWidth(720);
		resultPanel.setHeight(533.3333f);
		resultPanel.pad(30);
		resultPanel.align(Align.center);
		resultPanel.setBackground(skin.getDrawable("roundrect"));
		resultPanel.setColor(Color.ROYAL);
		// Starts one screen width to the right, at x 990 and y about 533, out of view until
		// showPauseMenu slides it in.
		resultPanel.setPosition((900 - resultPanel.getWidth()) / 2 + 900,
				(1600 - resultPanel.getHeight()) / 2);
		retryButton.addListener(new RetryButtonListener(this));
		homeButton.addListener(new HomeButtonListener(this));
		playButton.addListener(new PlayButtonListener(this));
		overlayStage.addActor(resultPanel);
		pauseButton.addListener(new PauseButtonListener(this, app));
		soundButton.addListener(new SoundToggleListener(this, app, mode));
		// Catching the back key lets render map Keys.BACK to pause or exit instead of the system
		// handling it.
		Gdx.input.setCatchBackKey(true);
		// The multiplexer stays empty until installInput fills it from show, resumeFromPause or
		// the game-over code.
		inputMultiplexer = new InputMultiplexer();
		powerups = new Array();
		powerups.add(new MeteorShower(this));
		powerups.add(new SmokeScreen(this));
		powerups.add(new SpinnerObstacle(this));
		powerups.add(new BlackHole(this));
		powerups.add(new TurboPuck(this));
		powerups.add(new SideTrap(this));
		powerups.add(new NoGoal(this));
		powerups.add(new NinjaPuck(this));
		powerups.add(new RotoDelta(this));
		powerups.add(new DeepFreeze(this));
		powerups.add(new WallObstacle(this));
		powerups.add(new Pinball(this));
		// Each powerup is also an actor on the game stage, so it acts and draws along with the
		// table.
		for (int i = 0; i < powerups.size; i++) {
			gameStage.addActor((Actor) powerups.get(i));
		}
		activePowerup = null;
		puckPosition = new Vector2();
		unlockColor = new Color(Color.WHITE);
		victoryParticles = new ParticleEffect();
		victoryParticles.load(Gdx.files.internal("particles/victory.p"),
				skin.getAtlas());
		victoryPlayed = false;
		fadeActor = new Actor();
		// Starts fully black and fades to clear over 0.5 s; render draws this colour as a
		// full-screen rectangle while the action runs.
		ColorAction fadeIn = new ColorAction();
		fadeIn.setEndColor(Color.CLEAR);
		fadeIn.setDuration(0.5f);
		fadeActor.setColor(Color.BLACK);
		fadeActor.addAction(fadeIn);
		hudStage.addActor(fadeActor);
		// The fragment stage turns each texel into a grey level w: the weighted sum of rgb, times
		// 5, clamped to 1. A texel of 0.1 in each channel gives 0.5, and any texel of 0.2 or
		// brighter becomes white.
		whiteShader = new ShaderProgram(
				"attribute vec4 a_position;attribute vec4 a_color;attribute vec2 a_texCoord0;uniform mat4 u_projTrans;varying vec4 v_color;varying vec2 v_texCoords;void main(){    v_color = a_color;    v_texCoords = a_texCoord0;    gl_Position = u_projTrans * a_position;}",
				"#ifdef GL_ES\n    precision mediump float;\n#endif\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main()\n{\n    vec4 color = texture2D(u_texture, v_texCoords);\n    vec3 coeffs = vec3(0.34, 0.33, 0.33);\n    float w = dot(color.rgb, coeffs);\n    w = clamp(w*5.0, 0.0, 1.0);\n    gl_FragColor = vec4(w, w, w, color.a* v_color.a);\n}\n");
		// A compile failure throws at once with the shader log, so render never runs with a broken
		// program.
		if (!whiteShader.isCompiled()) {
			throw new IllegalArgumentException("whiteShaderProgram:\n"
					+ whiteShader.getLog());
		}
		// Samples five points along one direction: weight[0] at the centre, and the other two
		// weights on each side at offset times oo_rt_dim. The weights sum to about 1.0, so overall
		// brightness is kept.
		gaussianShader = new ShaderProgram(
				"attribute vec4 a_position;attribute vec4 a_color;attribute vec2 a_texCoord0;uniform mat4 u_projTrans;varying vec4 v_color;varying vec2 v_texCoords;void main(){    v_color = a_color;    v_texCoords = a_texCoord0;    gl_Position = u_projTrans * a_position;}",
				"#ifdef GL_ES\n    precision mediump float;\n#endif\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nuniform vec2 oo_rt_dim; // Rendertarget dimensions\nuniform float offset[3];\nuniform float weight[3];\nvoid main()\n{\n    vec3 tc = texture2D(u_texture, v_texCoords).rgb * weight[0];\n    tc += texture2D(u_texture, v_texCoords + vec2(offset[1], offset[1])*oo_rt_dim.xy).rgb * weight[1];\n    tc += texture2D(u_texture, v_texCoords - vec2(offset[1], offset[1])*oo_rt_dim.xy).rgb * weight[1];\n    tc += texture2D(u_texture, v_texCoords + vec2(offset[2], offset[2])*oo_rt_dim.xy).rgb * weight[2];\n    tc += texture2D(u_texture, v_texCoords - vec2(offset[2], offset[2])*oo_rt_dim.xy).rgb * weight[2];\n    gl_FragColor = vec4(tc, 1.0) * v_color;\n}\n");
		if (!gaussianShader.isCompiled()) {
			throw new IllegalArgumentException("gaussianProgram:\n"
					+ gaussianShader.getLog());
		}
		// Multiplies the colour per channel by the boost uniform and takes alpha only from the
		// vertex colour.
		boostShader = new ShaderProgram(
				"attribute vec4 a_position;attribute vec4 a_color;attribute vec2 a_texCoord0;uniform mat4 u_projTrans;varying vec4 v_color;varying vec2 v_texCoords;void main(){    v_color = a_color;    v_texCoords = a_texCoord0;    gl_Position = u_projTrans * a_position;}",
				"#ifdef GL_ES\nprecision mediump float;\n#endif\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nuniform vec3 boost;\nvoid main()\n{\nvec3 tc = texture2D(u_texture, v_texCoords).rgb;\ngl_FragColor = vec4(tc * boost, v_color.a);\n}\n");
		if (!boostShader.isCompiled()) {
			throw new IllegalArgumentException("boost:\n"
					+ boostShader.getLog());
		}
		sceneBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, fboWidth,
				fboHeight, false);
		sceneBufferTwo = new FrameBuffer(Pixmap.Format.RGBA8888, fboWidth,
				fboHeight, false);
		bloomBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, smallFboWidth,
				smallFboHeight, false);
		bloomBufferTwo = new FrameBuffer(Pixmap.Format.RGBA8888,
				smallFboWidth, smallFboHeight, false);
		glowBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, smallFboWidth,
				smallFboHeight, false);
		glowBufferTwo = new FrameBuffer(Pixmap.Format.RGBA8888,
				smallFboWidth, smallFboHeight, false);
		// startMatch runs here and again on the first render, because state is still STARTING.
		startMatch();
		// clamp the saved unlock counters (powerups at 20, paddles at 22)
		saveData.values[20] = Math.min(saveData.values[20], powerups.size);
		// Without the cap on values[20], a stored count above 12 would make pickRandomPowerup
		// index past the end of powerups.
		saveData.values[22] = Math.min(saveData.values[22],
				paddleSpecs.length);
	}

	@Override
	public void dispose() {
		app.soundManager.stopSound("sounds/gamescreenmusic.ogg");
		batch.dispose();
		inputMultiplexer.clear();
		world.setContactListener(null);
		world.dispose();
		world = null;
		shapeRenderer.dispose();
		gameStage.dispose();
		hudStage.dispose();
		overlayStage.dispose();
		whiteShader.dispose();
		gaussianShader.dispose();
		boostShader.dispose();
		sceneBuffer.dispose();
		sceneBufferTwo.dispose();
		bloomBuffer.dispose();
		bloomBufferTwo.dispose();
		glowBuffer.dispose();
		glowBufferTwo.dispose();
	}

	public final Stage getOverlayStage() {
		return overlayStage;
	}

	public final String getBodyName(Body body) {
		return scene.getName(body);
	}

	/**
	 * Only records the goal; scoring, sounds and the reset happen in the next render, outside
	 * whatever called this. Vector2.set copies the coordinates, so the caller may reuse its
	 * vector.
	 */
	public final void onGoal(Vector2 puckPosition) {
		this.goalScored = true;
        this.puckPosition.set(puckPosition);
	}

	public final boolean isGoalScored() {
		return goalScored;
	}

	public final Stage getGameStage() {
		return gameStage;
	}

	/**
	 * Draws texture as one quad covering the target through shader. The target is fboDest, or the
	 * game viewport in 9 by 16 world units when fboDest is null. The caller sets the blend
	 * function beforehand.
	 */
	private void drawPass(Texture texture, FrameBuffer fboDest,
			ShaderProgram shader, boolean clear) {
		int fboWidth;
		int fboHeight;
		// The target size sets the quad size: drawing the 450 by 800 scene into the 112 by 200
		// glow buffer shrinks it by about four each way.
		if (fboDest != null) {
			fboWidth = fboDest.getWidth();
			fboHeight = fboDest.getHeight();
			projectionMatrix.setToOrtho2D(0, 0, fboDest.getWidth(),
					fboDest.getHeight());
			fboDest.begin();
		} else {
			fboWidth = 9;
			fboHeight = 16;
			projectionMatrix.setToOrtho2D(0, 0, 9, 16);
			gameStage.getViewport().apply();
		}
		// Clears to opaque black; without this, the quad is blended over what the target already
		// held.
		if (clear) {
			Gdx.gl.glClearColor(0.0f, 0.0f, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		}
		batch.begin();
		batch.setProjectionMatrix(projectionMatrix);
		batch.setShader(shader);
		// The bottom vertices sample v 0, the framebuffer's first row, so the copied image keeps
		// its orientation.
		batch.draw(texture, 0, 0, fboWidth, fboHeight, 0, 0, 1, 1);

		batch.end();
		if (fboDest != null) {
			fboDest.end();
		}

	}

	/**
	 * Adds fbo's texture over what is on screen, brightened per channel by (2.4, 1.8, 3.5); a
	 * texel of 0.2 grey adds (0.48, 0.36, 0.7). The projection spans the texture's own size inside
	 * the game viewport, so the 112 by 200 glow fills the same area as the 450 by 800 scene.
	 */
	private void drawBoost(FrameBuffer fbo) {
		final Texture fboTex = fbo.getColorBufferTexture();

		batch.begin();

		batch.setShader(boostShader);
		boostVector.set(2.4f, 1.8f, 3.50f);
		// Set after setShader, which binds the program while the batch is drawing; glUniform calls
		// apply only to the bound program.
		boostShader.setUniformf("boost", boostVector);
		projectionMatrix.setToOrtho2D(0, 0, fboTex.getWidth(),
				fboTex.getHeight());
		batch.setProjectionMatrix(projectionMatrix);
		gameStage.getViewport().apply();
		batch.setColor(1, 1, 1, 1);

		// Set the blend source to GL_ONE for additive blending
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		// flipY is true because the framebuffer's rows run bottom-up.
		batch.draw(fboTex, 0, 0, 0, 0, fboTex.getWidth(), fboTex.getHeight(),
				1, 1, 0, 0, 0, fboTex.getWidth(), fboTex.getHeight(), false,
				true);
		batch.end();

		// Dropping the shader makes later draws on this shared batch use the default program.
		batch.setShader(null);
		// Reset to the default blending function
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Blurs in place in two passes: across, from bufferSrc into bufferDest, then down, from
	 * bufferDest back into bufferSrc. bufferDest is only scratch, and bufferSrc ends up holding
	 * the result. Both must be the same size; on a mismatch the trace is printed and the passes
	 * still run.
	 */
	private void blurBuffer(FrameBuffer bufferSrc, FrameBuffer bufferDest) {
		try {
			if (bufferSrc.getWidth() != bufferDest.getWidth()
					|| bufferSrc.getHeight() != bufferDest.getHeight()) {
				throw new Exception("FBO dimensions mismatch.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// For the 112-pixel glow buffer the step is 1/112 across and 0 down, so the shader's
		// diagonal offsets move only sideways.
		texelSize.set(1f / bufferSrc.getWidth(), 0);
		bufferDest.begin();
		batch.begin();
		batch.setShader(gaussianShader);
		gaussianShader.setUniformf("oo_rt_dim", texelSize);

		// Uploaded while the program is bound. The second pass does not upload them again, because
		// a GL program keeps its uniform values between binds.
		gaussianShader.setUniform1fv("offset[0]", new float[] { 0,
				1.3846154f, 3.2307692f }, 0, 3);
		gaussianShader.setUniform1fv("weight[0]", new float[] { 0.22702703f,
				0.31621623f, 0.07027027f }, 0, 3);

		final Texture fboTex = bufferSrc.getColorBufferTexture();
		projectionMatrix.setToOrtho2D(0, 0, fboTex.getWidth(),
				fboTex.getHeight());
		batch.setProjectionMatrix(projectionMatrix);
		// Neither pass flips, so the row reversal of the first copy is undone by the second and
		// the result lands upright.
		batch.draw(fboTex, 0, 0, 0, 0, fboTex.getWidth(), fboTex.getHeight(),
				1, 1, 0, 0, 0, fboTex.getWidth(), fboTex.getHeight(), false,
				false);

		batch.setShader(null);
		batch.end();

		bufferDest.end();

		// Down the 200-pixel glow buffer the step becomes 0 across and 1/200 down.
		texelSize.set(0f, 1f / bufferSrc.getHeight());
		bufferSrc.begin();
		batch.begin();
		batch.setShader(gaussianShader);
		gaussianShader.setUniformf("oo_rt_dim", texelSize);

		final Texture fboOffScreenTex = bufferDest.getColorBufferTexture();
		batch.draw(fboOffScreenTex, 0, 0, 0, 0, fboOffScreenTex.getWidth(),
				fboOffScreenTex.getHeight(), 1, 1, 0, 0, 0,
				fboOffScreenTex.getWidth(), fboOffScreenTex.getHeight(),
				false, false);

		batch.setShader(null);
		batch.end();
		bufferSrc.end();
	}

	/**
	 * Draws a whole stage into fboDest. It points the stage's viewport at the buffer's size, sets
	 * the batch projection to the viewport's world size, draws, and then restores the saved screen
	 * bounds. With fboDest null, it uses whatever viewport and projection are current.
	 */
	private static void drawStage(Stage stage, FrameBuffer fboDest,
			ShaderProgram shader, boolean clear) {
		final int x = stage.getViewport().getScreenX();
		final int y = stage.getViewport().getScreenY();
		final int width = stage.getViewport().getScreenWidth();
		final int height = stage.getViewport().getScreenHeight();
		if (fboDest != null) {
			stage.getViewport().setScreenBounds(0, 0, fboDest.getWidth(),
					fboDest.getHeight());
			fboDest.begin();
			stage.getBatch()
					.getProjectionMatrix()
					.setToOrtho2D(0, 0, stage.getViewport().getWorldWidth(),
							stage.getViewport().getWorldHeight());
		}
		if (clear) {
			// Clears with alpha 0, so areas the stage does not draw stay transparent in the
			// buffer.
			Gdx.gl.glClearColor(0, 0, 0, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT
					| GL20.GL_STENCIL_BUFFER_BIT);
		}
		stage.getBatch().setBlendFunction(GL20.GL_SRC_ALPHA,
				GL20.GL_ONE_MINUS_SRC_ALPHA);
		stage.getBatch().setShader(null);
		stage.draw();
		if (fboDest != null) {
			fboDest.end();
			// Restoring the bounds keeps later drawing and touch mapping for this stage in step
			// with the real window.
			stage.getViewport().setScreenBounds(x, y, width, height);
		}
	}

	/**
	 * Puts the puck and paddles back and ends any active powerup before clearPowerupState drops
	 * the reference, so its effect does not outlive the round. animate is passed on to the puck
	 * and both paddles.
	 */
	void resetMatch(boolean animate) {

		puck.reset(animate);
		player1.respawn(animate);
		player2.respawn(animate);
		if (activePowerup != null) {
			activePowerup.deactivate();
		}
		goalScored = false;

		// clearPowerupState also puts the powerup countdown back to 5.
		clearPowerupState();
        victoryParticles.reset();
        victoryPlayed = false;
		// Clearing paused is what lets resumeFromPause choose RUNNING after a restart.
		paused = false;

	}

	/**
	 * Rebuilds the multiplexer from scratch, so repeated calls never add a stage twice. The order
	 * sets priority: HUD, then overlay, then the game stage, so buttons get a touch before the
	 * paddles do. Callers that open a panel remove gameStage right after, so the paddles stop
	 * following touches behind it.
	 */
	private void installInput() {
		Gdx.input.setInputProcessor(inputMultiplexer);
		inputMultiplexer.clear();
		inputMultiplexer.addProcessor(hudStage);
		inputMultiplexer.addProcessor(overlayStage);
		inputMultiplexer.addProcessor(gameStage);
	}

	/**
	 * Slides the result panel off to the right, marks the screen as leaving and starts the
	 * half-second fade to black. render switches screens once fadeActor has no actions left.
	 */
	final void exitToMenu() {
		slideBy(resultPanel, 900, 0, false);
		exiting = true;
		fadeOut();
	}

	/**
	 * Music and HUD changes are skipped in DEMO. Calling this again, as a restart does, also hides
	 * the win and lose labels left up by game over.
	 */
	private void startMatch() {
        app.soundManager.stopSound("sounds/mainmenumusic.ogg");
		if (mode != GameState.DEMO) {
			hudTable.setVisible(true);
			soundButton.setVisible(false);
			app.setBannerVisible(false);
			app.soundManager.playSound("sounds/gamescreenmusic.ogg", 0.2f, true);
		}
		// The scores shown on the labels are zeroed for a new match.
		player1.score = 0;
		player2.score = 0;
		winContainer.setVisible(false);
		loseContainer.setVisible(false);
		resetMatch(false);
	}

	/**
	 * choice ranges from 0 to maxIndex inclusive and never repeats lastPowerup unless only one
	 * powerup is available. With values[20] at 3 and lastPowerup at 1, it rerolls until it gets 0
	 * or 2. At least one powerup must be available, since a count of 0 gives MathUtils.random a
	 * range of -1.
	 */
	private void pickRandomPowerup() {
		int maxIndex;
		// Owning the second purchase opens all 12 powerups, maxIndex 11, whatever the unlock count
		// is.
		if (app.isIapTwoOwned()) {
			maxIndex = powerups.size - 1;
		} else {
			maxIndex = saveData.values[20] - 1;
		}
		int choice;
		do {
			choice = MathUtils.random(maxIndex);
		} while (choice == lastPowerup && maxIndex > 0);

		((PowerUp) powerups.get(choice)).spawn();
		// Recorded after spawning, so the next pick avoids this one.
		lastPowerup = choice;
	}

	/**
	 * Returns early during an ad or while inactive, handles a pending exit or restart, and scales
	 * delta. It then handles the back key and goals, updates the scores and game over, runs the
	 * powerup countdown, advances the stages and physics, and draws. A pending exit is checked
	 * before a restart, and the frame ends straight after dispose.
	 */
	@Override
	public void render(float delta) {
		if (app.isAdInProgress()) {
			return;
		}
		if (!active) {
			return;
		}
		// An interstitial ad is offered on restart or exit once at least two rounds have been played.
		// If it shows, the round count starts over.
		adReady = (restartRequested || exiting) && rounds >= 2;
		// Tried on every frame while adReady holds and showInterstitialAd returns false. Once it
		// returns true, rounds restarts at 0, so two more matches are needed before the next ad.
		if (adReady && app.showInterstitialAd()) {
			rounds = 0;
		}
		// Leaving waits for the fade-out started by exitToMenu to end. The method returns
		// straight after dispose(), because the world and stages are gone by then.
		if (exiting && !fadeActor.hasActions()) {
			app.savePreferences();
			app.setScreen(new ModeSelectScreen(app, 30, rounds));
			dispose();
			return;
		}
		// A restart runs startMatch and then resumeFromPause, which slides the pause panel out
		// because startMatch has cleared paused.
		if (restartRequested) {
			startMatch();
			resumeFromPause();
			restartRequested = false;
		}
		// With timeScale 0 the scaled delta is 0, so the whole frame, drawing included, is
		// skipped.
		delta *= timeScale;
		if (delta <= 0) {
			return;
		}
		final boolean backPressed = Gdx.input
				.isKeyJustPressed(Keys.BACK);

		// The back key pauses a running match; from the pause menu or after game over it leaves
		// for the menu. STARTING is left at once, because startMatch clears paused and
		// resumeFromPause then sets RUNNING.
		switch (state) {
		case GameStatus.RUNNING:
			if (backPressed) {
				showPauseMenu();
			}
			break;
		case GameStatus.PAUSED:
			if (backPressed) {
				exitToMenu();
			}
			break;
		case GameStatus.GAME_OVER:
			if (backPressed) {
				exitToMenu();
			}
			break;
		case GameStatus.STARTING:
			startMatch();
			resumeFromPause();
			break;
		default:
			break;
		}
		// In DEMO, goals only reset the puck and paddles; the scores stay 0.
		if (goalScored) {
			if (mode != GameState.DEMO) {
				String sound;
				// the puck ended in the lower half: player 2 scored
				if (puckPosition.y < 8) {
					player2.score++;
					p2ScoreScale = 2;
					if (mode == GameState.TWO_PLAYER) {
						sound = "sounds/goalfor.mp3";
					} else {
						sound = "sounds/failure.mp3";
					}
				} else {
					player1.score++;
					p1ScoreScale = 2;
					// A goal against the bot sets its reactionTimer to a random value between 0.5
					// and 1.
					if (mode == GameState.SINGLE_PLAYER) {
						((PredictiveBot) player2).reactionTimer = MathUtils
								.random(0.5f, 1f);
					}
					sound = "sounds/goalfor.mp3";
				}
				app.soundManager.playSound(sound, false);
				// For example, 5-6 becoming 6-6 shows the match-point banner, while 6-6 becoming
				// 7-6 ends the game without it.
				final boolean gameOver = player1.score >= 7
						|| player2.score >= 7;
				if (!gameOver && (player1.score == 6 || player2.score == 6)) {
					matchPointLabel.setFontScale(0.85f);
					// Starts at x 1800, two screen widths right. It slides to the centre in 1 s,
					// then on to -1800 in 1 s, before MatchPointDoneRunnable runs.
					matchPointLabel.setPosition(
                            1800,
                            (1600 - matchPointLabel
                    .getHeight()) / 2);
					matchPointLabel.setVisible(true);
					matchPointLabel.setColor(Color.MAGENTA);
					// Stops any slide still running from an earlier goal, so the new slide starts
					// from the right edge.
					matchPointLabel.clearActions();
					MoveToAction slideInAction = new MoveToAction();
					slideInAction.setPosition((900 - matchPointLabel
							.getWidth()) / 2,
                            (1600 - matchPointLabel
							.getHeight()) / 2);
					slideInAction.setDuration(1);
					slideInAction.setInterpolation(Interpolation.exp10Out);
					MoveToAction slideOutAction = new MoveToAction();
					slideOutAction.setPosition(-1800,
                            (1600 - matchPointLabel
							.getHeight()) / 2);
					slideOutAction.setDuration(1);
					slideOutAction.setInterpolation(Interpolation.exp10In);
					RunnableAction done = new RunnableAction();
					done.setRunnable(new MatchPointDoneRunnable(this));
					matchPointLabel.addAction(Actions.sequence(slideInAction,
							slideOutAction, done));
				}
			}
			// Puck and paddles reset with animation whether or not a point was counted.
			resetMatch(true);
		}
		player1ScoreLabel.setText(String.format("%d", player1.score));
		p1ScoreScale -= 5 * delta;
        p1ScoreScale = MathUtils.clamp(p1ScoreScale, 0.7f, 2f);
		player1ScoreLabel.setFontScale(p1ScoreScale);
		player2ScoreLabel.setText(String.format("%d", player2.score));
		p2ScoreScale -= 5 * delta;
        p2ScoreScale = MathUtils.clamp(p2ScoreScale, 0.7f, 2f);
		player2ScoreLabel.setFontScale(p2ScoreScale);

		// On the first frame at 7, the else branch freezes both paddles, counts the game, sets up
		// the labels and any unlock, and sets paused. Later frames in GAME_OVER wait until the
		// lose label's actions end and the unlock panel is hidden, then open the result menu.
		// After that, state is PAUSED and this block does nothing.
		final boolean gameOver = player1.score == 7 || player2.score == 7;
		if (gameOver && state != GameStatus.PAUSED) {
			if (state == GameStatus.GAME_OVER || paused) {
				if (!loseContainer.hasActions() && !unlockPanel.isVisible()) {

					state = GameStatus.GAME_OVER;
					showPauseMenu();
				}
			} else {
				state = GameStatus.GAME_OVER;
				paused = true;
				victoryParticles.reset();
				hudTable.setVisible(false);
				player1.active = false;
				player2.active = false;
				rounds++;
				// games played
				saveData.values[0]++;
				// Touch is dropped while the labels spin in; installInput brings it back for the
				// unlock panel or the menu.
				Gdx.input.setInputProcessor(null);

				winContainer.setVisible(true);
				winContainer.setScale(0);
				loseContainer.setVisible(true);
				loseContainer.setScale(0);

				String gameOverSound;
				if (player1.score == 7) {
					if (mode == GameState.SINGLE_PLAYER) {
						// wins per difficulty, total wins and win streak
						saveData.values[difficulty - 1 + 4]++;
						saveData.values[1]++;
						saveData.values[3]++;

						// A win while player 2 still has 0 also counts in values[2].
						if (player2.score == 0) {
							saveData.values[2]++;
						}
					}

					// Each label goes to its player's half. Player 1's half is near the bottom, at
					// y 400, upright; player 2's is at y 1200, turned 180 degrees so it reads from
					// the far side.
					winContainer.setPosition(450, 400);
					winContainer.setRotation(0);
					winLabel.setColor(player1.getColor());
					loseContainer.setPosition(450, 1200);
					loseContainer.setRotation(180);
					loseLabel.setColor(player2.getColor());
                    gameOverSound = "sounds/gameoverwin.mp3";
				} else {
					// A loss by player 1 zeroes values[3] in every mode.
					saveData.values[3] = 0;
					winContainer.setPosition(450, 1200);
					winContainer.setRotation(180);
					winLabel.setColor(player2.getColor());
					loseContainer.setPosition(450, 400);
					loseContainer.setRotation(0);
					loseLabel.setColor(player1.getColor());
					// Outside single player, a player 2 win also plays the win sound.
					if (mode == GameState.SINGLE_PLAYER) {
						gameOverSound = "sounds/gameoverlose.mp3";
					} else {
						gameOverSound = "sounds/gameoverwin.mp3";
					}
				}

				app.soundManager.playSound(gameOverSound, false);

				// Each label turns 1440 degrees, four full turns, while growing from scale 0 to 1
				// over one second.
				RotateByAction spinAction = new RotateByAction();
				spinAction.setAmount(360 * 4);
				spinAction.setDuration(1);
				ScaleToAction growAction = new ScaleToAction();
				growAction.setScale(1);
				growAction.setDuration(1);
				RotateByAction loseSpinAction = new RotateByAction();
				loseSpinAction.setAmount(360 * 4);
				loseSpinAction.setDuration(1);
				ScaleToAction loseGrowAction = new ScaleToAction();
				loseGrowAction.setScale(1);
				loseGrowAction.setDuration(1);

				winContainer.addAction(Actions.parallel(spinAction,
						growAction));

				String unlockName = "";

				// every tenth game unlocks the next powerup, otherwise the next paddle
				if (saveData.values[0] % 10 == 0) {
					int unlockCount = saveData.values[20];
					if ((unlockCount < powerups.size)
							&& !(app.isIapTwoOwned())) {
						PowerUp powerup = (PowerUp) powerups.get(unlockCount);
						unlockSprite = powerup.getSprite();
						unlockColor.set(powerup.themeColor);
						shopLabel.setText("All\nPowerups");
						shopButton.clearListeners();
						shopButton.addListener(new PowerupShopListener(this));
						saveData.values[20]++;
						app.savePreferences();
						unlockName = "Powerup";
					}
				}
				if (unlockName.equals("")) {
					// For example, values[22] at 5 unlocks spec 5: the Paddle0 body tinted SALMON,
					// with its sprite name read from the Sprite custom property of the Paddle0_P1
					// body.
					int unlockCount = saveData.values[22];
					if (unlockCount < paddleSpecs.length && !(app
							.isIapOneOwned())) {
						String itemName = paddleSpecs[unlockCount].prefix
                                + "_P1";

						Array<Body> bodies = scene.getNamed(Body.class,
								itemName);
						String spriteName = (String) scene.getCustom(
								bodies.get(0), "Sprite");
						unlockSprite = skin
								.getSprite(spriteName);
						unlockColor.set(paddleSpecs[unlockCount].color);
						shopLabel.setText("All\nPaddles");
						shopButton.clearListeners();
						shopButton
								.addListener(new PaddleShopListener(this));
						saveData.values[22]++;
						app.savePreferences();
						unlockName = "Paddle";
					}
				}
				final boolean unlocked = !unlockName.equals("");
				if (unlocked) {
					// The panel is rebuilt from scratch at each game over, in a two-column layout.
					unlockPanel.clearChildren();
					Label titleLabel = new Label("You unlocked\n" + unlockName,
							skin);
					titleLabel.setColor(Color.ROYAL);
					titleLabel.setAlignment(Align.center);
					titleLabel.setFontScale(0.85f);
					unlockPanel.add(titleLabel).height(100).padTop(40)
							.colspan(2).row();
					Image spriteImage = new Image(unlockSprite);
					spriteImage.setColor(unlockColor);
					// Fits the sprite in a 200 by 200 box and keeps its shape. A 100 by 50 sprite
					// becomes 200 by 100 with 150 padding above and below; a 50 by 100 sprite
					// becomes 100 by 200 with padding 50.
					float fittedHeight = Math.min(spriteImage.getHeight()
							/ spriteImage.getWidth() * 200,
                            200);
					float fittedWidth = spriteImage.getWidth()
							/ spriteImage.getHeight() * fittedHeight;
					float padding = 250 - fittedHeight;
					unlockPanel.add(spriteImage).colspan(2)
							.size(fittedWidth, fittedHeight)
							.pad(padding, 0, padding, 0).expand().row();
					int colspan;
					// Without billing, the shop button and its label are left out and OK spans
					// both columns.
					if (app.isBillingReady()) {
						colspan = 1;
					} else {
						colspan = 2;
					}
					if (app.isBillingReady()) {
						unlockPanel.add(shopButton).size(128);
					}
					unlockPanel.add(okButton).size(128)
							.colspan(colspan).row();
					if (app.isBillingReady()) {
						unlockPanel.add(shopLabel).padTop(20);
					}
					unlockPanel.add(thanksLabel).colspan(colspan)
							.padTop(20);
					// Touch comes back for the panel's buttons, but not for the game stage, so the
					// paddles ignore touches under the panel.
					installInput();
					inputMultiplexer.removeProcessor(gameStage);

				}
				final RunnableAction showPanelAction = new RunnableAction();
				showPanelAction.setRunnable(new ShowPanelRunnable(this));
				new RunnableAction().setRunnable(new SlideOutRunnable(this));
				// The lose label spins in for 1 s, then 3 s pass, and then the unlock panel is
				// shown if something was unlocked. render waits for these actions before opening
				// the result menu, so the menu appears about 4 s after the final goal.
				SequenceAction actionQueue = Actions.sequence(Actions.parallel(
						loseSpinAction, loseGrowAction), new DelayAction(3),
						(unlocked) ? showPanelAction : new DelayAction(0));
				loseContainer.addAction(actionQueue);
			}
		}
		// The countdown runs only while the puck has been hit, no powerup is active and play is
		// live. Any other frame puts it back to 5, so five unbroken seconds of such play spawn the
		// next powerup.
		if (puck.hitByMallet && activePowerup == null && state != GameStatus.GAME_OVER
				&& state != GameStatus.PAUSED) {
			powerupTimer = Math.max(powerupTimer - delta, 0);
		} else {
			powerupTimer = 5;
		}
		if ((powerupTimer <= 0)) {
			pickRandomPowerup();
		}

		hudStage.act(delta);

		overlayStage.act(delta);
		// Physics and game actors stop only for a pause during a match, that is PAUSED with paused
		// false. After game over paused is true, so the table keeps moving behind the menu.
		if (state != GameStatus.PAUSED || paused) {
			// Uses 8 velocity and 3 position iterations per step, with the scaled delta as the
			// step length.
			world.step(delta, 8, 3);
			gameStage.act(delta);
			puck.struck = false;
		}
		Gdx.gl.glClearColor(0.0f, 0.f, 0.f, 1.f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// Blending is off, so the background replaces the cleared frame outright; it is tinted
		// grey while paused.
		batch.disableBlending();
		batch.begin();

		// Puts (0,0) at the bottom-left of the table in world units, whatever the stage left in
		// the camera.
		camera.setToOrtho(false, 9, 16);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		gameStage.getViewport().apply();

		final Texture backgroundTexture = app.assetManager
				.get("background001.png");
		batch.setColor(state == GameStatus.PAUSED ? Color.GRAY : Color.WHITE);

		batch.draw(backgroundTexture, 0f, 0f, 0.0f, 0.0f,
				9, 16,
				1, 1, 0, 0, 0, backgroundTexture.getWidth(),
				backgroundTexture.getHeight(), false, false);

		batch.end();

		// reset everything
		batch.enableBlending();
		batch.setColor(Color.WHITE);
		gameStage.getRoot().setColor(Color.WHITE);
		overlayStage.getRoot().setColor(Color.WHITE);

		// the stages are drawn into an offscreen buffer, then blurred and boosted for the glow
		gameStage.getViewport().apply();
		gameStage.getBatch().setProjectionMatrix(camera.combined);
		drawStage(gameStage, sceneBuffer, null, true);

		if (bloom) {
			drawPass(sceneBuffer.getColorBufferTexture(), bloomBuffer,
					null, true);
			blurBuffer(bloomBuffer, bloomBufferTwo);
		}
		overlayStage.getViewport().getCamera().update();
		drawStage(overlayStage, sceneBuffer, null, false);

		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// The scene appears on screen only as whiteShader's grey-to-white image, with the source
		// at full weight over the background.
		drawPass(sceneBuffer.getColorBufferTexture(), null, whiteShader,
				false);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA,
				GL20.GL_ONE_MINUS_SRC_ALPHA);

		// The scene buffer is blurred in place and copied down into the glow buffer without
		// clearing, where it mixes with the previous frame's glow, and the glow is blurred again.
		// drawBoost then adds both, brightened, over the screen.
		blurBuffer(sceneBuffer, sceneBufferTwo);
		drawPass(sceneBuffer.getColorBufferTexture(), glowBuffer, null,
				false);
		blurBuffer(glowBuffer, glowBufferTwo);
		batch.enableBlending();
		drawBoost(sceneBuffer);
		drawBoost(glowBuffer);

		hudStage.getBatch().setShader(null);
		hudStage.getBatch()
				.setBlendFunction(GL20.GL_SRC_ALPHA,
						GL20.GL_ONE_MINUS_SRC_ALPHA);

		hudStage.draw();

		// The fade rectangle is drawn during the opening fade, for the whole exit and while
		// dimmed, sized to the window in pixels.
		if (fadeActor.hasActions() || exiting || dimmed) {
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(fadeActor.getColor());
			shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight());
			shapeRenderer.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
		}

	}

	/**
	 * Drops the reference without calling deactivate, so callers that need the effect undone must
	 * do that first, as resetMatch does.
	 */
	public final void clearPowerupState() {
		activePowerup = null;
		powerupTimer = 5;
	}

	/**
	 * Moves actor by amountX along x in 0.5 s with touch disabled, then runs SlideInRunnable
	 * with visible. Pending actions are cleared first so an earlier slide cannot stack with this one.
	 */
	protected final void slideBy(Actor actor, float amountX, float offset, boolean visible) {
		actor.clearActions();
		actor.setVisible(true);
		actor.setTouchable(Touchable.disabled);
		MoveByAction moveIn = new MoveByAction();
		moveIn.setAmount(amountX, 0);
		moveIn.setDuration(0.5f);
		moveIn.setInterpolation(Interpolation.sine);
		RunnableAction done = new RunnableAction();
		done.setRunnable(new SlideInRunnable(this, actor, visible));
		actor.addAction(Actions.sequence(moveIn, done));

	}

	/**
	 * Snaps the fade colour to clear, then animates it to black over 0.5 s; render's exit check
	 * waits for this action to end.
	 */
	protected final void fadeOut() {
        ColorAction fadeOut = new ColorAction();
        fadeOut.setEndColor(Color.BLACK);
        fadeOut.setDuration(0.5f);
        fadeActor.setColor(Color.CLEAR);
        fadeActor.addAction(fadeOut);
    }

	@Override
	public void show() {
		// Input is installed when the screen is shown, so stage listeners work from the first
		// touch.
		installInput();
	}

	@Override
	public void resize(int width, int height) {
		// The game stage keeps its camera where render places it; the HUD and overlay recentre
		// theirs on each resize.
		gameStage.getViewport().update(width, height);
		hudStage.getViewport().update(width, height, true);
		overlayStage.getViewport().update(width, height, true);
	}

	/**
	 * Builds the result panel either for a pause, with home, restart and play, or for a finished
	 * match, with home and restart only. It moves the panel one screen width right and slides it
	 * 900 left in 0.3 s to the centre. Nothing happens when state is already PAUSED, so repeated
	 * back presses or focus losses cannot stack panels.
	 */
	protected final void showPauseMenu() {
		if (state != GameStatus.PAUSED) {
			boolean matchInProgress = state != GameStatus.GAME_OVER;
			resultPanel.clearChildren();
			resultPanel.add(resultTitle).padBottom(50).expandX()
					.colspan(3).top().row();
			resultPanel.add(resultScore).expandX().colspan(3).top()
					.row();
			resultPanel.add(homeButton).padTop(50).expandX().bottom()
					.size(128f, 128f);
			resultPanel.add(retryButton).padTop(50).expandX().bottom()
					.size(128f, 128f);
			if (matchInProgress) {
				resultPanel.add(playButton).padTop(50).expandX()
						.bottom().size(128f, 128f).row();
			} else {
				resultPanel.row();
			}
			resultPanel.add(homeLabel).padTop(20);
			resultPanel.add(restartLabel).padTop(20);
			if (matchInProgress) {
				resultPanel.add(playLabel).padTop(20);
			}
			state = GameStatus.PAUSED;
			installInput();
			inputMultiplexer.removeProcessor(gameStage);
			app.setBannerVisible(showBanner);
			// The title comes from the scores. 7 for player 1 gives "You win!" in single player
			// and "Player 1 wins!" otherwise; 7 for player 2 gives "Player 2 wins!"; any other
			// score gives "Paused".
			if (player1.score == 7) {
				resultTitle
						.setText((mode == GameState.SINGLE_PLAYER) ? "You win!"
								: "Player 1 wins!");
			} else {
				if (player2.score == 7) {
					resultTitle.setText("Player 2 wins!");
				} else {
					resultTitle.setText("Paused");
				}
			}
			resultScore.setText(player1.score + " - " + player2.score);
			resultPanel.setX((900 - resultPanel.getWidth()) / 2 + 900);
			resultPanel
					.setY((1600 - resultPanel.getHeight()) / 2);
			resultPanel.setVisible(true);
			// In DEMO the panel stays off screen at x 990.
			if (mode != GameState.DEMO) {
				MoveByAction slideIn = new MoveByAction();
				slideIn.setAmountX(-900);
				slideIn.setDuration(0.3f);
				slideIn.setInterpolation(Interpolation.sine);
				resultPanel.addAction(slideIn);
				ColorAction fadeOut = new ColorAction();
				fadeOut.setColor(null);
				fadeOut.setEndColor(new Color(1f, 1f, 1f, 0.25f));
				fadeOut.setDuration(0.15f);
			}
			hudTable.setVisible(false);
			soundButton.setVisible(true);
		}
	}



	@Override
	public void pause() {
		if (mode == GameState.DEMO || app.isAdInProgress() || unlockShown) {
			timeScale = 0;
		} else {
			if (!unlockPanel.isVisible() && state != GameStatus.GAME_OVER) {
				showPauseMenu();
			}
		}
		active = false;
	}

	@Override
	public void resume() {
		// Clears unlockShown so that the next pause opens the menu again.
		timeScale = 1f;
        unlockShown = false;
		active = true;
	}

	/**
	 * Restores input. When leaving the menu of a live or restarted match (state neither RUNNING
	 * nor STARTING, and paused false), it centres the result panel and slides it 900 right in 0.3
	 * s before ResumeRunnable runs. The state becomes RUNNING, or stays PAUSED while paused is
	 * still set.
	 */
	public final void resumeFromPause() {
		installInput();
		Gdx.input.setInputProcessor(inputMultiplexer);
		if (state != GameStatus.RUNNING
				&& state != GameStatus.STARTING) {
			if (!paused) {
				app.setBannerVisible(false);
				if (mode != GameState.DEMO) {
					resultPanel.setX((900 - resultPanel.getWidth()) / 2);
					resultPanel
							.setY((1600 - resultPanel
									.getHeight()) / 2);
					MoveByAction slideOut = new MoveByAction();
					slideOut.setAmountX(900);
					slideOut.setDuration(0.3f);
					slideOut.setInterpolation(Interpolation.sine);
					RunnableAction done = new RunnableAction();
					done.setRunnable(new ResumeRunnable(this));
					resultPanel.addAction(new SequenceAction(slideOut, done));
				}
			}
		}
		// The sound button stays visible only in DEMO.
		soundButton.setVisible((mode != GameState.DEMO) ? false : true);
		state = paused ? GameStatus.PAUSED : GameStatus.RUNNING;
	}

	public final int getState() {
		return state;
	}

	@Override
	public void hide() {
	}

    public final RubeScene getScene() {
        return scene;
    }
}
