package com.gartetor.document;

/**
 * Maps the resource type the server sends with a catalogue ("resType") to the type code the screens compare.
 */
public class ResourceTypeMapper {

	public static int getTypeCode(String resType) {
		if (resType == null) {
			return 0;
		}
		try {
			return Integer.parseInt(resType.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
