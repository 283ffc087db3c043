package com.gartetor.ui.contentcenter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.logic.CollectionCreateTask;
import com.gartetor.util.StatisticReporter;

class ChannelAddClickListener implements View.OnClickListener {
	final RssChannelInfo channel;
	final NewspaperAreaAdapter adapter;
	final TextView statusView;
	final ImageButton addButton;

	ChannelAddClickListener(NewspaperAreaAdapter adapter, TextView statusView,
			ImageButton addButton, RssChannelInfo channel) {
		super();
		this.adapter = adapter;
		this.statusView = statusView;
		this.addButton = addButton;
		this.channel = channel;
	}

	@Override
	public void onClick(View v) {
		statusView.setVisibility(View.VISIBLE);
		addButton.setVisibility(View.GONE);
		statusView.setText(com.belvoro.R.string.adding);
		channel.setSubscribeState(1);
		CollectionCreateTask task = new CollectionCreateTask(adapter.context,adapter.getAccount());
		task.setListener(new ChannelAddCallback(this));
		task.execute(new RssChannelInfo[]{channel});

		// Reported on each tap, whatever the task's outcome.
		StatisticReporter.addSubscription(adapter.context);
	}

}
