/*
 * Shows the user's subscribed audio channels as a grid and plays them through AudioPlayerService,
 * which is both started and bound. loadChannels fills the grid through CollectionLoadTask. Tapping
 * a channel either opens the full player screen (openChannel) or toggles inline playback
 * (onChannelSelected), which updates the adapter's playing marker. The player screen returns an
 * episode number, which is stored through syncManager and copied into the matching channel. The
 * service is bound between onStart and onStop, and on destroy it is stopped only when nothing is
 * playing.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.elnoren.video.model.AudioInfo;
import com.elnoren.video.player.AudioPlayerActivity3;
import com.elnoren.video.player.AudioPlayerService;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.logic.CollectionLoadTask;
import com.gartetor.ui.contentcenter.ContentCenterAudioActivity;
import com.gartetor.util.StatisticReporter;
import com.gartetor.util.StringUtils;
import com.belvoro.R;

public class MyAudios extends ChannelShelfActivity {

	private int playRequestCode = 1;
	private AudioInfo audioInfo;
	private String currentUuid;
	private AudioServiceConnection audioConnection;
	com.elnoren.video.player.AudioPlayerController audioPlayer;
	
	private final int STATE_PLAYING = 0;
	private final int STATE_PAUSED = 1;
	private final int STATE_STOPPED = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The service is started, not only bound, so it can keep running after this screen unbinds
		// from it.
		Intent it = new Intent(this,com.elnoren.video.player.AudioPlayerService.class);
    	startService(it);
    	((com.elnoren.core.CoreApplication)getApplication()).
        registerService(com.elnoren.video.player.AudioPlayerService.SERVICE_TAG);
    	audioConnection = new AudioServiceConnection(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		loadingView = LayoutInflater.from(this).inflate(R.layout.my_audio_grid, null);
		gridView = (com.elnoren.bookshelf.GridView) loadingView.findViewById(R.id.gvAudio);
		viewSwitcher = (com.elnoren.core.widget.GLViewSwitcher) findViewById(R.id.bookSwitcher);
		titleView.setText(R.string.my_audio);
	}

	@Override
	public void setupAdapter() {
		adapter = new AudioChannelAdapter(this, channels);
	}

	@Override
	protected void loadChannels() {
		// A still-running load is cancelled before a new one starts, so only the latest task
		// reports to ChannelLoadListener.
		if (loader != null && !loader.isFinished() && !loader.isCancelled()) {
			loader.cancel(true);
		}
		loader = new CollectionLoadTask(this);
		loader.setListener(new ChannelLoadListener(this));
		loader.setCollectionDao(syncManager);
		// The collection key "4" matches the sort order and the "-4" path given to the category in
		// onAddClicked.
		loader.execute(new String[]{String.valueOf(4)});
	}

	@Override
	protected int[] getUndragablePositions() {
		return null;
	}

	@Override
	public void openChannel(RssChannelInfo channel) {
		
		if(audioInfo==null){ 
			audioInfo = new AudioInfo(); 
		}
		// The channel id doubles as the stream URL, so the same string is later compared with the
		// player's playing URL.
		audioInfo.setUrl(channel.getChannelId()); //stream url
		audioInfo.setTitle(channel.getChannelName()); //channel name.
		
		Intent audioPlayerIntent = new Intent(MyAudios.this, AudioPlayerActivity3.class);
		audioPlayerIntent.putExtra("audioInfo", audioInfo);
		// The result for playRequestCode is handled in onActivityResult, which reads the "uuid"
		// and "episode" extras.
		startActivityForResult(audioPlayerIntent, playRequestCode);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	@Override
	public void onAddClicked() {
		Intent it = new Intent(this,ContentCenterAudioActivity.class);
		RssCataInfo cataInfo = new RssCataInfo();
		cataInfo.setName("有声读物");
		cataInfo.setSortOrder(4);
		cataInfo.setPath("-4");
		it.putExtra("cata", cataInfo);
		
		startActivity(it);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		StatisticReporter.openSubscriptions(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode == playRequestCode && resultCode == RESULT_OK){
			String uuid = data.getStringExtra("uuid");
			int episode = data.getIntExtra("episode", 0);
			// Only a positive episode is stored, and it is copied into the first channel whose id
			// equals the returned uuid. Episode 0, the default, changes nothing.
			if(episode>0){
				syncManager.updateAudioEpisode(episode, uuid);
			
				if(channels==null||channels.size()<=0)
					return;
				for(RssChannelInfo ci : channels){
					if(ci.getChannelId().equals(uuid)){
						ci.setEpisode(episode);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			} 
		}
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        bindService(new Intent(this, AudioPlayerService.class), audioConnection, 0);
    }

    @Override
    protected void onStop() {
    	// Unbinding here, before super, pairs with the bind made in onStart.
    	unbindService(audioConnection);
        super.onStop();
    }
	
	@Override
	protected void onDestroy() {
		// Releasing the player and stopping the service only when it is idle lets playback
		// continue after this screen is destroyed.
		if(audioPlayer != null && !audioPlayer.isPlaying()){
			audioPlayer.release();
			stopService(new Intent(this, AudioPlayerService.class));
		}
		super.onDestroy();
	}

	@Override
	protected void onChannelSelected(RssChannelInfo channel) {
		
		currentUuid = channel.getChannelId();
		if (audioInfo == null) {
			audioInfo = new AudioInfo();
		}
		audioInfo.setTitle(channel.getChannelName());
		audioInfo.setUrl(currentUuid);
		
		// If the URL matches and is playing, playback stops and the marker is cleared. If the URL
		// matches but is idle, or the URL differs, saveChannelOrder starts this channel. Nothing
		// happens while audioPlayer is null or the id is empty.
		if(audioPlayer != null && !StringUtils.isEmpty(currentUuid)){
			if(!StringUtils.isEmpty(audioPlayer.getPlayingUrl()) && 
					audioPlayer.getPlayingUrl().equals(currentUuid)){
				if(audioPlayer.isPlaying()){
					audioPlayer.stop();
					setDeleteCountText(STATE_STOPPED);
				}else{
					saveChannelOrder();
				}
			}else{
				saveChannelOrder();
			}
		}
	}

	private void saveChannelOrder() {
		com.elnoren.video.player.PlayItem data = new com.elnoren.video.player.PlayItem(currentUuid);
		// Any current item is stopped first, so the player switches to the new channel URL before
		// play starts.
		if(!StringUtils.isEmpty(audioPlayer.getPlayingUrl()))
			audioPlayer.stop();
		audioPlayer.setPlayItem(data);
		audioPlayer.setPlayingUrl(currentUuid);
		audioPlayer.setAudioInfo(audioInfo);
		audioPlayer.play();
		setDeleteCountText(STATE_PAUSED);
	}
	
	private void setDeleteCountText(int adapterState){
		// STATE_STOPPED clears the adapter's playing id. STATE_PAUSED and STATE_PLAYING both set
		// it to the player's URL and differ only in the playing flag passed to the adapter.
		if(adapterState == STATE_STOPPED){
			 ((AudioChannelAdapter)adapter).setPlayingId(null);
			((AudioChannelAdapter)adapter).setPlaying(false);
		}else if(adapterState == STATE_PAUSED){
			((AudioChannelAdapter)adapter).setPlayingId(audioPlayer.getPlayingUrl());
			((AudioChannelAdapter)adapter).setPlaying(false);
		}else if(adapterState == STATE_PLAYING){
			((AudioChannelAdapter)adapter).setPlayingId(audioPlayer.getPlayingUrl());
			((AudioChannelAdapter)adapter).setPlaying(true);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 监听播放器的播放状态变化。
	 */
	com.elnoren.video.player.PlayerStateListener playerListener = new MyAudiosPlayerListener(this);
}
