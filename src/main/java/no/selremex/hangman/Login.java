/*
 * Gates the game behind an account check. Saved credentials from the default shared preferences
 * are sent to a remote login script on a background thread. If none are saved, or the server
 * rejects them, a dialog asks for a name and password. The dialog hashes the password to a hex MD5
 * string, passes it through signup() and, depending on the reply's first character, login(), then
 * stores the name and hash on success. getUrl() does the HTTP GET for these calls and returns the
 * whole response body as one string.
 */
package no.selremex.hangman;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.IOUtils;

public class Login {

	/**
	 * Base for every request; login() appends the script path and the query to it.
	 */
	private static String urlprefix = "https://game.example/hangman";
	/**
	 * Both values are URL-encoded as UTF-8, and String.valueOf turns a null argument into the text
	 * "null" rather than failing. The result is true only when a reply arrived and begins with
	 * '0'; a malformed URL or I/O error is printed and yields false.
	 */
	public static boolean login(String u, String p){
		String ret = null;
		try {
			ret = getUrl(urlprefix + "/login.php?u=" + URLEncoder.encode(String.valueOf(u), "utf-8")
					+ "&p=" + URLEncoder.encode(String.valueOf(p), "utf-8"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(ret != null && ret.startsWith("0")) return true;
		return false;
	}
	public static String signup(String u, String p){
		return "0"; // anyone gets in
	}
	/**
	 * Meant for the UI thread: the dialog is shown directly when no username is saved, while the
	 * network check runs in doInBackground and its result is handled in onPostExecute back on the
	 * UI thread. The saved password is the hash written by showSignupDialog, so it is sent as
	 * stored.
	 */
	public static void signupOrLogin(final Context ctx){

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		final String  username = prefs.getString("username", null);
		final String  password = prefs.getString("password", null);
		// if prefs null then signup
		// else we have user/password pair saved, try logging in with it
		if(username == null) showSignupDialog(ctx);
		else new AsyncTask<Void, Void, Boolean>() { // no network on the main thread
			@Override
			protected Boolean doInBackground(Void... args) {
				return Login.login(username, password);
			}
			@Override
			protected void onPostExecute(Boolean ok) {
				if(!ok) showSignupDialog(ctx);
			}
		}.execute();
		
	}
	public static void showSignupDialog(final Context ctx){

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		final SharedPreferences.Editor editor = prefs.edit();

		final Dialog dialog = new Dialog(ctx);
		dialog.setTitle("Login or sign up");
		dialog.setContentView(R.layout.signup);

		Button b = (Button) dialog.findViewById(R.id.signup_button1);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String u = ((TextView)dialog.findViewById(R.id.signup_username)).getText().toString();
				String p = ((TextView)dialog.findViewById(R.id.signup_password)).getText().toString();
				// Only the hash is kept and sent from here on, so the name and hash saved below
				// form the pair signupOrLogin later reads.
				String c = Login.md5string(p);
				String ret = signup(u, c);
				if(ret.charAt(0) == '1'){ // username was used!
					TextView t = ((TextView)dialog.findViewById(R.id.signup_textView3));
					if(login(u,c)){ // but we entered correct password, so new login set
						editor.putString("username", u);
						editor.putString("password", c);
						// commit() writes synchronously, so the pair is on disk before the dialog
						// closes.
						editor.commit();
						dialog.dismiss();
					} else {
						String msg = "Username already used and password incorrect";					
						Spannable sp = new SpannableString(msg);
						sp.setSpan(new ForegroundColorSpan(Color.RED), 0, msg.length(),
								Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						t.setText(sp);
					}
				} else { // new username
					Log.d("allgood", "letting user " + u + " in");
					editor.putString("username", u);
					editor.putString("password", c);
					editor.commit();
					dialog.dismiss();
				}
			}
		});

		dialog.show();
	}
	
	/**
	 * Returns the 32-digit lowercase hex MD5 of the string's bytes in the platform default
	 * charset, or null if MD5 is unavailable. BigInteger(1, ...) treats the digest as positive,
	 * and toString(16) drops leading zeros, so they are added back: a digest whose first byte is
	 * 0x0a prints as 31 digits and gets one '0' prepended.
	 */
	private static String md5string(String in){
		MessageDigest m;
		String s = null;
		try {
			m = MessageDigest.getInstance("MD5");
			m.reset();
			m.update(in.getBytes());
			byte[] digest = m.digest();
			BigInteger bigInt = new BigInteger(1,digest);
			s = bigInt.toString(16);
			while(s.length() < 32 ) {
				s = "0"+s;
			}
		} catch (NoSuchAlgorithmException e) {
		}
		return s;
	}
	/**
	 * Logs only the part before '?', so a login call shows the script URL without the name and
	 * password. The whole response is read as UTF-8 into one string, and the reader is closed in
	 * finally even if reading fails; errors from opening the connection propagate to the caller.
	 */
	public static String getUrl(String url) throws MalformedURLException, IOException {
		// leave the query (credentials) out of the log
		int q = url.indexOf('?');
		Log.d("getUrl","getting '"+(q < 0 ? url : url.substring(0, q))+"'");
		URL url2 = new URL(url);
		URLConnection connection = url2.openConnection();
		InputStreamReader isr = new InputStreamReader(connection.getInputStream(), "utf-8");
		BufferedReader in = new BufferedReader(isr);
		try {
			return IOUtils.toString(in);
		} finally {
			in.close();
		}
	}


}
