/*
 * This screen collects a picked or camera image, contact fields and text, then submits them.
 * submit validates the fields and calls prepareUpload, which copies them into a reused upload
 * param and calls startCheck. CheckTask then calls either startUpload or showFailure, while the
 * result dialog shows progress, success or failure. Helper classes in the package read and write
 * the package-private fields. onAttach must run first, because setupPopup and the dialog use
 * activity.
 */
package com.gartetor.bestlibs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gartetor.util.DisplayUtil;
import com.gartetor.ApiUrls;
import com.gartetor.fragment.ShareToWeiboFragment;
import com.gartetor.cache2.CacheManager;
import com.gartetor.document.BestLibsUploadParam;
import com.gartetor.logic.FeedbackUploadTask;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.BitmapUtils;
import com.gartetor.util.CommonUtils;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Attaching to an activity that does not implement PublishHost makes onAttach throw
 * ClassCastException.
 */
@SuppressLint("ValidFragment")
public class PublishFragment extends Fragment implements View.OnClickListener {
	//attache view
	private ImageView uploadImage = null;
	private View strokeView = null;

	EditText contentInput = null;
	EditText nameInput = null;
	EditText phoneInput = null;
	EditText schoolInput = null;
	EditText emailInput = null;

	TextView limitText;
	View blurView = null;

	Activity activity = null;

	// popup view
	private LayoutInflater inflater = null;
	private View popupView = null;
	private PopupWindow popupWindow = null;
	private View cameraView = null;
	private View albumView = null;

	Dialog resultDialog = null;

	//dialog ui
	private SeekBar progressBar = null;
	private ImageView tipImage = null;
	ImageView closeButton = null;
	private TextView resultText = null;
	private TextView progressText = null;
	private View messageView = null;
	private View progressView = null;
	TextView loadingText = null;

	ShareToWeiboFragment shareFragment = null;
	//data
	private final int modeAlbum = 1, modeCamera = 2, modeNone = 0;
	/**
	 * Records which picker was launched, so that onActivityResult knows how to read the returned
	 * result.
	 */
	private int pickMode = modeNone;
	private Bitmap bitmap;
	private String imagePath = null;
	private File cameraFile = null;
	/**
	 * Set from imagePath in prepareUpload. If the file exists, its byte length picks the check
	 * URL.
	 */
	private File uploadFile = null;

	private BestLibsUploadParam document = null;
	FeedbackUploadTask uploadTask = null;
	private UploadNetworkReceiver networkReceiver = null;
	private UploadListener listener = null;

	/**
	 * showSuccess sets this to true and showFailure sets it to false. Closing the dialog clears
	 * the form only when it is true.
	 */
	boolean uploadDone = false;
	/**
	 * WordLimitWatcher keeps this flag current, and submit refuses to continue while it is true.
	 */
	boolean overLimit = false;
	/**
	 * Kept so that onActivityResult can reuse it as the title when the photo is inserted into the
	 * media store.
	 */
	String cameraFileName = "";

	/**
	 * submit sends these two codes to the handler. Their effect is decided by PublishHandler.
	 */
	int checkWhat = 0x11;
	int uploadWhat = 0x12;
	@SuppressLint("HandlerLeak")
	Handler handler = new PublishHandler(this);

	/**
	 * CheckTask writes this flag from the server reply and then reads it to choose between
	 * uploading and showing failure.
	 */
	AtomicBoolean canUpload = new AtomicBoolean(false);
	/**
	 * Holds the server's info or errorMsg text. showFailure swaps a blank value for its default
	 * text.
	 */
	String checkMessage = null;

	private CheckTask checkTask = null;

	private PublishHost host = null;

	public static PublishFragment newInstance() {
		return new PublishFragment();
	}

