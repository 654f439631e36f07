/*
 * Draws a button with a text label centred on the position given to the constructor. It either
 * draws a Sprite itself or draws a plain texture region through drawUI. The Sprite constructor
 * sets hasSprite so that render uses the Sprite path, and setText recomputes the label position
 * each time the text changes.
 */
package obsaro.magnus.game.menu;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.asset_management.SpriteBatchAdapter;

// Button with text instead of an icon
public class TextButton extends Button {
    private boolean hasSprite = false;
    private Sprite buttonSprite;
    private String text;
    private BitmapFont font;
    /**
     * Label centre point, kept apart from posX and posY so the label stays centred on the caller's
     * coordinates.
     */
    private float originX, originY;
    private float textPosX, textPosY;

    public TextButton(GameManager gameManager, Sprite buttonTexture, Sprite buttonDownTexture, String text, BitmapFont font, float x, float y) {
        super(gameManager, buttonTexture, buttonDownTexture, x, y);
        this.buttonSprite = buttonTexture;
        // Only this constructor keeps a Sprite. The TextureRegion one leaves hasSprite false, so
        // render falls back to drawUI.
        hasSprite = true;
        this.font = font;
        this.text = text;
        originX = x;
        originY = y;
        setTextPos();
    }

    public TextButton(GameManager gameManager, TextureRegion buttonTexture, Sprite buttonDownTexture, String text, BitmapFont font, float x, float y) {
        super(gameManager, buttonTexture, buttonDownTexture, x, y);
        this.font = font;
        this.text = text;
        originX = x;
        originY = y;
        setTextPos();
    }

    public void setText(String text) {
        this.text = text;
        setTextPos();
    }

    private void setTextPos() {
        GlyphLayout layout = new GlyphLayout();
        layout.setText(font, text);
        textPosX = originX - layout.width / 2f;
        // BitmapFont draws from the top of the text, so adding half the height centres the label
        // vertically on originY.
        textPosY = originY + layout.height / 2f;
    }

    @Override
    public void render(SpriteBatchAdapter batch) {
        if (!buttonIsDown()) {
            if (hasSprite) {
                // Sprites draw at their own position, so the batch offset is added by hand.
                buttonSprite.setPosition(posX + batch.xOff, posY + batch.yOff);
                buttonSprite.draw(batch);
            } else {
                batch.drawUI(buttonTexture, posX, posY);
            }
        } else {
            buttonDownSprite.setPosition(posX + batch.xOff, posY + batch.yOff);
            buttonDownSprite.draw(batch);
        }
        // Text is drawn last so it stays visible over both the up and the down button image.
        font.draw(batch, text, textPosX + batch.xOff, textPosY + batch.yOff);
    }
}
