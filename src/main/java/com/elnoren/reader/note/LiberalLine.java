/*
 * Freehand stroke: its list of points plus the x and y offset of its first point from the note's
 * origin. The offsets have setters only.
 */
package com.elnoren.reader.note;

import android.graphics.PointF;

import java.util.List;

/**
 * 手绘线: 点序列及首点相对批注起点的偏移.
 */
public class LiberalLine {

	private List<PointF> points;
	private float offsetX;
	private float offsetY;

	public void setPoints(List<PointF> points) {
		this.points = points;
	}

	public List<PointF> getPoints() {
		return points;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}
}