	@SuppressWarnings("rawtypes")
	void cancelTask(AsyncTask task) {
		if(task == null || task.isCancelled()) {
			return;
		}
		if(task instanceof FeedbackUploadTask) {
			((FeedbackUploadTask)task).abortRequest();
			((FeedbackUploadTask)task).setListener(null);
		}
		task.cancel(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.best_beautiful_libs_publish_content, null);
		bindViews(content);
		uploadImage.setOnClickListener(this);
		// setupPopup also builds the result dialog, and it needs activity from onAttach.
		setupPopup();
		return content;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and unregistered in onDestroy.
		registerNetworkReceiver();
		schoolInput.setText(UserPrefs.getSchool(activity));
		nameInput.setText(UserPrefs.getName(activity));
		// String concatenation turns the stored phone value into text, whatever its type.
		phoneInput.setText(""+UserPrefs.getPhone(activity));
		emailInput.setText(UserPrefs.getEmail(activity));
	}
	private void bindViews(View content) {
		uploadImage = (ImageView) content.findViewById(R.id.ivUpLoad);
		strokeView = content.findViewById(R.id.viewStroke);
		contentInput = (EditText) content.findViewById(R.id.etTalkLibs);
		nameInput = (EditText) content.findViewById(R.id.etName);
		phoneInput = (EditText) content.findViewById(R.id.etTeleNo);
		schoolInput = (EditText)content.findViewById(R.id.etSchool);
		emailInput = (EditText)content.findViewById(R.id.etEmail);
		limitText=(TextView) content.findViewById(R.id.tvLimit);
		// Updates limitText and overLimit on every edit of the content field.
		contentInput.addTextChangedListener(new WordLimitWatcher(this));
		blurView = content.findViewById(R.id.viewBlur);
		shareFragment = ShareToWeiboFragment.attachFragment(R.id.shareFragmentContainer, getChildFragmentManager());	
	}

	private void registerNetworkReceiver() {
		networkReceiver = new UploadNetworkReceiver(this);
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		networkReceiver = new UploadNetworkReceiver(this);
		activity.registerReceiver(networkReceiver, filter);
	}
	private void setupPopup() {
		inflater = LayoutInflater.from(activity);  
		popupView = inflater.inflate(R.layout.best_beautiful_libs_publish_upload_imag_popup, null);
		popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);  
		cameraView = popupView.findViewById(R.id.viewCamera);
		albumView = popupView.findViewById(R.id.viewAlbum);		

