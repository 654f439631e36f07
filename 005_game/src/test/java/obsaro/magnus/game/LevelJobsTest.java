/*
 * Plays the shipped levels through the same taps and swipes a player would use, then checks moves,
 * stars, fail and win screens, saved progress, music, pack unlocks, the rating request and the
 * thank-you screen. Progress is usually set straight into the in-memory level packs to reach a
 * situation quickly. savedData then reloads the save file to check what was actually written to
 * disk.
 */
package obsaro.magnus.game;

import static obsaro.magnus.game.level.PlayerPart.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import obsaro.magnus.game.asset_management.Animation;
import obsaro.magnus.game.asset_management.GameData;
import obsaro.magnus.game.asset_management.SpriteBatchAdapter;
import obsaro.magnus.game.level.Level;
import obsaro.magnus.game.level.LevelPack;
import obsaro.magnus.game.level.LevelPack.LevelState;
import obsaro.magnus.game.menu.GameMenu;
import obsaro.magnus.game.menu.GameMenu.MenuState;
import obsaro.magnus.game.menu.TextButton;

/** Playing the shipped levels, and what follows from finishing them, on a real game. */
class LevelJobsTest extends GameTestSupport {

	private LevelPack pack(int id) {
		// Changes made here are only in memory until the game saves.
		return game.gameData.getLevelPack(id);
	}

	/** Play, the centred pack, then the level's button in its grid. */
	private void openFromMenu(int levelID) {
		// Play opens the pack carousel. A tap at the screen centre opens the centred pack, which
		// is the first pack on a fresh game, and its grid then lists the levels.
		tap(game.mainMenu, "playButton");
		tap(WIDTH / 2f, HEIGHT / 2f);
		tap(game.mainMenu.levelButtons.getButton(levelID));
	}

	private GameData savedData() {
		// loadSaveData reads the file again, so a check here sees what was written rather than the
		// live game data.
		return game.assetHandler.loadSaveData();
	}

	/**
	 * These two moves unite the parts in the first forest level. That is within its par of 2 (the
	 * counter reads "n/2"), so the win earns the star.
	 */
	private void winForestZero() {
		move(LEFT);
		move(DOWN);
	}

	@Test
	void swipesRollBothPartsCountMovesAndShowTheTutorial() {
		openFromMenu(0);
		assertEquals(GameManager.GameState.IN_LEVEL, game.getGameState());
		Object tutorial = field(level(), "tutorial");
		assertEquals(" Swipe to move the characters", field(tutorial, "currentText"));

		move(UP);
		assertArrayEquals(new int[] {4, 10}, tile(level().player.firstPart));
		assertArrayEquals(new int[] {12, 10}, tile(level().player.secondPart));
		List<TextureRegion> drawn = new ArrayList<>();
		// Collects what the part draws. After moving up and stopping, its last drawn region is the
		// start frame of the up animation.
		level().player.firstPart.render(new SpriteBatchAdapter() {
			@Override
			public void draw(TextureRegion region, float x, float y) {
				drawn.add(region);
			}
		});
		Animation up = field(level().player.firstPart, "upAnimation");
		assertSame(up.getStartFrame(), drawn.get(drawn.size() - 1));
		assertEquals("1/2", field(Level.class, "counterText"));
		assertEquals("Unite them to win the level", field(tutorial, "currentText"));
		// A tap anywhere on the level dismisses the tutorial text.
		tap(WIDTH / 2f, HEIGHT / 2f);
		assertFalse((boolean) field(tutorial, "enabled"));

		move(DOWN);
		move(UP);
		assertEquals("3/2", field(Level.class, "counterText"));
		// Three moves against a par of 2 leave the star empty.
		assertSame(game.assetHandler.emptyStar, field(level(), "currentStar"));

		tap(level(), "restartButton");
		// Restarting resets the move counter and the parts' positions, and stat 3 rises to 1.
		assertEquals("0/2", field(Level.class, "counterText"));
		assertArrayEquals(new int[] {4, 4}, tile(level().player.firstPart));
		assertEquals(1, game.gameData.getStat(3));

		tap(level(), "backButton");
		assertEquals(GameManager.GameState.MAIN_MENU, game.getGameState());
		assertEquals(MenuState.LEVEL_SELECTION, GameMenu.menuState);

		// Marking level 0 completed lets level 1 load. Level 1 carries its own tutorial, enabled,
		// with levelNumber 1.
		pack(0).setCompletion(0, LevelState.COMPLETED);
		game.loadLevel(pack(0), 1);
		tutorial = field(level(), "tutorial");
		assertTrue((boolean) field(tutorial, "enabled"));
		assertEquals(1, (int) field(tutorial, "levelNumber"));
	}

