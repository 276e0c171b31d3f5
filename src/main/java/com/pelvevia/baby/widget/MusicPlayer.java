/*
 * Wraps one MediaPlayer that serves as its own prepared, completion and error listener, and
 * mirrors each state change to an optional MusicListener. The prepared flag is set only in
 * onPrepared and cleared by playUrl, stop, reset and onError. play and pause act only while it is
 * true, so calls made before preparation finishes are silently ignored. playUrl resets the player
 * before each new source, so it can be called again whatever was playing.
 */
package com.pelvevia.baby.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 首页音乐播放器：用 MediaPlayer 边下边播网络地址。
 * 每次状态变化都回调 {@link MusicListener}（回调在创建本对象的线程上，一般是主线程）。
 */
public class MusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	public interface MusicListener {
		void stop();

		void reset();

		/** 准备好并已开始播放 */
		void prepared();

		/** 暂停后继续播放 */
		void play();

		void pause();

		void error();

		/** 一首播完 */
		void complete();
	}

	/**
	 * Public, so outside code can reach the player directly; changes made that way bypass the
	 * prepared flag.
	 */
	public MediaPlayer mediaPlayer;
	private final MusicListener listener;
	/** 已准备好，可以 start / pause */
	private boolean prepared;

	public MusicPlayer() {
		this(null);
	}

	public MusicPlayer(MusicListener listener) {
		this.listener = listener;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
	}

	/** 播放网络地址，准备好后自动开始 */
	public void playUrl(String url) {
		// Cleared first so play and pause ignore the old track while the new one loads.
		prepared = false;
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.error();
			}
		}
	}

	/** 暂停后继续 */
	public void play() {
		// The isPlaying check keeps listener.play from firing when playback is already running.
		if (prepared && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			if (listener != null) {
				listener.play();
			}
		}
	}

	public void pause() {
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			if (listener != null) {
				listener.pause();
			}
		}
	}

	public void stop() {
		if (prepared) {
			// MediaPlayer.stop is called only after preparation, since stopping from the idle or
			// error state is invalid.
			mediaPlayer.stop();
		}
		// After stop the player needs preparing again, so play stays a no-op until the next
		// playUrl.
		prepared = false;
		if (listener != null) {
			listener.stop();
		}
	}

	public void reset() {
		mediaPlayer.reset();
		prepared = false;
		if (listener != null) {
			listener.reset();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		// Playback starts on its own, and listener.prepared fires after start.
		mp.start();
		if (listener != null) {
			listener.prepared();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// prepared stays true after completion, so play() starts the finished track again from the
		// beginning.
		if (listener != null) {
			listener.complete();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		prepared = false;
		mp.reset();
		if (listener != null) {
			listener.error();
		}
		return true; // 已处理，不再回调 onCompletion
	}
}