		popupWindow = new PopupWindow(popupView,  
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
		// The transparent background together with outside touch lets a tap outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));  
		popupWindow.setOutsideTouchable(true);  
		albumView.setOnClickListener(this);  
		cameraView.setOnClickListener(this);  
		popupWindow.setOnDismissListener(new DismissListener(this));
		popupWindow.setFocusable(true);
		// Built only once and then kept across view recreations, since the field stays set.
		if(resultDialog==null){
			resultDialog = new Dialog(activity,R.style.NoBoundDialog);
			initResultDialog();
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.host = (PublishHost)activity;
	}

	@Override
	public void onClick(View v) {
		// The upload image, both popup rows and the dialog close button all route their clicks
		// here. btnCancal is ignored.
		int id = v.getId();
		if(id != R.id.btnCancal) {
			if(id == R.id.ivUpLoad) {
				showPopup(true);
			} else if(id == R.id.viewAlbum) {
				pickMode = modeAlbum;
				Intent intent =new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// Uses modeAlbum as the request code, so the result comes back to this fragment's
				// onActivityResult.
				startActivityForResult(intent,  modeAlbum);
			} else if(id == R.id.viewCamera) {
				openCamera();
			} else if(id == R.id.ivCancel2) {
				// Dismisses the dialog and cancels any running upload. Only after a successful
				// upload are the text, preview and selection cleared and the listener told.
				resultDialog.dismiss();
				cancelTask(uploadTask);					
				if(uploadDone) {
					contentInput.setText("");
					strokeView.setVisibility(View.INVISIBLE);
					uploadImage.setImageResource(R.drawable.btn_best_beautiful_libs_publish_add);
					resetSelection();
					if(listener != null) {
						listener.onReset();
					}
				}
			}
		}
	}

	/**
	 * The picked path and the file are dropped, and the preview bitmap is recycled before the
	 * system is asked to collect garbage.
	 */
	private void resetSelection() {
		uploadFile = null;
		imagePath = null;
		if(bitmap !=null && !bitmap.isRecycled()){
			bitmap.recycle();
			System.gc();
		}
	}
	private String formatTime(long ms, DateFormat format){
		return format.format(new Date(ms));
	}
	private void openCamera() {
		pickMode = modeCamera;
		// The camera needs mounted external storage. Otherwise the host shows a no-sdcard message.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File dir = CacheManager.getInstance().getDir("beautiful_library_photo");
			String path =dir.getPath();
			new File(path).getAbsoluteFile();
			Logger.debug("lxy", "path = "+path);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (!dir.exists()) {
				dir.mkdir();
			}
			ContentValues values = new ContentValues();
			// The yyyyMMddHHmmss pattern gives a 14-digit name plus ".jpg". Two shots taken in the
			// same second therefore share a name.
			cameraFileName = formatTime(System.currentTimeMillis(), new SimpleDateFormat("yyyyMMddHHmmss")) + ".jpg";
			values.put(MediaStore.Images.Media.TITLE, cameraFileName);
			cameraFile = new File(dir,cameraFileName);
			// The camera app writes the full image to cameraFile, not into the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(cameraFile));
			Uri uri = Uri.fromFile(dir); 
			Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri); 
			getActivity().sendBroadcast(scanIntent);
			// Started through the activity, so the result reaches the activity's onActivityResult.
			getActivity().startActivityForResult(intent, modeCamera);
		}else{
			showHostMessage(R.string.msg_no_sdcard);
		}
	}	

	/**
	 * Hiding only removes the blur overlay. The popup itself closes through dismissPopup,
	 * onActivityResult or an outside tap.
	 */
	private void showPopup(boolean show) {
		if(show) {
			popupWindow.showAtLocation(getView(),Gravity.CENTER, 0, 0);
			blurView.setVisibility(View.VISIBLE);
			blurView.setClickable(true);
		} else {
			blurView.setVisibility(View.GONE);
			blurView.setClickable(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every result, including cancelled ones.
		popupWindow.dismiss();
		if(pickMode == modeAlbum){
			// When the user backs out, data is null and this returns before pickMode is reset, so
			// pickMode stays modeAlbum.
			if(data == null){
				return;
			}
			Uri uri = data.getData();
			String filePath = null;
			try{
				filePath = CommonUtils.getPathFromUri(activity, uri);
				if(filePath != null) {
					// Only paths ending in "jpg" or "png" are accepted. For example, "a.jpeg" is
					// rejected with the not_pic message.
					if(!filePath.endsWith("jpg")&&!filePath.endsWith("png")) {
						if(host != null) {
							host.showMessage(R.string.not_pic);
						}
					}else {
						showPreview(filePath);
						imagePath = filePath;
					}
				}			
			}catch(Exception e) {
			}
		}else if(pickMode == modeCamera){
			// The file exists only if the camera saved a photo. A failure to insert it into the
			// gallery is only logged, and the preview is still shown.
			if(cameraFile.exists()){
				imagePath = cameraFile.getPath();

				try {
					MediaStore.Images.Media.insertImage(activity.getContentResolver(),   
							imagePath, cameraFileName, "");  
				} catch (Exception e) {  
					e.printStackTrace();  
				} 
				showPreview(imagePath);
			}
		}
		pickMode = modeNone;
	}
	/**
	 * Decodes a sampled bitmap sized for an 80dp square. Any Throwable, including
	 * OutOfMemoryError, is caught, and the stroke view is shown before decoding.
	 */
	private void showPreview(String imagePath) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			int dp80 = DisplayUtil.dpToPx(activity, 80.0F);
			strokeView.setVisibility(View.VISIBLE);
			bitmap = BitmapUtils.decodeSampledFile(imagePath, dp80, dp80);
			uploadImage.setImageBitmap(bitmap);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}



	/**
	 * Returns whether the popup was open and got closed by this call.
	 */
	public boolean dismissPopup() {
		boolean dismiss = false;
		if(popupWindow.isShowing()) {
			popupWindow.dismiss();
			dismiss = true;
		}
		return dismiss;
	}

	/**
	 * Checks run in order: school, name and phone are required; then text or an image; then the
	 * network; then the length limit. Email is optional.
	 */
	public void submit() {
		if(isEmpty(schoolInput) || isEmpty(nameInput) 
				|| isEmpty(phoneInput))
		{
			showHostMessage(R.string.not_corrent);
		}else if(isEmpty(contentInput) && StringUtils.isBlank(imagePath))  {
			showHostMessage(R.string.none_content);
		}else if(!HttpUtils.isNetworkAvailable(activity)) {
			showHostMessage(R.string.message_no_network);
		}else if(overLimit){
			ToastUtils.show2(activity, "输入文字超过300字");
		}else{

			// Both handler codes are queued before prepareUpload starts the check.
			handler.obtainMessage(checkWhat).sendToTarget();
			handler.obtainMessage(uploadWhat).sendToTarget();
			prepareUpload();
		}	
	}

	/**
	 * Trims first, so a field holding only whitespace counts as empty.
	 */
	private boolean isEmpty(EditText etContent) {
		return "".equals(getText(etContent).trim());
	}

	String getText(EditText editText) {
		return editText.getText().toString();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the preview bitmap and releases the connectivity receiver.
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
		}
		unregisterNetworkReceiver();
	}
	private void unregisterNetworkReceiver() {
		if(networkReceiver != null) {
			activity.unregisterReceiver(networkReceiver);
		}
	}


	@SuppressLint("HandlerLeak")
	private void startCheck() {
		cancelTask(checkTask);
		checkTask = new CheckTask(this);
		String url;
		if(uploadFile != null && uploadFile.exists()){
			long size = uploadFile.length();
			url = String.format(ApiUrls.canUploadLengthUrl, size+"");
		}
		else {
			url = ApiUrls.canUploadUrl;
		}
		checkTask.execute(url);
	}

	/**
	 * The number is inserted into msg_success, and uploadDone is marked true so that closing the
	 * dialog clears the form.
	 */
	void showSuccess(String number) {
		progressView.setVisibility(View.GONE);
		messageView.setVisibility(View.VISIBLE);
		tipImage.setImageResource(R.drawable.best_beautiful_libs_publish_result_success);
		String message = activity.getString(R.string.msg_success,number);
		resultText.setText(message);
		uploadDone = true;
	}
	/**
	 * A progress of 45 shows the bar at 45 and the text "45%".
	 */
	void showProgress(int progress) {
		progressView.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.GONE);
		progressBar.setProgress(progress);
		progressText.setText(progress+"%");
	}
	final void showFailure(String message) {
		if(StringUtils.isBlank(message)) {
			message =  "上传失败，请检查你的网络是否正确连接或填写信息是否正确！";
		}
		progressView.setVisibility(View.GONE);
		messageView.setVisibility(View.VISIBLE);
		tipImage.setImageResource(R.drawable.best_beautiful_libs_publish_result_fail);
		resultText.setText(message);	
		uploadDone = false;
	}

	/**
	 * uploadFile is replaced only when imagePath is non-blank. The shared document has every field
	 * nulled, then refilled from the inputs, before startCheck runs.
	 */
	final void prepareUpload() {
		if (!StringUtils.isBlank(imagePath)) {
			uploadFile = new File(imagePath);
		}
		if(document == null) {
			document = new BestLibsUploadParam();
		}else {
			document.setDisplayName(null);
			document.setDepartment(null);
			document.setPhone(null);
			document.setEmail(null);
			document.setContent(null);
			document.setFile(null);
		}
		document.setContent(getText(contentInput));
		if(uploadFile!=null){
			document.setFile(imagePath);
		}
		document.setDisplayName(getText(nameInput));
		document.setDepartment(getText(schoolInput));
		document.setPhone(getText(phoneInput));
		document.setEmail(getText(emailInput));
		startCheck();
	}

	/**
	 * A new FeedbackUploadTask is created on each call. An UploadTask wrapping this fragment is
	 * its listener, and it uploads the document filled by prepareUpload.
	 */
	final void startUpload() {
		uploadTask = new FeedbackUploadTask();
		uploadTask.setListener(new UploadTask(this));
		uploadTask.execute(document);
	}
	/**
	 * Outside taps cannot close the dialog. Keys go to KeyDismissListener, and the close button
	 * goes to onClick as ivCancel2.
	 */
	private void initResultDialog() {
		View contentView = activity.getLayoutInflater().inflate(R.layout.best_beautiful_libs_publish_result,null);
		messageView = contentView.findViewById(R.id.viewMessage);
		progressView = contentView.findViewById(R.id.viewProgress);
		resultDialog.setContentView(contentView);
		resultDialog.setCanceledOnTouchOutside(false);
		closeButton = (ImageView) contentView.findViewById(R.id.ivCancel2);
		progressBar = (SeekBar) contentView.findViewById(R.id.sbDownload);
		progressText = (TextView) contentView.findViewById(R.id.tvProgress);
		loadingText = (TextView) contentView.findViewById(R.id.tvLoading);
		resultText = (TextView) contentView.findViewById(R.id.tvResult);
		tipImage = (ImageView) contentView.findViewById(R.id.ivTip);
		tipImage = (ImageView) messageView.findViewById(R.id.ivTip);
		closeButton.setOnClickListener(PublishFragment.this);
		resultDialog.setOnKeyListener(new KeyDismissListener(this));
	}


	void showHostMessage(int msg) {
		if(host != null) {
			host.showMessage(msg);
		}
	}

	/**
	 * The listener's onReset fires when the dialog is closed after a successful upload.
	 */
	public void setUploadListener(UploadListener listener) {
		this.listener = listener;
	}

}
