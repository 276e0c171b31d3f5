/*
 * Shows a user's paged history of weight records, or of fetal-movement counts, chosen by the
 * "userType" extra, in a pull-to-refresh list whose rows slide open to reveal a delete button.
 * setView reads the extras, wires the pull handlers and asks for page 1. getWeightList builds a
 * signed request and runs WeightHistoryTask, which picks the endpoint, stores the page count and
 * appends the returned records to mData. mHandler then rebuilds the rows and the adapter on the
 * main thread. setView runs before initView, but the list widget is only needed once a result
 * arrives, since the task runs asynchronously.
 */
package com.pelvevia.baby.activity;

import android.os.Bundle;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.global.ParamSign;
import com.pelvevia.listview.deletelistview.ListViewCompat;
import com.pelvevia.listview.deletelistview.SlideView;
import com.model.QuestionInfo;
import com.model.WeightHistoryArray;
import com.model.WeightHistoryInfo;
import com.pulltorefresh.MyListener;
import com.pulltorefresh.PullToRefreshLayout;
import com.service.WeightService;
import com.fendavo.SppaConstant;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/*
 * 体重历史记录
 */
@SuppressLint("HandlerLeak")
public class ActWeightHistoryData extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
		SlideView.OnSlideListener {
	private Button btn_back;
	private TextView tv_title, tv_subtitle;
	private SlideAdapter adapter;
	/**
	 * Rows the adapter reads directly; cleared and rebuilt from mData on every "what 0" message,
	 * so it holds one entry per record in mData, in the same order.
	 */
	private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();

	/**
	 * Main-thread receiver: 0 carries the full record list to display, 11 shows a server message
	 * or the default "no data" text, and -2 shows a network toast.
	 */
	private Handler mHandler = null;
	/**
	 * Reassigned by each pull gesture, so the latest message to it finishes the current pull
	 * indicator; setView gives it a do-nothing handler so the first load can send 2 to it.
	 */
	private Handler _handler = null;
	private WeightService _service;

	private ListViewCompat mListView;
	private String userID, userType;

	/**
	 * Records from every page loaded so far; each successful page is appended, never replaced.
	 */
	ArrayList<WeightHistoryInfo> mData;
	 
	/**
	 * Static, so the value outlives this activity instance; setView resets it to 1.
	 */
	static int _pageIndex = 1;
	/**
	 * Taken from the server's "pages" field; getWeightList refuses page numbers above it.
	 */
	int _pageCount = 1;
	/**
	 * Size of mData just before the latest page was appended, used to scroll to the first new row.
	 */
	int oldCount;

	// 旧基类在 onCreate 里依次调用 setView、initView、setListener（窗口不带标题由主题给出）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		initView();
		setListener();
	}

	public void setView() {
		setContentView(R.layout.act_history_weight_data);
		Intent intent = getIntent();
		userID = intent.getStringExtra("userID");
		userType = intent.getStringExtra("userType");
		_service = new WeightService(ActWeightHistoryData.this);
		mData = new ArrayList<WeightHistoryInfo>();
		// Resets the paging so a reopened screen starts again from page 1 rather than the page the
		// last instance reached.
		_pageIndex=1;_pageCount=1;

		PullToRefreshLayout ptrl = (PullToRefreshLayout) this
				.findViewById(R.id.rl_rl);
		ptrl.setOnRefreshListener(new MyListener() {

			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				try {
					// Refresh does not reload data; it only ends the pull animation after the
					// delay below with message 0, which falls to the SUCCEED branch.
					_handler = new Handler() {

						@Override
						public void handleMessage(Message msg) {
							// 千万别忘了告诉控件刷新完毕了哦！
							switch (msg.what) {
							case -1:
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
								Toast.makeText(ActWeightHistoryData.this,
										"网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT).show();
								break;
							case 2:
								pullToRefreshLayout
										.refreshFinish(PullToRefreshLayout.SUCCEED);
								break;

							default:
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
								break;
							}
						}
					};
					_handler.sendEmptyMessageDelayed(0, 1500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				try {
					// Advanced before the request; onPostExecute steps it back when the page comes
					// back null, so a failed load can be retried with the same number.
					_pageIndex++;
					Log.i("onLoadMore _pageIndex ", _pageIndex + "");
					getWeightList();

					_handler = new Handler() {

						@Override
						public void handleMessage(Message msg) {
							// 千万别忘了告诉控件加载完毕了哦！
							switch (msg.what) {
							case -1:
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
								Toast.makeText(ActWeightHistoryData.this,
										"网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT).show();
								break;
							case 2:
								pullToRefreshLayout
										.refreshFinish(PullToRefreshLayout.SUCCEED);
								break;

							default:
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
								break;
							}
						}
					};
					// Fallback that ends the loading indicator after 3 s with SUCCEED even if no
					// result has arrived.
					_handler.sendEmptyMessageDelayed(0, 3000);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		try {
			getWeightList();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Placeholder target for the "2" that mHandler sends after the initial load, when no pull
		// gesture has installed a handler yet.
		_handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					break;

				default:
					break;
				}
			}
		};

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -2:
					Toast.makeText(ActWeightHistoryData.this, "网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					if (mMessageItems != null)
						mMessageItems.clear();
					// msg.obj is the whole accumulated list, not just the new page, so the rows
					// are rebuilt from scratch.
					mData = (ArrayList<WeightHistoryInfo>) msg.obj;
					for (int i = 0; i < mData.size(); i++) {
						MessageItem item = new MessageItem();
						item.weight = mData.get(i).weight;
						item.time = mData.get(i).time;
						item.id = mData.get(i).id;
						mMessageItems.add(item);
					}
					// A fresh adapter resets the list to the top, which is why the selection below
					// is restored afterwards.
					adapter = new SlideAdapter();
					adapter.notifyDataSetChanged();
					mListView.setAdapter(adapter);
					// Example: page 1 gave 10 rows (oldCount 10) and page 2 brings mData to 20; 20
					// > 11, so row 10, the first new row, is placed 100 px from the top. On the
					// first load oldCount is 0, so any non-empty result selects row 0.
					if(_pageIndex>1&&mData.size()>oldCount+1){
						Log.i("smoothScrollToPosition", (oldCount+1)+"");
						mListView.smoothScrollBy(oldCount, 1000);
						mListView.setSelectionFromTop(oldCount, 100);
						
					}else if(mData.size()>oldCount){
						Log.i("smoothScrollToPosition", (oldCount)+"");
						mListView.smoothScrollBy(oldCount, 1000);
						mListView.setSelectionFromTop(oldCount, 100);
					}
					mListView.setOnItemClickListener(ActWeightHistoryData.this);
					 // Ends any running pull indicator with SUCCEED.
					 _handler.sendEmptyMessage(2);
					break;
			  case 11:
					// With no text in msg.obj, as when onPostExecute sends a bare 11, the default
					// "no weight data yet" text is shown.
					String msgstr = ((msg != null) & (msg.obj != null)) ? msg.obj
				  .toString() : "您还没有体重数据哦！";
				  Toast.makeText(ActWeightHistoryData.this, msgstr,
				  Toast.LENGTH_SHORT).show();
				  break;

				}
			}
		};
	}

	public void initView() {
		mListView = (ListViewCompat) findViewById(R.id.list);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
		// "1" means mother's weight, "2" baby's weight; any other value means fetal movements. The
		// same three-way choice is repeated for the endpoints and the row units.
		if (userType.equalsIgnoreCase("1")) {
			tv_title.setText("妈妈体重历史记录");
			tv_subtitle.setText("妈妈体重");
		} else if (userType.equalsIgnoreCase("2")) {
			tv_title.setText("宝宝体重历史记录");
			tv_subtitle.setText("宝宝体重");
		} else {
			tv_title.setText("胎动历史记录");
			tv_subtitle.setText("胎动");
		}
	}

	public void setListener() {
		btn_back.setOnClickListener(this);
	}

	void getWeightList() {
		// Example: with 3 pages and _pageIndex 4, only a "no more" toast is shown and the pull
		// indicator is finished; no request is sent.
		if (_pageCount > 0 && _pageIndex > _pageCount) {
			Toast.makeText(ActWeightHistoryData.this, "没有更多了！",
					Toast.LENGTH_LONG).show();
			_handler.sendEmptyMessage(2);
		} else {

			// The lower bound is applied first and the upper bound last, so the upper bound wins
			// when both apply.
			if (_pageIndex < 1)
				_pageIndex = 1;
			if (_pageIndex > _pageCount)
				_pageIndex = _pageCount;

			String appSecret = "YOUR_APP_SECRET";
			// The signature covers only userID; TreeMap keeps the keys sorted for ParamSign, and
			// the result is URL-encoded before it is sent.
			TreeMap<String, String> paramsMap = new TreeMap<String, String>();
			paramsMap.put("userID", userID);
			String signature = ParamSign.value(paramsMap, appSecret);
			signature = URLEncoder.encode(signature);

			QuestionInfo ques = new QuestionInfo();

			ques.signature = signature;
			ques.version = "1";
			ques.userID = userID;
			ques.page = _pageIndex;
			ques.userType = userType;
			ques.platformID = "2";
			ques.udid = SppaConstant.getDeviceInfo(this);

			WeightHistoryTask task = new WeightHistoryTask();
			task.execute(ques);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	void deleteData(String id) {

		String appSecret = "YOUR_APP_SECRET";
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);
		String signature = ParamSign.value(paramsMap, appSecret);
		signature = URLEncoder.encode(signature);

		QuestionInfo ques = new QuestionInfo();

		ques.signature = signature;
		ques.version = "1";
		ques.userID = userID;
		ques.id = id;
		ques.userType = userType;
		ques.platformID = "2";
		ques.udid = SppaConstant.getDeviceInfo(this);

		DeleteHistoryTask task = new DeleteHistoryTask();
		task.execute(ques);
	}

	/**
	 * Loads one page off the main thread and returns it to the activity in onPostExecute.
	 */
	class WeightHistoryTask extends
			AsyncTask<QuestionInfo, Void, ArrayList<WeightHistoryInfo>> {

		@Override
		protected ArrayList<WeightHistoryInfo> doInBackground(
				QuestionInfo... params) {
			WeightHistoryArray result;
			if (params[0].userType.equals("1")) {
				result = _service.getWeightHistory(params[0],
						"mother/weightlist");
			} else if (params[0].userType.equals("2")) {
				result = _service.getWeightHistory(params[0],
						"baby/weightlist");
			} else {
				result = _service.getWeightHistory(params[0],
						"fetalmove/numlist");
			}

			ArrayList<WeightHistoryInfo> infoList = null;

			if (result != null) {
				// ref "0" means success. Any other value posts the server's message as 11 and
				// leaves infoList null, which onPostExecute then treats as a failed page.
				if (result.ref.equals("0")) {
					_pageCount = result.pages;
					infoList = result.item;
				} else {
					Message msg = new Message();
					msg.obj = result.msg;
					msg.what = 11;
					mHandler.sendMessage(msg);
				}
			}

			return infoList;
		}

		@Override
		protected void onPostExecute(ArrayList<WeightHistoryInfo> result) {
			if (result == null) {
				// Undoes the increment made by onLoadMore so the same page is requested next time.
				_pageIndex--;
				mHandler.sendEmptyMessage(11);
			} else {
				// Captured before appending, so it marks where the new page starts.
				oldCount = mData.size();
				Log.i("oldCount", oldCount + "");
				if (result != null && result.size() > 0) {
					for (int i = 0; i < result.size(); i++) {
						mData.add(result.get(i));
					}
				}
				Message msg = new Message();

				// Both branches hand over a list; when mData is empty the page itself was empty
				// too.
				if (mData.size() == 0) {
					msg.obj = result;
	
				} else {
					msg.obj = mData;
				}
				msg.what = 0;
				mHandler.sendMessage(msg);

			}
		}
	}

	/**
	 * Sends the delete request to the endpoint matching userType; the response is not used.
	 */
	class DeleteHistoryTask extends
			AsyncTask<QuestionInfo, Void, WeightHistoryArray> {
		@Override
		protected WeightHistoryArray doInBackground(QuestionInfo... params) {
			if (params[0].userType.equals("1")) {
				return _service.delWeightHistory(params[0], "mother/delweight");
			} else if (params[0].userType.equals("2")) {
				return _service.delWeightHistory(params[0], "baby/delweight");
			} else {
				return _service.delWeightHistory(params[0], "fetalmove/delnum");
			}
		}

		@Override
		protected void onPostExecute(WeightHistoryArray result) {

		}

	}

	/**
	 * The row that last reported itself slid open; at most one row stays open at a time.
	 */
	private SlideView mLastSlideViewWithStatusOn;

	@Override
	public void onSlide(View view, int status) {

		// Collapses the previously open row as soon as a different row starts sliding.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2: slid open
		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		public ViewHolder(View view) {
			weight = (TextView) view.findViewById(R.id.weight);
			time = (TextView) view.findViewById(R.id.tv_date);
			index = (TextView) view.findViewById(R.id.index);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}

		public TextView weight;
		public TextView time, index;
		public ViewGroup deleteHolder;
	}

	public class MessageItem {
		public String weight;
		public String time, id;
		public SlideView slideView;
		public int index;
	}

	/**
	 * Binds mMessageItems to rows; the item id is just the position.
	 */
	private class SlideAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		SlideAdapter() {
			super();
			mInflater = getLayoutInflater();

		}

		@Override
		public int getCount() {
			return mMessageItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled views are SlideViews that wrap the inflated row layout, with the ViewHolder
			// stored in their tag.
			SlideView slideView = (SlideView) convertView;
			ViewHolder holder;
			if (slideView == null) {

				View itemView = mInflater.inflate(R.layout.item_history_weight,
						null);
				slideView = new SlideView(ActWeightHistoryData.this);
				slideView.setContentView(itemView);
				holder = new ViewHolder(slideView);
				slideView.setOnSlideListener(ActWeightHistoryData.this);
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) slideView.getTag();
			}
			MessageItem item = mMessageItems.get(position);
			item.slideView = slideView;
			// Collapses the row so a recycled view does not come back showing its delete button
			// open.
			item.slideView.shrink();

			// The unit follows userType: "Kg" for mothers, "g" for babies, and "次" (times) for
			// fetal movements.
			if (userType.equals("1")) {
				holder.weight.setText(item.weight + "  Kg");
			} else if (userType.equals("2")) {
				holder.weight.setText(item.weight + "  g");
			} else {
				holder.weight.setText(item.weight + "  次");
			}
			holder.time.setText(item.time);
			// Shows a 1-based row number next to each record.
			holder.index.setText((position + 1) + "");
			holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
				/*
				 * 点击删除
				 */
				@Override
				public void onClick(View v) {
					// position is the value captured when the row was bound. The row is removed
					// from both mMessageItems and mData at that index to keep the two lists
					// aligned, and then the server delete is started.
					String delId = mMessageItems.get(position).id;
					// The server result of the delete is not read.
					mMessageItems.remove(position);
					mData.remove(position);
					try {
						deleteData(delId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
					Toast.makeText(ActWeightHistoryData.this,
							"您删除了第" + (position + 1) + "条数据！", Toast.LENGTH_SHORT).show();
				}
			});

			return slideView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
