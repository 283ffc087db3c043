/*
 * Menu entry parsed from JSON, which may hold nested children, with an icon served from a disk
 * cache or downloaded. loadIcon looks for the icon at a cache path derived from its URL. If that
 * file decodes, the bitmap goes to the callback and is also returned. Otherwise loadIcon calls
 * downloadIcon and returns null. IconDownloadCallback later calls the callback and writes the
 * bitmap to the same file, so the next call is served from disk.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.gartetor.cache2.CachePaths;
import com.gartetor.imageloader.ImageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebAppMenuItem {
	private String icon;

	private int showFlag;

	private String menuTitle;

	private String option;

	private List<WebAppMenuItem> children;

	protected WebAppMenuItem() {

	}

	public String getIcon() {
		return icon;
	}

	/**
	 * Each item gets the shared loader when it is constructed.
	 */
	private ImageManager imageLoader = ImageManager.getInstance();

	public Bitmap loadIcon(BitmapCallback callback) {
		Bitmap bitmap = null;
		if (icon != null) {
			String iconPath = CachePaths.imageFilePathFromUrl(icon);
			final File file = new File(iconPath);

			// The parent directory is created first so IconDownloadCallback can save into it.
			File parent = file.getParentFile();
			if (!parent.isDirectory()) {
				parent.mkdirs();
			}

			if (file.isFile()) {
				Bitmap cachedBitmap = BitmapFactory.decodeFile(file
						.getAbsolutePath());
				if (cachedBitmap != null) {
					callback.onBitmapLoaded(cachedBitmap);
					bitmap = cachedBitmap;
					return bitmap;
				}
				// An undecodable cached file is deleted so the fresh download replaces it.
				file.delete();
			}
			this.downloadIcon(icon, file, callback);
		}
		return bitmap;
	}

	public String getMenuTitle() {
		return menuTitle;
	}

	public String getOption() {
		return option;
	}

	public int getShow() {
		return showFlag;
	}

	/**
	 * Returns null when the string is not valid JSON.
	 */
	public static WebAppMenuItem fromJson(String jsonStr) {
		WebAppMenuItem result = null;
		try {
			JSONObject json = new JSONObject(jsonStr);
			result = fromJson(json);
		} catch (JSONException e) {
			Log.w("cx", "fromJson error!", e);
		}
		return result;
	}

	public static WebAppMenuItem fromJson(JSONObject json) {
		WebAppMenuItem menu = new WebAppMenuItem();
		try {
			// The opt getters return "" or 0 for missing keys, so these fields are never left
			// unset.
			menu.icon = json.optString("icon");
			menu.menuTitle = json.optString("menu");
			menu.option = json.optString("option");
			menu.showFlag = json.optInt("show");
			// getJSONArray throws if "children" is absent or not an array. The catch keeps the
			// fields already read and leaves children null, and the item is still returned.
			JSONArray jSONArray = json.getJSONArray("children");
			if (jSONArray != null && jSONArray.length() > 0) {
				menu.children = new ArrayList<WebAppMenuItem>();
				for (int i = 0; i < jSONArray.length(); i++) {
					// Each child is parsed recursively with the same rules.
					WebAppMenuItem tChild = fromJson(jSONArray.getJSONObject(i));
					if (tChild != null) {
						menu.children.add(tChild);
					}
				}
			}
		} catch (JSONException e) {
			Log.w("cx", "fromJson error!", e);
		}
		return menu;
	}

	public void downloadIcon(String url, File file, BitmapCallback callback) {
		this.imageLoader.displayImageWithListener(url,
				new IconDownloadCallback(this, callback, file));
	}
}
