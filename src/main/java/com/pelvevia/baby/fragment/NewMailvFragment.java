/*
 * Builds and drives a scrolling home screen: it posts to a home endpoint and parses the JSON into
 * banners, a daily-record row, recommended packages with tag icons, a lecture pager, a music
 * player and an article list, and wires each entry to an activity. How much of the screen a
 * response rewrites depends on isFristload or the stored homeIsRefresh value. When either is set,
 * every section is rebuilt; otherwise only the doctor panel, the music row visibility and the
 * article list are redrawn. onPause writes refresh flags to shared preferences and onResume reads
 * them back to decide whether to refetch. Pull-to-refresh and an EventBus string event trigger
 * full reloads, and a MusicPlayer listener keeps playStauts and the play icon in step.
 */
package com.pelvevia.baby.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbAppUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.DialogIsSugarMotherActivity;
import com.pelvevia.baby.activity.DialogRemindRcordWeightActivity;
import com.pelvevia.baby.activity.DialogScanActivity;
import com.pelvevia.baby.activity.DialogTizhengActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.SugarMotherRecipeActivity;
import com.pelvevia.baby.activity.WebViewUtilActivity;
import com.pelvevia.baby.activity.datainput.BgDataInputActivity;
import com.pelvevia.baby.activity.datainput.BpDataInputActivity;
import com.pelvevia.baby.activity.datainput.DataInputActivity;
import com.pelvevia.baby.activity.datainput.HaoYunLvDataInputActivity;
import com.pelvevia.baby.activity.datainput.SignsOfDataInputActivity;
import com.pelvevia.baby.activity.datainput.WeightActivity;
import com.pelvevia.baby.activity.datainput.taidong.ActTaidong;
import com.pelvevia.baby.activity.discover.AnswerDetailActivity;
import com.pelvevia.baby.activity.discover.DoctorDetailActivity;
import com.pelvevia.baby.activity.discover.device.ErcodeScanActivity;
import com.pelvevia.baby.activity.discover.yishengjianzuo.DoctorJianZuoActivity;
import com.pelvevia.baby.activity.discover.yishengjianzuo.DoctorJianZuoListActivity;
import com.pelvevia.baby.activity.message.MyMessageActivity;
import com.pelvevia.baby.activity.nutrition.ModelMyRecipe;
import com.pelvevia.baby.activity.nutrition.newtaocan.TaoCanDetailActivity;
import com.pelvevia.baby.activity.nutrition.newtaocan.TaoCanListActivity;
import com.pelvevia.baby.activity.person.FeedbackActivity;
import com.pelvevia.baby.activity.person.MyDoctorActivity;
import com.pelvevia.baby.activity.person.UserPhoneActivity;
import com.pelvevia.baby.activity.person.VipPayPopWindow;
import com.pelvevia.baby.activity.record.CompleteInfoActivity;
import com.pelvevia.baby.activity.record.DietRecordActivity;
import com.pelvevia.baby.customview.HomeScrollView;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.MyGridView;
import com.pelvevia.baby.model.BannerInfo;
import com.pelvevia.baby.model.DoctorInfo;
import com.pelvevia.baby.model.TaoCanBiaoQian;
import com.pelvevia.baby.model.VideoInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.TextUtil;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;
import com.pelvevia.baby.widget.MusicPlayer;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.NetworkImageHolderView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setup order matters. onCreateView builds the player and image options, inflates the layout, then
 * calls initView before initData. Every network callback below dereferences widget fields, so it
 * relies on initView having run before any response arrives.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class NewMailvFragment extends Fragment implements InitActivityInterFace, OnClickListener {

	public static final String HEALTH_TAG = "newMailvFragment";
	private View view;
	// Captured in onCreateView and used as the Context for requests, inflaters, toasts and intents
	// in the callbacks below.
	private Activity mActivity = null;
	
	/**全局Imageloader*/
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/** 加载图片选项 */
	private DisplayImageOptions options,options2,options3;
	
    private HomeScrollView mailv_scrollview;
    private LinearLayout ystj_scrollview_layout;
    private LinearLayout ysjz_scrollview_layout;
    private LinearLayout ysjz_layout;
    
    private LinearLayout musicLayout1;
    private LinearLayout mrbd_layout;
    private LinearLayout ystj_layout;
    private LinearLayout titlebar_stauts_layout;
    
    private LinearLayout meirijilu_layout;
    private MyGridView biaoQian_GridView;
    // Reads bqList directly, so bqList must exist before the adapter is set on the grid; initView
    // creates both in that order.
    private BiaoQianAdapter biaoQianAdapter;
    private List<TaoCanBiaoQian> bqList;
    
    // Rebuilt from pkg_list on each full load; only the first two entries are turned into cards.
    private List<HomeTaocanInfo> homeTaocanList;
    // Replaced on each full load before the pager adapter is set, because
    // JzGalleryPagerAdapter.getCount and createImageView read it directly.
    private List<HomeJzInfo> jzList;
    
    // Lecture pager whose pages are created by JzGalleryPagerAdapter; its width is forced to
    // pagerWidth on each full load.
    private ViewPager jzGalleryViewPager;
    
    //轮播
    private ConvenientBanner convenientBanner;
    // Replaced by every banner parse; onResume and onPause start or stop auto-turning only when it
    // holds more than one entry.
    private List<BannerInfo> bannerList;
    
    ViewGroup jzGroup;
    ImageView jzImageView;
    // One dot per lecture, in the same order as the pager pages, so onPageSelected can highlight
    // index == position.
    ImageView jzImageViews[];
    private TextView tj_title,more_tj;
    
    private TextView jz_title,more_jz;
    
    // Track list for the player. It is replaced only when a response carries at least one track,
    // so an empty music_list keeps the previous tracks.
    ArrayList<VideoInfo> musicList;
    // Index into musicList. complete() and the next/last buttons wrap it at both ends, and the
    // play button clamps it to 0 when it runs past the end.
    int musicPlayIndex;
    
    private ImageView nextPlayBtn;
    private ImageView lastPlayBtn;
    private ImageView playbtn;
    private TextView musictext;
    private TextView tvname;
    
    // Created in onCreateView with a listener that updates playStauts and playbtn, so the player
    // must not call back before initView has bound playbtn.
    private MusicPlayer player;
    
    private LinearLayout iBtn_scan;
	private LinearLayout tv_titlebar_right;
	private TextView tv_titlebar_right_num;
    
    // Playback state written only by the MusicPlayer listener: 0 after stop, reset, error or
    // before first play; 1 after prepared or play; 2 after pause. The play button chooses playUrl,
    // pause or play from this value.
    int playStauts=0;
    
    // Screen width in pixels, read in onCreateView; each lecture page and the pager itself are
    // sized to it so one page fills the width.
    private int pagerWidth=0;
    
    private AbPullToRefreshView mAbPullToRefreshView = null;
    // Notified before each pull-to-refresh or event-driven full reload. It is null when the
    // fragment is built through the no-argument constructor, hence the null checks at each call.
    PriorityListener priorityListener;
    
    private TextView jl_title,bd_title,bd_hyp;
    
    private TextView qiandao,yjfk_txt;
    
    private ImageView stauts_icon;
    private TextView stauts_message;
    
    private TextView home_title;
    private View home_title_diver;
    
    LinearLayout titleView;
 // 是否刷新首页，第一次进入，或者返回时手动强制刷新
    private boolean isFristload=true;
    // 离开首页时是否需要刷新医生信息
    private boolean isdoc=false;
    
    // Weight-education image; initView gives it this fragment as click listener, and a full load
    // replaces that with a handler opening the response's link.
    private ImageView ivWeightManagement;
    
    // Keeps the host's listener so pull-to-refresh and the "0" event can call returnDataToActivity
    // before reloading.
    public NewMailvFragment(PriorityListener priorityListener){
		this.priorityListener = priorityListener;		
	}
    
    // Android re-creates fragments through a public no-argument constructor; in that case
    // priorityListener stays null.
    public NewMailvFragment(){
		
	}
    
    
    @Override
	public void onStart() {
		super.onStart();
		
	}

	// Unregisters the EventBus subscription made in onCreateView and resets the player, so no
	// further events reach this instance.
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		if(player!=null)player.reset();
		super.onDestroy();
	}
	
	// Marked sticky, so a String posted as sticky before registration is delivered when
	// onCreateView registers. "0" forces a full reload with flag 0, which skips the loading
	// dialog. "playstop" resets the player, and "1" or any other value does nothing.
	@Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.MainThread)  
    public void onEvent(String flag){
		if("0".equals(flag)){
    		isFristload=true;
    		if(priorityListener!=null)priorityListener.returnDataToActivity();
    		getHomeInfo(0);
    	}else if("1".equals(flag)){
    		
    	}else if("playstop".equals(flag)){
    		if(player!=null)player.reset();
    	}
    }
    
	/**
	 * 实现父类的接口
	 * 
	 */
	public interface PriorityListener {
		/**
		 * Called just before a pull-to-refresh or event-driven full reload starts.
		 */
		public void returnDataToActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = this.getActivity();
		musicList = new ArrayList<VideoInfo>();
		// Registration happens here and unregistration in onDestroy, so events are received from
		// view creation until the fragment is destroyed.
		EventBus.getDefault().register(this);
		
		// Maps each player callback onto playStauts and the play or pause icon. complete()
		// advances to the next track and starts it at once, giving continuous looped playback.
		player=new MusicPlayer(new MusicPlayer.MusicListener() {
			@Override
			public void stop() {
				playStauts=0;
				playbtn.setImageResource(R.drawable.homepage_icon_play);
			}
			@Override
			public void reset() {
				playStauts=0;
				playbtn.setImageResource(R.drawable.homepage_icon_play);
			}
			@Override
			public void prepared() {
				playStauts=1;
				playbtn.setImageResource(R.drawable.homepage_icon_pause);
			}
			@Override
			public void play() {
				playStauts=1;
				playbtn.setImageResource(R.drawable.homepage_icon_pause);
			}
			@Override
			public void pause() {
				playStauts=2;
				playbtn.setImageResource(R.drawable.homepage_icon_play);
			}
			@Override
			public void error() {
				playStauts=0;
				playbtn.setImageResource(R.drawable.homepage_icon_play);
			}
			@Override
			public void complete() {
				// Worked wrap: with 3 tracks and index 2, the index becomes 3, is reset to 0, and
				// the first track's title is shown and played. An empty list leaves everything
				// unchanged.
				if(musicList.size()!=0){
					musicPlayIndex++;
					if(musicPlayIndex>=musicList.size()){
						musicPlayIndex=0;
					}
					tvname.setText(musicList.get(musicPlayIndex).getTitle());
					player.playUrl(musicList.get(musicPlayIndex).getPlay_url());
				}
			}
		});
		// 初始化图片加载器
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// 加载图片的管理
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_icon) // resource or drawable 加载过程中显示的图片
				.showImageForEmptyUri(R.drawable.home_icon) // resource or drawable
															// uri为空时显示的图片
				.showImageOnFail(R.drawable.home_icon)// resource or drawable 加载失败时显示的图片
				.cacheInMemory(true) // default为true是指定加载的图片再内存中缓存
				.cacheOnDisk(true) // default为true是指定加载的图片文件再缓存中缓存
				.considerExifParams(true) // default为false
				.displayer(new RoundedBitmapDisplayer(10))
				.build();// 声明之后使用
		
		// Options for rectangular cover art with no displayer; used for package images and lecture
		// covers.
		options3 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.iv_default_chang) // resource or drawable 加载过程中显示的图片
		.showImageForEmptyUri(R.drawable.iv_default_chang) // resource or drawable
													// uri为空时显示的图片
		.showImageOnFail(R.drawable.iv_default_chang)// resource or drawable 加载失败时显示的图片
		.cacheInMemory(true) // default为true是指定加载的图片再内存中缓存
		.cacheOnDisk(true) // default为true是指定加载的图片文件再缓存中缓存
		.considerExifParams(true) // default为false
		.build();// 声明之后使用
		
		// Options for doctor heads and record icons, drawn through RoundedBitmapDisplayer with a
		// radius of 0.
		options2 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_head) // resource or drawable 加载过程中显示的图片
		.showImageForEmptyUri(R.drawable.default_head) // resource or drawable
													// uri为空时显示的图片
		.showImageOnFail(R.drawable.default_head)// resource or drawable 加载失败时显示的图片
		.cacheInMemory(true) // default为true是指定加载的图片再内存中缓存
		.cacheOnDisk(true) // default为true是指定加载的图片文件再缓存中缓存
		.considerExifParams(true) // default为false
		.displayer(new RoundedBitmapDisplayer(0))
		.build();// 声明之后使用

		// Inflated without a parent; initView looks up every widget inside this root view.
		view = inflater.inflate(R.layout.fragment_newmailv, null);
		mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		//设置监听器 
    	mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {		
    		// A pull forces a full reload. isFristload=true makes getHomeInfo rebuild every
    		// section, and flag 1 shows the loading dialog.
    		@Override
    		public void onHeaderRefresh(AbPullToRefreshView view) {
    			MobclickAgent.onEvent(getActivity(), "main_refresh");
    			isFristload=true;
    			if(priorityListener!=null)priorityListener.returnDataToActivity();
				getHomeInfo(1);
    		}
    	});
		//使用默认进度条
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        
        //设置上拉刷新监听器
        mAbPullToRefreshView.getFooterView().setVisibility(View.GONE);
        // Footer is hidden and any footer load finishes immediately; the home screen has no
        // paging.
        mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {    			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});
        // Taken before initView and initData so the first lecture pages are sized correctly.
        pagerWidth = getResources().getDisplayMetrics().widthPixels;
		// initView must run first because initData's requests end in callbacks that write to the
		// bound widgets.
		initView();
		initData();
		return view;
	}
	
	
	/**
	 * @判断是不是糖妈妈
	 * */
	@SuppressLint("SimpleDateFormat")
	private void isShowSugarMotherDialog(){
		// Runs only when the stored status is "1002". If firstRecordSugarMother reads "0", it is
		// set to "1" and the dialog opens, so this branch fires once. Otherwise the dialog depends
		// on the due date: days left must be at most 100 and isFirstSugarDialog empty. Before
		// opening, "0" is stored under isFirstSugarDialog.
		if(PelveviaSharedUtil.getStatus(getActivity(), "status")!=null&&"1002".equals(PelveviaSharedUtil.getStatus(getActivity(), "status"))){
			String firstYUNZHONG=AbSharedUtil.getString(getActivity(), "firstRecordSugarMother");
			if("0".equals(firstYUNZHONG)){
				AbSharedUtil.putString(getActivity(), "firstRecordSugarMother", "1");
				Intent intent=new Intent(getActivity(), DialogIsSugarMotherActivity.class);
				// Request code 1000 routes the dialog's answer to onActivityResult, which retitles
				// the recipe and lecture sections.
				startActivityForResult(intent, 1000);
				getActivity().overridePendingTransition(R.anim.push_bottom_in, 0);
			}else{
				String bornChildren = PelveviaSharedUtil.getYuChanQi(getActivity(), "yuchanqi");
				
				Date now = new Date(); 
		        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");//可以方便地修改日期格式
		        String today = dateFormat.format( now ); 
		        String isFirstSugarDialog=PelveviaSharedUtil.getIsFirstSugarDialog(getActivity(), "isFirstSugarDialog");
		        // Stays at Long.MAX_VALUE when the stored date is empty or fails to parse, so the
		        // 100-day test below cannot pass in those cases.
		        long daysLeft = Long.MAX_VALUE;
		        if(!TextUtil.isEmpty(bornChildren)){
		        	try {
		        		// The stored date has its dashes removed to match yyyyMMdd. Both dates are
		        		// parsed at midnight and the millisecond gap is divided by 86400000.0 and
		        		// rounded. A gap of 8,640,000,000 ms gives exactly 100 days, which still
		        		// passes the <=100 test. A date already past gives a negative count, which
		        		// also passes.
		        		daysLeft = Math.round((dateFormat.parse(bornChildren.replace("-","")).getTime()-dateFormat.parse(today).getTime())/86400000.0);
		        	} catch (ParseException e) {
		        		e.printStackTrace();
		        	}
		        }
		        if((!TextUtil.isEmpty(bornChildren))&&(daysLeft<=100&&TextUtil.isEmpty(isFirstSugarDialog))){
		        	PelveviaSharedUtil.saveIsFirstSugarDialog(getActivity(), "isFirstSugarDialog", "0");
		        	Intent intent=new Intent(getActivity(), DialogIsSugarMotherActivity.class);
		        	startActivityForResult(intent, 1000);
		        	getActivity().overridePendingTransition(R.anim.push_bottom_in, 0);
		        }
			}
		}
	}
	
	private ImageView doc_img;
	private TextView doc_name;
	private TextView doc_ks;
	private TextView doc_hs;
	private TextView bd_ys;
	private Button zixun,kt_vip;
	
	@Override
	public void initView() {
		
		// Doctor panel widgets; their text and click handlers are filled only when initDoc's
		// response arrives.
		doc_img=(ImageView) view.findViewById(R.id.doc_img);
		doc_name=(TextView) view.findViewById(R.id.doc_name);
		doc_ks=(TextView) view.findViewById(R.id.doc_ks);
		doc_hs=(TextView) view.findViewById(R.id.doc_hs);
		bd_ys=(TextView) view.findViewById(R.id.bd_ys);
		zixun=(Button) view.findViewById(R.id.zixun);
		kt_vip=(Button) view.findViewById(R.id.kt_vip);
		
		
		titlebar_stauts_layout=(LinearLayout) view.findViewById(R.id.titlebar_stauts_layout);
		titleView=(LinearLayout) view.findViewById(R.id.titleView);
		home_title=(TextView) view.findViewById(R.id.home_title);
		home_title_diver=view.findViewById(R.id.home_title_diver);
		
		//添加标记
        ivWeightManagement = (ImageView) view.findViewById(R.id.iv_weight_management);
        ivWeightManagement.setOnClickListener(this);
		
		// The title bar starts fully transparent over the banner and fades in as the scroll
		// listener reports vertical movement.
		home_title.setAlpha(0);
		home_title_diver.setAlpha(0);
		titleView.getBackground().setAlpha(0);
		
		mailv_scrollview=(HomeScrollView) view.findViewById(R.id.mailv_scrollview);
		mailv_scrollview.setOnScrollChangedListener(new HomeScrollView.OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged(View v, int l, int t, int oldl, int oldt) {
				float a=0;
				// Alpha is the scrolled share of the banner height. With t=150 and a 300 px
				// banner, a=0.5, the bar background becomes 127 and the title 0.5 opaque. From t
				// equal to the banner height onward, all three are fully opaque, including the
				// divider.
				if(t<convenientBanner.getMeasuredHeight()){
					a=(float)t/(float)convenientBanner.getMeasuredHeight();
					titleView.getBackground().setAlpha( (int)(255*a ));
					home_title.setAlpha(a);
					home_title_diver.setAlpha(0);
				}else{
					titleView.getBackground().setAlpha(255);
					home_title.setAlpha(1);
					home_title_diver.setAlpha(1);
				}
				
			}
		});
		convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
		
		//扫描设备
		iBtn_scan=(LinearLayout) view.findViewById(R.id.iBtn_scan);
		iBtn_scan.setOnClickListener(this);
		
		//消息
		tv_titlebar_right=(LinearLayout) view.findViewById(R.id.tv_titlebar_right);
		tv_titlebar_right.setOnClickListener(this);
		
		tv_titlebar_right_num=(TextView) view.findViewById(R.id.tv_titlebar_right_num);
		
		stauts_icon=(ImageView) view.findViewById(R.id.stauts_icon);
		
		
		// Picks the status icon for "1001", "1002" or "1003"; a missing or other status keeps the
		// layout's default image.
		String stauts=PelveviaSharedUtil.getStatus(mActivity, "status");
		if(stauts!=null){
			if(stauts.equals("1001")){
				stauts_icon.setImageResource(R.drawable.stauts_beiyun);
			}else if(stauts.equals("1002")){
				stauts_icon.setImageResource(R.drawable.stauts_yunzhong);
			}else if(stauts.equals("1003")){
				stauts_icon.setImageResource(R.drawable.stauts_shengwan);
			}
		}
		
		stauts_message=(TextView) view.findViewById(R.id.stauts_message);
		
		
		qiandao=(TextView) view.findViewById(R.id.qiandao);
		qiandao.setOnClickListener(this);
		
		meirijilu_layout=(LinearLayout) view.findViewById(R.id.meirijilu_layout);//每日记录
		ystj_layout=(LinearLayout) view.findViewById(R.id.ystj_layout);//套餐
		ysjz_layout=(LinearLayout) view.findViewById(R.id.ysjz_layout);//讲座		
		jzGalleryViewPager = (ViewPager) view.findViewById(R.id.jz_gallery_viewpager);
		jzGroup = (ViewGroup) view.findViewById(R.id.jzviewGroup);
		ystj_scrollview_layout=(LinearLayout) view.findViewById(R.id.ystj_scrollview_layout);
		biaoQian_GridView=(MyGridView) view.findViewById(R.id.biaoQian_GridView);
		
		// bqList must exist before the adapter is attached, because getCount reads it as soon as
		// the grid lays out.
		bqList=new ArrayList<TaoCanBiaoQian>();
		biaoQianAdapter=new BiaoQianAdapter();
		biaoQian_GridView.setAdapter(biaoQianAdapter);
		biaoQian_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,  int arg2, long arg3) {
				
			}
		});
		ysjz_scrollview_layout=(LinearLayout) view.findViewById(R.id.ysjz_scrollview_layout);
		musicLayout1 = (LinearLayout) view.findViewById(R.id.musiclayout1);
		musictext=(TextView) view.findViewById(R.id.musictext);
		tvname = (TextView) view.findViewById(R.id.tvname);
		playbtn = (ImageView) view.findViewById(R.id.playbtn);
		playbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Network is checked first; with no connection only a toast is shown and playback
				// state is left untouched.
				if (!AbAppUtil.isNetworkAvailable(mActivity)) {
                    AbToastUtil.showToast(mActivity, "未连接网络");
                }else{
                		if (musicList.size() <= 0) {
                			Toast.makeText(getActivity(), "抱歉，音乐列表为空！", Toast.LENGTH_SHORT).show();
                			return;
                			}
                		
                		// Clamps an index that ran past the end back to the first track before
                		// reading it.
                		if (musicPlayIndex >= musicList.size()) {musicPlayIndex = 0;}
                		
                		VideoInfo info = musicList.get(musicPlayIndex);
                		MobclickAgent.onEvent(getActivity(), "main_music", info.getTitle());
                		// playStauts chooses the action: 0 starts the current URL from scratch, 1
                		// pauses, 2 resumes. The icon then changes through the listener callbacks.
                		if(playStauts==0){
                			player.playUrl(info.getPlay_url());
                		}else if(playStauts==1){
                			player.pause();
                		}else if(playStauts==2){
                			player.play();
                		}
                }	
			}
		});
		lastPlayBtn = (ImageView) view.findViewById(R.id.last_playbtn);
		lastPlayBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index moves before the empty check, so even on an empty list it changes. On
				// a list, wrapping from 0 goes to the last track: with 4 tracks, 0 becomes -1,
				// then 3.
				musicPlayIndex--;
				if (musicList.size() <= 0) {
					Toast.makeText(getActivity(), "抱歉，音乐列表为空！", Toast.LENGTH_SHORT).show();
				}else{
					if (musicPlayIndex < 0) {
						musicPlayIndex = musicList.size()-1;
					}
					tvname.setText(musicList.get(musicPlayIndex).getTitle());
					playbtn.setImageResource(R.drawable.homepage_icon_play);
					// playUrl runs 30 ms later and reads musicPlayIndex only then. A second tap
					// within that window therefore changes which track both posted runnables play.
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run() {
							player.playUrl(musicList.get(musicPlayIndex).getPlay_url());
						}
					}, 30);
				}
			}
		});
		
		nextPlayBtn = (ImageView) view.findViewById(R.id.next_playbtn);
		nextPlayBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the previous-track button but wraps forward: with 3 tracks, index 2
				// becomes 3, then 0.
				musicPlayIndex++;
				if (musicList.size() <= 0) {
					Toast.makeText(getActivity(), "抱歉，音乐列表为空！", Toast.LENGTH_SHORT).show();
				}else{
					if (musicPlayIndex >= musicList.size()) {
						musicPlayIndex = 0;
					}
					tvname.setText(musicList.get(musicPlayIndex).getTitle());
					playbtn.setImageResource(R.drawable.homepage_icon_play);
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run() {
							player.playUrl(musicList.get(musicPlayIndex).getPlay_url());
						}
					}, 30);
				}
			}
		});
		mrbd_layout=(LinearLayout) view.findViewById(R.id.mrbd_layout);
		
		jl_title=(TextView) view.findViewById(R.id.jl_title);
		tj_title=(TextView) view.findViewById(R.id.tj_title);
		jz_title=(TextView) view.findViewById(R.id.jz_title);
		bd_title=(TextView) view.findViewById(R.id.bd_title);
		
		bd_hyp=(TextView) view.findViewById(R.id.bd_hyp);
		// Partial refresh. isFristload and the stored homeIsRefresh are both cleared before the
		// request. getHomeInfo therefore skips the banner and all sections guarded by those flags,
		// and redraws only the doctor panel, the music row visibility and the article list.
		bd_hyp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isFristload=false;
				PelveviaSharedUtil.saveHomeIsRefresh(getActivity(), "homeIsRefresh", false);
				getHomeInfo(1);
			}
		});
		
		yjfk_txt=(TextView) view.findViewById(R.id.yjfk_text);
		// Sets the paint to the underline flag alone, replacing its other flags, then re-enables
		// anti-aliasing.
		yjfk_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		yjfk_txt.getPaint().setAntiAlias(true);
		yjfk_txt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					Intent in = new Intent(mActivity, FeedbackActivity.class);
					startActivity(in);
			}
		});
		
		
		
		more_tj=(TextView) view.findViewById(R.id.more_tj);
		
		
		
		more_jz=(TextView) view.findViewById(R.id.more_jz);
		// Logs an analytics event before opening the full lecture list.
		more_jz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				MobclickAgent.onEvent(mActivity, "main_moreJiangzuo");
				
				Intent inJianzuo = new Intent(getActivity(), DoctorJianZuoListActivity.class);
				startActivity(inJianzuo);
			}
		});
	}
	
	
	// Fetches page 1 of the doctor list and fills the single doctor panel. A response with ret "0"
	// splits doctors into docList (is_own "0") and ownDocList (everything else). The panel shows
	// the last owned doctor if there is one, otherwise the last unowned doctor. A failed request
	// leaves the panel as it was.
	public void initDoc(){
		AjaxParams params = RequestUtil.getRequestAjaxParams(getActivity());
		params.put("pageIndex","1");
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.mamahealth.example/qanda/doclist", params, new AjaxCallBack<Object>(){
			@Override
			public void onSuccess(Object t) {
				YzLog.e("aa- 获取医生列表", t.toString());
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					// Only a ret of "0" replaces the two lists; any other ret keeps the previous
					// lists, and the panel is redrawn from them below.
					if ("0".equals(ret)) {
						JSONArray return_data = jsonObject.getJSONArray("return_data");
						String own_count = jsonObject.getString("own_count");
						ArrayList<DoctorInfo> dList = new ArrayList<DoctorInfo>();
						ArrayList<DoctorInfo> oDocList = new ArrayList<DoctorInfo>();
						for (int i = 0; i < return_data.length(); i ++) {
							String docID = return_data.getJSONObject(i).getString("docID");
							String docCode = return_data.getJSONObject(i).getString("docCode");
							String docName = return_data.getJSONObject(i).getString("docName");
							String docIco = return_data.getJSONObject(i).getString("docIco");
							String docTitle = return_data.getJSONObject(i).getString("docTitle");
							String docDes = return_data.getJSONObject(i).getString("docDes");
							String docSkill = return_data.getJSONObject(i).getString("docSkill");
							String hospital = return_data.getJSONObject(i).getString("hospital");
							String department = return_data.getJSONObject(i).getString("department");
							String level = return_data.getJSONObject(i).getString("level");
							String deadline = return_data.getJSONObject(i).getString("deadline");
							String canToVip = return_data.getJSONObject(i).getString("canToVip");
							String is_own = return_data.getJSONObject(i).getString("is_own");
							
							String open_qa = return_data.getJSONObject(i).getString("open_qa");//是否可以追问
							
							DoctorInfo doctorInfo = new DoctorInfo();
							doctorInfo.setDocID(docID);
							doctorInfo.setDocCode(docCode);
							doctorInfo.setName(docName);
							doctorInfo.setImg(docIco);
							doctorInfo.setJobs(docTitle);
							doctorInfo.setDescription(docDes);
							doctorInfo.setSkill(docSkill);
							doctorInfo.setHospitalName(hospital);
							doctorInfo.setDepartment(department);
							doctorInfo.setLevel(level);
							doctorInfo.setIs_own(is_own);
							doctorInfo.setDeadline(deadline);
							doctorInfo.setCanToVip(canToVip);
							doctorInfo.setOpen_qa(open_qa);
							
							// Only the exact string "0" sorts a doctor into docList; any other
							// is_own value counts as owned.
							if (is_own.equals("0")) {//已拥有医生为1，可开通VIP为0
								dList.add(doctorInfo);
							}else{
								oDocList.add(doctorInfo);
							}
							
						}
						// Both lists are cleared only after the whole array parsed. A missing key
						// in any entry throws JSONException before this point, so the old lists
						// survive.
						docList.clear();
						ownDocList.clear();
						if(dList.size()>0){
							docList.addAll(dList);
						}
						if(oDocList.size()>0){
							ownDocList.addAll(oDocList);
						}
						
						
					}
					
					// Owned doctors take precedence. With two owned and three unowned doctors, doc
					// is the second owned one. With no doctors at all, doc keeps its previous
					// value, initially the empty DoctorInfo from initData.
					if(ownDocList.size()>0){
						doc=ownDocList.get(ownDocList.size()-1);
					}else{
						if(docList.size()>0){
							doc=docList.get(docList.size()-1);
						}
					}
					YzLog.e("doc", (docList.size()+ownDocList.size())+"");
					// The upgrade button is hidden whenever any doctor is owned. With none owned,
					// it is hidden only when the chosen doctor's id is "1080", and shown
					// otherwise.
					if(docList.size()>0||ownDocList.size()>0){
						if(ownDocList.size()>0){
							kt_vip.setVisibility(View.GONE);
						}else{
							if(doc.getDocID().equals("1080")){
								kt_vip.setVisibility(View.GONE);
							}else{
								kt_vip.setVisibility(View.VISIBLE);
							}
							
						}
						// These handlers set isdoc=true. onPause then stores docrefsh true, and
						// onResume refetches so the panel reflects any purchase or binding made
						// meanwhile.
						kt_vip.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								isdoc=true;
								if(!PelveviaSharedUtil.getLoginState(getActivity(), "isLogin")){
									Intent intent = new Intent(getActivity(),LoginActivity.class);
									intent.putExtra("sugarmama", "sugarmama");
									NewMailvFragment.this.startActivity(intent);
								}else{
									Intent intent = new Intent(getActivity(), VipPayPopWindow.class);
									intent.putExtra("doctorInfo", doc);
									startActivity(intent);
								}
							}
						});
						imageLoader.displayImage(doc.getImg(),doc_img, options2);
						doc_name.setText(doc.getName());
						doc_ks.setText(doc.getDepartment());
						doc_hs.setText(doc.getHospitalName());
						
						bd_ys.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								isdoc=true;
								if(!PelveviaSharedUtil.getLoginState(getActivity(), "isLogin")){
									Intent intent = new Intent(getActivity(),LoginActivity.class);
									intent.putExtra("sugarmama", "sugarmama");
									NewMailvFragment.this.startActivity(intent);
								}else{
									Intent intent1 = new Intent(getActivity(), MyDoctorActivity.class);
									startActivity(intent1);
								}
								
							}
						});
						zixun.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								isdoc=true;
								if(!PelveviaSharedUtil.getLoginState(getActivity(), "isLogin")){
									Intent intent = new Intent(getActivity(),LoginActivity.class);
									intent.putExtra("sugarmama", "sugarmama");
									NewMailvFragment.this.startActivity(intent);
								}else{
									// 判断是否有资格开通vip
									if(doc.getOpen_qa().equals("0")&&doc.getIs_own().equals("0")){
										Intent intent = new Intent(getActivity(), VipPayPopWindow.class);
										intent.putExtra("doctorInfo", doc);
										startActivity(intent);
									}else{
										Intent intent1 = new Intent(getActivity(), AnswerDetailActivity.class);
										intent1.putExtra("docID", doc.getDocID());
										intent1.putExtra("docName", doc.getName());
										startActivity(intent1);
									}
								}
							}
						});
					}
					
					
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				
			}
		});
	}

	// Resumes banner auto-turning every 5000 ms when there are at least two banners. It refetches
	// with the loading dialog if the stored homeIsRefresh is true, or failing that if docrefsh was
	// saved true in the last onPause.
	@Override
	public void onResume() {
		YzLog.e("onResume", "onResume");
		super.onResume();
		if(convenientBanner!=null){
			if(bannerList!=null&&bannerList.size()>1){
				convenientBanner.startTurning(5000); 
        	}
		}
		// A stored homeIsRefresh of true also makes getHomeInfo rebuild every section, because its
		// guards read the same key.
		if(PelveviaSharedUtil.getHomeIsRefresh(getActivity(), "homeIsRefresh")){
			getHomeInfo(1);
		}else{
			YzLog.e("tagss", "false");
			if(PelveviaSharedUtil.getDocRefresh(getActivity(), "docrefsh")){
				getHomeInfo(1);
			}
		}
		MobclickAgent.onPageStart("麦绿首页"); //统计页面
	}
	
	// Stops auto-turning under the same banner-count rule used in onResume, so start and stop
	// calls stay paired.
	@Override
	public void onPause() {
		super.onPause();
		if(convenientBanner!=null){
			if(bannerList!=null&&bannerList.size()>1){
				convenientBanner.stopTurning();
        	}
		}
		// Cleared on every pause, so a full rebuild on return happens only if something writes
		// true to this key after pausing.
		PelveviaSharedUtil.saveHomeIsRefresh(getActivity(), "homeIsRefresh", false);
		// isdoc is set true by the doctor panel buttons and false by every other navigation
		// handler. The last tapped control therefore decides whether returning triggers a refetch.
		if(isdoc){
			//用于判断首页doc刷新的
			PelveviaSharedUtil.saveDocRefresh(getActivity(), "docrefsh", true);
		}else{
			PelveviaSharedUtil.saveDocRefresh(getActivity(), "docrefsh", false);
		}
		MobclickAgent.onPageEnd("麦绿首页");
	}
	

	@Override
	public void initData() {
		
		// The doctor lists must exist before the first response, because initDoc's callback clears
		// and refills them.
		docList=new ArrayList<DoctorInfo>();
		doc=new DoctorInfo();
		ownDocList=new ArrayList<DoctorInfo>();
		// First load with dialog; isFristload starts true, so every section is built.
		getHomeInfo(1);
		// Runs alongside the home request; its response decides which first-run dialog, if any,
		// appears.
		getRemindRecordWeight();
	}
	/**
	 * @IsRecordWeight,是否提醒记录体重界面
	 * */
	private void getRemindRecordWeight(){
		// isTip "1" opens the weight reminder, and "0" moves on to the sugar-mother check. Any
		// other value, a missing key or a failed request shows nothing, so one response never
		// opens both dialogs.
		AbRequestParams params = RequestUtil.getRequestParams(mActivity);
	    AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mActivity);
	    String url="https://api.mamahealth.example/user/isTipRecordWeight";
		mAbHttpUtil.post(url, params, new PelveviaRequestListener(mActivity) {
			
		@Override
		public void onStart() {
			super.onStart();
		}
			
		@Override
		protected void onMailvSuccess(JSONObject obj) {
			try {
				String isTip=obj.getString("isTip");
				if("1".equals(isTip)){
					remindRecordWeightDialog();
				}else if("0".equals(isTip)){
					isShowSugarMotherDialog();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
		@Override
		protected void onMailvFailure(String reason) {
			
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}	    	
			});	
	}
	
	/**
	 * 弹出温馨提示
	 * @param is_empty
	 * @param status
	 * @param pop_title 标题
	 * @param pop_message 内容
	 */
	public void iscompleteInfo(final String is_empty,final String status,final String pop_title,final String pop_message){
		// Posts to the measure-type endpoint. iscomplete "0" opens the profile completion screen.
		// Any other value opens the sign-data dialog with the four given strings. A response
		// without iscomplete does nothing.
		AbRequestParams params = RequestUtil.getRequestParams(getActivity());
	    AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
	    String url="https://api.mamahealth.example/measuredata/measuretype";
	    mAbHttpUtil.post(url, params, new PelveviaRequestListener(getActivity()) {
		
		@Override
		public void onStart() {
			super.onStart();
		}
			
		@Override
		protected void onMailvSuccess(JSONObject obj) {

			List<BannerInfo> nlist = new ArrayList<BannerInfo>();
			try {
				if(ResponseParserUtil.isKeyHave(obj, "iscomplete")){
					if(obj.getString("iscomplete").equals("0")){
						Intent intent = new Intent(getActivity(),CompleteInfoActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(mActivity, DialogTizhengActivity.class);
						intent.putExtra("isEmpty", is_empty);
						intent.putExtra("status", status);
						intent.putExtra("title", pop_title);
						intent.putExtra("message", pop_message);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_bottom_in, 0);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}		
		@Override
		protected void onMailvFailure(String reason) {
			Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}	    	
			});
	}
	
	
	
	
	// flag only controls the loading dialog: 0 hides it, any other value shows it. Which sections
	// are rebuilt depends on isFristload and the stored homeIsRefresh.
	public void getHomeInfo(final int flag){
		AbRequestParams params = RequestUtil.getRequestParams(mActivity);
		
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mActivity);
	    String url="https://api.mamahealth.example/homepage/index";
	    
		mAbHttpUtil.post(url, params, new PelveviaRequestListener(mActivity) {
			// One dialog per request, created with the listener; onStart may show it and onFinish
			// always dismisses it.
			LoadingDialog dialog = new LoadingDialog(mActivity);			
		@Override
		public void onStart() {
			super.onStart();
			// flag为0时不显示加载框
			if(flag!=0){
				dialog.show();	
			}
		}
			
		@Override
		protected void onMailvSuccess(JSONObject obj) {
			try{
				 // The doctor list is refetched on every successful home response, including
				 // partial refreshes.
				 initDoc();
				 YzLog.e("obj", obj.toString()+"======");
				// Banners are rebuilt only on a full load; a partial refresh leaves the current
				// pages and bannerList in place.
				if(isFristload||PelveviaSharedUtil.getHomeIsRefresh(getActivity(), "homeIsRefresh")){
					bannerList = new ArrayList<BannerInfo>();
					List<BannerInfo> bnlist = new ArrayList<BannerInfo>();
					JSONArray banners = obj.getJSONArray("bannerlist");
					for (int i = 0; i < banners.length(); i ++) {
						JSONObject jsonObject = banners.getJSONObject(i);
						BannerInfo info = new BannerInfo();
						String title = jsonObject.getString("title");
						info.setTitle(title);
						String desc = jsonObject.getString("desc");
						info.setDesc(desc);
						String gotourl = jsonObject.getString("gotourl");
						info.setGotourl(gotourl);
						String imgurl = jsonObject.getString("imgurl");
						info.setImgurl(imgurl);
						String sharetitle = jsonObject.getString("sharetitle");
						info.setSharetitle(sharetitle);
						String shareimg = jsonObject.getString("shareimg");
						info.setShareimg(shareimg);
						String sharecontent = jsonObject.getString("sharecontent");
						info.setSharecontent(sharecontent);
						String is_share = jsonObject.getString("is_share");
						info.setIsshare(is_share);
						String shareurl = jsonObject.getString("shareurl");
						info.setShareurl(shareurl);
						
						bnlist.add(info);
					}
					// bannerList is a fresh list here, so onResume and onPause see the new count
					// from this point on.
					bannerList.addAll(bnlist);
					
					initImageLoader();
					if(bannerList!=null&&bannerList.size()>0){
						convenientBanner.setPages(
			                    new CBViewHolderCreator<NetworkImageHolderView>() {
			                        @Override
			                        public NetworkImageHolderView createHolder() {
			                            return new NetworkImageHolderView();
			                        }
			                    }, bannerList,"main_banner")
			                    //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
			                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
			                    .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);  //设置转换动画
			                    // With a single banner, swiping is disabled and the dots are
			                    // hidden, matching onResume's rule of never auto-turning fewer
			                    // than two pages.
			                    if(bannerList.size()==1){
			    					convenientBanner.getViewPager().setIsPagingEnabled(false);
			    					convenientBanner.setPointViewVisible(false);
			    				}
					}
				}
				
				//解析数据
				JSONObject data=obj.getJSONObject("data");
				// The same guard as above. isFristload is cleared here, so later responses take
				// the partial path unless a pull, the "0" event or the stored flag asks again.
				if(isFristload||PelveviaSharedUtil.getHomeIsRefresh(getActivity(), "homeIsRefresh")){
					isFristload=false;
					String sign = data.getString("sign");
					// Only the exact string "1" counts as signed in; any other value shows the
					// unsigned label.
					if (sign.equals("1")) {//0没签到  1签到
						qiandao.setText("已签到");
					}else{
						qiandao.setText("签到");
					}
					String issugarmama = data.getString("issugarmama");
					// Server value "0" stores "1" locally and sends the more link to
					// TaoCanListActivity. Any other value stores "0" and sends it to
					// SugarMotherRecipeActivity.
					if ("0".equals(issugarmama)) {
						PelveviaSharedUtil.saveIsSugarMother(getActivity(), "issugarmama", "1");
						tj_title.setText("医生教我吃");	
						more_tj.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								MobclickAgent.onEvent(mActivity, "main_moreTuijian");
								isdoc=false;
								Intent intentRecommend = new Intent(mActivity, TaoCanListActivity.class);
								intentRecommend.putExtra("isSugMama", "0");
								intentRecommend.putExtra("symptomsID", "");
								intentRecommend.putExtra("tabID", "");
								intentRecommend.putExtra("userID", "");
								startActivity(intentRecommend);
							}
						});
					}else{
						PelveviaSharedUtil.saveIsSugarMother(getActivity(), "issugarmama", "0");
						tj_title.setText("糖妈妈食谱");	
						more_tj.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								isdoc=false;
								Intent intentRecommend = new Intent(mActivity, SugarMotherRecipeActivity.class);
								intentRecommend.putExtra("isSugMama", "0");
								intentRecommend.putExtra("symptomsID", "");
								intentRecommend.putExtra("tabID", "");
								intentRecommend.putExtra("userID", "");
								startActivity(intentRecommend);
							}
						});
					}
					
					
					JSONObject userinfo=data.getJSONObject("userinfo");
					String remind_text=userinfo.getString("remind_text");
					String remind_value=userinfo.getString("remind_value");
					// When remind_value occurs inside remind_text, each occurrence is wrapped in a
					// colored font tag and rendered through Html.fromHtml. For text "A 12 B" and
					// value "12", the title renders "A " plain, "12" colored and " B" plain. An
					// empty remind_text leaves the status line empty and falls back to the default
					// title.
					if(remind_text.length()>0&&remind_value.length()>0){
						if(remind_text.contains(remind_value)){
							String text = remind_text.replace(remind_value, "<font color=\"#F75462\">"+remind_value+"</font>");
							home_title.setText(Html.fromHtml(text));
							stauts_message.setText(Html.fromHtml(text));
						}else{
							stauts_message.setText(remind_text);
							home_title.setText(remind_text);
						}
					}else{
						stauts_message.setText(remind_text);
						if(remind_text.length()>0){
							home_title.setText(remind_text);
						}else{
							home_title.setText("麦绿宝贝");
						}
						
					}
					
					
					
					// The education banner's link and share fields are captured by the click
					// handler below, so every tap uses this response's values.
					JSONObject measure_data=data.getJSONObject("measure_data");
					JSONObject xuanjiao=measure_data.getJSONObject("xuanJiao");//记录体重教育提示图片
					
					//控件显示imageurl
					String redirectWeightImage =xuanjiao.getString("xuanJiaoImage");
					String title=xuanjiao.getString("title");
					String gotourl = xuanjiao.getString("gotourl");
					String is_share = xuanjiao.getString("is_share");
					String shareurl = xuanjiao.getString("shareurl");
					String shareimg = xuanjiao.getString("shareimg");
					final String sharetitle = xuanjiao.getString("sharetitle");
					final String sharecontent = xuanjiao.getString("sharecontent");
					
					// A dedicated option set shows the weight_education drawable while loading,
					// for an empty URL and on failure.
					imageLoader.displayImage(redirectWeightImage, 
							ivWeightManagement, 
							new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.weight_education) // resource or drawable 加载过程中显示的图片
					.showImageForEmptyUri(R.drawable.weight_education) // resource or drawable
					// uri为空时显示的图片
					.showImageOnFail(R.drawable.weight_education)// resource or drawable 加载失败时显示的图片
					.cacheInMemory(true) // default为true是指定加载的图片再内存中缓存
					.cacheOnDisk(true) // default为true是指定加载的图片文件再缓存中缓存
					.build());
					
					
					ivWeightManagement.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							isdoc=false;
							Intent inUrl = new Intent(getActivity(), WebViewUtilActivity.class);
							inUrl.putExtra("title", title);
							inUrl.putExtra("strurl", gotourl);
							// Only is_share "1" enables the title-bar share action. That branch
							// sets both isshowtitleright and isShowTitleRight, while the else
							// branch sets only the camel-case key.
							if("1".equals(is_share)){
								inUrl.putExtra("isshowtitleright", "Y");
								inUrl.putExtra("isShowTitleRight", "Y");
							}else{
								inUrl.putExtra("isShowTitleRight", "N");
							}
							
							inUrl.putExtra("shareurl", shareurl);
							inUrl.putExtra("shareimg", shareimg);
							inUrl.putExtra("sharecontent", sharecontent);
							inUrl.putExtra("sharetitle",sharetitle);
							startActivity(inUrl);
						}
					});
					
					String jl_title_str = measure_data.getString("title");
					// An empty title keeps the layout's existing heading.
					if(jl_title_str.length()>0){
						jl_title.setText(jl_title_str);
					}
					JSONArray jlArray=measure_data.getJSONArray("measure_type_list");
					// Old record tiles are removed so repeated full loads don't stack duplicates.
					if(meirijilu_layout.getChildCount()>0){
						meirijilu_layout.removeAllViews();
					}
					for(int i=0;i<jlArray.length();i++){
						JSONObject itemObj=jlArray.getJSONObject(i);
						final String type_id = itemObj.getString("type_id");
						String type_ico = itemObj.getString("type_ico");
						YzLog.e("zzurl", type_ico);
						final String type_name = itemObj.getString("type_name");
						String unit = itemObj.getString("unit");
						String value = itemObj.getString("value");
						String is_empty = itemObj.getString("is_empty");
						String status = itemObj.getString("status");
						String message = itemObj.getString("message");
						String pop_title = itemObj.getString("pop_title");
						String pop_message = itemObj.getString("pop_message");		
						View jlItem=LayoutInflater.from(mActivity).inflate(R.layout.home_jilu_item_value, null);
						ImageView menuicon=(ImageView) jlItem.findViewById(R.id.menuicon);
						TextView menuvalue=(TextView) jlItem.findViewById(R.id.menuvalue);
						TextView menuunit=(TextView) jlItem.findViewById(R.id.menuunit);
						
						imageLoader.displayImage(type_ico, menuicon, options2);
						menuvalue.setText(value + " " + unit);
						menuunit.setText(message);
						Drawable drawable =null;
						// Status "1", "2" and "3" put data_nomal, data_height or data_low to the
						// right of the message. "0", any other value or an empty status leaves no
						// indicator.
						if(status.length()>0){	
							if(status.trim().equals("0")){
								drawable=null;
							}
							else if(status.trim().equals("1")){
								drawable=getActivity().getResources().getDrawable( R.drawable.data_nomal );
							}else if(status.trim().equals("2")){
								drawable=getActivity().getResources().getDrawable( R.drawable.data_height );
							}else if(status.trim().equals("3")){
								drawable=getActivity().getResources().getDrawable( R.drawable.data_low );
							}
							if(drawable!=null){
								// setCompoundDrawables draws a drawable only within its bounds, so
								// the bounds are set to its minimum size first.
								drawable.setBounds( 0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );  
								menuunit.setCompoundDrawables(null, null, drawable, null);
							}
						}
						// Each tile wraps its content and is centered with 8 px margins on the
						// left and right.
						LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.gravity=Gravity.CENTER;
						params.setMargins(8, 0, 8, 0);
						
						jlItem.setLayoutParams(params);
						
						jlItem.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								isdoc=false;
								MobclickAgent.onEvent(getActivity(), "main_meirijilu", type_name);
								// A signed-out user is sent to login instead of the input screen.
								if (!PelveviaSharedUtil.getLoginState(mActivity, "isLogin")) {
									Intent intent = new Intent(mActivity,LoginActivity.class);
									intent.putExtra("sugarmama", "sugarmama");
									startActivity(intent);
								}else{
									int typeid=Integer.parseInt(type_id);
									// Each known type id opens its input screen. Most use request
									// code 100, which onActivityResult handles as a no-op default.
									// Type 6 uses plain startActivity, and types 10, 9 and 5 pass
									// no extras.
									switch (typeid) {
									case 11://记录运动
										Intent recordSport = new Intent(mActivity, DataInputActivity.class);
										recordSport.putExtra("typeid", typeid);
										recordSport.putExtra("typename", "运动");
										startActivityForResult(recordSport, 100);
										break;
									case 1://母亲体重
										MobclickAgent.onEvent(mActivity, "record_weight");
										Intent inWeight = new Intent(mActivity, WeightActivity.class);
										inWeight.putExtra("typeid", typeid);
										inWeight.putExtra("typename", type_name);
										startActivityForResult(inWeight, 100);
										break;
									case 10://记录膳食
										MobclickAgent.onEvent(mActivity, "record_diet");
										Intent record = new Intent(mActivity, DietRecordActivity.class);
										startActivityForResult(record, 100);
										break;
									case 7://宝宝身高
										Intent heightRec = new Intent(mActivity, DataInputActivity.class);
										heightRec.putExtra("typeid", typeid);
										heightRec.putExtra("typename", "宝宝身高");
										startActivityForResult(heightRec, 100);
										break;
									
									case 8://宝宝头围
										Intent touweiRec = new Intent(mActivity, DataInputActivity.class);
										touweiRec.putExtra("typeid", typeid);
										touweiRec.putExtra("typename", "宝宝头围");
										startActivityForResult(touweiRec, 100);
										break;
									
									case 2://宝宝体重
										MobclickAgent.onEvent(mActivity, "record_babyWeight");
										Intent inWeight2 = new Intent(mActivity, WeightActivity.class);
										inWeight2.putExtra("typeid", typeid);
										inWeight2.putExtra("typename", type_name);
										startActivityForResult(inWeight2, 100);
										break;
									
									case 6://胎动
										Intent taidong = new Intent(getActivity(), ActTaidong.class);
										taidong.putExtra("typeid", typeid);
										taidong.putExtra("typename", type_name);
										startActivity(taidong);
										break;
									case 9://血压
										MobclickAgent.onEvent(mActivity, "record_xurya");
										Intent xueya = new Intent(mActivity, BpDataInputActivity.class);
										startActivityForResult(xueya, 100);
										break;
									case 4://记录好孕率
										MobclickAgent.onEvent(mActivity, "record_haoyun");
										Intent haoyunlv = new Intent(mActivity, HaoYunLvDataInputActivity.class);
										haoyunlv.putExtra("typeid", typeid);
										haoyunlv.putExtra("typename", type_name);
										startActivityForResult(haoyunlv, 100);
										break;		
									case 3://记录体温
										Intent tiwen = new Intent(mActivity, DataInputActivity.class);
										tiwen.putExtra("typeid", typeid);
										tiwen.putExtra("typename", "体温");
										startActivityForResult(tiwen, 100);
										break;
									case 5://血糖
										MobclickAgent.onEvent(mActivity, "record_xuetang");
										Intent xuetang = new Intent(mActivity, BgDataInputActivity.class);
										startActivityForResult(xuetang, 100);
										break;			
									// Any type id not listed above opens the generic sign-data
									// screen with its id and name.
									default:
										switch (typeid) {
										case 3:
											MobclickAgent.onEvent(mActivity, "record_tiwen");
											break;

										case 5:
											MobclickAgent.onEvent(mActivity, "record_xuetang");
											break;

										case 6:
											MobclickAgent.onEvent(mActivity, "record_taidong");
											break;

										case 7:
											MobclickAgent.onEvent(mActivity, "record_babyHeight");
											break;

										case 8:
											MobclickAgent.onEvent(mActivity, "record_babyTouwei");
											break;

										case 9:
											MobclickAgent.onEvent(mActivity, "record_xueya");
											break;

										case 11:
											MobclickAgent.onEvent(mActivity, "record_sport");
											break;
										default:
											break;
										}
										Intent in = new Intent(mActivity, SignsOfDataInputActivity.class);
										in.putExtra("typeid", typeid);
										in.putExtra("typename", type_name);
										startActivityForResult(in, 100);
										break;											
									}										
								}	
							}
						});
						meirijilu_layout.addView(jlItem);
					}
					JSONObject recommend_pkg=data.getJSONObject("recommend_pkg");
					String tj_title_str = recommend_pkg.getString("title");
					
					JSONArray tagArray=recommend_pkg.getJSONArray("tags");
					List<TaoCanBiaoQian> nBqList=new ArrayList<TaoCanBiaoQian>();
					for(int i=0;i<tagArray.length();i++){
						TaoCanBiaoQian biaoQian=new TaoCanBiaoQian();
						JSONObject bqObj=tagArray.getJSONObject(i);
						biaoQian.setId(bqObj.getString("id"));
						biaoQian.setImg_url(bqObj.getString("img_url"));
						biaoQian.setSymptom(bqObj.getString("symptom"));
						nBqList.add(biaoQian);
					}
					// Tags are replaced only when the response has at least one, so an empty list
					// keeps the previous tags on screen.
					if(nBqList.size()>0){
						bqList.clear();
						bqList.addAll(nBqList);
						biaoQianAdapter.notifyDataSetChanged();
					}
					
					JSONArray recArray=recommend_pkg.getJSONArray("pkg_list");
					
					
					// Recreated on every full load, so the cards below reflect only this response.
					homeTaocanList=new ArrayList<HomeTaocanInfo>();
					List<HomeTaocanInfo> nlist=new ArrayList<HomeTaocanInfo>();
					for(int i=0;i<recArray.length();i++){
						HomeTaocanInfo info = new HomeTaocanInfo();
						JSONObject recItemObj=recArray.getJSONObject(i);
						String pkg_id=recItemObj.getString("pkg_id");
						info.setPkg_id(pkg_id);
						String pkg_name=recItemObj.getString("pkg_name");
						info.setPkg_name(pkg_name);
						String pkg_type=recItemObj.getString("pkg_type");
						info.setPkg_type(pkg_type);
						String pkg_ico=recItemObj.getString("pkg_ico");
						info.setPkg_ico(pkg_ico);
						String doc_id=recItemObj.getString("doc_id");
						info.setDoc_id(doc_id);
						String doc_ico=recItemObj.getString("doc_ico");
						info.setDoc_ico(doc_ico);
						String doc_name=recItemObj.getString("doc_name");
						info.setDoc_name(doc_name);
						String doc_department=recItemObj.getString("doc_department");
						info.setDoc_department(doc_department);
						String doc_hospital=recItemObj.getString("doc_hospital");
						info.setDoc_hospital(doc_hospital);
						
						
						String share_url=recItemObj.getString("share_url");
						info.setShare_url(share_url);
						
						nlist.add(info);
					}
					if(nlist.size()>0){
						homeTaocanList.addAll(nlist);
					}
					
					if(ystj_scrollview_layout.getChildCount()>0){
						ystj_scrollview_layout.removeAllViews();
					}
					// At most two package cards, however many the response lists.
					for(int i=0;i<homeTaocanList.size()&& i<2;i++){
						final HomeTaocanInfo info=homeTaocanList.get(i);
						View recItem=LayoutInflater.from(mActivity).inflate(R.layout.home_taocan, null);
						// Width 0 with weight 1 gives the cards equal halves. The second card gets
						// a 10 dp left margin, which becomes the gap between them.
						LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
						if(i==1){
							params.leftMargin=ViewUtil.dip2px(getActivity(),10);
						}
						
						recItem.setLayoutParams(params);
						LinearLayout tc_ys_info_layout=(LinearLayout) recItem.findViewById(R.id.tc_ys_info_layout);
						tc_ys_info_layout.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								isdoc=false;
								Intent in=new Intent(getActivity(), DoctorDetailActivity.class);
								in.putExtra("docID", info.getDoc_id());
								startActivity(in);
							}
						});
						ImageView home_taocan_img=(ImageView) recItem.findViewById(R.id.home_taocan_img);
						ImageView user_head=(ImageView) recItem.findViewById(R.id.user_head);
						TextView taocan_title=(TextView) recItem.findViewById(R.id.taocan_title);
						TextView taocan_info=(TextView) recItem.findViewById(R.id.taocan_info);
						TextView doc_name=(TextView) recItem.findViewById(R.id.doc_name);
						TextView taocan_doc_bianqian=(TextView) recItem.findViewById(R.id.taocan_doc_bianqian);
						
						doc_name.setText(info.getDoc_name());
						taocan_doc_bianqian.setText(info.getDoc_department());
						// An empty department hides its label instead of leaving a blank space.
						if(info.getDoc_department().length()<=0){
							taocan_doc_bianqian.setVisibility(View.GONE);
						}else{
							taocan_doc_bianqian.setVisibility(View.VISIBLE);
							
						}
						imageLoader.displayImage(info.getPkg_ico(), home_taocan_img, options3);
						imageLoader.displayImage(info.getDoc_ico(), user_head, options2);
						
						taocan_title.setText(info.getPkg_name());
						taocan_info.setText(info.getDoc_hospital());
						recItem.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// pkg_type "1" opens the package detail with a recipe model. Any
								// other type opens share_url in the web view, titled with the
								// section title.
								if(info.getPkg_type().equals("1")){
									isdoc=false;
									MobclickAgent.onEvent(getActivity(), "main_nutritionRecipe", "套餐："+info.getPkg_name());
									ModelMyRecipe myrecipe=new ModelMyRecipe();
									myrecipe.setPkgid(info.getPkg_id());
									myrecipe.setImgurl(info.getPkg_ico());
									myrecipe.setDoctor_imgurl(info.getDoc_ico());
									myrecipe.setName(info.getPkg_name());
									
									Intent in=new Intent(mActivity, TaoCanDetailActivity.class);
									in.putExtra("modelMyRecipe", myrecipe);
									in.putExtra("shareurl", info.getShare_url());
									startActivity(in);
								}else{
									MobclickAgent.onEvent(getActivity(), "main_nutritionRecipe", "专辑："+info.getPkg_name());
									Intent in=new Intent(mActivity, WebViewUtilActivity.class);
									in.putExtra("title", tj_title_str);
									in.putExtra("strurl", info.getShare_url());
									in.putExtra("isshowtitleright", "Y");
									in.putExtra("shareurl", info.getShare_url());
									in.putExtra("shareimg", info.getPkg_ico());
									in.putExtra("sharecontent", "");
									in.putExtra("sharetitle", info.getPkg_name());
									startActivity(in);
								}
							}
						});
						ystj_scrollview_layout.addView(recItem);
					}
					
					JSONObject lecture=data.getJSONObject("lecture");
				
					String jz_title_str = lecture.getString("title");
					// An empty title keeps the existing heading; the raw value is still handed to
					// the pager adapter.
					if(jz_title_str.length()>0){
						jz_title.setText(jz_title_str);
					}
					JSONArray jzArray=lecture.getJSONArray("video_list");
					jzList=new ArrayList<HomeJzInfo>();
					List<HomeJzInfo> jznlist=new ArrayList<HomeJzInfo>();
					for(int i=0;i<jzArray.length();i++){
						HomeJzInfo info=new HomeJzInfo();
						JSONObject jzItemObj=jzArray.getJSONObject(i);
						String id=jzItemObj.getString("id");
						info.setId(id);
						String link_url=jzItemObj.getString("link_url");
						info.setLink_url(link_url);
						String vodeo_ico=jzItemObj.getString("video_ico");
						info.setVideo_ico(vodeo_ico);
						String vodeo_desc=jzItemObj.getString("video_desc");
						info.setVideo_desc(vodeo_desc);
						String doc_id=jzItemObj.getString("doc_id");
						info.setDoc_id(doc_id);
						String doc_ico=jzItemObj.getString("doc_ico");
						info.setDoc_ico(doc_ico);
						String doc_name=jzItemObj.getString("doc_name");
						info.setDoc_name(doc_name);
						String doc_department=jzItemObj.getString("doc_department");
						info.setDoc_department(doc_department);
						String doc_hospital=jzItemObj.getString("doc_hospital");
						info.setEpisodes(jzItemObj.getString("episodes"));
						info.setDoc_hospital(doc_hospital);
						String share_url=jzItemObj.getString("share_url");
						info.setShare_url(share_url);
						
						// is_hot and is_new are optional. When absent, the getters presumably stay
						// null, and createImageView checks for null before comparing.
						if(ResponseParserUtil.isKeyHave(jzItemObj, "is_hot")){
							info.setIs_hot(jzItemObj.getString("is_hot"));
						}
						if(ResponseParserUtil.isKeyHave(jzItemObj, "is_new")){
							info.setIs_new(jzItemObj.getString("is_new"));
						}
						jznlist.add(info);
					}
					// Dots are rebuilt only for a non-empty lecture list. The first dot starts
					// selected to match the pager's initial page.
					if(jznlist.size()>0){
						jzList.addAll(jznlist);
						
						jzImageViews=new ImageView[jzList.size()];
						
						if(jzGroup.getChildCount()>0){
							jzGroup.removeAllViews();
						}
						for (int i = 0; i < jzList.size(); i++) {
							jzImageView = new ImageView(getActivity());
							jzImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							jzImageView.setPadding(10, 0, 10, 30);
							jzImageViews[i] = jzImageView;
							if (i == 0) {
								jzImageViews[i].setImageResource(R.drawable.homepage_pont_selective);
							} else {
								jzImageViews[i].setImageResource(R.drawable.homepage_pont_unselective);
							}
							jzGroup.addView(jzImageViews[i]);
						}
					}
					
					// The pager is forced to pagerWidth, creating layout params if it has none, so
					// each page is exactly one screen wide.
					jzGalleryViewPager.measure(0, 0);
					ViewGroup.LayoutParams lp1 = jzGalleryViewPager.getLayoutParams();
					if (lp1 == null) {
						lp1 = new LinearLayout.LayoutParams(pagerWidth, LinearLayout.LayoutParams.FILL_PARENT);
					} else {
						lp1.width = pagerWidth;
					}
					jzGalleryViewPager.setLayoutParams(lp1);
					// Keeps up to 4 pages on each side of the current one alive, so nearby lecture
					// pages are not rebuilt while swiping.
					jzGalleryViewPager.setOffscreenPageLimit(4); // 预加载数量
					jzGalleryViewPager.setPageMargin(0);

					
					// A new adapter each time, holding this response's section title for its click
					// handlers.
					jzGalleryViewPager.setAdapter(new JzGalleryPagerAdapter(jz_title_str));
					jzGalleryViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {// 有手势滑动的时候执行的,position代表当前第几条数据
							super.onPageScrolled(position, positionOffset,
									positionOffsetPixels);
							// 通知父层View重新调整布局
							if (ysjz_scrollview_layout != null) {
								// Invalidates the lecture container on every scroll step so it
								// redraws alongside the moving pages.
								ysjz_scrollview_layout.invalidate();
							}
						}
						// Highlights the dot whose index equals the selected page and clears all
						// others. This relies on jzImageViews having one entry per page.
						@Override
						public void onPageSelected(int position) {
							//循环设置当前页的标记图
							for (int i = 0; i < jzImageViews.length; i++) {
								if(position != i){
									jzImageViews[i].setImageResource(R.drawable.homepage_pont_unselective);					
								}	else {
									jzImageViews[i].setImageResource(R.drawable.homepage_pont_selective);
								}
							}
						}
					});
					
					
					JSONObject music=data.getJSONObject("music");
					
					String music_title_str = music.getString("title");
					if(music_title_str.length()>0){
						musictext.setText(music_title_str);
					}
					JSONArray musicArray=music.getJSONArray("music_list");
					ArrayList<VideoInfo> nMusicList = new ArrayList<VideoInfo>();
					
					for(int i=0;i<musicArray.length();i++){
						JSONObject musicObj=musicArray.getJSONObject(i);
						VideoInfo info = new VideoInfo();
						info.setVideo_id(musicObj.getString("id"));
						info.setTitle(musicObj.getString("music_name"));
						info.setPlay_url(musicObj.getString("link_url"));
						
						nMusicList.add(info);
					}
					
					// A non-empty track list replaces the old one, rewinds to track 0, shows its
					// title and resets the player, so a new list never continues an old track.
					if(nMusicList.size()>0){
						musicList.clear();
						musicList.addAll(nMusicList);
						VideoInfo info = musicList.get(0);
						tvname.setText(info.getTitle());
						musicPlayIndex = 0;
						if (player != null) {
							player.reset();
						}
					}
					
				}	
				
				String mstauts = PelveviaSharedUtil.getStatus(getActivity(),"status");
				// Evaluated on every response, full or partial: the music row is shown only for
				// status "1001" or "1002".
				if("1001".equals(mstauts)||"1002".equals(mstauts)){
					musicLayout1.setVisibility(View.VISIBLE);
				}else{
					musicLayout1.setVisibility(View.GONE);
				}
				
				// The article section is rebuilt on every response; this is what a partial refresh
				// visibly changes.
				JSONObject article=data.getJSONObject("article");
				
				final String art_title_str = article.getString("title");
				if(art_title_str.length()>0){
					bd_title.setText(art_title_str);
				}	
				if(mrbd_layout.getChildCount()>0){
					mrbd_layout.removeAllViews();
				}				
				JSONArray articleArray=article.getJSONArray("article_list");
				for(int i=0;i<articleArray.length();i++){
					JSONObject artObj=articleArray.getJSONObject(i);
					String id = artObj.getString("id");
					final String link_url=artObj.getString("link_url");
					final String title=artObj.getString("title");
					final String ico=artObj.getString("ico");
					String desc = artObj.getString("desc");
					View articItem=LayoutInflater.from(mActivity).inflate(R.layout.home_bidu_list_item, null);
					TextView docTitle=(TextView) articItem.findViewById(R.id.doc_title);
					TextView docContent=(TextView) articItem.findViewById(R.id.doc_content);
					ImageView docIco=(ImageView) articItem.findViewById(R.id.doc_ico);
					
					docTitle.setText(title);
					docContent.setText(desc);
					// An empty description hides the content line.
					if(desc.length()<=0){
						docContent.setVisibility(View.GONE);
					}else{
						docContent.setVisibility(View.VISIBLE);
					}
					imageLoader.displayImage(ico, docIco, options);
					
					articItem.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							isdoc=false;
							Intent in = new Intent(mActivity, WebViewUtilActivity.class);
							in.putExtra("title", art_title_str);
							in.putExtra("strurl", link_url);
							in.putExtra("isshowtitleright", "Y");
							in.putExtra("shareurl", link_url);
							in.putExtra("shareimg", ico);
							in.putExtra("sharecontent", "");
							in.putExtra("sharetitle", title);
							startActivity(in);
						}
					});
					mrbd_layout.addView(articItem);
					// A divider follows every article, including the last.
					View diver=LayoutInflater.from(mActivity).inflate(R.layout.wenjuan_imgdiv, null);
					mrbd_layout.addView(diver);
				}
				
				// Ends the pull-to-refresh animation once every section is drawn.
				mAbPullToRefreshView.onHeaderRefreshFinish();
			} catch (JSONException e) {
				// A missing key aborts parsing at that point; sections drawn earlier stay updated,
				// and the rest keep their previous content.
				e.printStackTrace();
				Toast.makeText(mActivity, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}	
		}		
		@Override
		protected void onMailvFailure(String reason) {
			// Shows the listener's failure reason and stops the refresh animation; onFinish still
			// dismisses the dialog.
			Toast.makeText(mActivity, reason, Toast.LENGTH_SHORT).show();
			mAbPullToRefreshView.onHeaderRefreshFinish();
		}
		@Override
		public void onFinish() {
			super.onFinish();
			mAbPullToRefreshView.onHeaderRefreshFinish();
			// Dismissed for every request, including flag-0 requests where the dialog was never
			// shown.
			dialog.dismiss();
		}	    	
	});
}
	
	// Unowned doctors (is_own "0") from the last successful doctor response.
	private ArrayList<DoctorInfo> docList;
	// Doctor shown in the panel and passed to the VIP and question screens; starts as an empty
	// DoctorInfo from initData.
	private DoctorInfo doc;
	// Owned doctors; when non-empty, its last entry is the one displayed.
	private ArrayList<DoctorInfo> ownDocList;
	
	/**
	 * @小助手扫描设备
	 * */
	@Override
	public void onClick(View v) {
		// Every control routed here counts as non-doctor navigation, so returning from it won't
		// set docrefsh.
		isdoc=false;
		switch (v.getId()) {
		case R.id.tv_titlebar_right://消息
			if (!PelveviaSharedUtil.getLoginState(getActivity(), "isLogin")) {
				Intent intent = new Intent(getActivity(),LoginActivity.class);
				intent.putExtra("sugarmama", "sugarmama");
				startActivity(intent);
			}else{
				Intent in = new Intent(mActivity, MyMessageActivity.class);
				startActivity(in);
			}
			break;
		case R.id.qiandao:
			qianDao();
			break;
		case R.id.iBtn_scan://扫描设备
			if (!PelveviaSharedUtil.getLoginState(getActivity(), "isLogin")) {
				Intent intent = new Intent(getActivity(),LoginActivity.class);
				intent.putExtra("sugarmama", "sugarmama");
				startActivity(intent);
			}else{
				// Scanning also needs a phone number. Without one, a dialog offers to open the
				// phone screen with type "1".
				String phone = PelveviaSharedUtil.getUserInfo(mActivity,"userInfo").getUserPhone();
				if (phone == null || phone.length() <= 0) {
					new AlertDialog.Builder(mActivity)
					.setTitle("温馨提示")
					.setMessage("为了让医生能够及时的和您取得联系，请先完善手机号码！")  
					.setPositiveButton("完善",new DialogInterface.OnClickListener(){
						 @Override 
						 public void onClick(DialogInterface dialog, int which) { 
							 Intent intent=new Intent(mActivity,UserPhoneActivity.class);
							 intent.putExtra("type", "1");
							 startActivity(intent);
						 } 
					}).setNegativeButton("取消",null).create().show();
				}else{
					Intent scanIntent = new Intent(mActivity,ErcodeScanActivity.class);
					scanIntent.putExtra("userID", "");
					scanIntent.putExtra("type", "");
					scanIntent.putExtra("deviceType", "");
					// Request code 101 makes onActivityResult read the scanned text and open the
					// scan dialog.
					startActivityForResult(scanIntent,101);
				}
			}
			break;
		}
	}
	
	// Builds an ImageLoader configuration with default options, lowered thread priority, one
	// cached size per image in memory, MD5 disk-cache names and newest-first task order. It is
	// applied to the shared instance after each banner parse.
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.iv_default_chang)
		.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(defaultOptions)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
	
	// Safe to call before the view exists, since the badge field is null until initView. A
	// positive count shows that number; zero or negative hides the badge.
	public void setMsgNum(int num){
		if(tv_titlebar_right_num!=null){
			if(num>0){
				tv_titlebar_right_num.setText(String.valueOf(num));
				tv_titlebar_right_num.setVisibility(View.VISIBLE);
			}else{
				tv_titlebar_right_num.setVisibility(View.GONE);
			}
		}
	}
	
	// On success, shows the server's sign_message and marks the button signed. A missing
	// sign_message or a failed request shows the failure toast and leaves the label unchanged.
	public void qianDao() {
		AbRequestParams params = RequestUtil.getRequestParams(getActivity());
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
		String url="https://api.mamahealth.example/homepage/sign";
		mAbHttpUtil.post(url, params, new PelveviaRequestListener(getActivity()) {
			
			@Override
			protected void onMailvSuccess(JSONObject obj) {
				try {
					String sigh_message = obj.getString("sign_message");
					Toast.makeText(mActivity, sigh_message, Toast.LENGTH_SHORT).show();
					qiandao.setText("已签到");
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "签到失败", Toast.LENGTH_SHORT).show();
				}
				
			}
			
			@Override
			protected void onMailvFailure(String reason) {
				Toast.makeText(mActivity, "签到失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	// Same banner parsing and setup as the full-load path, but reads the "list" array from a
	// separate banner endpoint. A failure leaves the current banners as they are.
	public void getBanner() {
		AbRequestParams params = RequestUtil.getRequestParams(getActivity());
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
		String url="https://api.mamahealth.example/homepage/banner";
		mAbHttpUtil.post(url, params, new PelveviaRequestListener(getActivity()) {
			@Override
			protected void onMailvSuccess(JSONObject obj) {
				bannerList = new ArrayList<BannerInfo>();
				List<BannerInfo> nlist = new ArrayList<BannerInfo>();
				try {
					JSONArray banners = obj.getJSONArray("list");
					for (int i = 0; i < banners.length(); i ++) {
						JSONObject jsonObject = banners.getJSONObject(i);
						BannerInfo info = new BannerInfo();
						String title = jsonObject.getString("title");
						info.setTitle(title);
						String desc = jsonObject.getString("desc");
						info.setDesc(desc);
						String gotourl = jsonObject.getString("gotourl");
						info.setGotourl(gotourl);
						String imgurl = jsonObject.getString("imgurl");
						info.setImgurl(imgurl);
						String sharetitle = jsonObject.getString("sharetitle");
						info.setSharetitle(sharetitle);
						String shareimg = jsonObject.getString("shareimg");
						info.setShareimg(shareimg);
						String sharecontent = jsonObject.getString("sharecontent");
						info.setSharecontent(sharecontent);
						String is_share = jsonObject.getString("is_share");
						info.setIsshare(is_share);
						String shareurl = jsonObject.getString("shareurl");
						info.setShareurl(shareurl);
						
						nlist.add(info);
					}
					bannerList.addAll(nlist);
					
					initImageLoader();
					if(bannerList!=null&&bannerList.size()>0){
						convenientBanner.setPages(
			                    new CBViewHolderCreator<NetworkImageHolderView>() {
			                        @Override
			                        public NetworkImageHolderView createHolder() {
			                            return new NetworkImageHolderView();
			                        }
			                    }, bannerList,"main_banner")
			                    //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
			                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
			                    .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);  //设置转换动画
			                    if(bannerList.size()==1){
			    					convenientBanner.getViewPager().setIsPagingEnabled(false);
			    					convenientBanner.setPointViewVisible(false);
			    				}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			protected void onMailvFailure(String reason) {
				
			}
		});
	}
	
	// Adapter for the tag grid; it reads bqList live, so notifyDataSetChanged after replacing
	// bqList's contents is enough to redraw.
	private class BiaoQianAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return bqList.size();
		}

		@Override
		public Object getItem(int position) {
			return bqList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			TaoCanBiaoQian menu = bqList.get(index);
			// A new holder is created on each call but thrown away when convertView is reused, in
			// which case the holder stored in the view's tag is used.
			ViewHodler viewHolder = new ViewHodler();
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.home_taocan_biaoqian, null);
				viewHolder.taocan_bianqian_icon = (ImageView) convertView.findViewById(R.id.taocan_bianqian_icon);
				viewHolder.taocan_bianqian = (TextView) convertView.findViewById(R.id.taocan_bianqian);
				convertView.setTag(viewHolder);// 为convertView设置Tag
			} else {
				viewHolder = (ViewHodler) convertView.getTag();// 通过getTag()来获取viewHolder对象，进而获取viewHolder中的元素，从而减少findViewById的次数，提高效率
			}
			// Built on every getView call, with homepage_icon_kzxt as placeholder, empty-URL and
			// failure image, and EXACTLY scaling.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.homepage_icon_kzxt) // resource or drawable 加载过程中显示的图片
			.showImageForEmptyUri(R.drawable.homepage_icon_kzxt) // resource or drawable
														// uri为空时显示的图片
			.showImageOnFail(R.drawable.homepage_icon_kzxt)// resource or drawable 加载失败时显示的图片
			.cacheInMemory(true) // default为true是指定加载的图片再内存中缓存
			.imageScaleType(ImageScaleType.EXACTLY) //设置图像的大小
			.cacheOnDisk(true) // default为true是指定加载的图片文件再缓存中缓存
			.build();// 声明之后使用
			imageLoader.displayImage(menu.getImg_url(), viewHolder.taocan_bianqian_icon, options);
			// Labels longer than four characters are cut to four plus "...", so a six-character
			// symptom shows its first four characters followed by the ellipsis.
			if(menu.getSymptom().length()>4){
				viewHolder.taocan_bianqian.setText(menu.getSymptom().substring(0, 4)+"...");
			}else{
				viewHolder.taocan_bianqian.setText(menu.getSymptom());
			}			
			return convertView;
		}
		
		private class ViewHodler {
			ImageView taocan_bianqian_icon;
			TextView taocan_bianqian;
		}

	}

	
	// Pager adapter that builds one lecture card per jzList entry on demand and removes it on
	// destroy. It keeps the section title only for logging in the click handlers.
	private class JzGalleryPagerAdapter extends PagerAdapter{
		String jz_title_str;
		public JzGalleryPagerAdapter(String jz_title_str) {
			this.jz_title_str=jz_title_str;
		}
		
		@Override
		public int getCount() {
			return jzList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// instantiateItem returns the added view itself, so identity is enough to match a page
			// to its key object.
			return view == obj;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = createImageView(position);
			container.addView(view);
			return view;
		}

		/**
		 * Inflates a card sized pagerWidth by parent height. The play icon and the whole card both
		 * open the lecture by video id, and the doctor strip opens the doctor's detail.
		 */
		public View createImageView(int position) 
		{
			final HomeJzInfo info=jzList.get(position);
			View jzItem=LayoutInflater.from(mActivity).inflate(R.layout.home_jiangzuo, null);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(pagerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			jzItem.setLayoutParams(params);
			ImageView home_jz_img=(ImageView) jzItem.findViewById(R.id.home_jz_img);
			ImageView home_jz_bofang=(ImageView) jzItem.findViewById(R.id.home_jz_bofang);
			
			home_jz_bofang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					isdoc=false;
					YzLog.e("aajz_title_str", jz_title_str);
					MobclickAgent.onEvent(getActivity(), "webview_playvideo", info.getVideo_desc());
					Intent in = new Intent(mActivity, DoctorJianZuoActivity.class);
					YzLog.e("id", info.getId());
					in.putExtra("video_id", info.getId());
					startActivity(in);
				}
			});
			jzItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					isdoc=false;
					YzLog.e("aajz_title_str", jz_title_str);
					MobclickAgent.onEvent(getActivity(), "webview_playvideo", info.getVideo_desc());
					
					Intent in = new Intent(mActivity, DoctorJianZuoActivity.class);
					YzLog.e("id", info.getId());
					in.putExtra("video_id", info.getId());
					startActivity(in);
				}
			});
			LinearLayout ys_info_layout=(LinearLayout) jzItem.findViewById(R.id.ys_info_layout);
			ys_info_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					isdoc=false;
					Intent in=new Intent(getActivity(), DoctorDetailActivity.class);
					in.putExtra("docID", info.getDoc_id());
					startActivity(in);
				}
			});
			TextView doc_name=(TextView) jzItem.findViewById(R.id.doc_name);
			doc_name.setText(info.getDoc_name());
			TextView doc_keshi=(TextView) jzItem.findViewById(R.id.doc_keshi);
			doc_keshi.setText(info.getDoc_department());
			if(info.getDoc_department().length()<=0){
				doc_keshi.setVisibility(View.GONE);
			}else{
				doc_keshi.setVisibility(View.VISIBLE);
			}
			ImageView user_head=(ImageView) jzItem.findViewById(R.id.user_head);
			
			ImageView home_img_new=(ImageView) jzItem.findViewById(R.id.home_img_new);
			// The new and hot badges show only for an exact "1"; null or any other value hides
			// them.
			if(info.getIs_new()!=null&&info.getIs_new().equals("1")){
				home_img_new.setVisibility(View.VISIBLE);
			}else{
				home_img_new.setVisibility(View.GONE);
			}
			ImageView home_img_hot=(ImageView) jzItem.findViewById(R.id.home_img_hot);
			if(info.getIs_hot()!=null&&info.getIs_hot().equals("1")){
				home_img_hot.setVisibility(View.VISIBLE);
			}else{
				home_img_hot.setVisibility(View.GONE);
			}
			
			TextView jz_title=(TextView) jzItem.findViewById(R.id.jz_title);
			TextView jz_info=(TextView) jzItem.findViewById(R.id.jz_info);
			
			imageLoader.displayImage(info.getVideo_ico(), home_jz_img, options3);
			imageLoader.displayImage(info.getDoc_ico(), user_head, options2);
			// Descriptions over 12 characters keep the episode count on the same line; shorter
			// ones put it on a new line. For an 8-character description with episodes "5", the
			// title is the description, a line break, then "(5集)".
			if(info.getVideo_desc().length()>12){
				jz_title.setText(info.getVideo_desc() + " ("+info.getEpisodes()+"集)");
			}else{
				jz_title.setText(info.getVideo_desc() + "\n"+"(" + info.getEpisodes() + "集)");
			}
			jz_info.setText(info.getDoc_hospital());
			return jzItem;
		}
		
	}
	// Handles scan results (101) and the sugar-mother dialog (1000). The record screens' request
	// code 100 and any other code fall through to the no-op default.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101://扫描二维码
			// A cancelled scan returns no Intent, so nothing happens; otherwise the "mMessage"
			// extra is passed on as the serial to the scan dialog.
			if (data != null) {
				String SN = data.getExtras().getString("mMessage");
				YzLog.e("aa--SN", SN);
				Intent intent = new Intent(getActivity(), DialogScanActivity.class);
				intent.putExtra("type", "");
				intent.putExtra("sn", SN);
				startActivity(intent);
			}
			break;
		case 1000://是否是糖妈妈
			String s=data.getStringExtra("isSugarMother");
			// "1" retitles both sections and sends the more link to the sugar-mother recipes. "0"
			// only changes the titles and keeps whatever handler the last full load set.
			if("1".equals(s)){
				tj_title.setText("糖妈妈食谱");
				jz_title.setText("糖妈妈课堂");
				more_tj.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentRecommend = new Intent(mActivity, SugarMotherRecipeActivity.class);
						intentRecommend.putExtra("isSugMama", "0");
						intentRecommend.putExtra("symptomsID", "");
						intentRecommend.putExtra("tabID", "");
						intentRecommend.putExtra("userID", "");
						startActivity(intentRecommend);
					}
				});
			}else if("0".equals(s)){
				tj_title.setText("医生教我吃");
				jz_title.setText("医生教我学");
			}
			break;
		default:
			break;
		}
	}

	
	// Started through the host activity without a request code, so this fragment receives no
	// result from the reminder.
	private void remindRecordWeightDialog(){
		Intent intent=new Intent(getActivity(), DialogRemindRcordWeightActivity.class);
		getActivity().startActivity(intent);
	}
}
