/*
 * Shows a five-step rolling speed picker with left and right arrow buttons and a player animation
 * that rolls across the screen at the chosen speed. The constructor lays out every position once
 * from the viewport and loads the saved speed. render draws the picker and then advances the
 * animation, so the preview moves only while render is called each frame. Touch-up on an arrow
 * calls goLeft or goRight, which move the option index and write the matching speed back through
 * the GameManager.
 */
package obsaro.magnus.game.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.asset_management.Animation;
import obsaro.magnus.game.asset_management.AssetHandler;
import obsaro.magnus.game.asset_management.GraphicsManager;
import obsaro.magnus.game.asset_management.SpriteBatchAdapter;
import obsaro.magnus.game.level.Level;

// Settings menu
// Used for selecting rolling speed
public class SettingsMenu {
    private Animation rollingPlayer;
    private float playerX, playerY;
    private float playerMaxX;

    private Button leftButton;
    private Button rightButton;

    /**
     * Index into speedOptions, kept within 0..4. It maps to the stored speed by subtracting 2, so
     * "Fast" at index 3 is stored as 1.
     */
    private int currentSpeedOption = 0;
    private String[] speedOptions = {"Very slow", "Slow", "Regular", "Fast", "Very fast"};
    private float speedTextX, speedTextY, speedTitleX, speedTitleY;
    private String speedOptionTitle = "Rolling speed";

    private GameManager gameManager;
    private AssetHandler assetHandler;

    public SettingsMenu(GameManager gameManager) {
        this.gameManager = gameManager;
        this.assetHandler = gameManager.assetHandler;
        initUI();
    }

    private void initUI() {
        // The left arrow sits at 30% of the viewport width, shifted left by half the arrow width,
        // and the right arrow at 70%, shifted right, which leaves the centre free for the option
        // text.
        leftButton = new Button(gameManager,
                assetHandler.playIcon, assetHandler.arrowDownSprite, GraphicsManager.getViewportWidth() * 0.3f - assetHandler.arrowDownSprite.getRegionWidth()*0.5f, GraphicsManager.getViewportHeight() * 0.5f, true);
        rightButton = new Button(gameManager,
                assetHandler.playIcon, assetHandler.arrowDownSprite, GraphicsManager.getViewportWidth() * 0.7f + assetHandler.arrowDownSprite.getRegionWidth()*0.5f, GraphicsManager.getViewportHeight() * 0.5f);

        GlyphLayout layout = new GlyphLayout();
        layout.setText(GameMenu.unlockFont, speedOptions[currentSpeedOption], GameMenu.unlockFont.getColor(), 0, Align.center, false);
        speedTextX = GraphicsManager.getViewportWidth() / 2f;
        // The text is drawn center aligned at this point with zero wrap width, and its y is the
        // top of the glyphs, so adding half the height centres it vertically on the viewport.
        speedTextY = GraphicsManager.getViewportHeight() / 2f + layout.height / 2f;
        layout.setText(GameMenu.buttonFontSmall, speedOptionTitle);
        speedTitleX = GraphicsManager.getViewportWidth() / 2f - layout.width / 2f;
        speedTitleY = leftButton.posY + layout.height * 2f + leftButton.getButtonTexture().getRegionHeight();

        // Stored roll speed ranges from -2 to 2, options are indexed from 0
        currentSpeedOption = gameManager.gameData.getStat(GameManager.ROLL_SPEED_STAT) + 2;
        rollingPlayer = new Animation(assetHandler.playerOneSide, 0.075f, assetHandler.playerOneSide.length, 0);
        playerX = leftButton.posX;
        // The preview player starts under the left arrow and rolls toward the right arrow's x
        // before wrapping.
        playerY = leftButton.posY - leftButton.getButtonTexture().getRegionHeight() * 1.3f;
        playerMaxX = rightButton.posX;
    }

    public void render(SpriteBatchAdapter batch) {
        GameMenu.buttonFontSmall.draw(batch, speedOptionTitle, speedTitleX, speedTitleY);
        if (currentSpeedOption > 0) {
            leftButton.render(batch);
        }
        if (currentSpeedOption + 1 < speedOptions.length) {
            rightButton.render(batch);
        }
        GameMenu.unlockFont.draw(batch, speedOptions[currentSpeedOption], speedTextX, speedTextY, 0, Align.center, false);

        // Drawing happens before the position update, so each frame shows the position from the
        // previous frame's step.
        batch.drawUI(rollingPlayer.getCurrentFrame(), playerX, playerY);
        updatePlayer();
    }

    private void updatePlayer() {
        rollingPlayer.update();
        // Converts the roll speed from level units to screen pixels: it divides by units per tile,
        // multiplies by the tile size in pixels, then multiplies by frame time so motion does not
        // depend on frame rate.
        playerX += gameManager.getRollSpeed() / Level.unitPerTile * GraphicsManager.getTileType().getSize() * Gdx.graphics.getDeltaTime();
        if (playerX > playerMaxX) {
            // Wraps back to the start instead of clamping, so the preview loops endlessly.
            playerX = leftButton.posX;
        }
    }

    public void onTouchUp(float realX, float realY) {
        // Taps on an arrow that render hides still reach goLeft or goRight, whose bounds checks
        // make them do nothing.
        if (rightButton.isOnButton(realX, realY)) {
            goRight();
        } else if (leftButton.isOnButton(realX, realY)) {
            goLeft();
        }
    }

    public void onTouchDown(float realX, float realY) {
        // Results are discarded here, and the option changes only on touch-up.
        leftButton.isOnButton(realX, realY);
        rightButton.isOnButton(realX, realY);
    }

    public void goLeft() {
        if (currentSpeedOption > 0) {
            currentSpeedOption--;
            gameManager.soundManager.playSound(gameManager.soundManager.menuClick);
            gameManager.setRollSpeed(currentSpeedOption - 2);
        }
    }

    public void goRight() {
        if (currentSpeedOption + 1 < speedOptions.length) {
            currentSpeedOption++;
            gameManager.soundManager.playSound(gameManager.soundManager.menuClick);
            gameManager.setRollSpeed(currentSpeedOption - 2);
        }
    }
}
