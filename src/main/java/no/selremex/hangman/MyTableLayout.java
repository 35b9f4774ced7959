package no.selremex.hangman;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

public class MyTableLayout extends TableLayout {

	public HangmanActivity ha = null;
	private int height = 0;
	private int width = 0;

	public MyTableLayout(Context context) {
		super(context);
	}

	public MyTableLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {   
		Log.d("MyTableLayout", "ondraw called");
		super.onDraw(canvas);    
	}

	@Override protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		height = h;
		width = w;
		int ww = w/11;
		Log.d("MyTableLayout", "w="+w+" h="+h+" ww="+ww);
		post( new Runnable() {
			public void run() {
				setButtonSize();
			}
		}
				);
	}
		
	public void setButtonSize(){
		if(ha == null) return;
		if(height == 0) return;
		if(width == 0) return;
		int ww = width/11;
		Log.d("MyTableLayout", "ww="+ww);
		float sz = 10;
		for(int i=0;i<ha.numkeys;i++){
			if(ha.bb[i] != null){
				ha.bb[i].setWidth(ww);// maybe set width in table layout instead?
				ViewGroup.LayoutParams params = ha.bb[i].getLayoutParams(); 
				params.width=ww;
				ha.bb[i].setLayoutParams(params);
				sz = HangmanActivity.adjustTextSize(ha.bb[i], ww, 500, 1);
				if(sz > 0)	ha.bb[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);
				// since one char is set, assume others are the same or smaller 
			}
		}
		HangmanActivity.keyboard_key_size = sz; // set global for others to use too
		// since word is potentially pretty long, set this const size
		TextView t = (TextView) ha.findViewById(R.id.textView1);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);
	}

}
