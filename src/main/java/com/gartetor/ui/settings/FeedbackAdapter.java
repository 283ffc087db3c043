/*
 * Renders the feedback conversation as a list. Each FeedbackMessage becomes a right-hand row
 * (messageType 1) or a left-hand row (messageType 2), shown as text (mediaType 1) or an image
 * (mediaType 0). State 1 shows a spinner and state 2 a resend icon. Images come from a directory
 * on external storage when the file exists and are downloaded otherwise; ImageDownloadListener,
 * SaveImageTask and NotifyAdapterTask then save the file off the main thread and refresh the list.
 * Tapping an image opens a full-screen PopupWindow preview whose pivot, gesture detector and
 * dismissal are shared with small listener classes through package-private fields.
 */
package com.gartetor.ui.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.gartetor.imageloader.ImageManager;
import com.gartetor.document.FeedbackMessage;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.StringUtils;
import com.gartetor.widget.MsgImageView;
import com.belvoro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeedbackAdapter extends ArrayAdapter<FeedbackMessage>{

	private static final String TAG = FeedbackAdapter.class.getSimpleName();

	Context context;
	private int layoutId;
	private ImageManager imageLoader;
	Bitmap avatarBitmap;
	Handler handler;
	private View anchorView;
	GestureDetector gestureDetector;
	PopupWindow previewWindow;
	private View previewParent;
	private ImageView previewImage;
	/**
	 * Vertical pivot of the preview zoom, as a fraction of screen height. It stays -1 until
	 * openPreviewPopup computes it; PreviewLoadListener then reads it for the zoom-in and
	 * dismissPreview for the zoom-out.
	 */
	float pivotY = -1;

	private OnResendListener listener;

	/**
	 * Path below the external storage root where message images are cached; getImageDirectory
	 * resolves it and creates it.
	 */
	public static final String imageDirectory = "elnoren" + File.separator + "iLibrary" + File.separator + "images";

	/**
	 * Static bridges that let MessageClickListener reach a given adapter's private resend and
	 * preview logic.
	 */
	static void requestResend(FeedbackAdapter adapter, FeedbackMessage message){
		adapter.resendMessage(message);
	}

	static void requestPreview(FeedbackAdapter adapter, FeedbackMessage message, View anchor){
		adapter.showImagePreview(message, anchor);
	}

	/**
	 * Decodes the saved avatar file once, if it exists, so rows can show it without going through
	 * the image loader. anchorView is the view the preview popup is later shown over.
	 */
	public FeedbackAdapter(Context context, View anchorView, int resource,
			List<FeedbackMessage> objects) {
		super(context, resource, objects);
		this.context = context;
		this.layoutId = resource;
		imageLoader = ImageManager.getInstance();
		// Bound to the Looper of the constructing thread. SaveImageTask posts back through it, so
		// message updates and notifyDataSetChanged run there rather than on the saving thread.
		handler = new Handler();
		this.anchorView = anchorView;
		String userAvatar = UserPrefs.getAvatarFilePath(context);
		if(!StringUtils.isEmpty(userAvatar) && new File(userAvatar).exists()){
			avatarBitmap = BitmapFactory.decodeFile(userAvatar);
		}
	}
	
	public PopupWindow getPopupWindow(){
		return previewWindow;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FeedbackViewHolder holder = null;
		// Standard recycling: a new row is inflated and its views are cached in a holder kept as
		// the tag; a recycled row reuses that holder.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new FeedbackViewHolder();
			initViewHolder(convertView, holder);
			convertView.setTag(holder);
		}else{
			holder = (FeedbackViewHolder) convertView.getTag();
		}
		// Image bubbles are capped at the screen size minus fixed margins. For example, a 360x640
		// dp screen gives 180x480 dp, converted to pixels.
		int maxWidth = DisplayUtil.dpToPx(context, DisplayUtil.getScreenWidthDp(context) - 180);
		int maxHeight = DisplayUtil.dpToPx(context, DisplayUtil.getScreenHeightDp(context) - 160);
		holder.i.setMaxSize(maxWidth, maxHeight);
		holder.r.setMaxSize(maxWidth, maxHeight);
		FeedbackMessage message = getItem(position);
		holder.a.setVisibility(View.VISIBLE);
		
		// The time label is hidden only for the first row, and only when its content equals the
		// feedback hint string.
		if(position == 0 && context.getString(R.string.feedback_hint).equals(message.getContent())){
			holder.a.setVisibility(View.GONE);
		}
		
		//time
		String currentYear = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
		String sendYear = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date(message.getTime()));
		if(currentYear.equals(sendYear)){
			holder.a.setText(new SimpleDateFormat("M月dd日 HH:mm", Locale.getDefault())
				.format(new Date(message.getTime())));
		}else{
			holder.a.setText(new SimpleDateFormat("yyyy年M月dd日 HH:mm", Locale.getDefault())
				.format(new Date(message.getTime())));
		}
		
		//avatar
		if(avatarBitmap != null){
			holder.l.setImageBitmap(avatarBitmap);
		}else{
			String avatarUrl = UserPrefs.getUserMiniAvatar(context);
			if(avatarUrl != null && avatarUrl.trim().length() > 0){
				imageLoader.displayImageWithListener(avatarUrl, new AvatarLoadListener(this, holder));
			}
		}
		
		//sending message(right)
		holder.m.setVisibility(View.GONE);
		holder.q.setVisibility(View.GONE);
		holder.o.setVisibility(View.GONE);
		holder.p.setVisibility(View.GONE);
		holder.r.setProgressBarVisibility(View.GONE);
		holder.s.setVisibility(View.GONE);
		holder.t.setVisibility(View.GONE);
		
		//message(right)
		if(message.getMessageType() == 1){
			holder.b.setDisplayedChild(1);
			if(message.getMediaType() == 1){	//text
				holder.m.setVisibility(View.VISIBLE);
				holder.n.setText(message.getContent());
				holder.n.setOnClickListener(new MessageClickListener(this, message, convertView));
				// State 1 shows the sending spinner and state 2 the resend icon; any other state
				// shows neither.
				if(message.getState() == 1){
					holder.o.setVisibility(View.VISIBLE);
				}
				if(message.getState() == 2){
					holder.p.setVisibility(View.VISIBLE);
				}
				// The resend icon always gets a listener; MessageClickListener itself checks for
				// state 2 before resending.
				holder.p.setOnClickListener(new MessageClickListener(this, message, convertView));
			}if(message.getMediaType() == 0){	//image
				holder.q.setVisibility(View.VISIBLE);
				loadMessageImage(message, holder.r.getImageView());
				holder.r.setOnClickListener(new MessageClickListener(this, message, convertView));
				if(message.getState() == 1){
					holder.s.setVisibility(View.VISIBLE);
				}
				if(message.getState() == 2){
					holder.t.setVisibility(View.VISIBLE);
				}
				holder.t.setOnClickListener(new MessageClickListener(this, message, convertView));
			}
		}
		
		//receive message(left)
		holder.d.setVisibility(View.GONE);
		holder.h.setVisibility(View.GONE);
		holder.f.setVisibility(View.GONE);
		holder.g.setVisibility(View.GONE);
		holder.i.setProgressBarVisibility(View.GONE);
		holder.j.setVisibility(View.GONE);
		holder.k.setVisibility(View.GONE);
		// messageType 2 selects child 0, and left-hand text gets no click listener. Any other type
		// leaves the switcher on whichever child the recycled row last showed.
		if(message.getMessageType() == 2){
			holder.b.setDisplayedChild(0);
			if(message.getMediaType() == 1){	//text
				
				holder.e.setText(message.getContent());
				holder.d.setVisibility(View.VISIBLE);
				if(message.getState() == 1){
					holder.f.setVisibility(View.VISIBLE);
				}
				if(message.getState() == 2){
					holder.g.setVisibility(View.VISIBLE);
				}
			}if(message.getMediaType() == 0){	//image
				holder.h.setVisibility(View.VISIBLE);
				loadMessageImage(message, holder.i.getImageView());
				holder.i.setOnClickListener(new MessageClickListener(this, message, convertView));
				if(message.getState() == 1){
					holder.j.setVisibility(View.VISIBLE);
				}
				if(message.getState() == 2){
					holder.k.setVisibility(View.VISIBLE);
				}
			}
		}
		
		return convertView;
	}
	
	/**
	 * Looks up each row view once per inflation. The three content containers start hidden, so a
	 * fresh row shows nothing until getView enables the matching one.
	 */
	private FeedbackViewHolder initViewHolder(View view,
			FeedbackViewHolder holder) {
		holder.a = (TextView) view.findViewById(R.id.tvMsgTime);
		holder.b = (ViewSwitcher) view.findViewById(R.id.vsMsgContent);
		holder.c = (ImageView) view.findViewById(R.id.ivLeftAvator);
		holder.d = (RelativeLayout) view.findViewById(R.id.rlLeftTxtMsg);
		holder.d.setVisibility(View.GONE);
		holder.e = (TextView) view.findViewById(R.id.tvLeftTxtMsg);
		holder.f = (ProgressBar) view.findViewById(R.id.pbLeftTxtMsgLoading);
		holder.g = (ImageView) view.findViewById(R.id.ivLeftTxtMsgResend);
		holder.h = (RelativeLayout) view.findViewById(R.id.rlLeftImgMsg);
		holder.h.setVisibility(View.GONE);
		holder.i = (MsgImageView) view.findViewById(R.id.mivLeftImgMsg);
		holder.j = (ProgressBar) view.findViewById(R.id.pbLeftLoadingImgMsg);
		holder.k = (ImageView) view.findViewById(R.id.ivLeftImgMsgResend);
		holder.l = (ImageView) view.findViewById(R.id.ivRightAvator);
		holder.m = (RelativeLayout) view.findViewById(R.id.rlRightTxtMsg);
		holder.m.setVisibility(View.GONE);
		holder.n = (TextView) view.findViewById(R.id.tvRightTxtMsg);
		holder.o = (ProgressBar) view.findViewById(R.id.pbRightTxtMsgLoading);
		holder.p = (ImageView) view.findViewById(R.id.ivRightTxtMsgResend);
		holder.q = (RelativeLayout) view.findViewById(R.id.rlRightImgMsg);
		holder.q.setVisibility(View.GONE);
		holder.r = (MsgImageView) view.findViewById(R.id.mivRightImgMsg);
		holder.s = (ProgressBar) view.findViewById(R.id.pbRightLoadingImgMsg);
		holder.t = (ImageView) view.findViewById(R.id.ivRightImgMsgResend);
		return holder;
	}

	public void setListener(OnResendListener listener){
		this.listener = listener;
	}

	/**
	 * Does nothing without a listener. Otherwise it marks the message as state 1 and refreshes
	 * first, so the row shows the spinner before the listener is called.
	 */
	private void resendMessage(FeedbackMessage message){
		if(listener != null){
			message.setState(1);
			notifyDataSetChanged();
			listener.onResend(message);
		}
	}

	/**
	 * Ignored while a preview is already showing. When the message has no local path, one is
	 * derived from the image name or the URL hash and kept only if that file exists. The popup
	 * opens only once a path is known.
	 */
	private void showImagePreview(FeedbackMessage message, View anchor){
		if(previewWindow == null || !previewWindow.isShowing()){
			if(message.getImagePath() == null){
				if(message.getImageUrl() == null && message.getImageName() == null){
					return;
				}
				File file = null;
				if(message.getImageName()!=null && !message.getImageName().trim().equals("")){
					file = resolveImageFile(getImageDirectory(), message.getImageName());
				}
				if(file == null && message.getImageUrl()!=null && !message.getImageUrl().trim().equals("")){
					// Cached downloads are named by the absolute hash of the URL; for example, a
					// hash of -42 gives '42.png'. This matches the fallback name
					// ImageDownloadListener saves under.
					file = new File(getImageDirectory(), Math.abs(message.getImageUrl().hashCode()) + ".png");
				}
				if(file != null && file.exists()){
					message.setImagePath(file.toString());
				}
			}
			if(message.getImagePath() != null){
				openPreviewPopup(message, anchor);
			}
		}
	}

	/**
	 * Builds a new full-screen, non-focusable popup on each call. Touch input goes through a
	 * GestureDetector built with FeedbackGestureListener and PreviewDoubleTapListener, and the
	 * local file is then loaded into the popup.
	 */
	private void openPreviewPopup(FeedbackMessage message, View anchor) {
		View layout = LayoutInflater.from(context).inflate(R.layout.pw_preview_image, null);
		previewImage = (ImageView) layout.findViewById(R.id.ivImage);
		previewParent = layout.findViewById(R.id.parent);
		previewWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		previewWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
		previewWindow.setOutsideTouchable(false);
		previewWindow.setAnimationStyle(R.style.popup_window_img_msg_preview);
		
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int height = DisplayUtil.getScreenHeight(context);
		// Vertical centre of the tapped row as a fraction of screen height. For example, a row top
		// of 800 px, a height of 200 px and a 2000 px screen give (800 + 100) / 2000 = 0.45.
		pivotY = (float) (location[1] + anchor.getHeight() / 2) / height;
		gestureDetector = new GestureDetector(previewParent.getContext(),
				new FeedbackGestureListener(this));
		gestureDetector.setOnDoubleTapListener(new PreviewDoubleTapListener(FeedbackAdapter.this));
		previewParent.setOnTouchListener(new PreviewTouchListener(FeedbackAdapter.this));
		// Shown centred over the adapter's anchorView; the tapped row only supplies the pivot.
		previewWindow.showAtLocation(anchorView,
				Gravity.CENTER, 0, 0);
		
		// PreviewLoadListener runs the zoom-in from pivotY once the bitmap is displayed.
		imageLoader.displayImageWithListeners(Uri.fromFile(new File(message.getImagePath())).toString(), previewImage, null, 
				new PreviewLoadListener(FeedbackAdapter.this), null);
	}

	/**
	 * Acts only while the popup is showing: it shrinks the image to zero around pivotY over 300 ms
	 * and fades the parent out. What happens when the fade ends is left to PreviewDismissListener.
	 */
	public void dismissPreview() {
		Animation outAnim = AnimationUtils.loadAnimation(context, 
				android.R.anim.fade_out);
		if(previewWindow != null && previewWindow.isShowing()){
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f,
					0.0f, Animation.RELATIVE_TO_PARENT, 0.5f,
					Animation.RELATIVE_TO_PARENT, pivotY);
			scaleAnimation.setDuration(300);
			scaleAnimation.setFillBefore(true);
			// Fill-after keeps the image at zero scale once the animation ends instead of letting
			// it snap back to full size.
			scaleAnimation.setFillAfter(true);
			previewImage.startAnimation(scaleAnimation);
			previewParent.startAnimation(outAnim);
			outAnim.setAnimationListener(new PreviewDismissListener(FeedbackAdapter.this));
		}
	}
	
	/**
	 * Resolves a local path the same way showImagePreview does: the image name inside the cache
	 * directory, then the URL hash. An existing file is shown from disk and recorded on the
	 * message. Otherwise the URL is downloaded and ImageDownloadListener saves it, so a later bind
	 * finds the file. Nothing is loaded when no path can be derived.
	 */
	private void loadMessageImage(FeedbackMessage message, final ImageView imageView){
		String imgPath = message.getImagePath();
		if(imgPath == null){
			String imageDir = getImageDirectory();
			if(imageDir!=null && message.getImageName()!=null && !message.getImageName().trim().equals("")){
				File nameFile = resolveImageFile(imageDir, message.getImageName());
				if(nameFile != null){
					imgPath = nameFile.toString();
				}
			}
			if(imgPath == null && imageDir!=null && message.getImageUrl()!=null && !message.getImageUrl().trim().equals("")){
				imgPath = new File(imageDir, Math.abs(message.getImageUrl().hashCode()) + ".png").toString();
			}
		}
		if(imgPath != null){
			if(new File(imgPath).exists()){
				message.setImagePath(imgPath);
				imageLoader.displayImage(Uri.fromFile(new File(message.getImagePath())).toString(), imageView);

			}else{
				imageLoader.displayImageWithListener(message.getImageUrl(), new ImageDownloadListener(FeedbackAdapter.this, message));
			}
		}
	}

	/**
	 * Returns dir/name only if its canonical path stays under the canonical dir, so a name such as
	 * '../x.png' yields null. An IOException while resolving also yields null.
	 */
	private static File resolveImageFile(String dir, String name){
		File file = new File(dir, name);
		try{
			String basePath = new File(dir, "").getCanonicalPath();
			// The trailing separator stops a sibling such as '.../images2/a.png' from matching the
			// prefix '.../images'.
			if(!basePath.endsWith(File.separator)){
				basePath += File.separator;
			}
			if(file.getCanonicalPath().startsWith(basePath)){
				return file;
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes the bitmap as PNG and returns false for a null argument or any exception. PNG is
	 * lossless, so the quality value 80 has no effect.
	 */
	public static boolean saveAsPng(Bitmap bmp, File file){
		boolean result = false;
		if(bmp != null && file != null){
			try{
				FileOutputStream stream = new FileOutputStream(file);
				bmp.compress(Bitmap.CompressFormat.PNG, 80, stream);
				stream.flush();
				stream.close();
				result = true;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Same as saveAsPng but writes a lossy JPEG at quality 80; AvatarLoadListener uses it for the
	 * avatar file.
	 */
	public static boolean saveAsJpeg(Bitmap bmp, File file){
		boolean result = false;
		if(bmp != null && file != null){
			try{
				FileOutputStream stream = new FileOutputStream(file);
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, stream);
				stream.flush();
				stream.close();
				result = true;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Returns an empty string when external storage is not mounted; otherwise returns the cache
	 * directory under the storage root, created on first use.
	 */
	final String getImageDirectory(){
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			return "";
		}
		
		File imageDir = new File(android.os.Environment.getExternalStorageDirectory(),
				imageDirectory);
		if(!imageDir.exists()){
			imageDir.mkdirs();
		}
		return imageDir.toString();
	}
}
