/*
 * Sends clicks from two menu buttons to the activity: one opens Preferences and the other picks a
 * new word. Other ids do nothing.
 */
package no.selremex.hangman;

import android.content.Intent;
import android.view.View;

public class OnMenuClickListener implements View.OnClickListener {

	private HangmanActivity activity;

	public OnMenuClickListener(HangmanActivity hangmanActivity){
		this.activity = hangmanActivity;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.button_menu2){
			activity.startActivity(new Intent(activity, Preferences.class));
		} else if(v.getId() == R.id.button_menu3){
			activity.pick_word();
		}
	}

}