	@Test
	void unitingThePartsWinsAndSavesTheStarAndTheNextLevel() {
		openFromMenu(0);
		winForestZero();
		assertTrue((boolean) field(level(), "levelCompleted"));
		assertSame(game.assetHandler.star, field(level(), "currentStar"));
		GameData saved = savedData();
		// The save already holds the star for level 0 and the unlock of level 1. Stat 1 stands at
		// 2 after the two swipes.
		assertEquals(LevelState.STAR, saved.getLevelPack(0).getCompletion(0));
		assertEquals(LevelState.UNLOCKED, saved.getLevelPack(0).getCompletion(1));
		assertEquals(2, game.gameData.getStat(1));

		tap(level(), "restartButtonCompleted");
		assertFalse((boolean) field(level(), "levelCompleted"));
		// A second win leaves the star counter at 1 out of 75, since the level already had its
		// star. Level 1's button now shows as a TextButton.
		winForestZero();
		tap(level(), "menuButtonCompleted");
		assertEquals(GameManager.GameState.MAIN_MENU, game.getGameState());
		assertEquals(MenuState.LEVEL_SELECTION, GameMenu.menuState);
		assertTrue(game.mainMenu.levelButtons.getButton(1) instanceof TextButton);
		assertEquals("1/75", field(GameMenu.class, "counterText"));
	}

	@Test
	void aPartOnADeadlyTileDiesAndTheFailScreenRestartsOrLeaves() {
		pack(0).setCompletion(0, LevelState.COMPLETED);
		// In level 1, a move right puts the second part on a deadly tile, raising stat 2 to 1 and
		// showing the fail screen.
		game.loadLevel(pack(0), 1);
		move(RIGHT);
		assertTrue(level().player.secondPart.isDead);
		assertTrue((boolean) field(level(), "levelFailed"));
		assertEquals(1, game.gameData.getStat(2));

		tap(level(), "restartButtonFailed");
		assertFalse((boolean) field(level(), "levelFailed"));
		// Restarting from the fail screen puts the second part back at its start tile, (9, 9).
		assertArrayEquals(new int[] {9, 9}, tile(level().player.secondPart));

		move(RIGHT);
		tap(level(), "menuButtonFailed");
		assertEquals(GameManager.GameState.MAIN_MENU, game.getGameState());
		// Leaving from the fail screen unloads the level, so getLevel returns null.
		assertNull(level());
	}

	@Test
	void nextLeadsToTheNextLevelAndAMissingMapBackToTheGrid() {
		openFromMenu(0);
		winForestZero();
		// Next from the win screen loads level 1 directly.
		tap(level(), "nextLevelButton");
		assertEquals(1, game.levelManager.levelID);
		assertEquals(GameManager.GameState.IN_LEVEL, game.getGameState());

		move(UP);
		move(LEFT);
		// Level 1 is won with UP and LEFT. Its next level, 2, has no map, so the game drops back
		// to the level grid with no level loaded.
		tap(level(), "nextLevelButton");
		assertNull(level());
		assertEquals(GameManager.GameState.MAIN_MENU, game.getGameState());
		assertEquals(MenuState.LEVEL_SELECTION, GameMenu.menuState);
	}

	@Test
	void levelSongsPlayInTurnAndTheMenuSongReturns() {
		openFromMenu(0);
		TestMusic song = musics.get(musics.size() - 1);
		assertTrue(song.isPlaying());
		assertFalse(game.soundManager.playingMenuMusic);
		// Clearing the flag looks like the song ending. On the next frame the sound manager picks
		// a different level song.
		song.playing = false;
		game.render();
		TestMusic next = musics.get(musics.size() - 1);
		assertTrue(next.isPlaying());
		assertNotEquals(song.name, next.name);

		// Going back to the menu brings back the looping menu song.
		tap(level(), "backButton");
		assertEquals("menusong", musics.get(musics.size() - 1).name);
		assertTrue(musics.get(musics.size() - 1).isPlaying());
	}

	/** Every forest level but the first has a star, so winning it unlocks the mountain pack. */
	private void unlockMountain() {
		// Stars go straight into levels 1 to 14. Winning level 0 with a star then completes the
		// forest pack, which shows the unlock screen for pack 1 and saves that pack as UNLOCKED.
		for (int i = 1; i < 15; i++) {
			pack(0).levelStates[i] = LevelState.STAR;
		}
		openFromMenu(0);
		winForestZero();
		assertEquals(MenuState.PACK_UNLOCK, GameMenu.menuState);
		assertEquals(1, GameMenu.unlockedPack);
		assertEquals(LevelState.UNLOCKED, savedData().getLevelPack(1).getLevelPackState());
	}

