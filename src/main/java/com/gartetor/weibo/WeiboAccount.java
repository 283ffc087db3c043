/*
 * Holds one linked account; only shareState can change after construction. isBound checks the
 * token for null alone, so an empty token still counts as bound.
 */
package com.gartetor.weibo;

/**
 * 绑定的微博账号: type 1 新浪, 2 腾讯, 3 人人; shareState 1 表示分享时发到此账号.
 */
public class WeiboAccount {
	private int type;
	private String token;
	private String userName;
	private int shareState;

	public WeiboAccount(int type, String token, String userName, int shareState) {
		this.type = type;
		this.token = token;
		this.userName = userName;
		this.shareState = shareState;
	}

	public boolean isBound() {
		return token != null;
	}

	public int getType() {
		return type;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}

	public int getShareState() {
		return shareState;
	}

	public void setShareState(int shareState) {
		this.shareState = shareState;
	}
}
