/*
 * Runs the play field: three turrets on the y 300 line, a pool of 64 bombs falling from above, and
 * a ship that can fly across to restore a disabled turret. Each tick, update reads touch input to
 * fire turrets, spawns bombs on a timer, moves the ship through its phases, and then updates
 * turrets and bombs. Turrets call tryHit on bombs, and bombs call onMiss. Three misses move the
 * screen to state 1, where GameScreen submits the score after the time limit. Entity setup happens
 * in the disableInput override, which the constructor calls after creating both labels.
 */
package app.game.shooter;

import java.util.ArrayList;

import engine.Game;
import engine.MathUtil;
import engine.TouchState;

public final class MainLevel extends GameScreen {
    /**
     * Pool size; Turret loops over exactly this many bombs.
     */
    static final int MAX_BOMBS = 64;
    public boolean useOpenGL = false;

    /**
     * Phase of the automatic aim sweep used at difficulty 20.
     */
    public float waveTime;
    public ArrayList<Turret> turrets = new ArrayList<>();
    public ArrayList<PooledEntity> bombs = new ArrayList<>();
    public float aimAngle;
    public int spawnTimer;
    /**
     * Touch state from the previous tick, used to detect a new press.
     */
    public boolean wasPressed;
    /**
     * Column held down in drag-to-aim mode and waiting for release; -1 when none.
     */
    public int targetIndex;
    public float touchY;
    public float touchX;
    public int soundIndex = 0;
    /**
     * Turrets still enabled. It drops on each miss and rises when the ship is shot.
     */
    public int missesLeft;
    public int targetTurret;

    static final int PH_IDLE = 0;
    static final int PH_SHIP = 1;
    static final int PH_SHIPRETURN = 2;
    public int phase;
    public int respawnTimer;
    public float shipX;
    public float shipY;
    public float shipSpeed;
    /**
     * Control hint shown until the first shot is fired.
     */
    public boolean showHud;

    public MainLevel(Game game) {
        super(game);
        initScoreText(24, 0xFFFFFFFF, 0xFF000000, 2);
        initMessageText(24, 0xFFFF0000, 0xFF000000, 2);
        setTimeLimit(25 * 60);
        disableInput();
    }

    @Override
    public void update() {
        if (getTicks() == 1)
            getSound().playMusic(0);
        int difficulty = getDifficulty();

        TouchState touch = getCanvas().getTouch();
        // At difficulty 20 the aim sweeps between 0.1π and 0.9π around straight up, with a period
        // of about 209 ticks.
        if (difficulty == 20) {
            waveTime += 0.03f;
            aimAngle = (float) (Math.PI * 0.5f) + (float) Math.sin(waveTime) * (float) (Math.PI * 0.4f);
        }
        // At difficulty 1 the player drags to aim. While a column is held, the else branch ignores
        // new presses. On release, a drag longer than 16 px sets the aim, and because dy is
        // negated, only an upward drag gives an angle in (0, π) and fires. A shorter drag cancels.
        if (difficulty == 1 && targetIndex >= 0) {
            if (!touch.isPressed()) {
                float dx = touch.getX() - touchX;
                float dy = touch.getY() - touchY;
                if (dx * dx + dy * dy > 16 * 16) {
                    aimAngle = (float) Math.atan2(-dy, dx);
                    if (aimAngle > 0 && aimAngle < Math.PI) {
                        showHud = false;
                        turrets.get(targetIndex).fire();
                    }
                }
                targetIndex = -1;
            }
        } else if (!wasPressed && touch.isPressed() && touch.getY() > 213.0f) {
            int index = 0;
            if (touch.getX() < 480 / 3)
                index = 0;
            else if (touch.getX() < 480 * 2 / 3)
                index = 1;
            else
                index = 2;
            if (difficulty == 20) {
                showHud = false;
                turrets.get(index).fire();
            } else if (difficulty == 1) {
                targetIndex = index;
                touchX = touch.getX();
                touchY = touch.getY();
            }
        }

        // Post-decrement: the spawn happens on the tick the counter reaches 0. If every bomb is
        // active, the spawn is skipped but the timer is still reset.
        if (spawnTimer-- <= 0) {
            // At elapsed 0 the speed lies in 0.45..0.72. At elapsed 2400 the range widens to
            // 0.45..1.62.
            float speed = ((float) Math.random() * (getElapsed() / 2400.0f + 0.3f) + 0.5f) * 0.9f;
            int layers = 1;
            // Slower two-layer bombs are possible only after 2400 elapsed ticks.
            if (getElapsed() > 2400 && (float) Math.random() >= MathUtil.scale(0.7f, 1440 * 3, getElapsed()) + 0.5f) {
                layers = 2;
                speed *= 0.7f;
            }
            // Dividing by speed makes faster bombs follow sooner, and the +1 keeps the timer
            // positive.
            spawnTimer = (int) ((MathUtil.scaleInt(70, 500, getElapsed()) + 50) / speed) + 1;

            PooledEntity bomb = PooledEntity.findInactive(bombs);
            if (bomb != null) {
                ((Bomb) bomb).launch(speed, layers);
            }
        }
        if (phase == PH_SHIP) {
            shipX += shipSpeed;
            float OFF = 60;
            // The ship counts as gone once it is 60 px past the edge it is heading for.
            if (shipSpeed < 0 && shipX < -OFF || shipSpeed > 0 && shipX > 480 + OFF) {
                phase = PH_IDLE;
                resetRespawn();
            }
        } else if (phase == PH_IDLE && missesLeft < 3) {
            if (--respawnTimer <= 0) {
                phase = PH_SHIP;
                shipX = -50;
                shipY = 50;
                shipSpeed = 2 + getTicks() / 2000.0f;
                if (MathUtil.randomInt(2) == 0) {
                    // The mirrored start is x 530, moving left. The speed grows by 1 every 2000
                    // ticks, for example 2.5 at tick 1000.
                    shipX = 480 - shipX;
                    shipSpeed = -shipSpeed;
                }
                getSound().playSound(8);
            }
        } else if (phase == PH_SHIPRETURN) {
            Turret t = turrets.get(targetTurret);
            float dx = t.getX() - shipX;
            // The ship flies in a straight line at 5 px per tick toward the target turret's column
            // at y 300. Within 5 px it stops and re-enables that turret.
            float dy = 300 - shipY;
            float dist = (float) Math.sqrt(dx * dx + dy * dy);
            final float SHIPRETURNSPEED = 5.0f;
            if (dist < SHIPRETURNSPEED) {
                phase = PH_IDLE;
                t.setState(Turret.STATE_READY);
                t.aim();
            } else {
                shipX += dx / dist * SHIPRETURNSPEED;
                shipY += dy / dist * SHIPRETURNSPEED;
            }
        }
        for (int i = 0; i < 3; i++) {
            turrets.get(i).update();
        }
        PooledEntity.updateAll(bombs);
        // Stored last so the next tick can tell a new press from a held one.
        wasPressed = touch.isPressed();
    }

