/*
 * Lets the user add either a mother's weight or a baby's body measurements from one of three pages
 * in a ViewPager; the third page only links to fetal-movement screens. The tab buttons and page
 * swipes both keep the tab icons, the title and the submit button's visibility in step with the
 * current page. Submitting checks the current page's fields against fixed ranges, builds a request
 * object signed over the user ID, and sends it on an AsyncTask through AddDataService. Each task's
 * result is turned into a Handler message or a toast, and a successful result closes the screen.
 */
package com.pelvevia.baby.activity;

import android.os.Bundle;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.util.TextUtil;
import com.pelvevia.baby.global.ParamSign;
import com.model.ActionResultInfo;
import com.model.BabyWeightInfo;
import com.model.UserInfo;
import com.service.AddDataService;
import com.fendavo.SppaConstant;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/*
 * 新增数据类
 * */
public class ActAddData extends BaseActivity implements View.OnClickListener {
	/**
	 * Receives -1 when no result came back, which shows a retry toast, and 0 when the server
	 * reported success, which hides the keyboard, finishes the activity and shows a success toast.
	 */
	Handler _handler;
	private EditText tv_tizhong; // 体重文本
	private TextView tv_riqi; // 时间文本
	private EditText tv_bpd, tv_hc, tv_ac, tv_fl; // 宝宝体尺各项文本
	private TextView tv_createTime; // 时间文本
	private TextView tv_title;
	private Button btn_back;
	private Button btn_Submit;// 提交按钮
	private ImageButton ib_mamatizhong; // 妈妈体重按钮
	private ImageButton ib_babytizhong; // 宝宝体尺按钮
	private ImageButton ib_taidong;// 胎动按钮
	private ViewPager vp;// 切换页面
	private ArrayList<View> views;
	byte[] data2_img = null;
	private View view_mamatizhong, view_babytizhong, view_taidong;
	private RelativeLayout rl_mamaxiangqing, rl_babyxiangqing, rl_taidongjilu,
			rl_taidongxiangqing;// 跳转到详情页面
	/**
	 * The "0" initializer is replaced in setView before any read, and a missing extra becomes "1".
	 * In initView, "1" opens the mother-weight page and every other value opens the
	 * baby-measurement page.
	 */
	private String userID, userType = "0";// userType决定初始显示的页面
	private AddDataService _addDataService;// 添加数据服务类

