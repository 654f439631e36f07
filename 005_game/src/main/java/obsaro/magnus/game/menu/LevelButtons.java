/*
 * Builds and draws the level-selection grid for one level pack, with the pack's title centred near
 * the top in the pack colour. Each level becomes a numbered text button, or a lock-icon button if
 * it is locked. Buttons are laid out five to a row. refresh rebuilds the grid so that changes in
 * lock state show up. Touch coordinates are mapped to a button index for the caller.
 */
package obsaro.magnus.game.menu;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.asset_management.GraphicsManager;
import obsaro.magnus.game.asset_management.SpriteBatchAdapter;
import obsaro.magnus.game.level.LevelManager;
import obsaro.magnus.game.level.LevelPack;

public class LevelButtons {
    private int rowLength = 5;
    private Button[] levelButtons;
    public LevelPack levelPack;
    private GameManager gameManager;
    private String packTitle;
    private float packTitlePosX, packTitlePosY;
    private Sprite buttonSprite, buttonDownSprite;

    public LevelButtons(GameManager gameManager, LevelPack levelPack) {
        this.levelPack = levelPack;
        this.gameManager = gameManager;
        this.packTitle = LevelManager.getPackTitle(levelPack.getLevelPackID());

        GlyphLayout glyphLayout = new GlyphLayout();
        glyphLayout.setText(GameMenu.bigFont, packTitle);

        // Centres the title horizontally from its measured width and places it 0.3 of its height
        // below the top of the viewport.
        this.packTitlePosX = GraphicsManager.getViewportWidth() / 2f - glyphLayout.width / 2;
        this.packTitlePosY = GraphicsManager.getViewportHeight() - glyphLayout.height * 0.3f;

        buttonSprite = new Sprite(gameManager.assetHandler.smallButtonTexture);
        buttonSprite.setColor(LevelManager.getPackColor(levelPack.getLevelPackID()));

        // bigFont is a shared static font, so this colour stays on it for every later draw with
        // that font until something else changes it.
        GameMenu.bigFont.setColor(LevelManager.getPackColor(levelPack.getLevelPackID()));
        buttonDownSprite = new Sprite(gameManager.assetHandler.smallButtonTexture);
        // The pressed sprite gets the pack colour darkened to nine tenths, as the other pressed
        // buttons are.
        buttonDownSprite.setColor(LevelManager.getPackColor(levelPack.getLevelPackID()).mul(0.9f, 0.9f, 0.9f, 1));

        // Must run after both sprites are made, because every button is built from them.
        generateButtons();
    }

    /**
     * Rebuilds every button from the pack's current completion states and reuses the same coloured
     * sprites.
     */
    public void refresh() {
        generateButtons();
    }

    /**
     * Returns the index of the first button that contains the point, in grid order, or -1 if none
     * does; later buttons are not tested once one matches.
     */
    public int isOnButton(float tX, float tY) {
        for(int i = 0; i < levelButtons.length; i++) {
            if(levelButtons[i].isOnButton(tX, tY) == true) {
                return i;
            }
        }
        return -1;
    }

    public Button getButton(int i) {
        return levelButtons[i];
    }

    private void generateButtons() {
        levelButtons = new Button[levelPack.amountOfLevels];

        TextureRegion buttonTexture = gameManager.assetHandler.smallButtonTexture;
        float buttonSpace = 1.5f;
        // Starts the first column so that a full row of five is centred. With a viewport 800 wide
        // and buttons 60 wide, the step is 90, so x = 400 - 2 × 90 = 220 and the columns fall at
        // 220, 310, 400, 490 and 580.
        float buttonX = GraphicsManager.getViewportWidth()/2f - (rowLength - 1f) / 2f * (buttonTexture.getRegionWidth() * buttonSpace);
        float buttonY = GraphicsManager.getViewportHeight()/2f + buttonTexture.getRegionHeight();

        for(int i = 0; i < levelButtons.length; i++) {
            // Integer division picks the row and the remainder picks the column: index 7 lands in
            // row 1, column 2, one step below the first row.
            float yOffSet = (i / rowLength) * (buttonTexture.getRegionHeight() * buttonSpace);
            float xOffSet = (i % rowLength) * (buttonTexture.getRegionWidth() * buttonSpace);
            // A locked level gets the lock icon for both icon states, so toggling it changes
            // nothing on screen. Other levels show their one-based number.
            if(levelPack.getCompletion(i) == LevelPack.LevelState.LOCKED) {
                levelButtons[i] = new IconButton(gameManager, buttonSprite, buttonDownSprite, gameManager.assetHandler.lockIcon, gameManager.assetHandler.lockIcon, buttonX + xOffSet, buttonY - yOffSet);
            } else {
                levelButtons[i] = new TextButton(gameManager, buttonSprite, buttonDownSprite, "" + (i + 1), GameMenu.buttonFontSmall, buttonX + xOffSet, buttonY - yOffSet);
            }
        }
    }

    public void render(SpriteBatchAdapter batch) {
        GameMenu.bigFont.draw(batch, packTitle, packTitlePosX, packTitlePosY);
        for (int i = 0; i < levelButtons.length; i++)
        {
            levelButtons[i].render(batch);
            // Levels completed with a star also get a small star drawn near the button. It is
            // placed from the button position truncated to whole pixels.
            if(levelPack.getCompletion(i) == LevelPack.LevelState.STAR) {
                float starX = (int)levelButtons[i].posX + levelButtons[i].buttonTexture.getRegionWidth() / 2.8f;
                float starY = (int)levelButtons[i].posY - gameManager.assetHandler.smallStar.getRegionHeight() / 2.3f;
                batch.drawUI(gameManager.assetHandler.smallStar, starX, starY);
            }
        }
    }
}
