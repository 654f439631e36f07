/*
 * Runs the menu screens as a state machine keyed on the static menuState, which onTouchDown,
 * onTouchUp and render each switch on. A touch down only marks buttons as pressed through
 * isOnButton; the touch up tests the same buttons again and acts only if the release lands on one,
 * changing screens, toggling settings and saving. The constructor sets up a camera matching the
 * viewport, the shared ShapeRenderer and fonts, then the buttons, which need the fonts to exist.
 * render keeps one batch open per frame, and renderBox briefly ends it to draw filled rectangles
 * with the shape renderer.
 */
package obsaro.magnus.game.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.asset_management.AssetHandler;
import obsaro.magnus.game.asset_management.GraphicsManager;
import obsaro.magnus.game.asset_management.SpriteBatchAdapter;
import obsaro.magnus.game.level.LevelManager;
import obsaro.magnus.game.level.LevelPack.LevelState;

public class GameMenu {

	
	/**
	 * Both titles are measured with GlyphLayout before drawing, so changing the text also
	 * re-centres it.
	 */
	public static final String LEVEL_PACK_TEXT = "Level pack";
	public static final String UNLOCK_TEXT = "Pack unlocked";
	
	GameManager gameManager;
	AssetHandler assetHandler;
	SpriteBatchAdapter batch;
	OrthographicCamera camera;
	
	/** back button **/
	Button backButton;
	
	/** start screen buttons **/
	Button playButton;
	IconButton toggleMusicButton, toggleSoundButton, settingsButton;

	
	
	/** fonts **/
	public static BitmapFont bigFont, buttonFont, buttonFontSmall, levelPackFont, unlockFont, gameFont, tutorialFont;

	/** start screen **/
	public float titlePosX, titlePosY, playerOneIconX, playerTwoIconX, playerIconY;

	/** level pack menu **/
	public LevelPackMenu levelPackMenu;
	public float levelPackTextPosX, levelPackTextPosY;

	/** level menu */
	public LevelButtons levelButtons;

	/** unlock screen */
	public float unlockTextX, unlockTextY;
	/**
	 * Index of the pack shown on the unlock screen; showUnlockPackScreen sets it, and it indexes
	 * the pack button texture arrays and the list of level packs.
	 */
	public static int unlockedPack = 1;
	private static LevelPackButton unlockedPackButton;
	
	/** star counter **/
	private static float counterTextX, counterTextY, counterStarX, counterStarY, counterBoxHeight, counterBoxWidth, counterBoxX, counterBoxY;
	/**
	 * Replaced by refreshText during font generation, before anything is drawn.
	 */
	private static String counterText = "00/75";

	/** thank you screen **/
	public ThankYouScreen thankYouScreen;
	
	/** settings menu **/
	public SettingsMenu settingsMenu;
	
	/** shape renderer */
	public static ShapeRenderer shapeRenderer;

	/** Kept until dispose, as the incremental fonts make new glyphs with it. */
	private FreeTypeFontGenerator fontGenerator;

	
	/** rating **/
	private RatingRequest ratingRequest;
	
	/** swipe stuff **/
	private int swipeCount = 0;
	
	// TODO maybe change this
	private int swipesRequired = 4;
	
	/** MENU STATES **/
	public enum MenuState { START_SCREEN, LEVEL_PACK_SELECTION, LEVEL_SELECTION, PACK_UNLOCK, THANK_YOU, SETTINGS };

	/**
	 * Static, so the current screen is shared by every GameMenu instance and can be changed from
	 * outside this class.
	 */
	public static MenuState menuState = MenuState.START_SCREEN;

	public GameMenu(GameManager gameManager) {

		this.gameManager = gameManager;
		assetHandler = gameManager.assetHandler;
		batch = new SpriteBatchAdapter();

		camera = new OrthographicCamera();
		camera.viewportWidth = GraphicsManager.getViewportWidth();
		camera.viewportHeight = GraphicsManager.getViewportHeight();
		// Centring the camera on half the viewport puts world (0, 0) at the bottom-left corner, so
		// menu coordinates are viewport units; a 1080 by 1920 viewport puts the camera at (540,
		// 960).
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
		camera.update();
		batch.setProjectionMatrix(camera.combined);

		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setProjectionMatrix(camera.combined);
		
		// Fonts must exist before createButtons, which hands buttonFont to the play button.
		generateFonts();

		// TODO preprocess!
		createButtons();
		
		settingsMenu = new SettingsMenu(gameManager);
		
		ratingRequest = new RatingRequest(gameManager);
	}

