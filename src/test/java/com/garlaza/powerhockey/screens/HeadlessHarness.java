package com.garlaza.powerhockey.screens;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Files;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.garlaza.powerhockey.AdController;
import com.garlaza.powerhockey.BillingController;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.PowerHockeyGame;

import org.mockito.stubbing.Answer;

/**
 * Runs the game on libGDX's headless backend with a GL stand-in that compiles every shader and
 * completes every frame buffer; frames are stepped by the test at 60 per second.
 */
final class HeadlessHarness {

	static final float FRAME = 1 / 60f;

	private static GL20 gl;

	private HeadlessHarness() {
	}

	/** Starts the game as the desktop start does, with empty preferences, until the menu is up. */
	static PowerHockeyGame startGame() {
		init();
		return startGame(null, null);
	}

	/**
	 * Starts the game with these controllers and the saved preferences. The loading screen's
	 * assets load on a worker thread, so they are waited for; then the menu opens and the sounds
	 * it queues are loaded.
	 */
	static PowerHockeyGame startGame(AdController ads, BillingController billing) {
		PowerHockeyGame game = new PowerHockeyGame(ads, billing, () -> "9.9T");
		game.create();
		game.assetManager.finishLoading();
		game.render();
		game.assetManager.finishLoading();
		return game;
	}

	/** Opens a one-player match as ModeSelectScreen.render does and lets its serve settle. */
	static GameScreen openMatch(PowerHockeyGame game, int difficulty, int rounds) {
		Screen menu = game.getScreen();
		GameScreen screen = new GameScreen(game, GameState.SINGLE_PLAYER, difficulty, 0, 1, rounds);
		game.setScreen(screen);
		menu.dispose();
		run(game, 1);
		return screen;
	}

	/** A fresh headless back end, with empty preferences, a quiet input and a quiet network. */
	static void init() {
		if (gl == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			try {
				config.preferencesDirectory = Files.createTempDirectory("prefs").toString() + File.separator;
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			new HeadlessApplication(new ApplicationAdapter() {
			}, config);
			gl = mock(GL20.class);
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(1);
			when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
			Answer<Void> succeeded = invocation -> {
				int name = invocation.getArgument(1);
				if (name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS) {
					((IntBuffer) invocation.getArgument(2)).put(0, 1);
				}
				return null;
			};
			doAnswer(succeeded).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
			doAnswer(succeeded).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		}
		Graphics graphics = mock(Graphics.class);
		when(graphics.getDeltaTime()).thenReturn(FRAME);
		when(graphics.getWidth()).thenReturn(450);
		when(graphics.getHeight()).thenReturn(800);
		when(graphics.getBackBufferWidth()).thenReturn(450);
		when(graphics.getBackBufferHeight()).thenReturn(800);
		when(graphics.getGL20()).thenReturn(gl);
		Gdx.graphics = graphics;
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		Gdx.input = mock(Input.class);
		Gdx.net = mock(Net.class);
		Gdx.app.getPreferences("PHData.bin").clear();
		Gdx.app.getPreferences("PHData.bin").flush();
	}

	/** Steps the game for the given number of seconds. */
	static void run(PowerHockeyGame game, float seconds) {
		for (int i = 0; i < Math.round(seconds / FRAME); i++) {
			game.render();
		}
	}

	/** Makes the back key read as just pressed, or not, on the next frames. */
	static void backKey(boolean pressed) {
		when(Gdx.input.isKeyJustPressed(Input.Keys.BACK)).thenReturn(pressed);
	}

	/** Touches the middle of the actor through its stage, as a finger would. */
	static void click(Actor actor) {
		Stage stage = actor.getStage();
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage.stageToScreenCoordinates(point);
		stage.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		stage.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
	}

	/** The first actor under root that has a listener of the given class. */
	static Actor withListener(Group root, Class<? extends EventListener> type) {
		for (Actor child : root.getChildren()) {
			for (EventListener listener : child.getListeners()) {
				if (type.isInstance(listener)) {
					return child;
				}
			}
			if (child instanceof Group) {
				Actor found = withListener((Group) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
