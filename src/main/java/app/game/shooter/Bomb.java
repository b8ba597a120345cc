/*
 * Models one falling bomb in a pooled set. launch places it above the screen with a random
 * sideways drift, and update moves it down while the level is playing. tryHit, called by firing
 * turrets, either strips a layer or blows the bomb up and awards score. A bomb that crosses y 300
 * over a live turret's column becomes a miss effect and reports to the level through onMiss;
 * otherwise it returns to the pool. attach must run before launch, because launch configures the
 * label that attach creates.
 */
package app.game.shooter;

import engine.GameCanvas;
import engine.MathUtil;
import engine.TextLabel;

public class Bomb extends PooledEntity {
    private static final int ST_TARGET = 0;
    private static final int ST_EXPLODE = 1;
    private static final int ST_MISSED = 2;
    public MainLevel level;
    /**
     * One of ST_TARGET (falling), ST_EXPLODE or ST_MISSED; draw and update both switch on it.
     */
    public int state;
    /**
     * Ticks spent in the explode or missed state; reset to 0 on each state change.
     */
    public int age;

    public float x;
    public float y;
    public float vx;
    public float vy;
    public float angle;
    public int layers;
    /**
     * Ticks left after a layer hit; while above zero, further hits are refused and the score label
     * is shown.
     */
    public int cooldown;

    public TextLabel text;

    @Override
    public void draw() {
        switch (state) {
        case ST_TARGET:
            // Bombs with layers above 1 always use image 3. After a hit, a bomb alternates between
            // images every 4 ticks while its cooldown runs.
            boolean blink = (layers > 1 || (cooldown > 0 && level.getTicks() / 4 % 2 == 0));
            if (blink) {
                // The OpenGL path draws the image unrotated, while the other path turns it by the
                // flight angle minus 1.5π.
                if (level.useOpenGL)
                    level.getCanvas().drawImage(3, x, y, 0.5f, 0.5f);
                else
                    level.getCanvas().drawImageRotated(3, x, y, 0.5f, 0.5f, 1.0f, 1.0f, angle - (float) (Math.PI * 1.5f));
            } else {
                if (level.useOpenGL)
                    level.getCanvas().drawImage(2, x, y, 0.5f, 0.5f);
                else
                    level.getCanvas().drawImageRotated(2, x, y, 0.5f, 0.5f, 1.0f, 1.0f, angle - (float) (Math.PI * 1.5f));
            }
            // Shows the score from the last layer hit while the bomb keeps falling.
            if (cooldown > 0) {
                drawLabel();
            }
            break;
        case ST_EXPLODE:
            // Sparks shrink and fade with age. At age 10 the jitter box is 40 px at full alpha,
            // and at age 30 it is 20 px at alpha 0.5. Nothing is drawn from age 40, but the label
            // stays until removal after age 80.
            if (age < 40) {
                float sz = 50 - age;
                float alpha = Math.min(1.0f, 2.0f - age / 20.0f);
                level.getCanvas().setColor(GameCanvas.argb((int) (alpha * 255), 255, 255, 255));
                level.getCanvas().drawImage(4, ((float) Math.random() - 0.5f) * sz + x, y + ((float) Math.random() - 0.5f) * sz, 0.5f, 0.5f);
                level.getCanvas().resetColor();
            }
            drawLabel();
            break;
        case ST_MISSED:
            // Three sparks per frame are jittered inside a 120 by 60 box around the column centre.
            // Alpha stays 1 until age 80, then falls to 0 at age 100.
            for (int i = 0; i < 3; i++) {
                float alpha = Math.min(1.0f, 5.0f - age / 20.0f);
                level.getCanvas().setColor(GameCanvas.argb((int) (alpha * 255), 255, 255, 255));
                level.getCanvas().drawImage(4, x + (float) Math.random() * 120 - 60, y + (float) Math.random() * 60 - 30, 0.5f, 0.5f);
                level.getCanvas().resetColor();
            }
            break;
        }
    }

