/*
 * Checks that pausing the game Activity halts its frame loop while MyPauseActivity is open on top,
 * that the pause menu's first button reads "Resume" and finishes the pause Activity when clicked,
 * and that resuming the game starts its ticks again.
 */
package net.dalrezo.android.papimissile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.game.shooter.MainLevel;
import app.game.shooter.R;
import app.game.shooter.ShooterActivity;
import engine.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class PauseTest extends GameDriver {
    @Test
    public void thePauseEntryLeavesAndTheGameWaitsBeneath() {
        MainLevel level = (MainLevel) startLevel(ShooterActivity.class);
        // onPause removes the pending frame, so the ticks must stay unchanged across a full
        // second.
        controller.pause();
        MyPauseActivity pause = Robolectric.buildActivity(MyPauseActivity.class).setup().get();
        int ticks = level.getTicks();
        idle(1000);
        assertEquals(ticks, level.getTicks());
        Button entry = (Button) ((LinearLayout) pause.findViewById(R.id.pause_menu)).getChildAt(0);
        assertEquals("Resume", entry.getText().toString());
        entry.performClick();
        assertTrue(pause.isFinishing());
        // onResume posts the frame again, and within 500 ms the ticks move on.
        controller.resume();
        idle(500);
        assertTrue(level.getTicks() > ticks);
    }
}
