package com.garlaza.powerhockey;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop launcher: runs the game in a window, with no ads and no store.
 */
public class DesktopLauncher implements VersionProvider {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Power Hockey");
		config.setWindowedMode(450, 800);
		new Lwjgl3Application(new PowerHockeyGame(null, null, new DesktopLauncher()), config);
	}

	@Override
	public String getVersionName() {
		return "1.0.28R";
	}
}