    @Override
    public void update() {
        switch (state) {
        case ST_TARGET:
            // Bombs move only while the level is in play, so they freeze in place once the game is
            // over.
            if (level.isIdle()) {
                x += vx;
                y += vy;
            }
            if (y > 300) {
                if (x < 0 || x > 480) {
                    deactivate();
                    return;
                } else {
                    boolean hit = false;
                    if (level.isIdle()) {
                        // Columns are 160 px wide. For example, x 250 gives index 1, and the bomb
                        // is then snapped to 1*160+80 = 240.
                        int index = (int) (x / 160);
                        if (index >= 0 && index < 3 && level.turrets.get(index).getState() != Turret.STATE_DISABLED) {
                            state = ST_MISSED;
                            age = 0;
                            hit = true;
                            x = index * 480 / 3 + 480 / 6;
                            y = 300;
                            level.onMiss(index);
                            level.getSound().playSound(7);
                        }
                    }
                    // A bomb over a disabled turret, or one that reaches the line outside play,
                    // simply vanishes.
                    if (!hit) {
                        deactivate();
                        return;
                    }
                }
            }
            if (cooldown > 0) {
                cooldown--;
            }
            break;
        case ST_EXPLODE:
            // The explosion keeps ageing outside play so it can finish, while the missed effect
            // below pauses.
            age++;
            if (age > 80) {
                deactivate();
                return;
            }
            break;
        case ST_MISSED:
            if (level.isIdle()) {
                age++;
                if (age > 100) {
                    deactivate();
                    return;
                }
            }
            break;
        }
    }

    /**
     * tx and ty are the shot centre, tr its radius, and combo the number of bombs this shot has
     * already hit. Returns true only when a hit counts.
     */
    public boolean tryHit(int tx, int ty, int tr, int combo) {
        if (!level.isIdle())
            return false;
        // The extra 24 px acts as the bomb radius. With tr 20, centres must be closer than 44 px,
        // and the check compares squared distances to avoid a square root.
        int reach = tr + 24;
        if (state == ST_TARGET && (x - tx) * (x - tx) + (y - ty) * (y - ty) < reach * reach) {
            // Returning false keeps the caller's combo count from growing on a bomb that is still
            // recovering.
            if (cooldown > 0) {
                return false;
            }
            int score;
            if (layers > 1) {
                score = Math.min(combo + 1, 10) * 3;
                cooldown = 30;
                layers--;
            } else {
                state = ST_EXPLODE;
                age = 0;
                score = Math.min(combo + 1, 10) * 5;
            }
            // The base is capped at combo 9, but this multiplier is not. A single-layer hit at
            // combo 0 gives 5*2 = 10, combo 3 gives 20*5 = 100, and a layer hit at combo 0 gives
            // 3*2 = 6.
            score *= combo + 2;
            showText(Integer.toString(score));
            level.addScore(score);
            level.playSound();
            return true;
        }
        return false;
    }

    public void drawLabel() {
        // Keeps the label inside 32..448 horizontally and 32..288 vertically, so it stays readable
        // for bombs near an edge.
        float tx = MathUtil.clamp(x, 32, 480 - 32);
        float ty = MathUtil.clamp(y, 32, 288);
        text.draw(tx, ty, 0.5f, 0.5f);
    }

    public void showText(String str) {
        text.setText(str);
    }

    public void attach(MainLevel level) {
        this.level = level;
        this.text = level.getGame().createText(level.getCanvas());
    }

    public void launch(float speed, int layers) {
        activate();
        // x falls between 48 and 432, and vx is at most half the speed either way. The angle is
        // taken from the velocity with y flipped.
        x = (float) Math.random() * 384.0f + 480 / 10;
        y = -24;
        vy = speed;
        vx = ((float) Math.random() - 0.5f) * speed;
        angle = (float) Math.atan2(-vy, vx);
        state = ST_TARGET;
        age = 0;
        // Pooled bombs are reused, so the label, layers and cooldown must all be reset on every
        // launch.
        text.reset();
        text.setup(0xffff0000, 20.0f, 1, 64, 480 / 15);
        this.layers = layers;
        this.cooldown = 0;
    }
}
