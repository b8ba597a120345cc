package engine;

// One screen of the game: the Game's frame loop calls onTimer and then redraws with render.
public abstract class Screen {
    private final Game game;

    public Screen(Game game) {
        this.game = game;
    }

    public Game getGame() {
        return game;
    }

    // The logical size that GameCanvas maps onto the whole view.
    public int getWidth() {
        return 480;
    }

    public int getHeight() {
        return 320;
    }

    // Milliseconds between two frames.
    public float getFrameDelay() {
        return 1000.0f / 60;
    }

    public abstract void onTimer();

    public abstract void render();
}
