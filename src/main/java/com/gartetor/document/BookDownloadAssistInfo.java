/*
 * Bundles four plain string fields, each with a getter and setter, plus a toString that prints all
 * four on one line.
 */
package com.gartetor.document;

public class BookDownloadAssistInfo {
	private String dxNumber;
	private String unitId;
	private String ssId;
	private String remark;
	public String getDxNumber() {
		return dxNumber;
	}
	public void setDxNumber(String dxNumber) {
		this.dxNumber = dxNumber;
	}
	public String getUnitId() {
		return unitId;
	}
	public void setUnitId(String unitid) {
		this.unitId = unitid;
	}
	public String getSsId() {
		return ssId;
	}
	public void setSsId(String ssid) {
		this.ssId = ssid;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String d) {
		this.remark = d;
	}
	
	/**
	 * The printed labels are unitid, ssid and d rather than the field names, so any search over
	 * this output must use those labels.
	 */
	@Override
	public String toString() {
		return "BookDownloadAssistInfo [dxNumber=" + dxNumber + ", unitid=" + unitId + ", ssid=" + ssId + ", d=" + remark
				+ "]";
	}

	
	
}
