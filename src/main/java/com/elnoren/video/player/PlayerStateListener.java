package com.elnoren.video.player;

/**
 * 音频播放器播放状态的监听.
 */
public interface PlayerStateListener {
}
