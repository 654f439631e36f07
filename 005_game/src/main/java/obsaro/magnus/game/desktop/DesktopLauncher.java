package obsaro.magnus.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import obsaro.magnus.game.GameManager;

/**
 * Desktop host standing in for the phone: opens an 800x480 landscape window at 60 frames a
 * second and runs the game in it.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(800, 480);
		config.setResizable(false);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new GameManager(), config);
	}
}
