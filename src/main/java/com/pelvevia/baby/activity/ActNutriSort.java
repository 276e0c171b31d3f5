/*
 * Shows a nutrition ranking for one of six food categories. Tapping a category runs btn_Submit
 * with a type from 1 to 6, which sends a request signed over the user ID, always with page 1.
 * NutriSortTask fetches a NutriSortArray off the main thread, copies its items into the shared
 * NutriData and sets an adapter built by NutriData.generateAdapter with the image cache.
 * Pull-to-refresh only checks the network and finishes after 1.5 s without fetching again, and
 * load-more always reports that nothing more exists. Status messages go to whichever Handler the
 * handler field holds at send time.
 */
package com.pelvevia.baby.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.global.ParamSign;
import com.pelvevia.imgcache.NutriData;
import com.bob.util.imgcache.ImageCache;
import com.model.NutriInfo;
import com.model.NutriParam;
import com.model.NutriSortArray;
import com.pulltorefresh.MyListener;
import com.pulltorefresh.PullToRefreshLayout;
import com.pulltorefresh.pullableview.PullableListView;
import com.service.GetGameRankService;
import com.fendavo.SppaConstant;
import com.tencent.weibo.sdk.android.api.util.Util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Class function : 营养排行 :
 */
@SuppressLint("HandlerLeak")
public class ActNutriSort extends BaseActivity  implements View.OnClickListener{
	
	private PullableListView actualListView;
	private LinearLayout ll_fruit,ll_greens;
	private LinearLayout ll_qindan,ll_meat,ll_milk,ll_zaliang;
	/**
	 * Only setView assigns page, so every request asks for page 1.
	 */
	private int page;
	private String userID;
	private GetGameRankService mService;
	/**
	 * This single instance is reused across requests and cleared each time a result arrives.
	 */
	private final NutriData mNutriData = new NutriData();
	private ImageCache mCache;
	Handler handler;

