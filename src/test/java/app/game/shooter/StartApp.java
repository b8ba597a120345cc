package app.game.shooter;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import engine.Game;
import engine.GameDriver;

// Starts the app under Robolectric (not a test: surefire's patterns skip it), as the README says:
// mvn -q test -Dtest=StartApp [-Ddifficulty=20] [-Dtitle=...] [-Ddrawapi=...] [-Dtap="X,Y;X,Y"]
//     [-Dseconds=5] [-Dpng=target/screen.png]
// -Dtap taps the 800x480 view at each X,Y pixel in turn, a second apart; then the rest of the
// seconds run and the screen is saved.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartApp extends GameDriver {
    @Test
    public void run() throws Exception {
        ArrayList<String> extras = new ArrayList<>();
        for (String name : new String[] { Game.EXTRA_DIFFICULTY, Game.EXTRA_TITLE, "drawapi" }) {
            if (System.getProperty(name) != null)
                Collections.addAll(extras, name, System.getProperty(name));
        }
        launch(ShooterActivity.class, extras.toArray(new String[0]));
        long millis = (long) (Double.parseDouble(System.getProperty("seconds", "5")) * 1000);
        View view = game.getCanvas();
        for (String tap : System.getProperty("tap", "").split(";")) {
            if (tap.isEmpty())
                continue;
            idle(1000);
            millis -= 1100;
            String[] xy = tap.split(",");
            float x = Float.parseFloat(xy[0]);
            float y = Float.parseFloat(xy[1]);
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            idle(100);
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle(Math.max(0, millis));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen (" + view.getWidth() + "x" + view.getHeight() + ") saved to " + png
                + (game.isFinishing() ? "; the game finished" : ""));
    }
}
