/*
 * Robolectric tests drive HangmanActivity through whole rounds and its settings screen. A local
 * HttpServer records every requested URI in asked and answers the queued entries of words in
 * order, returning 404 once the queue is empty. reset empties both lists before each test. The
 * helpers start the activity with queued answers, read the masked word, press keys by their labels
 * and open Preferences through the menu button's intent. Because AsyncTasks run on the calling
 * thread, a word is already in place when start or a click returns.
 */
package no.selremex.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// The app's fixed word-server URLs reach a server on 127.0.0.1 through the proxy properties.
@RunWith(RobolectricTestRunner.class)
public class HangmanActivityTest {

	/**
	 * The server thread writes these lists while the test thread reads them, hence copy-on-write
	 * lists.
	 */
	static final List<String> asked = new CopyOnWriteArrayList<String>();
	static final List<String> words = new CopyOnWriteArrayList<String>(); // answered in turn, then 404

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the proxy port is set.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/w/w5.php", ex -> {
			asked.add(ex.getRequestURI().toString());
			byte[] body = words.isEmpty() ? new byte[0] : words.remove(0).getBytes(StandardCharsets.UTF_8);
			// An empty queue gives 404 with length -1, meaning no body follows; the write of zero
			// bytes then adds nothing.
			ex.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		// HttpServer picks the longest matching path, so word requests still reach the handler
		// above.
		server.createContext("/", ex -> { // what else goes out in the clear
			asked.add(ex.getRequestURI().toString());
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		server.start();
		// Proxying both schemes sends requests to any host to this server.
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(server.getAddress().getPort()));
		}
	}

	@Before
	public void reset() {
		asked.clear();
		words.clear();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // a word is fetched before execute() returns
	}

	static HangmanActivity start(String... answers) {
		// Answers are queued before the activity is built, so the first pick_word already finds
		// them.
		words.addAll(Arrays.asList(answers));
		return Robolectric.buildActivity(HangmanActivity.class).setup().get();
	}

	static String shown(HangmanActivity a) {
		return ((TextView) a.findViewById(R.id.textView1)).getText().toString();
	}

	static String lastAsked() {
		return asked.get(asked.size() - 1);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * For each character, every button with that label is clicked; a repeated character clicks
	 * again, and a character with no key clicks nothing.
	 */
	static void press(HangmanActivity a, String keys) {
		for (char c : keys.toCharArray())
			for (int i = 0; i < a.numkeys; i++)
				if (a.bb[i].getText().toString().equals(String.valueOf(c))) a.bb[i].performClick();
	}

	static String keyboard(HangmanActivity a) {
		String s = "";
		// Labels are joined without the row separators, e.g. "QWERTYUIOPASDFGHJKLZXCVBNM".
		for (int i = 0; i < a.numkeys; i++) s += a.bb[i].getText();
		return s;
	}

	static Preferences openSettings(HangmanActivity a, String... answers) {
		// Answers are queued first, because changes made in settings set off further word
		// requests.
		words.addAll(Arrays.asList(answers));
		a.findViewById(R.id.button_menu2).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		return Robolectric.buildActivity(Preferences.class, i).setup().get();
	}

	@Test
	public void startShowsTheServersWordMaskedOnTheLanguagesKeyboard() {
		HangmanActivity a = start("kayak");
		// With no preferences saved, English uses us_states with the default lengths 4 and 14.
		assertTrue(lastAsked(), lastAsked().matches("http://words-primary.example/w/w5.php\\?l=us_states&v=1.0&min=4&max=14&.*"));
		assertEquals("\u02cd\u02cd\u02cd\u02cd\u02cd", shown(a));
		assertEquals("QWERTYUIOPASDFGHJKLZXCVBNM", keyboard(a));
	}

	@Test
	public void newWordAsksForAndShowsASecondWord() {
		HangmanActivity a = start("kayak", "to-do");
		a.findViewById(R.id.button_menu3).performClick();
		idle();
		// One request is made at start and one for the new word.
		assertEquals(2, asked.size());
		assertEquals("to-do", a.word);
		assertEquals("\u02cd\u02cd-\u02cd\u02cd", shown(a));
	}

	@Test
	public void noWordFromEitherServerShowsMessageAndKeysDoNothing() {
		HangmanActivity a = start();
		// With nothing queued the first server answers 404, so a second request goes to the
		// backup.
		assertEquals(2, asked.size());
		assertTrue(asked.get(1).startsWith("http://words-backup.example/"));
		assertEquals("No word could be fetched", shown(a));
		press(a, "A");
		assertEquals(0, a.attempts);
		// bb[10] is A, the first key after the ten keys of QWERTYUIOP; pressing it without a word
		// leaves it visible.
		assertEquals(View.VISIBLE, a.bb[10].getVisibility());
	}

	@Test
	public void pressingTheLettersWinsAndLookUpOpensTheWord() {
		HangmanActivity a = start("kayak");
		press(a, "K");
		assertEquals("k\u02cd\u02cd\u02cdk", shown(a));
		press(a, "KAY");
		// K is pressed twice across the two calls, yet attempts is 3, so the repeat adds no
		// attempt.
		assertEquals(3, a.attempts);
		assertTrue(a.you_won);
		assertEquals("kayak", shown(a));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(d).getMessage().toString().contains("kayak in 3 attempts"));
		d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://en.wiktionary.org/w/index.php?useformat=mobile&title=kayak", i.getDataString());
	}

	@Test
	public void tenMissesLoseAndNewWordStartsAgain() {
		HangmanActivity a = start("kayak", "tiger");
		// None of these ten letters is in "kayak", so each press is a miss, reaching 10.
		press(a, "QWERTUIOPS");
		assertEquals(10, a.failedattempts);
		assertTrue(a.you_lost);
		assertEquals("kayak", shown(a));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(d).getMessage().toString().contains("kayak"));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("tiger", a.word);
		assertEquals(0, a.failedattempts);
	}

	@Test
	public void anAccentTheKeyboardLacksIsPlayedWithTheBareLetter() {
		HangmanActivity a = start("café");
		// The E key matches é through stripword, while the shown word keeps the accent.
		press(a, "CAFE");
		assertTrue(a.you_won);
		assertEquals("café", shown(a));
	}

	@Test
	public void settingsListLanguagesAndCategoriesAndNorwegianChangesKeyboardAndWord() {
		HangmanActivity a = start("kayak");
		// Answers are queued for the picks the settings changes set off; the last one, blåbær, is
		// the word shown after the language switch, with six marks for six letters.
		openSettings(a, "tiger", "blåbær");
		ListPreference lang = HangmanActivity.languageListPreference;
		assertEquals(DictionaryConfig.langs.size(), lang.getEntries().length);
		assertTrue(Arrays.asList(lang.getEntries()).containsAll(DictionaryConfig.langs.values()));
		assertTrue(Arrays.asList(HangmanActivity.categoryListPreference.getEntryValues()).contains("us_states"));
		lang.setValue("no");
		idle();
		assertTrue(lastAsked(), lastAsked().contains("l=norsk10k&"));
		assertTrue(Arrays.asList(HangmanActivity.categoryListPreference.getEntries()).contains("Vanlige norske ord"));
		// The Norwegian keyboard adds the Å, Ø and Æ keys.
		assertEquals("QWERTYUIOPÅASDFGHJKLØÆZXCVBNM", keyboard(a));
		assertEquals("\u02cd\u02cd\u02cd\u02cd\u02cd\u02cd", shown(a));
		// Å and Æ are keys here, so stripword keeps them.
		assertEquals("BLÅBÆR", a.stripword("blåbær"));
	}

	@Test
	public void categoryAndSeekBarsSetTheNextRequest() {
		HangmanActivity a = start("kayak");
		Preferences p = openSettings(a, "tiger", "spain", "cuba");
		HangmanActivity.categoryListPreference.setValue("land");
		idle();
		assertTrue(lastAsked(), lastAsked().contains("l=land&v=1.0&min=4&max=14&"));
		for (String key : new String[] { "word_max_seek", "word_min_seek" }) { // the longest follows the shortest
			View v = ((SeekBarPreference) p.findPreference(key)).getView(null, p.getListView());
			// Child 1 of the preference's view is its SeekBar; calling onStopTrackingTouch acts as
			// lifting the finger, which is where the change is taken up.
			SeekBar s = (SeekBar) ((ViewGroup) v).getChildAt(1);
			s.setProgress(3);
			shadowOf(s).getOnSeekBarChangeListener().onStopTrackingTouch(s);
		}
		a.findViewById(R.id.button_menu3).performClick();
		idle();
		assertTrue(lastAsked(), lastAsked().contains("l=land&v=1.0&min=5&max=10&"));
	}

	@Test
	public void colourSchemesRecolourTheScreen() {
		HangmanActivity a = start("kayak");
		openSettings(a, "tiger");
		// The colour list lives on the same preference screen, so it is reached through the
		// language list's PreferenceManager.
		ListPreference colors = (ListPreference) HangmanActivity.languageListPreference.getPreferenceManager().findPreference("colors");
		// Setting the value runs the preference listener at once, so the screen is already
		// recoloured on the next line without idling.
		colors.setValue("White on black");
		assertEquals(Color.WHITE, a.myview.linecolor);
		assertEquals(Color.WHITE, a.bb[0].getCurrentTextColor());
		assertEquals(Color.BLACK, ((ColorDrawable) a.findViewById(R.id.main).getBackground()).getColor());
		colors.setValue("On wood");
		assertEquals(R.drawable.wood, DictionaryConfig.bgimage);
		// With a background image, the background is no longer a plain ColorDrawable.
		assertFalse(a.findViewById(R.id.main).getBackground() instanceof ColorDrawable);
	}

	@Test
	public void emailDeveloperMailsTheVersionAndSaveCloses() {
		Preferences p = openSettings(start("kayak"), "tiger");
		p.findViewById(R.id.button_email_developer).performClick();
		Intent chooser = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" 1.0"));
		p.findViewById(R.id.button_save_prefs).performClick();
		// Saving closes the settings screen.
		assertTrue(p.isFinishing());
	}

	/**
	 * Returns the last shown dialog that has the sign-up button, or null if none was shown.
	 */
	static Dialog loginDialog() {
		Dialog login = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.findViewById(R.id.signup_button1) != null) login = d;
		return login;
	}

	@Test
	public void loginDialogAtStartTakesNameAndPassword() {
		start("kayak");
		Dialog login = loginDialog();
		assertTrue(login.isShowing());
		((TextView) login.findViewById(R.id.signup_username)).setText("ola");
		((TextView) login.findViewById(R.id.signup_password)).setText("secret");
		((Button) login.findViewById(R.id.signup_button1)).performClick();
		assertFalse(login.isShowing());
		// The name entered is stored under "username" in the default preferences.
		assertEquals("ola", DictionaryConfig.prefs.getString("username", null));
		// the saved name's login is not sent in the clear; the sign-in service can't confirm it here, so the dialog shows again
		start("tiger");
		// No recorded request carries the saved name.
		assertFalse(asked.toString(), asked.toString().contains("ola"));
		// The second activity shows a new login dialog of its own.
		assertTrue(loginDialog() != login && loginDialog().isShowing());
	}
}
