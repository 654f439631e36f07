/*
 * Checks the start screen and each menu on a fresh game, driven by taps, swipes and the back key.
 * Several tests restart the game to prove that a setting or progress set in memory is kept by the
 * save file and read back at start.
 */
package obsaro.magnus.game;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import obsaro.magnus.game.asset_management.AssetHandler;
import obsaro.magnus.game.level.LevelPack.LevelState;
import obsaro.magnus.game.level.PlayerPart.Direction;
import obsaro.magnus.game.menu.Button;
import obsaro.magnus.game.menu.GameMenu;
import obsaro.magnus.game.menu.GameMenu.MenuState;
import obsaro.magnus.game.menu.IconButton;
import obsaro.magnus.game.menu.LevelPackMenu;

/** The start screen and the menus, each job run on a real game through its own input path. */
class MenuJobsTest extends GameTestSupport {

	private GameMenu menu() {
		return game.mainMenu;
	}

	@Test
	void startsToTheStartScreenAndKeepsItsSaveAcrossStarts() {
		assertEquals(GameManager.GameState.MAIN_MENU, game.getGameState());
		assertEquals(MenuState.START_SCREEN, GameMenu.menuState);
		assertNotNull(field(menu(), "playButton"));
		// At start the game catches the back key, has written a save, and plays the menu song on
		// loop.
		assertTrue(input.isCatchKey(Keys.BACK));
		assertTrue(Gdx.files.local(AssetHandler.SAVEFILEPATH).exists());
		assertEquals("menusong", musics.get(musics.size() - 1).name);
		assertTrue(musics.get(musics.size() - 1).isLooping());
		// The fonts make glyphs past their first set as text needs them.
		assertTrue(new GlyphLayout(GameMenu.bigFont, "\u03a9").width > 0);

		// A value saved before a restart comes back after it.
		game.gameData.turnsToAsk = 7;
		game.save();
		restartGame();
		assertEquals(7, game.gameData.turnsToAsk);

		// A save made before the stats existed
		game.gameData.stats = null;
		game.save();
		// With no stats in the save, the roll speed setting counts as 0, giving 225 + 0 * 50 =
		// 225.
		restartGame();
		assertEquals(225f, game.getRollSpeed());
	}

	@Test
	void musicToggleFlipsTheIconStopsAndStartsTheMusicAndIsKept() {
		IconButton music = field(menu(), "toggleMusicButton");
		TestMusic playing = musics.get(musics.size() - 1);
		// Turning music off stops the running song. After a restart the setting stays off and no
		// song plays. Turning it on again starts a looping song.
		tap(music);
		assertFalse(music.getButtonEnabled());
		assertFalse(playing.isPlaying());

		restartGame();
		music = field(menu(), "toggleMusicButton");
		assertFalse(music.getButtonEnabled());
		assertFalse(game.gameData.musicEnabled);
		assertTrue(musics.stream().noneMatch(TestMusic::isPlaying));

		tap(music);
		assertTrue(music.getButtonEnabled());
		assertTrue(musics.get(musics.size() - 1).isPlaying());
		assertTrue(musics.get(musics.size() - 1).isLooping());
	}

	@Test
	void soundToggleSilencesTheClicksAndIsKept() {
		IconButton sound = field(menu(), "toggleSoundButton");
		// With sound off, neither the settings tap nor the back tap plays a click.
		tap(sound);
		assertFalse(sound.getButtonEnabled());
		tap(menu(), "settingsButton");
		tap(menu(), "backButton");
		assertEquals(0, soundsPlayed);

		restartGame();
		sound = field(menu(), "toggleSoundButton");
		assertFalse(sound.getButtonEnabled());
		tap(sound);
		tap(menu(), "settingsButton");
		// After turning sound back on, the toggle tap and the settings tap each play one click, 2
		// in all.
		assertEquals(2, soundsPlayed);
	}

