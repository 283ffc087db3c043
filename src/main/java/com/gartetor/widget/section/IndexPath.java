package com.gartetor.widget.section;

/** A row of a section list: its section, and its row in it (-1 for the section's head). */
public class IndexPath {

	private final int section;
	private final int row;

	public IndexPath(int section, int row) {
		this.section = section;
		this.row = row;
	}

	public int getSection() {
		return section;
	}

	public int getRow() {
		return row;
	}
}
