package obsaro.magnus.game.general;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

/**
 * Hands the gestures that the game uses (touch down, tap, pan and pan stop) to the InputManager.
 */
public class SimpleGestureDetector implements GestureDetector.GestureListener {

    private InputManager inputManager;

    public SimpleGestureDetector(InputManager inputManager) {
        this.inputManager = inputManager;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        inputManager.onTouchDown(x, y);
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        inputManager.onTap(x, y);
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        inputManager.onPan(x, y, deltaX, deltaY);
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        inputManager.onPanStop(x, y);
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }
}
