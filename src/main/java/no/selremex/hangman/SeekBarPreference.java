/*
 * Shows a preference's title above a SeekBar whose upper bound comes from the XML max attribute.
 * The value is loaded from storage or the XML default, pushed into the bar on each bind, and
 * written back only when a drag ends.
 */
package no.selremex.hangman;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

// a title and a SeekBar from 0 to android:max; the int is persisted when the bar is let go
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private int max;
	private int value;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads max from the android namespace, falling back to 100 when the attribute is absent.
		max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// When restoring, the field's current value, initially 0, is the fallback if nothing was
		// persisted yet.
		value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout l = new LinearLayout(getContext());
		l.setOrientation(LinearLayout.VERTICAL);
		l.addView(new TextView(getContext()));
		// onBindView finds the views by position, so the TextView must stay child 0 and the
		// SeekBar child 1.
		l.addView(new SeekBar(getContext()));
		return l;
	}

	@Override
	protected void onBindView(View view) {
		ViewGroup l = (ViewGroup) view;
		((TextView) l.getChildAt(0)).setText(getTitle());
		SeekBar s = (SeekBar) l.getChildAt(1);
		// The max is set before the progress so that a stored value above the bar's previous max
		// is not clamped.
		s.setMax(max);
		s.setProgress(value);
		s.setOnSeekBarChangeListener(this);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// Only the final position is saved, so moves during a drag cause no writes.
		value = seekBar.getProgress();
		Log.d("SeekBarPreference", getKey() + "=" + value);
		persistInt(value);
	}
}
