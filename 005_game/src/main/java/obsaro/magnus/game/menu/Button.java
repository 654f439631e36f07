/*
 * Draws a pressable image button, centred on the point given to the constructor, with posX and
 * posY holding its lower-left corner. isOnButton tests a point and also sets or clears the pressed
 * flag. onRelease plays the menu click sound and clears the flag. render uses the flag to pick the
 * normal region or the pressed sprite, and passes flipped on to the batch.
 */
package obsaro.magnus.game.menu;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.asset_management.SpriteBatchAdapter;

public class Button {

	protected float posX;
	protected float posY;

	/**
	 * Set by a hit in isOnButton and cleared by a miss or by onRelease; render draws the pressed
	 * sprite only while it is true.
	 */
	private boolean buttonIsDown = false;
	private boolean flipped = false;
	private GameManager gameManager;

	protected TextureRegion buttonTexture;
	protected Sprite buttonDownSprite;

	public Button(GameManager gameManager, TextureRegion buttonTexture, Sprite buttonDownTexture, float posX, float posY) {
		
		this.gameManager = gameManager;
		this.buttonTexture = buttonTexture;
		this.buttonDownSprite = buttonDownTexture;

		calculateButtonPos(posX, posY);
	}

	public Button(GameManager gameManager, TextureRegion buttonTexture, Sprite buttonDownTexture, float posX, float posY, boolean flipped) {

		this.flipped = flipped;
		
		this.gameManager = gameManager;
		this.buttonTexture = buttonTexture;
		this.buttonDownSprite = buttonDownTexture;

		calculateButtonPos(posX, posY);
	}

	private void calculateButtonPos(float bx, float by) {

		// Turns the centre into the lower-left corner: a 200 by 100 region centred on (400, 300)
		// gets posX 300 and posY 250.
		posX = bx - buttonTexture.getRegionWidth() / 2.0f;
		posY = by - buttonTexture.getRegionHeight() / 2.0f;
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	/**
	 * Checks if the coordinates are on the button.
	 * 
	 * @return true, if coordinates are inside the button
	 */
	public boolean isOnButton(float clickX, float clickY) {
		boolean buttonDown = false;

		// All four edges count as inside, and the test uses the normal region's size, not the
		// pressed sprite's.
		if (clickX >= posX && clickY >= posY && clickX <= posX + buttonTexture.getRegionWidth()
				&& clickY <= posY + buttonTexture.getRegionHeight()) {
			buttonDown = true;
			buttonIsDown = true;
		} else {
			buttonIsDown = false;
		}

		return buttonDown;
	}

	public void render(SpriteBatchAdapter batch) {
		if (!buttonIsDown) {
			if (flipped) {
				batch.drawUI(buttonTexture, posX, posY, true);
			} else {
				batch.drawUI(buttonTexture, posX, posY);
			}
		} else {
			if (flipped) {
				batch.drawUI(buttonDownSprite, posX, posY, true);
			} else {
				batch.drawUI(buttonDownSprite, posX, posY);
			}
		}
	}

	public TextureRegion getButtonTexture() {
		return buttonTexture;
	}

	public void onRelease() {
		gameManager.soundManager.playSound(gameManager.soundManager.menuClick);
		buttonIsDown = false;
	}

	public boolean buttonIsDown() {
		return buttonIsDown;
	}
}
