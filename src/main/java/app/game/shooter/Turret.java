/*
 * Drives one of three turrets at column centres x 80, 240 and 400. In READY it re-aims each tick
 * from the level's aimAngle. fire starts the FIRE state, in which the shot accelerates along the
 * aim, calls tryHit on every active bomb with a growing combo, and may hit the ship to send it to
 * the nearest disabled turret. After about 71 ticks the turret returns to READY. The level
 * disables a turret on a miss and re-enables it when the ship arrives.
 */
package app.game.shooter;

import engine.GameCanvas;
import engine.MathUtil;

public class Turret {
    public MainLevel owner;
    public int index;
    public int state;
    /**
     * Ticks since the last setState; drives the READY fade-in.
     */
    public int timer;

    public float x;
    public float y;
    /**
     * dx and dy form a vector one barrel length (50 px) along the aim.
     */
    public float dx;
    public float dy;
    /**
     * Fraction of the dx, dy vector moved per tick while firing.
     */
    public float speed;
    public float angle;
    /**
     * Bombs hit by the current shot, passed to tryHit as the combo.
     */
    public int hits;

    public void setState(int state) {
        this.state = state;
        // Resetting the timer makes every return to READY restart the fade-in.
        timer = 0;
    }

    static final int STATE_READY = 0;
    static final int STATE_FIRE = 1;
    static final int STATE_DISABLED = 2;

    public void init(MainLevel owner, int index) {
        this.owner = owner;
        this.index = index;
        this.hits = 0;
        this.speed = 0;
        this.angle = (float) (Math.PI * 0.5f);
        this.setState(STATE_READY);
        aim();
    }

    public final void drawBody() {
        owner.getCanvas().drawImageRotated(1, x, y, 0.5f, 0.5f, 0.7f, 0.7f, angle - (float) (Math.PI * 0.5f));
    }

    public void draw() {
        if (state != STATE_DISABLED) {
            // The base is drawn bottom-anchored at y 320 unless the turret is disabled.
            owner.getCanvas().drawImage(5, getX(), 480 * 2 / 3, 0.5f, 1.0f);
        }
        if (state == STATE_READY) {
            if (timer < 20) {
                // Fades in over 20 ticks; for example, timer 10 gives alpha 127.
                int alpha = Math.min(255, timer * 255 / 20);
                owner.getCanvas().setColor(GameCanvas.argb(alpha, 255, 255, 255));
                drawBody();
                owner.getCanvas().resetColor();
            } else {
                drawBody();
            }
        }
        if (state == STATE_FIRE) {
            // The trail uses i 2 and 4 under OpenGL, or i 0..11 otherwise. Each step lies two
            // ticks of travel further back, grows by 20% and fades. In the 12-step trail, i 0 has
            // alpha 153, green 42 and blue 0, while i 11 has alpha 12 with green and blue at 255.
            final int count = owner.useOpenGL ? 5 : 12;
            final int inc = owner.useOpenGL ? 2 : 1;
            for (int i = owner.useOpenGL ? 2 : 0; i < count; i += inc) {
                final float stepY = y - dy * speed * 2 * i;
                final float stepScale = 1 + i * 0.2f;
                int alpha = MathUtil.clampInt((int) ((count - i) * 0.6f / count * 255), 0, 255);
                float t = (i + 1) / (count * 0.5f);
                int color = GameCanvas.argb(alpha, 255, MathUtil.clampInt((int) (t * 255), 0, 255), MathUtil.clampInt((int) ((t - 0.5f) * 255), 0, 255));
                owner.getCanvas().setColor(color);
                owner.getCanvas().drawImageScaled(6, x - dx * speed * 2 * i, stepY, 0.5f, 0.5f, stepScale, stepScale);
            }
            owner.getCanvas().resetColor();
            drawBody();
        }
    }

    public void aim() {
        int START_Y = 300;
        float BARREL_LENGTH = 50.0f;
        // Screen y grows downward, so sine is negated. An aimAngle of π/2 gives dx 0 and dy -50,
        // pointing straight up.
        dx = (float) (Math.cos(owner.aimAngle) * BARREL_LENGTH);
        dy = (float) (-Math.sin(owner.aimAngle) * BARREL_LENGTH);
        angle = owner.aimAngle;
        // At difficulty 20 the body sits 60 px out along the aim. Otherwise it stays at the base
        // pointing straight up.
        if (owner.getDifficulty() == 20) {
            x = getX() + dx * 1.2f;
            y = START_Y + dy * 1.2f;
        } else {
            x = getX();
            y = START_Y;
            angle = (float) (Math.PI * 0.5f);
        }
    }

    public void fire() {
        if (state == STATE_READY) {
            aim();
            // After aim, the angle is set to aimAngle in every mode, so the shot sprite points
            // where it flies.
            angle = owner.aimAngle;
            speed = 0.05f;
            hits = 0;
            setState(STATE_FIRE);
            owner.getSound().playSound(1 + index);
        }
    }

    public void update() {
        switch (state) {
        case STATE_READY:
            aim();
            timer++;
            break;
        case STATE_FIRE:
            // Speed starts at 0.05 and grows by 0.005 per tick, so exceeding 0.4 takes 71 updates.
            speed += 0.005f;
            x += dx * speed;
            y += dy * speed;
            for (int i = 0; i < MainLevel.MAX_BOMBS; i++) {
                Bomb bomb = (Bomb) owner.bombs.get(i);
                if (!bomb.isActive())
                    continue;
                // Counting each hit raises the combo, so later bombs in the same shot score more.
                if (bomb.tryHit((int) x, (int) y, 20, hits)) {
                    hits++;
                }
            }
            if (owner.phase == MainLevel.PH_SHIP) {
                final int SHIPHW = 50;
                final int SHIPHH = 70 / 2;
                // The hit box is 100 by 70 px around the ship centre.
                if (Math.abs(x - owner.shipX) < SHIPHW && Math.abs(y - owner.shipY) < SHIPHH) {
                    // look for the nearest disabled turret
                    int nearest = -1;
                    float dist = 100000.0f;
                    for (int i = 0; i < 3; i++) {
                        Turret t = owner.turrets.get(i);
                        if (t.state == Turret.STATE_DISABLED) {
                            // Compares the horizontal distance from the ship to each disabled
                            // turret's stored x.
                            float d = Math.abs(owner.shipX - t.x);
                            if (d < dist) {
                                dist = d;
                                nearest = i;
                            }
                        }
                    }
                    // With no turret disabled, nothing happens. Otherwise the ship turns back, one
                    // miss is restored, and the phase change stops further ship checks.
                    if (nearest >= 0) {
                        owner.phase = MainLevel.PH_SHIPRETURN;
                        owner.targetTurret = nearest;
                        owner.missesLeft++;
                        owner.getSound().playSound(9);
                    }
                }
            }
            if (speed > 0.4f) {
                setState(STATE_READY);
                aim();
            }
            break;
        case STATE_DISABLED:
            break;
        }
    }

    public float getX() {
        int START_HW = 480 / 3 / 2;
        // For example, index 2 gives 80 + 320 = 400.
        return START_HW + index * START_HW * 2;
    }

    public int getState() {
        return state;
    }
}