	/**
	 * Rebuilding the buttons reloads the music and sound toggles from gameData, replaces the pack
	 * menu and refreshes any existing level buttons.
	 */
	public void refresh() {
		createButtons();
	}

	public void onTouchDown(float x, float y) {

		// isOnButton marks the touched button as pressed
		if (menuState == MenuState.START_SCREEN) {

			// The empty branches are intended: in an else-if chain, buttons after the first hit
			// are not tested, so their pressed flags stay as they were.
			if (playButton.isOnButton(x, y)) {

			} else if (toggleMusicButton.isOnButton(x, y)) {

			} else if (toggleSoundButton.isOnButton(x, y)) {

			} else if (settingsButton.isOnButton(x, y)) {

			}

		} else if (menuState == MenuState.LEVEL_PACK_SELECTION) {

			// The rating request gets input only under the same condition that render uses to draw
			// it; the pack menu still receives the touch either way.
			if(gameManager.gameData.askForReview && gameManager.gameData.turnsToAsk <= 0) {
				ratingRequest.onTouchDown(x, y);
			}
			
			levelPackMenu.onTouchDown(x, y);

			if (backButton.isOnButton(x, y)) {

			}

		} else if (menuState == MenuState.LEVEL_SELECTION) {

			// The returned index is not needed here; the call only marks the touched level button.
			levelButtons.isOnButton(x, y);

			if (backButton.isOnButton(x, y)) {

			}

		} else if (menuState == MenuState.PACK_UNLOCK) {

			unlockedPackButton.isOnButton(x, y);

			if (backButton.isOnButton(x, y)) {

			}

		} else if (menuState == MenuState.THANK_YOU) {

			thankYouScreen.onTouchDown(x, y);

		} else if (menuState == MenuState.SETTINGS) {

			settingsMenu.onTouchDown(x, y);
			
			if (backButton.isOnButton(x, y)) {

				
			}

		}
	}
	
	

	/**
	 * Each branch tests the release point again, so an action runs only if the finger is lifted
	 * over the button; a miss clears that button's pressed flag through isOnButton.
	 */
	public void onTouchUp(float x, float y) {

		if (menuState == MenuState.START_SCREEN) {

			if (playButton.isOnButton(x, y)) {
				playButton.onRelease();
				menuState = MenuState.LEVEL_PACK_SELECTION;

			} else if (toggleMusicButton.isOnButton(x, y)) {
				
				toggleMusicButton.toggle();
				// The button's new state is copied into gameData before the music is started or
				// stopped, and save then persists it.
				gameManager.gameData.musicEnabled = toggleMusicButton.getButtonEnabled();
				toggleMusicButton.onRelease();
				
				if(gameManager.gameData.musicEnabled) {
					gameManager.soundManager.startMenuSong();
				} else {
					gameManager.soundManager.stopMusic();
				}
				
				gameManager.save();

			} else if (toggleSoundButton.isOnButton(x, y)) {
				
				toggleSoundButton.toggle();
				gameManager.gameData.soundEnabled = toggleSoundButton.getButtonEnabled();
				toggleSoundButton.onRelease();
				
				gameManager.save();
				
				
			} else if (settingsButton.isOnButton(x, y)) {
				menuState = MenuState.SETTINGS;
				settingsButton.onRelease();

			}

		} else if (menuState == MenuState.LEVEL_PACK_SELECTION) {

			if(gameManager.gameData.askForReview && gameManager.gameData.turnsToAsk <= 0) {
				ratingRequest.onTouchUp(x, y);
			}
			
			levelPackMenu.onTouchUp(x, y);

			if (backButton.isOnButton(x, y)) {
				backButton.onRelease();
				menuState = MenuState.START_SCREEN;
			}

		} else if (menuState == MenuState.LEVEL_SELECTION) {

			if (backButton.isOnButton(x, y)) {
				backButton.onRelease();
				backToLevelPackSelection();
				// Scrolls the pack menu to the pack whose levels were just shown, so going back
				// returns to the same pack.
				levelPackMenu.currentOffset = levelButtons.levelPack.getLevelPackID();
			}

			
			// A value of -1 means no level button was hit; any other value is a level index within
			// the current pack.
			int index = levelButtons.isOnButton(x, y);
			
			if(index != -1) {
				
				levelButtons.getButton(index).onRelease();
				// Locked levels still give the click sound and release, but do not load.
				if(levelButtons.levelPack.getCompletion(index) != LevelState.LOCKED) {
					gameManager.loadLevel(levelButtons.levelPack, index);
				}
			}
			
		} else if (menuState == MenuState.PACK_UNLOCK) {

			if (unlockedPackButton.isOnButton(x, y)) {
				
				unlockedPackButton.onRelease();
				
				// When a rating request is due, the player goes to pack selection, where the
				// request is drawn, with the menu scrolled to the new pack; otherwise straight to
				// that pack's levels.
				if (gameManager.gameData.askForReview && gameManager.gameData.turnsToAsk <= 0) {
					menuState = MenuState.LEVEL_PACK_SELECTION;
					levelPackMenu.currentOffset = unlockedPack;
				} else {
					levelButtons = new LevelButtons(gameManager, gameManager.gameData.getLevelPacks().get(unlockedPack));
					menuState = MenuState.LEVEL_SELECTION;
				}
				
			} else if (backButton.isOnButton(x, y)) {
				backButton.onRelease();
				backToLevelPackSelection();
			}

		} else if (menuState == MenuState.THANK_YOU) {

			thankYouScreen.onTouchUp(x, y);

		} else if (menuState == MenuState.SETTINGS) {

			settingsMenu.onTouchUp(x, y);
			
			if (backButton.isOnButton(x, y)) {
				backButton.onRelease();
				menuState = MenuState.START_SCREEN;
				// Settings changed on the settings screen are saved when leaving it, by touch here
				// or by BACK in render.
				gameManager.save();
			}

		}

	}

