package com.garlaza.powerhockey.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.garlaza.powerhockey.PowerHockeyGame;

/**
 * Loading screen: shows a progress bar until the queued assets are loaded, then opens the menu.
 * It also hands the saved statistics to the menu.
 */
public final class MainMenuScreen implements Screen {

	private static PowerHockeyGame game;

	private ShapeRenderer shapeRenderer;

	public MainMenuScreen(PowerHockeyGame game) {
		MainMenuScreen.game = game;
		shapeRenderer = new ShapeRenderer();
	}

	/**
	 * @param counter one of the StatCounters
	 * @return the saved value of that counter
	 */
	public static int getStat(int counter) {
		return game.gameScreen.saveData.getValue(counter);
	}

	@Override
	public void render(float delta) {
		if (game.assetManager.isFinished()) {
			game.setScreen(new ModeSelectScreen(game, 30, 0));
			dispose();
			return;
		}
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		shapeRenderer.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(Color.ROYAL);
		shapeRenderer.rect(width * 0.1f, height * 0.5f, width * 0.8f * game.assetManager.getProgress(), height * 0.02f);
		shapeRenderer.end();
	}

	@Override
	public void show() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		shapeRenderer.dispose();
	}

}
