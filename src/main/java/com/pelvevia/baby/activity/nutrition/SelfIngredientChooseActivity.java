/*
 * Shows one ingredient passed in by the caller, lets the user set its weight with a tune control,
 * and on save returns the ingredient as the activity result. onCreate reads the intent extras and
 * builds the image options, then initView binds the views and seeds nutriInfo's value and unit
 * from the displayed text. TuneView callbacks keep the value label and nutriInfo in step. On save,
 * onClick checks the weight and picks a result intent based on the caller's type extra. For two of
 * those types it also posts the ingredient to the server through postAddFood, which serializes it
 * with listToJson.
 */
package com.pelvevia.baby.activity.nutrition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.record.FoodDetailActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.TuneView;
import com.model.NutriInfo;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 自定义食材（手动添加）
 */
public class SelfIngredientChooseActivity extends BaseActivity implements
		View.OnClickListener{

	/**
	 * Holds the activity itself; it is used for intents, toasts and resources, including inside
	 * the network callback.
	 */
	private Context context;
	private TextView tvValue;
	
	private NutriInfo nutriInfo;
	/**
	 * The empty defaults are overwritten in onCreate, and getStringExtra yields null for an absent
	 * extra, so these may be null; mtid and insertTime are only forwarded to the server.
	 */
	private String mtid = "";
	/**
	 * Names the calling flow and selects the save branch in onClick; it is unrelated to the
	 * ingredient's health type.
	 */
	private String type = "";
	private String insertTime = "";
	
	private LoadingDialog dialog;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_ingredient_choose);
		
		context = this;
		
		// Initializes the shared ImageLoader singleton before the first displayImage call in
		// initView.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zanwu)
		.showImageForEmptyUri(R.drawable.zanwu)
		.showImageOnFail(R.drawable.zanwu)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
		
		// initView dereferences nutriInfo immediately, so the caller must supply this extra.
		nutriInfo = (NutriInfo)getIntent().getSerializableExtra("nutriInfo");
		mtid = getIntent().getStringExtra("mtid");
		type = getIntent().getStringExtra("type");
		insertTime = getIntent().getStringExtra("insertTime");
		
		dialog = new LoadingDialog(context, "正在保存...");
		
		initView();
	}
	
	private void initView() {
		TextView tvTitle = (TextView)findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton)findViewById(R.id.iBtn_titlebar_left);
		tvTitle.setText("食材详情");
		iBtnTitleBarLeft.setOnClickListener(this);
		
		TextView tvRight = (TextView)findViewById(R.id.tv_titlebar_right);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("保存");
		tvRight.setOnClickListener(this);
		
		ImageView ivIngredient = (ImageView)findViewById(R.id.iv_meal_detail_pic);
		TextView tvName = (TextView)findViewById(R.id.tv_meal_detail_name);
		TextView tvType = (TextView)findViewById(R.id.tv_meal_detail_type);
		tvType.setOnClickListener(this);
		TextView tvDetail = (TextView)findViewById(R.id.tv_self_ingredient_detail);
		tvDetail.setOnClickListener(this);
		TextView tvGusuan = (TextView)findViewById(R.id.tv_self_ingredient_gusuan);
		tvGusuan.setOnClickListener(this);
		
		tvValue  = (TextView)findViewById(R.id.tv_self_ingredient_value);
		
		TextView tvUnit  = (TextView)findViewById(R.id.tv_self_ingredient_unit);
		
		TuneView tuneView = (TuneView)findViewById(R.id.tuneView);
		// Each change writes the same integer to the label and the model, so the save check and
		// the saved value agree.
		tuneView.setValueChangeListener(new TuneView.OnValueChangeListener() {
			@Override
			public void onValueChange(int value) {
				tvValue.setText(String.valueOf(value));
				nutriInfo.setValue(String.valueOf(value));
			}
		});
		
		// Copies the label's initial text so a save without touching the tune control still
		// carries a value and unit.
		nutriInfo.setValue(tvValue.getText().toString());
		nutriInfo.setUnit(tvUnit.getText().toString());
		
		imageLoader.displayImage(nutriInfo.getImg(), ivIngredient, options,
				animateFirstListener);
		tvName.setText(nutriInfo.getName());
		
		// This local shadows the field and holds the ingredient's health grade: "1" maps to green,
		// "2" to yellow, and any other value, such as "3", falls to red.
		String type = nutriInfo.getType();
		if(type.equals("1")) {
			tvType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_type_green));
			tvType.setText("健康");
		}else if(type.equals("2")) {
			tvType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_type_yellow));
			tvType.setText("亚健康");
		}else {
			tvType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_type_red));
			tvType.setText("不健康"); // 默认是不健康的
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			finish();
			break;
		case R.id.tv_meal_detail_type:
			startActivity(new Intent(context, ActNutriDeclare.class));
			break;
		case R.id.tv_self_ingredient_gusuan:
			Intent intentGusuan = new Intent(context, NounExplainActivity.class);
			intentGusuan.putExtra("type", "gusuan");
			startActivity(intentGusuan);
			break;
		case R.id.tv_self_ingredient_detail:
			Intent ii = new Intent(context, FoodDetailActivity.class);
			ii.putExtra("userID", "");
			ii.putExtra("nfid", nutriInfo.getId());
			startActivity(ii);
			break;
		case R.id.tv_titlebar_right:
			
			// The weight is parsed from the label text that the tune listener keeps updated.
			int value = Integer.valueOf(tvValue.getText().toString());
			
			// A weight of zero or less only shows a toast; the activity stays open and no result
			// is set.
			if(value <= 0) {
				Toast.makeText(context, "重量不能为0噢", Toast.LENGTH_SHORT).show();
			}else {
				
				// "recordDiet" and "dietchoose" post to the server and then set a result;
				// "recordSugarmama" only sets a result. Any other non-null type finishes with no
				// result set, so the caller receives RESULT_CANCELED.
				if(type != null) {
					if(type.equals("recordDiet")) {
						postAddFood(); // 添加食物到饮食记录单
						Intent intent = new Intent(context, ActNutriSort.class);
						intent.putExtra("nutriInfo", nutriInfo);
						intent.putExtra("tag", "notDish");
						intent.putExtra("type", "2");
						setResult(RESULT_OK, intent);
					}else if(type.equals("recordSugarmama")) {
						Intent intent = new Intent(context, SelfRecipeActivity.class);
						intent.putExtra("nutriInfo", nutriInfo);
						setResult(RESULT_OK, intent);
					}else if(type.equals("dietchoose")) {
						postAddFood(); // 添加食物到饮食记录单
						Intent intent = new Intent(context, IngredientSearchActivity.class);
						intent.putExtra("nutriInfo", nutriInfo);
						intent.putExtra("dishName", "");
						intent.putExtra("type", "");
						setResult(RESULT_OK, intent);
					}
				}else {
					// With no type extra, the result matches the "recordDiet" branch but nothing
					// is posted.
					Intent intent = new Intent(context, ActNutriSort.class);
					intent.putExtra("nutriInfo", nutriInfo);
					intent.putExtra("tag", "notDish");
					intent.putExtra("type", "2");
					setResult(RESULT_OK, intent);
				}
				
				// Finishes without waiting for postAddFood, so server replies arrive only as
				// toasts afterwards.
				finish();
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Despite its name, it builds a single JSON object from nutriInfo's fields. On a JSONException
	 * it returns only the fields that were put before the error.
	 */
	private String listToJson() {  
        JSONObject jsonObject = new JSONObject();  
        try {  
            jsonObject.put("nfid", nutriInfo.getId());
            jsonObject.put("name", nutriInfo.getName());
            jsonObject.put("imgurl", nutriInfo.getImg());
            jsonObject.put("value", nutriInfo.getValue());
            jsonObject.put("unit", nutriInfo.getUnit());
            jsonObject.put("type", nutriInfo.getType());
            
        } catch (JSONException e) {  
            e.printStackTrace();  
        }  
        return jsonObject.toString();  
    }  
	
	/**
	 * Sends the common request params plus insertTime, mtid, a fixed type of "1", and the
	 * ingredient JSON under "obj".
	 */
	private void postAddFood(){
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		
		String json = listToJson();
		
		params.put("insertTime", insertTime);
		params.put("mtid", mtid);
		params.put("type", "1");
		params.put("obj", json);
		
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.example/sugarmama/addfood", params, new AjaxCallBack<Object>(){

			@Override
			public void onSuccess(Object t) {
				try{
					YzLog.e("aa--添加糖妈妈餐食", " " + t.toString());
					JSONObject jsonObject=new JSONObject(t.toString());
					// getString throws if "ret" or "message" is missing, which lands in the catch
					// below.
					String ret =jsonObject.getString("ret");
					String message=jsonObject.getString("message");
					// A ret of "0" needs no further action.
					if ("0".equals(ret)) {
						
					}else {
						if ("4".equals(ret)) {
							// 用户信息过期
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							// The "exit" flag of "Y" is passed to the login screen when ret is
							// "4".
							Intent in = new Intent(context, LoginActivity.class);
							in.putExtra("exit", "Y");
							startActivity(in);
						} else {
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						}
					}
				}catch (JSONException e) {
					// Malformed replies are only printed; the user sees nothing.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Covers transport failures; a server-side error with a valid reply is handled in
				// onSuccess instead.
				Toast.makeText(context, "保存失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is started here and ended in onPause under the same name, so the two
		// labels must stay identical.
		MobclickAgent.onPageStart("食材选择");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("食材选择");
		MobclickAgent.onPause(this);
	}
}
