/*
 * Runs one puzzle level. It loads a tiled map by name and scans the map's second layer for start
 * cells and a teleporter pair. It then builds a two-part Player and answers that player's map
 * queries through isSolid, isDangerous, getProperty and the teleporter lookups. Each frame, update
 * advances the player and a move-debounce timer, and render draws the map, the player, an optional
 * cloud layer on top, the move counter and, once completeLevel or failLevel has run, a result
 * overlay. An optional button layer changes what is solid until no player part touches it, and
 * click routes input to restart, quit or next level through the LevelManager.
 */
package obsaro.magnus.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.asset_management.AssetHandler;
import obsaro.magnus.game.asset_management.GraphicsManager;
import obsaro.magnus.game.asset_management.SpriteBatchAdapter;
import obsaro.magnus.game.menu.GameMenu;
import obsaro.magnus.game.menu.IconButton;

/**
 * One instance per loaded level; restart rebuilds only the player and tutorial, while the map,
 * renderer and UI buttons are kept.
 */
public class Level {

    public String levelName;

    private LevelManager levelManager;

    private SpriteBatchAdapter batch;

    private OrthogonalTiledMapRenderer mapRenderer;
    private OrthographicCamera camera;
    private TiledMap map;

    /**
     * Kept invisible so the map renderer's normal pass skips it; render draws it separately above
     * the player.
     */
    private TiledMapTileLayer cloudTileLayer;
    /**
     * Layer index 1; every solid, property and start-marker lookup reads this layer.
     */
    private TiledMapTileLayer secondTileLayer;
    /**
     * Its visibility doubles as the button state: visible means the button is up and its tiles
     * take part in solidity and property checks, hidden means pressed.
     */
    private TiledMapTileLayer buttonTileLayer;

    public Player player;

    private BitmapFont font;

    private GameManager gameManager;
    public AssetHandler assetHandler;

    /**
     * Tile (i, k) maps to world position (i * 100, k * 100), so 19 by 13 tiles give 1900 by 1300
     * units.
     */
    public static final int mapWidthUnits = 1900;
    public static final int mapHeightUnits = 1300;
    public static final int mapHeightTiles = 13;
    public static final int mapWidthTiles = 19;
    public static final int unitPerTile = 100;

    private boolean levelCompleted = false;
    private boolean levelFailed = false;

    private TextureRegion checkIcon;
    private TextureRegion bigXIcon;
    private TextureRegion starIcon;
    private TextureRegion emptyStarIcon;
    private TextureRegion currentStar;

    private IconButton menuButtonCompleted;
    private IconButton nextLevelButton;
    private IconButton restartButtonCompleted;

    private IconButton restartButtonFailed;
    private IconButton menuButtonFailed;

    public boolean loadFailed = false;

    /**
     * Static, so shared by every Level; the seed text lets loadUI measure a layout before the
     * first updateCounter.
     */
    private static String counterText = "0/2";

    public int amountOfMoves = 0;

    public boolean UITexturesLoaded = false;

    public float checkIconX, checkIconY;
    public float starIconX, starIconY;
    public float pauseBgX, pauseBgY, pauseBgWidth, pauseBgHeight;
    public float crossIconX;

    /**
     * Taken from the map property "confusion": 1, 2 and 3 confuse the first part, the second part
     * or both with a false second argument, and 4, 5 and 6 do the same with true; any other value
     * confuses neither part.
     */
    private int confusion = 0;

    private boolean hasButton = false;
    private boolean hasLockedTeleport = false;
    private boolean buttonDown = false;
    private boolean hasCloud = false;

    /**
     * Indexed by levelManager.totalLevelNumber; with 75 entries that index must be 0 to 74, or
     * each lookup throws ArrayIndexOutOfBoundsException.
     */
    private int[] leastPossibleMoves = {2, 9, 6, 3, 6, 6, 11, 7, 3, 5, 6, 8, 3, 6, 5, 6, 3, 11, 11, 6, 11, 5, 10, 5, 2, 4, 7, 8, 4, 20, 2, 4, 5, 3, 5, 6, 6, 8, 5, 9, 5, 3, 5, 4, 6, 3, 6, 5, 5, 5, 6, 8, 10, 3, 7, 7, 7, 4, 8, 11, 2, 2, 6, 4, 4, 6, 7, 11, 7, 4, 7, 2, 4, 6, 5};

