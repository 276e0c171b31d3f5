/*
 * Shows the signed-in user's doctors and lets them open a doctor's answer page, unbind a doctor,
 * scan a code to bind a new one, or renew an exclusive-doctor membership. requestDoctorList posts
 * to the doctor-list service and splits the returned doctors by is_own. Doctors whose is_own is
 * "0" go into doctorInfos, which backs the swipe list. Every other doctor goes into doctorInfoOwns
 * and is drawn as an inflated card inside linearZhuanshu. Scan results come back through
 * onActivityResult, which chains request 101 into 102 and then reloads the list. onResume also
 * reloads the list when a shared-preference flag asks for it.
 */
package com.pelvevia.baby.activity.person;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.DialogScanActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.WebViewUtilActivity;
import com.pelvevia.baby.activity.discover.AnswerDetailActivity;
import com.pelvevia.baby.activity.discover.device.ErcodeScanActivity;
import com.pelvevia.baby.adapter.discover.MyDoctorListAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.DoctorInfo;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的医生
 */
public class MyDoctorActivity extends BaseActivity implements OnClickListener {
	private Context					context;
	private RelativeLayout			relativeNoMyDoctor;

	private View					vLine;
	private LinearLayout			linearNoZhuanshu, linearZhuanshu;
	private SwipeMenuListView		pullMydoctorList;
	private MyDoctorListAdapter		doctorListAdapter;
	/**
	 * doctorInfos is the adapter's backing list, so it must be changed in place and never
	 * replaced. doctorInfoOwns is indexed by the integer tags on the exclusive cards, so it must
	 * not change between building the cards and handling their clicks.
	 */
	private ArrayList<DoctorInfo>	doctorInfos, doctorInfoOwns;

	// 图片加载
	private DisplayImageOptions		options;
	private ImageLoader				imageLoader		= ImageLoader.getInstance();
	private ImageLoadingListener	animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Member-centre page address from the last successful list response. It stays empty until a
	 * response arrives, and the look-detail link opens whatever it holds.
	 */
	private String					goto_url			= "";
	
