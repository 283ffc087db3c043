/*
 * Handles a tap on a banner. Without a network connection it shows a toast and stops. A banner
 * with a URL opens WebAppViewerActivity with that URL, title and type. A banner without a URL but
 * with a channel id opens the matching stored channel through the fragment.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.gartetor.document.BannerInfo;
import com.gartetor.document.InfoConverter;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.WebViewerParams;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

class BannerClickListener implements View.OnClickListener {
	final SubscriptionFragment outer;
	final BannerInfo banner;

	BannerClickListener(SubscriptionFragment outer, BannerInfo banner) {
		this.outer = outer;
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		if (!HttpUtils.isNetworkAvailable(outer.activity)) {
			ToastUtils.show2(outer.activity, "请检查您的网络连接");
			return;
		}
		String url = banner.getUrl();
		String ch = banner.getChannelId();
		// A non-empty URL takes precedence over the channel id; when both are empty the tap does
		// nothing.
		if (TextUtils.isEmpty(url)) {
			if (!TextUtils.isEmpty(ch)) {
				RssCollectionsInfo collection = outer.dbHelper.getCollection(ch,
						UserPrefs.getSchoolId(outer.activity),
						UserPrefs.getUsername(outer.activity));
				// If no collection is stored for this channel, school and user, nothing opens.
				if (collection != null) {
					RssChannelInfo channel = InfoConverter
							.toRssChannelInfo(collection);
					outer.openChannel(channel);
				}
			}
		} else {
			Intent intent = new Intent(outer.activity,
					WebAppViewerActivity.class);
			WebViewerParams params = new WebViewerParams();
			params.setUrl(url);
			params.setTitle(banner.getTitle());
			params.setShowTitleBar(true);
			params.setType(banner.getType());// 类型
			intent.putExtra("webViewerParams", params);
			outer.startActivity(intent);
			// Swaps the default transition for the app's slide_in_right and scale_out_left
			// animations; it must come right after startActivity to take effect.
			outer.activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.scale_out_left);
		}
	}
}
