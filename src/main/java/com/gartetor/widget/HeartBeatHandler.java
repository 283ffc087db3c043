/*
 * Drives the heartbeat animation frames of a HeartBeatShapeView by message code, redrawing after
 * each: 0 eases currentSize toward targetSize, 1 grows a fading pulse, and 2 shrinks pulse and
 * size together, firing finishListener once both drop below baseSize.
 */
package com.gartetor.widget;

import android.os.Handler;
import android.os.Message;

class HeartBeatHandler extends Handler {

	final HeartBeatShapeView owner;

	HeartBeatHandler(HeartBeatShapeView heartbeatshapeview) {
		super();
		owner = heartbeatshapeview;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// Steps one unit per message and stops within 3 of the target; for example, target 50
			// leaves any size from 47 to 53 unchanged.
			if (owner.currentSize < owner.targetSize - 3) {
				owner.currentSize = owner.currentSize + 1;
			} else if (owner.currentSize > owner.targetSize + 3) {
				owner.currentSize = owner.currentSize - 1;
			}
			owner.invalidate();
			break;

		case 1:
			owner.updatePulse();
			if (owner.pulseSize > 300F) {
				owner.pulseSize = owner.baseSize;
				owner.pulseActive = false;
			}
			owner.pulseSize = owner.pulseSize + 1.0F;
			// Alpha fades linearly as the pulse grows: size 0 gives 255, size 150 gives 127, and
			// size 300 gives 0.
			owner.pulseAlpha = (int) ((300F - owner.pulseSize) * 255F / 300F);
			owner.invalidate();
			break;

		case 2:
			owner.pulseSize = owner.pulseSize - 1.0F;
			owner.currentSize = owner.currentSize - 1;
			owner.pulseAlpha = (int) ((300F - owner.pulseSize) * 255F / 300F);
			if (owner.pulseSize < owner.baseSize && owner.currentSize < owner.baseSize) {
				owner.finishListener.onAction();
				owner.currentSize = owner.targetSize = 0;
			}
			owner.invalidate();
			break;
		}
	}
}
