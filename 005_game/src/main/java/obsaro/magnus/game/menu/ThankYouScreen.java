/*
 * Ends the game with a thank-you title, a carousel of four play statistics each shown with its own
 * icon, and a button that returns to the start screen. initUI builds all statistic texts once from
 * the saved stats, so they reflect the values at construction time. The left and right arrows step
 * currentStat through the statistics, and each step calls positionText to recompute icon and text
 * placement for the new entry. Touch-up on the thank-you button switches GameMenu's menu state to
 * the start screen.
 */
package obsaro.magnus.game.menu;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.asset_management.AssetHandler;
import obsaro.magnus.game.asset_management.GraphicsManager;
import obsaro.magnus.game.asset_management.SpriteBatchAdapter;

public class ThankYouScreen {
    private static final String thankYou = "Thank you for playing Apart";
    /**
     * Static, so each new screen overwrites the values laid out by the previous one.
     */
    private static float thankYouTextX, thankYouTextY;
    private static final String statIntroduction = "While solving puzzles you have";
    private static float statIntroX, statIntroY;

    TextButton thankYouButton;

    private Button leftButton;
    private Button rightButton;

    /**
     * Indexes 0 to 3 match the stat ids read from gameData and the cases in getStatIcon.
     */
    private String[] statTexts = new String[4];
    private int currentStat = 0;

    private float statTextX, statTextY;
    private TextureRegion currentIcon;
    private float statIconX, statIconY;

    private GameManager gameManager;
    private AssetHandler assetHandler;

    public ThankYouScreen(GameManager gameManager) {
        this.gameManager = gameManager;
        this.assetHandler = gameManager.assetHandler;

        initUI();
    }

    private void initUI() {
        GlyphLayout layout = new GlyphLayout();
        layout.setText(GameMenu.buttonFontSmall, thankYou);
        thankYouTextX = GraphicsManager.getViewportWidth() / 2f - layout.width / 2f;
        // 0.98 of the viewport height puts the top of the title just below the upper edge, since
        // fonts draw from the top of the text.
        thankYouTextY = GraphicsManager.getViewportHeight() * 0.98f;

        thankYouButton = new TextButton(gameManager,
                gameManager.assetHandler.wideMiniButtonTexture, gameManager.assetHandler.wideMiniButtonDownSprite,
                "Thank you",
                GameMenu.unlockFont,
                GraphicsManager.getViewportWidth() / 2f, gameManager.assetHandler.wideButtonTexture.getRegionHeight() * 0.6f
        );

        statTexts[0] = "Swiped " + gameManager.gameData.getStat(0) + " times";
        // The newline and leading space put the count on a second line. With center alignment,
        // each line is centred on its own.
        statTexts[1] = "United Red and Blue\n " + gameManager.gameData.getStat(1) + " times";
        statTexts[2] = "Led Red or Blue to danger\n " + gameManager.gameData.getStat(2) + " times";
        statTexts[3] = "Restarted levels\n " + gameManager.gameData.getStat(3) + " times";

        layout.setText(GameMenu.unlockFont, statIntroduction);
        statIntroX = GraphicsManager.getViewportWidth() / 2f - layout.width / 2f;
        // The intro sits a fixed 1.6 check icon heights above the viewport centre, whichever stat
        // icon is shown.
        statIntroY = GraphicsManager.getViewportHeight() / 2f + assetHandler.checkIcon.getRegionHeight() * 1.6f;

        leftButton = new Button(gameManager,
                assetHandler.playIcon, assetHandler.arrowDownSprite, GraphicsManager.getViewportWidth() * 0.2f - assetHandler.arrowDownSprite.getRegionWidth()*0.5f, GraphicsManager.getViewportHeight() * 0.5f - assetHandler.arrowDownSprite.getRegionHeight() * 0.5f, true);
        rightButton = new Button(gameManager,
                assetHandler.playIcon, assetHandler.arrowDownSprite, GraphicsManager.getViewportWidth() * 0.8f + assetHandler.arrowDownSprite.getRegionWidth()*0.5f, GraphicsManager.getViewportHeight() * 0.5f - assetHandler.arrowDownSprite.getRegionHeight() * 0.5f);

        // Must run before the first render, since it sets currentIcon, which render draws.
        positionText(currentStat);
    }

