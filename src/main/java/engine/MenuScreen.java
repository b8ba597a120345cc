/*
 * The constructor asks the subclass for its items, then builds one centred label per item, so
 * items added later get no label. Each frame, onTimer compares the touch with the previous frame
 * to find a release, and hit-tests the release point against the same row centres that render
 * uses.
 */
package engine;

import java.util.ArrayList;

// A title menu: its items as text labels in a column; a tap on one starts the game with its tag.
public abstract class MenuScreen extends Screen {
    private static final int ITEM_HEIGHT = 48;
    private final ArrayList<MenuItem> items = new ArrayList<>();
    private final ArrayList<TextLabel> labels = new ArrayList<>();
    private boolean wasPressed;

    public MenuScreen(Game game) {
        super(game);
        // Runs inside the superclass constructor, before any field initializer of the subclass, so
        // populateMenu cannot rely on those fields.
        populateMenu(items);
        for (MenuItem item : items) {
            TextLabel label = game.createText(game.getCanvas());
            label.setup(0xFFFFFFFF, 32, 1, getWidth(), ITEM_HEIGHT);
            label.setText(item.label);
            labels.add(label);
        }
    }

    public abstract void populateMenu(ArrayList<MenuItem> items);

    public abstract void startGame(int tag);

    // The label is the string resource menu_item_<tag>.
    public MenuItem createItem(int tag) {
        Game game = getGame();
        int id = game.getResources().getIdentifier("menu_item_" + tag, "string", game.getPackageName());
        return new MenuItem(tag, game.getString(id));
    }

    private float itemY(int i) {
        // The rows are centred as a group on the screen's middle: one item sits at y 160 on a
        // 320-high screen; three sit at 112, 160 and 208.
        return getHeight() / 2.0f + (i - (items.size() - 1) / 2.0f) * ITEM_HEIGHT;
    }

    @Override
    public void onTimer() {
        TouchState touch = getGame().getCanvas().getTouch();
        // A release is a touch that was pressed on the last frame and is not pressed now, so one
        // tap starts a game once, not on every frame.
        boolean released = wasPressed && !touch.isPressed();
        wasPressed = touch.isPressed();
        if (!released)
            return;
        for (int i = 0; i < items.size(); i++) {
            // The row is hit only when the release lies strictly within 24 of its centre; x is not
            // checked.
            if (Math.abs(touch.getY() - itemY(i)) < ITEM_HEIGHT / 2.0f) {
                startGame(items.get(i).tag);
                return;
            }
        }
    }

    @Override
    public void render() {
        for (int i = 0; i < labels.size(); i++) {
            labels.get(i).draw(getWidth() / 2.0f, itemY(i), 0.5f, 0.5f);
        }
    }
}
