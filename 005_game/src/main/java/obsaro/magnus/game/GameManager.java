package obsaro.magnus.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;

import obsaro.magnus.game.asset_management.AssetHandler;
import obsaro.magnus.game.asset_management.GameData;
import obsaro.magnus.game.asset_management.GraphicsManager;
import obsaro.magnus.game.general.InputManager;
import obsaro.magnus.game.general.SoundManager;
import obsaro.magnus.game.level.LevelManager;
import obsaro.magnus.game.level.LevelPack;
import obsaro.magnus.game.menu.Debug;
import obsaro.magnus.game.menu.GameMenu;

/**
 * The application listener that creates and joins every part of the game: graphics setup, assets,
 * save data, sound, input, levels and menus.
 */
public class GameManager extends ApplicationAdapter {

	public enum GameState { MAIN_MENU, IN_LEVEL }

	/** Roll speed in map units a second at the "Regular" setting, and the step between settings. */
	private static final float DEFAULT_ROLL_SPEED = 225f;
	private static final float ROLL_SPEED_STEP = 50f;
	/** Index in gameData's stats where the roll speed setting (-2 to 2) is kept. */
	public static final int ROLL_SPEED_STAT = 13;

	public AssetHandler assetHandler;
	public GameData gameData;
	public LevelManager levelManager;
	public GameMenu mainMenu;
	public SoundManager soundManager;

	/** True until the asset handler has loaded everything and the menu is built. */
	public boolean loading = true;

	public float titleBoxX, titleBoxY, titleBoxWidth, titleBoxHeight;

	private GameState gameState = GameState.MAIN_MENU;
	private InputManager inputManager;
	private Debug debug;

	@Override
	public void create() {
		// The tile type picks every asset path, so it is chosen before anything loads.
		GraphicsManager.init(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// The menus read the back key themselves, so the system must not act on it.
		Gdx.input.setCatchKey(Keys.BACK, true);

		// The asset handler assigns the sounds when it finishes, so the sound manager comes first.
		soundManager = new SoundManager(this);
		assetHandler = new AssetHandler(this);
		gameData = assetHandler.loadSaveData();
		gameData.setGameManager(this);
		levelManager = new LevelManager(this);
		inputManager = new InputManager(this);
		debug = new Debug(this);

		// A bar under the title, which the menu places just above it.
		titleBoxWidth = GraphicsManager.getViewportWidth() * 0.5f;
		titleBoxHeight = GraphicsManager.getViewportHeight() * 0.01f;
		titleBoxX = GraphicsManager.getViewportWidth() * 0.25f;
		titleBoxY = GraphicsManager.getViewportHeight() * 0.62f;
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0.75f, 0.79f, 0.79f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (loading) {
			// Assets load a little each frame until the handler reports them all done.
			if (assetHandler.update()) {
				// The sound manager starts the menu song at its first update.
				mainMenu = new GameMenu(this);
				loading = false;
			}
			return;
		}

		soundManager.update();

		if (gameState == GameState.MAIN_MENU) {
			mainMenu.render();
		} else {
			levelManager.update();
			levelManager.render();
		}

		debug.update();
		debug.render();
	}

	public GameState getGameState() {
		return gameState;
	}

	/**
	 * Switches between the menu and a level, and the music with it when music is on.
	 */
	public void setGameState(GameState gameState) {
		this.gameState = gameState;
		if (gameData.musicEnabled) {
			if (gameState == GameState.MAIN_MENU) {
				soundManager.startMenuMusic();
			} else {
				soundManager.startLevelMusic();
			}
		}
	}

	public float getRollSpeed() {
		return DEFAULT_ROLL_SPEED + gameData.getStat(ROLL_SPEED_STAT) * ROLL_SPEED_STEP;
	}

	/**
	 * @param rollSpeed the setting from -2 (very slow) to 2 (very fast)
	 */
	public void setRollSpeed(int rollSpeed) {
		gameData.addToStat(ROLL_SPEED_STAT, rollSpeed - gameData.getStat(ROLL_SPEED_STAT));
	}

	/**
	 * Starts a level; a level without a map returns to the menu by itself.
	 */
	public void loadLevel(LevelPack levelPack, int levelID) {
		levelManager.loadLevel(levelPack, levelID);
		if (levelManager.getLevel() != null) {
			setGameState(GameState.IN_LEVEL);
		}
	}

	/**
	 * Returns to the menu screen that was left, with buttons and counters showing the saved
	 * progress.
	 */
	public void loadMenu() {
		setGameState(GameState.MAIN_MENU);
		mainMenu.refreshText();
		mainMenu.refresh();
	}

	public void save() {
		assetHandler.saveGameData(gameData);
	}

	@Override
	public void dispose() {
		if (mainMenu != null) {
			mainMenu.dispose();
		}
		levelManager.dispose();
		soundManager.dispose();
		assetHandler.dispose();
	}
}
