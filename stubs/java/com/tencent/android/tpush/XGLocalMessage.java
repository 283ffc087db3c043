// Stand-in for the Tencent XG push SDK (not served by Maven Central): only the members this app calls.
package com.tencent.android.tpush;

import java.util.HashMap;

public class XGLocalMessage {

	private String title;
	private String content;
	private HashMap<String, Object> customContent;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setCustomContent(HashMap<String, Object> customContent) {
		this.customContent = customContent;
	}

	public HashMap<String, Object> getCustomContent() {
		return customContent;
	}

}
