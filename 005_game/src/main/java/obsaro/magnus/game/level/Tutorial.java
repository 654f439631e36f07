/*
 * Builds and shows the hint texts for the current level. The constructor fills a table of up to
 * three texts per level, looks up the row for the level manager's totalLevelNumber and, if its
 * first slot is set, turns display on and measures the text to place a centred background box.
 * onContinue steps to the next slot and measures again, or turns display off. render draws the box
 * with the shared shape renderer between pausing and resuming the sprite batch, then draws the
 * text over it.
 */
package obsaro.magnus.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import obsaro.magnus.game.asset_management.GraphicsManager;
import obsaro.magnus.game.asset_management.SpriteBatchAdapter;
import obsaro.magnus.game.menu.GameMenu;

/**
 * Contains info for level-specific tutorial text displays
 */
public class Tutorial {

  public boolean enabled = false;

  private int levelNumber = 0;
  // index of the currently shown text for this level
  private int tutNum = 0;
  private Level level;
  private String[][] tutorialTexts; // levels, texts (max 3)
  private String currentText;

  private float tutorialBgWidth;
  private float tutorialBgHeight;
  private float tutorialBgY;
  private float tutorialBgX;
  private float textPosX;
  private float textPosY;

  public Tutorial(Level level) {
    this.level = level;

    // Slots start as null, and null means no text. Only levels 0, 1, 3 and 60 have tutorials, and
    // totalLevelNumber must be below 100.
    tutorialTexts = new String[100][3];
    tutorialTexts[0][0] = " Swipe to move the characters";
    tutorialTexts[0][1] = "Unite them to win the level";
    tutorialTexts[1][0] = "   Complete the level within the\n swipe limit to earn a bonus star";
    tutorialTexts[3][0] = "Avoid the skulls!";
    tutorialTexts[60][0] = "Something's not quite right...";

    // set boolean if tutorial needs to be displayed
    levelNumber = level.getLevelManager().totalLevelNumber;
    if (tutorialTexts[levelNumber][tutNum] != null) {
      currentText = tutorialTexts[levelNumber][tutNum];
      enabled = true;
      // set position and size of text background
      GlyphLayout glyphLayout = new GlyphLayout();
      glyphLayout.setText(GameMenu.tutorialFont, currentText);

      // The padding is 0.4 of a tile split evenly on both sides because the box is centred: with a
      // 300-wide text and 100-unit tiles the box is 340 wide and the text starts 20 in from its
      // left edge.
      tutorialBgWidth = glyphLayout.width + GraphicsManager.getTileType().getSize() * 0.4f;
      tutorialBgHeight = glyphLayout.height * 1.2f;
      tutorialBgY = GraphicsManager.getViewportHeight() * 0.015f;
      tutorialBgX = (GraphicsManager.getViewportWidth() / 2f) - (tutorialBgWidth / 2f);
      textPosX = (GraphicsManager.getViewportWidth() / 2f) - (glyphLayout.width / 2f);
      // The text is drawn from its top edge, so placing it at 1.1 heights inside a 1.2-height box
      // leaves a margin of 0.1 height above and below.
      textPosY = tutorialBgY + glyphLayout.height * 1.1f;
    }
  }

  public void onContinue() {
    tutNum++;

    // The tutNum bound keeps the index inside the three-slot row. For level 0, the first call
    // shows the second text and the next call finds slot 2 null and disables. Later calls keep
    // raising tutNum and stay disabled.
    if (tutNum <= 2 && tutorialTexts[levelNumber][tutNum] != null) {
      currentText = tutorialTexts[levelNumber][tutNum];

      // set position and size of text background
      GlyphLayout glyphLayout = new GlyphLayout();
      glyphLayout.setText(GameMenu.tutorialFont, currentText);

      tutorialBgWidth = glyphLayout.width + GraphicsManager.getTileType().getSize() * 0.4f;
      tutorialBgHeight = glyphLayout.height * 1.2f;
      tutorialBgY = GraphicsManager.getViewportHeight() * 0.015f;
      tutorialBgX = (GraphicsManager.getViewportWidth() / 2f) - (tutorialBgWidth / 2f);
      textPosX = (GraphicsManager.getViewportWidth() / 2f) - (glyphLayout.width / 2f);
      textPosY = tutorialBgY + glyphLayout.height * 1.1f;

    } else {
      enabled = false;
    }
  }

  public void render(SpriteBatchAdapter batch) {
    if (enabled) {
      // The batch is ended so the shape renderer can draw the rectangle, and begun again so the
      // text lands on top of it.
      batch.end();
      // draw background rectangle
      Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
      GameMenu.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
      GameMenu.shapeRenderer.setColor(new Color(26f / 255f, 26f / 255f, 26f / 255f, 1f));
      GameMenu.shapeRenderer.rect(tutorialBgX, tutorialBgY, tutorialBgWidth, tutorialBgHeight);
      GameMenu.shapeRenderer.end();
      batch.begin();
      // draw text
      GameMenu.tutorialFont.draw(batch, currentText, textPosX + batch.xOff, textPosY + batch.yOff);
      // draw arrow pointing at the counter on level 1
      if (levelNumber == 1) {
        TextureRegion pointingArrow = level.assetHandler.pointingArrow;
        // The arrow's right-hand tenth overlaps the counter box's left edge, and its base sits at
        // 1.1 box heights above the box's base.
        float arrowX = Level.counterBoxX - pointingArrow.getRegionWidth() * 0.9f;
        batch.drawUI(pointingArrow, arrowX, Level.counterBoxY + Level.counterBoxHeight * 1.1f);
      }
    }
  }
}
