/*
 * Highlight layer for text books and PDFs, fed by a page mode through NoteListener. A long press
 * records the start point, moves update the end point, and release adds a HighLightInfo for the
 * current page through PdfNoteXmlParser. The new highlight also joins the list drawn here.
 * drawCurPageNote reloads that list from the parser for a page. onDraw paints every stored
 * highlight and, during a drag, the live selection. The hosting context must be a
 * PageModeListener, since release casts it to one.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elnoren.reader.cache.BookPageInfo;
import com.elnoren.reader.cache.NoteListener;
import com.elnoren.reader.cache.PageModeListener;
import com.elnoren.reader.cache2.PdfNoteXmlParser;
import com.elnoren.reader.document.HighLightInfo;
import com.elnoren.reader.document.PageInfo;

import java.util.ArrayList;

/**
 * 文本书与PDF的划线: 长按拖出一条划线, 加到当前页的批注中; 画出当前页已有的划线.
 */
public class PdfNoteView extends View implements NoteListener {

	private PdfNoteXmlParser parser;
	private final PointF startPos = new PointF();
	private final PointF endPos = new PointF();
	private int noteType = 1;
	/**
	 * Half-transparent blue in ARGB, used only for the live selection.
	 */
	private int color = 0x800000ff;
	private String noteText;
	private String selectedText;
	/**
	 * True only between long press and release; controls whether onDraw shows the live selection.
	 */
	private boolean selecting;
	/**
	 * Highlights of the page now shown; drawCurPageNote clears and refills it.
	 */
	private final ArrayList<HighLightInfo> highLights = new ArrayList<HighLightInfo>();
	private final Paint paint = new Paint();

	public PdfNoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoteXmlParser(PdfNoteXmlParser parser) {
		this.parser = parser;
	}

	public int getNoteType() {
		return noteType;
	}

	public String getNoteText() {
		return noteText;
	}

	public String getSelectedText() {
		return selectedText;
	}

	public PointF getStartPos() {
		return startPos;
	}

	public PointF getEndPos() {
		return endPos;
	}

	public int getColor() {
		return color;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		startPos.set(e.getX(), e.getY());
		// End starts equal to start, so a press without movement still shows as a zero-width,
		// 4-pixel-high bar.
		endPos.set(e.getX(), e.getY());
		selecting = true;
		invalidate();
	}

	@Override
	public void onLongPressMove(MotionEvent e) {
		endPos.set(e.getX(), e.getY());
		invalidate();
	}

	@Override
	public void onLongPressUp(MotionEvent e) {
		endPos.set(e.getX(), e.getY());
		selecting = false;
		// The current page comes from the reader info of the hosting context.
		PageInfo page = ((PageModeListener) getContext()).getBookReaderInfo().currentPageInfo;
		if (parser != null && page != null) {
			// Only page type and number are set here before the record goes to the parser with the
			// view's size.
			HighLightInfo info = new HighLightInfo();
			info.pageType = page.pageType;
			info.pageNo = page.pageNo;
			parser.addHighLight(info, String.valueOf(page.pageNo), String.valueOf(page.pageType),
					String.valueOf(getWidth()), String.valueOf(getHeight()));
			// Adding it locally shows it at once, without reloading from the parser.
			highLights.add(info);
		}
		invalidate();
	}

	@Override
	public void drawCurPageNote(BookPageInfo page) {
		highLights.clear();
		if (parser != null) {
			// Page number and type are passed as strings, the same form addHighLight receives.
			parser.collectHighLights(highLights, String.valueOf(page.pageInfo.pageNo), String.valueOf(page.pageInfo.pageType));
		}
		// postInvalidate allows this to be called from a thread other than the UI thread.
		postInvalidate();
	}

	@Override
	public void onSaveNoteComplete(boolean saved, int what) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (HighLightInfo info : highLights) {
			paint.setColor(info.color);
			// Min and max handle a drag in any direction, and the extra 4 pixels give a flat drag
			// some height: start (50,100) to end (10,100) draws x 10..50, y 100..104.
			canvas.drawRect(Math.min(info.startX, info.endX), Math.min(info.startY, info.endY),
					Math.max(info.startX, info.endX), Math.max(info.startY, info.endY) + 4, paint);
		}
		if (selecting) {
			paint.setColor(color);
			canvas.drawRect(Math.min(startPos.x, endPos.x), Math.min(startPos.y, endPos.y),
					Math.max(startPos.x, endPos.x), Math.max(startPos.y, endPos.y) + 4, paint);
		}
	}
}
