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
        MainLevel mainLevel = new MainLevel(game);
        game.setScreen(mainLevel);
    }

    @Override
    public void populateMenu(ArrayList<MenuItem> items) {
        // The menu offers a single entry.
        items.add(createItem(1));
    }
}
