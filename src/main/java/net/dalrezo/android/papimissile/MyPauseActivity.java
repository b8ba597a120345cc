/*
 * Adds one PauseMenu, built with this activity, to the base pause behaviour.
 */
package net.dalrezo.android.papimissile;

import net.dalrezo.android.lib.BasePauseActivity;

/**
 * @brief ポーズ画面クラス
 */
public final class MyPauseActivity extends BasePauseActivity {
	/**
	 * The initializer runs when the activity is constructed, before any lifecycle callback.
	 */
	private PauseMenu menu = new PauseMenu(this);
}