	@Test
	void settingsStepTheRollingSpeedAndKeepIt() {
		tap(menu(), "settingsButton");
		assertEquals(MenuState.SETTINGS, GameMenu.menuState);
		Object settings = menu().settingsMenu;
		// Three lefts from Regular stop at option 0: 225 - 2 * 50 = 125. Five rights stop at
		// option 4: 225 + 2 * 50 = 325.
		tap(settings, "leftButton");
		tap(settings, "leftButton");
		tap(settings, "leftButton");
		assertEquals(0, (int) field(settings, "currentSpeedOption"));
		assertEquals(125f, game.getRollSpeed());
		for (int i = 0; i < 5; i++) {
			tap(settings, "rightButton");
		}
		assertEquals(4, (int) field(settings, "currentSpeedOption"));
		assertEquals(325f, game.getRollSpeed());

		float before = field(settings, "playerX");
		game.render();
		// The settings preview moves 325 / 100 * 48 = 156 pixels a second, which is 2.6 per frame.
		assertEquals(325f / 100f * 48 * FRAME, (float) field(settings, "playerX") - before, 0.01f);

		// One step left gives option 3, or 275, and it is still set after a restart.
		tap(settings, "leftButton");
		tap(menu(), "backButton");
		assertEquals(MenuState.START_SCREEN, GameMenu.menuState);
		restartGame();
		assertEquals(3, (int) field(menu().settingsMenu, "currentSpeedOption"));

		game.loadLevel(game.gameData.getLevelPack(0), 0);
		float x = level().player.firstPart.posX;
		swipe(300, 300, Direction.LEFT);
		frames(2);
		// The swipe's own frame plus two more makes 3 frames, so the part moves 3 * 275 / 60 ≈
		// 13.75 units left.
		assertEquals(x - 3 * 275f * FRAME, level().player.firstPart.posX, 0.01f);
	}

	@Test
	void packCarouselMovesByArrowsSideCardsAndFourSwipes() {
		tap(menu(), "playButton");
		assertEquals(MenuState.LEVEL_PACK_SELECTION, GameMenu.menuState);
		LevelPackMenu packs = menu().levelPackMenu;
		assertEquals(0, packs.currentOffset);

		tap(packs, "rightButton");
		assertEquals(1, packs.currentOffset);
		tap(packs, "leftButton");
		assertEquals(0, packs.currentOffset);

		float spacing = field(packs, "offSetDistance");
		// A tap at 0.8 of the card spacing right of centre hits the side card. It centres pack 1
		// without opening it.
		tap(WIDTH / 2f + spacing * 0.8f, HEIGHT / 2f);
		assertEquals(1, packs.currentOffset);
		assertEquals(MenuState.LEVEL_PACK_SELECTION, GameMenu.menuState);

		for (int i = 0; i < 3; i++) {
			// A swipe low on the screen, at menu y 50, moves the carousel only on the fourth
			// swipe, and a right swipe steps back to pack 0.
			swipe(300, 50, Direction.RIGHT);
			assertEquals(1, packs.currentOffset);
		}
		swipe(300, 50, Direction.RIGHT);
		assertEquals(0, packs.currentOffset);

		tap(menu(), "backButton");
		assertEquals(MenuState.START_SCREEN, GameMenu.menuState);
	}

	@Test
	void lockedPacksShowTheLockAndProgressAndTheCounterShowsSavedStars() {
		game.gameData.getLevelPack(0).setCompletion(0, LevelState.STAR);
		game.gameData.getLevelPack(0).setCompletion(1, LevelState.COMPLETED);
		game.save();
		restartGame();
		tap(menu(), "playButton");

		java.util.List<?> cards = field(menu().levelPackMenu, "levelPackButtons");
		assertFalse((boolean) field(cards.get(0), "locked"));
		assertTrue((boolean) field(cards.get(1), "locked"));
		assertTrue((boolean) field(cards.get(1), "showProgress"));
		// Pack 1's card shows the progress toward its unlock, 2 of 15 levels done and 1 of 10
		// stars. Pack 2's card is locked with no progress shown.
		assertEquals("2/15 levels\n1/10", field(cards.get(1), "unlockProgress"));
		assertTrue((boolean) field(cards.get(2), "locked"));
		assertFalse((boolean) field(cards.get(2), "showProgress"));
		assertEquals("1/75", field(GameMenu.class, "counterText"));
	}

	@Test
	void centredUnlockedPackOpensItsGridWhereLockedLevelsDoNothing() {
		tap(menu(), "playButton");
		tap(WIDTH / 2f, HEIGHT / 2f);
		assertEquals(MenuState.LEVEL_SELECTION, GameMenu.menuState);
		assertEquals(0, menu().levelButtons.levelPack.getLevelPackID());

		// Level 1 is locked on a fresh save, so its button loads nothing and the grid stays.
		tap(menu().levelButtons.getButton(1));
		assertEquals(GameManager.GameState.MAIN_MENU, game.getGameState());
		assertNull(level());
		assertEquals(MenuState.LEVEL_SELECTION, GameMenu.menuState);

		tap(menu(), "backButton");
		assertEquals(MenuState.LEVEL_PACK_SELECTION, GameMenu.menuState);
	}

	@Test
	void backKeyLeavesTheScreenThatIsShown() {
		tap(menu(), "playButton");
		// The flag is set for just one frame. The back key then leaves the carousel for the start
		// screen.
		input.backPressed = true;
		game.render();
		input.backPressed = false;
		assertEquals(MenuState.START_SCREEN, GameMenu.menuState);
	}
}