	@Test
	void reachingThePackThresholdsShowsTheUnlockWhoseGridPlays() {
		unlockMountain();
		// The unlock button opens pack 1's grid. Its level 0 loads with a total level number of
		// 15, since pack 0's 15 levels come before it.
		tap(GameMenu.class, "unlockedPackButton");
		assertEquals(MenuState.LEVEL_SELECTION, GameMenu.menuState);
		assertEquals(1, game.mainMenu.levelButtons.levelPack.getLevelPackID());
		tap(game.mainMenu.levelButtons.getButton(0));
		assertEquals(GameManager.GameState.IN_LEVEL, game.getGameState());
		assertEquals(15, game.levelManager.totalLevelNumber);
	}

	@Test
	void aLevelWithoutAMapAfterAnUnlockReturnsToTheGrid() {
		unlockMountain();
		// The test leaves the unlock screen, steps the carousel left and opens the centred pack.
		// Its third level has no map, so the menu keeps the grid. The two frames then check that
		// rendering goes on without a level.
		tap(game.mainMenu, "backButton");
		tap(game.mainMenu.levelPackMenu, "leftButton");
		tap(WIDTH / 2f, HEIGHT / 2f);
		tap(game.mainMenu.levelButtons.getButton(2));
		assertNull(level());
		assertEquals(MenuState.LEVEL_SELECTION, GameMenu.menuState);
		frames(2);
	}

	@Test
	void theRatingRequestEndsForGoodOnNo() {
		// With no turns left, pressing Play shows the rating request. "No" turns asking off both
		// in memory and in the save, and opens no link.
		game.gameData.turnsToAsk = 0;
		tap(game.mainMenu, "playButton");
		Object rating = field(game.mainMenu, "ratingRequest");
		tap(rating, "enjoyNo");
		assertFalse(game.gameData.askForReview);
		assertFalse(savedData().askForReview);
		assertTrue(openedURIs.isEmpty());
	}

	@Test
	void unlockingTheThirdPackAsksForARatingThatOpensTheStore() {
		for (int i = 0; i < 15; i++) {
			pack(0).levelStates[i] = LevelState.STAR;
			pack(1).levelStates[i] = LevelState.STAR;
		}
		// Pack 1's first level is left only unlocked. Winning it in three moves completes pack 1
		// and unlocks pack 2.
		pack(1).levelStates[0] = LevelState.UNLOCKED;
		pack(1).unlockPack();
		game.loadLevel(pack(1), 0);
		move(RIGHT);
		move(DOWN);
		move(LEFT);
		assertEquals(MenuState.PACK_UNLOCK, GameMenu.menuState);
		assertEquals(2, GameMenu.unlockedPack);

		tap(GameMenu.class, "unlockedPackButton");
		// This unlock button returns to the carousel centred on pack 2, where the rating request
		// is shown. "Yes" then "Yes" opens exactly one store link and saves that asking is over.
		assertEquals(MenuState.LEVEL_PACK_SELECTION, GameMenu.menuState);
		assertEquals(2, game.mainMenu.levelPackMenu.currentOffset);
		Object rating = field(game.mainMenu, "ratingRequest");
		tap(rating, "enjoyYes");
		assertEquals(1, ((obsaro.magnus.game.menu.RatingRequest) rating).enjoyState);
		tap(rating, "reviewYes");
		assertEquals(1, openedURIs.size());
		assertFalse(savedData().askForReview);
	}

	@Test
	void finishingTheLastLevelShowsTheThankYouScreen() {
		// Level 14 of pack 4 is the last level. Three moves win it, and Next shows the thank-you
		// screen with the counted swipes and unions.
		pack(4).unlockPack();
		pack(4).setCompletion(13, LevelState.COMPLETED);
		game.loadLevel(pack(4), 14);
		move(LEFT);
		move(DOWN);
		move(RIGHT);
		tap(level(), "nextLevelButton");
		assertEquals(MenuState.THANK_YOU, GameMenu.menuState);
		String[] stats = field(game.mainMenu.thankYouScreen, "statTexts");
		assertEquals("Swiped 3 times", stats[0]);
		assertEquals("United Red and Blue\n 2 times", stats[1]);

		// The right arrow steps to the next stat, and the thank-you button returns to the start
		// screen.
		tap(game.mainMenu.thankYouScreen, "rightButton");
		assertEquals(1, (int) field(game.mainMenu.thankYouScreen, "currentStat"));
		tap(game.mainMenu.thankYouScreen, "thankYouButton");
		assertEquals(MenuState.START_SCREEN, GameMenu.menuState);
	}
}