    public void render(SpriteBatchAdapter batch) {
        GameMenu.buttonFontSmall.draw(batch, thankYou, thankYouTextX, thankYouTextY);
        thankYouButton.render(batch);
        if (currentStat > 0) {
            leftButton.render(batch);
        }
        if (currentStat + 1 < statTexts.length) {
            rightButton.render(batch);
        }
        batch.drawUI(currentIcon, statIconX, statIconY);
        GameMenu.unlockFont.draw(batch, statIntroduction, statIntroX, statIntroY);
        GameMenu.unlockFont.draw(batch, statTexts[currentStat], statTextX, statTextY, 0, Align.center, false);
    }

    public void onTouchUp(float realX, float realY) {
        // The thank-you button is checked first, so it wins over an overlapping arrow.
        if (thankYouButton.isOnButton(realX, realY)) {
            // onRelease is called only for this button. The arrows act through goLeft and goRight
            // directly.
            thankYouButton.onRelease();
            GameMenu.menuState = GameMenu.MenuState.START_SCREEN;
        } else if (rightButton.isOnButton(realX, realY)) {
            goRight();
        } else if (leftButton.isOnButton(realX, realY)) {
            goLeft();
        }
    }

    public void onTouchDown(float realX, float realY) {
        thankYouButton.isOnButton(realX, realY);
        leftButton.isOnButton(realX, realY);
        rightButton.isOnButton(realX, realY);
    }

    public void goLeft() {
        if (currentStat > 0) {
            currentStat--;
            positionText(currentStat);
            gameManager.soundManager.playSound(gameManager.soundManager.menuClick);
        }
    }

    public void goRight() {
        if (currentStat + 1 < statTexts.length) {
            currentStat++;
            positionText(currentStat);
            gameManager.soundManager.playSound(gameManager.soundManager.menuClick);
        }
    }

    private void positionText(int stat) {
        currentIcon = getStatIcon(stat);
        GlyphLayout layout = new GlyphLayout();
        layout.setText(GameMenu.unlockFont, statTexts[stat], GameMenu.unlockFont.getColor(), 0, Align.center, false);
        // Icon and text are stacked as one block, and the block is centred vertically. With an 800
        // pixel viewport, a 100 pixel icon and 60 pixel text, requiredHeight is 160, the icon
        // bottom is 400 + 80 - 100 = 380, and the text top is 5 pixels lower at 375.
        float requiredHeight = layout.height + currentIcon.getRegionHeight();
        statIconX = GraphicsManager.getViewportWidth() / 2f - currentIcon.getRegionWidth() / 2f;
        statIconY = GraphicsManager.getViewportHeight() / 2f + requiredHeight / 2f - currentIcon.getRegionHeight();
        // Text is drawn center aligned with zero wrap width, so this x is the centre of each line.
        statTextX = GraphicsManager.getViewportWidth() / 2f;
        statTextY = statIconY - currentIcon.getRegionHeight() * 0.05f;
    }

    private TextureRegion getStatIcon(int stat) {
        TextureRegion statIcon;
        switch (stat) {
            case 0:
                statIcon = gameManager.assetHandler.swipeIcon;
                break;
            case 1:
                statIcon = gameManager.assetHandler.checkIcon;
                break;
            case 2:
                statIcon = gameManager.assetHandler.bigXIcon;
                break;
            case 3:
                statIcon = gameManager.assetHandler.restartIcon;
                break;
            // Reached only for indices outside 0..3, which the arrow bounds checks keep from
            // happening.
            default:
                statIcon = gameManager.assetHandler.bigXIcon;
                break;
        }
        return statIcon;
    }
}
