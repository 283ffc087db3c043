/*
 * Lists three organization levels; their declaration order fixes ordinals 0 to 2.
 */
package com.gartetor.document;

public enum OrganizationLevel {
	Area, Province, School
}