	/**
	 * Uses counterStarX and counterStarY, so it must run after generateFonts has placed the star.
	 */
	public void refreshText() {
		// The text's position and the box are sized again, as the star total can gain a digit.
		counterText = Integer.toString(gameManager.gameData.getTotalStars()) + "/75";
		GlyphLayout counterLayout = new GlyphLayout(tutorialFont, counterText);
		counterTextX = counterStarX - counterLayout.width * 1.1f;
		counterTextY = counterStarY + assetHandler.star.getRegionHeight() / 2.0f + counterLayout.height / 2.0f;
		// The box spans the text, the star and margins, and is right-aligned: with a 100-wide
		// text, a 50-wide star and a 1080-wide viewport, the box is (110 + 60) * 1.1 = 187 wide at
		// x 893, and the text starts at 1025 - 110 = 915.
		counterBoxWidth = (counterLayout.width * 1.1f + assetHandler.star.getRegionWidth() * 1.2f) * 1.1f;
		counterBoxX = GraphicsManager.getViewportWidth() - counterBoxWidth;
	}
	
	/**
	 * BACK is polled with isKeyJustPressed inside each state's branch, so it acts once per press
	 * and only for the screen on show.
	 */
	public void render() {

		batch.begin();

		if (menuState == MenuState.START_SCREEN) {
			
			// The box is drawn first so the title and player icons lie on top of it.
			renderBox(gameManager.titleBoxX, gameManager.titleBoxY, gameManager.titleBoxWidth, gameManager.titleBoxHeight, batch);
			
			batch.drawUI(gameManager.assetHandler.playerOneBig, playerOneIconX, playerIconY);
			batch.drawUI(gameManager.assetHandler.playerTwoBig, playerTwoIconX, playerIconY);
			bigFont.draw(batch, "APART", titlePosX, titlePosY);
			toggleMusicButton.render(batch);
			toggleSoundButton.render(batch);
			settingsButton.render(batch);
			playButton.render(batch);

			if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
				// BACK on the start screen quits the application, while on the other screens it
				// steps back a level.
				Gdx.app.exit();
			}

		} else if (menuState == MenuState.LEVEL_PACK_SELECTION) {

			levelPackMenu.render(batch);
			bigFont.draw(batch, LEVEL_PACK_TEXT, levelPackTextPosX, levelPackTextPosY);
			backButton.render(batch);

			if(gameManager.gameData.askForReview && gameManager.gameData.turnsToAsk <= 0) {
				ratingRequest.render(batch);
			}
			
			// renderBox flushes the batch before filling, so the box covers earlier batch drawing
			// where they overlap, and the text and star drawn after it appear on top.
			renderBox(counterBoxX, counterBoxY,
					counterBoxWidth, counterBoxHeight, batch);
			tutorialFont.draw(batch, counterText, counterTextX, counterTextY);
			batch.drawUI(gameManager.assetHandler.star, counterStarX, counterStarY);

			
			if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
				menuState = MenuState.START_SCREEN;
			}

		} else if (menuState == MenuState.LEVEL_SELECTION) {

			levelButtons.render(batch);
			backButton.render(batch);

			if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
				backToLevelPackSelection();
				levelPackMenu.currentOffset = levelButtons.levelPack.getLevelPackID();
			}

		} else if (menuState == MenuState.PACK_UNLOCK) {

			buttonFont.draw(batch, UNLOCK_TEXT, unlockTextX, unlockTextY);
			unlockedPackButton.render(batch, 0.0f);
			backButton.render(batch);

			if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
				backToLevelPackSelection();
			}

		} else if (menuState == MenuState.THANK_YOU) {

			thankYouScreen.render(batch);
			
			if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
				menuState = MenuState.START_SCREEN;
			}

		} else if (menuState == MenuState.SETTINGS) {

			settingsMenu.render(batch);
			backButton.render(batch);

			if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
				menuState = MenuState.START_SCREEN;
				gameManager.save();
			}
		}
		
		batch.end();
	}

	
	/**
	 * Each font owns its texture, so disposing a font frees its glyph pages; the static fonts and
	 * shape renderer can't be used by anyone after this.
	 */
	public void dispose() {
		buttonFont.dispose();
		bigFont.dispose();
		buttonFontSmall.dispose();
		levelPackFont.dispose();
		unlockFont.dispose();
		gameFont.dispose();
		tutorialFont.dispose();
		shapeRenderer.dispose();
		fontGenerator.dispose();
		batch.dispose();
	}

	/**
	 * Needs an open batch on entry and leaves it open, since it ends the batch to draw the filled
	 * shape and begins it again; it uses the static shapeRenderer set up by the constructor.
	 */
	public static void renderBox(float boxX, float boxY, float width, float height, SpriteBatchAdapter batch) {

		batch.end();
		
		
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(new Color(0.101960784f, 0.101960784f, 0.101960784f, 1));
		shapeRenderer.rect(boxX, boxY, width, height);
		shapeRenderer.end();

		batch.begin();
		
	}
	
	public void showUnlockPackScreen(int packIndex) {

		// Unlocking pack 2 sets turnsToAsk to 0, which makes the rating-request condition true
		// whenever askForReview is set.
		if(packIndex == 2) {
			gameManager.gameData.turnsToAsk = 0;
		}
		
		// update values
		refreshText();
		levelPackMenu.refreshButtons();
		
		// Must be set before the pack button below is built, as it picks that button's textures
		// and level pack.
		unlockedPack = packIndex;
		menuState = MenuState.PACK_UNLOCK;

		GlyphLayout glyphLayout = new GlyphLayout();
		glyphLayout.setText(buttonFont, UNLOCK_TEXT);
		
		unlockTextX = GraphicsManager.getViewportWidth() / 2.0f - glyphLayout.width / 2.0f;
		unlockTextY = GraphicsManager.getViewportHeight() * 0.7f ;
		
		// The y given is the button's centre: with the text top at 1344, text height 60 and a
		// 300-tall button, the centre is at 984, so the button spans 834 to 1134, just below the
		// text.
		unlockedPackButton = new LevelPackButton(gameManager,
				gameManager.assetHandler.packButtonTextures[unlockedPack], gameManager.assetHandler.packButtonDownSprites[unlockedPack],
				GraphicsManager.getViewportWidth() * 0.5f, unlockTextY - glyphLayout.height - gameManager.assetHandler.packButtonTextures[unlockedPack].getRegionHeight() , 
				gameManager.gameData.getLevelPack(unlockedPack));
		
		// The title font takes the pack's colour here, and backToLevelPackSelection sets it back.
		bigFont.setColor(LevelManager.getPackColor(packIndex));
	}

	/**
	 * Goes back to pack selection; the title font, which a pack may have coloured, is light grey
	 * again.
	 */
	private void backToLevelPackSelection() {
		menuState = MenuState.LEVEL_PACK_SELECTION;
		bigFont.setColor(new Color(0.925490196f, 0.925490196f, 0.925490196f, 1));
	}

	public void onSwipeRight() {
		// One counter serves both directions and every screen, and it resets only on reaching
		// swipesRequired; two left then two right swipes trigger goLeft on the fourth.
		swipeCount++;
		
		if(swipeCount >= swipesRequired) {
			swipeCount = 0;
			if (menuState == MenuState.LEVEL_PACK_SELECTION) {
				if (levelPackMenu != null) {
					levelPackMenu.goLeft();
				}
			
			}
		}
	}

	public void onSwipeLeft() {
		swipeCount++;
		
		if(swipeCount >= swipesRequired) {
			swipeCount = 0;
			if (menuState == MenuState.LEVEL_PACK_SELECTION) {
				
				if (levelPackMenu != null) {
					levelPackMenu.goRight();
					
				}
				
			}
		}
	}

	public void showThankYouScreen() {
		menuState = MenuState.THANK_YOU;
		// A new ThankYouScreen is built on every call.
		thankYouScreen = new ThankYouScreen(gameManager);
	}
	
	/** create all buttons **/
	private void createButtons() {
	
		// The play button is centred at half the width and 0.4 of the height; the three small
		// buttons sit one tall-button height below that centre and are placed by its left edge
		// posX.
		playButton = new TextIconButton(gameManager, 
				gameManager.assetHandler.tallButtonTexture, gameManager.assetHandler.tallButtonDownSprite, gameManager.assetHandler.playIcon, buttonFont, "Play",
				GraphicsManager.getViewportWidth() * 0.5f, GraphicsManager.getViewportHeight() * 0.4f);
			
		// Centre at posX plus half a small button, so its left edge lines up with the play
		// button's when the sprite is as wide as smallButtonTexture; with posX 340 and a 120-wide
		// button, the centre is 400.
		toggleMusicButton = new IconButton(gameManager, assetHandler.smallButtonSprite, assetHandler.smallButtonDownSprite,
				assetHandler.musicOnIcon, assetHandler.musicOffIcon, playButton.posX + assetHandler.smallButtonTexture.getRegionWidth() / 2.0f, GraphicsManager.getViewportHeight() * 0.4f - assetHandler.tallButtonTexture.getRegionHeight());
		toggleMusicButton.setButtonState(gameManager.gameData.musicEnabled);

		// Centred on posX plus half the tall width, which is the play button's centre.
		toggleSoundButton = new IconButton(gameManager, assetHandler.smallButtonSprite, assetHandler.smallButtonDownSprite,
				assetHandler.soundOnIcon, assetHandler.soundOffIcon, playButton.posX + assetHandler.tallButtonTexture.getRegionWidth() / 2.0f, GraphicsManager.getViewportHeight() * 0.4f - assetHandler.tallButtonTexture.getRegionHeight());
		toggleSoundButton.setButtonState(gameManager.gameData.soundEnabled);

		// Centred half a small button in from the play button's right edge, so the right edges
		// line up: 340 + 400 - 60 gives a centre of 680 and a right edge of 740.
		settingsButton = new IconButton(gameManager, assetHandler.smallButtonSprite, assetHandler.smallButtonDownSprite, assetHandler.cogwheel, assetHandler.cogwheel,
				playButton.posX + assetHandler.tallButtonTexture.getRegionWidth() - assetHandler.smallButtonTexture.getRegionWidth() / 2.0f, GraphicsManager.getViewportHeight() * 0.4f - assetHandler.tallButtonTexture.getRegionHeight());
				
		// A fresh pack menu starts from its own default offset, not the one shown before.
		levelPackMenu = new LevelPackMenu(gameManager);

		
		if(levelButtons != null) {
			levelButtons.refresh();
		}
		
		// Centred at 0.6 of a small button from the bottom-left corner, which leaves a margin of
		// 0.1 button.
		backButton = new IconButton(gameManager, assetHandler.smallButtonSprite, assetHandler.smallButtonDownSprite,
				assetHandler.backIcon, assetHandler.backIcon, assetHandler.smallButtonTexture.getRegionWidth() * 0.6f,
				assetHandler.smallButtonTexture.getRegionHeight() * 0.6f);	
		
	}

	/** generate fonts **/
	private void generateFonts() {

		// we're going to use a FreeTypeFontGenerator to create bitmap fonts
		// of various sizes

		fontGenerator = assetHandler.loadFont("dosis-extralight");
		// One parameter object is reused for every font, so a font whose colour is not set keeps
		// the colour set last.
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

		// a font for big text
		parameter.size = (int) (92 * GraphicsManager.getTileType().getScaleFactor());
		Debug.print("Font size : " + parameter.size);
		
		// 26, 26, 26
		parameter.color = new Color(0.101960784f, 0.101960784f, 0.101960784f, 1);
		parameter.minFilter = TextureFilter.Linear;
		parameter.magFilter = TextureFilter.Linear;
		// Incremental fonts rasterise glyphs on demand, which is why the generator field lives
		// until dispose.
		parameter.incremental = true;
		bigFont = fontGenerator.generateFont(parameter);
		bigFont.setUseIntegerPositions(true);
		// Each font owns and disposes its own texture.
		bigFont.setOwnsTexture(true);

		// a font for other text
		parameter.size = (int) (82 * GraphicsManager.getTileType().getScaleFactor());
		parameter.color = new Color(0.101960784f, 0.101960784f, 0.101960784f, 1);
		buttonFont = fontGenerator.generateFont(parameter);
		buttonFont.setUseIntegerPositions(true);
		buttonFont.setOwnsTexture(true);
		
		// another font for other text
		parameter.size = (int) (40 * GraphicsManager.getTileType().getScaleFactor());
		buttonFontSmall = fontGenerator.generateFont(parameter);
		buttonFontSmall.setUseIntegerPositions(true);
		buttonFontSmall.setOwnsTexture(true);
		
		// Same size and colour as buttonFontSmall, but a separate font object with its own
		// texture.
		levelPackFont = fontGenerator.generateFont(parameter);
		levelPackFont.setUseIntegerPositions(true);
		levelPackFont.setOwnsTexture(true);
		
		parameter.size = (int) (26 * GraphicsManager.getTileType().getScaleFactor());
		unlockFont = fontGenerator.generateFont(parameter);
		unlockFont.setUseIntegerPositions(true);
		unlockFont.setOwnsTexture(true);
		
		parameter.size = (int) (32 * GraphicsManager.getTileType().getScaleFactor());
		gameFont = fontGenerator.generateFont(parameter);
		gameFont.setUseIntegerPositions(true);
		gameFont.setOwnsTexture(true);
		
		parameter.size = (int) (36 * GraphicsManager.getTileType().getScaleFactor());
		// The only white font; every other font here is the dark grey set above.
		parameter.color = Color.WHITE;
		tutorialFont = fontGenerator.generateFont(parameter);
		tutorialFont.setUseIntegerPositions(true);
		tutorialFont.setOwnsTexture(true);
		
		// Fonts were generated incrementally, so the generator is disposed with the menu.

		
		// position of stars
		// The star sits 0.1 star widths from the right edge and half a star height above the
		// bottom.
		counterStarX = GraphicsManager.getViewportWidth() - assetHandler.star.getRegionWidth() * 1.1f;
		counterStarY = assetHandler.star.getRegionHeight() * 0.5f;
		
		// The counter text and the width of its box follow from the star position.
		refreshText();
		
		// The box is 1.2 star heights tall and starts 0.1 star heights below the star, leaving an
		// equal margin above.
		counterBoxHeight = this.assetHandler.star.getRegionHeight() * 1.2f;
		counterBoxY = counterStarY - assetHandler.star.getRegionHeight() * 0.1f;
		
		GlyphLayout glyphLayout = new GlyphLayout();
		glyphLayout.setText(bigFont, "APART");

		// Centres the title: on a 1080-wide viewport a 500-wide title starts at 290.
		titlePosX = GraphicsManager.getViewportWidth() / 2.0f - glyphLayout.width / 2.0f;
		titlePosY = gameManager.titleBoxY + glyphLayout.height * 1.15f;
		// The icons sit outside the title with a gap of 10% of its half-width: the left icon's
		// right edge is at 540 - 300 = 240 and the right icon starts at 840.
		playerOneIconX = GraphicsManager.getViewportWidth() / 2.0f - glyphLayout.width / 2.0f * 1.2f - assetHandler.playerOneBig.getRegionWidth();
		playerTwoIconX = GraphicsManager.getViewportWidth() / 2.0f + glyphLayout.width / 2.0f * 1.2f;
		// BitmapFont draws from the top of the text, so each icon's top edge sits half a text
		// height above the title's top.
		playerIconY = titlePosY + glyphLayout.height / 2.0f - assetHandler.playerOneBig.getRegionHeight();

		GlyphLayout glyphLayout2 = new GlyphLayout();
		glyphLayout2.setText(bigFont, LEVEL_PACK_TEXT);
		levelPackTextPosX = GraphicsManager.getViewportWidth() / 2.0f - glyphLayout2.width / 2.0f;
		// The pack title is centred across the width, with its top half a text height below the
		// top of the viewport.
		levelPackTextPosY = GraphicsManager.getViewportHeight() - glyphLayout2.height * 0.5f;
		
	}
}
