package engine;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

// Test helper: starts a Game Activity and plays it as a user does, with touches on its view in
// screen pixels and the clock; reads back its screen, what it drew and what it played.
public abstract class GameDriver {
    protected Game game;
    protected ActivityController<? extends Game> controller;

    protected <T extends Game> T launch(Class<T> type, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i].equals(Game.EXTRA_DIFFICULTY))
                intent.putExtra(extras[i], Integer.parseInt(extras[i + 1]));
            else
                intent.putExtra(extras[i], extras[i + 1]);
        }
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
        controller = started;
        game = started.get();
        return started.get();
    }

    // Launches the game and taps its title menu's one entry.
    protected Screen startLevel(Class<? extends Game> type, String... extras) {
        launch(type, extras);
        tap(240, 160);
        return screen();
    }

    protected Screen screen() {
        return game.screen;
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // A touch at a logical point, turned into the view's pixels.
    protected void touch(int action, float x, float y) {
        GameCanvas view = game.getCanvas();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                x * view.getWidth() / screen().getWidth(), y * view.getHeight() / screen().getHeight(), 0));
    }

    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        idle(50);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(50);
    }

    protected void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        idle(20);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
        idle(20);
    }

    // One frame drawn as the view draws it: the texts, then the images by resource name.
    protected String drawFrame() {
        GameCanvas view = game.getCanvas();
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++)
            texts.append(shadow.getDrawnTextEvent(i).text).append('\n');
        return texts + shadow.getDescription();
    }

    protected boolean played(int sound) {
        return shadowOf(game.getSound().pool).wasResourcePlayed(sound);
    }
}