	private LoadingDialog		dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_mydoctor);
		context = this;

		dialog = new LoadingDialog(context, "正在加载...");
		// Initialises the shared image-loader singleton with default settings before any card
		// calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Every avatar falls back to the share logo while loading, on an empty URI or on failure,
		// and is cached in memory and on disk. A corner radius of 0 keeps the corners square.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.sharelogo)
			.showImageForEmptyUri(R.drawable.sharelogo)
			.showImageOnFail(R.drawable.sharelogo)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(0))
			.build();
		
		// The views and both lists must exist before requestDoctorList runs, because its callback
		// writes into them.
		initView();
		requestDoctorList();
	}

	private void initView() {
		titleText.setText("我的医生");
		
		iBtn_titlebar_right.setImageResource(R.drawable.iv_title_right_scan);
		iBtn_titlebar_right.setVisibility(View.VISIBLE);
		iBtn_titlebar_right.setOnClickListener(this);

		vLine = findViewById(R.id.vline_mydoctor);
		linearNoZhuanshu = (LinearLayout) findViewById(R.id.linear_mydoctor_nozhuanshu);
		linearZhuanshu = (LinearLayout) findViewById(R.id.linear_mydoctor_zhuanshu);
		TextView tvLookDetail = (TextView) findViewById(R.id.tv_mydoctor_lookdetail);
		tvLookDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tvLookDetail.setOnClickListener(this);
		pullMydoctorList = (SwipeMenuListView) findViewById(R.id.pull_mydoctor_list);
		relativeNoMyDoctor = (RelativeLayout) findViewById(R.id.relative_mydoctor_no_list);

		doctorInfos = new ArrayList<DoctorInfo>();
		doctorInfoOwns = new ArrayList<DoctorInfo>();
		doctorListAdapter = new MyDoctorListAdapter(context, doctorInfos);
		pullMydoctorList.setAdapter(doctorListAdapter);
		// Rerun after every change to the list data so the list's height tracks its current rows.
		ViewUtil.setListViewHeightBasedOnChildren(pullMydoctorList);

		pullMydoctorList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//开通了问答或是专属医生时，才进入回答详情
				if(!doctorInfos.get(position).getOpen_qa().equals("0") || !doctorInfos.get(position).getIs_own().equals("0")){
					Intent intent = new Intent(context, AnswerDetailActivity.class);
					intent.putExtra("docID", doctorInfos.get(position).getDocID());
					intent.putExtra("docName", doctorInfos.get(position).getName());
					startActivity(intent);
				}
			}
		});
		pullMydoctorList.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				new AlertDialog.Builder(context)
					.setTitle("温馨提示")
					.setMessage("是否确定删除?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				               @Override
				               public void onClick(DialogInterface dialog, int which) {
				            	   // deleteData only starts an asynchronous request, so the two
				            	   // refresh calls below run before any server reply. The row
				            	   // actually disappears in deleteData's success callback.
				            	   deleteData(position);
				            	   doctorListAdapter.notifyDataSetChanged();
				            	   ViewUtil.setListViewHeightBasedOnChildren(pullMydoctorList);
				               }
					   })
					.setNegativeButton("取消",null)
					.create()
					.show();
				
				// Returning true consumes the long press so the item-click listener does not also
				// fire.
				return true;
			}
		});
	}
		
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, 
				getResources().getDisplayMetrics());
	}
	
	private void deleteData(final int position) {
		// A doctor whose docCode equals this literal is never sent for unbinding; the user only
		// gets a toast.
		if (doctorInfos.get(position).getDocCode().equals("Pelvevia88")) {
			Toast.makeText(context, "这是您的专属医生，不能删除喔", Toast.LENGTH_SHORT).show();
		} else {
			AjaxParams params = RequestUtil.getRequestAjaxParams(context);
	        // Type "2" is sent to the same bind endpoint that handles unbinding.
	        params.put("type", "2");
	        params.put("docCode", doctorInfos.get(position).getDocCode());
	        // The doctor object is captured now and later removed by reference. The correct entry
	        // goes even if positions have shifted before the reply arrives.
	        final DoctorInfo deletedDoctor = doctorInfos.get(position);
	        YzLog.e("aa- 解绑医生参数", params.getParamString().toString());
	        FinalHttp finalHttp = new FinalHttp();
	        finalHttp.post("https://app.service.example/qanda/binddoc", params, new AjaxCallBack<Object>() {
	
				@Override
	            public void onSuccess(Object t) {
					try {
						YzLog.e("aa- 解绑医生", t.toString());
						JSONObject jsonObject = new JSONObject(t.toString());
						String ret = jsonObject.getString("ret");
						String message = jsonObject.getString("message");
						// In the replies handled here, ret "0" means success and "4" sends the
						// user to login with exit "Y". Any other value only shows the server
						// message.
						if ("0".equals(ret)) {
							// 删除后 需要更新逻辑
							doctorInfos.remove(deletedDoctor);
							doctorListAdapter.notifyDataSetChanged();
							ViewUtil.setListViewHeightBasedOnChildren(pullMydoctorList);
							// Removing the last doctor brings up the empty-state layout. The list
							// view is left as it is.
							if (doctorInfos.size() <= 0) {
								relativeNoMyDoctor.setVisibility(View.VISIBLE);
							}
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						} else if ("4".equals(ret)) {
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							// 重新登录
							Intent in = new Intent(context, LoginActivity.class);
							in.putExtra("exit", "Y");
							startActivity(in);
						} else {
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
	}
	
	/**
	 * 获取医生列表数据
	 */
	private void requestDoctorList() {
		// Only the exclusive list and its card container are cleared here, not doctorInfos.
		// Callers that reload clear doctorInfos first, or every non-exclusive doctor would be
		// appended a second time.
		dialog.show();
		doctorInfoOwns.clear();
		linearZhuanshu.removeAllViews();
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
        params.put("pageIndex", "1");
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("https://app.service.example/qanda/doclist", params, new AjaxCallBack<Object>() {

			@Override
            public void onSuccess(Object t) {
				YzLog.e("aa- 获取医生列表", t.toString());
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					// A JSONException from a missing key drops the whole response after the dialog
					// is dismissed. The screen keeps its previous state.
					if ("0".equals(ret)) {
					    JSONArray return_data = jsonObject.getJSONArray("return_data");
	                    String own_count = jsonObject.getString("own_count");
	                    goto_url = jsonObject.getString("goto_url");
	                    
	                    // An empty return_data array hides the list and shows the no-doctor
	                    // layout. In that case own_count and the exclusive section are not
	                    // touched.
	                    if (return_data.length() > 0) {
	                    	relativeNoMyDoctor.setVisibility(View.GONE);
                    		pullMydoctorList.setVisibility(View.VISIBLE);
                    		
	                    	// Each item is read field by field into a new DoctorInfo. The server's
	                    	// docTitle becomes jobs and docIco becomes img.
	                    	for (int i = 0; i < return_data.length(); i++) {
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
								String open_qa = return_data.getJSONObject(i).getString("open_qa");
								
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
								
								// Only the exact string "0" counts as not exclusive. Any other
								// is_own value, such as "1", routes the doctor to doctorInfoOwns.
								if(is_own.equals("0")){
									doctorInfos.add(doctorInfo);
								}else{
									doctorInfoOwns.add(doctorInfo);
								}
							}
	                    	
	                    	// The exclusive section appears only when own_count is not "0" and at
	                    	// least one parsed doctor is exclusive. For example, own_count "1"
	                    	// with zero exclusive items still shows the no-exclusive layout.
	                    	if (!own_count.equals("0")) {
	                    		if (doctorInfoOwns.size() > 0) {
		                    		vLine.setVisibility(View.VISIBLE);
		                    		linearZhuanshu.setVisibility(View.VISIBLE);
		                    		linearNoZhuanshu.setVisibility(View.GONE);
		                    		
		                    		for (int i = 0; i < doctorInfoOwns.size(); i++) {
		    	                        // One card is inflated per exclusive doctor and appended
		    	                        // to linearZhuanshu. requestDoctorList empties that
		    	                        // container first, so reloads do not stack duplicate
		    	                        // cards.
		    	                        View v = LayoutInflater.from(context).inflate(R.layout.view_mydoctor_zhuanshu, null);  
		    	                        ImageView ivImg = (ImageView) v.findViewById(R.id.iv_mydoctor_img);
		    	                        TextView tvName = (TextView) v.findViewById(R.id.tv_mydoctor_name);
		    	                        TextView tvJob = (TextView) v.findViewById(R.id.tv_mydoctor_job);
		    	                        TextView tvDescription = (TextView) v.findViewById(R.id.tv_mydoctor_description);
		    	                        TextView tvPosition = (TextView) v.findViewById(R.id.tv_mydoctor_position);
		    	                        TextView tvDeadline = (TextView) v.findViewById(R.id.tv_vipdeadline);
		    	                        TextView btnRenew = (TextView) v.findViewById(R.id.btn_renew);
		    	                        
		    	                        tvName.setText(doctorInfoOwns.get(i).getName());
		    	                        imageLoader.displayImage(doctorInfoOwns.get(i).getImg(), ivImg, options, animateFirstListener);
		    	                        // On the card, the department fills the job line and the
		    	                        // title (jobs) fills the description line.
		    	                        tvJob.setText(doctorInfoOwns.get(i).getDepartment());
		    	                        tvDescription.setText(doctorInfoOwns.get(i).getJobs());
		    	                        tvPosition.setText(doctorInfoOwns.get(i).getPosition());
		    	                        
		    	                        // 会员截止时间处理 过了一段时间，计算剩余的时间
		    	                        String deadline = doctorInfoOwns.get(i).getDeadline();
		    	                        // An empty deadline hides the deadline line. Any other
		    	                        // value is shown as received, after the label.
		    	                        if (deadline.equals("")) {
		    								tvDeadline.setVisibility(View.GONE);
		    							} else {
		    								tvDeadline.setVisibility(View.VISIBLE);
		    								tvDeadline.setText("截止日期：" + deadline);
		    							}
		    	                        
		    							DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		    							try {
		    								// 截止时间
		    								Date deadlineDate = format.parse(deadline);
		    								// 当前时间
		    								Date todayDate = new Date();
		    								// 计算间隔时间
		    								long daysLeft = (deadlineDate.getTime() - todayDate.getTime()) / (60 * 60 * 1000 * 24);
		    							} catch (ParseException e) {
		    								e.printStackTrace();
		    							}
		    	                        
		    	                        linearZhuanshu.addView(v);
		    	                        // Each card and its renew button carry their index as a
		    	                        // tag. The click handlers read the tag to look up
		    	                        // doctorInfoOwns instead of capturing the loop variable.
		    	                        v.setTag(i);
		    	                        
		    	                        // 点击后进入该医生  回答详情界面
		    	                        v.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(context, AnswerDetailActivity.class);
												intent.putExtra("docID", doctorInfoOwns.get((Integer) v.getTag()).getDocID());
												intent.putExtra("docName", doctorInfoOwns.get((Integer) v.getTag()).getName());
												startActivity(intent);
											}
										});
		    	                        
		    	                        // 点击跳转到续费界面
		    	                        btnRenew.setTag(i);
		    	                        btnRenew.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												// The chosen exclusive doctor is passed whole to the
												// renewal screen under the key "doctorInfo".
												Intent intent = new Intent(context, VipPayPopWindow.class);
												intent.putExtra("doctorInfo", (Serializable) (doctorInfoOwns.get((Integer) v.getTag())));
												startActivity(intent);
											}
										});
										
		    	                    }
	                    		} else {
	                    			vLine.setVisibility(View.GONE);
			                    	linearZhuanshu.setVisibility(View.GONE);
			                        linearNoZhuanshu.setVisibility(View.VISIBLE);
	                    		}
							} else {
								vLine.setVisibility(View.GONE);
		                    	linearZhuanshu.setVisibility(View.GONE);
		                        linearNoZhuanshu.setVisibility(View.VISIBLE);
							}
	                        
		                    // The adapter is notified only after the whole loop has filled
		                    // doctorInfos, so the list redraws once per response.
		                    doctorListAdapter.notifyDataSetChanged();
		                    ViewUtil.setListViewHeightBasedOnChildren(pullMydoctorList);
	                    } else {
	                    	pullMydoctorList.setVisibility(View.GONE);
	    					relativeNoMyDoctor.setVisibility(View.VISIBLE);
	                    }
					} else if ("4".equals(ret)) {
						dialog.dismiss();
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						// 重新登录
						Intent in = new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					} else {
						dialog.dismiss();
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On a network failure only the loading dialog is closed. Both lists and all
                // visibility states stay as they were.
                dialog.dismiss();
            }
        });
	}
	
	@Override
	public void onClick(View v) {
		Intent in = null;
		switch (v.getId()) {
		case R.id.tv_mydoctor_lookdetail:
			in = new Intent(context, WebViewUtilActivity.class);
			// Sends goto_url as it stands, which is the empty string if no list response has
			// succeeded yet.
			in.putExtra("strurl", goto_url);
			in.putExtra("title", "会员中心");
			startActivity(in);
			break;

		case R.id.iBtn_titlebar_right:
			// Scanning requires a stored phone number. Without one, the user is sent to the phone
			// screen with type "1" instead.
			String phone = PelveviaSharedUtil.getUserInfo(context, "userInfo").getUserPhone();
        	if (phone!=null && phone.length()>0) {
        		in = new Intent(context, ErcodeScanActivity.class);
				in.putExtra("type", "doctor");
				in.putExtra("userID", "");
				in.putExtra("deviceType", "");
				// Request code 101 marks the scan result that onActivityResult turns into a bind
				// dialog.
				startActivityForResult(in,101);
        	} else {
        		in = new Intent(context, UserPhoneActivity.class);
    			in.putExtra("type", "1");
    			startActivity(in);
        	}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YzLog.e("onActivityResult", "onActivityResult11");
		Intent in = null;
		switch (requestCode) {
		// Scan results are handled by request code alone; resultCode is not checked.
		case 101:
			if (data != null) {
			//通过扫描 获得SN串码，然后跳到弹框的界面
				String SN = data.getExtras().getString("mMessage");
				YzLog.e("aa--SN", SN);
				in = new Intent(context, DialogScanActivity.class);
				in.putExtra("type", "doctor");
				in.putExtra("sn", SN);
				startActivityForResult(in,102);
			} else {//扫描取消后，按列表数据显示界面
				// After a cancelled scan, visibility is rebuilt from doctorInfos alone. An empty
				// non-exclusive list shows the no-doctor layout even if exclusive cards exist.
				if (doctorInfos.size() > 0) {
					pullMydoctorList.setVisibility(View.VISIBLE);
					relativeNoMyDoctor.setVisibility(View.GONE);
				} else {
					pullMydoctorList.setVisibility(View.GONE);
					relativeNoMyDoctor.setVisibility(View.VISIBLE);
				}
			}
			break;
			
		case 102:
			// Any return from the bind dialog reloads the list. doctorInfos is cleared first
			// because requestDoctorList only appends to it.
			doctorInfos.clear();
			doctorListAdapter.notifyDataSetChanged();
			requestDoctorList();
			break;

		default:
			break;
		}
	}

	/*********** Activity页面切换的相关生命周期 ***********/
	@Override
	protected void onResume() {
		super.onResume();
		//重新请求医生列表刷新数据
		if (PelveviaSharedUtil.getHomeIsRefresh(context, "doctorIsRefresh")) {
			YzLog.e("aa- 获取医生列表", "支付成功后刷新医生列表");
			doctorInfos.clear();
			doctorListAdapter.notifyDataSetChanged();
			requestDoctorList();
			// The flag is reset right after starting the reload, so later resumes do not repeat
			// the request.
			PelveviaSharedUtil.saveHomeIsRefresh(context, "doctorIsRefresh", false);
		}
	}
	
}
