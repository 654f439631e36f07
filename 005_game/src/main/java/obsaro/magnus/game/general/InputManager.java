/*
 * Turns libGDX gesture callbacks into game actions, doing nothing while the game is loading. Each
 * touch, tap, pan or pan end is scaled by the graphics scale ratio and flipped to a bottom-up y,
 * then routed to the main menu or the current level, depending on the game state. Pan deltas build
 * up in two swipe totals until one passes a threshold of two thirds of a tile, which fires a
 * directional swipe and clears both totals. A tap or pan end also clears them, so each gesture
 * starts from zero.
 */
package obsaro.magnus.game.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.asset_management.GraphicsManager;
import obsaro.magnus.game.level.PlayerPart;

/*
Object to interface between the ui and manager classes. Feel free to implement the OS input processor in any way you feel will work well
 */
public class InputManager {

    /**
     * Supplies the loading flag and game state that gate every handler, and the menu and level
     * that receive input.
     */
    private GameManager game;
    /**
     * Running sums of raw pan deltas since the last swipe, tap or pan end. The deltas are added
     * without the scale ratio applied to positions.
     */
    private float swipeDistanceX;
    private float swipeDistanceY;
    /**
     * Swipe threshold that either sum must exceed in absolute value.
     */
    private float maxSwipeDistance;

    public InputManager(GameManager game) {
        this.game = game;
        // The detector forwards gestures back to this object. Setting it as the input processor
        // replaces any processor set before.
        Gdx.input.setInputProcessor(new GestureDetector(new SimpleGestureDetector(this)));
        // For a tile size of 96 the threshold is 96 / 1.5 = 64.
        maxSwipeDistance = GraphicsManager.getTileType().getSize() / 1.5f;
    }

    public void onTouchDown(float x, float y) {
        if (!game.loading) {
            // Screen coordinates are scaled first; the y passed on below is then viewport height
            // minus y, because screen y counts down from the top.
            x = x * GraphicsManager.getScaleRatio();
            y = y * GraphicsManager.getScaleRatio();
            if (game.getGameState() == GameManager.GameState.MAIN_MENU) {
                game.mainMenu.onTouchDown(x, GraphicsManager.getViewportHeight() - y);
            }
            else if (game.getGameState() == GameManager.GameState.IN_LEVEL) {
                game.levelManager.getLevel().touchDown(x, GraphicsManager.getViewportHeight() - y);
            }
        }
    }

    /**
     * Release path: a tap acts as a touch-up in the menu and a click in the level.
     */
    public void onTap(float x, float y) {
        if (!game.loading) {
            x = x * GraphicsManager.getScaleRatio();
            y = y * GraphicsManager.getScaleRatio();
            if (game.getGameState() == GameManager.GameState.MAIN_MENU) {
                game.mainMenu.onTouchUp(x, GraphicsManager.getViewportHeight() - y);
            }
            else if (game.getGameState() == GameManager.GameState.IN_LEVEL) {
                game.levelManager.getLevel().click(x, GraphicsManager.getViewportHeight() - y);
            }
            // Clearing here stops deltas from a pan before this tap from counting toward the next
            // swipe.
            swipeDistanceX = 0;
            swipeDistanceY = 0;
        }
    }

    /**
     * Ending a pan releases at its last position the same way a tap does.
     */
    public void onPanStop(float x, float y) {
        if (!game.loading) {
            x = x * GraphicsManager.getScaleRatio();
            y = y * GraphicsManager.getScaleRatio();
            if (game.getGameState() == GameManager.GameState.MAIN_MENU) {
                game.mainMenu.onTouchUp(x, GraphicsManager.getViewportHeight() - y);
            }
            else if (game.getGameState() == GameManager.GameState.IN_LEVEL) {
                game.levelManager.getLevel().click(x, GraphicsManager.getViewportHeight() - y);
            }
            swipeDistanceX = 0;
            swipeDistanceY = 0;
        }
    }

    /**
     * Each pan step also repeats the touch-down routing at the current position, so the menu or
     * level follows the drag. In a level the touch-down is sent before the swipe check.
     */
    public void onPan(float x, float y, float deltaX, float deltaY) {
        if (!game.loading) {
            x = x * GraphicsManager.getScaleRatio();
            y = y * GraphicsManager.getScaleRatio();
            if (game.getGameState() == GameManager.GameState.IN_LEVEL) {
                game.levelManager.getLevel().touchDown(x, GraphicsManager.getViewportHeight() - y);
            }
            else if (game.getGameState() == GameManager.GameState.MAIN_MENU) {
                game.mainMenu.onTouchDown(x, GraphicsManager.getViewportHeight() - y);
            }
            swipeDistanceX += deltaX;
            swipeDistanceY += deltaY;
            // The horizontal sum is checked first, so a diagonal drag that passes the threshold on
            // both axes at once moves left or right. With a threshold of 64, deltas of +30 then
            // +40 give 70, which fires onRight and resets both sums.
            if (Math.abs(swipeDistanceX) > maxSwipeDistance) {
                if (swipeDistanceX > 0) {
                    onRight();
                }
                else {
                    onLeft();
                }
                swipeDistanceX = 0;
                swipeDistanceY = 0;
            }
            else if (Math.abs(swipeDistanceY) > maxSwipeDistance) {
                // Screen y grows downward, so a negative vertical sum is an upward drag.
                if (swipeDistanceY < 0) {
                    onUp();
                }
                else {
                    onDown();
                }
                swipeDistanceY = 0;
                swipeDistanceX = 0;
            }
        }
    }

    /*
    Performs the appropriate action for an up swipe
     */
    public void onUp() {
        // Only a level reacts to vertical swipes; the menu has no up or down action.
        if (game.getGameState() == GameManager.GameState.IN_LEVEL) {
            game.levelManager.getLevel().player.setMovement(PlayerPart.Direction.UP);
        }
    }

    public void onDown() {
        if (game.getGameState() == GameManager.GameState.IN_LEVEL) {
            game.levelManager.getLevel().player.setMovement(PlayerPart.Direction.DOWN);
        }
    }

    public void onRight() {
        // In a level a horizontal swipe moves the player; in the menu it goes to the menu's swipe
        // handler.
        if (game.getGameState() == GameManager.GameState.IN_LEVEL) {
            game.levelManager.getLevel().player.setMovement(PlayerPart.Direction.RIGHT);
        }
        else if (game.getGameState() == GameManager.GameState.MAIN_MENU) {
            game.mainMenu.onSwipeRight();
        }
    }

    public void onLeft() {
        // Mirrors onRight for the left direction.
        if (game.getGameState() == GameManager.GameState.IN_LEVEL) {
            game.levelManager.getLevel().player.setMovement(PlayerPart.Direction.LEFT);
        }
        else if (game.getGameState() == GameManager.GameState.MAIN_MENU) {
           game.mainMenu.onSwipeLeft();
        }
    }

}
