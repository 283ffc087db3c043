/*
 * Each static method builds a fresh target object and copies selected getter results into the
 * target's setters, often across fields whose names do not match, so the mapping itself is what
 * callers rely on. The methods share no state and can be called in any order; only
 * toRssCollectionsInfoFromCloud reaches outside the copied objects, asking CachePaths for a cover
 * path. Several methods act as inverses over the fields they share, so a change to one side's
 * mapping should be mirrored in its partner.
 */
package com.gartetor.document;

import android.content.Context;
import com.elnoren.video.model.AudioInfo;
import com.gartetor.cache2.CachePaths;

/**
 * Copies fields between the info types of this package; every method returns null for null input.
 */
public class InfoConverter {
	
	/**
	 * collectionId becomes the channel id and downloadCount is stored as the description; any
	 * channel field not set here keeps whatever a new RssChannelInfo holds.
	 */
	public static RssChannelInfo toRssChannelInfo(RssCollectionsInfo info) {
		RssChannelInfo rss = null;
		if (info != null) {
			rss = new RssChannelInfo();
			rss.setTitle(info.getTitle());
			rss.setAuthor(info.getAuthor());
			rss.setPublisher(info.getPublisher());
			rss.setStatus(info.getStatus());
			rss.setId(info.getCollectionId());
			rss.setOrder(info.getOrder());
			rss.setTag(info.getTag());
			rss.setDescription(info.getDownloadCount());
			rss.setLikeCount(info.getLikeCount());
			rss.setShareCount(info.getShareCount());
			rss.setCommentCount(info.getCommentCount());
			rss.setViewLevel(info.getViewLevel());
			rss.setVersion(info.getVersion());
			rss.setExtraInfo(info.getExtraInfo());
		}
		return rss;
	}
	
	/**
	 * Packs an app into collection fields: icon into author, url into tag, link into publisher,
	 * and columns, type, height, version and category into downloadCount, likeCount, shareCount,
	 * commentCount and viewLevel; status is 10 when the app is free and 0 otherwise.
	 */
	public static RssCollectionsInfo toRssCollectionsInfo(WebAppInfo info) {
		RssCollectionsInfo coll = null;
		if (info != null) {
			coll = new RssCollectionsInfo();
			coll.setTitle(info.getTitle());
			coll.setAuthor(info.getIcon());
			coll.setOrder(info.getSortOrder());
			coll.setStatus(info.isFree() ? 10 : 0);
			coll.setTag(info.getUrl());
			coll.setDownloadCount(info.getColumns());
			coll.setLikeCount(info.getType());
			coll.setShareCount(info.getHeight());
			coll.setCommentCount(info.getVersion());
			coll.setViewLevel(info.getCategory());
			coll.setPublisher(info.getLink());
			coll.setExtraInfo(info.getExtra());
		}
		return coll;
	}
	
	/**
	 * Reverses toRssCollectionsInfo field for field, so an app converted there and back keeps
	 * those fields, but the free flag is not rebuilt from status.
	 */
	public static WebAppInfo toWebAppInfo(RssCollectionsInfo info, Context context) {
		WebAppInfo app = null;
		if (info != null) {
			app = new WebAppInfo();
			app.setTitle(info.getTitle());
			app.setIcon(info.getAuthor());
			app.setUrl(info.getTag());
			app.setSortOrder(info.getOrder());
			
			app.setType(info.getLikeCount());
			app.setHeight(info.getShareCount());
			app.setVersion(info.getCommentCount());
			app.setColumns(info.getDownloadCount());
			app.setCategory(info.getViewLevel());
			app.setLink(info.getPublisher());
			app.setExtra(info.getExtraInfo());
		}
		return app;
	}
	
