package com.pelnotia.callrec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The A-Z index beside the contact picker. A touched letter scrolls the list to the position its
 * adapter gives for that letter ('#' is the top); a letter no name starts with leaves it in place.
 */
public class SideBar extends View {

	private static final char[] letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float step = getHeight() / (float) letters.length;
		paint.setTextSize(step * 0.8f);
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(String.valueOf(letters[i]), getWidth() / 2f, step * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() * letters.length / getHeight());
		index = Math.max(0, Math.min(letters.length - 1, index));
		SectionIndexer indexer = (SectionIndexer) listView.getAdapter();
		int position = indexer.getPositionForSection(letters[index]);
		if (position != -1) {
			listView.setSelection(position);
		}
		return true;
	}
}