    /**
     * Tile coordinates of the teleporter pair; -1 means no such cell was found.
     */
    private int tpOneX = -1, tpOneY = -1;
    private int tpTwoX = -1, tpTwoY = -1;

    private IconButton backButton;
    private IconButton restartButton;

    /**
     * World positions (300, 300) and (300, 700) remain in use when the map has no start marker for
     * a part.
     */
    private float startX1 = unitPerTile * 3;
    private float startX2 = unitPerTile * 3;
    private float startY1 = unitPerTile * 3;
    private float startY2 = unitPerTile * 7;

    /**
     * Seconds after a counted move during which incrementMoveCounter ignores further calls.
     */
    private float incrementDelay = .125f;
    private float incrementTimer = 0;

    private Tutorial tutorial;

    /**
     * Static counter layout: the Y values and height are set only in loadUI, while updateCounter
     * recomputes the X values and width whenever the text changes.
     */
    public static float counterTextX, counterTextY, counterStarX, counterStarY, counterBoxX, counterBoxY, counterBoxHeight, counterBoxWidth;

    /**
     * If loadMap returns null, the level quits, sets loadFailed and returns before the camera,
     * player, renderer and UI exist, so every other method relies on a successful load.
     */
    public Level(GameManager gameManager, final String levelName) {
        this.gameManager = gameManager;
        this.assetHandler = gameManager.assetHandler;

        levelManager = gameManager.levelManager;

        this.levelName = levelName;

        this.map = assetHandler.loadMap(levelName);

        if (map == null) {
            levelManager.quitLevel();
            loadFailed = true;

            return;
        } else {
            camera = new OrthographicCamera();
            camera.viewportWidth = GraphicsManager.getViewportWidth();
            camera.viewportHeight = GraphicsManager.getViewportHeight();
            // Centres the camera on half the tile type's maximum size, truncated to whole units.
            camera.position.set((int) (GraphicsManager.getTileType().getMaxWidth() / 2f), (int) (GraphicsManager.getTileType().getMaxHeight() / 2f), 0);
            camera.update();

            secondTileLayer = (TiledMapTileLayer) map.getLayers().get(1);

            if (map.getProperties().containsKey("hasbutton") && map.getLayers().get("buttonlayer") != null) {
                hasButton = true;
                buttonTileLayer = (TiledMapTileLayer) map.getLayers().get("buttonlayer");
                // Starts visible, so button tiles block and override properties until pressButton
                // hides the layer.
                buttonTileLayer.setVisible(true);
            }

            if (map.getProperties().containsKey("hascloud")) {
                cloudTileLayer = (TiledMapTileLayer) map.getLayers().get("cloudlayer");

                if (cloudTileLayer != null) {
                    // mapRenderer.render() draws only visible layers, so hiding the layer here
                    // stops it from being drawn beneath the player.
                    cloudTileLayer.setVisible(false);
                    hasCloud = true;
                }
            }

            // Must follow the layer setup, because getProperty consults the visible button layer,
            // and must precede the Player, which takes the start coordinates.
            findStartPosition();

            player = new Player(gameManager, this, startX1, startY1, startX2, startY2);

            if (map.getProperties().containsKey("confusion")) {
                // Integer.valueOf throws NumberFormatException if the property is not a decimal
                // integer.
                confusion = Integer.valueOf(map.getProperties().get("confusion", String.class));
                if (confusion == 1)
                    player.firstPart.setConfused(true, false);
                else if (confusion == 2)
                    player.secondPart.setConfused(true, false);
                else if (confusion == 3) {
                    player.firstPart.setConfused(true, false);
                    player.secondPart.setConfused(true, false);
                } else if (confusion == 4)
                    player.firstPart.setConfused(true, true);
                else if (confusion == 5)
                    player.secondPart.setConfused(true, true);
                else if (confusion == 6) {
                    player.firstPart.setConfused(true, true);
                    player.secondPart.setConfused(true, true);
                }
            }

            mapRenderer = new OrthogonalTiledMapRenderer(map);
            mapRenderer.setView(camera);

            batch = new SpriteBatchAdapter();
            // The map renderer and the adapter share the camera projection, so sprites line up
            // with tiles.
            batch.setProjectionMatrix(camera.combined);
            batch.setPosition(camera);

            // loadUI must run first, since updateCounter reads the star icons it assigns.
            loadUI();
            updateCounter();
            tutorial = new Tutorial(this);
        }
    }

