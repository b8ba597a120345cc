/*
 * Keeps one line of text with its colour, size, alignment and box, and draws it on GameCanvas's
 * current frame canvas, so draw only works while a screen renders. Text is set directly or built
 * in the reusable StringBuilder and then applied. An empty text draws nothing.
 */
package engine;

import android.graphics.Paint;

// A line of text in a box; draw places the box by its anchor, a fraction of the box.
public class TextLabel {
    private final GameCanvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder builder = new StringBuilder();
    private String text = "";
    private int color;
    private int boxWidth;
    private int boxHeight;
    private int shadowColor;
    private float shadowX;
    private float shadowY;

    TextLabel(GameCanvas canvas) {
        this.canvas = canvas;
    }

    // align: 0 left, 1 centre within the box.
    public void setup(int color, float size, int align, int boxWidth, int boxHeight) {
        this.color = color;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
        paint.setTextSize(size);
        paint.setTextAlign(align == 1 ? Paint.Align.CENTER : Paint.Align.LEFT);
    }

    public void setShadow(int color, float dx, float dy) {
        shadowColor = color;
        shadowX = dx;
        shadowY = dy;
    }

    public void setText(String text) {
        this.text = text;
    }

    // Clears the text and the shadow.
    public void reset() {
        text = "";
        setShadow(0, 0, 0);
    }

    public StringBuilder getBuilder(boolean clear) {
        // With clear false, new text is appended to what the builder already holds.
        if (clear)
            builder.setLength(0);
        return builder;
    }

    public void applyBuilder(StringBuilder str) {
        // The builder's contents are copied into a String, so later edits to the builder show only
        // after another apply.
        text = str.toString();
    }

    public void draw(float x, float y, float ax, float ay) {
        if (text.length() == 0)
            return;
        float left = x - ax * boxWidth;
        // A centred Paint centres the text on textX, so textX is the middle of the box. For x 240,
        // ax 0.5 and box width 480, left is 0 and textX is 240.
        float textX = paint.getTextAlign() == Paint.Align.CENTER ? left + boxWidth / 2.0f : left;
        // ascent is negative, so this centres the span from ascent to descent in the box. For a
        // box height of 48, ascent -30, descent 8, y 160 and ay 0.5, the top is 136 and the
        // baseline is 136 + (48 + 30 - 8) / 2 = 171.
        float baseline = y - ay * boxHeight + (boxHeight - paint.ascent() - paint.descent()) / 2;
        // A shadow colour of 0 is fully transparent and means no shadow, as reset sets it; any
        // other colour draws the text first at the offset, beneath the main text.
        if (shadowColor != 0) {
            paint.setColor(shadowColor);
            canvas.canvas.drawText(text, textX + shadowX, baseline + shadowY, paint);
        }
        paint.setColor(color);
        canvas.canvas.drawText(text, textX, baseline, paint);
    }
}
