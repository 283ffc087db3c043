/*
 * Plain holder with a single public, mutable title String.
 */
package com.gartetor.widget.section;

public class SectionItem {

	public String title;
}
