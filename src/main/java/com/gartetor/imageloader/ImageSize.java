/*
 * Immutable width and height pair.
 */
package com.gartetor.imageloader;

public class ImageSize {

	private final int width;
	private final int height;
	private final int reserved;

	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
		this.reserved = 0;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getReserved() {
		return reserved;
	}

	/**
	 * Integer division truncates: 101x50 scaled by 2 gives 50x25, and a scale of zero throws
	 * ArithmeticException.
	 */
	public ImageSize scale(int scale) {
		return new ImageSize(width / scale, height / scale);
	}

	@Override
	public String toString() {
		// Gives width, then x, then height, e.g. 640x480.
		return new StringBuilder(9).append(width).append("x").append(height).toString();
	}

}
