/*
 * The row object a SectionListAdapter creates for a head, holding its title.
 */
package com.gartetor.widget.section;

public class SectionHead {

	public String title;
}
