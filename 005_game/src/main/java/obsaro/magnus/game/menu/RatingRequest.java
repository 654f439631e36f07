/*
 * Shows a two-step rating prompt in a box above two buttons. The first step asks whether the
 * player enjoys the game. Answering yes moves to a second step that offers to open the store page.
 * Each answer other than the first yes turns off the saved review flag and saves the game data.
 * enjoyState selects which text and which button pair render, onTouchDown and onTouchUp use.
 */
package obsaro.magnus.game.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.asset_management.AssetHandler;
import obsaro.magnus.game.asset_management.GraphicsManager;
import obsaro.magnus.game.asset_management.SpriteBatchAdapter;

public class RatingRequest {
    private TextButton  enjoyNo, enjoyYes, reviewYes, reviewNo;
    private float reviewOneBoxWidth, reviewOneBoxHeight, reviewOneBoxX, reviewOneBoxY, reviewOneTextX, reviewOneTextY;
    private float reviewTwoBoxWidth, reviewTwoBoxHeight, reviewTwoBoxX, reviewTwoBoxY, reviewTwoTextX, reviewTwoTextY;

    private GameManager gameManager;
    private AssetHandler assetHandler;

    public final String REVIEW_ONE_TEXT = "Are you enjoying\n     the game?", REVIEW_TWO_TEXT = "Would you like to rate it\n    on the play store?", REVIEW_TWO_ALTERNATE_TEXT = "     Would you like to give\nfeedback on the play store?";

    /**
     * 0 shows the first question, 1 the rating question, and any other value the alternate
     * feedback text. Nothing in this class sets it to anything other than 0 or 1.
     */
    public int enjoyState = 0;

    public RatingRequest(GameManager gameManager) {
        this.gameManager = gameManager;
        this.assetHandler = gameManager.assetHandler;
        createUI();
    }

    public void render(SpriteBatchAdapter batch) {
        if(enjoyState == 0) {
            GameMenu.renderBox(reviewOneBoxX, reviewOneBoxY, reviewOneBoxWidth, reviewOneBoxHeight, batch);
            GameMenu.tutorialFont.draw(batch, REVIEW_ONE_TEXT, reviewOneTextX, reviewOneTextY);

            enjoyNo.render(batch);
            enjoyYes.render(batch);

        } else if(enjoyState == 1) {

            GameMenu.renderBox(reviewTwoBoxX, reviewTwoBoxY, reviewTwoBoxWidth, reviewTwoBoxHeight, batch);
            GameMenu.tutorialFont.draw(batch, REVIEW_TWO_TEXT, reviewTwoTextX, reviewTwoTextY);

            reviewNo.render(batch);
            reviewYes.render(batch);

        } else {
            GameMenu.renderBox(reviewTwoBoxX, reviewTwoBoxY, reviewTwoBoxWidth, reviewTwoBoxHeight, batch);
            GameMenu.tutorialFont.draw(batch, REVIEW_TWO_ALTERNATE_TEXT, reviewTwoTextX, reviewTwoTextY);

            reviewNo.render(batch);
            reviewYes.render(batch);
        }
    }

    public void onTouchUp(float cX, float cY) {
        if(enjoyState == 0) {
            // Yes only moves on to the second step; it does not touch the saved flag.
            if (enjoyYes.isOnButton(cX, cY) == true) {
                enjoyState = 1;
                enjoyYes.onRelease();
            } else if (enjoyNo.isOnButton(cX, cY) == true) {
                gameManager.gameData.askForReview = false;
                gameManager.save();
            }
        } else {
            if (reviewNo.isOnButton(cX, cY) == true) {
                gameManager.gameData.askForReview = false;
                gameManager.save();
            } else if (reviewYes.isOnButton(cX, cY) == true) {
                // The flag is cleared and saved before the store page is opened through Gdx.net.
                gameManager.gameData.askForReview = false;
                gameManager.save();
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
            }
        }
    }

