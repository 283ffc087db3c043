// Stand-in for the Tencent XG push SDK (not served by Maven Central): only the members this app calls.
package com.tencent.android.tpush;

public class XGPushClickedResult {

	public static final long NOTIFACTION_CLICKED_TYPE = 0L;
	public static final long NOTIFACTION_DELETED_TYPE = 2L;

	private final long actionType;
	private final String title;
	private final String content;
	private final String customContent;

	XGPushClickedResult(long actionType, String title, String content, String customContent) {
		this.actionType = actionType;
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	public long getActionType() {
		return actionType;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [actionType=" + actionType + ", title=" + title + ", content=" + content + "]";
	}

}
