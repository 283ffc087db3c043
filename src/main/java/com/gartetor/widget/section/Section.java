package com.gartetor.widget.section;

import java.util.List;

/** A head and the items under it. */
public class Section<T, H> {

	private final H head;
	private final List<T> items;

	public Section(H head, List<T> items) {
		this.head = head;
		this.items = items;
	}

	public H getHead() {
		return head;
	}

	public List<T> getItems() {
		return items;
	}
}
