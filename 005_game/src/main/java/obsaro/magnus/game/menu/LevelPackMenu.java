/*
 * Runs a horizontal carousel of level-pack cards with left and right arrow buttons. All cards are
 * built at the viewport centre. Each one is drawn shifted by its distance from the selected index
 * times a fixed spacing, and touches are shifted back the same way before hit-testing. Tapping a
 * side card scrolls to it, and tapping the centred card opens that pack's level grid and switches
 * the menu state.
 */
package obsaro.magnus.game.menu;

import java.util.ArrayList;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.asset_management.AssetHandler;
import obsaro.magnus.game.asset_management.GraphicsManager;
import obsaro.magnus.game.asset_management.SpriteBatchAdapter;
import obsaro.magnus.game.level.LevelPack;

public class LevelPackMenu {
    ArrayList<LevelPackButton> levelPackButtons;
    public int currentOffset = 0;
    private float offSetDistance;
    private GameManager gameManager;
    private AssetHandler assetHandler;
    private Button leftButton, rightButton;

    public LevelPackMenu(GameManager gameManager) {
        this.gameManager = gameManager;
        assetHandler = gameManager.assetHandler;
        init();
    }

    private void init() {
        ArrayList<LevelPack> levelPacks = gameManager.gameData.getLevelPacks();
        levelPackButtons = new ArrayList<LevelPackButton>();

        // One card is made per pack button texture; the pack is looked up by the same index.
        for(int i = 0; i < assetHandler.packButtonTextures.length; i++) {
            LevelPackButton button = new LevelPackButton(gameManager, assetHandler.packButtonTextures[i], assetHandler.packButtonDownSprites[i], GraphicsManager.getViewportWidth() * 0.5f, GraphicsManager.getViewportHeight() * 0.5f, gameManager.gameData.getLevelPack(i));
            levelPackButtons.add(button);
        }

        // Cards sit 1.4 card widths apart, which leaves a gap between neighbours.
        offSetDistance = assetHandler.packButtonTextures[0].getRegionWidth() * 1.4f;

        leftButton = new Button(gameManager, assetHandler.playIcon, assetHandler.arrowDownSprite, levelPackButtons.get(0).posX - assetHandler.arrowDownSprite.getRegionWidth(), levelPackButtons.get(0).getPosY() + assetHandler.packButtonTextures[0].getRegionHeight() * 0.5f, true);

        rightButton = new Button(gameManager, assetHandler.playIcon, assetHandler.arrowDownSprite, levelPackButtons.get(0).posX + assetHandler.packButtonDownSprites[0].getRegionWidth() + assetHandler.arrowDownSprite.getRegionWidth(), levelPackButtons.get(0).getPosY() + assetHandler.packButtonTextures[0].getRegionHeight() * 0.5f);

        // Starts on the last pack in list order whose state is UNLOCKED.
        for(int i = 0; i < levelPacks.size(); i++)
        {
            if(levelPacks.get(i).getLevelPackState() == LevelPack.LevelState.UNLOCKED) {
                currentOffset = i;
            }
        }
    }

    public void onTouchDown(float cX, float cY) {
        for (int i = 0; i < levelPackButtons.size(); i++) {
            LevelPackButton b = levelPackButtons.get(i);
            // Undoes the card's draw shift. With a spacing of 420 and the selection at 1, card 2
            // is drawn 420 to the right, so a touch at x 820 is tested as 400. The return values
            // are ignored here.
            b.isOnButton(cX - (i - currentOffset) * offSetDistance, cY);
        }

        leftButton.isOnButton(cX, cY);
        rightButton.isOnButton(cX, cY);
    }

    public void onTouchUp(float cX, float cY) {
        for (int i = 0; i < levelPackButtons.size(); i++) {
            LevelPackButton b = levelPackButtons.get(i);

            // The same inverse shift as in onTouchDown keeps press and release hit tests
            // consistent.
            if(b.isOnButton(cX - (i - currentOffset) * offSetDistance, cY)) {
                b.onRelease();
                // A tap on a side card only scrolls to it. break leaves the card loop, but the
                // arrow tests below still run on this touch.
                if(i != currentOffset) {
                    currentOffset = i;
                    break;
                }
                gameManager.mainMenu.levelButtons = new LevelButtons(gameManager, gameManager.gameData.getLevelPacks().get(i));
                GameMenu.menuState = GameMenu.MenuState.LEVEL_SELECTION;
            }
        }

        if(leftButton.isOnButton(cX, cY)) {
            goLeft();
            leftButton.onRelease();
        }

        if(rightButton.isOnButton(cX, cY)) {
            goRight();
            rightButton.onRelease();
        }
    }

    /**
     * Keeps the selection at 0 or above; render hides the left arrow at that limit.
     */
    public void goLeft() {
        if(currentOffset > 0) {
            currentOffset--;
        }
    }

    /**
     * Keeps the selection below the card count; render hides the right arrow on the last card.
     */
    public void goRight() {
        if(currentOffset + 1 < levelPackButtons.size()) {
            currentOffset++;
        }
    }

    public void render(SpriteBatchAdapter batch) {
        for(int i = 0; i < levelPackButtons.size(); i++) {
            LevelPackButton b = levelPackButtons.get(i);
            b.render(batch, (i - currentOffset) * offSetDistance);
        }

        if(currentOffset > 0) {
            leftButton.render(batch);
        }

        if(currentOffset + 1 < levelPackButtons.size()) {
            rightButton.render(batch);
        }
    }

    public void refreshButtons() {
        for(LevelPackButton b : levelPackButtons) {
            b.refresh();
        }
    }
}
