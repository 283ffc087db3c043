/*
 * Records one action on an RSS item (its id, action codes, book details, owner, identifiers and
 * type) and parcels it for passing between Android components. writeToParcel and the Parcel
 * constructor walk all twelve fields in one order: a long id, two ints, seven strings, an int type
 * and a string uuid. Every field has a matching getter and setter, so apart from its Parcel form
 * the object is a plain record.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class RssActionHistory implements Parcelable {

	public static final Parcelable.Creator<RssActionHistory> CREATOR = new RssActionHistoryCreator();

	/**
	 * A long, unlike NamedInfo's int id; it is written and read with writeLong and readLong.
	 */
	private long id;
	private int action;
	private int actionType;
	private String author;
	private String bookName;
	/**
	 * cataId is a string here, while NamedInfo keeps its id as an int.
	 */
	private String cataId;
	private String cover;
	private String dxid;
	private String owner;
	private String ssnum;
	private int type;
	private String uuid;

	public RssActionHistory() {
	}

	public RssActionHistory(Parcel in) {
		// Read order must match writeToParcel exactly; the long comes first, so reading it as an
		// int would misplace every later value.
		id = in.readLong();
		action = in.readInt();
		actionType = in.readInt();
		author = in.readString();
		bookName = in.readString();
		cataId = in.readString();
		cover = in.readString();
		dxid = in.readString();
		owner = in.readString();
		ssnum = in.readString();
		type = in.readInt();
		uuid = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeInt(action);
		dest.writeInt(actionType);
		dest.writeString(author);
		dest.writeString(bookName);
		dest.writeString(cataId);
		dest.writeString(cover);
		dest.writeString(dxid);
		dest.writeString(owner);
		dest.writeString(ssnum);
		dest.writeInt(type);
		dest.writeString(uuid);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getCataId() {
		return cataId;
	}

	public void setCataId(String cataId) {
		this.cataId = cataId;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getSsnum() {
		return ssnum;
	}

	public void setSsnum(String ssnum) {
		this.ssnum = ssnum;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
