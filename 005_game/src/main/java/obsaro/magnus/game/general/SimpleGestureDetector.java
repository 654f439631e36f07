/*
 * Forwards four libGDX gesture callbacks to the InputManager given at construction. Only the
 * coordinates are passed on, plus the deltas for pan; pointer, button and tap count are dropped.
 */
package obsaro.magnus.game.general;

import com.badlogic.gdx.input.GestureDetector;

/**
 * Hands the gestures that the game uses (touch down, tap, pan and pan stop) to the InputManager.
 */
public class SimpleGestureDetector extends GestureDetector.GestureAdapter {

    private InputManager inputManager;

    public SimpleGestureDetector(InputManager inputManager) {
        this.inputManager = inputManager;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        inputManager.onTouchDown(x, y);
        // Each callback returns false, so the gesture detector reports the event to its caller as
        // not handled.
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        inputManager.onTap(x, y);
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
}
