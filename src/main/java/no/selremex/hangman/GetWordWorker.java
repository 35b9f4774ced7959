/*
 * Fetches a hangman word off the UI thread. onPreExecute shows a progress dialog and records the
 * start time. doInBackground asks the primary server, retries the backup on any exception, and
 * pads the wait to at least half a second. onPostExecute hands the word, or null on failure, to
 * the activity and dismisses the dialog.
 */
package no.selremex.hangman;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.util.Locale;

public class GetWordWorker extends AsyncTask<String, String, String> {
    private static final String primary_server = "http://words-primary.example/w/w5.php";
    private static final String backup_server = "http://words-backup.example/w/w5.php";
    private HangmanActivity activity;
    /**
     * Used only to look up the dialog title in DictionaryConfig.dicts; the request uses the
     * dictionary passed to execute as args[0].
     */
    private String dict;
    private String lang;
    private long t0;
    private ProgressDialog pd;
    /**
     * Word-length bounds sent to the server as the min and max query parameters.
     */
    private int min;
    private int max;

    public GetWordWorker(HangmanActivity hangmanActivity, String d, String l,
            int mi, int ma) {
        activity = hangmanActivity;
        dict = d;
        lang = l;
        min = mi;
        max = ma;
    }

    @Override
    protected void onPreExecute() {
        try {
            // A failure here is swallowed, so pd may stay null; onPostExecute guards its dismiss
            // the same way.
            pd = ProgressDialog.show(activity, "Picking word from ",
                    DictionaryConfig.dicts.get(dict), true, false);
            pd.show();
        } catch (Exception e) {
        }
        t0 = System.currentTimeMillis();
    }

    @Override
    protected void onPostExecute(String word) {
        activity.word_picked(word);
        try {
            pd.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    protected String doInBackground(String... args) {
        String res;
        try {
            try {
                res = get_word(primary_server, args[0]);
            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                Log.d("doingbackground", "switching to backup : " + sw.toString());
                // If the backup also throws, the outer catch logs it and the task returns null.
                res = get_word(backup_server, args[0]);
            }
            // keep the progress dialog visible for at least half a second
            long dt = System.currentTimeMillis() - t0;
            if (dt < 500) {
                // For example, a reply after 120 ms sleeps another 380 ms.
                long r = 500 - dt;
                Log.d("doingbackground", "sleeping for " + r);
                try {
                    Thread.sleep(r);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return res;
        } catch (Exception e1) {
            Log.d("doinback", "error " + e1.getMessage());
        }
        return null;
    }

    public String get_word(String ser, String dict) throws MalformedURLException, IOException {
        // Placeholders sent if reading the default locale throws.
        String loc = "xx";
        String co = "xx";
        try {
            loc = Locale.getDefault().getLanguage();
            co = Locale.getDefault().getCountry();
        } catch (Exception e) {

        }
        String url = ser + "?l=" + dict + "&v=" + activity.get_version() + "&min=" + min + "&max=" + max
                + "&ui=" + loc + "&co=" + co;

        // Trim strips surrounding whitespace from the server's reply.
        return Login.getUrl(url).trim();
    }

}
