/*
 * Draws a button whose face is either a sprite or a plain texture region, with one of two icons
 * centred on the button position. The up face, pressed face and icon are chosen on each render
 * call. Which icon is drawn depends on an enabled flag that callers can flip or set.
 */
package obsaro.magnus.game.menu;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.asset_management.SpriteBatchAdapter;

public class IconButton extends Button {
    private Sprite buttonSprite;
    private TextureRegion iconTexture1;
    private TextureRegion iconTexture2;
    private float iconPositionX1, iconPositionY1;
    private float iconPositionX2, iconPositionY2;
    private boolean buttonEnabled = true;
    private boolean hasSprite = false;

    /**
     * Only this constructor sets hasSprite, so render draws the given sprite itself rather than
     * the base class's texture region.
     */
    public IconButton(GameManager gameManager, Sprite buttonTexture, Sprite buttonDownTexture, TextureRegion iconTexture, TextureRegion iconTexture2, float posX, float posY) {
        super(gameManager, buttonTexture, buttonDownTexture, posX, posY);

        this.buttonSprite = buttonTexture;
        hasSprite = true;

        this.iconTexture1 = iconTexture;
        this.iconTexture2 = iconTexture2;

        calculateIconPosition(posX, posY);
    }

    public IconButton(GameManager gameManager, TextureRegion buttonTexture, Sprite buttonDownTexture, TextureRegion iconTexture, TextureRegion iconTexture2, float posX, float posY) {
        super(gameManager, buttonTexture, buttonDownTexture, posX, posY);

        this.iconTexture1 = iconTexture;
        this.iconTexture2 = iconTexture2;

        calculateIconPosition(posX, posY);
    }

    /**
     * Centres each icon on the constructor's position: with posX 100 and an icon 32 wide, the icon
     * is drawn from x 84. Both icons are placed independently because they may differ in size.
     */
    private void calculateIconPosition(float posX, float posY) {
        iconPositionX1 = posX - iconTexture1.getRegionWidth() / 2f;
        iconPositionY1 = posY - iconTexture1.getRegionHeight() / 2f;
        iconPositionX2 = posX - iconTexture2.getRegionWidth() / 2f;
        iconPositionY2 = posY - iconTexture2.getRegionHeight() / 2f;
    }

    public boolean getButtonEnabled() {
        return buttonEnabled;
    }

    public void toggle() {
        buttonEnabled = !buttonEnabled;
    }
    public void setButtonState(boolean state) {this.buttonEnabled = state; }

    /**
     * The sprite paths add the batch's xOff and yOff to the position by hand, because Sprite.draw
     * uses the position stored in the sprite. The region path passes the bare button position to
     * drawUI.
     */
    public void render(SpriteBatchAdapter batch) {
        if(buttonIsDown() == false) {
            if(hasSprite) {
                buttonSprite.setPosition(this.posX + batch.xOff, this.posY + batch.yOff);
                buttonSprite.draw(batch);
            } else {
                batch.drawUI(this.buttonTexture, this.posX, this.posY);
            }
        } else {
            buttonDownSprite.setPosition(this.posX + batch.xOff, this.posY + batch.yOff);
            buttonDownSprite.draw(batch);
        }

        // The first icon shows while the flag is true (the default) and the second while it is
        // false; toggle and setButtonState are the only ways to change it.
        if(buttonEnabled == true) {
            batch.drawUI(iconTexture1, iconPositionX1, iconPositionY1);
        } else {
            batch.drawUI(iconTexture2, iconPositionX2, iconPositionY2);
        }
    }
}
