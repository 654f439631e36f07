/*
 * Checks GraphicsManager's choice of tile type and viewport for several screen sizes, then the
 * progress rules of LevelPack and GameData: completing a level unlocks the next, a level's state
 * never drops back, totals are counted, and later packs unlock by thresholds. The last test uses
 * the shared game from GameTestSupport and reads the static GameMenu.menuState.
 */
package obsaro.magnus.game;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import obsaro.magnus.game.asset_management.GameData;
import obsaro.magnus.game.asset_management.GraphicsManager;
import obsaro.magnus.game.asset_management.GraphicsManager.TileType;
import obsaro.magnus.game.level.LevelPack;
import obsaro.magnus.game.level.LevelPack.LevelState;
import obsaro.magnus.game.menu.GameMenu;

/** The screen fitting and the progress counting that the jobs rest on. */
class ProgressRulesTest extends GameTestSupport {

	/**
	 * Reinitialises the static GraphicsManager on each call, so each check reflects only its own
	 * screen size; viewport sizes may differ by up to half a pixel.
	 */
	private static void assertFit(int width, int height, TileType type, float viewportWidth, float viewportHeight) {
		GraphicsManager.init(width, height);
		assertEquals(type, GraphicsManager.getTileType());
		assertEquals(viewportWidth, GraphicsManager.getViewportWidth(), 0.5f);
		assertEquals(viewportHeight, GraphicsManager.getViewportHeight(), 0.5f);
	}

	@Test
	void theTileTypeIsTheLargestThatFitsAndTheViewportGrowsToItsMinimum() {
		assertFit(800, 480, TileType.MEDIUM, 800, 480);
		assertFit(1920, 1080, TileType.X_LARGE, 1920, 1080);
		assertFit(2560, 1440, TileType.XX_LARGE, 2560, 1440);
		// Both sides grow by the same factor: 420/400 and 315/300 are both 1.05, so the aspect
		// ratio is kept.
		assertFit(400, 300, TileType.SMALL, 420, 315);
		// Again one factor, 1.0125, on both sides: 1000 becomes 1012.5 and 480 becomes 486.
		assertFit(1000, 480, TileType.SEMI_LARGE, 1012.5f, 486);
		assertEquals(486f / 480f, GraphicsManager.getScaleRatio(), 0.001f);
	}

	@Test
	void finishingALevelUnlocksTheNextAndAStarIsNeverLost() {
		LevelPack pack = new LevelPack(0, 15, LevelState.UNLOCKED);
		pack.setCompletion(0, LevelState.COMPLETED);
		assertEquals(LevelState.UNLOCKED, pack.getCompletion(1));
		pack.setCompletion(0, LevelState.UNLOCKED);
		assertEquals(LevelState.COMPLETED, pack.getCompletion(0));
		pack.setCompletion(0, LevelState.STAR);
		pack.setCompletion(0, LevelState.COMPLETED);
		assertEquals(LevelState.STAR, pack.getCompletion(0));
		pack.setCompletion(14, LevelState.STAR);
		assertTrue(pack.isPackCompleted());
		assertEquals(LevelState.LOCKED, pack.getCompletion(15));
	}

	@Test
	void totalsStopAtTheFirstLockedLevel() {
		GameData data = new GameData();
		data.getLevelPack(0).setCompletion(0, LevelState.STAR);
		data.getLevelPack(0).setCompletion(1, LevelState.COMPLETED);
		// Written directly, bypassing setCompletion, so level 5 holds a star beyond the unlocked
		// run; the expected totals of 2 and 1 show it is not counted.
		data.getLevelPack(0).levelStates[5] = LevelState.STAR;
		assertEquals(2, data.getTotalCompletions());
		assertEquals(1, data.getTotalStars());
	}

	@Test
	void aPackUnlocksOnlyWhenBothThresholdsAreMet() {
		LevelPack forest = game.gameData.getLevelPack(0);
		for (int i = 0; i < 15; i++) {
			// Levels 0 to 8 get stars (nine) and all fifteen are completed, yet pack 1 stays
			// locked.
			forest.levelStates[i] = i < 9 ? LevelState.STAR : LevelState.COMPLETED;
		}
		game.gameData.checkPackUnlocks();
		assertEquals(LevelState.LOCKED, game.gameData.getLevelPack(1).getLevelPackState());

		// A tenth star meets both thresholds, so the next check unlocks pack 1, opens its first
		// level and switches the menu to PACK_UNLOCK.
		forest.levelStates[9] = LevelState.STAR;
		game.gameData.checkPackUnlocks();
		assertEquals(LevelState.UNLOCKED, game.gameData.getLevelPack(1).getLevelPackState());
		assertEquals(LevelState.UNLOCKED, game.gameData.getLevelPack(1).getCompletion(0));
		assertEquals(GameMenu.MenuState.PACK_UNLOCK, GameMenu.menuState);
	}
}
