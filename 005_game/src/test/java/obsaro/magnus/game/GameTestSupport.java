/*
 * Base class for the game tests, in three stages. Once per JVM, @BeforeAll swaps the libGDX
 * globals for recording fakes. Before each test, @BeforeEach removes the save file, resets shared
 * static state and starts a fresh game. After each test, @AfterEach disposes it. Helpers turn menu
 * coordinates into screen coordinates, feed them to whatever processor the game registered on the
 * test input, then render one frame so the game acts on them. Reflection helpers read private
 * fields, letting tests inspect state that has no getter.
 */
package obsaro.magnus.game;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.IntSet;

import obsaro.magnus.game.asset_management.AssetHandler;
import obsaro.magnus.game.level.Level;
import obsaro.magnus.game.level.PlayerPart;
import obsaro.magnus.game.menu.Button;
import obsaro.magnus.game.menu.GameMenu;

/**
 * Runs a real GameManager on libGDX's headless backend: a GL that does nothing, an 800x480 screen
 * with a fixed frame time, an input that keeps the game's processor, and audio and net that record
 * what the game asks of them. Touches use menu coordinates (y up) and go through the game's own
 * gesture detector.
 */
public abstract class GameTestSupport {

	/**
	 * FRAME is the fixed delta time that the fake graphics report, so distance per frame can be
	 * computed exactly: at 275 units a second, one frame moves 275 / 60 ≈ 4.58.
	 */
	protected static final int WIDTH = 800, HEIGHT = 480;
	protected static final float FRAME = 1 / 60f;

	/**
	 * These are static because the backend is shared by every test class. freshStart clears the
	 * recorders so each test only sees its own game's audio and links.
	 */
	protected static TestInput input;
	protected static final List<String> openedURIs = new ArrayList<>();
	/** Every music the game created, newest last. */
	protected static final List<TestMusic> musics = new ArrayList<>();
	protected static int soundsPlayed;

	protected GameManager game;

	/**
	 * The stock mock input drops the processor, so this class keeps it for the helpers to call
	 * directly. It also records caught keys and fakes the back key.
	 */
	protected static class TestInput extends MockInput {
		InputProcessor processor;
		IntSet caught = new IntSet();
		boolean backPressed;

		@Override
		public boolean isKeyJustPressed(int key) {
			// Every key other than BACK reads as not pressed. backPressed stays true until the
			// test clears it, so each frame rendered in the meantime sees the press.
			return backPressed && key == Keys.BACK;
		}

		@Override
		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}

		@Override
		public InputProcessor getInputProcessor() {
			return processor;
		}

		@Override
		public void setCatchKey(int keycode, boolean catchKey) {
			// Records the request so a test can check that the game asked for the back key to be
			// caught.
			if (catchKey) caught.add(keycode); else caught.remove(keycode);
		}

