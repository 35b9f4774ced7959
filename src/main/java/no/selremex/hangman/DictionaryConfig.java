/*
 * Holds app-wide static settings for a hangman game: colour defaults, a preferences handle,
 * word-length bounds, and two lookup tables that map dictionary ids and language codes to display
 * names. The static initializer fills both tables once, when the class loads. From a language
 * code, getDefaultDict picks a starting dictionary id, setDictionaryList fills the category
 * preference list, and getKeyboardKeys returns the on-screen keyboard rows. setDictionaryList
 * dereferences HangmanActivity.categoryListPreference, so that field must be set before it is
 * called.
 */
package no.selremex.hangman;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;
import java.util.Map.Entry;

public class DictionaryConfig {
	
	public static String colors = "Default";
	public static int linecolor = Color.MAGENTA;
	public static int keycolor = Color.GREEN;
	public static int wordcolor = Color.RED;
	public static int hintcolor = Color.YELLOW;
	public static int bgcolor = Color.DKGRAY;
	public static int bgimage = 0;
	public static SharedPreferences prefs;
	/**
	 * Both start at 0 because static ints default to zero, and nothing in this class assigns them.
	 */
	public static int word_min,word_max;
	
	/**
	 * Maps each dictionary id to its display name; every id listed in setDictionaryList is looked
	 * up here, and Hashtable allows neither null keys nor null values.
	 */
	public static Hashtable<String,String> dicts = new Hashtable<String,String>();
	public static Hashtable<String,String> langs;

