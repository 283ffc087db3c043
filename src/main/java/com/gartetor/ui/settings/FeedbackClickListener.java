/*
 * Dispatches clicks on the feedback screen's controls by view id: picking a gallery image, taking
 * a camera photo into a timestamped file, or sending typed text. Every branch works directly on
 * FeedbackActivity's package-private fields. The send path updates the list before handing the
 * message to the activity's sendMessage.
 */
package com.gartetor.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.gartetor.document.FeedbackMessage;
import com.belvoro.R;

import java.io.File;

class FeedbackClickListener implements View.OnClickListener {

	final FeedbackActivity activity;

	FeedbackClickListener(FeedbackActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ibtnAddImage){
			activity.bottomPanel.setVisibility(View.GONE);
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// request code for picking an image from the gallery
			activity.startActivityForResult(intent, 65281);
		}else if(v.getId() == R.id.ivFromCamera){
			activity.bottomPanel.setVisibility(View.GONE);
			// A null storage root means the photo has nowhere to go, so only a toast is shown.
			String sdcardRoot = activity.getImageDir();
			if(sdcardRoot == null){
				Toast.makeText(activity, activity.getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
			}
			else{
				File imageDir = new File(sdcardRoot, "temp");
				if(!imageDir.exists()){
					imageDir.mkdirs();
				}
				// The camera writes to this timestamped file through EXTRA_OUTPUT, and the path is
				// kept on the activity for use after the capture returns.
				File imageFile = new File(imageDir, System.currentTimeMillis() + ".png");
				activity.cameraImagePath = imageFile.toString();
				Uri imageUri = Uri.fromFile(imageFile);
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				// request code for taking a photo with the camera
				activity.startActivityForResult(cameraIntent, 65282);
			}
		}else if(v.getId() == R.id.ivFromGallery){

		}else if(v.getId() == R.id.btnSendMsg){
			String msg = activity.messageEdit.getText().toString().trim();
			// Input that is blank after trimming is rejected before any message is built.
			if(msg.equals("")){
				Toast.makeText(activity, activity.getString(R.string.no_feedback_msg), Toast.LENGTH_SHORT).show();
			}else{
				activity.messageEdit.clearFocus();
				activity.inputMethodManager.hideSoftInputFromWindow(activity.messageEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// The message is added, shown and the input cleared before sendMessage runs, so it
				// appears in the list at once.
				FeedbackMessage message = activity.buildMessage(1, msg, null, null);
				activity.messages.add(message);
				activity.messageEdit.setText("");
				activity.adapter.notifyDataSetChanged();

				// scrollPosition becomes the new list size, and handler message 5 is sent 200 ms
				// later; what it does is defined by the activity's handler.
				activity.scrollPosition = activity.messages.size();
				activity.handler.sendEmptyMessageDelayed(5, 200);

				activity.sendMessage(message);
			}
		}
	}

}
