/*
 * List adapter that binds each MessageProfile into a row: the title with a tag prefix, the sender,
 * and the formatted send time. Read messages get gray text and unread ones black. When a message's
 * extra field holds a non-blank image URL, loadImage first looks for a cached PNG named from the
 * URL's hash. If there is one, it shows the file; otherwise it downloads through ImageManager with
 * an ImageSaveCallback, which displays the result and calls back into saveBitmap to store it for
 * next time.
 */
package com.gartetor.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvoro.R;

import com.gartetor.cache2.CacheManager;
import com.gartetor.imageloader.ImageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageAdapter extends ArrayAdapter<MessageProfile> {
	private static final int itemLayoutId = R.layout.item_message;
	
	private Context context;
	private LayoutInflater inflater;
	
	private ImageManager imageLoader;
	
	public MessageAdapter(Context context, List<MessageProfile> messages) {
		super(context, itemLayoutId, messages);
		
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		imageLoader = ImageManager.getInstance();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: a new row is inflated and its views looked up once, then kept in the
		// row's tag as a ViewHolder so later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutId, null);
			
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.authorView = (TextView) convertView.findViewById(R.id.tvAuthor);
			holder.timeView = (TextView) convertView.findViewById(R.id.tvPublishTime);
			holder.imageView = (ImageView) convertView.findViewById(R.id.ivImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageProfile message = getItem(position);
		// An unread value of 0 means read; any other value, negatives included, renders as unread
		// in black.
		if (message.getUnread() == 0) {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.normal_gray));
			holder.authorView.setTextColor(context.getResources().getColor(R.color.normal_gray));
			holder.timeView.setTextColor(context.getResources().getColor(R.color.normal_gray));
		} else {
			holder.titleView.setTextColor(context.getResources().getColor(android.R.color.black));
			holder.authorView.setTextColor(context.getResources().getColor(android.R.color.black));
			holder.timeView.setTextColor(context.getResources().getColor(android.R.color.black));
		}
		// For example, tag "News" and title "Hi" show as "[News]  Hi" with two spaces.
		holder.titleView.setText("[" + message.getTag() + "]" + "  " + message.getTitle());
		holder.authorView.setText(message.getSenderName());
		
		// The send time is read as epoch milliseconds, and the pattern puts a slash between hour
		// and minute, so hour 14 and minute 5 show as "14/05".
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH/mm", Locale.getDefault());
		holder.timeView.setText(df.format(new Date(message.getSendTime())));
		// The image is hidden and cleared on every bind, so a recycled row never keeps the
		// previous message's picture; it becomes visible only when an image is shown.
		holder.imageView.setVisibility(View.GONE);
		holder.imageView.setImageResource(android.R.color.transparent);
		if (message.getExtra() != null && !message.getExtra().trim().equals("")) {
			loadImage(holder.imageView, message.getExtra());
		}
		
		return convertView;
	}
	
	private void loadImage(ImageView imageView, String imageUrl) {
		String sdState = Environment.getExternalStorageState();
		boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(sdState);   // 判断sd卡是否存在
		if (sdCardExist) {
			File imageDir = CacheManager.getInstance().getDir("images");
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}
			// Must match the naming in ImageSaveCallback, or downloaded images are never found and
			// are fetched again each time.
			File imageFile = new File(imageDir, Math.abs(imageUrl.hashCode()) + ".png");
			if (imageFile.exists()) {
				imageView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(Uri.fromFile(imageFile).toString(), imageView);
				
				return;
			}
		}
		
		// Reached when storage is not mounted or no cached file exists; the callback makes the
		// view visible only if the download yields a bitmap.
		imageLoader.displayImageWithListener(imageUrl, new ImageSaveCallback(this, imageView, imageUrl));
	}
	
	/**
	 * Returns true only when the PNG was written and the scan broadcast sent; null arguments or
	 * any exception give false. The quality value 100 has no effect for PNG, which is lossless.
	 */
	public boolean saveBitmap(Bitmap image, File file) {
		boolean result = false;
		if (image != null && file != null) {
			try {
				FileOutputStream fos = new FileOutputStream(file);
			    image.compress(Bitmap.CompressFormat.PNG, 100, fos);
			    fos.flush();
			    fos.close();
			    notifyMediaScanner(file);
			    result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Broadcasts a media-scan request for the file so the system media index picks up the saved
	 * image.
	 */
	private void notifyMediaScanner(File file) {
		if (file != null) {
			Uri uri = Uri.fromFile(file);
		    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		    context.sendBroadcast(intent);
		}
	}
}