	static {
		// Entries are grouped by language; putting a repeated key would silently replace the
		// earlier name, while different ids may share a name, as cars_da and cars_no both map to
		// Bilmerker.
		dicts.put("cars_da","Bilmerker");
		dicts.put("dansk5k","Almindelige ord");
		dicts.put("danske_land","Lande");
		dicts.put("dk","Dansk");
		dicts.put("dks","Dansk (grundformer)");
		dicts.put("drengenavne","Drengenavne");
		dicts.put("geonames_DK","Danske steder");
		dicts.put("grunnstoffer_da","Grundstoffer");
		dicts.put("pigenavne","Pigenavne");
		
		dicts.put("cars_de","Automobilmarken");
		dicts.put("de","Deutsch");
		dicts.put("geonames_DE","Deutsches Standorte");
		dicts.put("grunnstoffer_de","Chemischen Elemente");
		dicts.put("tysk_gutt","Jungennamen");
		dicts.put("tysk_jente","Mädchennamen");
		dicts.put("tyske_land","Ländern");
		
		dicts.put("el","ελληνικά");
		
		dicts.put("ca_mountains","Mountains in Canada");
		dicts.put("cars","Car Brands");
		dicts.put("csw12","CSW12");
		dicts.put("en_actors","Actors and actresses");
		dicts.put("en_dyr","Animals");
		dicts.put("en_movies","Movies");
		dicts.put("enable","ENABLE");
		dicts.put("gb_mountains","Mountains of the Britain Isles");
		dicts.put("geonames_CA","Cities in Canada");
		dicts.put("geonames_GB","Cities in GB");
		dicts.put("geonames_US","Cities in the US");
		dicts.put("grunnstoffer_en","List of elements");
		dicts.put("hitchcock","Biblical Names");
		dicts.put("land","Countries");
		dicts.put("lotr","Lord of the Rings");
		dicts.put("sat_words","SAT words");
		dicts.put("toefl_words","TOEFL words");
		dicts.put("sowpods","SOWPODS");
		dicts.put("twl06","TWL06");
		dicts.put("twl98","TWL98");
		dicts.put("us_mountains","Mountains in the US");
		dicts.put("us_presidents","US Presidents");
		dicts.put("us_states","US States");
		dicts.put("wwf","Words With Friends");
		dicts.put("yawl","YAWL");
		
		dicts.put("cars_es","Fabricantes de Automóviles");
		dicts.put("es","Español");
		dicts.put("geonames_ES","Localidades españolas");
		dicts.put("grunnstoffer_es","Elementos químicos");
		dicts.put("spanish1000","Palabras comunes");
		dicts.put("spanish1000_en","Basic Spanish");
		dicts.put("spansk_gutt","Nombre de niño");
		dicts.put("spansk_jente","Nombre de chica");
		dicts.put("spanske_land","Países del mundo");
		
		dicts.put("fi", "Suomi");
		dicts.put("finnish10k", "Tavallisia sanoja");
		
		dicts.put("cars_fr","Constructeur automobile");
		dicts.put("fransk_gutt","Nom de garçon");
		dicts.put("fransk_jente","Nom de jeune fille");
		dicts.put("franske_land","Pays");
		dicts.put("geonames_FR","Villes françaises");
		dicts.put("grunnstoffer_fr","éléments chimiques");
		dicts.put("ods4","Français (ODS4)");
		dicts.put("ods5","Français (ODS5)");
		dicts.put("ods6","Français (ODS6)");
		
		dicts.put("cars_hu","Autómárkáki");
		dicts.put("hu","Magyar");
		
		dicts.put("geonames_IS","Íslensk stöðum");
		dicts.put("is","Íslenska");
		dicts.put("is5k","Algeng orð");
		
		dicts.put("cars_it","Costruttori di automobili");
		dicts.put("geonames_IT","Città italiane");
		dicts.put("it","Italiano");
		dicts.put("it1000","Parole comuni");
		dicts.put("it_painters","Pittori italiani");
		dicts.put("italiensk_gutt","Boy nomi");
		dicts.put("italiensk_jente","Ragazza nomi");
		
		dicts.put("cars_nl","Automerken");
		dicts.put("geonames_NL","Nederlandse plaatsen");
		dicts.put("grunnstoffer_nl","Lijst van elementen");
		dicts.put("nederlandske_land","Landen");
		dicts.put("nl","Nederlands");
		dicts.put("nl10k","Voorkomende woorden");
		
		dicts.put("cars_no","Bilmerker");
		dicts.put("geonames_NO","Stedsnavn");
		dicts.put("grunnstoffer_no","Grunnstoffer");
		dicts.put("nb","Norsk Bokmål");
		dicts.put("nb_actors","Skuespillere");
		dicts.put("nb_dyr","Navn på dyr");
		dicts.put("nbs","Norsk Bokmål (grunnformer)");
		dicts.put("nn","Norsk Nynorsk");
		dicts.put("nns","Norsk Nynorsk (grunnformer)");
		dicts.put("no_mountains","Norske fjell");
		dicts.put("no_movies","Norske filmer");
		dicts.put("norsk10k","Vanlige norske ord");
		dicts.put("norske_guttenavn","Norske guttenavn");
		dicts.put("norske_jentenavn","Norske jentenavn");
		dicts.put("norske_land","Land");
		dicts.put("nsf","NSF ordlisten fra Norsk scrabbleforbund");
		
		dicts.put("pl", "Polski");
		
		dicts.put("cars_pt","Automóveis");
		dicts.put("pt","Português");
		
		dicts.put("geonames_RU","Русские места");
		dicts.put("grunnstoffer_ru","химических элементов");
		dicts.put("ru", "Русский");
		dicts.put("russiske_land","Страны");
		
		dicts.put("cars_se","Bilmärken");
		dicts.put("flicknamn","Flicknamn");
		dicts.put("geonames_SE","Svenske steder");
		dicts.put("grunnstoffer_sv","Grundämnen");
		dicts.put("pojknamn","Pojknamn");
		dicts.put("sv","Svensk");
		dicts.put("svensk10k","Vanliga ord");
		dicts.put("svenske_land","Länder");
		dicts.put("svs","Svensk (grundformer)");
	
		dicts.put("geonames_AR","Localidades argentinas");
		dicts.put("geonames_IN","Cities in India");

		// Maps a language code to its native name; Swedish uses the code "se" here and in the
		// other methods, while its dictionary ids use "sv".
		langs = new Hashtable<String,String>();
		langs.put("no", "Norsk");
		langs.put("da", "Dansk");
		langs.put("se", "Svensk");
		langs.put("en", "English");
		langs.put("nl", "Nederlands");
		langs.put("es", "Español");
		langs.put("fr", "Français");
		langs.put("de", "Deutsch");
		langs.put("it", "Italiano");
		langs.put("pt", "Português");
		langs.put("ru", "русский");
		langs.put("hu", "Magyar");
		langs.put("pl", "Polski");
		langs.put("el", "ελληνικά");
		langs.put("fi", "Suomi");
		langs.put("is", "Íslenska");
	}
	
