/*
 * Runs the game as an Activity. onCreate reads the difficulty (1 when absent) and the title (null
 * when absent) from the launching Intent into a LevelInfo, then builds the GameCanvas and
 * SoundPlayer and shows the canvas. While the Activity is resumed, the frame Runnable on the
 * main-thread Handler calls the current screen's onTimer, invalidates the canvas so that onDraw
 * renders that state, and posts itself again. A screen must be set before the first frame runs;
 * ShooterActivity sets it in onCreate, and onResume starts the loop after that.
 */
package engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

// The game's Activity: its options and level info are the launching Intent's extras; a frame
// loop runs the current screen while the Activity is in front.
public class Game extends Activity {
    public static final String EXTRA_DIFFICULTY = "difficulty";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SCORE = "score";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GameCanvas canvas;
    private SoundPlayer sound;
    private LevelInfo levelInfo;
    Screen screen;
    // Set by the level; nothing reads them yet.
    int configX;
    int configY;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            screen.onTimer();
            canvas.invalidate();
            // The float delay is cast to long, which truncates: the default 1000 / 60 = 16.67 ms
            // becomes 16 ms between frames.
            handler.postDelayed(this, (long) screen.getFrameDelay());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        levelInfo = new LevelInfo(intent.getIntExtra(EXTRA_DIFFICULTY, 1), intent.getStringExtra(EXTRA_TITLE));
        canvas = new GameCanvas(this);
        sound = new SoundPlayer(this);
        setContentView(canvas);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sound.pool.autoResume();
        // One post is enough, because each run posts itself again until onPause removes it.
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        // The pending frame is removed first, so no onTimer runs while paused, and a screen's
        // ticks stay still under a pause Activity.
        handler.removeCallbacks(frame);
        sound.pool.autoPause();
        super.onPause();
    }

    public GameCanvas getCanvas() {
        return canvas;
    }

    public SoundPlayer getSound() {
        return sound;
    }

    public LevelInfo getLevelInfo() {
        return levelInfo;
    }

    public TextLabel createText(GameCanvas canvas) {
        return new TextLabel(canvas);
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    /**
     * Reads string extras only, so difficulty, which is stored as an int, comes back null here.
     */
    public String getOption(String name) {
        return getIntent().getStringExtra(name);
    }

    // Hands the score back to whoever started the game.
    public void submitScore(int score) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCORE, score));
        finish();
    }

    public void configure(int x, int y) {
        configX = x;
        configY = y;
    }
}