	/**
	 * Stores item fields under site names: category as id, audioUrl as title, description as
	 * cover, updateTime as insertTime, imageUrl as pubData, pubDate as abstracts, viewCount as
	 * resourceType, shareUrl and coverUrl as source and sourceUrl, and status as version.
	 */
	public static RssSiteInfo toRssSiteInfo(RssChannelItemInfo info) {
		RssSiteInfo site = null;
		if (info != null) {
			site = new RssSiteInfo();
			site.setId(info.getCategory());
			site.setTitle(info.getAudioUrl());
			site.setCover(info.getDescription());
			site.setInsertTime(info.getUpdateTime());
			site.setPubData(info.getImageUrl());
			site.setAbstracts(info.getPubDate());
			site.setResourceType(info.getViewCount());
			site.setSource(info.getShareUrl());
			site.setSourceUrl(info.getCoverUrl());
			site.setVersion(info.getStatus());
		}
		return site;
	}
	
	/**
	 * Uses the same field pairs as toRssSiteInfo and also copies guid and extra, which an
	 * RssSiteInfo built from the same item does not receive.
	 */
	public static NPSiteInfo toNPSiteInfo(RssChannelItemInfo info) {
		NPSiteInfo site = null;
		if (info != null) {
			site = new NPSiteInfo();
			site.setId(info.getCategory());
			site.setTitle(info.getAudioUrl());
			site.setCover(info.getDescription());
			site.setInsertTime(info.getUpdateTime());
			site.setPubData(info.getImageUrl());
			site.setResourceType(info.getViewCount());
			site.setAbstracts(info.getPubDate());
			site.setGuid(info.getGuid());
			site.setSource(info.getShareUrl());
			site.setSourceUrl(info.getCoverUrl());
			site.setVersion(info.getStatus());
			site.setExtra(info.getExtra());
		}
		return site;
	}
	
	/**
	 * Follows the toRssSiteInfo pairs, and additionally the detail content goes into article.
	 */
	public static RssSiteInfo toRssSiteInfoFromDetail(RssNewsDetailInfo site) {
		RssSiteInfo rss = null;
		if (site != null) {
			rss = new RssSiteInfo();
			rss.setId(site.getCategory());
			rss.setTitle(site.getAudioUrl());
			rss.setCover(site.getDescription());
			rss.setInsertTime(site.getUpdateTime());
			rss.setPubData(site.getImageUrl());
			rss.setAbstracts(site.getPubDate());
			rss.setArticle(site.getContent());
			rss.setResourceType(site.getViewCount());
			rss.setSource(site.getShareUrl());
			rss.setSourceUrl(site.getCoverUrl());
			rss.setVersion(site.getStatus());
		}
		return rss;
	}
	
	/**
	 * Undoes the toRssSiteInfo pairs, so an item sent there and back keeps those fields; cover
	 * fills both author and description, link is cleared to null, article becomes summary,
	 * articleLink becomes guid and reversion becomes extra.
	 */
	public static RssChannelItemInfo toRssChannelItemInfo(RssSiteInfo site) {
		RssChannelItemInfo item = null;
		if (site != null) {
			item = new RssChannelItemInfo();
			item.setAuthor(site.getCover());
			item.setLink(null);
			item.setSummary(site.getArticle());
			item.setPubDate(site.getAbstracts());
			item.setCategory(site.getId());
			item.setUpdateTime(site.getInsertTime());
			item.setDescription(site.getCover());
			item.setGuid(site.getArticleLink());
			item.setViewCount(site.getResourceType());
			item.setImageUrl(site.getPubData());
			item.setAudioUrl(site.getTitle());
			item.setShareUrl(site.getSource());
			item.setCoverUrl(site.getSourceUrl());
			item.setExtra(site.getReversion());
			item.setStatus(site.getVersion());
		}
		return item;
	}
	
	/**
	 * Uses the same reverse pairs as toRssChannelItemInfo, except that insertTime goes into read
	 * and article into content; link is set to null.
	 */
	public static RssNewsDetailInfo toRssNewsDetailInfo(RssSiteInfo site) {
		RssNewsDetailInfo detail = null;
		if (site != null) {
			detail = new RssNewsDetailInfo();
			detail.setAuthor(site.getCover());
			detail.setLink(null);
			detail.setPubDate(site.getAbstracts());
			detail.setCategory(site.getId());
			detail.setRead(site.getInsertTime());
			detail.setDescription(site.getCover());
			detail.setGuid(site.getArticleLink());
			detail.setImageUrl(site.getPubData());
			detail.setAudioUrl(site.getTitle());
			detail.setContent(site.getArticle());
			detail.setShareUrl(site.getSource());
			detail.setCoverUrl(site.getSourceUrl());
			detail.setStatus(site.getVersion());
		}
		return detail;
	}
	