	/**
	 * Matches by prefix, so a locale-style code such as "en_US" returns "us_states"; a code with
	 * no branch, such as "de", is returned unchanged, which also works as a dictionary id for de,
	 * it, pt, hu, pl, el and is. lang must be non-null because startsWith is called on it.
	 */
	public static String getDefaultDict(String lang) {
		Log.d("getDefaultDict", lang);
		if (lang.startsWith("en")) lang="us_states";
		else if (lang.startsWith("no")) lang="norsk10k";
		else if (lang.startsWith("fr")) lang="ods4";
		else if (lang.startsWith("da")) lang="dansk5k";
		else if (lang.startsWith("se")) lang="svensk10k";
		else if (lang.startsWith("fi")) lang="finnish10k";
		else if (lang.startsWith("es")) lang="spanish1000";
		else if (lang.startsWith("nl")) lang="nl10k";
		else if (lang.startsWith("ru")) lang="russiske_land";
		return lang;
	}
	
	/**
	 * Picks a comma-separated id list for the language's prefix, resolves each id to its display
	 * name, sorts the pairs by name and pushes them into the category ListPreference.
	 */
	public static void setDictionaryList(String lang) {
		Log.d("setDictionaryList", lang);
		String tempdicts;
		// An unmatched code falls through to the final else and is used as a single dictionary id.
		if (lang.startsWith("se")) tempdicts="cars_se,flicknamn,geonames_SE,grunnstoffer_sv,pojknamn,sv,svensk10k,svenske_land,svs";
		else if (lang.startsWith("el")) tempdicts="el";
		else if (lang.startsWith("fr")) tempdicts="cars_fr,fransk_gutt,fransk_jente,franske_land,geonames_FR,grunnstoffer_fr,ods4,ods5,ods6";
		else if (lang.startsWith("en")) tempdicts="ca_mountains,cars,csw12,en_actors,en_dyr,en_movies,enable,gb_mountains,geonames_CA,geonames_GB,geonames_US,grunnstoffer_en,hitchcock,land,lotr,sat_words,sowpods,twl06,twl98,us_mountains,us_presidents,us_states,wwf,yawl,toefl_words,spanish1000_en,geonames_IN";
		else if (lang.startsWith("nl")) tempdicts="cars_nl,geonames_NL,grunnstoffer_nl,nederlandske_land,nl,nl10k";
		else if (lang.startsWith("pt")) tempdicts="cars_pt,pt";
		else if (lang.startsWith("no")) tempdicts="cars_no,geonames_NO,grunnstoffer_no,nb,nb_actors,nb_dyr,nbs,nn,nns,no_mountains,no_movies,norsk10k,norske_guttenavn,norske_jentenavn,norske_land,nsf";
		else if (lang.startsWith("is")) tempdicts="geonames_IS,is,is5k";
		else if (lang.startsWith("de")) tempdicts="cars_de,de,geonames_DE,grunnstoffer_de,tysk_gutt,tysk_jente,tyske_land";
		else if (lang.startsWith("it")) tempdicts="cars_it,geonames_IT,it,it1000,it_painters,italiensk_gutt,italiensk_jente";
		else if (lang.startsWith("da")) tempdicts="cars_da,dansk5k,danske_land,dk,dks,drengenavne,geonames_DK,grunnstoffer_da,pigenavne";
		else if (lang.startsWith("pl")) tempdicts="pl";
		else if (lang.startsWith("ru")) tempdicts="geonames_RU,grunnstoffer_ru,ru,russiske_land";
		else if (lang.startsWith("fi")) tempdicts="fi,finnish10k";
        else if (lang.startsWith("hu")) tempdicts="cars_hu,hu";
        else if (lang.startsWith("es")) tempdicts="cars_es,es,geonames_ES,geonames_AR,grunnstoffer_es,spanish1000,spansk_gutt,spansk_jente,spanske_land";
		else tempdicts=lang;
		// Collecting into a Hashtable drops any id repeated within a list, so the arrays hold each
		// id once.
		Hashtable<String,String> dicthash = new Hashtable<String,String>();
		// Hashtable.put throws NullPointerException on a null value, so every id in the chosen
		// list, including an unmatched language code, must be a key in dicts.
		for (String k : tempdicts.split(",")) {
			Log.d("dicts","getting dict for "+k);
			dicthash.put(k,dicts.get(k));
		}
		// n counts distinct ids, so the two arrays are sized exactly to the entries written below.
		int n=dicthash.keySet().size();
		CharSequence[] entries = new CharSequence[n];
		CharSequence[] entryValues = new CharSequence[n];
		
		// Fill the categoryListPref with proper Map.Entries, sorted by Value
		ArrayList<Entry<String,String>> lal = new ArrayList<Entry<String,String>>(dicthash.entrySet());
		// String.compareTo orders by UTF-16 code unit and is case-sensitive, so "CSW12" sorts
		// before "Car Brands" ('S' is 83, 'a' is 97), and a lowercase or accented first letter
		// such as "éléments chimiques" sorts after every plain uppercase name.
		Collections.sort(lal,new Comparator<Entry<String,String>>() {
			public int compare(Map.Entry<String,String> m1,Map.Entry<String,String> m2) {
				return m1.getValue().compareTo(m2.getValue());
			}
		});
		// The same index i receives both the display name and its id, which keeps entries and
		// entryValues paired after sorting.
		for (int i=0; i<lal.size(); i++) {
			Map.Entry<String,String> entry = lal.get(i);
			String key = entry.getKey();
			String val = entry.getValue();
			entryValues[i]=key;
			entries[i]=val;
			Log.d("dicts", "added to categorylistprefs "+key+" -> "+val);
		}
		// The preference shows entries to the user and stores the matching entryValues element as
		// the chosen dictionary id.
		HangmanActivity.categoryListPreference.setEntries(entries);
		HangmanActivity.categoryListPreference.setEntryValues(entryValues);
	};
	
