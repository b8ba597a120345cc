/*
 * A menu screen offering one item with tag 1; choosing any item replaces the current screen with a
 * new MainLevel.
 */
package app.game.shooter;

import java.util.ArrayList;

import engine.Game;
import engine.MenuItem;
import engine.MenuScreen;

public class GameLauncher extends MenuScreen {
    public GameLauncher(Game game) {
        super(game);
    }

    @Override
    public void startGame(int tag) {
        Game game = getGame();
        game.setScreen(new MainLevel(game));
    }

    @Override
    public void populateMenu(ArrayList<MenuItem> items) {
        items.add(createItem(1));
    }
}
