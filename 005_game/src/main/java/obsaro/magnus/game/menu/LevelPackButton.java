/*
 * Draws one level pack's card in a horizontally scrolling list. The card has one of three faces:
 * the pack name if the pack is open, a bare lock if the previous pack is also locked, or a lock
 * with unlock progress text and a star. initUI picks the face and computes every text and icon
 * position around the card's origin. render then only adds the scroll offset. refresh repeats
 * initUI after progress changes.
 */
package obsaro.magnus.game.menu;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.asset_management.SpriteBatchAdapter;
import obsaro.magnus.game.level.LevelPack;

public class LevelPackButton extends Button {
    private GameManager gameManager;
    private LevelPack levelPack;
    private TextureRegion lockIcon, starIcon;
    private float lockIconX, lockIconY, namePosX, namePosY, progressPosX, progressPosY, originX, originY, starIconX, starIconY;
    private String unlockProgress, name;
    private boolean locked = true, showProgress = false;
    private BitmapFont nameFont, smallFont;

    public LevelPackButton(GameManager gameManager, TextureRegion buttonTexture, Sprite buttonDownTexture, float posX, float posY, LevelPack levelPack) {
        super(gameManager, buttonTexture, buttonDownTexture, posX, posY);

        this.gameManager = gameManager;
        this.levelPack = levelPack;
        // The constructor position is kept apart so that each refresh lays out from the same
        // centre point.
        originX = posX;
        originY = posY;
        lockIcon = gameManager.assetHandler.lockIcon;
        starIcon = gameManager.assetHandler.smallStar;

        name = levelPack.getLevelPackName();

        nameFont = GameMenu.levelPackFont;
        smallFont = GameMenu.unlockFont;

        initUI();
    }

    public void refresh() {
        initUI();
    }

    private void initUI() {
        if(levelPack.getLevelPackState() == LevelPack.LevelState.LOCKED) {

            locked = true;

            // Reads the pack with the previous ID to decide whether this locked pack should show
            // its progress toward unlocking.
            LevelPack previousPack = gameManager.gameData.getLevelPack(levelPack.getLevelPackID() - 1);

            if(previousPack.getLevelPackState() == LevelPack.LevelState.LOCKED) {
                showProgress = false;
                lockIconX = originX - (float)gameManager.assetHandler.lockIcon.getRegionWidth() / 2;
                lockIconY = originY - (float)lockIcon.getRegionHeight()/2;
            } else {
                showProgress = true;

                int requiredLevels = levelPack.getRequiredLevels();
                int requiredStars = levelPack.getRequiredStars();

                int totalLevels = gameManager.gameData.getTotalCompletions();
                int totalStars = gameManager.gameData.getTotalStars();

                // Builds a two-line string of the form "levels done/required levels" and then
                // "stars/required". The star count is drawn with a star icon rather than a word.
                unlockProgress = "";
                // Each count is capped at its requirement: 12 completions against 10 required
                // shows "10/10 levels".
                if(totalLevels > requiredLevels) {
                    totalLevels = requiredLevels;
                }
                unlockProgress += "" + totalLevels + "/" + requiredLevels;

                unlockProgress += " levels\n";

                if(totalStars > requiredStars) {
                    totalStars = requiredStars;
                }
                unlockProgress += "" + totalStars + "/" + requiredStars;

                GlyphLayout glyphLayout = new GlyphLayout();
                glyphLayout.setText(smallFont, unlockProgress);

                // Treats the lock, a gap of 0.3 lock widths, and the text as one group and centres
                // it on the origin. With a lock 40 wide and text 100 wide, the group is 152, so
                // the lock starts at originX - 76 and the text at lockX + 52.
                float groupWidth = lockIcon.getRegionWidth() * 1.3f + glyphLayout.width;

                lockIconX = originX - groupWidth / 2;
                lockIconY = originY - (float)lockIcon.getRegionHeight()/2;

                progressPosX = lockIconX + lockIcon.getRegionWidth() * 1.3f;
                progressPosY = originY + glyphLayout.height / 2;

                // The star is placed 60% of the way across the text, and about one text height
                // below its top.
                starIconX = progressPosX + glyphLayout.width * 0.6f;
                starIconY = progressPosY - glyphLayout.height * 0.985f;
            }
        } else {
            // An open pack shows only its name, centred on the origin.
            locked = false;

            GlyphLayout glyphLayout = new GlyphLayout();
            glyphLayout.setText(nameFont, name);

            namePosX = originX - glyphLayout.width / 2;
            namePosY = originY + glyphLayout.height / 2;
        }
    }

    /**
     * offSet moves everything horizontally for scrolling. Font draws and the pressed sprite add
     * the batch offsets themselves, while drawUI calls get the plain coordinates.
     */
    public void render(SpriteBatchAdapter batch, float offSet) {
        if(buttonIsDown() == false) {
            batch.drawUI(this.buttonTexture, this.posX + offSet, this.posY);
        } else {
            buttonDownSprite.setPosition(posX + offSet + batch.xOff, posY + batch.yOff);
            buttonDownSprite.draw(batch);
        }

        if(locked) {
            if(showProgress) {
                smallFont.draw(batch, unlockProgress, progressPosX + offSet + batch.xOff, progressPosY + batch.yOff);
                batch.drawUI(lockIcon, lockIconX + offSet, lockIconY);
                batch.drawUI(starIcon, starIconX + offSet, starIconY);
            } else {
                batch.drawUI(lockIcon, lockIconX + offSet, lockIconY);
            }
        } else {
            nameFont.draw(batch, name, namePosX + offSet + batch.xOff, namePosY + batch.yOff);
        }
    }

}
