/*
 * Base screen that runs a small state machine on a tick counter. tick advances ticks and
 * dispatches on state: 0 calls the subclass update, and 1 waits out the time limit and then
 * submits the score. setState records the switch tick, so getElapsed measures time in the current
 * state, and it calls the leave and enter hooks. The class also owns the score and message labels,
 * which subclasses create with initScoreText and initMessageText before drawScore and drawMessage
 * use them.
 */
package app.game.shooter;

import engine.Game;
import engine.GameCanvas;
import engine.IntValue;
import engine.MathUtil;
import engine.Screen;
import engine.SoundPlayer;
import engine.StringUtil;
import engine.TextLabel;

public abstract class GameScreen extends Screen {
    public GameCanvas canvas;
    public int ticks;
    /**
     * -1 means no state yet, and setState skips the leave and enter hooks for it.
     */
    public int state = -1;
    /**
     * Tick of the last setState, from which getElapsed is measured.
     */
    public int lastSwitch = 0;
    /**
     * Length of the time limit in ticks, set by setTimeLimit.
     */
    public int goalTicks;
    public IntValue scoreCounter = new IntValue(0);
    public int difficulty;

    public TextLabel messageText;
    public TextLabel scoreText;
    /**
     * True forces the score label to be rebuilt on the next drawScore. It starts true so the first
     * draw builds the label.
     */
    public boolean dirty = true;
    /**
     * Tick until which the current message stays visible.
     */
    public int messageTimer = 0;

    public GameScreen(Game game) {
        super(game);
        this.canvas = getGame().getCanvas();
        ticks = 0;
        difficulty = game.getLevelInfo().getDifficulty();
    }

    public abstract void update();

    @Override
    public int getWidth() {
        return 480;
    }

    @Override
    public int getHeight() {
        // Gives 320.
        return 480 / 3 * 2;
    }

    public void onLeaveState(int state) {
    }

    public void onEnterState(int state) {
    }

    public final GameCanvas getCanvas() {
        return canvas;
    }

    public final int getDifficulty() {
        return difficulty;
    }

    public final int getTicks() {
        return ticks;
    }

    public final int getScore() {
        return scoreCounter.get();
    }

    public final SoundPlayer getSound() {
        return getGame().getSound();
    }

    public final int getState() {
        return state;
    }

    public final int getElapsed() {
        return ticks - lastSwitch;
    }

    public void setTimeLimit(int duration) {
        // Converts a duration to ticks using the frame delay, with a minimum of 1. MainLevel
        // passes 1500 with a delay of 17, which gives 88 ticks.
        goalTicks = Math.max(1, (int) (duration / getFrameDelay()));
    }

    public void disableInput() {
        getCanvas().setInputEnabled(false);
    }

    public final void showMessage(String str, int delay) {
        // Null or empty text is ignored. The call also does nothing before initMessageText has
        // created the label.
        if (str == null || str.length() == 0)
            return;
        if (messageText != null) {
            messageText.setText(str);
            messageTimer = getTicks() + delay;
        }
    }

    // Hands the score to the game once the game-over state has lasted the time limit
    public void checkTimeUp() {
        // Because ticks rise by one per tick and lastSwitch is fixed, the equality holds on
        // exactly one tick, so the score is submitted once.
        if (getElapsed() == goalTicks) {
            getGame().submitScore(getScore());
        }
    }

    public void updateState(int state) {
        switch (state) {
        case 0:
            update();
            break;
        case 1:
            checkTimeUp();
            break;
        }
    }

    public final void tick() {
        // Ticks are incremented before dispatch, so the first update sees tick 1.
        ticks++;
        updateState(state);
    }

    public final void addScore(int points) {
        scoreCounter.set(scoreCounter.get() + points);
        dirty = true;
    }

    public void setState(int state) {
        int lastState = this.state;
        if (lastState != -1) {
            onLeaveState(lastState);
        }
        this.state = state;
        // lastSwitch is set before onEnterState, so the hooks see an elapsed time of 0.
        lastSwitch = ticks;
        if (state != -1) {
            onEnterState(state);
        }
    }

    public final void initMessageText(int size, int color, int shadowColor, int shadow) {
        messageTimer = 0;
        messageText = getGame().createText(getCanvas());
        messageText.setup(color, size, 1, getWidth(), 32);
        if (shadow != 0) {
            messageText.setShadow(shadowColor, shadow, shadow);
        }
    }

    public final void initScoreText(int size, int color, int shadowColor, int shadow) {
        scoreText = getGame().createText(getCanvas());
        scoreText.setup(color, size, 0, 256, 32);
        if (shadow != 0) {
            scoreText.setShadow(shadowColor, shadow, shadow);
        }
    }

    public void drawTimer(int y) {
        // Drawn only in state 1, while the time limit runs down.
        if (getState() == 1) {
            canvas.drawImage(0, getWidth() / 2, y - MathUtil.scale(y, goalTicks / 20.0f, Math.min(goalTicks / 2.0f, getElapsed())), 0.5f, 0.5f);
        }
    }

    public final void drawScore(int x, int y) {
        // The string is rebuilt only after addScore has changed the score, not on every frame.
        if (dirty) {
            StringBuilder str = scoreText.getBuilder(true);
            str.append("Score: ");
            StringUtil.appendInt(str, getScore());
            scoreText.applyBuilder(str);
            dirty = false;
        }
        scoreText.draw(x, y, 0, 0);
    }

    public final void drawMessage(float y) {
        if (messageTimer > getTicks()) {
            messageText.draw(getWidth() / 2, y, 0.5f, 0.5f);
        }
    }
}
