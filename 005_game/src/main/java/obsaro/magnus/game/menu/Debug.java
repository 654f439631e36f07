/*
 * Logging helper over libGDX: print logs text under the tag "Debug", and render feeds an FPSLogger
 * that logs the frame rate at most once a second.
 */
package obsaro.magnus.game.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.FPSLogger;

import obsaro.magnus.game.GameManager;

public class Debug {

	private GameManager gameManager;
	
	FPSLogger fpsLogger;
	
	public Debug(GameManager gameManager) {
		this.gameManager = gameManager;
		fpsLogger = new FPSLogger();
	}
	
	public static void print(String debugText) {
		Gdx.app.log("Debug", debugText);
	}
	
	public void update() {
		
	}
	
	public void render() {
		fpsLogger.log();
	}
	
	

}
