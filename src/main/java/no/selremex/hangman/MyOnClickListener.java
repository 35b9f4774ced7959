package no.selremex.hangman;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/**
 * Handles one letter-key press: records the guess, redraws the word and decides win or loss.
 */
public class MyOnClickListener implements View.OnClickListener {
	HangmanActivity hangmanActivity;

	public MyOnClickListener(HangmanActivity hangmanActivity){
		this.hangmanActivity = hangmanActivity;
	}

	@Override
	public void onClick(View v) {
		if(hangmanActivity.word == null) return;
		if(hangmanActivity.strippedword == null) return; // something went wrong when choosing new word
		SharedPreferences prefs = DictionaryConfig.prefs;
		String lang = prefs.getString("lang", "en");
		String keyboardKeys = DictionaryConfig.getKeyboardKeys(lang);

		TextView b = (TextView) v;
		Log.d("onclick", "button "+b.getText()+" clicked");
		String s = b.getText().toString();
		Log.d("onclick","a="+hangmanActivity);
		// Guesses are kept in played in stripped form, the same form as strippedword, so both
		// checks below compare like with like.
		String ss = hangmanActivity.stripword(s);
		// A key already played is ignored and costs no attempt.
		if(hangmanActivity.played.contains(ss)) return;
		hangmanActivity.attempts++;
		hangmanActivity.played += ss;
		boolean miss = false;
		if(!hangmanActivity.strippedword.contains(ss)){// check for ss,not s->won't match 
			hangmanActivity.failedattempts++;
			miss = true;
		}
		Log.d("onclick",s+" "+hangmanActivity.word+" "+hangmanActivity.strippedword);

		// construct string of known bits, figure out if we have won
		String sh = "";
		boolean y = true;
		// Walks word and strippedword by the same index, so strippedword must be at least as long
		// as word.
		for(int i=0;i<hangmanActivity.word.length();i++){
			String ch = hangmanActivity.strippedword.substring(i,i+1);
			String oc = hangmanActivity.word.substring(i,i+1);
			// The first else belongs to the inner if and the last to the outer one. Characters not
			// on the keyboard are shown at once and never block a win.
			if(!hangmanActivity.played.contains(ch))
				if(keyboardKeys.contains(ch)){ // not played yet
					sh += "\u02cd";// we don't know it yet!
					y = false;
				} else sh += oc; // char not in our keyboard, just show it
				else
					sh += oc; // known char
		}

		// hide b, using animation
		b.setVisibility(View.INVISIBLE); 
		AlphaAnimation alphaDown;
		if(miss)
			alphaDown = new AlphaAnimation(1.0f, 0.0f);
		else
			alphaDown = new AlphaAnimation(1.0f, 0.2f);
		alphaDown.setDuration(500);
		// Keeps the end alpha after the animation: 0 after a miss, 0.2 after a hit.
		alphaDown.setFillAfter(true);
		b.startAnimation(alphaDown);
		b.setClickable(false);

		// and now show word
		TextView t1 = ((TextView) hangmanActivity.findViewById(R.id.textView1));
		Spannable sp = new SpannableString(sh);
		
		sp.setSpan(new ForegroundColorSpan(DictionaryConfig.wordcolor),
				0, sh.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		sp.setSpan(new StyleSpan(Typeface.BOLD), 0, sh.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		sp.setSpan(new TypefaceSpan("monospace"), 0, sh.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		t1.setText(sp);

		hangmanActivity.myview.update();
		if(y){ // no unknown chars left, we won!
			hangmanActivity.you_won = true;
			hangmanActivity.youWonDialog();
		} else {
			// The game is lost on the tenth miss, when failedattempts reaches 10.
			int m = 9; // hangman man must die
			if(hangmanActivity.failedattempts > m){
				t1.setText(hangmanActivity.word);
				hangmanActivity.you_lost = true;
				hangmanActivity.youLostDialog();
			}
		}

	}

}