    public void onTouchDown(float cX, float cY) {
        // Only the button pair of the current step is hit-tested, matching what render draws.
        if(enjoyState == 0) {
            enjoyYes.isOnButton(cX, cY);
            enjoyNo.isOnButton(cX, cY);
        } else {
            reviewYes.isOnButton(cX, cY);
            reviewNo.isOnButton(cX, cY);
        }
    }

    private void createUI() {
        GlyphLayout glyphLayout = new GlyphLayout();
        glyphLayout.setText(GameMenu.tutorialFont, REVIEW_ONE_TEXT);

        // Yes sits 0.55 button widths right of centre and No the same distance left, so there is a
        // small gap between them. Both are raised 0.63 button heights from the bottom.
        enjoyYes = new TextButton(gameManager, assetHandler.wideMiniButtonTexture, assetHandler.wideMiniButtonDownSprite,"Yes", GameMenu.unlockFont, GraphicsManager.getViewportWidth() / 2f + assetHandler.wideMiniButtonTexture.getRegionWidth() * 0.55f,assetHandler.wideMiniButtonTexture.getRegionHeight() * 0.63f );
        enjoyNo = new TextButton(gameManager, assetHandler.wideMiniButtonTexture, assetHandler.wideMiniButtonDownSprite,"No", GameMenu.unlockFont, GraphicsManager.getViewportWidth() / 2f - assetHandler.wideMiniButtonTexture.getRegionWidth() * 0.55f,assetHandler.wideMiniButtonTexture.getRegionHeight() * 0.63f );

        reviewOneBoxWidth = glyphLayout.width * 1.2f;
        // Box heights are stored negative, so subtracting them below lifts each box's top above
        // the buttons.
        reviewOneBoxHeight = glyphLayout.height * (-1.2f);
        reviewOneBoxX = GraphicsManager.getViewportWidth() / 2f - reviewOneBoxWidth / 2;
        // With buttons 40 high and text 60 high, the height is -72, the top is at 52 + 72 = 124,
        // and the text starts 6 below at 118.
        reviewOneBoxY = assetHandler.wideMiniButtonTexture.getRegionHeight() * 1.3f - reviewOneBoxHeight;

        reviewOneTextX = reviewOneBoxX + glyphLayout.width * 0.1f;
        reviewOneTextY = reviewOneBoxY - glyphLayout.height * 0.1f;

        GlyphLayout glyphLayout2 = new GlyphLayout();
        glyphLayout2.setText(GameMenu.tutorialFont, REVIEW_TWO_TEXT);

        // The second box is sized the same way from the rating question's text.
        reviewTwoBoxWidth = glyphLayout2.width * 1.2f;
        reviewTwoBoxHeight = glyphLayout2.height * (-1.2f);
        reviewTwoBoxX = GraphicsManager.getViewportWidth() / 2f - reviewTwoBoxWidth / 2;
        reviewTwoBoxY = assetHandler.wideMiniButtonTexture.getRegionHeight() * 1.3f - reviewTwoBoxHeight;

        reviewTwoTextX = reviewTwoBoxX + glyphLayout2.width * 0.1f;
        reviewTwoTextY = reviewTwoBoxY - glyphLayout2.height * 0.1f;

        // The second-step buttons take the same places as the first-step ones; only one pair is
        // drawn at a time.
        reviewYes = new TextButton(gameManager, assetHandler.wideMiniButtonTexture, assetHandler.wideMiniButtonDownSprite,"Yeah, sure", GameMenu.unlockFont, GraphicsManager.getViewportWidth() / 2f + assetHandler.wideMiniButtonTexture.getRegionWidth() * 0.55f,assetHandler.wideMiniButtonTexture.getRegionHeight() * 0.63f );
        reviewNo = new TextButton(gameManager, assetHandler.wideMiniButtonTexture, assetHandler.wideMiniButtonDownSprite,"No, thanks", GameMenu.unlockFont, GraphicsManager.getViewportWidth() / 2f - assetHandler.wideMiniButtonTexture.getRegionWidth() * 0.55f,assetHandler.wideMiniButtonTexture.getRegionHeight() * 0.63f );
    }
}