	// 旧基类在 onCreate 里依次调用 setView、initView、setListener（窗口不带标题由主题给出）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		initView();
		setListener();
	}

	@SuppressLint("HandlerLeak")
	public void setView() {
		setContentView(R.layout.act_add_data);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The pages are inflated without a parent because the pager adapter attaches and detaches
		// them itself; initView and initViewpage rely on these fields being set here.
		view_mamatizhong = inflater.inflate(R.layout.view_mamatizhong, null);// 妈妈体重页面
		view_babytizhong = inflater.inflate(R.layout.view_babytizhong, null);// 宝宝体尺页面
		view_taidong = inflater.inflate(R.layout.view_taidong, null);// 胎动页面
		Intent in = getIntent();
		userType = in.getStringExtra("userType");
		userID = in.getStringExtra("userID");
		if (userType == null) {
			userType = "1";
		}
		
		_addDataService = new AddDataService(this);
		
		_handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					Toast.makeText(ActAddData.this, "网络不给力，麻烦重试~o(>_<)o",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					hideInput();
			    	finish();
			    	Toast.makeText(ActAddData.this, "添加成功", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		
	}

	@SuppressLint("SimpleDateFormat")
	public void initView() {
		ib_mamatizhong = (ImageButton) findViewById(R.id.ib_mamatizhong);
		ib_babytizhong = (ImageButton) findViewById(R.id.ib_babytizhong);
		ib_taidong = (ImageButton) findViewById(R.id.ib_taidong);
		btn_Submit = (Button) findViewById(R.id.btn_Submit);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		vp = (ViewPager) findViewById(R.id.vp_add_data);
		initViewpage();
		// initViewpage has already registered the page listener, so moving to page 1 here also
		// switches the tab icons and title through onPageSelected.
		if (userType.equalsIgnoreCase("1")) {// 跳转到妈妈体重
			vp.setCurrentItem(0);
		} else {// 跳转到宝宝体尺
			vp.setCurrentItem(1);
		}

		// 自定义viewpager中view常控件
		tv_tizhong = (EditText) view_mamatizhong.findViewById(R.id.tv_tizhong);
		tv_riqi = (TextView) view_mamatizhong.findViewById(R.id.tv_riqi);
		rl_mamaxiangqing = (RelativeLayout) view_mamatizhong
				.findViewById(R.id.rl_mamaxiangqing);
		tv_bpd = (EditText) view_babytizhong.findViewById(R.id.tv_bpd);
		tv_hc = (EditText) view_babytizhong.findViewById(R.id.tv_hc);
		tv_ac = (EditText) view_babytizhong.findViewById(R.id.tv_ac);
		tv_fl = (EditText) view_babytizhong.findViewById(R.id.tv_fl);
		tv_createTime = (TextView) view_babytizhong
				.findViewById(R.id.tv_createTime);
		rl_babyxiangqing = (RelativeLayout) view_babytizhong
				.findViewById(R.id.rl_babyxiangqing);
		rl_taidongjilu = (RelativeLayout) view_taidong
				.findViewById(R.id.rl_taidongjilu);
		rl_taidongxiangqing = (RelativeLayout) view_taidong
				.findViewById(R.id.rl_taidongxiangqing);

		// Both date fields get the same timestamp when the screen opens, and that text is sent
		// unchanged, so the recorded time is the opening time rather than the submit time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date cur = new Date(System.currentTimeMillis());
		String curr = sdf.format(cur);
		tv_riqi.setText(curr);
		tv_createTime.setText(curr);
	}

	public void setListener() {
		btn_Submit.setOnClickListener(this);
		ib_mamatizhong.setOnClickListener(this);
		ib_babytizhong.setOnClickListener(this);
		ib_taidong.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		rl_taidongjilu.setOnClickListener(this);
		rl_taidongxiangqing.setOnClickListener(this);
		rl_mamaxiangqing.setOnClickListener(this);
		rl_babyxiangqing.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent ii;
		switch (v.getId()) {
		case R.id.btn_back:
			hideInput();
			finish();
			break;
		case R.id.btn_Submit:
			// All five fields are read whatever the page, but only the current page's values are
			// checked and sent.
			String wei = tv_tizhong.getText().toString();
			String bpd = tv_bpd.getText().toString();
			String hc = tv_hc.getText().toString();
			String ac = tv_ac.getText().toString();
			String fl = tv_fl.getText().toString();

			// The page index picks which form is validated; the submit button is hidden on page 2,
			// so in practice the else branch serves page 1.
			if (vp.getCurrentItem() == 0) {
				
				if((wei == null) || (wei.length() == 0))
				{
					Toast.makeText(this, "记得输入体重哦！", Toast.LENGTH_LONG).show();
				}
				else if ((TextUtil.parseOrNegative(wei) <= 30)
						|| (TextUtil.parseOrNegative(wei) >= 120)) {
					Toast.makeText(this,
							"您输入的体重应在30.00~120.00 Kg之间，请重新输入！",
							Toast.LENGTH_LONG).show();
					tv_tizhong.setText("");
				} else {
					btn_Submit_mamaWeight();
				}
	
			} else {
				
				if((bpd == null) || (hc == null) || (ac == null) || (fl == null)
						|| (bpd.length() == 0) || (hc.length() == 0)
						|| (ac.length() == 0) || (fl.length() == 0))
				{
					Toast.makeText(this, "输入完整，才能更准确了解宝宝的健康情况哦！", Toast.LENGTH_LONG).show();
				}
				else if ((TextUtil.parseOrNegative(bpd) <= 2)
						|| (TextUtil.parseOrNegative(bpd) >= 10)) {
					Toast.makeText(this,
							"您输入的双顶径（BPD）应在2.00~10.00 CM之间，请重新输入！",
							Toast.LENGTH_LONG).show();

					tv_bpd.setText("");
				} else if ((TextUtil.parseOrNegative(hc) <= 4)
						|| (TextUtil.parseOrNegative(hc) >= 37)) {
					Toast.makeText(this,
							"您输入的头围（HC）应在4.00~37.00 CM之间，请重新输入！",
							Toast.LENGTH_LONG).show();

					tv_hc.setText("");
				} else if ((TextUtil.parseOrNegative(ac) <= 5)
						|| (TextUtil.parseOrNegative(ac) >= 38)) {
					Toast.makeText(this,
							"您输入的腹围（HC）应在5.00~38.00 CM之间，请重新输入！",
							Toast.LENGTH_LONG).show();

					tv_ac.setText("");
				} else if ((TextUtil.parseOrNegative(fl) <= 0)
						|| (TextUtil.parseOrNegative(fl) >= 8)) {
					Toast.makeText(this,
							"您输入的股骨长（FL）应在0.00~8.00 CM之间，请重新输入！",
							Toast.LENGTH_LONG).show();

					tv_fl.setText("");
				} else {
					btn_Submit_babyWeight();
				}
			}
			break;
		case R.id.ib_mamatizhong:
			// Mirrors the position-0 branch of onPageSelected, so the tab state is right even if
			// the pager was already on this page and fires no callback.
			ib_mamatizhong.setBackgroundResource(R.drawable.mother_weight_check);
			ib_babytizhong.setBackgroundResource(R.drawable.baby_weight);
			ib_taidong.setBackgroundResource(R.drawable.taidong);
			vp.setCurrentItem(0);
			tv_title.setText("手动输入");
			btn_Submit.setVisibility(View.VISIBLE);
			break;
		case R.id.ib_babytizhong:
			ib_mamatizhong.setBackgroundResource(R.drawable.mother_weight);
			ib_babytizhong
					.setBackgroundResource(R.drawable.baby_weight_check);
			ib_taidong.setBackgroundResource(R.drawable.taidong);
			vp.setCurrentItem(1);
			tv_title.setText("手动输入");
			btn_Submit.setVisibility(View.VISIBLE);
			break;
		case R.id.ib_taidong:
			ib_mamatizhong.setBackgroundResource(R.drawable.mother_weight);
			ib_babytizhong.setBackgroundResource(R.drawable.baby_weight);
			ib_taidong.setBackgroundResource(R.drawable.taidong_check);
			vp.setCurrentItem(2);
			tv_title.setText("记录胎动");
			btn_Submit.setVisibility(View.INVISIBLE);
			break;
		// ActWeightDetail gets the same user ID with userType "2" for baby details, "1" for mother
		// details and "0" for fetal-movement details.
		case R.id.rl_babyxiangqing:
			ii = new Intent(this, ActWeightDetail.class);
			ii.putExtra("userID", userID);
			ii.putExtra("userType", "2");
			startActivity(ii);
			break;
		case R.id.rl_mamaxiangqing:
			Intent inn = new Intent(this, ActWeightDetail.class);
			inn.putExtra("userID", userID);
			inn.putExtra("userType", "1");
			startActivity(inn);
			break;
		case R.id.rl_taidongjilu:
			Intent ins = new Intent(this, com.pelvevia.baby.activity.datainput.taidong.ActTaidong.class);
			ins.putExtra("userID", userID);
			startActivity(ins);
			break;
		case R.id.rl_taidongxiangqing:
			ii = new Intent(this, ActWeightDetail.class);
			ii.putExtra("userID", userID);
			ii.putExtra("userType", "0");
			startActivity(ii);
			break;
		}

	}

	private void initViewpage() {
		// The order in which views are added fixes the page indices 0, 1 and 2 used by onClick,
		// onPageSelected and the userType choice.
		views = new ArrayList<View>();
		views.add(view_mamatizhong);
		views.add(view_babytizhong);
		views.add(view_taidong);

		MyViewPagerAdapter adapter = new MyViewPagerAdapter(views);
		vp.setAdapter(adapter);
		ib_mamatizhong.setBackgroundResource(R.drawable.mother_weight_check);
		ib_babytizhong
				.setBackgroundResource(R.drawable.baby_weight);
		vp.setCurrentItem(0);

		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					ib_mamatizhong
							.setBackgroundResource(R.drawable.mother_weight_check);
					ib_babytizhong
							.setBackgroundResource(R.drawable.baby_weight);
					ib_taidong.setBackgroundResource(R.drawable.taidong);
					tv_title.setText("手动输入");
					btn_Submit.setVisibility(View.VISIBLE);
				} else if (position == 1) {
					ib_mamatizhong
							.setBackgroundResource(R.drawable.mother_weight);
					ib_babytizhong
							.setBackgroundResource(R.drawable.baby_weight_check);
					ib_taidong.setBackgroundResource(R.drawable.taidong);
					tv_title.setText("手动输入");
					btn_Submit.setVisibility(View.VISIBLE);
				} else {
					ib_mamatizhong
							.setBackgroundResource(R.drawable.mother_weight);
					ib_babytizhong
							.setBackgroundResource(R.drawable.baby_weight);
					ib_taidong.setBackgroundResource(R.drawable.taidong_check);
					tv_title.setText("记录胎动");
					btn_Submit.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/*
	 * 填充ViewPager的数据适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * Holds the three prebuilt page views; each view object doubles as the page key returned
		 * from instantiateItem.
		 */
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the view itself as the
			// key.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same view instance is reattached each time, which is possible only because
			// destroyItem detached it first; Android refuses to add a view that already has a
			// parent.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}
	}

	/*
	 * （妈妈体重）按钮提交
	 */
	private void btn_Submit_mamaWeight() {
		// 计算签名
		String appSecret = "YOUR_APP_SECRET";
		// The TreeMap keeps keys sorted for ParamSign. Only userID is signed, so the measurements
		// themselves are not covered by the signature.
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);

		String signature = ParamSign.value(paramsMap, appSecret);

		// The signature is URL-encoded before it is stored on the request object.
		signature = URLEncoder.encode(signature);

		UserInfo userInfo = new UserInfo();
		userInfo.signature = signature;
		userInfo.version = "1";
		userInfo.userID = userID;
		userInfo.dangqiantizhong = "" + tv_tizhong.getText();
		userInfo.date = "" + tv_riqi.getText();
		userInfo.platformID = "2";
		userInfo.udid = SppaConstant.getDeviceInfo(this);

		// Submit stays disabled until the task's onPostExecute re-enables it, so a second tap
		// cannot send a duplicate while a request is in flight.
		btn_Submit.setEnabled(false);
		new UpdateTask().execute(userInfo);

	}

	/*
	 * （宝宝体尺）按钮提交
	 */
	private void btn_Submit_babyWeight() {
		
		// 计算签名
		String appSecret = "YOUR_APP_SECRET";
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);

		String signature = ParamSign.value(paramsMap, appSecret);
		signature = URLEncoder.encode(signature);

		BabyWeightInfo babyWeightInfo = new BabyWeightInfo();
		babyWeightInfo.signature = signature;
		babyWeightInfo.version = "1";
		babyWeightInfo.userID = userID;
		babyWeightInfo.bpd = "" + tv_bpd.getText();
		babyWeightInfo.hc = "" + tv_hc.getText();
		babyWeightInfo.ac = "" + tv_ac.getText();
		babyWeightInfo.fl = "" + tv_fl.getText();
		babyWeightInfo.createTime = "" + tv_createTime.getText();
		babyWeightInfo.platformID = "2";
		babyWeightInfo.udid = SppaConstant.getDeviceInfo(this);
		
		btn_Submit.setEnabled(false);
		new _UpdateTask().execute(babyWeightInfo);

	}

	/**
	 * doInBackground runs the network call off the UI thread, and onPostExecute runs back on it. A
	 * null result maps to handler code -1, ref "0" maps to code 0, and any other ref shows the
	 * server's msg text.
	 */
	class UpdateTask extends AsyncTask<UserInfo, Void, ActionResultInfo> {

		@Override
		protected ActionResultInfo doInBackground(UserInfo... params) {
			return _addDataService.addData(params[0], null);
		}

		@Override
		protected void onPostExecute(ActionResultInfo result) {
			btn_Submit.setEnabled(true);

			if (result == null) {
				_handler.sendEmptyMessage(-1);
			}else{
				if(result.ref.equalsIgnoreCase("0"))
				{
					_handler.sendEmptyMessage(0);
				}else{
					Toast.makeText(ActAddData.this, result.msg, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Same flow as UpdateTask, but for baby measurements through _addData.
	 */
	class _UpdateTask extends AsyncTask<BabyWeightInfo, Void, ActionResultInfo> {

		@Override
		protected ActionResultInfo doInBackground(BabyWeightInfo... params) {
			return _addDataService._addData(params[0], null);
		}

		@Override
		protected void onPostExecute(ActionResultInfo result) {
			btn_Submit.setEnabled(true);

			if (result == null) {
				_handler.sendEmptyMessage(-1);
			}else{
				if(result.ref.equalsIgnoreCase("0"))
				{
					_handler.sendEmptyMessage(0);
				}else{
					Toast.makeText(ActAddData.this, result.msg, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	void hideInput(){
		InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().
				getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏软键盘
		// The weight field's window token is enough to close the keyboard, whichever field
		// currently has focus.
		inputMethodManager.hideSoftInputFromWindow(tv_tizhong.getWindowToken(), 0);
	}

	
}