	/**
	 * Returns three keyboard rows separated by '|'. The table is rebuilt on every call, and lookup
	 * needs an exact key rather than a prefix, so "en_US" or "no_NO" fall back to the English
	 * layout. A null lang makes Hashtable.containsKey throw.
	 */
	public static String getKeyboardKeys(String lang) {
		Hashtable<String,String> keyboards = new Hashtable<String,String>();
		keyboards.put("no","qwertyuiopå|asdfghjkløæ|zxcvbnm");
		keyboards.put("se","qwertyuiopå|asdfghjklöä|zxcvbnm");
		keyboards.put("fi","qwertyuiopå|asdfghjklöä|zxcvbnm");
		keyboards.put("da","qwertyuiopå|asdfghjkløæ|zxcvbnm");
		keyboards.put("en","qwertyuiop|asdfghjkl|zxcvbnm");
		keyboards.put("it","qwertyuiop|asdfghjkl|zxcvbnm");
		keyboards.put("fr","azertyuiop|qsdfghjkl|wxcvbnm");
		keyboards.put("de","qwertzuiop|asdfghjkl|yxcvbnm");
		keyboards.put("is","qwertyuiopð|asdfghjklæ|zxcvbnmþö");
		keyboards.put("ru","ЙЦУКЕнГШЩЗ|ФЫВАПРОЛДЖё|ЯЧСМИТЬБЮхъ");
		keyboards.put("el","ςερτυθιοπ|Ίαδφγηξκλ|ζχψωβνμ");
		keyboards.put("tr","fgğıodrnhpqwx|uieaütkmlyş|jövcçzsb");
		// Any code without its own layout, such as "pt" or "es", gets the "en" rows.
		if (!keyboards.containsKey(lang)) lang="en";
		// Uppercasing uses the default locale and leaves '|' as it is, so
		// "qwertyuiop|asdfghjkl|zxcvbnm" becomes "QWERTYUIOP|ASDFGHJKL|ZXCVBNM", and the
		// mixed-case Russian rows come out all uppercase.
		return keyboards.get(lang).toUpperCase();
	}

}
