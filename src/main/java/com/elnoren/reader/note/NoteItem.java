/*
 * One note shape drawn on the container, with its type, paint, start and end coordinates, and an
 * optional freehand line or link. init copies the given paint and marks the item valid; remove
 * marks it invalid and moves it from the container's items to its pool. draw scales every
 * coordinate by the current zoom. Type 5 with points draws a path through them, type 3 draws a
 * line, and every other type draws a rectangle from start to end.
 */
package com.elnoren.reader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Path;

import org.w3c.dom.Element;

/**
 * 一项批注图形: 1 矩形框, 3 直线, 4 高亮, 5 手绘线, 6 链接; 坐标为批注时页面上的坐标.
 */
public class NoteItem {

	public Element element;
	public Element pageElement;
	public int type;
	public Paint paint;
	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public boolean valid;
	private float zoom = 1f;
	private LiberalLine liberalLine;
	private NoteLink noteLink;
	private NoteContainer container;

	public void init(float sx, float sy, float ex, float ey, NoteView noteView, Paint paint, NoteContainer container,
			NotePopViewContainer popContainer) {
		this.startX = sx;
		this.startY = sy;
		this.endX = ex;
		this.endY = ey;
		// Copied, so later changes to the shared paint, such as a new pen color, do not alter this
		// item.
		this.paint = new Paint(paint);
		this.container = container;
		this.valid = true;
	}

	/**
	 * Only the scale factor is stored; init must have set the container, since invalidate is
	 * called on it.
	 */
	public void applyZoom(float zoom, float dx, float dy) {
		this.zoom = zoom;
		container.invalidate();
	}

	public float getmZoomCurValue() {
		return zoom;
	}

	public void setmLiberalLine(LiberalLine liberalLine) {
		this.liberalLine = liberalLine;
	}

	public LiberalLine getmLiberalLine() {
		return liberalLine;
	}

	public void setmNoteLink(NoteLink noteLink) {
		this.noteLink = noteLink;
	}

	public NoteLink getmNoteLink() {
		return noteLink;
	}

	public void remove() {
		valid = false;
		container.items.remove(this);
		// Pushing onto the pool lets a later init reuse this object; valid stays false until then.
		container.itemPool.push(this);
		container.invalidate();
	}

	void draw(Canvas canvas) {
		if (type == 5 && liberalLine != null && liberalLine.getPoints() != null) {
			Path path = new Path();
			for (PointF p : liberalLine.getPoints()) {
				if (path.isEmpty()) {
					// The first point starts the path; points (10,20) and (30,40) at zoom 2 give a
					// segment from (20,40) to (60,80).
					path.moveTo(p.x * zoom, p.y * zoom);
				} else {
					path.lineTo(p.x * zoom, p.y * zoom);
				}
			}
			canvas.drawPath(path, paint);
		} else if (type == 3) {
			canvas.drawLine(startX * zoom, startY * zoom, endX * zoom, endY * zoom, paint);
		} else {
			// Types 1, 4 and 6, any other value, and a type 5 item without points all land here.
			canvas.drawRect(startX * zoom, startY * zoom, endX * zoom, endY * zoom, paint);
		}
	}
}
