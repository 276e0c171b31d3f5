/*
 * Shows a food's nutrient breakdown in three grids: general elements, plus two groups that each
 * have a header name and image. It calls the same section-detail endpoint with the same foodid,
 * secid and iselements parameters as the text-section screen. The success callback reads nelist,
 * vitem and smallitem from the reply. It then fills the two headers through ImageLoader and hands
 * each list to its own SingleDishGridAdapter. onResume and onPause report the start and end of
 * this page to MobclickAgent analytics as a matched pair.
 */
package com.pelvevia.baby.activity.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.nutrition.SingleDishGridAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.MyGridView;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营养元素
 * @function:食物营养素-营养元素
 */
public class NutritionElementActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private LoadingDialog dialog;
	/**
	 * Shared singleton loader; the headers' images load asynchronously into their ImageViews after
	 * the reply arrives.
	 */
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private DisplayImageOptions options;

	private String name;
	private String fnid;
	private String secid;
	private String iselements;

	/**
	 * The two name/image headers, filled from vitem and smallitem respectively.
	 */
	private ImageView ivWeishengsu;
	private TextView tvWeishengsu;
	private ImageView ivWeiliangyuansu;
	private TextView tvWeiliangyuansu;
	/**
	 * Three grids that start empty; adapters are attached only after a successful reply.
	 */
	private MyGridView gdYuansu;
	private MyGridView gdWeishengsu;
	private MyGridView gdWeiliangyuansu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nutrition_element);
		context=this;
		dialog=new LoadingDialog(context, "正在加载...");
		// The dialog is shown before the request starts, and both callbacks dismiss it.
		dialog.show();
		name=getIntent().getStringExtra("name");
		fnid=getIntent().getStringExtra("fnid");
		secid=getIntent().getStringExtra("secid");
		iselements=getIntent().getStringExtra("iselements");
		initView();
		requestSectionContent();
	}
	private void initView(){
		TextView tvTitle=(TextView)findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft=(ImageButton)findViewById(R.id.iBtn_titlebar_left);
		tvTitle.setText(name);
		iBtnTitleBarLeft.setOnClickListener(this);
		
		ivWeishengsu=(ImageView)findViewById(R.id.iv_singledish_pic_weishengsu);
		tvWeishengsu=(TextView)findViewById(R.id.tv_singledish_pic_weishengsu);
		
		ivWeiliangyuansu=(ImageView)findViewById(R.id.iv_singledish_pic_weiliangyuansu);
		tvWeiliangyuansu=(TextView)findViewById(R.id.tv_singledish_pic_weiliangyuansu);
		
		gdYuansu=(MyGridView)findViewById(R.id.gridView_singledish_assess_ne);
		gdWeishengsu=(MyGridView)findViewById(R.id.gridView_singledish_assess_weishengsu);
		gdWeiliangyuansu=(MyGridView)findViewById(R.id.gridView_singledish_assess_weiliangyuansu);

		// A transparent selector removes the pressed-item highlight from every grid.
		gdYuansu.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gdWeishengsu.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gdWeiliangyuansu.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	private void requestSectionContent(){
		AjaxParams params=RequestUtil.getRequestAjaxParams(context);
		params.put("foodid",fnid);
		params.put("secid",secid);
		params.put("iselements", iselements);
		YzLog.e("aa---获取食物营养元素详情参数", " "+params.getParamString().toString());
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.post("https://app.service.example/nutrition/foodsectiondetail", params, new AjaxCallBack<Object>(){
			@Override
			public void onSuccess(Object t) {
				dialog.dismiss();
				YzLog.e("aa---获取食物营养元素详情结果", " "+t.toString());
				try{
					// Every key read here is required; a missing key anywhere, including the two
					// unit values read and not kept, throws and lands in the catch before any view
					// is filled.
					JSONObject jsonObject=new JSONObject(t.toString());
					String ret=jsonObject.getString("ret");
					String message=jsonObject.getString("message");
					if("0".equals(ret)){
						JSONArray nelist=jsonObject.getJSONArray("nelist");
						JSONObject vitem=jsonObject.getJSONObject("vitem");
						String vName=vitem.getString("name");
						vitem.getString("unit");
						String vImgurl=vitem.getString("imgurl");
						JSONArray vlist=vitem.getJSONArray("vlist");
						JSONObject smallitem=jsonObject.getJSONObject("smallitem");
						String smallName=smallitem.getString("name");
						smallitem.getString("unit");
						String smallImgurl=smallitem.getString("imgurl");
						JSONArray smalllist=smallitem.getJSONArray("smalllist");
						
						// Header text and images are set before the grids, and all of it runs only
						// after every key has parsed.
						tvWeishengsu.setText(vName);
						imageLoader.displayImage(vImgurl,ivWeishengsu,options);
						tvWeiliangyuansu.setText(smallName);
						imageLoader.displayImage(smallImgurl,ivWeiliangyuansu,options);
						
						// The general-element list is given mode "1", while the two grouped lists
						// below are given mode "2".
						SingleDishGridAdapter yuansuAdapter=new SingleDishGridAdapter(context, nelist, "1");
						gdYuansu.setAdapter(yuansuAdapter);
						SingleDishGridAdapter weishengsuAdapter=new SingleDishGridAdapter(context, vlist, "2");
						gdWeishengsu.setAdapter(weishengsuAdapter);
						SingleDishGridAdapter weiliangAdapter=new SingleDishGridAdapter(context, smalllist, "2");
						gdWeiliangyuansu.setAdapter(weiliangAdapter);
					}else if("4".equals(ret)){
		    			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		    			Intent in=new Intent(context, LoginActivity.class);
		    			in.putExtra("exit", "Y");
		    			startActivity(in);
		    		}else{
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				}catch(JSONException e){
					e.printStackTrace();
					// Unlike the text-section screen, a parse failure here also tells the user
					// with a toast.
					Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Network failure only closes the dialog, leaving the headers and grids empty.
				dialog.dismiss();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iBtn_titlebar_left:
			finish();
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one in onPause so the page start and end pair
		// up.
		MobclickAgent.onPageStart("饮食记录-食物详情营养元素");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The page is ended before the session is paused, the reverse of the order used in
		// onResume.
		MobclickAgent.onPageEnd("饮食记录-食物详情营养元素"); 
		MobclickAgent.onPause(this);
	}
	
}
