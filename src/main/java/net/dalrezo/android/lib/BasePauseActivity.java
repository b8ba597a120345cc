package net.dalrezo.android.lib;

import java.util.ArrayList;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A pause screen: a column of buttons, one for each entry that its menu adds before onCreate.
 */
public class BasePauseActivity extends Activity {
	private final ArrayList<Integer> labels = new ArrayList<>();
	private final ArrayList<Runnable> actions = new ArrayList<>();

	/**
	 * Adds an entry: the string resource of its label and what a click on it does.
	 */
	public void addMenuItem(int label, Runnable action) {
		labels.add(label);
		actions.add(action);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pause);
		LinearLayout menu = findViewById(R.id.pause_menu);
		for (int i = 0; i < labels.size(); i++) {
			Button button = new Button(this);
			button.setText(labels.get(i));
			Runnable action = actions.get(i);
			button.setOnClickListener(v -> action.run());
			menu.addView(button);
		}
	}
}