    /**
     * Walks rows k 0 to 12 and columns i 0 to 18. A start marker takes priority, so that cell is
     * never checked for "property". Cells with property 6 or 11 fill tpOne first and tpTwo next,
     * and a third such cell would overwrite tpTwo. Example: cells at (4,2) and (10,8) give tpOne =
     * (4,2) and tpTwo = (10,8). Because getProperty prefers a visible button tile with 11, a base
     * cell holding any property value counts as a teleporter and sets hasLockedTeleport when the
     * button layer above it holds 11.
     */
    public void findStartPosition() {
        int teleportCount = 0;

        for (int k = 0; k < mapHeightTiles; k++) {
            for (int i = 0; i < mapWidthTiles; i++) {
                if (secondTileLayer.getCell(i, k) != null) {
                    if (secondTileLayer.getCell(i, k).getTile().getProperties().containsKey("player_one_start")) {
                        startX1 = i * unitPerTile;
                        startY1 = k * unitPerTile;
                    } else if (secondTileLayer.getCell(i, k).getTile().getProperties().containsKey("player_two_start")) {
                        startX2 = i * unitPerTile;
                        startY2 = k * unitPerTile;
                    } else if (secondTileLayer.getCell(i, k).getTile().getProperties().containsKey("property")) {
                        int property = getProperty(i, k);

                        if (property == 6 || property == 11) {
                            if (teleportCount == 0) {
                                tpOneX = i;
                                tpOneY = k;
                                teleportCount++;
                            } else {
                                tpTwoX = i;
                                tpTwoY = k;
                            }

                            if (property == 11)
                                hasLockedTeleport = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the move count and result flags, rebuilds the Player at the stored starts, reapplies
     * the confusion setting, shows the button layer again and adds 1 to stat 3.
     */
    public void restart() {
        amountOfMoves = 0;
        levelCompleted = false;
        levelFailed = false;

        player = new Player(gameManager, this, startX1, startY1, startX2, startY2);

        if (confusion == 1)
            player.firstPart.setConfused(true, false);
        else if (confusion == 2)
            player.secondPart.setConfused(true, false);
        else if (confusion == 3) {
            player.firstPart.setConfused(true, false);
            player.secondPart.setConfused(true, false);
        } else if (confusion == 4)
            player.firstPart.setConfused(true, true);
        else if (confusion == 5)
            player.secondPart.setConfused(true, true);
        else if (confusion == 6) {
            player.firstPart.setConfused(true, true);
            player.secondPart.setConfused(true, true);
        }

        tutorial = new Tutorial(this);

        if (hasButton) {
            buttonTileLayer.setVisible(true);
            buttonDown = false;
        }

        updateCounter();

        gameManager.gameData.addToStat(3, 1);
    }

    /**
     * Releases the renderer, map and batch; after this the player and map are null, so update and
     * render must not be called.
     */
    public void dispose() {
        mapRenderer.dispose();
        map.dispose();
        batch.dispose();

        player = null;
        map = null;
        camera = null;
        mapRenderer = null;
    }

    /**
     * Counts down the move debounce by frame time, freezes the player once a result is set, and
     * each frame while the button is down checks whether it can pop back up.
     */
    public void update() {
        if (incrementTimer > 0)
            incrementTimer -= Gdx.graphics.getDeltaTime();

        if (!levelCompleted && !levelFailed)
            player.update();

        if (buttonDown)
            releaseButton();
    }

    public void incrementMoveCounter() {
        // Debounce: with a 1/60 s frame the timer falls by about 0.0167 per frame, so roughly 8
        // frames must pass after a counted move before another one counts.
        if (!(incrementTimer > 0)) {
            amountOfMoves++;

            // Plays only on exact equality. For example, with a target of 6 the sixth move plays
            // lastMove and the seventh does not; swipe plays on every counted move.
            if (amountOfMoves == leastPossibleMoves[levelManager.totalLevelNumber])
                gameManager.soundManager.playSound(gameManager.soundManager.lastMove);

            gameManager.soundManager.playSound(gameManager.soundManager.swipe);

            updateCounter();

            incrementTimer = incrementDelay;

            gameManager.gameData.addToStat(0, 1);
        }
    }

    /**
     * A full star shows while moves are at or under the target. With a target of 6, 6 moves give
     * "6/6" with a full star, and 7 give "7/6" with an empty star.
     */
    public void updateCounter() {
        if (amountOfMoves <= leastPossibleMoves[levelManager.totalLevelNumber]) {
            currentStar = starIcon;
        } else {
            currentStar = emptyStarIcon;
        }

        counterText = amountOfMoves + "/" + Integer.toString(leastPossibleMoves[levelManager.totalLevelNumber]);

        GlyphLayout glyphLayout = new GlyphLayout();
        glyphLayout.setText(GameMenu.tutorialFont, counterText);

        // Example with a 1280-wide viewport, 60-wide text and a 50-wide star: textX = 1280 - 60 -
        // 12.5 = 1207.5, starX = 1152.5, width = (66 + 60) * 1.1 = 138.6, boxX = 1141.4.
        counterTextX = GraphicsManager.getViewportWidth() - glyphLayout.width - assetHandler.star.getRegionWidth() * .25f;
        counterStarX = counterTextX - assetHandler.star.getRegionWidth() * 1.1f;

        counterBoxWidth = (glyphLayout.width * 1.1f + assetHandler.star.getRegionWidth() * 1.2f) * 1.1f;
        counterBoxX = GraphicsManager.getViewportWidth() - counterBoxWidth;
    }

    /**
     * Drawing order sets the layering: tiles, then player, cloud, top-bar buttons, counter, the
     * dimmed result overlay, and last the tutorial above everything.
     */
    public void render() {
        mapRenderer.render();

        batch.begin();

        player.render(batch);

        if (hasCloud) {
            // The map renderer draws with its own batch, so the adapter is ended first and
            // restarted after, to keep two batches from drawing at once.
            batch.end();
            mapRenderer.getBatch().begin();
            mapRenderer.renderTileLayer(cloudTileLayer);
            mapRenderer.getBatch().end();
            batch.begin();
        }

        backButton.render(batch);
        restartButton.render(batch);

        GameMenu.renderBox(counterBoxX, counterBoxY, counterBoxWidth, counterBoxHeight, batch);

        // The font draws at raw batch coordinates, so the adapter's offsets are added to the
        // position here.
        GameMenu.tutorialFont.draw(batch, counterText, counterTextX + batch.getxOffset(), counterTextY + batch.getyOffset());
        batch.drawUI(currentStar, counterStarX, counterStarY);

        if (levelCompleted || levelFailed) {
            batch.end();

            // The batch is ended because ShapeRenderer cannot draw inside a batch begin/end, and
            // blending is enabled so the black rectangle at alpha 100/255 dims the scene instead
            // of covering it.
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            GameMenu.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            GameMenu.shapeRenderer.setColor(new Color(0, 0, 0, 100 / 255f));
            GameMenu.shapeRenderer.rect(0, 0, GraphicsManager.getViewportWidth(), GraphicsManager.getViewportHeight());
            GameMenu.shapeRenderer.setColor(new Color(26 / 255f, 26 / 255f, 26 / 255f, 1));
            // pauseBgHeight is negative, so this opaque band extends downward from pauseBgY.
            GameMenu.shapeRenderer.rect(pauseBgX, pauseBgY, pauseBgWidth, pauseBgHeight);
            GameMenu.shapeRenderer.end();

            Gdx.gl.glDisable(GL20.GL_BLEND);

            batch.begin();

            if (levelCompleted) {
                menuButtonCompleted.render(batch);
                restartButtonCompleted.render(batch);
                nextLevelButton.render(batch);

                batch.drawUI(checkIcon, checkIconX, checkIconY);
                batch.drawUI(currentStar, starIconX, starIconY);

            } else if (levelFailed) {
                restartButtonFailed.render(batch);
                batch.drawUI(bigXIcon, crossIconX, checkIconY);
                menuButtonFailed.render(batch);
            }
        }

        tutorial.render(batch);

        batch.end();
    }

    /**
     * Records STAR when moves are at or under the target, otherwise COMPLETED; with a target of 5,
     * 5 moves give STAR and 6 give COMPLETED. Setting levelCompleted stops player updates and
     * brings up the completion overlay.
     */
    public void completeLevel() {
        if (amountOfMoves <= leastPossibleMoves[levelManager.totalLevelNumber]) {
            levelManager.completeLevel(LevelPack.LevelState.STAR);
        } else {
            levelManager.completeLevel(LevelPack.LevelState.COMPLETED);
        }

        levelCompleted = true;
        gameManager.gameData.addToStat(1, 1);
    }

    /**
     * Only sets the flag; update then stops the player, and render and click switch to the failed
     * overlay.
     */
    public void failLevel() {
        levelFailed = true;
    }

    /**
     * Out-of-bounds tiles are solid and empty base cells are not. A base tile marked "solid" wins;
     * otherwise a visible button tile decides. Example: a floor cell under a solid button tile
     * blocks until pressButton hides the layer.
     */
    public boolean isSolid(int tileX, int tileY) {
        boolean isSolid = false;

        if (tileX < 0 || tileY < 0 || tileX >= secondTileLayer.getWidth() || tileY >= secondTileLayer.getHeight()) {
            isSolid = true;
        } else {
            if (secondTileLayer.getCell(tileX, tileY) != null) {
                if (secondTileLayer.getCell(tileX, tileY).getTile().getProperties().containsKey("solid")) {
                    isSolid = true;
                } else {
                    if (hasButton && buttonTileLayer.isVisible() && buttonTileLayer.getCell(tileX, tileY) != null) {
                        isSolid = buttonTileLayer.getCell(tileX, tileY).getTile().getProperties().containsKey("solid");
                    }
                }
            }
        }

        return isSolid;
    }

    /**
     * Returns 1 only for base property 1; out of bounds, empty cells, missing keys and any other
     * value give -1.
     */
    public int isDangerous(int tileX, int tileY) {
        int isDangerous = -1;

        if (tileX < 0 || tileY < 0 || tileX >= secondTileLayer.getWidth() || tileY >= secondTileLayer.getHeight()) {
            isDangerous = -1;
        } else {
            if (secondTileLayer.getCell(tileX, tileY) != null) {
                if (secondTileLayer.getCell(tileX, tileY).getTile().getProperties().containsKey("property")) {
                    if (Integer.valueOf(secondTileLayer.getCell(tileX, tileY).getTile().getProperties().get("property", String.class)) == 1) {
                        isDangerous = 1;
                    }
                }
            }
        }

        return isDangerous;
    }

    /**
     * Returns -1 when out of bounds, for an empty base cell or for a base tile without "property".
     * Otherwise a visible button tile with 11 overrides the base value.
     */
    public int getProperty(int tileX, int tileY) {
        int property = -1;

        if (tileX < 0 || tileY < 0 || tileX >= secondTileLayer.getWidth() || tileY >= secondTileLayer.getHeight()) {
            property = -1;
        } else {
            if (secondTileLayer.getCell(tileX, tileY) != null) {

                // a visible locked teleport on the button layer takes precedence over the base layer
                if (hasButton && buttonTileLayer.isVisible() && buttonTileLayer.getCell(tileX, tileY) != null
                        && buttonTileLayer.getCell(tileX, tileY).getTile().getProperties().containsKey("property")
                        && Integer.valueOf(buttonTileLayer.getCell(tileX, tileY).getTile().getProperties().get("property", String.class)) == 11) {
                    property = 11;
                } else if (secondTileLayer.getCell(tileX, tileY).getTile().getProperties().containsKey("property")) {
                    property = Integer.valueOf(secondTileLayer.getCell(tileX, tileY).getTile().getProperties().get("property", String.class));
                }
            }
        }

        return property;
    }

    /**
     * Plays a sound only on the change from up to down, choosing buttonTeleport when the map has a
     * locked teleport and buttonGate otherwise; it does nothing on maps without a button.
     */
    public void pressButton() {
        if (hasButton) {
            if (!buttonDown) {
                if (hasLockedTeleport)
                    gameManager.soundManager.playSound(gameManager.soundManager.buttonTeleport);
                else
                    gameManager.soundManager.playSound(gameManager.soundManager.buttonGate);
            }
            buttonDown = true;
            buttonTileLayer.setVisible(false);
        }
    }

    /**
     * Only reached after pressButton set buttonDown, so the button layer exists. getCell ignores
     * visibility, so the hidden layer still marks the button cells: the button stays down while
     * either part's current or target tile has a button-layer cell.
     */
    public void releaseButton() {
        if (buttonTileLayer.getCell(player.firstPart.getTileX(), player.firstPart.getTileY()) == null && buttonTileLayer.getCell(player.secondPart.getTileX(), player.secondPart.getTileY()) == null
                && buttonTileLayer.getCell(player.firstPart.getTargetTileX(), player.firstPart.getTargetTileY()) == null && buttonTileLayer.getCell(player.secondPart.getTargetTileX(), player.secondPart.getTargetTileY()) == null) {
            buttonDown = false;
            buttonTileLayer.setVisible(true);
            if (hasLockedTeleport)
                gameManager.soundManager.playSound(gameManager.soundManager.buttonTeleport);
            else
                gameManager.soundManager.playSound(gameManager.soundManager.buttonGate);
        }
    }

    /**
     * Any coordinate other than tpOne, including tpTwo, returns tpOne; with a single teleporter
     * the partner stays -1.
     */
    public int getOtherTeleporterX(int tileX, int tileY) {
        if (tpOneX == tileX && tileY == tpOneY)
            return tpTwoX;
        else
            return tpOneX;
    }

    public int getOtherTeleporterY(int tileX, int tileY) {
        if (tpOneX == tileX && tileY == tpOneY)
            return tpTwoY;
        else
            return tpOneY;
    }


    public void touchDown(float screenX, float screenY) {
        if (backButton.isOnButton(screenX, screenY)) {
        } else if (restartButton.isOnButton(screenX, screenY)) {
        }

        if (levelCompleted) {
            menuButtonCompleted.isOnButton(screenX, screenY);
            nextLevelButton.isOnButton(screenX, screenY);
            restartButtonCompleted.isOnButton(screenX, screenY);
        } else if (levelFailed) {
            restartButtonFailed.isOnButton(screenX, screenY);
            menuButtonFailed.isOnButton(screenX, screenY);
        }
    }

    /**
     * Any click advances an active tutorial. Top-bar buttons are checked first, and restart clears
     * both result flags, so the overlay branch below cannot also fire on the same click.
     */
    public void click(float x, float y) {
        if (tutorial.enabled)
            tutorial.onContinue();

        if (backButton.isOnButton(x, y)) {
            backButton.onRelease();
            levelManager.quitLevel();
        } else if (restartButton.isOnButton(x, y)) {
            restartButton.onRelease();
            restart();
        }

        if (levelCompleted) {
            if (menuButtonCompleted.isOnButton(x, y)) {
                menuButtonCompleted.onRelease();
                levelManager.quitLevel();
            } else if (nextLevelButton.isOnButton(x, y)) {
                nextLevelButton.onRelease();
                levelManager.nextLevel();
            } else if (restartButtonCompleted.isOnButton(x, y)) {
                restartButtonCompleted.onRelease();
                restart();
            }
        } else if (levelFailed) {
            if (restartButtonFailed.isOnButton(x, y)) {
                restartButtonFailed.onRelease();
                restart();
            } else if (menuButtonFailed.isOnButton(x, y)) {
                menuButtonFailed.onRelease();
                levelManager.quitLevel();
            }
        }
    }

    public int getLeastPossibleMoves() {
        return leastPossibleMoves[levelManager.totalLevelNumber];
    }

    public LevelManager getLevelManager() {
        return levelManager;
    }

    /**
     * Runs once per instance; restart does not call it again. Icons and result buttons are placed
     * relative to the viewport centre, and the mini buttons relative to the bottom-left corner.
     */
    public void loadUI() {
        if (!UITexturesLoaded) {
            checkIcon = assetHandler.checkIcon;
            bigXIcon = assetHandler.bigXIcon;
            starIcon = assetHandler.star;
            emptyStarIcon = assetHandler.emptyStar;
            currentStar = starIcon;

            // The cross is centred horizontally; the check sits 0.9 of its width left of centre,
            // and the star 0.3 of the check width right of centre.
            crossIconX = GraphicsManager.getViewportWidth() / 2f - bigXIcon.getRegionWidth() / 2f;
            checkIconX = GraphicsManager.getViewportWidth() / 2f - checkIcon.getRegionWidth() * .9f;
            checkIconY = GraphicsManager.getViewportHeight() / 2f;

            starIconX = GraphicsManager.getViewportWidth() / 2f + checkIcon.getRegionWidth() * .3f;
            starIconY = checkIconY + starIcon.getRegionHeight() / 5f;

            // The completion buttons form a row with the restart button at the centre and the
            // others 1.2 button widths to each side; the two failed buttons sit 0.8 widths either
            // side.
            menuButtonCompleted = new IconButton(gameManager, assetHandler.smallButtonSprite, assetHandler.smallButtonDownSprite, assetHandler.menuIcon, assetHandler.menuIcon, GraphicsManager.getViewportWidth() / 2f - assetHandler.smallButtonTexture.getRegionWidth() * 1.2f, GraphicsManager.getViewportHeight() / 2f - assetHandler.smallButtonTexture.getRegionHeight() * .6f);
            restartButtonCompleted = new IconButton(gameManager, assetHandler.smallButtonSprite, assetHandler.smallButtonDownSprite, assetHandler.restartIcon, assetHandler.restartIcon, GraphicsManager.getViewportWidth() / 2f, GraphicsManager.getViewportHeight() / 2f - assetHandler.smallButtonTexture.getRegionHeight() * .6f);
            nextLevelButton = new IconButton(gameManager, assetHandler.smallButtonSprite, assetHandler.smallButtonDownSprite, assetHandler.playIcon, assetHandler.playIcon, GraphicsManager.getViewportWidth() / 2f + assetHandler.smallButtonTexture.getRegionWidth() * 1.2f, GraphicsManager.getViewportHeight() / 2f - assetHandler.smallButtonTexture.getRegionHeight() * .6f);

            backButton = new IconButton(gameManager, assetHandler.miniButtonTexture, assetHandler.miniButtonDownSprite, assetHandler.backIcon, assetHandler.backIcon, assetHandler.miniButtonTexture.getRegionWidth() * .6f, assetHandler.miniButtonTexture.getRegionHeight() * .6f);
            restartButton = new IconButton(gameManager, assetHandler.miniButtonTexture, assetHandler.miniButtonDownSprite, assetHandler.restartIcon, assetHandler.restartIcon, assetHandler.miniButtonTexture.getRegionWidth() * 2f, assetHandler.miniButtonTexture.getRegionHeight() * .6f);

            restartButtonFailed = new IconButton(gameManager, assetHandler.smallButtonSprite, assetHandler.smallButtonDownSprite, assetHandler.restartIcon, assetHandler.restartIcon, GraphicsManager.getViewportWidth() / 2f + assetHandler.smallButtonTexture.getRegionWidth() * .8f, GraphicsManager.getViewportHeight() / 2f - assetHandler.smallButtonTexture.getRegionHeight() * .6f);
            menuButtonFailed = new IconButton(gameManager, assetHandler.smallButtonSprite, assetHandler.smallButtonDownSprite, assetHandler.menuIcon, assetHandler.menuIcon, GraphicsManager.getViewportWidth() / 2f - assetHandler.smallButtonTexture.getRegionWidth() * .8f, GraphicsManager.getViewportHeight() / 2f - assetHandler.smallButtonTexture.getRegionHeight() * .6f);

            UITexturesLoaded = true;

            pauseBgX = 0;
            pauseBgWidth = GraphicsManager.getViewportWidth();
            // Example with a 100-high check icon and button: height = -240 and pauseBgY =
            // checkIconY + 95 + 20.4, so the band covers icon and buttons.
            pauseBgHeight = (checkIcon.getRegionHeight() + nextLevelButton.getButtonTexture().getRegionHeight()) * -1.2f;
            pauseBgY = checkIconY + checkIcon.getRegionHeight() * .95f + pauseBgHeight * -.085f;

            GlyphLayout glyphLayout = new GlyphLayout();
            glyphLayout.setText(GameMenu.tutorialFont, counterText);

            // Example with a 50-high star: starY = 25, boxY = 20, boxHeight = 60, and the text is
            // vertically centred on the star.
            counterStarY = assetHandler.star.getRegionHeight() * .5f;
            counterTextX = GraphicsManager.getViewportWidth() - glyphLayout.width - assetHandler.star.getRegionWidth() * .1f;
            counterTextY = counterStarY + assetHandler.star.getRegionHeight() / 2f + glyphLayout.height / 2f;
            counterStarX = counterTextX - assetHandler.star.getRegionWidth() * 1.1f;

            counterBoxHeight = assetHandler.star.getRegionHeight() * 1.2f;
            counterBoxWidth = (glyphLayout.width * 1.1f + assetHandler.star.getRegionWidth() * 1.2f) * 1.1f;
            counterBoxX = GraphicsManager.getViewportWidth() - counterBoxWidth;
            counterBoxY = counterStarY - assetHandler.star.getRegionHeight() * .1f;
        }
    }
}
