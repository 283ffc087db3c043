/*
 * Parcelable record of one search result that carries 36 fields: 34 Strings, the boolean hasFirst
 * and the long insertTime. CREATOR rebuilds it through the Parcel constructor, and writeToParcel
 * writes the fields in the same order. Adding a field means adding one line at the same position
 * in both methods, with matching read and write types. Several accessors are second names for the
 * same field: getSsid and setBookNum use ssnum, setCover uses coverUrl, setPath uses bookUrl, and
 * getMessage returns errorMsg. Because of this, a value set through one name is read back through
 * the other.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResultInfo implements Parcelable {

	/**
	 * Parcelable requires this static CREATOR; createFromParcel delegates to the Parcel
	 * constructor below.
	 */
	public static final Parcelable.Creator<SearchResultInfo> CREATOR = new Parcelable.Creator<SearchResultInfo>() {

		// Sized arrays let a Parcel read back typed arrays of this class.
		@Override
		public SearchResultInfo createFromParcel(Parcel source) {
			return new SearchResultInfo(source);
		}

		@Override
		public SearchResultInfo[] newArray(int size) {
			return new SearchResultInfo[size];
		}
	};

	/**
	 * Every String here travels through the Parcel as-is, null included, since writeString and
	 * readString round-trip null.
	 */
	private String title;
	private String author;
	private String publisher;
	private String isbn;
	private String ssnum;
	private String dxid;
	private String year;
	private String introduce;
	private String coverUrl;
	private String bookUrl;
	private String errorMsg;
	private String audioUrl;
	private String category;
	private String content;
	private String creator;
	private String fileUrl;
	private String firstUrl;
	private String from;
	/**
	 * Parcelled as an int, because the reads and writes here use only strings, ints and longs.
	 */
	private boolean hasFirst;
	private String imageUrl;
	/**
	 * A long rather than an int, so it must be paired with readLong and writeLong; an int read
	 * would misread it and every field after it.
	 */
	private long insertTime;
	private String interfDetailUrl;
	private String journalName;
	private String keyword;
	private String link;
	private String pageNum;
	private String pages;
	private String pdfUrl;
	private String pubDate;
	private String qihao;
	private String readUrl;
	private String readerUrl;
	private String siteName;
	private String sourceName;
	private String tags;
	private String url;

	/**
	 * Leaves every String null, hasFirst false and insertTime 0, for filling through the setters.
	 */
	public SearchResultInfo() {
	}

	/**
	 * Reads the 36 values in the order writeToParcel writes them; the one int and the one long sit
	 * at positions 19 and 21.
	 */
	public SearchResultInfo(Parcel in) {
		title = in.readString();
		author = in.readString();
		publisher = in.readString();
		isbn = in.readString();
		ssnum = in.readString();
		dxid = in.readString();
		year = in.readString();
		introduce = in.readString();
		coverUrl = in.readString();
		bookUrl = in.readString();
		errorMsg = in.readString();
		audioUrl = in.readString();
		category = in.readString();
		content = in.readString();
		creator = in.readString();
		fileUrl = in.readString();
		firstUrl = in.readString();
		from = in.readString();
		// Decodes the 1/0 the writer emits; any value other than 1 reads as false.
		hasFirst = in.readInt() == 1;
		imageUrl = in.readString();
		// Must stay readLong to match writeLong in writeToParcel.
		insertTime = in.readLong();
		interfDetailUrl = in.readString();
		journalName = in.readString();
		keyword = in.readString();
		link = in.readString();
		pageNum = in.readString();
		pages = in.readString();
		pdfUrl = in.readString();
		pubDate = in.readString();
		qihao = in.readString();
		readUrl = in.readString();
		readerUrl = in.readString();
		siteName = in.readString();
		sourceName = in.readString();
		tags = in.readString();
		url = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay in step with the Parcel constructor: same fields, same order, same write
		// types.
		dest.writeString(title);
		dest.writeString(author);
		dest.writeString(publisher);
		dest.writeString(isbn);
		dest.writeString(ssnum);
		dest.writeString(dxid);
		dest.writeString(year);
		dest.writeString(introduce);
		dest.writeString(coverUrl);
		dest.writeString(bookUrl);
		dest.writeString(errorMsg);
		dest.writeString(audioUrl);
		dest.writeString(category);
		dest.writeString(content);
		dest.writeString(creator);
		dest.writeString(fileUrl);
		dest.writeString(firstUrl);
		dest.writeString(from);
		// The boolean goes out as 1 for true and 0 for false, which the reader compares against 1.
		dest.writeInt(hasFirst ? 1 : 0);
		dest.writeString(imageUrl);
		dest.writeLong(insertTime);
		dest.writeString(interfDetailUrl);
		dest.writeString(journalName);
		dest.writeString(keyword);
		dest.writeString(link);
		dest.writeString(pageNum);
		dest.writeString(pages);
		dest.writeString(pdfUrl);
		dest.writeString(pubDate);
		dest.writeString(qihao);
		dest.writeString(readUrl);
		dest.writeString(readerUrl);
		dest.writeString(siteName);
		dest.writeString(sourceName);
		dest.writeString(tags);
		dest.writeString(url);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getSsnum() {
		return ssnum;
	}

	/**
	 * Second getter for ssnum, returning the same value as getSsnum.
	 */
	public String getSsid() {
		return ssnum;
	}

	public void setSsnum(String ssnum) {
		this.ssnum = ssnum;
	}

	/**
	 * Writes ssnum, the same field as setSsnum; whichever of the two is called last wins.
	 */
	public void setBookNum(String ssnum) {
		this.ssnum = ssnum;
	}

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	/**
	 * Writes coverUrl, the same field as setCoverUrl.
	 */
	public void setCover(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getBookUrl() {
		return bookUrl;
	}

	public void setBookUrl(String bookUrl) {
		this.bookUrl = bookUrl;
	}

	/**
	 * Writes bookUrl, which getBookUrl returns.
	 */
	public void setPath(String bookUrl) {
		this.bookUrl = bookUrl;
	}

	/**
	 * Returns the value stored by setErrorMsg.
	 */
	public String getMessage() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setFirstUrl(String firstUrl) {
		this.firstUrl = firstUrl;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setHasFirst(boolean hasFirst) {
		this.hasFirst = hasFirst;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public void setInterfDetailUrl(String interfDetailUrl) {
		this.interfDetailUrl = interfDetailUrl;
	}

	public void setJournalName(String journalName) {
		this.journalName = journalName;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setQihao(String qihao) {
		this.qihao = qihao;
	}

	public void setReadUrl(String readUrl) {
		this.readUrl = readUrl;
	}

	public void setReaderUrl(String readerUrl) {
		this.readerUrl = readerUrl;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
