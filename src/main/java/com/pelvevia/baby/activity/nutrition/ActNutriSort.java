/*
 * Shows a food-ingredient browser: a horizontal strip of categories on top and a paged,
 * pull-to-refresh list of ingredients below. Creation fetches the categories through SortTask,
 * then a delayed handler message selects the first one and starts NutriSortTask for its first
 * page. Each item request goes through btn_Submit, which reads the shared fields cid, neid and
 * _pageIndex, so those must be set before it is called. Results come back through _handler and
 * onPostExecute, which append to mData, and loadDone uses _pageIndex and _pageCount to decide
 * whether pull-up loading stays on. Picks made in the search or chooser screens come back through
 * onActivityResult and are passed on to the caller.
 */
package com.pelvevia.baby.activity.nutrition;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.discover.RecordDietActivity;
import com.pelvevia.baby.activity.record.FoodDetailActivity;
import com.pelvevia.baby.adapter.nutrition.AdapterSort;
import com.pelvevia.baby.customview.HorizontalListView;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.xlistview.XListView;
import com.pelvevia.baby.global.ParamSign;
import com.model.NutriInfo;
import com.model.NutriParam;
import com.model.NutriSortArray;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * 食材列表页面
 */
@SuppressLint("HandlerLeak")
public class ActNutriSort extends BaseActivity implements View.OnClickListener {
	private HorizontalListView hListView;
	private com.pelvevia.baby.customview.xlistview.XListView actualListView;
	private ImageAdapter listAdapter;
	private ImageButton btn_back;
	private ImageView btn_next;
	private EditText etSearch;
	/**
	 * Filter value sent as neid with every item request. It is replaced when the chooser screen
	 * returns under request code 101.
	 */
	private String neid;
	private LoadingDialog dialog;

