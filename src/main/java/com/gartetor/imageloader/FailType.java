package com.gartetor.imageloader;

public enum FailType {

	/** Input/Output error */
	IO_ERROR,
	/** Some error occurred while decoding image to Bitmap */
	DECODING_ERROR,
	/** Downloads are denied */
	NETWORK_DENIED,
	/** Not enough memory to decode image to Bitmap */
	OUT_OF_MEMORY,
	/** Unknown error */
	UNKNOWN
	
}
