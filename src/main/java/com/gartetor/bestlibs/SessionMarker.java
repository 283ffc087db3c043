package com.gartetor.bestlibs;

/**
 * Marker interface.
 */
public interface SessionMarker {
}
