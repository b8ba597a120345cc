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

    // The logical size is portrait; GameCanvas shows it in landscape, getHeight() wide.
    public int getWidth() {
        return 320;
    }

    public int getHeight() {
        return 480;
    }

    // Milliseconds between two frames.
    public float getFrameDelay() {
        return 1000.0f / 60;
    }

    public abstract void onTimer();

    public abstract void render();
}
