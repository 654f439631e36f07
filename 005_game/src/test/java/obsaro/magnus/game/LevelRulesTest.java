/*
 * Checks the map rules on chosen shipped levels, loaded straight by pack and level and played with
 * swipes. Tile positions, death flags, level properties and the completed flag are checked after
 * each move.
 */
package obsaro.magnus.game;

import static obsaro.magnus.game.level.PlayerPart.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import obsaro.magnus.game.level.LevelPack;
import obsaro.magnus.game.level.LevelPack.LevelState;
import obsaro.magnus.game.level.PlayerPart;

/** The tile rules, teleporters, button gate, confusion and par, on the shipped maps. */
class LevelRulesTest extends GameTestSupport {

	private void play(int pack, int levelID) {
		LevelPack levelPack = game.gameData.getLevelPack(pack);
		// Unlocks the pack and loads the level directly, skipping the menus.
		levelPack.unlockPack();
		game.loadLevel(levelPack, levelID);
	}

	private PlayerPart one() {
		return level().player.firstPart;
	}

	private PlayerPart two() {
		return level().player.secondPart;
	}

	@Test
	void tilesDeadlyToOnePartKillOnlyThatPart() {
		play(4, 14);
		// In the last level, part two dies at (4, 7) while part one lives. After a restart, one
		// move up kills part one at (8, 4) while part two lives.
		move(DOWN);
		move(LEFT);
		move(UP);
		assertTrue(two().isDead);
		assertFalse(one().isDead);
		assertArrayEquals(new int[] {4, 7}, tile(two()));

		tap(level(), "restartButtonFailed");
		move(UP);
		assertTrue(one().isDead);
		assertFalse(two().isDead);
		assertArrayEquals(new int[] {8, 4}, tile(one()));
	}

	@Test
	void directionTilesTurnTheParts() {
		play(1, 0);
		// Direction tiles stop the parts at (2, 7) and (16, 4) after a single right swipe. Two
		// more moves win.
		move(RIGHT);
		assertArrayEquals(new int[] {2, 7}, tile(one()));
		assertArrayEquals(new int[] {16, 4}, tile(two()));
		move(DOWN);
		move(LEFT);
		assertTrue((boolean) field(level(), "levelCompleted"));
	}

	@Test
	void theFirstAndLastTeleportersArePairedAndIceCannotBeSteered() {
		play(2, 0);
		// The teleporter at (8, 4) leads to (12, 8), and the one at (12, 8) leads back to x = 8.
		assertEquals(12, level().getOtherTeleporterX(8, 4));
		assertEquals(8, level().getOtherTeleporterY(8, 4));
		assertEquals(8, level().getOtherTeleporterX(12, 8));

		// Too far into the step for an instant turn: part one turns on its next tile, while part
		// two, heading onto ice, keeps going.
		swipe(300, 300, RIGHT);
		frames(12);
		swipe(300, 300, UP);
		move(UP);
		assertArrayEquals(new int[] {5, 10}, tile(one()));
		assertArrayEquals(new int[] {16, 6}, tile(two()));

		tap(level(), "restartButton");
		move(RIGHT);
		// From a restart, a right move lands part one on (16, 8), and up wins.
		assertArrayEquals(new int[] {16, 8}, tile(one()));
		move(UP);
		assertTrue((boolean) field(level(), "levelCompleted"));
	}

	@Test
	void theButtonOpensTheGateAndTheLockedTeleporterWhileHeld() {
		play(3, 0);
		// Tile (12, 5) starts solid, and the property at (3, 6) reads 11. A move down stops part
		// two on (3, 6), which does not carry it.
		assertTrue(level().isSolid(12, 5));
		assertEquals(11, level().getProperty(3, 6));
		move(DOWN);
		assertArrayEquals(new int[] {3, 6}, tile(two()));

		tap(level(), "restartButton");
		move(RIGHT);
		// With part one on the button at (12, 3), the gate tile is open and the property at (3, 6)
		// reads 6. Moving off the button closes the gate again.
		assertArrayEquals(new int[] {12, 3}, tile(one()));
		assertFalse(level().isSolid(12, 5));
		assertEquals(6, level().getProperty(3, 6));

		move(LEFT);
		assertTrue(level().isSolid(12, 5));

		tap(level(), "restartButton");
		move(RIGHT);
		// From a restart, right then down with the button held wins the level.
		move(DOWN);
		assertTrue((boolean) field(level(), "levelCompleted"));
	}

	@Test
	void confusionReversesAndTheAlternateUniverseTurnsThePartOne() {
		play(4, 0);
		assertEquals("Something's not quite right...", field(field(level(), "tutorial"), "currentText"));
		// A left swipe in pack 4's first level moves part one right and part two left. The
		// following move wins.
		float one = one().posX, two = two().posX;
		swipe(300, 300, LEFT);
		assertTrue(one().posX > one);
		assertTrue(two().posX < two);
		move(LEFT);
		assertTrue((boolean) field(level(), "levelCompleted"));

		// In the last level, a down swipe ends with part one at (2, 10), two tiles left of its (4,
		// 10).
		play(4, 14);
		move(LEFT);
		assertArrayEquals(new int[] {4, 10}, tile(one()));
		assertArrayEquals(new int[] {2, 8}, tile(two()));
		move(DOWN);
		assertArrayEquals(new int[] {2, 10}, tile(one()));
	}

	@Test
	void aWinOverParEarnsNoStar() {
		// Three moves against a par of 2 win the level but save it as COMPLETED with an empty
		// star.
		play(0, 0);
		move(DOWN);
		move(UP);
		move(LEFT);
		assertTrue((boolean) field(level(), "levelCompleted"));
		assertSame(game.assetHandler.emptyStar, field(level(), "currentStar"));
		assertEquals(LevelState.COMPLETED, game.gameData.getLevelPack(0).getCompletion(0));
	}
}
