/*
 * Gesture callbacks for the image preview popup. A single tap dismisses the preview through the
 * adapter, while down, scroll and fling events are claimed with no further action.
 */
package com.gartetor.ui.settings;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FeedbackGestureListener implements GestureDetector.OnGestureListener{

		final FeedbackAdapter adapter;

		FeedbackGestureListener(FeedbackAdapter adapter){
			this.adapter = adapter;
		}

		/**
		 * Returning true reports the down event as handled, so PreviewTouchListener keeps
		 * receiving the rest of the gesture.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			adapter.dismissPreview();
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return true;
		}

	}
