/*
 * Click handler for one message row; it keeps the message and the row view it was bound with, and
 * the row view becomes the preview's pivot anchor. Image taps open the preview, unless the message
 * is in state 2 with messageType 0, in which case they resend. Taps on the right-hand text or on a
 * resend icon resend only in state 2.
 */
package com.gartetor.ui.settings;

import android.view.View;

import com.gartetor.document.FeedbackMessage;
import com.belvoro.R;

class MessageClickListener implements View.OnClickListener {

		final FeedbackAdapter adapter;
		private FeedbackMessage message;
		private View itemView;
		
		public MessageClickListener(FeedbackAdapter adapter, FeedbackMessage message, View itemView){
			this.adapter = adapter;
			this.message = message;
			this.itemView = itemView;
		}
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.mivRightImgMsg
					|| v.getId() == R.id.mivLeftImgMsg){
				if(message.getState() != 2 || message.getMessageType() != 0){
					FeedbackAdapter.requestPreview(adapter, message, itemView);
				}else{
					FeedbackAdapter.requestResend(adapter, message);
				}
			}else if(v.getId() == R.id.ivRightTxtMsgResend
					|| v.getId() == R.id.tvRightTxtMsg
					|| v.getId() == R.id.ivRightImgMsgResend){
				if(message.getState() == 2){
					FeedbackAdapter.requestResend(adapter, message);
				}
			}
		}

	}
