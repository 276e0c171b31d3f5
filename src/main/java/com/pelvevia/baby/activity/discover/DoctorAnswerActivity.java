/*
 * Shows the signed-in user's bound doctors in a swipe-to-unbind list, or a three-page intro pager
 * or an empty-state panel when there are none. onCreate builds every view in setView, creates the
 * loading dialog, then requestDoctorList posts to the server and appends parsed DoctorInfo entries
 * to doctorInfos, the list the adapter also reads. The title-bar scan button launches a scanner
 * for request 101, and a returned code is passed to DialogScanActivity for request 102. When 102
 * completes, the list is cleared and fetched again. Server replies share one format: ret "0" is
 * success, and ret "4" shows the message and opens LoginActivity with exit "Y".
 */
package com.pelvevia.baby.activity.discover;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.DialogScanActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.discover.device.ErcodeScanActivity;
import com.pelvevia.baby.activity.person.UserPhoneActivity;
import com.pelvevia.baby.adapter.discover.MyDoctorListAdapter;
import com.pelvevia.baby.adapter.person.MyDoctorPageAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.DoctorInfo;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three sibling panels share the screen: framelayoutViewpager (intro pages), abPullToRefreshView
 * (doctor list) and relativeNoMyDoctor (empty state); each state change in this class shows one of
 * them and hides the other two.
 */
