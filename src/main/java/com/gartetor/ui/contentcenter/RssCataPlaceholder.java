/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.gartetor.ui.contentcenter;

class RssCataPlaceholder {}
