/*
 * Serializable description of one first-level message column, as built by MenuLoader. id and name
 * identify it. page, pageSize and totalCount copy the paging fields of the response it came from.
 */
package com.gartetor.messagecenter;

import java.io.Serializable;

public class MessageMenu implements Serializable {
	private int id;
	private String name;
	/**
	 * page, pageSize and totalCount have setters only, and within this class they are read only by
	 * toString.
	 */
	private int page;
	private int pageSize;
	private int totalCount;
	
	/**
	 * Copied from the server's needLogin integer, 0 when absent.
	 */
	private int needLogin;
	/**
	 * MenuLoader fills this with the activity's school id.
	 */
	private int order;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getNeedLogin() {
		return needLogin;
	}
	
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	public void setNeedLogin(int needLogin) {
		this.needLogin = needLogin;
	}
	
	public int getOrder() {
		return order;
	}
	
	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	@Override
	public String toString() {
		return new StringBuilder("MessageCenterMenu [id=").append(id)
				.append(", name=").append(name)
				.append(", page=").append(page).append(", pageSize=").append(pageSize)
				.append(", totalCount=").append(totalCount)
				.append(", needLogin=").append(needLogin).append("]").toString();
	}

}