public class DoctorAnswerActivity extends BaseActivity implements View.OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	private Context context;
	private FrameLayout framelayoutViewpager;
	private ViewPager viewPager;
	/**
	 * Intro page views; imageViews holds one indicator dot per page at the same index, so page i
	 * is marked by imageViews[i].
	 */
	private ArrayList<View> listViews;
	private ImageView[] imageViews;
	private ImageView ivPoint;
	private LinearLayout linearMyDoctor;
	private ImageView iBtnTitleBarRight;
	
	private AbPullToRefreshView abPullToRefreshView;
	private SwipeMenuListView pullMydoctorList;
	/**
	 * The same list instance is handed to doctorListAdapter, so it must be changed in place and
	 * followed by notifyDataSetChanged, never reassigned.
	 */
	private ArrayList<DoctorInfo> doctorInfos;
	private MyDoctorListAdapter doctorListAdapter;
	private String userID;
	private LoadingDialog dialog;
	int _pageCount = -1;
	static int _pageIndex = 1;
	byte[] data2_img = null;
	private String rightState="answer";
	private LinearLayout linearMydoctorEmpty;
	private RelativeLayout relativeNoMyDoctor;
	
	Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		initView();
		// Created after setView because context is only assigned there, and before
		// requestDoctorList, which calls dialog.show().
		dialog=new LoadingDialog(context,"正在加载...") ;
		requestDoctorList();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		YzLog.e("onNewIntent","onNewIntent");
		// Each null check guards the next call: no extras, or no "isrefresh" key, skips the block;
		// a "Y" value is only logged.
		if (intent.getExtras()!=null && intent.getExtras().getString("isrefresh")!=null && intent.getExtras().getString("isrefresh").equals("Y")) {
			YzLog.e("refreshTask","refreshTask");
		}
		super.onNewIntent(intent);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@SuppressLint("NewApi")
	private void setView() {
		setContentView(R.layout.activity_doctor_answer);
		context=this;
		// Kept only to be forwarded to the scanner activity from onClick.
		userID=getIntent().getStringExtra("userID");
		TextView tvTitle=(TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft=(ImageButton) findViewById(R.id.iBtn_titlebar_left);
		iBtnTitleBarRight=(ImageView) findViewById(R.id.iBtn_titlebar_right);
		iBtnTitleBarRight.setImageResource(R.drawable.iv_title_right_scan);
		iBtnTitleBarRight.setVisibility(View.VISIBLE);
	
		tvTitle.setText("我的医生");
		iBtnTitleBarLeft.setOnClickListener(this);
		iBtnTitleBarRight.setOnClickListener(this);
		linearMyDoctor=(LinearLayout) findViewById(R.id.linear_my_doctor);
		linearMyDoctor.setVisibility(View.VISIBLE);
		framelayoutViewpager=(FrameLayout) findViewById(R.id.framelayout_viewpager);
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		LayoutInflater mLi = getLayoutInflater();     
		 listViews=new ArrayList<View>();
		 View pageOne=mLi.inflate(R.layout.mydoctor_page_one, null);
		 View pageTwo=mLi.inflate(R.layout.mydoctor_page_two, null);
		 View pageThree=mLi.inflate(R.layout.mydoctor_page_three, null);
		 listViews.add(pageOne);
		 listViews.add(pageTwo);
		 listViews.add(pageThree);
		 
		 LinearLayout linearPoint=(LinearLayout) findViewById(R.id.linear_point);
		 // One dot per intro page, three in all, added to linear_point in page order.
		 imageViews=new ImageView[listViews.size()];
		 for (int i = 0; i <listViews.size(); i++) {
			 ivPoint=new ImageView(context);
			 ViewGroup.LayoutParams param=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			 ivPoint.setLayoutParams(param);
			 int width=AbAppUtil.getPhoneWidth(this);
			 // Bottom padding follows screen width in pixels: below 480 gives 25, 480 to 719 gives
			 // 15, 720 to 1079 gives 25, 1080 and up gives 45; for example, a 1080-wide phone gets
			 // 45.
			 if (width >= 480 && width < 720) {
				ivPoint.setPadding(15, 0, 15, 15);
			}else if (width >= 720 && width <1080) {
				ivPoint.setPadding(15, 0, 15, 25);
			}else if (width >= 1080) {
				ivPoint.setPadding(15, 0, 15, 45);
			}else {
				ivPoint.setPadding(15, 0, 15, 25);
			}
			 imageViews[i]=ivPoint;
			 // The pager opens on page 0, so the first dot starts red to match it.
			 if (i==0) {
				imageViews[i].setImageResource(R.drawable.iv_point_red);
			}else {
				imageViews[i].setImageResource(R.drawable.iv_point_white);
			}
			 linearPoint.addView(ivPoint);
		}
		 viewPager.setAdapter(new MyDoctorPageAdapter(listViews));
		 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

				@Override
				public void onPageSelected(int position) {
					// Repaints every dot on each page change so only the dot at position stays
					// red.
					for (int i = 0; i < imageViews.length; i++) {
						if (position !=i) {
							imageViews[i].setImageResource(R.drawable.iv_point_white);
						}else {
							imageViews[i].setImageResource(R.drawable.iv_point_red);
						}
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
				 
			 });
		 // The close button lives inside the third page's inflated layout, not the activity
		 // layout, so it must be found through listViews.get(2); its clicks go to onClick.
		 ImageView ivClose=(ImageView) listViews.get(2).findViewById(R.id.iv_mydoctor_close);
		 ivClose.setOnClickListener(this);
		 abPullToRefreshView=(AbPullToRefreshView) findViewById(R.id.pullrefreshlayout);
		 // Both pull gestures are disabled; the listeners set below still exist, and their
		 // callbacks only finish at once.
		 abPullToRefreshView.setPullRefreshEnable(false);
		 abPullToRefreshView.setLoadMoreEnable(false);
		 pullMydoctorList=(SwipeMenuListView) findViewById(R.id.pull_mydoctor_list);
		 linearMydoctorEmpty=(LinearLayout) findViewById(R.id.linear_mydoctor_empty_ll);
		 relativeNoMyDoctor=(RelativeLayout) findViewById(R.id.relative_mydoctor_no_list);
		// 刷新监听
		 abPullToRefreshView.setOnHeaderRefreshListener(this);
		 abPullToRefreshView.setOnFooterLoadListener(this);
		// 使用自定义的Loading出现
		 abPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		 abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		 
		doctorInfos=new ArrayList<DoctorInfo>();
		doctorListAdapter=new MyDoctorListAdapter(context, doctorInfos);
		pullMydoctorList.setAdapter(doctorListAdapter);
		
		// Every row gets a single swipe action, so the click handler below only ever sees index 0.
		SwipeMenuCreator creator=new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem=new SwipeMenuItem(getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// 90 dp converted to pixels so the button keeps the same physical width on any
				// density.
				openItem.setWidth(dp2px(90));
				openItem.setTitle("解绑");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
		
		pullMydoctorList.setMenuCreator(creator);
		pullMydoctorList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// position is the row's index in doctorInfos, which deleteData uses both to
					// build the request and to remove the row.
					deleteData(position);
					break;
				}
				return false;
			}
		});
		
		pullMydoctorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The whole DoctorInfo travels as a Serializable extra, so DoctorInfo must
				// implement Serializable; name and job are also sent as separate string extras.
				Intent intent =new Intent(context, DoctorDetailActivity.class);
				intent.putExtra("name", doctorInfos.get(position).getName());
				intent.putExtra("job", doctorInfos.get(position).getJobs());
				DoctorInfo doctorInfo=doctorInfos.get(position);
				Bundle bundle=new Bundle();
				bundle.putSerializable("doctorInfo", doctorInfo);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		
		});
		handler=new Handler(){
			// Only what == 2 is handled, and msg.obj must then be a String or the cast throws;
			// other codes are ignored.
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					case 2:
						String mess=(String) msg.obj;
						Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
						YzLog.e("sssmess", mess);
						break;
					default :
				}
			};
		};
	
		
	}
	/**
	 * applyDimension multiplies by display density and the cast truncates; for example, 90 dp at
	 * density 2.0 gives 180 px, and at 1.5 gives 135.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
				.getDisplayMetrics());
	}
	private void deleteData(final int position) {
		// A doctor whose docID equals "1080" is refused with a toast, and no request is sent.
		if (doctorInfos.get(position).getDocID().equals("1080")) {
			Toast.makeText(context, "这是您的专属医生，不能解绑噢", Toast.LENGTH_SHORT).show();
		}else {
			AjaxParams params=RequestUtil.getRequestAjaxParams(context);
			// Same endpoint as bindDoctor; type "2" asks to unbind, where bindDoctor sends "1".
			params.put("type", "2");
			params.put("docCode", doctorInfos.get(position).getDocCode());
			FinalHttp finalHttp=new FinalHttp();
			finalHttp.post("https://app.host.example/qanda/binddoc", params, new AjaxCallBack<Object>() {
	
				@Override
				public void onSuccess(Object t) {
					try {
						YzLog.e("aa- 解绑医生", t.toString());
						JSONObject jsonObject=new JSONObject(t.toString());
						String ret=jsonObject.getString("ret");
						String message=jsonObject.getString("message");
						// On success the row is removed locally instead of reloading; removing the
						// last doctor shows the empty-state panel, not the intro pager.
						if ("0".equals(ret)) {
							doctorInfos.remove(position);
							doctorListAdapter.notifyDataSetChanged();
							if (doctorInfos.size()<=0) {
								abPullToRefreshView.setVisibility(View.GONE);
								relativeNoMyDoctor.setVisibility(View.VISIBLE);
							}
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						}else if ("4".equals(ret)) {
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							Intent in=new Intent(context, LoginActivity.class);
							in.putExtra("exit", "Y");
							startActivity(in);
						}else {
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					Toast.makeText(context, "解绑失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	@SuppressLint("NewApi")
	private void initView() {
		
	}
	private void requestDoctorList() {
		YzLog.e("aa- 获取医生列表", "医生列表");
		// Shown here and dismissed in each callback path, so a request started from
		// onActivityResult shows it again.
		dialog.show();
		AjaxParams params=RequestUtil.getRequestAjaxParams(context);
		// Always asks for the first page, and each entry in the reply is appended to doctorInfos,
		// so callers that reload clear the list first, as onActivityResult and bindDoctor do.
		params.put("pageIndex", "1");
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.post("https://app.host.example/qanda/doclist", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				YzLog.e("aa- 获取医生列表", t.toString());
				dialog.dismiss();
				try {
					JSONObject jsonObject=new JSONObject(t.toString());
					String ret=jsonObject.getString("ret");
					String message=jsonObject.getString("message");
					if ("0".equals(ret)) {
						JSONArray return_data=jsonObject.getJSONArray("return_data");
						// A non-empty array switches to the list panel; an empty one switches to
						// the intro pager, not the empty-state panel.
						if (return_data.length()>0) {
							framelayoutViewpager.setVisibility(View.GONE);
							relativeNoMyDoctor.setVisibility(View.GONE);
							abPullToRefreshView.setVisibility(View.VISIBLE);
							for (int i = 0; i < return_data.length(); i++) {
								// Each of the ten fields is read with getString, so a missing key
								// throws JSONException, which is caught below and ends the loop;
								// entries already added stay in the list.
								String docID=return_data.getJSONObject(i).getString("docID");
								String docCode=return_data.getJSONObject(i).getString("docCode");
								String docName=return_data.getJSONObject(i).getString("docName");
								String docIco=return_data.getJSONObject(i).getString("docIco");
								String docTitle=return_data.getJSONObject(i).getString("docTitle");
								String docDes=return_data.getJSONObject(i).getString("docDes");
								String docSkill=return_data.getJSONObject(i).getString("docSkill");
								String hospital=return_data.getJSONObject(i).getString("hospital");
								String department=return_data.getJSONObject(i).getString("department");
								String level=return_data.getJSONObject(i).getString("level");
								DoctorInfo doctorInfo=new DoctorInfo();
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
								YzLog.e("aa- 获取医生列表doctorInfos", doctorInfos.size()+"");
								doctorInfos.add(doctorInfo);
							}
							YzLog.e("aa- 获取医生列表doctorInfos", doctorInfos.size()+"");
							doctorListAdapter.notifyDataSetChanged();
						}else {
							framelayoutViewpager.setVisibility(View.VISIBLE);
							abPullToRefreshView.setVisibility(View.GONE);
							relativeNoMyDoctor.setVisibility(View.GONE);
						}
					}else if ("4".equals(ret)) {
						dialog.dismiss();
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in=new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					}else {
						dialog.dismiss();
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Network failure only closes the dialog; the panels keep whatever visibility they
				// had.
				dialog.dismiss();
			}
		});
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iBtn_titlebar_left:
				finish();
				break;
				
			case R.id.iBtn_titlebar_right:
				// Scanning requires a saved phone number; without one, a dialog offers
				// UserPhoneActivity (type "1") and no scan starts.
				String phone=PelveviaSharedUtil.getUserInfo(context, "userInfo").getUserPhone();
				if (phone !=null && phone.length()>0) {
					Intent intent=new Intent(context,ErcodeScanActivity.class);
					intent.putExtra("type", "doctor");
					intent.putExtra("userID", userID);
					intent.putExtra("deviceType", "");
					// Request code 101 is matched in onActivityResult, which receives the scanned
					// code.
					startActivityForResult(intent, 101);
				}else {
					new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("为了让医生能够及时的和您取得联系，请先完善手机号码！")
					.setPositiveButton("完善", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent(context,UserPhoneActivity.class);
							intent.putExtra("type", "1");
							startActivity(intent);
						}
					}).setNegativeButton("取消", null).create().show();
				}
				break;
			case R.id.iv_mydoctor_close:
				// Closing the intro shows the empty-state panel and stores isFirstDoctorIntroduce
				// as false in shared preferences.
				framelayoutViewpager.setVisibility(View.GONE);
				abPullToRefreshView.setVisibility(View.GONE);
				relativeNoMyDoctor.setVisibility(View.VISIBLE);
				PelveviaSharedUtil.saveFirstUseState(context, "isFirstDoctorIntroduce", false);
				break;
			default:
				break;
		}
	}
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YzLog.e("onActivityResult", "onActivityResult11");
		switch (requestCode) {
			case 101:
				// Non-null data means the scanner returned a code under "mMessage", which is
				// forwarded as "sn" with request 102; resultCode is not checked.
				if (data!=null) {		
					String SN=data.getExtras().getString("mMessage");
					YzLog.e("aa--SN", SN);
					Intent intent=new Intent(context,DialogScanActivity.class);
					intent.putExtra("type", "doctor");
					intent.putExtra("sn", SN);
					startActivityForResult(intent, 102);
				}else {
					// With no scan result the panels are restored: the list if doctors are loaded,
					// else the intro pager if it was still showing, else the empty state.
					if (doctorInfos.size()>0) {
						framelayoutViewpager.setVisibility(View.GONE);
						abPullToRefreshView.setVisibility(View.VISIBLE);
						relativeNoMyDoctor.setVisibility(View.GONE);
					}else {
						if (framelayoutViewpager.getVisibility()==View.VISIBLE) {
							framelayoutViewpager.setVisibility(View.VISIBLE);
							abPullToRefreshView.setVisibility(View.GONE);
							relativeNoMyDoctor.setVisibility(View.GONE);
						}else {
							framelayoutViewpager.setVisibility(View.GONE);
							abPullToRefreshView.setVisibility(View.GONE);
							relativeNoMyDoctor.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
			case 102:
				// Runs for any result from DialogScanActivity; the list is cleared first because
				// requestDoctorList appends.
				doctorInfos.clear();
				doctorListAdapter.notifyDataSetChanged();
				requestDoctorList();
				break;
			default:
				break;
		}
	}
	private void bindDoctor(String docCode) {
		AjaxParams params=RequestUtil.getRequestAjaxParams(context);
		// type "1" asks the shared bind endpoint to bind docCode; on success the whole list is
		// cleared and fetched again, not just appended to.
		params.put("type", "1");
		params.put("docCode", docCode);
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.post("https://app.host.example/qanda/binddoc", params, new AjaxCallBack<Object>() {
			
			@Override
			public void onSuccess(Object t) {
				YzLog.e("aa- 绑定医生", t.toString());
				try {
					JSONObject jsonObject=new JSONObject(t.toString());
					String ret=jsonObject.getString("ret");
					String message=jsonObject.getString("message");
					if ("0".equals(ret)) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						doctorInfos.clear();
						doctorListAdapter.notifyDataSetChanged();
						requestDoctorList();
					}else if ("4".equals(ret)) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in=new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					}else {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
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
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		abPullToRefreshView.onFooterLoadFinish();
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		abPullToRefreshView.onHeaderRefreshFinish();
	}
	
	
}
