/*
 * Shows one meal package's foods, grouped by meal, and lets the user open a food's nutrition
 * detail or an assessment report. onCreate reads userID, pkgid and pkgname from the intent, builds
 * the views and requests the package. The reply is flattened into mListItems as a RecipeLabelItem
 * for each group followed by a RecipeContentItem for each food, and handler message 1 then binds
 * the adapter. The assess button can schedule handler message 0, which captures scrollViewRecipe
 * into the static MailvApplication.bitmapShareAssessOne three seconds after the report screen is
 * started. onDestroy recycles that bitmap.
 */
package com.pelvevia.baby.activity.nutrition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.record.FoodDetailActivity;
import com.pelvevia.baby.adapter.nutrition.DataRecipeListContent;
import com.pelvevia.baby.adapter.nutrition.RecipeContentItem;
import com.pelvevia.baby.adapter.nutrition.RecipeLabelItem;
import com.pelvevia.baby.adapter.nutrition.RecommendRecipeDetailAdapter;
import com.pelvevia.baby.application.MailvApplication;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.ScreenShotUtil;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendRecipeDetailActivity extends BaseActivity implements
        View.OnClickListener {

    private RecommendRecipeDetailAdapter adapter;
    /**
     * Flat list of group labels and food rows in display order. initListData creates it before the
     * request, and the request callback adds to it.
     */
    private ArrayList<ListTypeItems> mListItems;
    private Context context;
    private String pkgname;
    private String userID;
    private String pkgid;
    private ListView lvRecommendRecipeDetail;
    private LoadingDialog dialog;
    private ScrollView scrollViewRecipe;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_recipe_detail);
        context = RecommendRecipeDetailActivity.this;

        userID = getIntent().getStringExtra("userID");
        // Unlike getStringExtra, this call needs a non-null extras bundle on the intent.
        pkgid = getIntent().getExtras().getString("pkgid");
        pkgname = getIntent().getStringExtra("pkgname");
        initListData();
        initView();
        dialog = new LoadingDialog(context, "正在加载...");
        dialog.show();
        requestRecommendRecipeDetail(pkgid);
    }

    private void requestRecommendRecipeDetail(String pkgid) {

        AjaxParams params = RequestUtil.getRequestAjaxParams(context);
        params.put("pkgid", pkgid);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("https://app.recipes.example/nutrition/pkgdetail", params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                try {
                    dialog.dismiss();
                    YzLog.e("套餐详情 result", t.toString());
                    JSONObject jsonObject = new JSONObject(t.toString());
                    String ret = jsonObject.getString("ret");
                    String message = jsonObject.getString("message");
                    // 请求成功
                     if (("0").equals(ret)) {
                         // Each element of "list" has a "name" and a "foodlist". For example, two
                         // meals with three foods each give eight rows: label, three foods, label,
                         // three foods.
                         JSONArray list = jsonObject.getJSONArray("list");
                         for (int i = 0; i < list.length(); i++) {
                             RecipeLabelItem label = new RecipeLabelItem(list.optJSONObject(i).getString("name"));
                             mListItems.add(label);
                             JSONArray foodlist = list.optJSONObject(i).getJSONArray("foodlist");
                             for (int j = 0; j < foodlist.length(); j++) {
                                 JSONObject meal = foodlist.optJSONObject(j);
                                 DataRecipeListContent contentItem = new DataRecipeListContent();
                                 contentItem.setNfid(meal.getString("nfid"));
                                 contentItem.setImgUrl(meal.getString("imgurl"));
                                 contentItem.setMealName(meal.getString("name"));
                                 contentItem.setType(meal.getString("type"));
                                 contentItem.setValue(meal.getString("value"));
                                 contentItem.setUnit(meal.getString("unit"));
                                 RecipeContentItem content = new RecipeContentItem(context, contentItem);
                                 mListItems.add(content);
                             }
                         }
                         // After parsing, message 1 makes the handler create the adapter and fit
                         // the list to its rows.
                         handler.sendEmptyMessageDelayed(1,1);
                     } else if (("4").equals(ret)) {
                         //登录失效
                         Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                         Intent in = new Intent(context, LoginActivity.class);
                         in.putExtra("exit", "Y");
                         RecommendRecipeDetailActivity.this.startActivity(in);
                     } else {
                         Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                     }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg,String error) {
                // A failure only closes the dialog, so mListItems stays empty and no adapter is
                // set.
                dialog.dismiss();
            }
        });
    }

    /**
     * 基本数据
     */
    private void initListData() {
        mListItems = new ArrayList<ListTypeItems>();
    }

    /**
     * 初始化布局信息
     */
    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
        tvTitle.setText(pkgname);
        iBtnTitleBarLeft.setOnClickListener(this);

        scrollViewRecipe = (ScrollView) findViewById(R.id.scrollView_recommend_recipe_detail);
        Button btnAssessRecommendRecipe = (Button) findViewById(R.id.btn_assess_recommend_recipe);
        btnAssessRecommendRecipe.setOnClickListener(this);

        lvRecommendRecipeDetail = (ListView) findViewById(R.id.lv_recommend_recipe_detail);
        lvRecommendRecipeDetail.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lvRecommendRecipeDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped row's DataRecipeListContent, held in mItem, supplies the food id nfid
                // for FoodDetailActivity.
                RecipeContentItem contentItem = (RecipeContentItem) adapter.getItem(position);
                Intent intentIngredient = new Intent(context, FoodDetailActivity.class);// 记录食物营养详细
                intentIngredient.putExtra("userID", userID);
                intentIngredient.putExtra("nfid", contentItem.mItem.getNfid());
                startActivity(intentIngredient);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iBtn_titlebar_left:
                finish();
                break;

            case R.id.btn_assess_recommend_recipe:
                dialog.show();
                // A capture is scheduled only when none is stored yet and the package has at least
                // one row. With the 3000 ms delay it is taken after AssessmentReportActivity has
                // been started.
                if (null == MailvApplication.bitmapShareAssessOne && mListItems.size() > 0) {
                    handler.sendEmptyMessageDelayed(0, 3000);
                }
                Intent intentAssessReport = new Intent(context,AssessmentReportActivity.class);
                intentAssessReport.putExtra("userID", userID);
                intentAssessReport.putExtra("pkgid",pkgid);
                startActivity(intentAssessReport);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("套餐详情");
        MobclickAgent.onResume(this);

        // Closes the loading dialog that the assess button left showing when the user comes back
        // from the report.
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("套餐详情");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling the shared bitmap and setting it to null means the next assess press takes a
        // new capture, because the button only captures when the field is null.
        if (null != MailvApplication.bitmapShareAssessOne
                && !MailvApplication.bitmapShareAssessOne.isRecycled()) {
            MailvApplication.bitmapShareAssessOne.recycle();
            MailvApplication.bitmapShareAssessOne = null;
            System.gc();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Case 0 stores a compressed capture of the whole scroll view in the field shared
                // through MailvApplication.
                case 0:
                    //截图:上半部分
                    MailvApplication.bitmapShareAssessOne = ScreenShotUtil.compressImage(ScreenShotUtil.getBitmapByView(scrollViewRecipe));
                    break;
                case 1:
                    // Case 1 binds a new adapter over the filled list, then sizes the ListView's
                    // height from its rows. That sizing needs the adapter to be set first.
                    adapter = new RecommendRecipeDetailAdapter(RecommendRecipeDetailActivity.this, mListItems);
                    lvRecommendRecipeDetail.setAdapter(adapter);
                    ViewUtil.setListViewHeightBasedOnChildren(lvRecommendRecipeDetail);
                    adapter.notifyDataSetChanged();
                    break;
            }
        };
    };
}
