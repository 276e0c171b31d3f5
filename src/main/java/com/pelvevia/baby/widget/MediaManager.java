/*
 * Plays one voice clip at a time through a single static MediaPlayer created on first use. Each
 * playSound resets the player, which drops any clip still playing, installs the new completion
 * listener and prepares asynchronously. The shared prepared listener then starts playback.
 */
package com.pelvevia.baby.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

/**
 * 播放语音回复：全局一个 MediaPlayer，开始新的一段时停掉上一段。
 */
public class MediaManager {

	private static MediaPlayer mMediaPlayer;

	/** 播放 url（网络或本地路径），播完回调 onCompletionListener */
	public static void playSound(String url, OnCompletionListener onCompletionListener) {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mp.reset();
					return false; // 让 onCompletion 把播放图标复原
				}
			});
		}
		// reset must come first, because setDataSource is allowed only in the idle state.
		mMediaPlayer.reset();
		mMediaPlayer.setOnCompletionListener(onCompletionListener);
		try {
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
