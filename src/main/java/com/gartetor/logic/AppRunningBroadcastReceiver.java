/*
 * Relays app foreground and background broadcasts to StatisticReporter. It picks the switch call
 * by comparing the intent action with the two AppRunningConfig actions, and ignores any other
 * action.
 */
package com.gartetor.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnoren.core.util.AppRunningConfig;
import com.gartetor.util.StatisticReporter;

public class AppRunningBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AppRunningConfig.actionForeground)) {
			StatisticReporter.switchToForeground(context);
		} else if (intent.getAction().equals(AppRunningConfig.actionBackground)) {
			StatisticReporter.switchToBackground(context);
		}

	}

}