		@Override
		public boolean isCatchKey(int keycode) {
			return caught.contains(keycode);
		}
	}

	/**
	 * Keeps playing and looping flags so tests can see which song runs. A test can also set
	 * playing to false to make the game think a song has ended.
	 */
	protected static class TestMusic extends MockMusic {
		final String name;
		boolean playing, looping;

		TestMusic(String name) {
			this.name = name;
		}

		@Override public void play() { playing = true; }
		@Override public void stop() { playing = false; }
		@Override public void pause() { playing = false; }
		@Override public boolean isPlaying() { return playing; }
		@Override public void setLooping(boolean isLooping) { looping = isLooping; }
		@Override public boolean isLooping() { return looping; }
	}

	@BeforeAll
	static void startBackend() {
		// The backend is built only once. A later test class finds Gdx.app already set and reuses
		// the same fakes and recorders.
		if (Gdx.app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// No render loop of its own: the tests render the game frame by frame.
			config.updatesPerSecond = -1;
			// The empty listener is only there to bring up the headless backend; the tests create
			// and render GameManager themselves.
			new HeadlessApplication(new ApplicationAdapter() {}, config);
			// Replaces the backend's GL with a proxy that does nothing but answers the queries
			// needed for shaders and handles to look valid.
			Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
				String name = method.getName();
				// glCreate* calls return a nonzero handle, since zero would read as a failed
				// creation.
				if (name.startsWith("glCreate")) return 1;
				// Writes 1 into the status buffer, so compile and link status checks report
				// success.
				if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
						&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
					((IntBuffer) args[2]).put(0, 1);
					return null;
				}
				// Every other call gets the default for its return type; void methods get null.
				Class<?> type = method.getReturnType();
				if (type == boolean.class) return false;
				if (type == int.class) return 0;
				if (type == float.class) return 0f;
				return null;
			});
			// Fixes the screen at 800x480 and every frame at 1/60 s, so positions after a given
			// number of frames are predictable.
			Gdx.graphics = new MockGraphics() {
				@Override public int getWidth() { return WIDTH; }
				@Override public int getHeight() { return HEIGHT; }
				@Override public int getBackBufferWidth() { return WIDTH; }
				@Override public int getBackBufferHeight() { return HEIGHT; }
				@Override public float getDeltaTime() { return FRAME; }
			};
			// Each music is named after its file without the extension and appended to musics, so
			// tests can find the newest song by name. Each sound play increments soundsPlayed.
			Gdx.audio = new MockAudio() {
				@Override
				public Music newMusic(FileHandle file) {
					TestMusic music = new TestMusic(file.nameWithoutExtension());
					musics.add(music);
					return music;
				}

				@Override
				public Sound newSound(FileHandle file) {
					return new MockSound() {
						@Override
						public long play() {
							soundsPlayed++;
							return 0;
						}
					};
				}
			};
			// Records every link the game opens and reports success without opening anything.
			Gdx.net = new HeadlessNet(config) {
				@Override
				public boolean openURI(String uri) {
					openedURIs.add(uri);
					return true;
				}
			};
			// Installed last, replacing the headless backend's input, and kept in the static field
			// so the helpers can reach the game's processor.
			Gdx.input = input = new TestInput();
		}
	}

	@BeforeEach
	void freshStart() {
		// Each test starts without a save file. The game writes a new one when it starts, as
		// MenuJobsTest checks.
		Gdx.files.local(AssetHandler.SAVEFILEPATH).delete();
		// The menu state is static, so it would otherwise carry over from the previous test's
		// game.
		GameMenu.menuState = GameMenu.MenuState.START_SCREEN;
		openedURIs.clear();
		musics.clear();
		soundsPlayed = 0;
		// The game is started after the recorders are cleared, so musics holds only songs made by
		// this game.
		game = start();
	}

	@AfterEach
	void stop() {
		game.dispose();
	}

	/** Creates a game on the saved data and renders it until its assets are loaded. */
	protected GameManager start() {
		GameManager started = new GameManager();
		started.create();
		// Each render advances asset loading. The loop ends on the frame where the menu is built
		// and loading turns false.
		while (started.loading) {
			started.render();
		}
		// This extra frame runs the sound manager's first update, which starts the menu song, so
		// tests begin with it playing.
		started.render();
		return started;
	}

	/** The same as quitting the game and starting it again. */
	protected void restartGame() {
		// The save file is kept, so the new game loads whatever the old one saved.
		game.dispose();
		game = start();
	}

	protected void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.render();
		}
	}

	protected void tap(float x, float y) {
		// Menu y runs upward and screen y downward, so a tap at menu (300, 50) lands on screen
		// (300, 430). Pressing and releasing at one point is a tap for the gesture detector.
		input.processor.touchDown((int) x, HEIGHT - (int) y, 0, 0);
		input.processor.touchUp((int) x, HEIGHT - (int) y, 0, 0);
		game.render();
	}

	protected void tap(Button button) {
		// Aims at the centre of the button's texture region.
		tap(button.getPosX() + button.getButtonTexture().getRegionWidth() / 2f,
				button.getPosY() + button.getButtonTexture().getRegionHeight() / 2f);
	}

	/** Taps the button that the named field of owner holds. */
	protected void tap(Object owner, String buttonField) {
		tap((Button) field(owner, buttonField));
	}

	/** A drag of 60 pixels from (x, y) in the given direction: one swipe for the game. */
	protected void swipe(float x, float y, PlayerPart.Direction direction) {
		// Six drags of 10 pixels make up the 60-pixel swipe. The direction's y step is subtracted
		// because screen y grows downward.
		int screenX = (int) x, screenY = HEIGHT - (int) y;
		input.processor.touchDown(screenX, screenY, 0, 0);
		for (int step = 1; step <= 6; step++) {
			screenX += 10 * direction.getXDirection();
			screenY -= 10 * direction.getYDirection();
			input.processor.touchDragged(screenX, screenY, 0);
		}
		input.processor.touchUp(screenX, screenY, 0, 0);
		game.render();
	}

	/** A swipe in the middle of a level, then frames until both parts stop or the level ends. */
	protected void move(PlayerPart.Direction direction) {
		swipe(300, 300, direction);
		// The level is left once it becomes null. The 1200-frame cap (20 seconds at FRAME) stops a
		// part that never halts from hanging the test.
		for (int i = 0; i < 1200 && level() != null && moving(); i++) {
			game.render();
		}
	}

	private boolean moving() {
		// When a part is dead, play counts as moving until the level marks itself failed, so the
		// fail screen is up before the test goes on.
		if (level().player.firstPart.isDead || level().player.secondPart.isDead) {
			return !(boolean) field(level(), "levelFailed");
		}
		// Otherwise play counts as moving while either part has a direction or the ending
		// animation runs.
		return level().player.firstPart.getCurrentMovementDirection() != PlayerPart.Direction.STOP
				|| level().player.secondPart.getCurrentMovementDirection() != PlayerPart.Direction.STOP
				|| level().player.playState == obsaro.magnus.game.level.Player.PlayState.ENDING_ANIMATION;
	}

	protected Level level() {
		return game.levelManager.getLevel();
	}

	/** Tile coordinates of a part. */
	protected static int[] tile(PlayerPart part) {
		return new int[] {part.getTileX(), part.getTileY()};
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		try {
			// A Class owner reads a static field; any other owner reads an instance field of its
			// own runtime class. getDeclaredField does not search superclasses.
			Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner instanceof Class ? null : owner);
		} catch (ReflectiveOperationException e) {
			// A missing field fails the test instead of throwing a checked exception.
			throw new AssertionError(e);
		}
	}
}
