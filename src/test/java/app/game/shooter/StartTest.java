/*
 * Launches the shooter with no extras and walks from the title menu into the level. The menu must
 * show "Start", keep itself up after a tap off its row, and open MainLevel after a tap on the row.
 * Six seconds of play must advance the ticks, let a bomb fall into view, draw the score and the
 * background, and keep the difficulty at its default of 1.
 */
package app.game.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameDriver {
    @Test
    public void menuEntryStartsTheLevelAndBombsFall() {
        launch(ShooterActivity.class);
        assertTrue(screen() instanceof GameLauncher);
        assertTrue(drawFrame().contains("Start"));
        // A tap beside the entry leaves the menu up.
        tap(240, 40);
        assertTrue(screen() instanceof GameLauncher);

        // (240, 160) is the middle of the 480x320 screen, where a single-item menu puts its only
        // row.
        tap(240, 160);
        MainLevel level = (MainLevel) screen();
        int ticks = level.getTicks();
        idle(6000);
        // 6000 ms at 16 ms per frame is about 375 frames, well over 300.
        assertTrue(level.getTicks() > ticks + 300);
        boolean falling = false;
        for (PooledEntity bomb : level.bombs)
            falling |= bomb.isActive() && ((Bomb) bomb).y > 0;
        assertTrue(falling);
        String frame = drawFrame();
        assertTrue(frame.contains("Score: 0"));
        assertTrue(frame.contains("drawable/background"));
        assertEquals(1, level.getDifficulty());
    }
}
