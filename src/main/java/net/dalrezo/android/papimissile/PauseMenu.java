package net.dalrezo.android.papimissile;

import app.game.shooter.R;
import net.dalrezo.android.lib.BasePauseActivity;

/**
 * The pause screen's menu: its one entry leaves the pause screen, so the screen below goes on.
 */
public final class PauseMenu {
	public PauseMenu(BasePauseActivity activity) {
		activity.addMenuItem(R.string.pause_resume, activity::finish);
	}
}
