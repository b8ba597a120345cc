package app.game.shooter;

import android.os.Bundle;

import engine.Game;

// The launcher: starts the game on its title menu.
public class ShooterActivity extends Game {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(new GameLauncher(this));
    }
}
