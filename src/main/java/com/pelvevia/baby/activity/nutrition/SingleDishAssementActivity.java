/*
 * Shows a nutrition assessment for one dish, whose id comes from the launching Intent. onCreate
 * sets up the views and the image options, then starts two POST requests whose replies can arrive
 * in any order. The report reply fills the dish name and picture, up to three tag labels, a GI
 * list and three nutrient grids; the favourite reply is only logged or used to force a new login.
 * Both callbacks share loginStarted, so an expired session opens the login screen once. The share
 * button captures the scroll view as a bitmap, keeps it in a field for later taps, and onDestroy
 * recycles it.
 */
package com.pelvevia.baby.activity.nutrition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.nutrition.SingleDishGridAdapter;
import com.pelvevia.baby.adapter.nutrition.SingleDishListAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.MyGridView;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.pelvevia.baby.util.ScreenShotUtil;
import com.pelvevia.baby.util.UmengShareUtils;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单菜评估
 */
public class SingleDishAssementActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * The Activity itself, kept so the anonymous HTTP callbacks can build toasts, intents and
     * adapters.
     */
    private Context context;
    /**
     * Created in onCreate before either request starts, because the report callbacks dismiss it on
     * every path.
     */
    private LoadingDialog dialog;
    /**
     * Read from the "dishID" extra. It is sent as "dishID" to the report request and as "pkgid" to
     * the favourite request. A missing extra leaves it null.
     */
    private String dishID;
    
    private ScrollView scrollView;
    private ImageView ivPic;
    private TextView tvName;
    private ImageView ivWeishengsu;
    private TextView tvWeishengsu;
    private ImageView ivWeiliangyuansu;
    private TextView tvWeiliangyuansu;
    private RelativeLayout relativeGi;
    private ListView listView;
    private MyGridView gdYuansu;
    private MyGridView gdWeishengsu;
    private MyGridView gdWeiliangyuansu;
    /**
     * These four arrays come from the last successful report reply, and each one is handed to
     * exactly one adapter.
     */
    private JSONArray food;
    private JSONArray nelist;
    private JSONArray vlist;
    private JSONArray smalllist;
    
    private ImageLoader imageLoader=ImageLoader.getInstance();
    /**
     * Built once in onCreate and reused for the dish, vitamin and trace-element images.
     */
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener=new AnimateFirstDisplayListener();
    
    /**
     * The compressed screenshot from the first share tap. Later taps reuse it, and onDestroy
     * recycles it.
     */
    private Bitmap bitmap;
    private String userID;
    /**
     * Set by whichever callback first sees ret "4". It stops the second callback from also showing
     * a toast and starting LoginActivity.
     */
    private boolean loginStarted;
    /**
     * The three tag labels, filled in order from the dish's optional "tag" array.
     */
    private TextView biaoqian1;
    private TextView biaoqian2;
    private TextView biaoqian3;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_singledish_assess);
    	context=this;
    	
    	// Assigned before anything else so that onActivityResult can always forward to it.
    	mShareAPI=UMShareAPI.get(SingleDishAssementActivity.this);
    	
    	dishID=getIntent().getStringExtra("dishID");
    	
    	imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	    // The same placeholder is used while loading, for an empty URL and on failure. A corner
	    // radius of 0 leaves the corners square.
	    options=new DisplayImageOptions.Builder()
	        .showImageOnLoading(R.drawable.iv_default_chang)
	        .showImageForEmptyUri(R.drawable.iv_default_chang)
	        .showImageOnFail(R.drawable.iv_default_chang)
	        .cacheInMemory(true)
	        .cacheOnDisk(true)
	        .considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(0))
	        .build();
	    
	    // Must run before requestData, because the success callback writes into the view fields
	    // that initView assigns.
	    initView();
	    
	    dialog = new LoadingDialog(context, "正在加载...");
	    
	    requestData(dishID);
	    
	    //请求收藏列表
        requestMyRecipe();
	}
    
    private void initView()
    {
        TextView tvTitle=(TextView)findViewById(R.id.tv_titlebar_title);
        ImageButton iBtnTitleBarLeft=(ImageButton)findViewById(R.id.iBtn_titlebar_left);
        tvTitle.setText("单菜评估");
        iBtnTitleBarLeft.setOnClickListener(this);
        
        TextView tvRight=(TextView)findViewById(R.id.tv_titlebar_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("分享");
        tvRight.setOnClickListener(this);
        
        scrollView=(ScrollView)findViewById(R.id.scrollView_singledish);
        ivPic=(ImageView)findViewById(R.id.iv_singledish_pic);
        tvName=(TextView)findViewById(R.id.tv_singledish_name);
        ivWeishengsu=(ImageView)findViewById(R.id.iv_singledish_pic_weishengsu);
        tvWeishengsu=(TextView)findViewById(R.id.tv_singledish_pic_weishengsu);
        ivWeiliangyuansu=(ImageView)findViewById(R.id.iv_singledish_pic_weiliangyuansu);
        tvWeiliangyuansu=(TextView)findViewById(R.id.tv_singledish_pic_weiliangyuansu);
        relativeGi=(RelativeLayout)findViewById(R.id.relative_gi);
        ImageView ivGi=(ImageView)findViewById(R.id.iv_gi);//gi单词解释
        ivGi.setOnClickListener(this);
        ImageView ivIngredient=(ImageView)findViewById(R.id.iv_ingredient);//营养元素单词解释
        ivIngredient.setOnClickListener(this);
        listView=(ListView)findViewById(R.id.lv_singledish);
        gdYuansu=(MyGridView)findViewById(R.id.gridView_singledish_assess_ne);
        gdWeishengsu=(MyGridView)findViewById(R.id.gridView_singledish_assess_weishengsu);
        gdWeiliangyuansu=(MyGridView)findViewById(R.id.gridView_singledish_assess_weiliangyuansu);
        
        // A fully transparent colour (0) as the selector, so touched rows and cells show no
        // highlight.
        listView.setSelector(new ColorDrawable(0));
        gdYuansu.setSelector(new ColorDrawable(0));
        gdWeishengsu.setSelector(new ColorDrawable(0));
        gdWeiliangyuansu.setSelector(new ColorDrawable(0));
    
        biaoqian1=(TextView)findViewById(R.id.biaoqian1);
        biaoqian2=(TextView)findViewById(R.id.biaoqian2);
        biaoqian3=(TextView)findViewById(R.id.biaoqian3);
    }
    
    /**
     * Set in onCreate and used only to forward activity results to the share SDK.
     */
    UMShareAPI mShareAPI;
    
    @Override
    protected void onActivityResult (int requestCode,int resultCode,Intent  data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes on results from screens that the share SDK started, so it can finish its sharing
        // or authorisation flow.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
    
    private void requestData(String dishID)
    {
    	// Common request parameters from RequestUtil, with the dish id added.
    	AjaxParams params=RequestUtil.getRequestAjaxParams(context);
    	params.put("dishID", dishID);
    	Log.e("单菜评估", params.getParamString());
    	
    	FinalHttp finalHttp=new FinalHttp();
    	finalHttp.post("https://api.example/nutrition/dishreport", params, new AjaxCallBack<Object>()
    	{
    		@Override
    		public void onSuccess(Object t)
    		{
    			try 
    			{
                    // Dismissed first, whatever ret turns out to be.
                    dialog.dismiss();
    				YzLog.e("aa 单菜评估结果", t.toString());
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // getString throws JSONException if "ret" or "message" is missing. The catch
                    // below only prints it, so the screen stays unfilled.
                    String ret = jsonObject.getString("ret");
                    String message = jsonObject.getString("message");
                    
                    if("0".equals(ret)) 
                    {
                        JSONObject dish = jsonObject.getJSONObject("dish");
                        String dishName = dish.getString("name");
                        String dishImgurl = dish.getString("imgurl");
                        
                        // Tags are optional: the key is checked before getJSONArray, which would
                        // otherwise throw.
                        if (ResponseParserUtil.isKeyHave(dish,"tag")) {
                        	List<String> biaoqianList = new ArrayList<>();
                        	JSONArray tagArray = dish.getJSONArray("tag");
                        	for (int i = 0; i < tagArray.length(); i++) {
								biaoqianList.add(tagArray.getString(i));
							}
                        	if (biaoqianList != null && biaoqianList.size() > 0) {
								// Only one to three tags are mapped onto the three labels. With four
								// or more, the first three are shown. An empty tag
								// string sets the text but leaves its label hidden.
								switch (Math.min(biaoqianList.size(), 3)) {
								case 1:
									biaoqian1.setText(biaoqianList.get(0));
									if (biaoqianList.get(0).length() > 0) {
										biaoqian1.setVisibility(View.VISIBLE);
									}
									break;
								case 2:
									biaoqian1.setText(biaoqianList.get(0));
									if (biaoqianList.get(0).length() > 0) {
										biaoqian1.setVisibility(View.VISIBLE);
									}
									biaoqian2.setText(biaoqianList.get(1));
									if (biaoqianList.get(1).length() > 0) {
										biaoqian2.setVisibility(View.VISIBLE);
									}
									break;
								case 3:
									biaoqian1.setText(biaoqianList.get(0));
									if (biaoqianList.get(0).length() > 0) {
										biaoqian1.setVisibility(View.VISIBLE);
									}
									biaoqian2.setText(biaoqianList.get(1));
									if (biaoqianList.get(1).length() > 0) {
										biaoqian2.setVisibility(View.VISIBLE);
									}
									biaoqian3.setText(biaoqianList.get(2));
									if (biaoqianList.get(2).length() > 0) {
										biaoqian3.setVisibility(View.VISIBLE);
									}
									break;
								default:
									break;
								}
							}
						}
                        // "food", "nelist", "vitem" and "smallitem" are required. If any is
                        // missing, the exception skips everything below, so only the tag labels
                        // will already have been set.
                        food = jsonObject.getJSONArray("food");
                        
                        nelist = jsonObject.getJSONArray("nelist");
                        
                        JSONObject vitem = jsonObject.getJSONObject("vitem");
                        String vName = vitem.getString("name");
                        // The value is discarded, but the call still throws when "unit" is absent
                        // and so aborts the rest of the rendering. The same applies to smallitem
                        // below.
                        vitem.getString("unit");
                        String vImgurl = vitem.getString("imgurl");
                        vlist = vitem.getJSONArray("vlist");
                        
                        JSONObject smallitem = jsonObject.getJSONObject("smallitem");
                        String smallName = smallitem.getString("name");
                        smallitem.getString("unit");
                        String smallImgurl = smallitem.getString("imgurl");
                        smalllist = smallitem.getJSONArray("smalllist");
                        
                        tvName.setText(dishName);//菜名
                        
                        // An empty dish URL is skipped, so ivPic keeps its layout drawable. The
                        // vitamin and trace-element URLs are passed even when empty, in which case
                        // the empty-URI placeholder from options is shown.
                        if(!dishImgurl.equals(""))//菜图片
                        {
                        	imageLoader.displayImage(dishImgurl,ivPic,options,animateFirstListener);
                        }
                        
                        tvWeishengsu.setText(vName);//维生素菜名
                        imageLoader.displayImage(vImgurl,ivWeishengsu,options,animateFirstListener);//维生素菜图片

                        tvWeiliangyuansu.setText(smallName);//微量元素菜名
                        imageLoader.displayImage(smallImgurl,ivWeiliangyuansu,options,animateFirstListener);//微量元素菜图片
                        
                        // For example, an empty "food" array hides the whole GI section, but its
                        // adapter is still set below.
                        if(food.length() <= 0)//gi
                        {
                        	relativeGi.setVisibility(View.GONE);
                        }
                        else
                        {
                        	relativeGi.setVisibility(View.VISIBLE);
                        }
                        
                        SingleDishListAdapter listadapter = new SingleDishListAdapter(context, food);
                        listView.setAdapter(listadapter);
						// Called after setAdapter so the helper works with the rows just supplied.
						ViewUtil.setListViewHeightBasedOnChildren(listView);
                        
                        // nelist is shown with mode "1", while the vitamin and trace-element grids
                        // share mode "2".
                        SingleDishGridAdapter yuansuAdapter = new SingleDishGridAdapter(context, nelist, "1");
                        gdYuansu.setAdapter(yuansuAdapter);
                        
                        SingleDishGridAdapter weishengsuAdapter = new SingleDishGridAdapter(context, vlist, "2");
                        gdWeishengsu.setAdapter(weishengsuAdapter);
                        
                        SingleDishGridAdapter weiliangAdapter = new SingleDishGridAdapter(context, smalllist, "2");
                        gdWeiliangyuansu.setAdapter(weiliangAdapter);
                    }
                    else if("4".equals(ret))
                    {//用户失效，重新登录
                        dialog.dismiss();
                        // Returns if the favourite callback has already started the login screen.
                        if(loginStarted) return;
                        loginStarted=true;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        
                        Intent in = new Intent(context, LoginActivity.class);
                        // Passes "exit" = "Y" to LoginActivity.
                        in.putExtra("exit", "Y");
                        startActivity(in);
                    }
                    else
                    {
                        // Any other ret code only shows the server's message.
                        dialog.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } 
    			catch (JSONException e) 
    			{
    				// A parse failure is printed only; the user sees no message.
    				e.printStackTrace();
    			}
    			
    		}
    		
    		@Override
    		public void onFailure(Throwable t, int errorNo, String strMsg)
    		{
    			// On a network failure the dialog is closed and nothing is shown.
    			dialog.dismiss();
    		}
    	});
    }

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
    		case R.id.iBtn_titlebar_left:
    			finish();
    			break;
    			
    		case R.id.iv_gi:
    			// Both explanation icons open the same screen, told apart only by the "type" extra
    			// ("gi" or "ingredient").
    			Intent intentGi = new Intent(context, NounExplainActivity.class);
    			intentGi.putExtra("type", "gi");
    			startActivity(intentGi);
    			break;
    			
    		case R.id.iv_ingredient:
    			Intent intentIngredient = new Intent(context, NounExplainActivity.class);
    			intentIngredient.putExtra("type", "ingredient");
    			startActivity(intentIngredient);
    			break;
    			
    		case R.id.tv_titlebar_right://分享
    		    
    		    // On the first tap the whole scroll view is captured and compressed. Later taps
    		    // reuse that bitmap, so the shared image shows the screen as it looked at the
    		    // first tap.
    		    if(bitmap==null)
    		    {
    		    	YzLog.e("aa ", "bitmap bucunzai");
    		    	bitmap = ScreenShotUtil.getBitmapByView(scrollView);
    		    	bitmap = ScreenShotUtil.compressImage(bitmap);
        		    doShare();
        		}
    		    else
    		    {
    		    	YzLog.e("aa ", "bitmap cunzai");
    		    	doShare();
    		    }
    		    
    			break;

		  default:
		    	break;
		}
		
	}
	
	private void doShare()
	{
		// Fixed share text and title, the same for every dish.
		String content="#麦绿宝贝# 我们正在使用麦绿宝贝，快来和我们一起关注宝宝健康吧！";
		String title="示例出品";
		
		// The bundled logo is used only when bitmap is null.
		Drawable icon=getResources().getDrawable(R.drawable.sharelogo);
    	BitmapDrawable bd=(BitmapDrawable)icon;
    	
    	UMImage image;
		
		if(bitmap!=null)
		{
			image=new UMImage(SingleDishAssementActivity.this,bitmap);
			
		}
		else
		{
			image=new UMImage(SingleDishAssementActivity.this,bd.getBitmap());
		}
		
		// The share runs through UmengShareUtils with an empty fourth argument and the chosen
		// image.
		UmengShareUtils.umengShare(SingleDishAssementActivity.this, content, title, "", image, new UMShareListener()
		{
			@Override
			public void onResult(SHARE_MEDIA arg0)
			{
			}
			
			@Override
			public void onError(SHARE_MEDIA arg0, Throwable arg1)
			{
				// Only an error gives the user feedback; a result or a cancel is silent.
				Toast.makeText(SingleDishAssementActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onCancel(SHARE_MEDIA arg0)
			{
				
			}
		});
		
		// The slide transition is applied straight after the share call returns.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Recycles only if a screenshot was taken and is not already recycled. The field keeps its
		// reference afterwards.
		if(bitmap!=null && !bitmap.isRecycled())
		{
			bitmap.recycle();
			System.gc();
		}
	    
	}
	
	/**
	 * Only calls through to the superclass.
	 */
	@Override
    protected void onStart()
    {
        super.onStart();
    }
	
	/**
	 * 请求收藏菜单
	 */
    private void requestMyRecipe()
	{
    	AjaxParams params = RequestUtil.getRequestAjaxParams(context);
    	// The dish id is sent here as "pkgid", together with the fixed values type "1" and flag
    	// "2".
    	params.put("pkgid", dishID);
    	params.put("type", "1");
    	params.put("flag", "2");
    	
    	YzLog.e("reqqss shoucid", dishID);
    	FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.example/nutrition/favourite18", params, new AjaxCallBack<Object>() 
		{

			@Override
			public void onSuccess(Object t) 
			{
				try 
				{
					YzLog.e("reqqss result", t.toString());
                    JSONObject jsonObject = new JSONObject(t.toString());
                    final String ret = jsonObject.getString("ret");
                    final String message = jsonObject.getString("message");
                    YzLog.e("单菜收藏", message+" "+ret);
                    
                    // ret "0" and "2" need no handling; only ret "4" leads to any action.
                    if("0".equals(ret))
                    {//成功
                    	
                    }
                    else if ("2".equals(ret)) 
                    {
						
					}
                    else if("4".equals(ret))
                    {//用户失效，重新登录
                        
                    	// Shares the same guard as the report callback, so only one login screen
                    	// is opened.
                    	if(loginStarted) return;
                    	loginStarted=true;
                    	Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    	 
                        Intent in = new Intent(context, LoginActivity.class);
                        in.putExtra("exit", "Y");
                        startActivity(in);
                    }
                } 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}

			}

			// Failures are ignored. This request never uses the loading dialog, so there is
			// nothing to dismiss.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) 
			{
				
			}

		});
	}
    
    @Override
    protected void onResume() 
    {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so that the analytics
        // SDK can pair the start and end of the visit.
        MobclickAgent.onPageStart("单菜评估"); 
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() 
    {
        super.onPause();
        MobclickAgent.onPageEnd("单菜评估");
        MobclickAgent.onPause(this);
    }
    
}