	private LoadingDialog dialog2;
	/**
	 * Makes both network calls. setView creates it before getSort runs, so SortTask always finds
	 * it set.
	 */
	private GetGameRankService mService;
	private LinearLayout mEmpty_ll;
	private AdapterSort _adapter;
	private String userID;
	private LinearLayout ll_redgreen;
	private TextView tv_title,tv_subtitle;
	/**
	 * Categories from the last successful SortTask. Strip taps read ids from it by position, so it
	 * must have loaded before a tap.
	 */
	private NutriSortArray result2;
	/**
	 * Category id of the list being shown. It is static, so every instance of this activity shares
	 * it. The delayed message 10 sets it, and so does a strip tap.
	 */
	static String cid;
	int _pageIndex = 1; // 当前页码
	int _pageCount = 1; // 总页码
	Handler _handler, handler;
	ArrayList<NutriInfo> mData;
	/**
	 * Size of mData just before the latest page was appended.
	 */
	int oldCount;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Index of the last tapped category. It is only stored.
	 */
	private int po = 0;
	/**
	 * Caller's mode, read from the intent. It decides what an item tap opens and how a search
	 * result is handed back.
	 */
	private String type = "0";
	private String mtid = "";
	private String insertTime = "";
	private boolean isLoading = false;// 防止多次加载
	/**
	 * Set to true by load-more and to false by refresh.
	 */
	private boolean isLoadmore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		userID = intent.getStringExtra("userID");
		neid = intent.getStringExtra("neid");
		type = intent.getStringExtra("type");
		mtid = intent.getStringExtra("mtid");
		insertTime = intent.getStringExtra("insertTime");
		setView();
		initView();
		setListener();
	}

	private void setView() {
		setContentView(R.layout.act_nutri_sort);
		_pageIndex = 1;
		_pageCount = 1;
		// The loader must be set up before any row asks it to display an image.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(null)
				.showImageForEmptyUri(R.drawable.zanwu).showImageOnFail(R.drawable.zanwu)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
		mData = new ArrayList<NutriInfo>();

		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels, kept in the static width field.
		this.width = dm.widthPixels;

		mService = new GetGameRankService(this);

		btn_next = (ImageView) findViewById(R.id.btn_next);
		btn_next.setVisibility(View.GONE);

		// Handles the category task. -1 shows a failure toast. 10 carries the first category id
		// and loads its items. The loading dialog is dismissed after every message, so it closes
		// on success and on failure alike.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					Toast.makeText(ActNutriSort.this, "网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT).show();
					break;
				case 10:
					cid = (String) msg.obj;
					btn_Submit(cid, neid);
					_adapter.setRefresh(result2);
					_adapter.setSelectIndex(0);
					break;
				}
				dialog.dismiss();
			}
		};

		// Receives messages that NutriSortTask posts from its background thread, so the UI work
		// runs on the main thread. dialog2 is dismissed after every message, and that is how a
		// successful ref "0" response closes its dialog.
		_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					_pageCount = 1;
					_pageIndex = 1;
					loadDone(); // 结束刷新
					break;
				case 1:
					String msg1 = (String) msg.obj;
					Toast.makeText(ActNutriSort.this, msg1, Toast.LENGTH_SHORT).show();
					break;
				case 0:
					NutriSortArray sortArray = (NutriSortArray) msg.obj;
					tv_subtitle.setText(sortArray.title);
					break;
				}
				dialog2.dismiss();
			}
		};
		// Called last, so the handlers and mService already exist when the response arrives.
		getSort();//食材类型
	}

	private void initView() {
		actualListView = (com.pelvevia.baby.customview.xlistview.XListView) findViewById(R.id.pull_nutri_sort_list);
		tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
		etSearch = (EditText) findViewById(R.id.et_search);
		// Left unfocusable, so a tap runs onClick and opens the search screen instead of the
		// keyboard.
		etSearch.setFocusable(false);
		etSearch.setOnClickListener(this);
		hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		mEmpty_ll = (LinearLayout) findViewById(R.id.empty_ll);
		ll_redgreen = (LinearLayout) findViewById(R.id.ll_redgreen);

		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears the old category's rows first, so pages of two categories never mix in
				// one list.
				if (mData != null) {
					mData.clear();
					listAdapter.notifyDataSetChanged();
				}
				cid = result2.items.get(position).id;
				YzLog.e("aa___cid", cid + " " + neid);
				_pageIndex = 1;
				btn_Submit(cid, neid);
				actualListView.setSelection(0); // 回到列表顶部
				_adapter.setRefresh(result2);
				_adapter.setSelectIndex(position);
				po = position;
			}
		});

		listAdapter = new ImageAdapter(mData, userID);
		actualListView.setAdapter(listAdapter);
		actualListView.setXListViewListener(new com.pelvevia.baby.customview.xlistview.XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				isLoading = false;
				isLoadmore = false;
				_pageIndex = 1;
				mData.clear();
				startRefresh();
			}

			@Override
			public void onLoadMore() {
				// A second pull before loadDone resets isLoading is ignored, so the page number
				// moves up once per response. For example, on page 1 a pull sets _pageIndex to 2,
				// and further pulls do nothing until that page arrives.
				if (!isLoading) {
					isLoadmore = true;
					_pageIndex++;
					isLoading = true;
					startLoadMore();
				}
			}
		});
	
	}
	
	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		ll_redgreen.setOnClickListener(this);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 101:
			if (resultCode == RESULT_OK) {
				// The chooser returned a new filter. The same category is reloaded from page 1.
				neid = data.getStringExtra("neid");
				_pageIndex = 1;
				_pageCount = 1;
				mData.clear();
				YzLog.e("aa---neid22", " "+cid+" "+neid);
				btn_Submit(cid, neid);
				_adapter.setRefresh(result2);
			}
			break;
		case 102:
			if (data != null) {
				YzLog.e("zz onActivityResult ", "" + data.getExtras());
				Intent intent = null;
				String tag = data.getExtras().getString("tag");
				// For diet recording, tag "isDish" forwards the dish's ingredient list and name,
				// and any other tag forwards one ingredient.
				if (type.equals("recordDiet")) {
					intent = new Intent(this, RecordDietActivity.class);
					if(tag.equals("isDish")) {
						ArrayList<NutriInfo>  nutriInfoLists = (ArrayList<NutriInfo> ) data.getSerializableExtra("nutriInfoLists");
				        YzLog.e("aa 食材库 nutriInfoLists", nutriInfoLists.size()+" "+nutriInfoLists);
						intent.putExtra("nutriInfoLists", nutriInfoLists);
						intent.putExtra("dishName", data.getExtras().getString("dishName"));
					}else {
						NutriInfo nutriInfo = (NutriInfo) data.getExtras().getSerializable("nutriInfo");
						intent.putExtra("nutriInfo", nutriInfo);
					}
					intent.putExtra("tag", tag);
				} else {
					// For other modes, the single chosen ingredient goes back as a
					// SelfRecipeActivity intent.
					intent = new Intent(this, SelfRecipeActivity.class);
					NutriInfo nutriInfo = (NutriInfo) data.getExtras().getSerializable("nutriInfo");
					intent.putExtra("nutriInfo", nutriInfo);
				}
				intent.putExtra("type", data.getExtras().getString("type"));
				// Hands the choice back to whoever opened this screen and closes it. The type
				// extra comes from the returned data, not from this screen's own type.
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// No data came back, so only the keyboard is kept hidden.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next: // 回到用户选择界面
			Intent intent = new Intent(ActNutriSort.this, NuritionChooseActivity.class);
			intent.putExtra("userID", userID);
			startActivityForResult(intent, 101);
			break;
		case R.id.ll_redgreen:
			startActivity(new Intent(this, ActNutriDeclare.class));
			break;
		case R.id.et_search: // 点击输入框，打开搜索页面
			Intent intentSearch = new Intent(this, IngredientSearchActivity.class);
			intentSearch.putExtra("type", type);
			// mtid and insertTime are forwarded only when the caller supplied an mtid.
			if (mtid != null) {
				intentSearch.putExtra("mtid", mtid);
				intentSearch.putExtra("insertTime", insertTime);
			}
			startActivityForResult(intentSearch, 102);
			break;
		}
	}

	/**
	 * 获取列表
	 */
	private void btn_Submit(String cid, String neid) {
		final String appSecret = "YOUR_APP_SECRET";
		userID = PelveviaSharedUtil.getUserID(ActNutriSort.this, "userId");
		if (userID == null) userID = "";
		String udid = AbAppUtil.getImsi(this);
		// TreeMap keeps its keys sorted, so the signed input always comes in the order platformID,
		// udid, userID, version, whatever order they are put in.
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);
		paramsMap.put("platformID", "2");
		paramsMap.put("version", AbAppUtil.getAppVersionName(ActNutriSort.this));
		paramsMap.put("udid", udid);
		String str = ParamSign.value(paramsMap, appSecret);
		// The signature is URL-encoded before it is placed in the request.
		final String signature = URLEncoder.encode(str);

		NutriParam nutriParam = new NutriParam();
		nutriParam.signature = signature;
		nutriParam.version = AbAppUtil.getAppVersionName(ActNutriSort.this);
		nutriParam.userID = userID;
		nutriParam.ncid = cid;
		nutriParam.neid = neid;
		// The page comes from _pageIndex at call time, so refresh and load-more must set it before
		// calling.
		nutriParam.page = _pageIndex;// 页码
		nutriParam.platformID = "2";
		nutriParam.udid = udid;
		YzLog.e("aaa---列表参数", "signature="+nutriParam.signature+" version="+ nutriParam.version
				+" userID="+nutriParam.userID+" ncid="+ nutriParam.ncid +" neid="+ nutriParam.neid+" page="+ nutriParam.page
				+" platformID="+nutriParam.platformID +" udid="+ nutriParam.udid );
		new NutriSortTask().execute(nutriParam);
	}

	/**
	 * 上拉
	 */
	protected void startLoadMore() {
		btn_Submit(cid, neid);
	}

	protected void startRefresh() {
		btn_Submit(cid, neid);
	}

	/**
	 * 结束加载
	 */
	protected void loadDone() {
		isLoading = false;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		actualListView.stopRefresh();
		actualListView.stopLoadMore();
		// With 3 pages from the server, loading page 3 turns pull-up off and loading page 2 leaves
		// it on. After message -1 both values are 1, so it turns off.
		if (_pageIndex >= _pageCount) 
			actualListView.setPullLoadEnable(false);
		else 
			actualListView.setPullLoadEnable(true);
	}

	/**
	 * 食材类型
	 */
	void getSort() {
		// Signs the same four parameters as btn_Submit but sends no category, filter or page.
		final String appSecret = "YOUR_APP_SECRET";
		userID = PelveviaSharedUtil.getUserID(ActNutriSort.this, "userId");
		if (userID == null) userID = "";
		String udid = AbAppUtil.getImsi(this);
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);
		paramsMap.put("platformID", "2");
		paramsMap.put("version", AbAppUtil.getAppVersionName(ActNutriSort.this));
		paramsMap.put("udid", udid);
		String str = ParamSign.value(paramsMap, appSecret);
		final String signature = URLEncoder.encode(str);

		NutriParam nutriParam = new NutriParam();
		nutriParam.signature = signature;
		nutriParam.version = AbAppUtil.getAppVersionName(ActNutriSort.this);
		nutriParam.userID = userID;
		nutriParam.platformID = "2";
		nutriParam.udid = udid;
		new SortTask().execute(nutriParam);
	}

	/**
	 * 食材类目
	 */
	class SortTask extends AsyncTask<NutriParam, Void, NutriSortArray> {
		@Override
		protected void onPreExecute() {
			dialog = new LoadingDialog(ActNutriSort.this, "正在加载...");
			dialog.show();
		}
		/**
		 * doInBackground(Params... params)
		 * 主要完成后台操作。可以执行publishProgress(Progress...values)操作以在主线程中更新UI。
		 * 在此阶段，无法执行任何UI相关操作。
		 * 传入的参数Params是异步任务传递进来的参数
		 * 这里的返回值Result会自动传递到 onPostExecute(Result result)中去。
		 **/
		@Override
		protected NutriSortArray doInBackground(NutriParam... params) {
			// 在onPreExecute()完成后立即执行，用于执行较为耗时的操作
			// 此方法可以调用publishProgress方法更新实时的任务进度
			return mService.getNutriSort(params[0], null);
		}
		/**
		 * onPostExecute(Result result)
		 * 当异步任务执行完毕，这里的方法会执行，并将执行结果传递进入该方法，参数Result result是doInBackground的返回值。
		 * 主要责负责更新UI，但该方法将会在UI线程中执行
		 * */
		@Override
		protected void onPostExecute(NutriSortArray result) {
			// A null result shows the failure toast, and the handler also closes the dialog.
			if (result == null)
				handler.sendEmptyMessage(-1);
			else {
				result2 = result;
				_adapter = new AdapterSort(ActNutriSort.this, result, userID);
				hListView.setAdapter(_adapter);
				Message msg = new Message();
				// Reads the first category, so the response must hold at least one item. The 1500
				// ms delayed message is cancelled in onDestroy.
				msg.obj = result.items.get(0).id;
				msg.what = 10;
				handler.sendMessageDelayed(msg, 1500);
			}
		}
	}

	/**
	 * 食材列表
	 */
	class NutriSortTask extends AsyncTask<NutriParam, Void, ArrayList<NutriInfo>> {
		@Override
		protected void onPreExecute() {
			dialog2 = new LoadingDialog(ActNutriSort.this, "正在加载...");
			dialog2.show();
		}

		@Override
		protected ArrayList<NutriInfo> doInBackground(NutriParam... params) {
			ArrayList<NutriInfo> list = null;
			// This runs off the main thread, so UI updates go through _handler or runOnUiThread.
			NutriSortArray ret = mService.getNutriSortArray(params[0], null);
			if (ret == null) {
				Log.i("null", "null");
				// Message -1 resets both counters to 1, so loadDone turns pull-up loading off.
				// onPostExecute then receives null and only ends the loading state.
				_handler.sendEmptyMessage(-1);
			} else if (ret.ref.equals("0")) {
				Message msg = new Message();
				msg.obj = ret;
				msg.what = 0;
				_handler.sendMessage(msg);
				_pageCount = ret.pages;
				_pageIndex = ret.page;
				list = ret.items;
			} else if (ret.ref.equals("1")) {
				Message msg = new Message();
				msg.obj = ret.msg;
				msg.what = 1;
				YzLog.e("aa-----1", ret.msg);
				_handler.sendMessage(msg);
				list = ret.items;
			} else if (ret.ref.equals("4")) {
				final String retMsg = ret.msg;
				// Toast 只能在主线程显示
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActNutriSort.this, retMsg, Toast.LENGTH_SHORT).show();
					}
				});
				Intent in = new Intent(ActNutriSort.this, LoginActivity.class);
				in.putExtra("exit", "Y");
				startActivity(in);
			}
			// The list stays null for ref "4" and for any other code. onPostExecute then skips the
			// append, so the list is left as it was.
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<NutriInfo> result) {			
			// Appends after the existing rows, so load-more grows the list. An empty page adds
			// nothing but still ends the loading state.
			if (result != null) {
				if (result == null)  return;
				else {
					oldCount = mData.size(); // 记录当前位置
					if (result != null && result.size() > 0) 
						for (int i = 0; i < result.size(); i++) 
							mData.add(result.get(i));
					listAdapter.notifyDataSetChanged();
					actualListView.setPullLoadEnable(true);
					actualListView.setPullRefreshEnable(true);
					loadDone(); // 结束刷新
				}
			} else {
				// No message closed dialog2 on this path, so it is dismissed here.
				dialog2.dismiss();
				loadDone();
			}
		}
	}
	
	/**
	 * 食材列表
	 */
	class ImageAdapter extends BaseAdapter {
		/**
		 * This is the same list object as mData, so changes to mData show after
		 * notifyDataSetChanged.
		 */
		private List<NutriInfo> mList;
		private LayoutInflater inflater = LayoutInflater.from(ActNutriSort.this);
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		private String userID;

		ImageAdapter(List<NutriInfo> list, String id) {
			mList = list;
			userID = id;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the NutriInfo.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New views are inflated only when there is none to reuse. Reused views get their
			// child views back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.lv_nutrisort_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.riv_userIco);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.value = (TextView) convertView.findViewById(R.id.tv_value);
				holder.unit = (TextView) convertView.findViewById(R.id.tv_unit);
				holder.type = (ImageView) convertView.findViewById(R.id.iv_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(mList.get(position).name);
			holder.value.setText(mList.get(position).value);
			holder.unit.setText(mList.get(position).unit);
			final String mType = mList.get(position).type;
			final String product_id = mList.get(position).id;
			// Type "1" shows the green icon, "2" the yellow one, and any other value the red one.
			if (mType.equals("1")) {
				holder.type.setImageResource(R.drawable.type_green_114);// 绿
			} else if (mType.equals("2")) {
				holder.type.setImageResource(R.drawable.type_yellow_114);// 黄
			} else {
				holder.type.setImageResource(R.drawable.type_red_114);// 红
			}
			imageLoader.displayImage(mList.get(position).img, holder.image, options, animateFirstListener);
			// 点击列表，到食材详情
			LinearLayout ll_nutri = (LinearLayout) convertView.findViewById(R.id.ll_nutri);
			// The listener is set again on every bind, so a reused row opens the item now at its
			// position.
			ll_nutri.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In edit and diet modes the chooser opens under request 102 so its result
					// comes back here. In any other mode the detail screen opens.
					if (type.equals("2") || type.equals("recordDiet")) {// 修改食材
						Intent intent = new Intent(ActNutriSort.this, SelfIngredientChooseActivity.class);
						intent.putExtra("nutriInfo", (Serializable) mList.get(position));
						if (mtid != null) {
							intent.putExtra("mtid", mtid);
							intent.putExtra("insertTime", insertTime);
							intent.putExtra("type", type);
						}
						startActivityForResult(intent, 102);
					} else {
						Intent ii = new Intent(ActNutriSort.this, FoodDetailActivity.class);
						ii.putExtra("userID", userID);
						ii.putExtra("nfid", product_id);
						startActivity(ii);
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * ListView 容器
	 */
	private static class ViewHolder {
		public TextView name;
		public ImageView image;
		public TextView value;
		public TextView unit;
		public ImageView type;
	}

	/**
	 * Screen width in pixels, set once in setView.
	 */
	public static int width;

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page start here is paired with the page end in onPause.
		MobclickAgent.onPageStart("食材库");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("食材库");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Cancels a pending first-category message, so btn_Submit cannot run after the screen is
		// gone.
		handler.removeMessages(10);
		if(mData!=null)
			mData.clear();
		// Clears the listener's shared displayedImages record when the screen is destroyed.
		if (AnimateFirstDisplayListener.displayedImages != null)
			AnimateFirstDisplayListener.displayedImages.clear();
		super.onDestroy();
	}
}
