package obsaro.magnus.game.level;

import com.badlogic.gdx.graphics.Color;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.menu.Debug;

/** 
 * The class manages the levels in the game.
 */
public class LevelManager {

	/**
	 * Pack IDs run from 0 to 4, and the three arrays below are indexed by pack ID, so each must
	 * keep this many entries.
	 */
	public static final int amountOfLevelPacks = 5;

	private static String[] levelPackNames = { "Forest", "Mountain", "Desert",
			"Laboratory", "Universe 2" };

	/**
	 * Unlock thresholds per pack ID, read through getRequiredLevels; requiredStars follows the
	 * same indexing.
	 */
	private static int[] requiredLevels = { 0, 15, 30, 45, 60 };

	private static int[] requiredStars = { 0, 10, 20, 30, 50 };

	private Level level;

	private LevelPack levelPack;

	public int levelID = 0;

	public int totalLevelNumber = 0;

	private int mapWidth = Level.mapWidthTiles;

	private int mapHeight = Level.mapHeightTiles;

	GameManager gameManager;

	/**
	 * No level exists until loadLevel succeeds, so render, update and getLevel must cope with
	 * null.
	 */
	public LevelManager(GameManager gameManager) {
		this.gameManager = gameManager;
	}

	/**
	 * Loads a level with the taken levelpack and levelID.
	 *
	 * @param levelPack the level pack the level should belong to.
	 * @param levelID the ID the level should have; must correspond to a file in the level folder.
	 */
	public void loadLevel(LevelPack levelPack, int levelID) {

		// The old level is disposed before being replaced. totalLevelNumber is pack position times
		// pack size plus levelID, so the third pack (position 2) of 15 levels with levelID 5 gives
		// 35. If loading fails, level stays null and render and update skip it.
		if (level != null) {
			// If there is already an active level, dispose that level and let go of it, so a
			// failed load does not dispose it again.
			level.dispose();
			level = null;
		}

		// Set the taken levelpack.
		this.levelPack = levelPack;

		// Set the taken levelID.
		this.levelID = levelID;

		// Calculate the actual level number (like if the taken level is the 35.
		// level in the game, this value will be 35.
		totalLevelNumber = gameManager.gameData.getLevelPackNumber(levelPack)
				* levelPack.amountOfLevels + levelID;

		// The Path of the file is set up with the file name and the specified level folder.
		String path = "levels/"
				+ levelPackNames[levelPack.getLevelPackID()].toLowerCase()
				+ "/" + levelID + ".tmx";

		// Create the level object.
		level = new Level(gameManager, path);

		// If the loading of the level went wrong, delete the level.
		if(level.loadFailed)
			level = null;
	}

	/**
	 * Set completion state of the specified level. Usually at the end of a level.
	 *
	 * @param completion the completion state (STAR, COMPLETED, UNLOCKED, LOCKED).
	 */
	public void completeLevel(LevelPack.LevelState completion) {
		// Tell the levelpack what level was completed and its status.
		levelPack.setCompletion(levelID, completion);

		// Check if any new levels or levelpacks are unlocked and unlock them.
		gameManager.gameData.checkPackUnlocks();

		// Save the game with the new level status.
		gameManager.assetHandler.saveGameData(gameManager.gameData);
	}