	/**
	 * author fills both author and description, updateTime goes into read and link is set to null,
	 * giving the same shape that toRssNewsDetailInfo produces.
	 */
	public static RssNewsDetailInfo toRssNewsDetailInfoFromFavorite(RssFavoriteInfo fav) {
		RssNewsDetailInfo detail = null;
		if (fav != null) {
			detail = new RssNewsDetailInfo();
			detail.setAuthor(fav.getAuthor());
			detail.setLink(null);
			detail.setPubDate(fav.getPubDate());
			detail.setCategory(fav.getCategory());
			detail.setRead(fav.getUpdateTime());
			detail.setDescription(fav.getAuthor());
			detail.setGuid(fav.getArticleLink());
			detail.setContent(fav.getArticle());
			detail.setImageUrl(fav.getImageUrl());
			detail.setAudioUrl(fav.getAudioUrl());
			detail.setSummary(fav.getSummary());
			detail.setShareUrl(fav.getShareUrl());
			detail.setCoverUrl(fav.getCoverUrl());
			detail.setStatus(fav.getStatus());
		}
		return detail;
	}
	
	/**
	 * newsId is stored as category and title as audioUrl, the same slots that toRssSiteInfo later
	 * reads as id and title; guid is cleared to null.
	 */
	public static RssChannelItemInfo toRssChannelItemInfoFromFavorite(RssFavoriteInfo fav) {
		RssChannelItemInfo item = null;
		if (fav != null) {
			item = new RssChannelItemInfo();
			item.setAuthor(fav.getAuthor());
			item.setFileUrl(fav.getFileUrl());
			item.setLink(fav.getLink());
			item.setPubDate(fav.getPubDate());
			item.setCategory(fav.getNewsId());
			item.setUpdateTime(fav.getUpdateTime());
			item.setDescription(fav.getAuthor());
			item.setGuid(null);
			item.setImageUrl(fav.getImageUrl());
			item.setViewCount(fav.getViewCount());
			item.setAudioUrl(fav.getTitle());
			item.setSummary(fav.getSummary());
			item.setSourceName(fav.getSourceName());
			item.setTags(fav.getTags());
			item.setArticleLink(fav.getArticleLink());
			item.setShareUrl(fav.getShareUrl());
			item.setCoverUrl(fav.getCoverUrl());
			item.setStatus(fav.getStatus());
		}
		return item;
	}
	
	/**
	 * sourceName fills both sourceName and siteName, and author fills both author and creator, so
	 * either getter of each pair on the result returns the same value.
	 */
	public static SearchResultInfo toSearchResultInfo(RssChannelItemInfo item) {
		SearchResultInfo detail = null;
		if (item != null) {
			detail = new SearchResultInfo();
			detail.setCategory(item.getCategory());
			detail.setAudioUrl(item.getAudioUrl());
			detail.setSourceName(item.getSourceName());
			detail.setSiteName(item.getSourceName());
			detail.setTags(item.getTags());
			detail.setImageUrl(item.getImageUrl());
			detail.setFileUrl(item.getFileUrl());
			detail.setPubDate(item.getPubDate());
			detail.setAuthor(item.getAuthor());
			detail.setCreator(item.getAuthor());
			detail.setLink(item.getLink());
		}
		return detail;
	}
	
