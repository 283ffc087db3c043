/*
 * Loads news channels from the URL in params[0], converts them to RSS channels, sets each
 * channel's subscribe state from the local collection store for the current school and user, and
 * streams them to the listener. An optional Handler gets message 2 before the fetch and message 1
 * with the page result after a successful parse. The listener is used without null checks, so the
 * constructor must receive a non-null one.
 */
package com.gartetor.logic;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.cache.CollectionDao;
import com.gartetor.document.InfoConverter;
import com.gartetor.document.NPChannelInfo;
import com.gartetor.document.ReadingProgressInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.ServerResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻频道任务
 */
public class RssChannelTask extends BackgroundTask<String, RssChannelInfo, List<RssChannelInfo>> {
    private static final String TAG = RssChannelTask.class.getSimpleName();
    private Context context;

    private TaskListener listener;

    private CollectionDao channelSource;

    private ImageManager cacheManager;

    private ReadingProgressInfo channelResult;

    private Handler handler;

    public RssChannelTask(Context context, TaskListener listener) {
        cacheManager = ImageManager.getInstance();
        this.context = context;
        this.listener = listener;
    }

    /**
     * 更新频道订阅状态
     */
    protected void updateChannelStatus(int SchoolId, String username, RssChannelInfo channel) {
        // Without a collection store, the channel's subscribe state is left as the conversion set
        // it.
        if (getChannelSource() == null) {
            return;
        }
        // A stored collection for this site, school and user marks the channel 2, and its absence
        // marks it 0, so the value from conversion is always overwritten.
        RssCollectionsInfo collection = getChannelSource().getCollection(channel.getSiteId(), SchoolId,
                username);
        if (collection != null) {
            channel.setSubscribeState(2);
        } else {
            channel.setSubscribeState(0);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onPreExecute();
    }

    @Override
    protected void onPostExecute(List<RssChannelInfo> result) {
        super.onPostExecute(result);
        listener.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(RssChannelInfo... values) {
        super.onProgressUpdate(values);
        listener.onUpdateProgress(values[0]);
    }

    private void convertChannels(List<NPChannelInfo> source, List<RssChannelInfo> target) {
        for (NPChannelInfo news : source) {
            RssChannelInfo channel = InfoConverter.toRssChannelInfoFromNp(news);
            target.add(channel);
        }
    }

    public CollectionDao getChannelSource() {
        return channelSource;
    }

    public void setChannelSource(CollectionDao channelSource) {
        this.channelSource = channelSource;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected List<RssChannelInfo> loadInBackground(String... params) {
        // 先发送开始消息
        if (handler != null) {
            // This message is sent before any parsing, so the handler hears of the start even when
            // the fetch then fails.
            handler.obtainMessage(2).sendToTarget();
        }

        List<RssChannelInfo> channels = new ArrayList<RssChannelInfo>();
        ArrayList<NPChannelInfo> result = new ArrayList<NPChannelInfo>();
        channelResult = ServerResponseParser.parseNpChannels(params[0], result);
        // A null parser result means there is no data: the task returns null, sends no second
        // message, and the listener gets null in onPostExecute.
        if (channelResult == null) {
            Log.i(TAG, "has no data");
            channels = null;
        } else {
            convertChannels(result, channels);
            if (channels.size() > 0) {
                // The school id and username are read once, outside the loop, and reused for every
                // channel lookup.
                int schoolId = UserPrefs.getSchoolId(context);
                String username = UserPrefs.getUsername(context);
                for (RssChannelInfo channel : channels) {
                    // The state is set before publishing, so the listener sees the final
                    // subscription value.
                    updateChannelStatus(schoolId, username, channel);
                    publishProgress(channel);
                }
            }

            if (handler != null) {
                // This message is sent even when the converted list is empty, as long as the
                // parser returned a page result.
                handler.obtainMessage(1, channelResult).sendToTarget();
            }
        }
        return channels;
    }
}
