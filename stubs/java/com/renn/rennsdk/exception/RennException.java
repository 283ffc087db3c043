// Stand-in for the Renren SDK (not served by Maven Central): only the members this app calls.
package com.renn.rennsdk.exception;

public class RennException extends Exception {

	public RennException(String message) {
		super(message);
	}

}
