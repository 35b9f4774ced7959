/*
 * Reacts to preference edits by updating the shared settings in DictionaryConfig and refreshing
 * the game held by the given HangmanActivity. Seek-bar keys set the word length range and write it
 * back. A colors key restyles the screen, and a dict key picks a new word and retitles the
 * category list. A lang key stores that language's default dictionary, then rebuilds the
 * dictionary list and keyboard. List titles go through static ListPreference fields on
 * HangmanActivity, which Preferences fills when it opens.
 */
package no.selremex.hangman;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MyOnSharedPreferenceChangeListener implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	HangmanActivity hangmanActivity;

	public MyOnSharedPreferenceChangeListener(HangmanActivity hangmanActivity) {
		this.hangmanActivity = hangmanActivity;
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences prefs, String key){
		// Any exception, such as a null key or a static list preference not yet filled, is logged
		// with its stack trace instead of escaping the callback.
		try {
			handle(prefs, key);
		} catch( Exception e ) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			Log.e("onsharedprefs", sw.toString());
		}
	}
	public void handle(SharedPreferences prefs, String key) {
		Log.d("prefschange",key);

		// A seek value v stands for a length of v + 2. With min 4, max 8 and word_min_seek moved
		// to 3, min becomes 5 and max becomes 8 + 3 + 2 - 4 = 9. A word_max seek of 1 with min 5
		// gives max 8.
		if(key.endsWith("_seek")){
			int v = prefs.getInt(key,0);
			Log.d("onSharedPreferenceChanged", "key="+key+" intval="+v);
			if(key.startsWith("word_max")) DictionaryConfig.word_max = DictionaryConfig.word_min + v + 2;
			else {
				DictionaryConfig.word_max += v + 2 - DictionaryConfig.word_min; // the longest stays as far beyond the shortest
				DictionaryConfig.word_min = v + 2;
			}
			// The new keys do not end in "_seek" and match no other branch. If this listener is
			// registered on these same preferences, the write therefore does not loop back into
			// this code.
			SharedPreferences.Editor ed = prefs.edit();
			ed.putInt("word_max", DictionaryConfig.word_max);
			ed.putInt("word_min", DictionaryConfig.word_min);
			ed.commit();
			Log.d("onSharedPreferenceChanged", "word_max="+ DictionaryConfig.word_max+" word_min="+DictionaryConfig.word_min);
		} else if(key.startsWith("colors")){
			String val = prefs.getString(key, "");
			Log.d("onSharedPreferenceChanged", "new colors '"+val+"'");
			// Preferences uses the list labels as the values, so this is the label text itself.
			DictionaryConfig.colors = val;
			hangmanActivity.updatecolors();
			hangmanActivity.updatescreen();
		} else if(key.startsWith("dict")){
			String val = prefs.getString(key, "");
			Log.d("onSharedPreferenceChanged", "new dict '"+val+"'");
			// An empty value is ignored; otherwise a new word is chosen before the category title
			// is rebuilt from the stored key.
			if(val != null && val.length() != 0){
				hangmanActivity.pick_word();
				HangmanActivity.categoryListPreference.setTitle(hangmanActivity.getResources()
						.getString(R.string.prefs_choose_category)+" - "+
						DictionaryConfig.dicts.get(prefs.getString(key, "norsk10k")));				
			}
		} else if(key.startsWith("lang")){
			String lang = prefs.getString(key, "");
			Log.d("onSharedPreferenceChanged", "new lang '"+lang+"'");
			if(lang != null && lang.length() != 0){
				String def = DictionaryConfig.getDefaultDict(lang);
				Log.d("onsharedprefs", "lang="+lang+" def="+def);
				Log.d("onsharedprefs", "lang="+lang+" defdesc="+DictionaryConfig.dicts.get(def));
				String r0 = hangmanActivity.getResources().getString(R.string.prefs_choose);
				String r1 = hangmanActivity.getResources().getString(R.string.prefs_choose_category);
				String t0 = r0+" - "+ DictionaryConfig.langs.get(lang);
				String t1 = r1+" - "+ DictionaryConfig.dicts.get(def);
				Log.d("onsharedprefs","r0="+r0);
				Log.d("onsharedprefs","r1="+r1);
				Log.d("onsharedprefs","t0="+t0);
				Log.d("onsharedprefs","t1="+t1);
				HangmanActivity.languageListPreference.setTitle(t0);
				// Writing "dict" changes that preference too. The category list is then refilled
				// for the new language and the keyboard is rebuilt to match it.
				SharedPreferences.Editor ed = prefs.edit();
				ed.putString("dict", def);
				ed.commit();
				DictionaryConfig.setDictionaryList(lang);
				hangmanActivity.createKeyboard(lang);
			}
		}

	}
}
