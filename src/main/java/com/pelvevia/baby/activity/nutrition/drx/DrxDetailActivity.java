/*
 * Shows one show's detail screen: the "show_id" extra is posted to a detail endpoint, and the JSON
 * reply fills one ModelDrx plus a list of ModelDrxPic that a ViewPager adapter pages through. The
 * title bar offers back and share, and the bottom bar offers like and comment; all of these read
 * showID and the modelDrx fields stored by the last detail load. Liking posts to a second endpoint
 * and raises the shown count locally. The comment screen is started for result 101, and the count
 * it returns replaces the shown one. onNewIntent swaps in the new intent and reloads, so a reused
 * instance shows the new show.
 */
package com.pelvevia.baby.activity.nutrition.drx;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.DialogYingDaoActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.nutrition.drx.DrxViewPagerAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.ModelDrx;
import com.pelvevia.baby.model.ModelDrxPic;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.SystemBarTintManager;
import com.pelvevia.baby.util.UmengShareUtils;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: DrxDetailActivity 
 * @description 达人秀详情
 */
public class DrxDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * This activity itself, kept for toasts, intents, requests and the image loader.
	 */
	private Context context;
	/**
	 * Share SDK handle; onActivityResult forwards every result to it so share callbacks can
	 * finish.
	 */
	UMShareAPI mShareAPI;
	private ImageView ivBtnRight,ivZan;
	private ImageView ivBtnCenterIcon,ivDrxdetail;
	private RelativeLayout relativeDetail,relativeLayout2;
	private ViewPager viewPager;
	private TextView tvZanCount,tvCommentCount;
	
	/**
	 * Re-read from the intent on each getDetail and reused by liking, the share link and the
	 * comment screen.
	 */
	private String showID = "";//达人秀ID
	
	private DrxViewPagerAdapter pagerAdapter;
	/**
	 * Created once in initView, then cleared and refilled by each getDetail before a new adapter
	 * is built on it.
	 */
	private ArrayList<ModelDrxPic> drxPics;
	/**
	 * Single instance created in initView and overwritten field by field on each successful load;
	 * share, like and comment read from it.
	 */
	private ModelDrx modelDrx;
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LoadingDialog dialog;
	
	private int pagerWidth = 0;
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drxdetail);
		context = this;
		mShareAPI = UMShareAPI.get(this);
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Rounded avatar options (radius 100) with default_head shown while loading, for an empty
		// URI and on failure; used only for the title-bar icon.
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_head)
        .showImageForEmptyUri(R.drawable.default_head)
        .showImageOnFail(R.drawable.default_head)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .displayer(new RoundedBitmapDisplayer(100))
        .build();
		dialog = new LoadingDialog(context, "正在加载...");
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so the translucent bar and its tint are set
		// up only on KITKAT or later.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
			setTranslucentStatus(true);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.viewpager_bg);// 通知栏所需颜色
			tintManager.setStatusBarDarkMode(true, this);
		}
		// initView must run first, because getDetail clears drxPics and writes into views that
		// initView creates.
		initView();
		getDetail();
		// The guide screen opens once: the flag is saved as false right after launching it, so
		// later visits skip it.
		if(PelveviaSharedUtil.getFirstUseState(context, "isFirstDaRenXQ")){
			Intent in = new Intent(context, DialogYingDaoActivity.class);
			in.putExtra("type",  "daren_xq");
			startActivity(in);
			PelveviaSharedUtil.saveFirstUseState(context, "isFirstDaRenXQ", false);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("达人秀详情");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("达人秀详情");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Sets or clears the translucent-status bit in a copy of the window attributes, and
	 * setAttributes writes it back so the change takes effect.
	 */
	@TargetApi(19) private void setTranslucentStatus(boolean on) {  
	    Window win = getWindow();  
	    WindowManager.LayoutParams winParams = win.getAttributes();  
	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;  
	    if (on) {  
	        winParams.flags |= bits;  
	    } else {  
	        winParams.flags &= ~bits;  
	    }  
	    win.setAttributes(winParams);  
	} 
	
	/**
	 * Binds the title bar, the detail containers and the like/comment bar to this listener, and
	 * sizes the pager before any data arrives.
	 */
	@SuppressLint("NewApi") private void initView(){
		ImageView ivBtnLeft = (ImageView) findViewById(R.id.iv_titlebar_left);
		ivBtnRight = (ImageView) findViewById(R.id.iv_titlebar_right);
		ivBtnCenterIcon = (ImageView) findViewById(R.id.iv_titlebar_icon);
		ivBtnLeft.setOnClickListener(this);
		ivBtnRight.setOnClickListener(this);
		ivBtnCenterIcon.setVisibility(View.GONE);
		modelDrx = new ModelDrx();
		drxPics = new ArrayList<ModelDrxPic>();
		relativeDetail = (RelativeLayout) findViewById(R.id.relative_drxdetail);
		relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		ivDrxdetail = (ImageView) findViewById(R.id.iv_drxdetail);
		viewPager = (ViewPager) findViewById(R.id.viewpager_drxdetail);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pager width is 5/5.9 of the screen width, about 85%; for example 1080 px gives 1080 * 5
        // / 5.9 = 915.25, cast to 915.
        pagerWidth = (int) (dm.widthPixels * 5F / 5.9F);
        viewPager.measure(0, 0);
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        // With no layout params yet, new LinearLayout params use pagerWidth and MATCH_PARENT
        // height; otherwise only the width is replaced.
        if(lp == null){
        	lp = new LinearLayout.LayoutParams(pagerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        }else{
        	lp.width = pagerWidth;
        }
		viewPager.setLayoutParams(lp);
		viewPager.setPageMargin(30);
        // Keeps up to four pages on each side of the current one alive, so they are not rebuilt
        // while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The title-bar avatar is hidden on the first page and shown on every other page.
				if(position == 0){
					ivBtnCenterIcon.setVisibility(View.GONE);
				}else{
					ivBtnCenterIcon.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
        LinearLayout linearZan = (LinearLayout) findViewById(R.id.linear_drx_zan);
		linearZan.setOnClickListener(this);
        LinearLayout linearComent = (LinearLayout) findViewById(R.id.linear_drx_comment);
        linearComent.setOnClickListener(this);
        ivZan = (ImageView) findViewById(R.id.iv_drx_zan);
        tvZanCount = (TextView) findViewById(R.id.tv_drx_zan_count);
        tvCommentCount = (TextView) findViewById(R.id.tv_drx_comment_count);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		getDetail();
	}
	
	/**
	 * Clears the picture list, shows the loading dialog and posts show_id with the common request
	 * params; the reply rebuilds the whole pager.
	 */
	private void getDetail(){
		drxPics.clear();
		showID = getIntent().getStringExtra("show_id");
		dialog.show();
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("show_id", showID);
		YzLog.e("aa-达人秀详情参数", params.getParamString().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.example/show/detail", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				YzLog.e("aa-达人秀详情", t.toString());
				try {
					// Dismissing before parsing means a JSONException still leaves the dialog
					// closed.
					dialog.dismiss();
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					// ret "0" fills the screen, "1" shows the empty-detail image, "4" sends the
					// user to login, and any other code only toasts the message.
					if ("0".equals(ret)) {
						ivDrxdetail.setVisibility(View.GONE);
						relativeDetail.setVisibility(View.VISIBLE);
						relativeLayout2.setVisibility(View.VISIBLE);
						ivBtnRight.setVisibility(View.VISIBLE);
						// Success hides the placeholder image and shows the detail areas and the
						// share button.
						relativeDetail.setBackgroundResource(R.drawable.abstract_pic_background_def);
						JSONObject top = jsonObject.getJSONObject("top");
						// 获取top对象值
						String show_title = top.getString("show_title");			// 标题
						String show_desc = top.getString("show_desc");				// 描述
						String is_like = top.getString("is_like");//0-未赞，1-已赞
						String like_count = top.getString("like_count");
						String comment_count = top.getString("comment_count");
						String user_name = top.getString("user_name");
						String user_id = top.getString("user_id");
						String user_status = top.getString("user_status");
						String user_status_time = top.getString("user_status_time");
						String addtime = top.getString("addtime");
						String user_ico = top.getString("user_ico");
						String user_level = top.getString("user_level");
						String doctor_id = top.getString("doctor_id");
						String doctor_ico = top.getString("doctor_ico");
						String doctor_name = top.getString("doctor_name");
						String doctor_comment = top.getString("doctor_comment");
						String hospital = top.getString("hospital");
						JSONArray show_tags = top.getJSONArray("show_tags");
						modelDrx.setTitle(show_title);
						modelDrx.setUserID(user_id);
						modelDrx.setName(user_name);
						modelDrx.setDescription(show_desc);
						modelDrx.setUserLevel(user_level);
						modelDrx.setIcon(user_ico);
						modelDrx.setStatus(user_status);
						modelDrx.setStatusTime(user_status_time);
						modelDrx.setTime(addtime);
						modelDrx.setIsLike(is_like);
						modelDrx.setZanCount(like_count);
						modelDrx.setCommentCount(comment_count);
						modelDrx.setDocID(doctor_id);
						modelDrx.setDocIcon(doctor_ico);
						modelDrx.setDocName(doctor_name);
						modelDrx.setDocComment(doctor_comment);
						modelDrx.setDocHospital(hospital);
						// is_like "1" means already liked and shows the highlighted icon; any
						// other value shows the normal one.
						if(is_like.equals("1")){
							ivZan.setImageResource(R.drawable.zan_h);
						}else{
							ivZan.setImageResource(R.drawable.zan_nor);
						}
						tvZanCount.setText(like_count);
						tvCommentCount.setText(comment_count);
						// Each entry of "list" becomes one ModelDrxPic, in response order, holding
						// its image URL and description.
						JSONArray list = jsonObject.getJSONArray("list");
						for (int i = 0; i < list.length(); i++) {
							JSONObject jsonObject2 = list.getJSONObject(i);
							String img_url = jsonObject2.getString("img_url");
							String img_desc = jsonObject2.getString("img_desc");
							ModelDrxPic pic = new ModelDrxPic();
							pic.setPic(img_url);
							pic.setPicIntroduction(img_desc);
							drxPics.add(pic);
						}
						// A fresh adapter gets the pictures, the model, the raw show_tags array
						// and the show id on each load.
						pagerAdapter = new DrxViewPagerAdapter(context, drxPics,modelDrx,show_tags,showID);
						viewPager.setAdapter(pagerAdapter);
						pagerAdapter.notifyDataSetChanged();
						// The avatar loads only after the model has been filled, so it uses this
						// response's user_ico.
						imageLoader.displayImage(modelDrx.getIcon(), ivBtnCenterIcon, options);
					}else if ("1".equals(ret)) {
						dialog.dismiss();
						// Hiding the share button here stops sharing from using a model that this
						// response did not fill.
						ivDrxdetail.setVisibility(View.VISIBLE);
						relativeDetail.setVisibility(View.GONE);
						ivBtnRight.setVisibility(View.GONE);
						ivDrxdetail.setImageResource(R.drawable.iv_no_drxdetail);
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}else if ("4".equals(ret)) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						// The login screen is opened with exit "Y".
						Intent in = new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					}else{
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure only the dialog closes; the views keep whatever the previous load put
				// there.
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Posts a like with type "20" and source_id set to showID; the reply drives the icon and
	 * count.
	 */
	private void doZan(){
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("type", "20");
		params.put("source_id", showID);
		YzLog.e("aa-达人秀评论点赞参数", params.getParamString().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.example/comment/like", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				YzLog.e("aa-达人秀评论点赞", t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					if ("0".equals(ret)) {
						jsonObject.getString("like_count");
						ivZan.setImageResource(R.drawable.zan_h);
						// The shown count is the like_count from the last detail load plus one,
						// since the model itself is not updated; for example a loaded "12" shows
						// "13".
						int likeCount = Integer.valueOf(modelDrx.getZanCount());
						tvZanCount.setText(String.valueOf(likeCount + 1));
						// Stores a shared flag under "nutritionIsRefreshZan" as true after a
						// successful like.
						PelveviaSharedUtil.saveNurtritionIsRefresh(context, "nutritionIsRefreshZan", true);
					}else if ("4".equals(ret)) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					}else{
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
	
	/**
	 * Empty title or content is replaced by a default string. The image comes from the img URL
	 * when it is non-empty, otherwise from the bundled share logo.
	 */
	private void doShare(String targetUrl,String title,String content,String img){
		if(title.equals("")){
			title = "示例应用";
		}
		if(content.equals("")){
			content = "欢迎光临我的达人秀！";
		}
		Drawable icon = getResources().getDrawable(R.drawable.sharelogo);
		Bitmap bitmap;
		// The cast requires R.drawable.sharelogo to resolve to a BitmapDrawable.
		BitmapDrawable bd = (BitmapDrawable) icon;
		bitmap = bd.getBitmap();
		UMImage image;
		if(img != null && img.length() > 0){
			image = new UMImage(context, img);
		}else{
			image = new UMImage(context, bitmap);
		}
		UmengShareUtils.umengShare(DrxDetailActivity.this, content, title, targetUrl, image, new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA arg0) {
				
			}	
			@Override
			public void onError(SHARE_MEDIA arg0, Throwable arg1) {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCancel(SHARE_MEDIA arg0) {
				
			}
		});
		// The slide transition is applied right after the share call starts.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_titlebar_left:
			finish();
			break;
		// 分享
		case R.id.iv_titlebar_right:
			// The share link is built from showID, and title, description and avatar come from the
			// last loaded model.
			MobclickAgent.onEvent(context, "drxdetail_share", modelDrx.getTitle());
			String targetUrl = "http://api.example/show/show?show_id=" + showID;//详情合成分享链接
			doShare(targetUrl,modelDrx.getTitle(),modelDrx.getDescription(),modelDrx.getIcon());
			break;
		// 评论
		case R.id.linear_drx_comment:
			MobclickAgent.onEvent(context, "drxdetail_comment", modelDrx.getTitle());
			Intent comment = new Intent(context, DrxCommentActivity.class);
			comment.putExtra("showID", showID);
			comment.putExtra("docID", modelDrx.getDocID());
			comment.putExtra("docName", modelDrx.getDocName());
			comment.putExtra("docIcon", modelDrx.getDocIcon());
			comment.putExtra("docHospital", modelDrx.getDocHospital());
			comment.putExtra("docComment", modelDrx.getDocComment());
			// Request code 101 ties the comment screen's result to the case handled in
			// onActivityResult.
			startActivityForResult(comment, 101);
			break;
		// 赞
		case R.id.linear_drx_zan:
			MobclickAgent.onEvent(context, "drxdetail_zan", modelDrx.getTitle());
			doZan();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is forwarded to the share SDK first, whatever its request code.
		mShareAPI.onActivityResult(requestCode, resultCode, data);// 分享回调

		switch (requestCode) {
		case 101:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The comment screen's "commentCount" string replaces the displayed count only
				// when it returned RESULT_OK with data.
				String commentCount = data.getExtras().getString("commentCount");
				tvCommentCount.setText(commentCount);
			}
			break;
		}
	}
}
