/*
 * Plays the shooter level under Robolectric through GameDriver, in the 480x320 logical
 * coordinates. Bombs are put straight into the level's pool, and turrets are driven with drags and
 * taps. The tests check turret states, scores, sounds played, drawn text and images, and the
 * result Intent handed back when play ends. Several tests reach into the level's fields to skip
 * waits or force a phase.
 */
package app.game.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.Game;
import engine.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends GameDriver {
    // Places a still or falling bomb through the level's public fields.
    private static Bomb place(MainLevel level, float x, float y, float vy) {
        // Takes any inactive bomb from the level's pool and activates it by hand.
        Bomb bomb = (Bomb) PooledEntity.findInactive(level.bombs);
        bomb.active = true;
        bomb.layers = 1;
        bomb.x = x;
        bomb.y = y;
        bomb.vy = vy;
        return bomb;
    }

    private MainLevel start(String... extras) {
        return (MainLevel) startLevel(ShooterActivity.class, extras);
    }

    @Test
    public void dragUpwardFiresThatColumnAtTheDragAngleAndTheShotScores() {
        MainLevel level = start();
        place(level, 180, 200, 0);
        // The drag starts at x 80, in the first column, and moves 40 right and 40 up, so the angle
        // is atan2(40, 40) = π/4.
        drag(80, 280, 120, 240);
        Turret turret = level.turrets.get(0);
        assertEquals(Turret.STATE_FIRE, turret.getState());
        assertEquals(Math.PI / 4, turret.angle, 0.01);
        assertTrue(played(R.raw.fire1));
        // A second of frames lets the shot reach the still bomb at (180, 200).
        idle(1000);
        assertEquals(10, level.getScore());
        assertTrue(drawFrame().contains("Score: 10"));
        assertTrue(played(R.raw.hit1));
    }

    @Test
    public void tapModeFiresThatColumnAlongTheSweepingAim() {
        // GameDriver turns the string "20" into the int extra that Game reads; at this difficulty
        // the aim angle sweeps by itself.
        MainLevel level = start(Game.EXTRA_DIFFICULTY, "20");
        float aim = level.aimAngle;
        idle(200);
        assertNotEquals(aim, level.aimAngle, 0.01);
        // A tap at x 400 fires only the third column, along the current aim.
        tap(400, 280);
        Turret turret = level.turrets.get(2);
        assertEquals(Turret.STATE_FIRE, turret.getState());
        assertTrue(played(R.raw.fire3));
        // The angle matches the direction (dx, -dy), because y grows downward on screen; above π/2
        // + 0.1 means up and to the left.
        assertEquals(turret.angle, Math.atan2(-turret.dy, turret.dx), 0.001);
        assertTrue(turret.angle > Math.PI / 2 + 0.1);
        assertEquals(Turret.STATE_READY, level.turrets.get(0).getState());
    }

    @Test
    public void aMissDisablesTheTurretAndAShotShipBringsItBack() {
        MainLevel level = start();
        // At y 299 and falling 2 per frame, the bomb reaches the bottom of column 0 within the
        // three or so frames of idle(50).
        place(level, 80, 299, 2);
        idle(50);
        Turret turret = level.turrets.get(0);
        assertEquals(Turret.STATE_DISABLED, turret.getState());
        assertTrue(played(R.raw.miss));
        assertTrue(drawFrame().contains("MISS!!"));
        // The first miss starts the ship's countdown of 5 to 20 s; the test skips the wait.
        assertTrue(level.respawnTimer > 5 * 60 - 5 && level.respawnTimer <= 20 * 60);
        // The countdown is in frames: 5 s is 300 and 20 s is 1200, and the lower bound allows for
        // frames already counted. Setting it to 1 brings the ship on the next frame.
        level.respawnTimer = 1;
        idle(50);
        assertEquals(MainLevel.PH_SHIP, level.phase);
        assertTrue(played(R.raw.ship));
        // Fires straight up from the middle column as the ship nears it.
        for (int i = 0; i < 600 && (240 - level.shipX) * Math.signum(level.shipSpeed) > 90; i++)
            idle(17);
        // A drag straight up from x 240 fires the middle column.
        drag(240, 280, 240, 230);
        idle(3000);
        assertTrue(played(R.raw.ship_hit));
        assertEquals(Turret.STATE_READY, turret.getState());
        // The hit restores the lost turret and the miss count; one loss takes missesLeft from 3 to
        // 2.
        assertEquals(3, level.missesLeft);
    }

    @Test
    public void withAllTurretsLostPlayStopsAndTheScoreGoesBackToTheCaller() {
        MainLevel level = start();
        // A bomb falling 1 per frame mid-screen, plus one bomb at the bottom of each column at x
        // 80, 240 and 400, loses all three turrets.
        Bomb falling = place(level, 240, 100, 1);
        for (int column = 0; column < 3; column++)
            place(level, 80 + 160 * column, 299, 2);
        idle(50);
        // With every turret lost, getState turns from 0 to 1.
        assertEquals(1, level.getState());
        float y = falling.y;
        idle(1000);
        // The falling bomb keeps its y for a whole second, and the next line shows it can no
        // longer be hit.
        assertEquals(y, falling.y, 0);
        assertFalse(falling.tryHit((int) falling.x, (int) y, 20, 0));
        assertTrue(drawFrame().contains("drawable/timer"));
        // The game finishes between one and two seconds after play stops, not at once.
        assertFalse(game.isFinishing());
        idle(1000);
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        // The default of -1 tells a missing score apart from a score of 0.
        assertEquals(level.getScore(), shadowOf(game).getResultIntent().getIntExtra(Game.EXTRA_SCORE, -1));
    }

    @Test
    public void theTitleShowsAtTheStartAndDrawapiSetsHowShotsAreDrawn() {
        // The title and the drawapi option both travel as string extras.
        start(Game.EXTRA_TITLE, "Wave 1", "drawapi", "opengl");
        assertTrue(drawFrame().contains("Wave 1"));
        // With drawapi set to opengl, a short straight shot draws the trail image 2 times; without
        // it, 12.
        assertEquals(2, trailSteps());
        // start launches a fresh Activity, so the test driver's game now points at a new game
        // without the option.
        start();
        assertEquals(12, trailSteps());
    }

    private int trailSteps() {
        drag(80, 280, 80, 230);
        // The limit -1 keeps a trailing empty piece, so pieces minus one counts every occurrence,
        // even one at the very end of the frame text.
        return drawFrame().split("drawable/trail", -1).length - 1;
    }

    @Test
    public void dragsThatAreDownwardShortOrHighFireNothing() {
        MainLevel level = start();
        // Downward: y goes from 250 to 300.
        drag(80, 250, 80, 300);
        // Upward by only 10.
        drag(240, 280, 240, 270);
        // Starts at y 150, far above the turrets.
        drag(400, 150, 400, 50);
        for (Turret turret : level.turrets)
            assertEquals(Turret.STATE_READY, turret.getState());
        assertFalse(played(R.raw.fire1) || played(R.raw.fire2) || played(R.raw.fire3));
    }

    @Test
    public void tryHitScoresByComboAndLayersWhileCooldownAbsorbsHits() {
        MainLevel level = start();
        Bomb bomb = place(level, 240, 100, 0);
        bomb.layers = 2;
        // At (240, 150) the point is 50 below the bomb at (240, 100) and misses; at (240, 140) it
        // is 40 below and hits.
        assertFalse(bomb.tryHit(240, 150, 20, 0));
        // A layer comes off: 3 * 1 * 2.
        assertTrue(bomb.tryHit(240, 140, 20, 0));
        assertEquals(1, bomb.layers);
        assertEquals(6, level.getScore());
        // An immediate second hit counts for nothing and leaves the score at 6.
        assertFalse(bomb.tryHit(240, 100, 20, 0));
        assertEquals(6, level.getScore());
        // 600 ms lets the cooldown run out.
        idle(600);
        // The last layer with combo 2: 3 * 5 * 4.
        assertTrue(bomb.tryHit(240, 100, 20, 2));
        // 6 + 3 * 5 * 4 = 66.
        assertEquals(66, level.getScore());
        assertFalse(bomb.tryHit(240, 100, 20, 0));
        // The first factor stops at 10, the second does not: 10 * 5 * 14.
        assertTrue(place(level, 100, 100, 0).tryHit(100, 100, 20, 12));
        // 66 + 10 * 5 * 14 = 766.
        assertEquals(766, level.getScore());
    }

    @Test
    public void aTurretIsLostOnceAndOffFieldBombsCostNothing() {
        MainLevel level = start();
        // At x -10 the bomb lies outside every column.
        Bomb off = place(level, -10, 299, 2);
        place(level, 80, 299, 2);
        idle(50);
        assertFalse(off.isActive());
        // Only the column-0 bomb costs a turret: 3 becomes 2.
        assertEquals(2, level.missesLeft);
        // A second bomb in the column already lost is removed at no cost.
        Bomb again = place(level, 80, 299, 2);
        idle(50);
        assertFalse(again.isActive());
        assertEquals(2, level.missesLeft);
        // Play goes on, with state still 0.
        assertEquals(0, level.getState());
    }

    @Test
    public void aFiringTurretIgnoresFireAndAShipHitNeedsADisabledTurret() {
        MainLevel level = start();
        // Forces the ship phase with the ship at (240, 200) above the middle turret, without any
        // turret lost.
        level.phase = MainLevel.PH_SHIP;
        level.shipX = 240;
        level.shipY = 200;
        drag(240, 280, 240, 230);
        Turret turret = level.turrets.get(1);
        float speed = turret.speed;
        // A second drag while the turret is still firing does not fire again; it only raises the
        // shot's speed.
        drag(240, 280, 240, 230);
        assertTrue(turret.speed > speed);
        idle(1000);
        // Even a shot through the ship leaves the phase and the miss count alone, since no turret
        // is disabled.
        assertEquals(MainLevel.PH_SHIP, level.phase);
        assertEquals(3, level.missesLeft);
        assertFalse(played(R.raw.ship_hit));
    }
}
