/*
 * Builds the settings screen from the preferences XML plus a layout with two buttons: one opens an
 * email chooser for feedback, and the other closes the screen. On creation it places the language
 * and category ListPreferences in static fields of HangmanActivity so the preference listener can
 * retitle them later. It also fills the language, color and lookup lists in code. When no language
 * is stored yet, one is derived from the device locale and committed; an empty dictionary choice
 * falls back to the language's default, but only for the title.
 */
package no.selremex.hangman;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Preferences extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate and before any content is set,
		// otherwise the request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);

		setContentView(R.layout.prefs);

		Button clickBtn = (Button) findViewById(R.id.button_email_developer);

		clickBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				// Passed as EXTRA_EMAIL; the chooser lets the user pick which mail app receives
				// the intent.
				String[] recipients = new String[]{"feedback@game.example","",};
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback from android hangman "+get_version());
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Please provide some feedback here");
				emailIntent.setType("message/rfc822");
				Preferences.this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			}
		});
		Button savebtn = (Button) findViewById(R.id.button_save_prefs);
		savebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Preferences.this.finish();
			}
		});
		ListPreference p =   (ListPreference) this.findPreference("lang");
		// Both fields stay set after this screen closes, and the preference listener later
		// retitles them through these references.
		HangmanActivity.languageListPreference = p;
		HangmanActivity.categoryListPreference =   (ListPreference) this.findPreference("dict");
		
		SharedPreferences prefs = DictionaryConfig.prefs;
		String  lang = prefs.getString("lang", "");
		// The locale maps to a stored code: a code already in DictionaryConfig.langs is used as
		// is. "nb" becomes "no", "sv" becomes "se", and anything else becomes "en". A failure here
		// is swallowed, leaving lang empty.
		if(lang.length() == 0){ // not set, go "find" it to figure out some sane default
			Log.d("prefs","lang not set, setting from locale");
			try {
				String loc = Locale.getDefault().getLanguage();
				Log.d("prefs", "loc="+ loc);
				if(DictionaryConfig.langs.containsKey(loc)) lang = loc;
				else if(loc.compareTo("nb") == 0) lang = "no";
				else if(loc.compareTo("sv") == 0) lang = "se";
				else lang = "en";
				Log.d("prefs","lang is now " + lang);
				// Commit what we found so we have something
				SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(this).edit();
				ed.putString("lang",lang);
				ed.commit();
			} catch( Exception e) {			
			}
		}
		p.setTitle(getResources().getString(R.string.prefs_choose)+" - "+
				DictionaryConfig.langs.get(lang));

		SeekBarPreference preference = (SeekBarPreference)findPreference("word_min_seek");
		SeekBarPreference preference1 = (SeekBarPreference)findPreference("word_max_seek");

		// Labels are sorted by display name, and each key is placed at the same index in
		// entryValues. The list therefore shows names alphabetically while storing the language
		// code, so a pick of "Norsk" stores its own key.
		int n = DictionaryConfig.langs.keySet().size();
		CharSequence[] entries = new CharSequence[n];
		CharSequence[] entryValues = new CharSequence[n];
		// create a list from the map 
		ArrayList<Map.Entry<String, String>> lal = new ArrayList<Map.Entry<String, String>>(DictionaryConfig.langs.entrySet()); 
	    // sort list with an anonymous Comparator
	    Collections.sort(lal, new Comparator<Map.Entry<String, String>>() { 
	    	public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) { 
	    		return lhs.getValue().compareTo( rhs.getValue() );
	    	}
	    });
	    
		for (int i=0; i<lal.size(); i++) {
			Map.Entry<String,String> entry = lal.get(i);
			String key= entry.getKey();
			String val =entry.getValue();
			entryValues[i]=key;
			entries[i]=val;
		}
		p.setEntries(entries);
		p.setEntryValues(entryValues);

		// The fallback is used only for the title below and is not written back to preferences.
		String dict = DictionaryConfig.prefs.getString("dict", "");
		if(dict.length() == 0){ // not set, go "find" it to figure out some sane default
			dict = DictionaryConfig.getDefaultDict(lang);
			Log.d("prefs","dict is now " + dict);
		}

		HangmanActivity.categoryListPreference.setTitle(getResources().getString(R.string.prefs_choose_category)+" - "+
				DictionaryConfig.dicts.get(dict));
		// Refills the category list for the current language, so it matches the language shown
		// above.
		DictionaryConfig.setDictionaryList(lang);

		{
			ListPreference lc =   (ListPreference) this.findPreference("colors");
			CharSequence[] lc_entries = new CharSequence[8];
			CharSequence[] lc_entryValues = new CharSequence[1];
			
			lc_entries[0]="On the beach";
			lc_entries[1]="On wood";
			lc_entries[2]="On the lawn";
			lc_entries[3]="Black on white";
			lc_entries[4]="White on black";
			lc_entries[5]="White on green";
			lc_entries[6]="White on blue";
			lc_entries[7]="White on grey";
			lc_entryValues[0]="http://en.wiktionary.org/w/index.php?useformat=mobile&title=";
			lc.setEntries(lc_entries);
			// Entries double as values, so choosing "On wood" stores that exact text under
			// "colors", which the preference listener copies into DictionaryConfig.colors.
			lc.setEntryValues(lc_entries);
		}
		{
			ListPreference l =   (ListPreference) this.findPreference("lookup");
			CharSequence[] l_entries = new CharSequence[12];
			CharSequence[] l_entryValues = new CharSequence[12];
			l_entries[0]="Wiktionary (English)";
			l_entries[1]="Wiktionary (Norsk)";
			l_entries[2]="Wiktionary (Svensk)";
			l_entries[3]="Wiktionary (Dansk)";
			l_entries[4]="Wiktionary (Nederlands)";
			l_entries[5]="Wiktionary (Fran\u00e7ais)";
			l_entries[6]="Wiktionary (Espa\u00f1ol)";
			l_entries[7]="Wiktionary (Deutsch)";
			l_entries[8]="TheFreeDictionary.com (Multiple Languages)";
			l_entries[9]="FreeDictionary.org (English)";
			l_entries[10]="Bokm\u00e5lsordboka";
			l_entries[11]="Google";

			// Each value is a URL prefix paired by index with the label above, so the two arrays
			// must keep the same order and length of 12.
			l_entryValues[0]="http://en.wiktionary.org/w/index.php?useformat=mobile&title=";
			l_entryValues[1]="http://no.wiktionary.org/w/index.php?useformat=mobile&title=";
			l_entryValues[2]="http://sv.wiktionary.org/w/index.php?useformat=mobile&title=";
			l_entryValues[3]="http://da.wiktionary.org/w/index.php?useformat=mobile&title=";
			l_entryValues[4]="http://nl.wiktionary.org/w/index.php?useformat=mobile&title=";
			l_entryValues[5]="http://fr.wiktionary.org/w/index.php?useformat=mobile&title=";
			l_entryValues[6]="http://es.wiktionary.org/w/index.php?useformat=mobile&title=";
			l_entryValues[7]="http://de.wiktionary.org/w/index.php?useformat=mobile&title=";
			l_entryValues[8]="http://www.thefreedictionary.com/p/";
			l_entryValues[9]="http://freedictionary.org/?Query=";
			l_entryValues[10]="http://www.nob-ordbok.uio.no/perl/ordbok.cgi?bokmaal=+&ordbok=bokmaap&OPP=";
			l_entryValues[11]="https://www.google.no/search?q=";
			l.setEntries(l_entries);
			l.setEntryValues(l_entryValues);
		}
	}
	/**
	 * Returns the app's versionName for the feedback subject, or "" if the package lookup fails.
	 */
	public String get_version() {
		String ret = "";
		try{
			PackageInfo pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			ret = pinfo.versionName;
		}catch(Exception e){
			
		}
		return ret;
	}
	// dump prefs
	private void dump() {
		// Logs every stored preference key with its current value, for debugging.
		Map<String, ?> k = DictionaryConfig.prefs.getAll();
		Set<String> l = k.keySet();
		for(String kk : l){
			Log.d("Pdump", "kk="+kk+" "+k.get(kk));
		}
	}
}