	/**
	 * Detail content is saved as article; the favorite also gets newsId, title, readCount and
	 * extra, which toRssNewsDetailInfoFromFavorite does not copy back.
	 */
	public static RssFavoriteInfo toRssFavoriteInfo(RssNewsDetailInfo detail) {
		RssFavoriteInfo fav = null;
		if (detail != null) {
			fav = new RssFavoriteInfo();
			fav.setNewsId(detail.getNewsId());
			fav.setTitle(detail.getTitle());
			fav.setPubDate(detail.getPubDate());
			fav.setSummary(detail.getSummary());
			fav.setArticle(detail.getContent());
			fav.setAuthor(detail.getAuthor());
			fav.setUpdateTime(detail.getUpdateTime());
			fav.setCategory(detail.getCategory());
			fav.setImageUrl(detail.getImageUrl());
			fav.setAudioUrl(detail.getAudioUrl());
			fav.setReadCount(detail.getReadCount());
			fav.setShareUrl(detail.getShareUrl());
			fav.setCoverUrl(detail.getCoverUrl());
			fav.setLink(detail.getLink());
			fav.setExtra(detail.getExtra());
			fav.setStatus(detail.getStatus());
		}
		return fav;
	}
	
	public static RssCollectionsInfo toRssCollectionsInfoFromCloud(RssCloudSubscriptionInfo info) {
		RssCollectionsInfo coll = null;
		if (info != null) {
			coll = new RssCollectionsInfo();
			coll.setTag(info.getTag());
			coll.setCoverUrl(info.getCoverUrl());
			// The cover path is computed from the title on every call, even when the status branch
			// below keeps the server's publisher instead.
			String path = CachePaths.siteCoverPath(info.getTitle());
			if (info.getStatus() == 2 || info.getStatus() == 3) { // types 2 and 3 keep the value sent by the server
				coll.setPublisher(info.getPublisher());
			} else {
				coll.setPublisher(path);
			}
			// createTime, type and itemCount are reset to zero rather than taken from the cloud
			// record.
			coll.setCreateTime(0L);
			coll.setType(0);
			coll.setItemCount(0);
			coll.setStatus(info.getStatus());
			
			// The title falls back to name when title is null or empty: title "" with name "Daily"
			// gives title "Daily"; if both are missing, the title stays unset.
			if (info.getTitle() != null && !info.getTitle().equals("")) {
				coll.setTitle(info.getTitle());
			} else if (info.getName() != null) {
				coll.setTitle(info.getName());
			}
			coll.setAuthor(info.getAuthor());
			coll.setVersion(info.getVersion());
		}
		return coll;
	}
	
	/**
	 * Sets a fixed category text and status 2, the same status value that
	 * toRssCollectionsInfoFromCloud treats as keeping the server's publisher.
	 */
	public static RssChannelInfo toRssChannelInfoFromNp(NPChannelInfo npChannel) {
		RssChannelInfo info = null;
		if (npChannel != null) {
			info = new RssChannelInfo();
			info.setCategory("报纸");
			info.setAuthor(npChannel.getAuthor());
			info.setTitle(npChannel.getTitle());
			info.setPublisher(npChannel.getPublisher());
			info.setId(npChannel.getId());
			info.setStatus(2);
		}
		return info;
	}
	
	/**
	 * Fields shift one place: isbn becomes id, location becomes author, author becomes publisher,
	 * publisher becomes title and title becomes description, with status 3.
	 */
	public static RssChannelInfo toRssChannelInfoFromCourse(BookDetailInfo book) {
		RssChannelInfo info = null;
		if (book != null) {
			info = new RssChannelInfo();
			info.setId(book.getIsbn());
			info.setAuthor(book.getLocation());
			info.setPublisher(book.getAuthor());
			info.setTitle(book.getPublisher());
			info.setStatus(3);
			info.setDescription(book.getTitle());
		}
		return info;
	}
	
	/**
	 * The audio id fills both id and title, while the audio title goes into author; status is set
	 * to 4.
	 */
	public static RssChannelInfo toRssChannelInfoFromVideo(AudioInfo audioInfo) {
		RssChannelInfo info = null;
		if (audioInfo != null) {
			info = new RssChannelInfo();
			info.setId(audioInfo.getId());
			info.setAuthor(audioInfo.getTitle());
			info.setTitle(audioInfo.getId());
			info.setStatus(4);
			info.setDescription(audioInfo.getDescription());
			info.setVersion(audioInfo.getVersion());
		}
		return info;
	}
}
