/*
 * Binds RSS channel items to list rows, recycling row views through a view holder kept in each
 * row's tag. The resource type of each item chooses its tag text, which views are visible, and
 * what goes in the time line. Generic items may also show a cached site image shrunk to fit the
 * cover size. A title turns gray when the item's site, looked up through the optional site
 * provider, lists the current username. The backing list belongs to the caller and is changed in
 * place by clear, add and addAll, each of which also notifies the list to redraw.
 */
package com.gartetor.ui.rss;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetor.util.StringUtils;
import com.gartetor.cache.RssSiteDb;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssSiteInfo;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.BitmapUtils;
import com.belvoro.R;

import java.util.List;

public class RssChannelItemAdapter extends BaseAdapter {

	public void setItemClickListener(OnRssItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private Context context;
	private List<RssChannelItemInfo> items;
	private LayoutInflater inflater;
	private ImageManager bitmapCache = ImageManager.getInstance();
	private RssSiteDb siteInfoProvider;
	/**
	 * Left null until setItemClickListener is called.
	 */
	OnRssItemClickListener itemClickListener;
	private String keyword;
	private int itemLayoutRes;
	/**
	 * Affects only generic rows; rows with a known resource type always set their own tag.
	 */
	private boolean tagEnabled;

	public void setTagEnabled(boolean tagEnabled) {
		this.tagEnabled = tagEnabled;
	}

	private final String logTag = RssChannelItemAdapter.class.getSimpleName();

	/**
	 * Uses the default channel content row layout.
	 */
	public RssChannelItemAdapter(Context context, List<RssChannelItemInfo> items) {
		this(context, items, R.layout.rss_channel_content_item);
	}

	public RssChannelItemAdapter(Context context,
			List<RssChannelItemInfo> items, int itemLayoutRes) {
		this.context = context;
		this.items = items;
		this.itemLayoutRes = itemLayoutRes;
		inflater = LayoutInflater.from(context);
	}

	public void clear() {
		// The list passed in is cleared directly, so the caller's list empties too.
		items.clear();
		this.notifyDataSetChanged();
	}

	public void add(RssChannelItemInfo item) {
		items.add(item);
		this.notifyDataSetChanged();
	}

	public void addAll(List<RssChannelItemInfo> all) {
		items.addAll(all);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(final int position) {
		return super.getItemViewType(position);
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RssItemViewHolder holder = null;
		final RssChannelItemInfo item = items.get(position);
		// A fresh row is inflated and its child views looked up once; a recycled row reuses the
		// holder stored in its tag, which avoids repeated findViewById calls while scrolling.
		if (convertView == null) {
			holder = new RssItemViewHolder(this);
			convertView = inflater.inflate(itemLayoutRes, null);
			holder.coverView = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.imageView = (ImageView) convertView.findViewById(R.id.ivRssContentImg);
			holder.titleView = (TextView) convertView.findViewById(R.id.tvRssContentTitle);
			holder.tagView = (TextView) convertView.findViewById(R.id.tvTag);
			holder.abstractView = (TextView) convertView.findViewById(R.id.tvRssContentAbstract);
			holder.timeView = (TextView) convertView.findViewById(R.id.tvRssContentTimeAndFrom);
			holder.classifyLayout = (LinearLayout) convertView.findViewById(R.id.llClassify);
			holder.classifyView = (TextView) convertView.findViewById(R.id.tvClassify);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.llcontent);
			convertView.setTag(holder);
		} else {
			holder = (RssItemViewHolder) convertView.getTag();
		}
		holder.titleView.setText(item.getTitle());
		// Types 11, 12 and 13 hide the image, cover and abstract and set a fixed tag; 11 also
		// bolds the tag and shows its subtitle only when that is non-empty, 12 shows the subtitle
		// and 13 the publish date.
		if(item.getResourceType() == 11){
			holder.tagView.setText(context.getResources().getString(R.string.tag_book));
			holder.tagView.getPaint().setFakeBoldText(true);
			holder.imageView.setVisibility(View.GONE);
			holder.coverView.setImageResource(R.drawable.iv_favorite_book);
			holder.coverView.setVisibility(View.GONE);
			holder.abstractView.setVisibility(View.GONE);
			if(!StringUtils.isEmpty(item.getSubtitle())){
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText(item.getSubtitle());
			}
		}else if(item.getResourceType() == 12){
			holder.tagView.setText(context.getResources().getString(R.string.tag_jour));
			holder.imageView.setVisibility(View.GONE);
			holder.coverView.setImageResource(R.drawable.iv_favorite_jour);
			holder.coverView.setVisibility(View.GONE);
			holder.abstractView.setVisibility(View.GONE);
			holder.timeView.setText(item.getSubtitle());
			holder.timeView.setVisibility(View.VISIBLE);
		}else if(item.getResourceType() == 13){
			if(StringUtils.isEmpty(item.getSourceName())){
				
			}
			holder.tagView.setText(context.getResources().getString(R.string.tag_np));
			holder.imageView.setVisibility(View.GONE);
			holder.coverView.setImageResource(R.drawable.iv_favorite_np);
			holder.coverView.setVisibility(View.GONE);
			holder.abstractView.setVisibility(View.GONE);
			holder.timeView.setText(item.getPubDate());
			holder.timeView.setVisibility(View.VISIBLE);
		}else if(item.getResourceType() == 101){
			holder.tagView.setText(context.getResources().getString(R.string.tag_hdgg));
			holder.imageView.setVisibility(View.GONE);
			holder.coverView.setVisibility(View.GONE);
			holder.abstractView.setVisibility(View.GONE);
			holder.timeView.setText(item.getSubtitle());
			holder.timeView.setVisibility(View.GONE);
		}else if(item.getResourceType() == 102){
			holder.tagView.setText(context.getResources().getString(R.string.tag_xljz));
			holder.imageView.setVisibility(View.GONE);
			holder.coverView.setVisibility(View.GONE);
			holder.abstractView.setVisibility(View.GONE);
			holder.timeView.setText(item.getSubtitle());
			holder.timeView.setVisibility(View.GONE);
		}else{
			// A non-empty source name is used as is; an empty one falls back to a fixed label for
			// resource type 2 and to "Rss" otherwise, and the result is inserted into the tag_rss
			// format string.
			if (tagEnabled) {
				String source = item.getSourceName();
				if (item.getResourceType() == 2) {
					if (StringUtils.isEmpty(source)) {
						source = "报纸";
					}
				} else {
					if (StringUtils.isEmpty(source)) {
						source = "Rss";
					}
				}
				holder.tagView.setText(String.format(context.getResources().getString(R.string.tag_rss), source));
			}
			// The classification strip is hidden when the item has none, so a recycled row does
			// not keep showing the previous item's classification.
			if (!StringUtils.isEmpty(item.getClassify())) {
				holder.classifyView.setText(item.getClassify());
				holder.classifyLayout.setVisibility(View.VISIBLE);
			} else {
				holder.classifyLayout.setVisibility(View.GONE);
			}
			holder.coverView.setVisibility(View.GONE);
			holder.abstractView.setVisibility(View.VISIBLE);
			// The site image is read from the cache path named by site id; when no bitmap loads,
			// the image view is hidden.
			String picLink = CachePaths.imagePathByName(item.getSiteId());
			Bitmap bg = bitmapCache.loadBitmapFromFile(picLink);
			if (bg != null) {
				// Shrink the cached image to fit within the cover bounds
				int hh = context.getResources().getDimensionPixelSize(R.dimen.adCover_height);
				int hw = context.getResources().getDimensionPixelSize(R.dimen.adCover_width);
				int width = bg.getWidth();
				int height = bg.getHeight();
				// Only images larger than the cover bounds are scaled: one too wide alone goes to
				// the cover width, one too tall alone to the cover height.
				if (width > hw || height > hh) {
					if (width > hw && height <= hh) {
						bg = BitmapUtils.scaleBitmapToWidth(bg, hw);
					} else if (height > hh && width <= hw) {
						bg = BitmapUtils.scaleBitmapToHeight(bg, hh);
					} else {
						// When both sides exceed, the target width is the cover height times the
						// image's width-to-height ratio, capped at the cover width; with 100 by 60
						// cover bounds, a 200x150 image gives 60 × 200/150 = 80, and a 400x100
						// image gives 240, capped to 100.
						double h_w = (double) hh * ((double) width / height);
						h_w = (h_w > hw ? hw : h_w);
						bg = BitmapUtils.scaleBitmapToWidth(bg, (int) h_w);
					}
				}
				holder.imageView.setImageBitmap(bg);
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setVisibility(View.GONE);
			}
			String text = item.getDescription();
			if (text != null && !text.equals("")) {
				Html.fromHtml(text);
			}
			text = item.getPubDate();
			// Only a non-empty publish date is written to the time view and made visible.
			if (text != null && !text.equals("")) {
				holder.timeView.setText(text);
				holder.timeView.setVisibility(View.VISIBLE);
			}
		}
		String users = null;
		// Without a site provider, or when the site id is not found, users stays null and the
		// title is drawn black.
		if (siteInfoProvider != null) {
			RssSiteInfo site = siteInfoProvider.findById(item.getSiteId());
			if (site != null) {
				users = site.getUsers();
			}
		}
		// contains matches any substring of the users text; for example, users "u1,u2" with
		// username "u2" turns the title gray.
		if (users != null && users.contains(UserPrefs.getUsername(context))) {
			holder.titleView.setTextColor(Color.GRAY);
		} else {
			holder.titleView.setTextColor(Color.BLACK);
		}

		// A new listener is attached on every bind so a recycled row reports the item and position
		// it now shows, not the ones it was first created for.
		holder.contentLayout.setOnClickListener(new RssItemClickListener(this, item, position));

		return convertView;
	}

	/**
	 * Optional; while unset, every title is drawn black.
	 */
	public void setSiteInfoProvider(RssSiteDb siteInfoProvider) {
		this.siteInfoProvider = siteInfoProvider;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
