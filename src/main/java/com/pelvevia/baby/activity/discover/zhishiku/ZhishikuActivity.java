package com.pelvevia.baby.activity.discover.zhishiku;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.WebViewUtilActivity;
import com.pelvevia.baby.customview.ListViewForScrollview;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.ZskModel;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ZhishikuActivity extends BaseActivity implements InitActivityInterFace{

	private Context context; 
	private LinearLayout linearLabel;
	private ListViewForScrollview zsk_listview; 
	private int columnSelectIndex = 0;
	private int mScreenWidth = 0;
	private ArrayList<String> tagList;
	private ZhishikulistAdapter adapter;
	private ArrayList<ZskModel> bcList;
	private ScrollView bc_scrollview;
	private int pageindex = 1;
	private AbPullToRefreshView mPullRefreshView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_zhishiku);
		titleText.setText("知识库");
		initView();
		initData();	
		initTabColumn();
	}
	
	
	@SuppressLint("NewApi") @Override
	public void initView() {
		context = this;
		bc_scrollview = (ScrollView)findViewById(R.id.bc_scrollview);
		bc_scrollview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		linearLabel = (LinearLayout)findViewById(R.id.linear_drxlist_label);
		zsk_listview = (ListViewForScrollview)findViewById(R.id.zsk_listview);
		zsk_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ZskModel m = bcList.get(arg2);
				Intent in = new Intent(context,WebViewUtilActivity.class);
				in.putExtra("title", m.getTitle());
				String url = "http://app.service.example/datadoc/getdoc?userID=360&udid=amesanteabcdef&articleID=" + m.getId();
				in.putExtra("strurl", url);
				in.putExtra("isshowtitleright", "Y");
				in.putExtra("shareurl", url);
				in.putExtra("shareimg", m.getImgurl());
				in.putExtra("sharecontent", m.getDesc());
				in.putExtra("sharetitle",m.getTitle());
				startActivity(in);
			}
		});
		
		mPullRefreshView = (AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
		mPullRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				pageindex = 1;
				chaneInfo(columnSelectIndex);
			}
		});		
		mPullRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				pageindex ++;
				chaneInfo(columnSelectIndex);
			}
		});
	}

	@Override
	public void initData() {
		bcList = new ArrayList<ZskModel>();
		adapter = new ZhishikulistAdapter(context, bcList);
		zsk_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		columnSelectIndex = getYunzhou(PelveviaSharedUtil.getStatus(context, "status"));
		tagList = new ArrayList<String>();
		tagList.add("备孕");
		tagList.add("怀孕");
		tagList.add("产后");
	}
	
	// 根据用户状态选择默认栏目
	public int getYunzhou(String status){
		int i = 0;
		if(status.equals("1001")){
			i = 0;
		}else if(status.equals("1002")){
			i = 1;
		}else if(status.equals("1003")){
			i = 2;
		}
		return i;
	}
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	private void initTabColumn() {
		linearLabel.removeAllViews();
		for (int i = 0; i < tagList.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);
			View v = LayoutInflater.from(context).inflate(R.layout.view_drxlist_label, null);
			v.setLayoutParams(params);
			TextView tvDrx = (TextView)v.findViewById(R.id.tv_drx);
			ImageView benzhou = (ImageView)v.findViewById(R.id.benzhou);
			View vDrx = v.findViewById(R.id.v_drx);
			tvDrx.setText(tagList.get(i));
			if (columnSelectIndex == i) {
				tvDrx.setTextColor(getResources().getColor(R.color.nurtrion_title_red));
				tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				vDrx.setVisibility(View.VISIBLE);
				benzhou.setVisibility(View.INVISIBLE);
				chaneInfo(i);
			}else{
				tvDrx.setTextColor(getResources().getColor(R.color.black));
				tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				vDrx.setVisibility(View.INVISIBLE);
				benzhou.setVisibility(View.INVISIBLE);
			}
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					for(int i = 0; i < linearLabel.getChildCount(); i++){
						View localView = linearLabel.getChildAt(i);
						TextView tvDrx = (TextView)localView.findViewById(R.id.tv_drx);
						View vDrx = localView.findViewById(R.id.v_drx);
						if (localView != v){
							tvDrx.setTextColor(getResources().getColor(R.color.black));
							tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
							vDrx.setVisibility(View.INVISIBLE);
						}else{
							pageindex = 1;
							chaneInfo(i);
							tvDrx.setTextColor(getResources().getColor(R.color.nurtrion_title_red));
							tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
							vDrx.setVisibility(View.VISIBLE);
						}
					}
				}
			});
			linearLabel.addView(v, i);
		}
	}
	
	/**
	 * 切换栏目并加载文章列表
	 */
	private void chaneInfo(int i){
		columnSelectIndex = i;
		if (pageindex == 1) {
			bcList.clear();
			adapter.notifyDataSetChanged();
		}
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				bc_scrollview.scrollTo(0, 0);
			}
		}, 350);
		AbRequestParams params = RequestUtil.getRequestParams(context);
		String type = "";
		if (i == 0) {
			type = "1";
		}else if (i == 1) {
			type = "2";
		}else if (i == 2) {
			type = "3";
		}else if (i == 3) {
			type = "4";
		}
		params.put("type", type);
		params.put("page", pageindex +"");
		AbHttpUtil.getInstance(context).post("https://app.service.example/find/getArticleList",
				params,new PelveviaRequestListener(context) {
					LoadingDialog dialog = new LoadingDialog(ZhishikuActivity.this.context, "正在加载...");
					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						try {
							JSONArray data = obj.getJSONArray("data");
							ArrayList<ZskModel> temp = new ArrayList<ZskModel>();
							for (int j = 0; j < data.length(); j++) {
								JSONObject o = data.getJSONObject(j);
								ZskModel zsk = new ZskModel();
								zsk.setDesc(o.getString("desc"));
								zsk.setId(o.getString("id"));
								zsk.setImgurl(o.getString("img_url"));
								zsk.setTitle(o.getString("title"));
								temp.add(zsk);
							}
							if ( temp.size() > 0){
								bcList.addAll(temp);
								adapter.notifyDataSetChanged();
							}else
								Toast.makeText(ZhishikuActivity.this.context, "没有更多数据", Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					protected void onMailvFailure(String reason) {
						Toast.makeText(ZhishikuActivity.this.context, reason, Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
						mPullRefreshView.onHeaderRefreshFinish();
						mPullRefreshView.onFooterLoadFinish();
					}
		});
	}
}
