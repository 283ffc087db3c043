/*
 * Produces the detail of one RSS news item, trying local copies before the network. loadDetail
 * first asks findCachedDetail, which checks the favorites table and then the site article cache.
 * On a miss it makes sure the item has an article URL, fetching item info when needed, then builds
 * the detail from that URL and writes it to the site cache. notifyResult passes the detail to the
 * listener, or null when it has no content. Both caches are optional and are supplied through
 * setters before execution.
 */
package com.gartetor.logic;

import android.content.Context;
import android.util.Log;

import com.gartetor.util.StringUtils;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.cache.FavoriteTable2;
import com.gartetor.cache.RssSiteDb;
import com.gartetor.document.InfoConverter;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.document.RssNewsDetailInfo;
import com.gartetor.document.RssSiteInfo;
import com.gartetor.util.ServerResponseParser;

import org.json.JSONException;

public class RssNewsDetailTask extends BackgroundTask {
	private TaskListener listener;
	private boolean fromCache = false;// 内容是否来自于缓存
	private boolean useCache = true;// 是否使用缓存
	private RssSiteDb documentCache;
	private FavoriteTable2 favoriteCache;
	private final String TAG = RssNewsDetailTask.class.getSimpleName();

	@Override
	protected RssNewsDetailInfo doInBackground(Object... params) {
		return loadDetail((RssChannelItemInfo[]) params);
	}

	@Override
	protected void onResultDelivered(Object t) {
		notifyResult((RssNewsDetailInfo) t);
	}

	@Override
	protected void onProgressDelivered(Object[] values) {
		notifyProgress((RssNewsDetailInfo[]) values);
	}

	public RssNewsDetailTask(Context context) {
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	protected RssNewsDetailInfo loadDetail(RssChannelItemInfo... params) {
		RssChannelItemInfo news = params[0];
		RssNewsDetailInfo result = findCachedDetail(news);
		if (result != null) {
			// The type is taken from the requested item, overriding whatever the cached copy
			// holds.
			result.setType(news.getType());
		} else {
			String content = news.getArticleUrl();
			if (StringUtils.isEmpty(content)) {
				// Type 2 items fill their article URL through loadNewsInfo, others through
				// loadNewsChannelInfo; a JSON error ends the load with null.
				if (news.getType() == 2) {
					try {
						boolean loaded = ServerResponseParser.loadNewsInfo(news);
						if (loaded) {
							content = news.getArticleUrl();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
					}
				} else {
					try {
						boolean loaded = ServerResponseParser.loadNewsChannelInfo(news);
						if (loaded) {
							content = news.getArticleUrl();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
					}
				}
			}
			// Still no URL after the fetch means no detail, and nothing is cached.
			if (StringUtils.isEmpty(content)) {
				result = null;
			} else {
				Log.i(TAG, "article load url:" + content);
				result = ServerResponseParser.toNewsDetail(news, content);
				// 站点订阅文章内容缓存
				if (documentCache != null) {
					RssSiteInfo detail = InfoConverter.toRssSiteInfoFromDetail(result);
					documentCache.save(detail);
				}
			}
		}
		return result;

	}

	private RssNewsDetailInfo findCachedDetail(RssChannelItemInfo info) {
		if (!useCache)
			return null;

		RssNewsDetailInfo result = null;
		/**
		 * 流程：如果已收藏这该文章，取收藏的缓存文章 如果没有收藏，取站点文章缓存 如果没有站点文章缓存,网络加载
		 */
		// 文章被收藏了
		if (favoriteCache != null) {
			RssFavoriteInfo favorite = favoriteCache.getByNewsId(info.getNewsId());
			// A favorite copy takes precedence over the site cache and is marked read.
			if (favorite != null) {
				result = InfoConverter.toRssNewsDetailInfoFromFavorite(favorite);
				result.setRead(true);
				return result;
			}
		}
		// 只查询未被收藏的文章缓存
		if (documentCache != null) {
			result = InfoConverter.toRssNewsDetailInfo(documentCache.findById(info.getNewsId()));
			if (result != null) {
				// The link always comes from the requested item, not from the cached copy.
				result.setLink(info.getLink());
				// 文章文字类型，直接使用documentCache里的文章
				if (result.getContentType() == 0) {
					if (!StringUtils.isEmpty(result.getContent())) {
						result.setRead(false);
						return result;
					}
				} else if (!StringUtils.isEmpty(result.getContent())) {
					result.setRead(false);
					return result;
				}
			}
		}
		return null;
	}

	protected void notifyProgress(RssNewsDetailInfo... update) {
		if (isCancelled()) {
			return;
		}
	}

	protected void notifyResult(RssNewsDetailInfo result) {
		super.onResultDelivered(result);
		if (listener != null) {
			// Listeners never receive a detail with empty content; the listener is then cleared so
			// it fires once.
			if (result == null || StringUtils.isEmpty(result.getContent())) {
				listener.onPostExecute(null);
			} else {
				listener.onPostExecute(result);
			}
		}
		listener = null;
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setDocumentCache(RssSiteDb documentCache) {
		this.documentCache = documentCache;
	}

	public void setFavoriteCache(FavoriteTable2 favoriteCache) {
		this.favoriteCache = favoriteCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}
}
