// Stand-in for the SSReader native Security library (JNI, not served by Maven Central): only the members this app calls. These
// calls make or decode keys and auth codes, which no stand-in may do: each one refuses and answers null.
package com.elnoren.util;

public class Security {

	public String MakeAuthCodeV1(String source) {
		return null;
	}

	public String BindingInfo(String regcode, int selector) {
		return null;
	}

	public String UlibInfo(String libInfo, String userName, String selector) {
		return null;
	}

	public String Decode(String data, String key, int mode) {
		return null;
	}

}
