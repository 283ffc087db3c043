// Stand-in for the SSReader native PDZ parser (JNI, not served by Maven Central): only the members this app calls. It reads no
// book format, and its certificate and page-decrypt calls refuse: every query answers "nothing found" (null, or -1 for a code).
package com.elnoren.util;

public class pdzParser {

	public String getCert(String path, String resKey, String deviceId) {
		return null;
	}

	public int StartPdf(String path, String user, String password, int[] width, int[] height, String bookPath) {
		return -1;
	}

	public void EndPdf() {
	}

	public String getMetaData() {
		return null;
	}

	public int[] getPageInfo() {
		return null;
	}

	public int[] getPdgPageInfo(String infoRulePath) {
		return null;
	}

	public String getPdgFileName(String infoRulePath, int pageType, int pageNo) {
		return null;
	}

	public String getInFileName(int pageType, int pageNo) {
		return null;
	}

	public int getNumberInFile(int pageType, int pageNo) {
		return 0;
	}

	public int preparePage(int pageType, int pageNo) {
		return -1;
	}

	public void SetBookAuth(String bookAuth) {
	}

	public void setBindingInfo(String bindingInfo) {
	}

	public void setDid(String deviceId) {
	}

	public void setUserName(String userName) {
	}

}