	/**
	 * Loads the next level.
	 */
	public void nextLevel() {

		if (level != null) {
			// if there is an active level, delete it to have more memory for
			// the next level.
			level.dispose();
			// Nulling matters because the branches below may load nothing, and render and update
			// must not touch a disposed level.
			level = null;
		}

		// Go through all levels, so decrement the wait-time before the
		// "please rate the game" dialog appears.
		gameManager.gameData.turnsToAsk--;

		// Never let the value be smaller than 0.
		if (gameManager.gameData.turnsToAsk < 0)
			gameManager.gameData.turnsToAsk = 0;

		// After a successful load levelID is below amountOfLevels, so the else branch only runs if
		// levelID was already out of range.
		if (levelID < levelPack.amountOfLevels) {

			// Increment the levelID by one.
			levelID++;

			// The bounds check comes first because levelID may now equal amountOfLevels, which
			// would overrun levelStates.
			if (levelID < levelPack.amountOfLevels
					&& levelPack.levelStates[levelID] != LevelPack.LevelState.LOCKED) {

				// Load the next level if it is unlocked.
				loadLevel(levelPack, levelID);
			} else {

				// If the last level of the universe 2 level pack was played,
				// show the thank you screen in the menu.
				if (levelPack.getLevelPackID() == 4
						&& levelID >= levelPack.amountOfLevels) {

					// The menu is shown directly rather than through quitLevel, because the level
					// was already disposed above.
					gameManager.setGameState(GameManager.GameState.MAIN_MENU);
					gameManager.mainMenu.showThankYouScreen();
				} else {

					// Otherwise quit the level and go to the menu.
					quitLevel();

				}
			}
		} else {

			// If the levelID does not exists, we must load the level pack.

			// Get the current level pack index.
			int packIndex = gameManager.gameData.getLevelPacks()
					.indexOf(levelPack);

			// If indexOf gives -1, the first pack is loaded. For the last pack nothing loads and
			// level stays null.
			if (packIndex + 1 < gameManager.gameData.getLevelPacks().size()) {

				// Load the first level of the next level pack.
				loadLevel(gameManager.gameData.getLevelPacks().get(packIndex + 1), 0);
			}

		}

	}

	/**
	 * Quits the current level and loads the level menu or the main menu.
	 */
	public void quitLevel() {
		if (level != null) {
			level.dispose();
			level = null;
			Debug.print("Disposing Level");
		}

		// The menu is loaded even when no level was active.
		gameManager.loadMenu();
	}

	/**
	 * Renders the level if there is any.
	 */
	public void render() {
		if (level != null)
			level.render();
	}

	/**
	 * Returns the active level object if there is any.
	 *
	 * @return the active level object.
	 */
	public Level getLevel() {
		return level;
	}

	/**
	 * Updates the active level if there is any.
	 */
	public void update() {
		if (level != null)
			level.update();
	}

	/**
	 * Returns the title of a level pack.
	 *
	 * @param number ID of the level pack.
	 *
	 * @return String object with the level pack title.
	 */
	public static String getPackTitle(int number) {
		// Unknown IDs give the text "null", not a null reference.
		if (number >= 0 && number < levelPackNames.length)
			return levelPackNames[number];
		else
			return "null";
	}

	/**
	 * Returns the color of a level pack.
	 *
	 * @param number ID of the level pack.
	 *
	 * @return Color object with the level pack color.
	 */
	public static Color getPackColor(int number) {
		// A new Color is made on every call, and unknown IDs get opaque white. The channels are 0
		// to 255 values scaled to 0..1, for example 157/255 ≈ 0.616.
		Color col = new Color(1, 1, 1, 1);

		switch (number) {
		default:
			break;
		case 0:
			col = new Color(157f / 255f, 200f / 255f, 109f / 255f, 1);
			break;
		case 1:
			col = new Color(172f / 255f, 194f / 255f, 205f / 255f, 1);
			break;
		case 2:
			col = new Color(248f / 255f, 209f / 255f, 105f / 255f, 1);
			break;
		case 3:
			col = new Color(198f / 255f, 196f / 255f, 189f / 255f, 1);
			break;
		case 4:
			col = new Color(131f / 255f, 70f / 255f, 141f / 255f, 1);
			break;
		}

		return col;
	}

	/**
	 * Returns the amount of stars the player must at least have to play a
	 * level pack.
	 *
	 * @param number the specified level pack ID.
	 *
	 * @return int with the amount of requires stars.
	 */
	public static int getRequiredStars(int number) {
		// -1 marks an unknown pack ID.
		if (number >= 0 && number < requiredStars.length)
			return requiredStars[number];
		else
			return -1;
	}

	/**
	 * Returns the amount of levels the player must have played to play this
	 * level pack.
	 * 
	 * @param number
	 *            the specified level pack ID.
	 * 
	 * @return int with the amount of level to have played.
	 */
	public static int getRequiredLevels(int number) {
		// -1 marks an unknown pack ID.
		if (number >= 0 && number < requiredLevels.length)
			return requiredLevels[number];
		else
			return -1;
	}

	/**
	 * Disposes the active level.
	 */
	public void dispose() {
		if (level != null)
			level.dispose();
	}

}