	@Override
	public void setView() {
		setContentView(R.layout.act_nutri_sort);
		mCache = ImageCache.getInstance(ActNutriSort.this);
		// The cache limit is 1024*1024 = 1,048,576, in whatever unit ImageCache uses.
		mCache.setCacheMaxSize(1024*1024);
		page = 1;
		mService = new GetGameRankService(ActNutriSort.this);
		
		userID= getIntent().getStringExtra("userID");
		// The first handler reacts only to -1. Message 0 from a successful fetch is ignored until
		// a refresh replaces this handler.
		handler=new Handler(){
			 public void handleMessage(Message msg) {
					switch(msg.what){

					case -1:
						Toast.makeText(ActNutriSort.this, "网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
		};
		
		
		// 设置下拉监听事件
		PullToRefreshLayout layout = (PullToRefreshLayout) findViewById(R.id.rl_rl);
		layout.setOnRefreshListener(new MyListener() {
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				
				boolean isON = Util.isNetworkAvailable(ActNutriSort.this);
				
				if (isON) {
					
					// Replacing the field means later task messages also reach this layout. A
					// successful fetch then sends 0, which calls refreshFinish again.
					handler=new Handler() {
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 0:// 刷新
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
								break;
							case -1:
								try {
									pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
									Toast.makeText(ActNutriSort.this, "网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT).show();
									Log.i("-1-1-1", "-1-1-1");
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							default:
								break;
							}
						}
					};
					// 刷新的状态有两个 0 --刷新成功  1 --刷新失败
					handler.sendEmptyMessageDelayed(0, 1500);
					
				}else {
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					Toast.makeText(ActNutriSort.this, "网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT).show();
				}


			}

			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// 加载更多操作
				Handler handler = new Handler() {
					public void handleMessage(android.os.Message msg) {

						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						Toast.makeText(ActNutriSort.this, "没有更多了！", Toast.LENGTH_SHORT).show();
						// 加载操作的状态有两个 0 --成功  1 --失败
						
					};
				};
				handler.sendEmptyMessageDelayed(0, 1500);
			}

		});
		// The first load shows type 1, the same as tapping ll_qindan.
		btn_Submit(1);
		
	}

	@Override
	public void initView() {
		actualListView = (PullableListView) findViewById(R.id.pull_nutri_sort_list);
		
		ll_qindan = (LinearLayout) findViewById(R.id.ll_qindan);
		ll_meat = (LinearLayout) findViewById(R.id.ll_meat);
		ll_milk = (LinearLayout) findViewById(R.id.ll_milk);
		ll_zaliang = (LinearLayout) findViewById(R.id.ll_zaliang);
		ll_fruit = (LinearLayout) findViewById(R.id.ll_fruit);
		ll_greens = (LinearLayout) findViewById(R.id.ll_greens);
	
	}

	@Override
	public void setListener() {
		ll_qindan.setOnClickListener(this);
		ll_meat.setOnClickListener(this);
		ll_milk.setOnClickListener(this);
		ll_zaliang.setOnClickListener(this);
		ll_fruit.setOnClickListener(this);
		ll_greens.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Tab-to-type mapping: qindan 1, meat 2, milk 3, zaliang 4, fruit 5, greens 6.
		switch (v.getId()) {
		case R.id.ll_qindan:
			btn_Submit(1);
			break;
		case R.id.ll_meat:
			btn_Submit(2);
			break;
		case R.id.ll_milk:
			btn_Submit(3);
			break;
		case R.id.ll_zaliang:
			btn_Submit(4);
			break;
		case R.id.ll_fruit:
			btn_Submit(5);
			break;
		case R.id.ll_greens:
			btn_Submit(6);
			break;
		default:
			break;
		}
		
	}
	
	private void btn_Submit(int typ) {
		String key = "YOUR_APP_SECRET";
		//添加需要签名的参数到这里
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		// The signature covers userID only, and type and page go unsigned.
		paramsMap.put("userID", userID);
		
		String signature = URLEncoder.encode(ParamSign.value(paramsMap, key));
	
		NutriParam info = new NutriParam();
		info.signature =signature;
		info.version = "1";
		info.userID = userID;
		info.type = typ;
		info.page = page;
		info.platformID = "2";
		info.udid=SppaConstant.getDeviceInfo(ActNutriSort.this);
		
		new NutriSortTask().execute(info);
	}
	
	class NutriSortTask extends AsyncTask<NutriParam, Void,	ArrayList<NutriInfo>> {
		@Override
		protected ArrayList<NutriInfo> doInBackground(NutriParam... params) {

			ArrayList<NutriInfo> list = null;
			
			NutriSortArray ret = mService.getNutriSortArray(params[0], null);
			if (ret == null) {
				Log.i("null", "null");
			} else {
				// A ref of "0" sends what=0 with the whole response. Any other ref sends what=1
				// with ret.msg, which no handler shown here matches. A null response is only
				// logged, and onPostExecute then sends -1.
				if (ret.ref.equalsIgnoreCase("0")) {
					Message msg=new Message();
					msg.obj=ret;
					msg.what = 0;
					handler.sendMessage(msg);
					list = ret.items;
				} else {
					Message msg=new Message();
					msg.obj=ret.msg;
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<NutriInfo> result) {
			
			if(mNutriData!= null){
				// Clearing on every result means a new category replaces the previous one's items
				// rather than being added to them.
				mNutriData.clear();
			}
			if (result == null) {
				Log.i("444", "444");
				handler.sendEmptyMessage(-1);
			} else {
				
				if(result != null){
					Log.i("555", "555");
					// Each NutriInfo adds its id, name, img, value, type and unit as one NutriData
					// row.
					for (int i = 0; i < result.size(); i++) {
						mNutriData.addItem(result.get(i).id, result.get(i).name, result.get(i).img,
								result.get(i).value, result.get(i).type,result.get(i).unit);
					}
					// The adapter gets both the copied NutriData and the raw result list, plus
					// userID.
					actualListView.setAdapter(NutriData.generateAdapter(ActNutriSort.this,
							mNutriData, R.layout.lv_nutrisort_item, mCache, 160, 100,result,userID));
					
				}
			}
		}
	}
}
