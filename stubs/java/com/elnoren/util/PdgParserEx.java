// Stand-in for the SSReader native PDG/PDZ parser (JNI, not served by Maven Central): only the members this app calls. It reads no
// book format: getBookType answers the type the file's extension names (.pdg 1, .pdz 2, .pdzx 5); its certificate, key and decrypt
// calls refuse, and every other query answers "nothing found" (null, or -1 for a code).
package com.elnoren.util;

import com.elnoren.reader.document.BookCertInfo;

public class PdgParserEx {

	public int getBookType(String path) {
		String name = path.toLowerCase();
		return name.endsWith(".pdg") ? 1 : name.endsWith(".pdz") ? 2 : name.endsWith(".pdzx") ? 5 : -1;
	}

	public String getCert(String path, String resKey, String deviceId) {
		return null;
	}

	public BookCertInfo getCertEx(String path, String type, String code, String arg1, String arg2, String certClassName) {
		return null;
	}

	public String getMetaData() {
		return null;
	}

	public String getMetaDataEx(String path) {
		return null;
	}

	public int[] getPageInfo() {
		return null;
	}

	public String getBindingInfo(String pageUrl) {
		return null;
	}

	public int getOutputFile(String path, String outputFile, String bookKey) {
		return -1;
	}

	public int getOutputFileEx(String path, String outputFile, String bookKey) {
		return -1;
	}

	public String getSSAuth(String path, String ssKey, int hdd) {
		return null;
	}

	public byte[] parsePdg1Buffer(String path, int pageType, int pageNo, int[] width, int[] height) {
		return null;
	}

	public byte[] parsePdg1BufferEx(byte[] data, int pageType, int pageNo, String bookKey) {
		return null;
	}

	public byte[] parsePdzBuffer(String path, String bookAuth, int pageType, int pageNo, int width, int height) {
		return null;
	}

	public void setBindingInfo(String bindingInfo) {
	}

	public void setDid(String deviceId) {
	}

	public void setUserName(String userName) {
	}

	public void setOutputWidth(int width) {
	}

	public void setOutputHeight(int height) {
	}

	public void setZoomType(int zoomType) {
	}

	public void setReadMode(int mode) {
	}

}
