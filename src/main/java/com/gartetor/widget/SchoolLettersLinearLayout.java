/*
 * Keeps a column of single-letter buttons sorted and free of duplicates, and reports a chosen
 * letter to a scroll listener. addLetter finds the sorted position for a new letter, inflates a
 * button there and gives it a touch listener that knows this layout and the letter. scrollToLetter
 * looks up a letter's position, shifts it by an offset and passes the letter found there to
 * scrollListener.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gartetor.R;

/**
 * 选择学校界面，显示文字列表
 * 增加功能,用户可以通过先选定索引文件,然后手指上下滑动,自动切换索引文字
 */
public class SchoolLettersLinearLayout extends LinearLayout{

	protected static final String TAG = SchoolLettersLinearLayout.class.getSimpleName();
	private Context context;
	LetterIndexListener scrollListener;
	
	public SchoolLettersLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SchoolLettersLinearLayout(Context context) {
		super(context);
		this.context = context;
	}


	/**
	 * Add a letter to the linear layout, keeping the letters sorted
	 * @param ch
	 * @return true if added, false if the letter is already present
	 */
	public boolean addLetter(char ch) {
		// Children are scanned in order, so i ends as the insertion index: with A, C, F present,
		// adding D breaks at i = 2 and lands between C and F; adding C returns false; adding Z
		// leaves i at the child count and appends.
		boolean added = false;
		int i = 0;
		for (i = 0; i < getChildCount(); i++) {
			final Button lastChild = (Button) getChildAt(i);
			char lastCh = lastChild.getText().charAt(0);
			
			if (ch == lastCh) {
				return added;
			} else if (ch < lastCh ){
				break;
			} 
		} 

		Button letterBtn = (Button) LayoutInflater.from(context).inflate(R.layout.selecte_school_group_btn, null);

		// A weight of 1 on every button gives each letter an equal share of the layout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,1f);
		letterBtn.setLayoutParams(lp);
		letterBtn.setText(String.valueOf(ch));
		
		LetterTouchListener listener = new LetterTouchListener(this, ch, letterBtn);
		letterBtn.setOnTouchListener(listener);
		
		addView(letterBtn, i);
		return true;
	}

	/**
	 * scroll to the letters
	 * @param letter
	 * @param offset  if 0 then shall not adjust, -1 means showing previous one
	 */
	final void scrollToLetter(char letter, int offset) {
		int index = 0;
		
		// If the letter is absent, index ends at the child count, so getChildAt returns null and
		// nothing is reported.
		for (index = 0; index < getChildCount(); index++) {
			char lastCh = ((Button) getChildAt(index)).getText().charAt(0);			
			if (letter == lastCh) {
				break;
			} 
		}

		// With A, B, C present, scrollToLetter('B', -1) looks at index 0 and reports 'A'; an
		// offset past either end yields null and is ignored.
		final Button targetBtn = (Button) getChildAt(index + offset);
		if (targetBtn != null) {
			if (scrollListener != null) {
				scrollListener.onLetterChanged(targetBtn.getText().charAt(0));
			} else {
				Log.i(TAG,"please set scroll listener!");
			}
		}
	}
	
	public LetterIndexListener getScrollListener() {
		return scrollListener;
	}

	public void setScrollListener(LetterIndexListener scrollListener) {
		this.scrollListener = scrollListener;
	}

}
