/*
 * Draws a hangman gallows and figure that grows one stroke for each failed attempt read from the
 * attached HangmanActivity. onDraw stores the canvas and measured size in fields, and the line
 * helpers then use them. Coordinates are given with y counted upward from the bottom edge, and
 * translate_y flips them. update asks for a redraw.
 */
package no.selremex.hangman;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.Random;

public class MyView extends View
{
	Canvas canvas;
	public HangmanActivity ha;
	Random random = new Random();
	public int linecolor = Color.WHITE;
	// coordinates
	int height, width;
	float xmin, xmax, ymin, ymax, middle;
	float coordA=0.0f,coordB=0.0f,coordC=0.0f;
	private int lineWidth=8;

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Canvas y grows downward, so a y measured from the bottom is flipped; e.g. height 500 and y
	 * 50 gives 450.
	 */
	public float translate_y(float y){
		return (height - y);
	}
	private void line(float x0, float y0, float x1, float y1){
		line(x0, y0, x1, y1, linecolor, lineWidth);
	}
	private Paint getPaint(int color, int lw){
		// make paint object
		Paint myPaint = new Paint();
		myPaint.setColor(color);
		myPaint.setStyle(Paint.Style.STROKE);
		myPaint.setStrokeWidth(lw);
		return myPaint;
	}
	/**
	 * Relies on the canvas and height fields that onDraw sets, so it is meant to run only during a
	 * draw pass.
	 */
	private void line(float x0, float y0, float x1, float y1, int color, int lw){
		// translate coordinates so we get correct placement of lines
		y0 = translate_y(y0);
		y1 = translate_y(y1);
		// make paint object
		Paint myPaint = getPaint(color, lw);
		// draw line
		canvas.drawLine(x0, y0, x1, y1, myPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		this.canvas = canvas;
		width = this.getMeasuredWidth();
		height = this.getMeasuredHeight();
		Log.d("onDraw","w="+width+" h="+height);
		// Sizes are fractions of the view; e.g. 400x500 gives xborder 60, and yborder, rope and
		// radius all 50.
		int xborder = (int) (width*0.15); 
		int yborder = (int) (height*0.1); 
		int rope = (int) (height*0.1); // rope between neck and stock
		int radius = (int) (height*0.1); // radius of head
		int pieces=0;
		// With no activity attached, pieces stays 0 and only the base is drawn.
		if(ha!=null) pieces = ha.failedattempts;
		Log.d("ondraw","pieces="+pieces);

		line(xborder,yborder,width-xborder,yborder);// base

		// Each stage appears once failed attempts exceed its index, so ten attempts show the whole
		// figure.
		if(pieces>0){// post
			line(xborder,yborder,xborder,height-yborder);
		}
		if(pieces>1){// beam
			line(xborder,height-yborder,width/2,height-yborder);
		}
		if(pieces>2){// brace
			line(xborder,height-yborder-rope,(float) (xborder*1.5),height-yborder);
		}
		if(pieces>3){// rope
			line(width/2,height-yborder,width/2,height-yborder-rope);
		}
		// head
		float cx=width/2;// x coord of center
		// drawCircle bypasses line, so the centre is flipped here by hand.
		float cy=translate_y(height-yborder-rope-radius);// y coord of center
		if(pieces>4) canvas.drawCircle(cx, cy, radius, getPaint(linecolor, lineWidth));

		if(pieces>5){// body
			line(width/2,height-yborder-rope-radius*2,width/2,yborder*3);
		}

		int arm1y = height-yborder-rope-radius*3;
		// With width 400 and xborder 60, armlen is 200 - 150 = 50.
		int armlen = (int) (width/2 - xborder*2.5);
		// Arms end at 90% of the shoulder height, so they slope down; e.g. arm1y 250 ends at 225.
		if(pieces>6) line(width/2,arm1y,width/2-armlen,(float) (arm1y*.9)); // left arm
		if(pieces>7) line(width/2,arm1y,width/2+armlen,(float) (arm1y*.9)); // right arm
		if(pieces>8) line(width/2,yborder*3,width/2-armlen,yborder*2); // left leg
		if(pieces>9) line(width/2,yborder*3,width/2+armlen,yborder*2); // right leg
		
	}
	/**
	 * invalidate schedules onDraw to run again with the current failed attempt count.
	 */
	public void update(){
		invalidate();
	}

}
