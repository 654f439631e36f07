/*
 * Draws a button with an icon near its left edge followed by a text label, switching to the
 * pressed sprite while the button is down. Icon and label positions are worked out once in the
 * constructor from posX, posY and the texture sizes, and render only reads them.
 */
package obsaro.magnus.game.menu;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.asset_management.SpriteBatchAdapter;

public class TextIconButton extends Button {
    private String text;
    private TextureRegion iconTexture;
    private BitmapFont font;
    private float iconPosX, iconPosY;
    private float textPosX, textPosY;

    public TextIconButton(GameManager gameManager, TextureRegion buttonTexture, Sprite buttonDownTexture, TextureRegion iconTexture, BitmapFont font, String text, float posX, float posY) {
        super(gameManager, buttonTexture, buttonDownTexture, posX, posY);
        this.text = text;
        this.iconTexture = iconTexture;
        this.font = font;
        calculateContentPosition();
    }

    private void calculateContentPosition() {
        // The icon starts a tenth of the button width in from the left edge and is centred
        // vertically inside the button.
        iconPosX = posX + buttonTexture.getRegionWidth() * 0.1f;
        iconPosY = posY + buttonTexture.getRegionHeight() / 2f - iconTexture.getRegionHeight() / 2f;
        GlyphLayout layout = new GlyphLayout();
        layout.setText(font, text);
        // Text begins after the icon plus a gap of 5% of the button width. For a 200 pixel button
        // with a 40 pixel icon, it starts 20 + 40 + 10 = 70 pixels from the button's left edge.
        textPosX = iconPosX + iconTexture.getRegionWidth() + buttonTexture.getRegionWidth()*0.05f;
        // Font y is the top of the text, so the label top sits 0.9 text heights above the icon's
        // bottom edge.
        textPosY = iconPosY + layout.height * 0.9f;
    }

    @Override
    public void render(SpriteBatchAdapter batch) {
        if (!buttonIsDown()) {
            batch.drawUI(buttonTexture, posX, posY);
        } else {
            // Sprites are drawn through their own position, so the batch offset that drawUI adds is
            // added here by hand, as with the text below.
            buttonDownSprite.setPosition(posX + batch.xOff, posY + batch.yOff);
            buttonDownSprite.draw(batch);
        }
        batch.drawUI(iconTexture, iconPosX, iconPosY);
        font.draw(batch, text, textPosX + batch.xOff, textPosY + batch.yOff);
    }
}
