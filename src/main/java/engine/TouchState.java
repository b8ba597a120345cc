package engine;

// The touch in logical coordinates; after release it keeps the release point.
public class TouchState {
    boolean pressed;
    float x;
    float y;

    public boolean isPressed() {
        return pressed;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
