/*
 * Draws StarAdapter.LETTERS in equal rows down its height and maps a touch's y position to one of
 * those rows. While a finger is down, it shows that letter in the overlay and scrolls the attached
 * ListView to the matching section. Lifting or cancelling the touch hides the overlay. The list
 * and the overlay are both optional, and each is skipped while null.
 */
package com.zalsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalsania.adapter.StarAdapter;

/**
 * 字母索引栏: the letters beside the star list. Touching a letter moves the list to that letter's
 * row (its adapter's SectionIndexer says which) and shows the letter in the overlay until the
 * touch ends.
 */
public class SideBarView extends View {
	private ListView mListView;
	private TextView mOverlayTextView;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBarView(Context context) {
		super(context);
	}

	public SideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	public void setTextView(TextView textView) {
		mOverlayTextView = textView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int letterCount = StarAdapter.LETTERS.length;
		// Scales y to a row index. For example, with 26 letters and a height of 520, y 130 gives
		// 130*26/520 = 6.5, cast to 6. Math.max keeps a zero height before layout from dividing by
		// zero.
		int index = (int) (event.getY() * letterCount / Math.max(1, getHeight()));
		// Clamping is needed because a drag can leave the view, giving a negative y or a y past
		// the height.
		index = Math.max(0, Math.min(letterCount - 1, index));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (mOverlayTextView != null) {
				mOverlayTextView.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		if (mOverlayTextView != null) {
			mOverlayTextView.setText(StarAdapter.LETTERS[index]);
			mOverlayTextView.setVisibility(View.VISIBLE);
		}
		if (mListView != null && mListView.getAdapter() instanceof SectionIndexer) {
			// The section index is the letter index, so the adapter's sections must follow LETTERS
			// in the same order. A result of -1 leaves the list where it is.
			int position = ((SectionIndexer) mListView.getAdapter()).getPositionForSection(index);
			if (position != -1) {
				mListView.setSelection(position);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int letterCount = StarAdapter.LETTERS.length;
		float letterHeight = (float) getHeight() / letterCount;
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Text is 70% of a row's height and each baseline sits 80% down its row, so each letter
		// stays within its slot.
		mPaint.setTextSize(letterHeight * 0.7f);
		for (int i = 0; i < letterCount; i++) {
			canvas.drawText(StarAdapter.LETTERS[i], getWidth() / 2f, letterHeight * (i + 0.8f), mPaint);
		}
	}
}
