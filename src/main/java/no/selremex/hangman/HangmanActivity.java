/*
 * Runs one hangman round per word. onCreate loads preferences into the shared DictionaryConfig
 * statics, builds the letter keyboard, applies the colour scheme and asks a GetWordWorker for a
 * word. word_picked receives that word, resets the round state and shows it masked. Masking
 * compares the upper-case, accent-stripped strippedword with the keyboard's keys. The colour
 * scheme is named in preferences: updatecolors turns it into DictionaryConfig colours, and
 * updatescreen then applies them, so that order must be kept. The end dialogs offer a new word or
 * a web lookup of the current one.
 */
package no.selremex.hangman;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.Normalizer;

public class HangmanActivity extends Activity {

	/**
	 * Static, so other screens and the tests reach these through the class rather than through an
	 * instance.
	 */
	public static ListPreference languageListPreference, categoryListPreference;
	public static float keyboard_key_size;
	/**
	 * strippedword always has the same length as word, so index i in one names the same letter as
	 * index i in the other; both are null when no word was fetched.
	 */
	public String word, strippedword, played = "";
	/**
	 * Both counters start again at zero for each word in word_picked.
	 */
	public int attempts, failedattempts;
	public boolean you_won, you_lost;
	public MyView myview;
	/**
	 * bb is sized by the whole key string, row separators included, so only the first numkeys
	 * entries hold buttons; loop to numkeys, not to bb.length.
	 */
	public Button[] bb;
	public int numkeys;
	private MyTableLayout keyboard;
	private MyOnSharedPreferenceChangeListener prefsListener; // the prefs hold listeners weakly

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// prefs must be set before lang(), pick_word or the listener read it.
		DictionaryConfig.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsListener = new MyOnSharedPreferenceChangeListener(this);
		DictionaryConfig.prefs.registerOnSharedPreferenceChangeListener(prefsListener);
		// the seek bars' defaults 2 and 8, as the listener turns them into lengths
		DictionaryConfig.word_min = DictionaryConfig.prefs.getInt("word_min", 4);
		DictionaryConfig.word_max = DictionaryConfig.prefs.getInt("word_max", 14);
		DictionaryConfig.colors = DictionaryConfig.prefs.getString("colors", "Default");
		myview = (MyView) findViewById(R.id.myview);
		// The views get a back-reference so they can read the round's state and call back into
		// this activity.
		myview.ha = this;
		keyboard = (MyTableLayout) findViewById(R.id.keyboard);
		keyboard.ha = this;
		OnMenuClickListener menu = new OnMenuClickListener(this);
		findViewById(R.id.button_menu2).setOnClickListener(menu);
		findViewById(R.id.button_menu3).setOnClickListener(menu);
		createKeyboard(lang());
		// The keys created just above take whatever keycolor held at that moment; updatescreen
		// recolours all of them once updatecolors has filled DictionaryConfig.
		updatecolors();
		updatescreen();
		Login.signupOrLogin(this);
		// The round only starts when the worker hands a word, or null, to word_picked.
		pick_word();
	}

	private String lang() {
		return DictionaryConfig.prefs.getString("lang", "en");
	}

	public void pick_word() {
		String lang = lang();
		// When no dictionary has been chosen, the default depends on the language.
		String dict = DictionaryConfig.prefs.getString("dict", DictionaryConfig.getDefaultDict(lang));
		Log.d("pick_word", "dict=" + dict + " min=" + DictionaryConfig.word_min + " max=" + DictionaryConfig.word_max);
		new GetWordWorker(this, dict, lang, DictionaryConfig.word_min, DictionaryConfig.word_max).execute(dict);
	}

	public void word_picked(String w) {
		Log.d("word_picked", "word=" + w);
		word = w;
		strippedword = w == null ? null : stripword(w);
		played = "";
		attempts = 0;
		failedattempts = 0;
		you_won = false;
		you_lost = false;
		// Buttons are created anew for each word, so key changes made in the last round do not
		// carry over.
		createKeyboard(lang());
		TextView t = (TextView) findViewById(R.id.textView1);
		if (w == null) {
			t.setText("No word could be fetched");
		} else {
			String keyboardKeys = DictionaryConfig.getKeyboardKeys(lang());
			String sh = "";
			for (int i = 0; i < w.length(); i++) {
				// A letter whose stripped form is a key is hidden; anything else, such as the
				// hyphen in "to-do", stays visible, giving "ˍˍ-ˍˍ".
				if (keyboardKeys.contains(strippedword.substring(i, i + 1))) sh += "\u02cd";
				else sh += w.substring(i, i + 1); // char not in our keyboard, just show it
			}
			t.setText(sh);
		}
		myview.update();
	}

	// upper case, and without accents on letters that the keyboard lacks; keeps the length
	public String stripword(String s) {
		String keyboardKeys = DictionaryConfig.getKeyboardKeys(lang());
		String r = "";
		for (int i = 0; i < s.length(); i++) {
			// Upper-casing first lets a letter such as å match the Norwegian Å key, so it is kept
			// as it is.
			String ch = String.valueOf(Character.toUpperCase(s.charAt(i)));
			if (!keyboardKeys.contains(ch))
				ch = Normalizer.normalize(ch, Normalizer.Form.NFD).substring(0, 1);
			r += ch;
		}
		return r;
	}

	public void createKeyboard(String lang) {
		keyboard.removeAllViews();
		String keys = DictionaryConfig.getKeyboardKeys(lang);
		bb = new Button[keys.length()];
		numkeys = 0;
		// Rows in the key string are separated by '|', and each row becomes one TableRow.
		for (String row : keys.split("\\|")) {
			TableRow tr = new TableRow(this);
			for (int i = 0; i < row.length(); i++) {
				Button b = new Button(this);
				b.setText(row.substring(i, i + 1));
				b.setTextColor(DictionaryConfig.keycolor);
				b.setOnClickListener(new MyOnClickListener(this));
				tr.addView(b);
				bb[numkeys++] = b;
			}
			keyboard.addView(tr);
		}
		// Sizing runs only after every row has been added.
		keyboard.setButtonSize();
	}

	// largest text size from max down to min at which the text fits width, 0 when none does
	public static float adjustTextSize(TextView v, int width, int max, int min) {
		// Works on a copy of the paint, so trying other sizes leaves the view's own text size
		// untouched.
		Paint p = new Paint(v.getPaint());
		String s = v.getText().toString();
		// Example: width 100 with 8 px padding on each side leaves 84 px for the text.
		int w = width - v.getPaddingLeft() - v.getPaddingRight();
		// Sizes are tried from the largest downward, so the first fit is the largest one.
		for (int sz = max; sz >= min; sz--) {
			p.setTextSize(sz);
			if (p.measureText(s) <= w) return sz;
		}
		return 0;
	}

	private void setcolors(int line, int key, int word, int hint, int bg, int image) {
		DictionaryConfig.linecolor = line;
		DictionaryConfig.keycolor = key;
		DictionaryConfig.wordcolor = word;
		DictionaryConfig.hintcolor = hint;
		DictionaryConfig.bgcolor = bg;
		DictionaryConfig.bgimage = image;
	}

	public void updatecolors() {
		Log.d("updatecolors", DictionaryConfig.colors);
		// "Default" and any unknown name fall through to the default branch.
		switch (DictionaryConfig.colors) {
		case "Black on white": setcolors(Color.BLACK, Color.BLACK, Color.BLACK, Color.GRAY, Color.WHITE, 0); break;
		case "White on black": setcolors(Color.WHITE, Color.WHITE, Color.WHITE, Color.GRAY, Color.BLACK, 0); break;
		case "White on green": setcolors(Color.WHITE, Color.WHITE, Color.WHITE, Color.LTGRAY, Color.rgb(0, 100, 0), 0); break;
		case "White on blue": setcolors(Color.WHITE, Color.WHITE, Color.WHITE, Color.LTGRAY, Color.BLUE, 0); break;
		case "White on grey": setcolors(Color.WHITE, Color.WHITE, Color.WHITE, Color.LTGRAY, Color.GRAY, 0); break;
		case "On the beach": setcolors(Color.BLACK, Color.BLUE, Color.RED, Color.DKGRAY, Color.rgb(238, 214, 175), R.drawable.beach); break;
		case "On wood": setcolors(Color.WHITE, Color.YELLOW, Color.WHITE, Color.LTGRAY, Color.rgb(133, 94, 66), R.drawable.wood); break;
		case "On the lawn": setcolors(Color.WHITE, Color.YELLOW, Color.WHITE, Color.LTGRAY, Color.rgb(86, 160, 60), R.drawable.lawn); break;
		default: setcolors(Color.MAGENTA, Color.GREEN, Color.RED, Color.YELLOW, Color.DKGRAY, 0);
		}
	}

	public void updatescreen() {
		View main = findViewById(R.id.main);
		// bgimage 0 means the scheme has no image, so the plain colour is used instead.
		if (DictionaryConfig.bgimage != 0) main.setBackgroundResource(DictionaryConfig.bgimage);
		else main.setBackgroundColor(DictionaryConfig.bgcolor);
		for (int i = 0; i < numkeys; i++) bb[i].setTextColor(DictionaryConfig.keycolor);
		myview.linecolor = DictionaryConfig.linecolor;
		((TextView) findViewById(R.id.textView1)).setTextColor(DictionaryConfig.wordcolor);
		myview.update();
	}

	public void youWonDialog() {
		endDialog("You won!", "You found " + word + " in " + attempts + " attempts.");
	}

	public void youLostDialog() {
		endDialog("You lost", "The word was " + word + ".");
	}

	private void endDialog(String title, String message) {
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Any button other than "New word" opens the lookup URL; for "kayak" it ends in
				// "&title=kayak", since the word is URL-encoded and appended.
				if (which == DialogInterface.BUTTON_POSITIVE) pick_word();
				else startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DictionaryConfig.prefs.getString("lookup",
						"http://en.wiktionary.org/w/index.php?useformat=mobile&title=") + Uri.encode(word))));
			}
		};
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("New word", l).setNeutralButton("Look up", l).show();
	}

	public String get_version() {
		try {
			// Any failure gives "" instead of throwing.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
