// Stand-in for the bellazo video player's SuperVideoPlayer: a platform VideoView with a title,
// a close button, a loading spinner and the MediaController bar, built in code with the module's
// ids (R.id.video_view, play_video_title, video_close_view, progressbar). It plays a list of
// videos in turn (the first URL of each) and reports to a VideoPlayCallbackImpl.
package com.bellazo.videoplaylib.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bellazo.videoplaylib.R;
import com.bellazo.videoplaylib.model.Video;

import java.util.ArrayList;

public class SuperVideoPlayer extends RelativeLayout {

	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();

		void onShowOrHideController();
	}

	private static final int UPDATE_INTERVAL = 1000;

	private VideoView videoView;
	private MediaController controller;
	private TextView title;
	private ProgressBar loading;
	private VideoPlayCallbackImpl callback;
	private ArrayList<Video> videos = new ArrayList<Video>();
	private int index;
	private boolean pausedByPage;

	private final Runnable updater = new Runnable() {
		@Override
		public void run() {
			controller.setProgress(videoView.getCurrentPosition(), videoView.getDuration());
			if (videoView.isPlaying()) {
				postDelayed(this, UPDATE_INTERVAL);
			}
		}
	};

	public SuperVideoPlayer(Context context) {
		super(context);
		init(context);
	}

	public SuperVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setBackgroundColor(Color.BLACK);
		videoView = new VideoView(context);
		videoView.setId(R.id.video_view);
		LayoutParams full = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		full.addRule(CENTER_IN_PARENT);
		addView(videoView, full);

		title = new TextView(context);
		title.setId(R.id.play_video_title);
		title.setTextColor(Color.WHITE);
		title.setPadding(16, 16, 16, 16);
		addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TextView close = new TextView(context);
		close.setId(R.id.video_close_view);
		close.setText("×");
		close.setTextSize(22);
		close.setTextColor(Color.WHITE);
		close.setPadding(16, 8, 16, 8);
		LayoutParams topRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topRight.addRule(ALIGN_PARENT_RIGHT);
		addView(close, topRight);

		loading = new ProgressBar(context);
		loading.setId(R.id.progressbar);
		loading.setVisibility(GONE);
		LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		center.addRule(CENTER_IN_PARENT);
		addView(loading, center);

		controller = new MediaController(context);
		LayoutParams bottom = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottom.addRule(ALIGN_PARENT_BOTTOM);
		addView(controller, bottom);

		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onCloseVideo();
				}
			}
		});
		controller.setMediaControl(new MediaController.MediaControlImpl() {
			@Override
			public void onPlayTurn() {
				if (videoView.isPlaying()) {
					videoView.pause();
				} else {
					videoView.start();
				}
				playStateChanged();
			}

			@Override
			public void onPageTurn() {
				if (callback != null) {
					callback.onSwitchPageType();
				}
			}

			@Override
			public void onSeekTo(int positionMs) {
				videoView.seekTo(positionMs);
			}
		});
		videoView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					controller.setVisibility(controller.getVisibility() == VISIBLE ? GONE : VISIBLE);
					if (callback != null) {
						callback.onShowOrHideController();
					}
				}
				return true;
			}
		});
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				loading.setVisibility(GONE);
				// VideoView 在回调之后才开始播放，所以稍后再刷新控制条
				post(new Runnable() {
					@Override
					public void run() {
						playStateChanged();
					}
				});
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (index + 1 < videos.size()) {
					play(index + 1);
				} else {
					playStateChanged();
					if (callback != null) {
						callback.onPlayFinish();
					}
				}
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				loading.setVisibility(GONE);
				playStateChanged();
				return true;
			}
		});
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		this.callback = callback;
	}

	public void setPageType(MediaController.PageType type) {
		controller.setPageType(type);
	}

	/** 依次播放列表里的视频 */
	public void loadMultipleVideo(ArrayList<Video> list) {
		videos = list == null ? new ArrayList<Video>() : list;
		if (videos.isEmpty()) {
			stopPlay();
			title.setText("");
			return;
		}
		play(0);
	}

	private void play(int i) {
		index = i;
		Video video = videos.get(i);
		title.setText(video.getmVideoTitle() != null ? video.getmVideoTitle() : video.getVideoName());
		String url = video.getVideoUrl() == null || video.getVideoUrl().isEmpty() ? null
				: video.getVideoUrl().get(0).getFormatUrl();
		if (url == null || url.length() == 0) {
			stopPlay();
			return;
		}
		loading.setVisibility(VISIBLE);
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
		playStateChanged();
	}

	/** 页面回到前台时继续页面暂停前的播放 */
	public void playVideoOnResume() {
		if (pausedByPage) {
			pausedByPage = false;
			videoView.start();
			playStateChanged();
		}
	}

	public void playVideoOnpause() {
		if (videoView.isPlaying()) {
			videoView.pause();
			pausedByPage = true;
			playStateChanged();
		}
	}

	public void stopPlay() {
		videoView.stopPlayback();
		loading.setVisibility(GONE);
		pausedByPage = false;
		playStateChanged();
	}

	private void playStateChanged() {
		controller.setPlayState(videoView.isPlaying());
		removeCallbacks(updater);
		updater.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(updater);
		super.onDetachedFromWindow();
	}
}
