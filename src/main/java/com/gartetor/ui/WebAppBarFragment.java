/*
 * Web viewer fragment that adds a bottom bar with text size, share, favourite, back and home
 * buttons after a page loads. This only happens when the params carry a non-blank author. Each
 * onPageFinished calls createDefaultFileIntent, which looks up the views and reads the favourite
 * state once, then shows the bar with a slide-in animation every time. Favourites in the shared
 * ScholarshipManager are keyed by the absolute hash of the author string. The favourited flag and
 * icon must be kept in step with that store.
 */
package com.gartetor.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elnoren.share.ShareHelper;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.document.WebViewerParams;
import com.gartetor.scholarship.ScholarshipManager;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

public class WebAppBarFragment extends WebAppViewerFragment implements View.OnClickListener {
	protected View bottomBar;
	protected ImageView textSizeIcon;
	protected ImageView shareIcon;
	protected ImageView favouriteIcon;
	protected ImageView homeIcon;
	protected ImageView backIcon;
	protected boolean favourited;
	protected ScholarshipManager favouriteStore;

	protected static final String TAG4 = WebAppBarFragment.class.getSimpleName();

	public static WebAppBarFragment newInstance(WebViewerParams params) {
		WebAppBarFragment fragment = new WebAppBarFragment();
		WebAppViewerFragment.putParamsInArguments(fragment, params);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_web_app_viewer_with_bar;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		createDefaultFileIntent();
	}

	/**
	 * Also called on each history update by JsWebClientCallback.
	 */
	protected void createDefaultFileIntent() {
		// A null or whitespace-only author, or a layout not yet inflated, leaves the bar hidden.
		if (params.getAuthor() == null || params.getAuthor().trim().equals("") || rootView == null) {
			return;
		}
		// Lookup and the favourite check run only the first time. Later calls reuse the cached
		// views, so favourite changes made elsewhere are not reread.
		if (bottomBar == null) {
			bottomBar = rootView.findViewById(R.id.bottom_bar);
			if (bottomBar == null) {
				return;
			}
			textSizeIcon = ((ImageView) bottomBar.findViewById(R.id.ivTextSize));
			textSizeIcon.setOnClickListener(this);
			shareIcon = ((ImageView) bottomBar.findViewById(R.id.ivShare));
			shareIcon.setOnClickListener(this);
			favouriteIcon = ((ImageView) bottomBar.findViewById(R.id.ivFavourites));
			favouriteIcon.setOnClickListener(this);
			backIcon = ((ImageView) bottomBar.findViewById(R.id.ivBarBack));
			homeIcon = ((ImageView) bottomBar.findViewById(R.id.ivBarHome));

			// For author "ab", hashCode is 97*31+98 = 3105, so the key is "3105".
			// createImageFileIntent builds the same id, so lookups and removals match.
			String key = "" + Math.abs(params.getAuthor().hashCode());
			favouriteStore = ScholarshipManager.getInstance();
			boolean export = favouriteStore.hasFavorite(key);
			if (export) {
				favourited = true;
				favouriteIcon.setImageResource(R.drawable.rss_collected);
			} else {
				favourited = false;
				favouriteIcon.setImageResource(R.drawable.rss_uncollected);
			}
		}
		// The back and home listeners are replaced on every call. The other three buttons got this
		// fragment as their listener above.
		backIcon.setOnClickListener(new BottomBarBackListener(this));
		homeIcon.setOnClickListener(new BottomBarHomeListener(this));

		bottomBar.setVisibility(View.VISIBLE);
		final Animation anim_in = AnimationUtils.loadAnimation(bottomBar.getContext(), R.anim.slide_in_bottom);

		bottomBar.startAnimation(anim_in);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivTextSize) {
			// The text-size button has no action.
			return;
		}
		if (id == R.id.ivShare) {
			// The share helper is built once. Its provider reads params each time it shares, so it
			// uses the params at share time.
			if (shareManager == null) {
				shareParams = new WebViewerParams();
				shareParams.setAuthor(this.params.getAuthor());
				shareParams.setStartPage(0);
				shareParams.setCoverUrl("");
				shareParams.setTitle(this.params.getTitle());
				shareManager = new ShareHelper(getActivity(),
						new WebAppShareBeanProvider(this));
			}
			shareManager.share();
			return;
		}

		if (id == R.id.ivFavourites) {
			// This listener exists only after the author check passed, so createImageFileIntent
			// returns a record here.
			if (favourited) {
				favouriteStore.removeFavorite(createImageFileIntent());
				updateFavouriteState(false);
			} else {
				if (!StringUtils.isBlank(this.params.getAuthor())) {
					favouriteStore.addFavorite(createImageFileIntent());
					updateFavouriteState(true);
				} else {
					// For a blank author, a toast says empty content cannot be favourited and the
					// state is left as is.
					ToastUtils.show2(getActivity(), "内容为空，暂不支持收藏");
				}
			}
			return;
		}
	}

	/**
	 * The id must match the key used in createDefaultFileIntent. Zoom is stored so the saved item
	 * keeps its view setting.
	 */
	protected RssFavoriteInfo createImageFileIntent() {
		if (this.params.getAuthor() == null)
			return null;
		RssFavoriteInfo favoriteInfo = new RssFavoriteInfo();
		favoriteInfo.setId("" + Math.abs(this.params.getAuthor().hashCode()));
		favoriteInfo.setTitle(this.params.getTitle());
		favoriteInfo.setAuthor(this.params.getAuthor());
		favoriteInfo.setZoom(this.params.getZoom());
		return favoriteInfo;
	}

	/**
	 * Only updates the flag, icon and toast. Callers must change favouriteStore first.
	 */
	protected void updateFavouriteState(boolean favourite) {
		if (favourite) {
			favourited = true;
			favouriteIcon.setImageResource(R.drawable.rss_collected);
			ToastUtils.show2(getActivity(),
					getActivity().getString(R.string.message_add_to_favorite));
		} else {
			favourited = false;
			favouriteIcon.setImageResource(R.drawable.rss_uncollected);
			ToastUtils.show2(getActivity(),
					getActivity().getString(R.string.message_remove_from_favorite));
		}
	}
}
