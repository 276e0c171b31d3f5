// Stand-in for the bellazo video player's MediaController: the bar under the video with
// play/pause, a seek bar, the time and the full-screen switch. Built in code over platform
// widgets; it keeps the module's ids (R.id.controller, pause, media_controller_progress, time,
// expand, shrink).
package com.bellazo.videoplaylib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellazo.videoplaylib.R;

import java.util.Locale;

public class MediaController extends LinearLayout {

	public enum PageType {
		EXPAND, // 全屏
		SHRINK // 小屏
	}

	/** 控制条上的操作交给播放器 */
	public interface MediaControlImpl {
		void onPlayTurn();

		void onPageTurn();

		void onSeekTo(int positionMs);
	}

	private ImageView playButton;
	private SeekBar progress;
	private TextView time;
	private TextView expand, shrink;
	private MediaControlImpl control;

	public MediaController(Context context) {
		super(context);
		init(context);
	}

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setId(R.id.controller);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0x99000000);

		playButton = new ImageView(context);
		playButton.setId(R.id.pause);
		playButton.setImageResource(android.R.drawable.ic_media_play);
		addView(playButton);

		progress = new SeekBar(context);
		progress.setId(R.id.media_controller_progress);
		progress.setMax(0);
		addView(progress, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

		time = new TextView(context);
		time.setId(R.id.time);
		time.setTextColor(Color.WHITE);
		addView(time);

		expand = pageButton(context, R.id.expand, "全屏");
		shrink = pageButton(context, R.id.shrink, "小屏");
		setPageType(PageType.SHRINK);

		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (control != null) {
					control.onPlayTurn();
				}
			}
		});
		progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
				if (fromUser && control != null) {
					control.onSeekTo(value);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private TextView pageButton(Context context, int id, String text) {
		TextView button = new TextView(context);
		button.setId(id);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setPadding(16, 0, 16, 0);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (control != null) {
					control.onPageTurn();
				}
			}
		});
		addView(button);
		return button;
	}

	public void setMediaControl(MediaControlImpl control) {
		this.control = control;
	}

	/** 全屏时显示“小屏”，小屏时显示“全屏” */
	public void setPageType(PageType type) {
		expand.setVisibility(type == PageType.EXPAND ? GONE : VISIBLE);
		shrink.setVisibility(type == PageType.EXPAND ? VISIBLE : GONE);
	}

	public void setPlayState(boolean playing) {
		playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}

	public void setProgress(int positionMs, int durationMs) {
		progress.setMax(Math.max(durationMs, 0));
		progress.setProgress(Math.max(positionMs, 0));
		time.setText(format(positionMs) + "/" + format(durationMs));
	}

	private static String format(int ms) {
		int seconds = Math.max(ms, 0) / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
