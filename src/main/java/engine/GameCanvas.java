package engine;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;
import android.view.View;

// The game's view: maps the current screen's logical area, getWidth() wide by getHeight() high,
// onto the whole view, for drawing and touches alike.
public class GameCanvas extends View {
    private final Game game;
    private final Bitmap[] images;
    private final TouchState touch = new TouchState();
    final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    // The Android canvas of the frame being drawn.
    Canvas canvas;

    public GameCanvas(Game game) {
        super(game);
        this.game = game;
        TypedArray ids = getResources().obtainTypedArray(R.array.images);
        images = new Bitmap[ids.length()];
        for (int i = 0; i < images.length; i++) {
            images[i] = BitmapFactory.decodeResource(getResources(), ids.getResourceId(i, 0));
        }
        ids.recycle();
    }

    public static int argb(int a, int r, int g, int b) {
        return Color.argb(a, r, g, b);
    }

    public TouchState getTouch() {
        return touch;
    }

    // Touches still reach the TouchState; this turns key and focus input on or off.
    public void setInputEnabled(boolean enabled) {
        setFocusable(enabled);
    }

    // Tints and fades what is drawn next, until resetColor.
    public void setColor(int argb) {
        paint.setColorFilter(new PorterDuffColorFilter(argb, PorterDuff.Mode.MULTIPLY));
    }

    public void resetColor() {
        paint.setColorFilter(null);
    }

    // (ax, ay) is the anchor as a fraction of the image: 0.5, 0.5 centres it on x, y.
    public void drawImage(int i, float x, float y, float ax, float ay) {
        drawImageRotated(i, x, y, ax, ay, 1, 1, 0);
    }

    public void drawImageScaled(int i, float x, float y, float ax, float ay, float sx, float sy) {
        drawImageRotated(i, x, y, ax, ay, sx, sy, 0);
    }

    // angle: radians counter-clockwise as seen on screen.
    public void drawImageRotated(int i, float x, float y, float ax, float ay, float sx, float sy, float angle) {
        Bitmap image = images[i];
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate((float) -Math.toDegrees(angle));
        canvas.scale(sx, sy);
        canvas.drawBitmap(image, -ax * image.getWidth(), -ay * image.getHeight(), paint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Screen screen = game.screen;
        canvas.drawColor(Color.BLACK);
        if (screen == null)
            return;
        this.canvas = canvas;
        canvas.save();
        canvas.scale(getWidth() / (float) screen.getWidth(), getHeight() / (float) screen.getHeight());
        screen.render();
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Screen screen = game.screen;
        if (screen == null)
            return false;
        int action = event.getActionMasked();
        touch.pressed = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        touch.x = event.getX() * screen.getWidth() / getWidth();
        touch.y = event.getY() * screen.getHeight() / getHeight();
        return true;
    }
}
