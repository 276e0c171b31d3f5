/*
 * Shows one question's title, content and asker avatar, taken from the launching Intent, and loads
 * its replies into a ListView. onCreate runs setView, initView and setListener in that order:
 * setView reads the extras and starts the first fetch, and initView binds the extras to views.
 * get_reply builds a signed QuestionInfo and runs QuestionDetailTask, which calls AskDoctorService
 * off the main thread. Back on the main thread, the task fills the adapter and reports success or
 * failure through whichever _handler is current. Pull-to-refresh repeats the fetch and installs a
 * handler that ends the refresh animation.
 */
package com.pelvevia.baby.activity.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.discover.AdapterReplyList;
import com.pelvevia.baby.customview.pulltorefresh.MyListener;
import com.pelvevia.baby.customview.pulltorefresh.PullToRefreshLayout;
import com.pelvevia.baby.global.ParamSign;
import com.model.QuestionInfo;
import com.model.ReplyList;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.pelvevia.baby.widget.RoundCornerImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.URLEncoder;
import java.util.TreeMap;

@SuppressLint("HandlerLeak")
public class ActQuestionDetail extends BaseActivity implements View.OnClickListener {
	private AskDoctorService _askService;
	
	private TextView tv_detail_content;
	private TextView tv_detail_title;

	private String questionID;
	private String userID;
	private String title;
	private String userIco;
	private String content;
	
	private ListView actualListView;
	private AdapterReplyList madapter;
	
	/** 頭像 **/ 
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	/** 返回 */
	private ImageButton btn_back;
	private RoundCornerImageView ask_detail_avatar;
	private Context context;
	private TextView tv_tvv;
	
	/**
	 * Receives 0 when the reply list loads and -1 when the result is null. setView and every
	 * refresh reassign it, so the task posts to the handler assigned last.
	 */
	private Handler _handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView reads title, content and userIco, which setView fills from the Intent, so
		// setView must run first.
		setView();
		initView();
		setListener();
	}
	
	/**
	 * 设置View
	 */
	private void setView() {
		setContentView(R.layout.act_question_detail);
		context = this;
		/** 初始化图片 **/
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The loading, empty-URI and failed-load states all show default_head, and
		// RoundedBitmapDisplayer rounds the avatar with radius 100.
		options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_head)
					.showImageForEmptyUri(R.drawable.default_head)
					.showImageOnFail(R.drawable.default_head)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(100))
					.build();
		
		_askService = new AskDoctorService(this);
		//获取 list 传过来的数据
		Intent in = getIntent();
		// The userID extra is overwritten with the stored value as soon as get_reply runs.
		userID = in.getStringExtra("userID");
		questionID = in.getStringExtra("questionID");
		title = in.getStringExtra("title");
		content = in.getStringExtra("content");
		userIco = in.getStringExtra("userIco");
		
		/** 刷新 */
		PullToRefreshLayout pullLayout = (PullToRefreshLayout) findViewById(R.id.rl_rl);
		pullLayout.setOnRefreshListener (new MyListener(){
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				try {
					//重新加载回复
					get_reply();
					// get_reply only starts the task, so this handler is assigned on the main
					// thread before onPostExecute runs and receives its 0 or -1.
					_handler = new Handler() {
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 0:
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
								break;
							case -1:
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
								Toast.makeText(ActQuestionDetail.this, "网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT).show();
								break;
							}
						};
					};
					// A 0 is also queued for 3000 ms later, so refreshFinish(SUCCEED) runs after
					// three seconds whatever the fetch returned.
					_handler.sendEmptyMessageDelayed(0, 3000);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		try {
			get_reply();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//接收到数据处理
		_handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					break;
				case -1:
					break;
				}
			}
		};
	}
	
	/** init View */
	private void initView(){
		/** 标题 */
		tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
		/** 内容 */
		tv_detail_content = (TextView) findViewById(R.id.tv_detail_content);
		/** 返回 */
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		/** 头像 **/ 
		ask_detail_avatar = (RoundCornerImageView) findViewById(R.id.ask_detail_avatar);
		tv_detail_title.setText(title);
		tv_detail_content.setText(content);
		imageLoader.displayImage(userIco,ask_detail_avatar, options, animateFirstListener);
		/** 回复的list */
		actualListView = (ListView) findViewById(R.id.lv_reply);
		tv_tvv = (TextView) findViewById(R.id.tv_tvv); 
	}
	
	/** setListener */
	private void setListener(){
		btn_back.setOnClickListener(this);
	}
	
	
	/** 签名请求参数并异步获取回复列表 */
	void get_reply() throws Exception {
		String appSecret = "APP_SECRET_PLACEHOLDER";
		
		userID = PelveviaSharedUtil.getUserID(this, "userId");
		// A missing stored id becomes an empty string, so it can still go into the TreeMap and the
		// request.
		userID = (userID == null) ? "" : userID;
		
		String udid = AbAppUtil.getImsi(this);
		
		// TreeMap sorts keys as platformID, udid, userID, version, so ParamSign.value always sees
		// the same order.
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);
		paramsMap.put("platformID", "2");
		paramsMap.put("version", AbAppUtil.getAppVersionName(context));
		paramsMap.put("udid", udid);
		
		String signature = ParamSign.value(paramsMap, appSecret);
		// Only the signature is URL-encoded; the other QuestionInfo fields are set as they are.
		signature = URLEncoder.encode(signature);
		
		QuestionInfo ques = new QuestionInfo();
		ques.signature = signature;
		ques.version = AbAppUtil.getAppVersionName(this);
		ques.userID = userID;
		ques.questionID = questionID;
		ques.platformID = "2";
		ques.udid = udid;
		
		new QuestionDetailTask().execute(ques);
	}
	
	
	
	/** 返回 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		
		}
	}
	
	
	
	class QuestionDetailTask extends AsyncTask<QuestionInfo, Void, ReplyList>{

		@Override
		protected ReplyList doInBackground(QuestionInfo... params) {

			// A null return from getReplyList is handled as a network failure in onPostExecute.
			ReplyList ret = _askService.getReplyList(params[0], null);
			
			return ret;
		}
		
		@Override
		protected void onPostExecute(ReplyList result) {
			if(result == null) {
				_handler.sendEmptyMessage(-1);
			} else if( result != null && result.ret.equalsIgnoreCase("0") ){
				madapter = new AdapterReplyList(ActQuestionDetail.this, result.items);
				Log.i("getReplyList   result.items.size == 0", (result.items.size()==0)+"");
				actualListView.setAdapter(madapter);
				_handler.sendEmptyMessage(0);
				if(result.items.size() == 0){
					tv_tvv.setVisibility(View.GONE);
				}else{
					tv_tvv.setVisibility(View.VISIBLE);
				}
				
			} else {
				// ret "4" shows the server message and opens LoginActivity with exit=Y, while any
				// other code only shows the message. Neither path sends to _handler, so an active
				// refresh ends only through the delayed 0.
				if(result.ret.equals("4")){
					Toast.makeText(ActQuestionDetail.this, result.message, Toast.LENGTH_SHORT).show();
					Intent in = new Intent(ActQuestionDetail.this, LoginActivity.class);
					in.putExtra("exit", "Y");
					startActivity(in);
				}else{
					Toast.makeText(ActQuestionDetail.this, result.message, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
}
