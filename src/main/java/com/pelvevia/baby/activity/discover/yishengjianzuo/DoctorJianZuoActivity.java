/*
 * Shows one doctor lecture album: it fetches the album and its episode list from the server, plays
 * the chosen episode in a SuperVideoPlayer, and lists paged comments, related products, a
 * description panel and an episode panel. onCreate builds image options, then initView wires the
 * views and adapters, then initData starts the album request (getVideoInfo) and the first comment
 * page (getPingLunInfo). Both episode adapters share the one videoList, and playVideo_id is the
 * index all of them, playVideo and the player callback agree on. Comment paging is driven by
 * scrolling to the bottom and shares commentPage and isFirst with the comment request. Collecting,
 * sharing and posting are gated by server flags or by the stored login state.
 */
package com.pelvevia.baby.activity.discover.yishengjianzuo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbAppUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.WebViewUtilActivity;
import com.pelvevia.baby.activity.discover.DoctorDetailActivity;
import com.pelvevia.baby.customview.ContainsEmojiEditText;
import com.pelvevia.baby.customview.ContainsEmojiEditText.TextChangedListener;
import com.pelvevia.baby.customview.HorizontalListView;
import com.pelvevia.baby.customview.ListViewForScrollview;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.ScrollBottomScrollView;
import com.pelvevia.baby.model.VideoCommentInfo;
import com.pelvevia.baby.model.VideoInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.UmengShareUtils;
import com.pelvevia.baby.util.YzLog;
import com.bellazo.videoplaylib.model.Video;
import com.bellazo.videoplaylib.model.VideoUrl;
import com.bellazo.videoplaylib.util.DensityUtil;
import com.bellazo.videoplaylib.view.MediaController;
import com.bellazo.videoplaylib.view.SuperVideoPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DoctorJianZuoActivity extends Activity implements
		InitActivityInterFace, OnClickListener {

	/**
	 * The player reports close, rotate and finish events through mVideoPlayCallback, which is
	 * registered in initView.
	 */
	private SuperVideoPlayer video_player_item_1;
	private Context context;
	private RelativeLayout xuanji_go_layout, xuanji_back_layout,
			jianjie_back_layout;
	private TextView jianjie_video_title, jianjie_video_content;
	private HorizontalListView xuanji_list_RecyclerView;
	private ListViewForScrollview pinglun_list_RecyclerView;
	private LinearLayout tijichanpin_layout;
	private LinearLayout chanpin_list_layout;
	private XuanJiListAdapter videoListAdapter;
	private XuanJiListRightAdapter xuanJiListRightAdapter;
	private VideoCommentAdapter videoCommentAdapter;
	private LinearLayout xuanji_list, pinglun_fabu_layout, jianjie_layout,
			xuanji_info_layout, jianjie_info_layout;
	private TextView doctor_name, doctor_zhiwei, video_title;
	private ImageView share_btn, doc_icon, sollect_btn;
	private ListViewForScrollview xuanji_right_listview;
	private LayoutInflater inflater;
	private DisplayImageOptions options1, options2, options3;
	/**
	 * Filled from album_list in the album response and sent to DoctorDetailActivity as "docID". It
	 * stays empty until that response arrives.
	 */
	private String doc_id = "";
	/**
	 * Both the horizontal and the vertical episode adapters are built on this same list instance,
	 * so a clear and addAll followed by the two notify calls updates both views.
	 */
	private List<VideoInfo> videoList; // 所有视频列表
	private List<VideoCommentInfo> videoPinglunList; // 视频评论列表
	private ContainsEmojiEditText pinglun_edit;
	private String text = ""; // 评论文本
	/**
	 * Counts ACTION_MOVE events since the last release. A release with a count of 0 is a plain tap
	 * and never triggers comment paging.
	 */
	private int index = 0; // 判断是否有滚动过
	/**
	 * Stays true until the first scroll-to-bottom paging. While it is true, comment requests show
	 * no loading dialog and an empty page gives no "no more" toast.
	 */
	private boolean isFirst = true; // 判断中间是否有LoadingDialog
	/**
	 * Read from the intent. It is sent as album_id for the album request and as source_id for
	 * comments and collecting, and it is copied into every parsed VideoInfo.
	 */
	private String video_id = ""; // 视频ID
	/**
	 * Holds the server string. "1" allows sharing, any other value shows a refusal toast, and an
	 * empty value means no album response yet, so clicks are ignored.
	 */
	private String is_share = ""; // 是否支持分享
	private String shareurl = "";
	private String shareimg = "";
	private String sharetitle = "";
	private String sharecontent = "";
	/**
	 * Same convention as is_share: "1" means already collected, and an empty value makes the
	 * collect button do nothing.
	 */
	private String is_collect = "";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView play_btn, video_yulan_img, video_play_back;
	private ScrollBottomScrollView video_scrollview;
	/**
	 * One-based page of comments to request. It is reset to 1 by a new intent and by posting, and
	 * it grows only through scroll paging.
	 */
	private int commentPage = 1;
	private String userId = "";
	private FrameLayout center_layout;

	private LinearLayout main_layout, main_onlypinglun_layout;

	// 是否第一次播放
	private boolean isFristPlay = true;

	private String videoZjName = "";

	private LinearLayout jz_ys_info_layout;

	/**
	 * Optional intent extra naming one episode to preselect. It is matched against each episode's
	 * video_id from anthology_list.
	 */
	private String push_video_id = "";
	/**
	 * Index into videoList of the current episode. getVideoInfo, playVideo and the adapters'
	 * selection all read and write it.
	 */
	private int playVideo_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctorjianzuo);
		context = this;
		inflater = LayoutInflater.from(context);
		context = this;
		// Kept so onActivityResult can forward results to the share SDK.
		mShareAPI = UMShareAPI.get(this);
		userId = PelveviaSharedUtil.getUserID(context, "userId");
		// Initialises the shared loader before any displayImage call, which first happens in the
		// album response.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Used for the video preview image; the radius of 0 keeps square corners.
		options1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_icon_4)
				.showImageForEmptyUri(R.drawable.home_icon_4)
				.showImageOnFail(R.drawable.home_icon_4).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		// Rounded with radius 100, with the default head image for loading, empty and failed
		// images.
		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100)).build();
		// Used for the doctor avatar. It sets no displayer, so the image is shown unrounded.
		options3 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.doctor_default_head)
				.showImageForEmptyUri(R.drawable.doctor_default_head)
				.showImageOnFail(R.drawable.doctor_default_head)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		// initView must come first, because the network callbacks started by initData write into
		// views and adapters that initView creates.
		initView();
		initData();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// In landscape this hides the comment bar, switches to fullscreen and sizes the player to
		// the screen. In portrait it restores the bar and the window flags and returns the player
		// to full width and a fixed height.
		if (video_player_item_1 != null) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				pinglun_fabu_layout.setVisibility(View.GONE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().getDecorView().invalidate();
				// The two screen measures are read into crosswise-named locals and then assigned
				// crosswise again. The net effect is that the player's height receives
				// getHeightInPx and its width receives getWidthInPx.
				float height = DensityUtil.getWidthInPx(this);
				float width = DensityUtil.getHeightInPx(this);
				video_player_item_1.getLayoutParams().height = (int) width;
				video_player_item_1.getLayoutParams().width = (int) height;
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// The comment bar comes back only when neither overlay panel is open, matching
				// what the back key and the panels' back rows do.
				if (xuanji_info_layout.getVisibility() == View.VISIBLE
						|| jianjie_info_layout.getVisibility() == View.VISIBLE) {
					pinglun_fabu_layout.setVisibility(View.GONE);
				} else {
					pinglun_fabu_layout.setVisibility(View.VISIBLE);
				}
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				// Clears the fullscreen bit through the window attributes and then also removes
				// FLAG_LAYOUT_NO_LIMITS, so the window lays out within the system bars again.
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setAttributes(attrs);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				float width = DensityUtil.getWidthInPx(this);
				// The portrait player height is a fixed 220 dp, converted to pixels for the
				// current screen.
				float height = DensityUtil.dip2px(this, 220.f);
				video_player_item_1.getLayoutParams().height = (int) height;
				video_player_item_1.getLayoutParams().width = (int) width;
			}
		}
	}

	private void resetPageToPortrait() {
		// Acts only when landscape was requested in code, as onSwitchPageType does. A landscape
		// orientation reached any other way leaves the requested value unchanged, so nothing
		// happens.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			video_player_item_1.setPageType(MediaController.PageType.SHRINK);
		}
	}

	// -----------------------------------------------------------------------------------------------动画

	private class AnimationImp implements AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}
	}

	/**
	 * The view stays visible while it slides out and is set GONE only when the animation ends;
	 * hiding it first would cut the animation off.
	 */
	private void hideViewAnimation(final View view) {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.push_right_out);
		animation.setAnimationListener(new AnimationImp() {
			public void onAnimationEnd(Animation animation) {
				super.onAnimationEnd(animation);
				view.setVisibility(View.GONE);
			}
		});
		view.startAnimation(animation);
	}

	private void showViewAnimation(View view) {
		// The view is made visible before the slide-in starts, and clearAnimation first drops any
		// animation still attached to it.
		view.setVisibility(View.VISIBLE);
		view.clearAnimation();
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.push_left_in);
		view.startAnimation(animation);
	}

	@Override
	public void initView() {
		jz_ys_info_layout = (LinearLayout) findViewById(R.id.jz_ys_info_layout);
		// Opens the doctor's detail page. Before the album response arrives, the doc_id passed is
		// still empty.
		jz_ys_info_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(context, DoctorDetailActivity.class);
				in.putExtra("docID", doc_id);
				startActivity(in);
			}
		});
		center_layout = (FrameLayout) findViewById(R.id.center_layout);
		tijichanpin_layout = (LinearLayout) findViewById(R.id.tijichanpin_layout);
		video_yulan_img = (ImageView) findViewById(R.id.video_yulan_img);
		play_btn = (ImageView) findViewById(R.id.play_btn);
		// Posts "playstop" to the default EventBus for any other subscribers, then plays with an
		// empty id, which keeps the current playVideo_id.
		play_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EventBus.getDefault().post("playstop");
				playVideo(false, "");
			}
		});
		video_player_item_1 = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
		video_player_item_1.setVideoPlayCallback(mVideoPlayCallback);
		video_play_back = (ImageView) findViewById(R.id.video_play_back);
		video_play_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// In requested landscape the back arrow only returns to portrait; otherwise it
				// closes the screen.
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					resetPageToPortrait();
				} else {
					DoctorJianZuoActivity.this.finish();
				}
			}
		});
		video_scrollview = (ScrollBottomScrollView) findViewById(R.id.video_scrollview);
		// This installs a focus-only touch listener. The listener set further down replaces it as
		// the scroll view's single OnTouchListener and repeats the same focus request.
		disableAutoScrollToBottom();
		main_onlypinglun_layout = (LinearLayout) findViewById(R.id.main_onlypinglun_layout);
		main_layout = (LinearLayout) findViewById(R.id.main_layout);
		// The empty listener makes the layout clickable, so it consumes taps instead of letting
		// them pass through.
		main_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		video_scrollview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					index++;
					break;
				}
				// 焦点由ScrollView获得而非EditText
				v.requestFocusFromTouch();
				// Paging check on release after a drag: the bottom is reached when the child's
				// height is no more than scrollY plus the viewport height. For example, with a
				// 3000 px child, a 1200 px viewport and scrollY of 1800, 3000 <= 3000 holds and
				// the next comment page is requested with an empty type, which appends.
				if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
					index = 0;
					ScrollBottomScrollView scrollView = ((ScrollBottomScrollView) v);
					View view = scrollView.getChildAt(0);
					if (view.getMeasuredHeight() <= scrollView.getScrollY()
							+ scrollView.getHeight()) {
						// From here on isFirst stays false for the life of the activity, so later
						// comment loads show the dialog and report empty pages.
						isFirst = false;
						commentPage++;
						getPingLunInfo("", "");
					}
				}
				// Returning false lets the ScrollView still handle the event and scroll normally.
				return false;
			}
		});
		video_title = (TextView) findViewById(R.id.video_title);
		share_btn = (ImageView) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (is_share.length() > 0) {
					if (is_share.equals("1")) {
						MobclickAgent.onEvent(context, "ysjzdetail_share",
								videoZjName);
						doShare();
					} else {
						Toast.makeText(context, "抱歉，该视频不支持分享！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		sollect_btn = (ImageView) findViewById(R.id.sollect_btn);
		sollect_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without a stored login, the user is sent to the login screen with the
				// "sugarmama" extra instead of collecting.
				if (!PelveviaSharedUtil.getLoginState(context,
						"isLogin")) { // 未登录
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("sugarmama",
							"sugarmama");
					startActivity(intent);
				} else {
					if (is_collect.length() > 0) {
						if (is_collect.equals("1")) {
							Toast.makeText(context, "您已收藏过该视频！",
									Toast.LENGTH_SHORT).show();
						} else {
							MobclickAgent.onEvent(context,
									"ysjzdetail_collect", videoZjName);
							doSollect();
						}
					}
				}
			}
		});
		jianjie_layout = (LinearLayout) findViewById(R.id.jianjie_layout);
		jianjie_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opening the description panel closes the episode panel and hides the comment
				// bar; the episode row below does the mirror image.
				showViewAnimation(jianjie_info_layout);
				xuanji_info_layout.setVisibility(View.GONE);
				pinglun_fabu_layout.setVisibility(View.GONE);
			}
		});
		doc_icon = (ImageView) findViewById(R.id.doc_icon);
		doctor_name = (TextView) findViewById(R.id.doctor_name);
		doctor_zhiwei = (TextView) findViewById(R.id.doctor_zhiwei);
		xuanji_go_layout = (RelativeLayout) findViewById(R.id.xuanji_go_layout);
		xuanji_go_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(context, "ysjzdetail_xuanji");
				jianjie_info_layout.setVisibility(View.GONE);
				showViewAnimation(xuanji_info_layout);
				pinglun_fabu_layout.setVisibility(View.GONE); // 选集中没有评论
			}
		});
		xuanji_list_RecyclerView = (HorizontalListView) findViewById(R.id.xuanji_list_RecyclerView);
		chanpin_list_layout = (LinearLayout) findViewById(R.id.chanpin_list_layout);
		pinglun_list_RecyclerView = (ListViewForScrollview) findViewById(R.id.pinglun_list_RecyclerView);
		pinglun_edit = (ContainsEmojiEditText) findViewById(R.id.pinglun_edit);
		Button btn_fabu = (Button) findViewById(R.id.pinglun_fabu_btn);
		btn_fabu.setOnClickListener(this);
		pinglun_edit.setTextChangedListener(new TextChangedListener() {
			@Override
			public void textChanged(CharSequence text, int start, int before,
					int count) {

			}
		});
		jianjie_info_layout = (LinearLayout) findViewById(R.id.jianjie_info_layout);
		// The empty listener makes the panel consume taps, so touches on it do not reach the views
		// underneath.
		jianjie_info_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		xuanji_info_layout = (LinearLayout) findViewById(R.id.xuanji_info_layout);
		// Same as the description panel: the empty listener keeps taps from passing through to the
		// content below.
		xuanji_info_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		xuanji_back_layout = (RelativeLayout) findViewById(R.id.xuanji_back_layout);
		xuanji_back_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closing the episode panel restores the comment bar, which both overlay panels
				// hide while open.
				jianjie_info_layout.setVisibility(View.GONE);
				hideViewAnimation(xuanji_info_layout);
				pinglun_fabu_layout.setVisibility(View.VISIBLE);
			}
		});
		xuanji_list = (LinearLayout) findViewById(R.id.xuanji_list);
		xuanji_right_listview = (ListViewForScrollview) findViewById(R.id.xuanji_right_listview);
		pinglun_fabu_layout = (LinearLayout) findViewById(R.id.pinglun_fabu_layout);
		jianjie_back_layout = (RelativeLayout) findViewById(R.id.jianjie_back_layout);
		jianjie_back_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideViewAnimation(jianjie_info_layout);
				xuanji_info_layout.setVisibility(View.GONE);
				pinglun_fabu_layout.setVisibility(View.VISIBLE);
			}
		});
		jianjie_video_title = (TextView) findViewById(R.id.jianjie_video_title);
		jianjie_video_content = (TextView) findViewById(R.id.jianjie_video_content);

		videoList = new ArrayList<VideoInfo>();
		videoListAdapter = new XuanJiListAdapter(context, videoList);
		xuanji_list_RecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		xuanji_list_RecyclerView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The clicked position is passed as a string and parsed back into
						// playVideo_id by playVideo.
						playVideo(false, arg2 + "");
						MobclickAgent.onEvent(context,
								"ysjzdetail_xuanjiCount");
					}
				});
		xuanji_list_RecyclerView.setAdapter(videoListAdapter);
		xuanJiListRightAdapter = new XuanJiListRightAdapter(context, videoList);
		xuanji_right_listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		xuanji_right_listview
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						playVideo(false, arg2 + "");
						MobclickAgent.onEvent(context,
								"ysjzdetail_xuanjiListCount");
					}
				});
		xuanji_right_listview.setAdapter(xuanJiListRightAdapter);
		videoPinglunList = new ArrayList<VideoCommentInfo>();
		// The comment adapter receives the comment list and videoZjName as they are at this
		// moment, before any response has arrived.
		videoCommentAdapter = new VideoCommentAdapter(context, videoPinglunList,videoZjName);
		pinglun_list_RecyclerView.setAdapter(videoCommentAdapter);
		pinglun_list_RecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	/**
	 * 让ScrollView先于子View获得焦点，避免自动滚动到底部
	 */
	private void disableAutoScrollToBottom() {
		// With FOCUS_BEFORE_DESCENDANTS the scroll view takes focus before its children, so a
		// focusable child such as the comment box cannot claim focus at layout and pull the scroll
		// position to itself.
		video_scrollview
				.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		// Focusable in touch mode is required for the requestFocusFromTouch calls in the touch
		// listeners to succeed.
		video_scrollview.setFocusable(true);
		video_scrollview.setFocusableInTouchMode(true);
		video_scrollview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 主要关键，焦点由ScrollView获得而非EditText
				v.requestFocusFromTouch();
				return false;
			}
		});
	}

	@Override
	public void initData() {
		// The launching intent must carry extras, since getExtras is dereferenced directly. A
		// missing key keeps the previous value, which matters when onNewIntent reruns this method.
		if (getIntent().getExtras().getString("video_id") != null) {
			video_id = getIntent().getExtras().getString("video_id");
		}
		
		if (getIntent().getExtras().getString("push_video_id") != null) {
			push_video_id = getIntent().getExtras().getString("push_video_id");
		}
		
		// The two requests are started back to back without waiting on each other. The "push" type
		// makes the first comment page replace the list rather than append to it.
		getVideoInfo();
		getPingLunInfo("push", "");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes initData read the new extras. isFirst is not reset here, so after
		// earlier paging this reload shows the loading dialog.
		setIntent(intent);
		commentPage = 1;
		initData();
	}

	public void getVideoInfo() {
		AbRequestParams params = RequestUtil.getRequestParams(context);
		YzLog.e("video_id", video_id);
		params.put("album_id", video_id);
		YzLog.e("params", params.getParamsList().toString());
		AbHttpUtil.getInstance(context).post("https://app.service.example/video/albumplay",
				params, new PelveviaRequestListener(context) {
					// Each request gets its own dialog: it is shown in onStart and dismissed in
					// onFinish.
					LoadingDialog dialog = new LoadingDialog(context);

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						try {
							ArrayList<Video> videoArrayList = new ArrayList<Video>();
							Video video = new Video();
							VideoUrl videoUrl1 = new VideoUrl();
							ArrayList<VideoUrl> arrayList1 = new ArrayList<VideoUrl>();
							VideoInfo videoInfo = new VideoInfo();

							// Any key missing from play or album_list makes getString throw
							// JSONException. Parsing then stops at that point and the "数据格式错误"
							// toast is shown, while views already updated keep their new values.
							JSONObject playObj = obj.getJSONObject("play");
							String play_code = playObj.getString("play_code");
							String play_title = playObj.getString("play_title");
							videoZjName = play_title;
							String anthology_no = playObj
									.getString("anthology_no");
							is_share = playObj.getString("is_share");
							shareurl = playObj.getString("shareurl");
							shareimg = playObj.getString("shareimg");
							sharetitle = playObj.getString("sharetitle");
							sharecontent = playObj.getString("sharecontent");
							is_collect = playObj.getString("is_collect");
							// Only a "1" switches the icon to the collected image; any other value
							// leaves whatever image the button already had.
							if (is_collect.equals("1")) {
								sollect_btn
										.setImageResource(R.drawable.video_content_btn_collection_h);
							}

							JSONObject albumObj = obj
									.getJSONObject("album_list");
							String id = albumObj.getString("id");
							String title = albumObj.getString("title");
							String desc = albumObj.getString("desc");
							String status = albumObj.getString("status");
							doc_id = albumObj.getString("doc_id");
							String doc_name = albumObj.getString("doc_name");
							String doc_ico = albumObj.getString("doc_ico");
							String doc_department = albumObj
									.getString("doc_department");
							String doc_hospital = albumObj
									.getString("doc_hospital");
							String doc_jobtitle = albumObj
									.getString("doc_jobtitle");
							video_title.setText(title);
							jianjie_video_title.setText("名称：" + title);
							jianjie_video_content.setText(desc);
							imageLoader.displayImage(doc_ico, doc_icon,
									options3);
							doctor_name.setText(doc_name);
							// Hospital, department and job title are joined with no separator
							// between them.
							doctor_zhiwei.setText(doc_hospital + doc_department
									+ doc_jobtitle);

							// Episodes are parsed into a fresh list, and videoList is replaced
							// only when at least one episode came back, so an empty anthology_list
							// keeps the episodes that were already loaded.
							List<VideoInfo> nVideoList = new ArrayList<VideoInfo>();
							JSONArray videoArray = obj
									.getJSONArray("anthology_list");
							for (int i = 0; i < videoArray.length(); i++) {
								JSONObject videoObj = videoArray
										.getJSONObject(i);
								VideoInfo info = new VideoInfo();
								info.setVideo_id(video_id);
								info.setPush_video_Id(videoObj
										.getString("video_id"));
								info.setAnthology_no(videoObj
										.getString("anthology_no"));
								info.setTitle(videoObj.getString("title"));
								info.setPlay_url(videoObj
										.getString("play_url"));
								info.setImgurl(videoObj.getString("imgurl"));
								info.setTime_length(videoObj
										.getString("time_length"));
								nVideoList.add(info);
							}

							if (nVideoList.size() > 0) {
								videoList.clear();
								videoList.addAll(nVideoList);
								videoListAdapter.notifyDataSetChanged();
								xuanJiListRightAdapter.notifyDataSetChanged();
								// playVideo_id may be left over from an earlier load. For example,
								// with 5 episodes and a playVideo_id of 7, entry 0 is used for the
								// preview, while playVideo_id itself is not changed here.
								if (playVideo_id >= videoList.size()) {
									videoInfo = videoList.get(0);
								} else {
									videoInfo = videoList.get(playVideo_id);
								}
								videoUrl1.setFormatUrl(videoInfo.getPlay_url());
								arrayList1.clear();
								arrayList1.add(videoUrl1);
								video.setVideoName(videoInfo.getTitle());
								video.setVideoUrl(arrayList1);
							} else {
								// With no episodes, a single Video is built from play_code with
								// the format name "720P" and play_title as its name.
								videoUrl1.setFormatName("720P");
								videoUrl1.setFormatUrl(play_code);
								arrayList1.add(videoUrl1);
								video.setVideoName(play_title);
								video.setVideoUrl(arrayList1);
							}
							
							// 找到视频所在集数
							for(int i = 0; i < videoList.size();i++) {
								if (push_video_id.equals(videoList.get(i).getPush_video_Id())) {
									playVideo_id = i;
									videoInfo = videoList.get(i);
								}
							}
							
							YzLog.e("push_video_id",push_video_id);
							
							videoListAdapter.setSelectIndex(playVideo_id);
							xuanJiListRightAdapter.setSelectIndex(playVideo_id);
							
							// The horizontal list is scrolled to the selected episode 350 ms later
							// rather than immediately, after the adapter refresh above has been
							// posted.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									// 这里设置listview焦点
									YzLog.e("playVideo_id", playVideo_id+"");
									xuanji_list_RecyclerView.setSelection(playVideo_id);
								}
							}, 350);
							
							videoArrayList.add(video);

							// The preview shown before playback is the image of the episode chosen
							// by the clamp or the push lookup above.
							imageLoader.displayImage(videoInfo.getImgurl(),
									video_yulan_img, options1);

							JSONArray product_list = obj
									.getJSONArray("product_list");
							// The product section is shown only when product_list is non-empty.
							if (product_list.length() > 0) {
								tijichanpin_layout.setVisibility(View.VISIBLE);
							} else {
								tijichanpin_layout.setVisibility(View.GONE);
							}
							// Old product rows are removed first, so a reload triggered by
							// onNewIntent does not duplicate them.
							if (chanpin_list_layout.getChildCount() > 0) { // 如果已经有产品先移除再添加
								chanpin_list_layout.removeAllViews();
							}
							for (int i = 0; i < product_list.length(); i++) {
								JSONObject proObj = product_list
										.getJSONObject(i);
								String product_id = proObj
										.getString("product_id");
								// Declared final because the row's click listener captures it for
								// the analytics label and the web page title.
								final String protitle = proObj
										.getString("title");
								String proimgurl = proObj.getString("imgurl");
								final String gotourl = proObj
										.getString("gotourl");

								// Each product adds its own row followed by a freshly inflated
								// divider, so the last product is also followed by a divider.
								View diver = inflater.inflate(
										R.layout.wenjuan_imgdiv, null);
								View chanpinItem = inflater.inflate(
										R.layout.videochanpin_item, null);
								TextView video_chanpin_title = (TextView) chanpinItem
										.findViewById(R.id.video_chanpin_title);
								video_chanpin_title.setText(protitle);
								chanpinItem
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												MobclickAgent.onEvent(context,
														"ysjzdetail_product",
														protitle);
												Intent in = new Intent(context,
														WebViewUtilActivity.class);
												in.putExtra("title", protitle);
												in.putExtra("strurl", gotourl);
												startActivity(in);
											}
										});
								chanpin_list_layout.addView(chanpinItem);
								chanpin_list_layout.addView(diver);
							}
						} catch (JSONException e) {
							Toast.makeText(context, "数据格式错误",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						Toast.makeText(context, reason, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}

	/*
	 * 评论接口
	 */
	public void getPingLunInfo(final String type, String content) {
		AbRequestParams params = RequestUtil.getRequestParams(context);
		// Comment and collect requests both send type "10", with video_id as source_id.
		params.put("type", "10");
		params.put("source_id", video_id);
		params.put("content", content);
		params.put("page", commentPage + "");
		YzLog.e("评论参数", params.getParamsList().toString());
		AbHttpUtil.getInstance(context).post("https://app.service.example/comment/comment", params,
				new PelveviaRequestListener(context) {
					LoadingDialog dialog = new LoadingDialog(context);

					@Override
					public void onStart() {
						super.onStart();
						// The dialog is skipped until scroll paging has happened once, so the
						// initial silent load shows no spinner.
						if (!isFirst) {
							dialog.show();
						}
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						// A successful post clears the list, the input box and the keyboard before
						// the returned page 1 is parsed and added.
						if (type.equals("add")) { // 说明发布成功,清空列表重新加载
							videoPinglunList.clear();
							pinglun_edit.setText("");
							Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT)
									.show();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									pinglun_edit.getWindowToken(), 0);
						}
						List<VideoCommentInfo> nCommentList = new ArrayList<VideoCommentInfo>();
						try {
							String page = obj.getString("page");
							String title = obj.getString("title");
							if (ResponseParserUtil.isKeyHave(obj, "count")) {
							}
							String count = obj.getString("count");
							JSONArray commentArray = obj.getJSONArray("list");
							for (int i = 0; i < commentArray.length(); i++) {
								VideoCommentInfo commentInfo = new VideoCommentInfo();
								JSONObject commentObj = commentArray
										.getJSONObject(i);
								commentInfo.setComment_id(commentObj
										.getString("comment_id"));
								commentInfo.setContent(commentObj
										.getString("content"));
								commentInfo.setCreate_time(commentObj
										.getString("create_time"));
								commentInfo.setIs_like(commentObj
										.getString("is_like"));
								commentInfo.setLike_count(commentObj
										.getString("like_count"));
								commentInfo.setPublish_id(commentObj
										.getString("publish_id"));
								commentInfo.setUser_city(commentObj
										.getString("user_city"));
								commentInfo.setUser_ico(commentObj
										.getString("user_ico"));
								commentInfo.setUser_name(commentObj
										.getString("user_name"));
								commentInfo.setUser_status(commentObj
										.getString("user_status"));
								commentInfo.setBody_status(commentObj
										.getString("body_status"));
								commentInfo.setUser_text(commentObj
										.getString("user_text"));
								nCommentList.add(commentInfo);
							}
							// A non-empty page replaces the list for "push", lands in the
							// already-cleared list for "add", and is appended for paging.
							if (nCommentList.size() > 0) {
								if (type.equals("push")) {
									videoPinglunList.clear();
								}
								videoPinglunList.addAll(nCommentList);
								videoCommentAdapter.notifyDataSetChanged();
							} else {
								// When paging reaches an empty page, commentPage is not stepped
								// back. For example, after page 3 comes back empty, the next
								// bottom scroll requests page 4.
								if (!isFirst) {
									Toast.makeText(context, "无更多评论",
											Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							Toast.makeText(context, "数据格式有误",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						// The isShowing check is needed because the dialog is never shown while
						// isFirst is true.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						super.onFinish();
					}

					@Override
					protected void onMailvFailure(String reason) {
						Toast.makeText(context, reason, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/*
	 * 收藏
	 */
	public void doSollect() {
		// On success is_collect is set to "1" every time, but the icon change and the toast happen
		// only when it was not already "1".
		AbRequestParams params = RequestUtil.getRequestParams(context);
		params.put("type", "10");
		params.put("source_id", video_id);
		YzLog.e("params", params.getParamsList().toString());
		AbHttpUtil.getInstance(context).post("https://app.service.example/collect/add",
				params, new PelveviaRequestListener(context) {
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						if (!is_collect.equals("1")) {
							sollect_btn
									.setImageResource(R.drawable.video_content_btn_collection_h);
							Toast.makeText(context, "收藏成功！", Toast.LENGTH_SHORT)
									.show();
						}
						is_collect = "1";
					}

					@Override
					protected void onMailvFailure(String reason) {
						Toast.makeText(context, reason, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Playback is tied to the activity lifecycle: the player resumes here and pauses in
		// onPause, and the analytics page span for "讲座详情" follows the same pattern.
		video_player_item_1.playVideoOnResume();
		MobclickAgent.onPageStart("讲座详情");
	}

	@Override
	public void onPause() {
		super.onPause();
		video_player_item_1.playVideoOnpause();
		MobclickAgent.onPageEnd("讲座详情");
	}

	/**
	 * umeng分享
	 */
	private void doShare() {
		// 分享内容
		String content = "#示例应用# 我们正在使用示例应用，快来和我们一起关注宝宝健康吧！";
		String title = "示例出品";
		// Built-in text is used unless the server supplied non-empty share content and title.
		if (sharecontent != null && sharecontent.length() > 0) {
			content = sharecontent;
		}
		if (sharetitle != null && sharetitle.length() > 0) {
			title = sharetitle;
		}
		Resources r = getResources();
		Drawable icon = r.getDrawable(R.drawable.sharelogo);
		// The bundled share logo is cast to BitmapDrawable, so that resource has to be a bitmap
		// image.
		BitmapDrawable bd = (BitmapDrawable) icon;
		UMImage image;

		// A non-empty shareimg is shared as an image URL; otherwise the bundled logo bitmap is
		// shared.
		if (shareimg.length() > 0) {
			image = new UMImage(DoctorJianZuoActivity.this, shareimg);
		} else {
			image = new UMImage(DoctorJianZuoActivity.this, bd.getBitmap());
		}
		// shareurl is passed through unchanged. Only an error gives feedback, as a "分享失败" toast;
		// cancel and success are silent.
		UmengShareUtils.umengShare(this, content, title, shareurl, image,
				new UMShareListener() {

					@Override
					public void onCancel(SHARE_MEDIA arg0) {
					}

					@Override
					public void onError(SHARE_MEDIA arg0, Throwable arg1) {
						Toast.makeText(DoctorJianZuoActivity.this, "分享失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResult(SHARE_MEDIA arg0) {
					}
				});
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

	/**
	 * Assigned in onCreate and used by onActivityResult.
	 */
	UMShareAPI mShareAPI;

	// 视频播放
	private void playVideo(boolean isauto, String id) {
		YzLog.e("播放id", id);
		// With no episodes loaded, an empty Video list is handed to checkNetWork, so the network
		// checks and toasts still run.
		if (videoList != null && videoList.size() > 0) {
			EventBus.getDefault().post("playstop");
			ArrayList<Video> videoArrayList = new ArrayList<Video>();
			Video video = new Video();
			VideoUrl videoUrl1 = new VideoUrl();
			ArrayList<VideoUrl> arrayList1 = new ArrayList<VideoUrl>();
			VideoInfo videoInfo = new VideoInfo();
			// An empty id keeps the current playVideo_id; otherwise the decimal position from a
			// list click becomes the new index.
			if (id.length() > 0) {
				playVideo_id = Integer.parseInt(id);
			}
			videoInfo = videoList.get(playVideo_id);
			// Auto mode, used after a finish, advances one episode and wraps at the end. For
			// example, with 3 episodes and playVideo_id at 2, 2 >= 2 resets it to 0; at 0 it moves
			// to 1.
			if (isauto) {
				if (playVideo_id >= videoList.size() - 1) {
					videoInfo = videoList.get(0);
					playVideo_id = 0;
				} else {
					videoInfo = videoList.get(playVideo_id + 1);
					playVideo_id = playVideo_id + 1;
				}
			}
			videoUrl1.setFormatUrl(videoInfo.getPlay_url());
			arrayList1.clear();
			arrayList1.add(videoUrl1);
			video.setmVideoTitle(videoInfo.getTitle());
			video.setVideoName(videoInfo.getTitle());
			video.setVideoUrl(arrayList1);
			videoArrayList.add(video);
			YzLog.e("videoInfo", videoInfo.toString());
			videoListAdapter.setSelectIndex(playVideo_id);
			xuanJiListRightAdapter.setSelectIndex(playVideo_id);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					xuanji_list_RecyclerView.setSelection(playVideo_id);
				}
			}, 350);

			videoListAdapter.notifyDataSetChanged();
			xuanJiListRightAdapter.notifyDataSetChanged();
			// After the last episode wraps to the first, nothing plays: the screen returns to
			// portrait if needed and the preview with its play button is shown again.
			if (isauto && playVideo_id == 0) {
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					resetPageToPortrait();
				}
				video_yulan_img.setVisibility(View.VISIBLE);
				play_btn.setVisibility(View.VISIBLE);
				video_player_item_1.setVisibility(View.GONE);
			} else {
				checkNetWork(videoArrayList);
			}
		} else {
			ArrayList<Video> videoArrayList = new ArrayList<Video>();
			checkNetWork(videoArrayList);
		}
	}

	private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
		// 关闭视频
		@Override
		public void onCloseVideo() {
			// Closing stops playback, restores the preview and the play button, and returns to
			// portrait.
			video_player_item_1.stopPlay();
			video_yulan_img.setVisibility(View.VISIBLE);
			play_btn.setVisibility(View.VISIBLE);
			video_player_item_1.setVisibility(View.GONE);
			resetPageToPortrait();
		}

		// 切换横竖屏
		@Override
		public void onSwitchPageType() {
			// Toggles the requested orientation and tells the player's controller to expand or
			// shrink to match.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				video_player_item_1.setPageType(MediaController.PageType.SHRINK);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				video_player_item_1.setPageType(MediaController.PageType.EXPAND);
			}
		}

		// 播完了
		@Override
		public void onPlayFinish() {
			// A finished episode triggers auto mode, which plays the next episode or stops after
			// the last one.
			playVideo(true, "");
		}

		@Override
		public void onShowOrHideController() {
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in order: leave requested landscape, then close the episode panel, then
		// close the description panel, and only then finish. The first three cases consume the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				resetPageToPortrait();
				return true;
			} else {
				if (xuanji_info_layout.getVisibility() == View.VISIBLE) {
					hideViewAnimation(xuanji_info_layout);
					jianjie_info_layout.setVisibility(View.GONE);
					pinglun_fabu_layout.setVisibility(View.VISIBLE);
					return true;
				} else if (jianjie_info_layout.getVisibility() == View.VISIBLE) {
					xuanji_info_layout.setVisibility(View.GONE);
					hideViewAnimation(jianjie_info_layout);
					pinglun_fabu_layout.setVisibility(View.VISIBLE);
					return true;
				} else {
					// After finish, the key still falls through to the default handling below.
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 检查网络情况
	private void checkNetWork(final ArrayList<Video> videoArrayList) {
		// 检测网络是否可用
		if (!AbAppUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			// With no network nothing plays. On mobile data the first play needs confirmation in a
			// dialog, and later plays only show a toast; any other connected network plays
			// directly.
			if (AbAppUtil.isMobile(context)) {
				if (isFristPlay) {
					new AlertDialog.Builder(context)
							.setTitle("温馨提示")
							.setMessage("目前非Wi-Fi环境,确认播放视频吗？")
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											video_yulan_img
													.setVisibility(View.GONE);
											play_btn
													.setVisibility(View.GONE);
											video_player_item_1
													.setVisibility(View.VISIBLE);
											video_player_item_1
													.loadMultipleVideo(videoArrayList); // 播放
											MobclickAgent.onEvent(context,
													"ysjzdetail_bofang",
													videoZjName);
											// Set only on confirm, so every later play on mobile
											// data skips the dialog and goes through the toast
											// branch.
											isFristPlay = false;
										}
									}).setNegativeButton("取消", null).create()
							.show();
				} else {
					Toast.makeText(context, "当前网络不是Wi-Fi环境",
							Toast.LENGTH_SHORT).show();
					video_yulan_img.setVisibility(View.GONE);
					play_btn.setVisibility(View.GONE);
					video_player_item_1.setVisibility(View.VISIBLE);
					video_player_item_1.loadMultipleVideo(videoArrayList); // 播放
					MobclickAgent.onEvent(context, "ysjzdetail_bofang",
							videoZjName);
				}
			} else {
				video_yulan_img.setVisibility(View.GONE);
				play_btn.setVisibility(View.GONE);
				video_player_item_1.setVisibility(View.VISIBLE);
				video_player_item_1.loadMultipleVideo(videoArrayList); // 播放
				MobclickAgent.onEvent(context, "ysjzdetail_bofang", videoZjName);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pinglun_fabu_btn: // 评论发布
			if (!PelveviaSharedUtil.getLoginState(context,
					"isLogin")) { // 未登录
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("sugarmama", "sugarmama");
				startActivity(intent);
			} else {
				// Whitespace-only text is rejected by the trimmed check, but the untrimmed text is
				// what gets sent.
				if (pinglun_edit.getText().toString().trim().length() > 0) {
					text = pinglun_edit.getText().toString(); // edittext里面的信息
					// Posting starts again from page 1, because the "add" reply replaces the list.
					commentPage = 1;
					getPingLunInfo("add", text);
					MobclickAgent.onEvent(context, "ysjzdetail_comment",videoZjName);
				} else {
					Toast.makeText(context, "评论不能为空！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK needs these results to finish shares that went through another app.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

}