    public void onMiss(int index) {
        final Turret t = turrets.get(index);
        // The guard prevents a repeated miss on the same turret from being counted twice.
        if (t.getState() == Turret.STATE_DISABLED) {
            return;
        }
        t.setState(Turret.STATE_DISABLED);
        missesLeft--;
        if (missesLeft > 0) {
            showMessage("MISS!!", 100);
            // missesLeft reaches 2 on a miss when all three turrets were enabled, which starts the
            // ship countdown. The last miss sets state 1 instead of showing MISS.
            if (missesLeft == 2) {
                resetRespawn();
            }
        } else {
            setState(1);
        }
    }

    public void playSound() {
        // Cycles through sounds 4, 5 and 6 on successive hits.
        getSound().playSound(4 + soundIndex);
        soundIndex = (soundIndex + 1) % 3;
    }

    public final void drawFrame() {
        getCanvas().drawImage(7, 0, 0, 0, 0);
        for (int i = 0; i < 3; i++) {
            turrets.get(i).draw();
        }
        PooledEntity.drawAll(bombs);
        if (phase == PH_SHIP || phase == PH_SHIPRETURN) {
            getCanvas().drawImageScaled(5, shipX, shipY, 0.5f, 0.5f, 0.6f, 0.6f);
        }
        // The hint is hidden when elapsed/20 % 3 is 0, so it shows for 40 of every 60 ticks.
        if (showHud && getElapsed() / 20 % 3 != 0) {
            int difficulty = getDifficulty();
            if (difficulty == 1) {
                getCanvas().drawImage(8, 0, 480 * 2 / 3, 0, 1);
            } else if (difficulty == 20) {
                getCanvas().drawImage(9, 0, 480 * 2 / 3, 0, 1);
            }
        }
    }

    @Override
    public void render() {
        drawFrame();
        drawScore(12, 12);
        drawMessage(getHeight() / 2);
        drawTimer(200);
    }

    @Override
    public void disableInput() {
        super.disableInput();
        Game game = getGame();
        String option = game.getOption("drawapi");
        // When the drawapi option is opengl, bombs and turrets use simpler drawing.
        useOpenGL = "opengl".equals(option);
        // Both pools are built here, before the fields are reset and play starts.
        for (int i = 0; i < MAX_BOMBS; i++) {
            Bomb bomb = new Bomb();
            bomb.attach(this);
            bombs.add(bomb);
        }
        for (int i = 0; i < 3; i++) {
            Turret turret = new Turret();
            turret.init(this, i);
            turrets.add(turret);
        }
        waveTime = 0;
        aimAngle = 0;
        spawnTimer = 4 * 60;
        // Starting as true keeps a touch already held at start from counting as a new press.
        wasPressed = true;
        targetIndex = -1;
        touchY = 0;
        touchX = 0;
        missesLeft = 3;
        phase = PH_IDLE;
        respawnTimer = 0;
        showHud = true;
        game.configure(-27, 25);
        // The title shows for 120 ticks. This relies on the constructor creating messageText
        // before this method runs.
        showMessage(game.getLevelInfo().getTitle(), 2 * 60);
        setState(0);
    }

    public boolean isIdle() {
        // True only in state 0, the playing state. Bombs use it to freeze movement and scoring
        // after game over.
        return getState() == 0;
    }

    public void resetRespawn() {
        // Sets a wait of 300 to 1200 ticks, as passed to randomRange, before the next ship.
        respawnTimer = MathUtil.randomRange(5 * 60, 20 * 60);
    }

    @Override
    public float getFrameDelay() {
        // setTimeLimit divides durations by this value.
        return 17.0f;
    }

    @Override
    public void onTimer() {
        // Each timer callback advances exactly one tick.
        tick();
    }
}
