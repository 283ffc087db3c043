package com.gartetor.ui.contentcenter;

import android.view.View;
import android.widget.ImageButton;

import com.gartetor.cache.RssPreferences;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.logic.CollectionCreateTask;
import com.gartetor.school.UserPrefs;
import com.belvoro.R;

class ChannelItemClickListener implements View.OnClickListener {
    final RssChannelInfo channel;
    final ChannelListAdapter adapter;
    final ImageButton addButton;
    
    ChannelItemClickListener(ChannelListAdapter adapter,RssChannelInfo channel,ImageButton addButton) {
        super();
        this.adapter = adapter;
        this.channel = channel;
        this.addButton = addButton;
    }

    @Override
    public void onClick(View v) {
    	if(channel.getSubscribeState() == 2){
    		channel.setSubscribeState(0);
    		addButton.setImageResource(R.drawable.channel_btn_add);
    		//取消订阅
			if (adapter.account != null) {
				int userId = UserPrefs.getSchoolId(v.getContext());
				String username = UserPrefs.getUsername(v.getContext());
				adapter.account.deleteCollection(channel.getId(), userId,
						username);
			}
			if (adapter.listener != null) {
				adapter.listener.onChannelRemoved(channel);
			}
    	}else{
    		channel.setSubscribeState(2);
    		addButton.setImageResource(R.drawable.rss_offline_downloading_done);
    		CollectionCreateTask task = new CollectionCreateTask(adapter.context
    				,adapter.account);
    		task.setListener(new ChannelSubscribeCallback(this));
    		task.executeSync(new RssChannelInfo[]{channel});
    	}
		// Runs after either branch, so the subscription version changes on every tap.
		RssPreferences.setSubscriptionVersion(adapter.context, System.currentTimeMillis());
    }
}
