/*
 * Shows a doctor's suggestions as a list: each row has content, an optional date and an avatar.
 * Rows of type "1" get red marker lines, and other rows get a play button when they carry an audio
 * URL. Tapping play runs PalyM3UTask, which streams that URL through a MediaPlayer off the UI
 * thread and works as a toggle: while stopped it prepares and starts a player, and while playing
 * it releases it. The task reports to mHandler by message codes, so dialogs and button images
 * change on the UI thread. Playback state is held in adapter fields shared by all rows, with one
 * mPlayer at a time.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.widget.RoundImageView;
import com.model.DoctorSuggestion;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.view.BgView;

import java.io.IOException;

public class AdapterBabyJianYi extends BaseAdapter{
	
	private Context mContext;
	private DoctorSuggestion mData;
	private LoadingDialog dialog;
	private MediaPlayer mPlayer = null;
	/**
	 * Static, so a newly built adapter can release a player left by an earlier one; createNetMp3
	 * stores each new player here.
	 */
	public static  MediaPlayer mp = null;
	/**
	 * Toggle read by both the click listener and the task: false means the next tap starts
	 * playback, true means it stops it.
	 */
	boolean isPlaying  = false;
	String res = null;
	String musicUrl = null;
	ImageButton ib_play = null;
	ImageButton btn_ib = null;
	boolean isPause;
	Handler mHandler = null;
	Animation anim;
	
	public AdapterBabyJianYi(Context c, DoctorSuggestion s){
		mContext = c;
		mData = s;
		// 销毁音乐文件
		if(mp !=null){
			mp.release();
			mp = null;
		}
	}

	@Override
	public int getCount() {
		// Counts the suggestion's items; a null suggestion gives zero rows.
		return mData!=null?mData.items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mData.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String id = mData.items.get(position).id;
		final String content = mData.items.get(position).content;
		final String date = mData.items.get(position).date;
		res = mData.items.get(position).res;
		String icoUrl = mData.items.get(position).icoUrl;
		String type = mData.items.get(position).type;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.copyofpull_question_refresh_list, null);
		}
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		Log.i("icoUrl", "icoUrl ==>"+icoUrl);
		BgView bgView = new BgView(mContext, icoUrl, (RoundImageView) convertView.findViewById(R.id.ri_avatar));
		LinearLayout ll_kong = (LinearLayout) convertView.findViewById(R.id.ll_kong);
		tv_content.setText(content);
		// An empty date hides the date view; date must be non-null since equals is called on it.
		if (date.equals("")) {
			tv_date.setVisibility(View.GONE);
		} else {
			tv_date.setVisibility(View.VISIBLE);
			tv_date.setText(date);
		}
		TextView tv_redline = (TextView) convertView.findViewById(R.id.tv_redline);
		TextView tv_redline2 = (TextView) convertView.findViewById(R.id.tv_redline2);
		ib_play = (ImageButton) convertView.findViewById(R.id.ib_play);
		
		// Type "1" rows show both red lines and never the play button or its spacer, whatever res
		// holds.
		if(type.equalsIgnoreCase("1")){  //  重点建议
			tv_redline.setVisibility(View.VISIBLE);
			tv_redline2.setVisibility(View.VISIBLE);
			ib_play.setVisibility(View.GONE);
			ll_kong.setVisibility(View.GONE);
		}else{//建议
			tv_redline.setVisibility(View.GONE);
			tv_redline2.setVisibility(View.GONE);
			// Other rows show the player only for a non-empty res, and then point musicUrl and
			// btn_ib at this row's URL and button.
			if(res.equals("")){
				ib_play.setVisibility(View.GONE);
				ll_kong.setVisibility(View.GONE);
			}else{
				Log.i("音乐------getView", "res ==" + res);
				musicUrl = res;
				ib_play.setVisibility(View.VISIBLE);
				btn_ib = ib_play;
				ll_kong.setVisibility(View.VISIBLE);
			}
			
			// A fresh handler replaces the field on each non-type-"1" bind, so the task posts to
			// the latest one. It is made on the thread running getView, so handleMessage may touch
			// views.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case -1:
						Toast.makeText(mContext, "网络不给力，麻烦重试~o(>_<)o ", Toast.LENGTH_LONG).show();
						break;
					// Code 2 marks the start of loading: show the loading dialog and switch the
					// button to the pause image.
					case 2:
						dialog = new LoadingDialog(mContext, "正在加载音频文件...");
						dialog.show();
						btn_ib.setBackgroundResource(R.drawable.pause_2x);
						break;
					case 3:
						btn_ib.setBackgroundResource(R.drawable.play_2x);
						break;
					// Code 5 closes the dialog opened by code 2; the task sends 5 only after it
					// has sent 2.
					case 5:
						dialog.dismiss();
						break;
					}
				};
			};
			
		}
		
		ib_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Log.i("onClick", "onClick");
					// While stopped, the tapped row's own URL and button are chosen, overriding
					// the last bind; while playing they are left as they are, so the next task
					// stops the current clip.
					if (!isPlaying) {
						musicUrl = mData.items.get(position).res;
						btn_ib = (ImageButton) v;
					}
					// Each tap starts a new task; the task decides between start and stop from
					// isPlaying.
					new PalyM3UTask().execute();
			}
		});
		
		return convertView;
	}

	class PalyM3UTask extends AsyncTask<Void, Void, Void>{
		protected void onPreExecute() {
		};
		@Override
		protected Void doInBackground(Void... params) {
			// The cast needs mContext to be an Activity. Without a network, only code -1 is sent
			// and playback state is left unchanged.
			if (!Util.isNetworkAvailable((Activity) mContext)) {
				mHandler.sendEmptyMessage(-1);
			} else {
				if (!isPlaying) {
					isPlaying = true;
					Log.i("isPlaying", "isPlaying == "+isPlaying);
					mHandler.sendEmptyMessage(2);
					boolean createState = false;
					// A player is built only when none exists; createState then marks that prepare
					// must run before start.
					if (mPlayer == null){
						mPlayer = createNetMp3(musicUrl);
						createState = true;
						if (mPlayer == null) {
							mHandler.sendEmptyMessage(-1);
						} else {
							createState = true;
						}
					}
					try {
						if (createState) {
							// MediaPlayer.prepare is synchronous and waits for the stream, which
							// is why this runs in doInBackground.
							mPlayer.prepare();
						}
						mPlayer.start();
						mHandler.sendEmptyMessage(5);
					} catch (Exception e) {
						e.printStackTrace();
						if (mPlayer != null) {
							mPlayer.release();
							mPlayer = null;
						}
						isPlaying = false;
						mHandler.sendEmptyMessage(5);
						mHandler.sendEmptyMessage(3);
					}
					if (mPlayer == null) {
						mHandler.sendEmptyMessage(-1);
					} else {
						// When a clip ends by itself, the player is released and the state reset,
						// so the next tap starts over.
						mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								mp.release();
								isPlaying = false;
								mHandler.sendEmptyMessage(3);
								mPlayer = null;
							}
						});
					}
				} else {
					// A tap while playing releases the player and shows the play image again.
					if (mPlayer != null) {
						mPlayer.release();
						isPlaying = false;
						mHandler.sendEmptyMessage(3);
						mPlayer = null;
					}
				}
			} 
			return null;
		}
	}
	/**
	 * 加载网络MP3
	 * 
	 * @param url
	 * @return
	 */
	public MediaPlayer createNetMp3(String url) {
		// Stored in the static mp, so the next adapter's constructor releases this same player. If
		// setDataSource fails, the error is logged, the player is released and null is returned.
		mp = new MediaPlayer();
		if (mp == null)
			mp = new MediaPlayer();
		try {
			mp.setDataSource(url);
			return mp;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mp.release();
		mp = null;
		return mp;
	}

}
