/*
 * Pre-pregnancy data entry with three pages in an AbSlidingTabView (weight, temperature and 好孕率),
 * whose tab strip is hidden and swiping disabled, so the start page comes from the selectid extra.
 * Each page's DataInputBeiyunFragment hands its current DataInputInfo back through a
 * PriorityListener, which replaces commitDataInputInfo. The title-bar submit button hides the
 * keyboard, fills a missing create time, checks the value for the page given by pageid and posts
 * it. A saved record opens a reminder dialog with request code 102, and this screen closes only if
 * that dialog returns RESULT_OK.
 */
package com.pelvevia.baby.activity.datainput;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.sliding.AbSlidingTabView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.util.TextUtil;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.datainput.fragment.DataInputBeiyunFragment;
import com.pelvevia.baby.activity.datainput.fragment.DataInputBeiyunFragment.PriorityListener;
import com.pelvevia.baby.activity.datainput.fragment.DataInputBeiyunFragment.Type;
import com.pelvevia.baby.activity.record.DialogRemindActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.DataInputInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备孕模块数据录入，包含体重，体温，好孕率的录入
 * 
 */
@SuppressLint("ResourceAsColor")
public class DataInputBeiyunActivity extends BaseActivity implements InitActivityInterFace, OnClickListener, PriorityListener {
    /**
     * Defaults to empty and is replaced by the "title" extra when extras exist.
     */
    private String title = "";
    private ImageView ivGuanggaoPic;
    /**
     * Start page index from the intent, 0 when absent.
     */
    private Integer selectid = 0;
    private AbSlidingTabView mAbSlidingTabView;
    /**
     * Index of the page being shown: set from selectid and updated in onPageSelected; submit uses
     * it to choose which checks run.
     */
    private int pageid = 0;
    /**
     * Null until a page reports through a listener; submit reads it without a null check, so a
     * page must have reported before the button is pressed.
     */
    private DataInputInfo commitDataInputInfo;// 提交数据格式

    /** Pages restored after the screen is recreated lost their own listener and report here. */
    @Override
    public void returnDataToActivity(DataInputInfo dataInputInfo) {
        commitDataInputInfo = dataInputInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_beiyun_datainput);
        ivGuanggaoPic = (ImageView) this.findViewById(R.id.iv_guanggao_pic);
        initTitleRightLayout();
        if (this.getIntent().getExtras() != null)
            title = this.getIntent().getExtras().getString("title");

        titleText.setText(title);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("提交");
        titleRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hintKbOne();
                // A null or empty create time is replaced with now in yyyy-MM-dd HH:mm:ss; a time
                // the page already set is kept.
                if (commitDataInputInfo.getCreateTime() == null || !(commitDataInputInfo.getCreateTime().length() > 0)) {
                    commitDataInputInfo.setCreateTime(AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                }
                // pageid picks the rule set and must match the visible page. Accepted weight is 30
                // to 150 inclusive. Accepted temperature is above 0 and at most 45. Non-numeric
                // text counts as below the range.
                switch (pageid) {
                    case 0:
                        // Checks run in order: empty, too high, too low. With a parsed weight of
                        // 150 neither range check fires and the record posts, while 150.5 gets the
                        // over-150 toast.
                        if (commitDataInputInfo.getPpWeigth() == null || "".equals(commitDataInputInfo.getPpWeigth())) {
                            AbToastUtil.showToast(DataInputBeiyunActivity.this, "请输入体重");
                        } else if (TextUtil.parseOrNegative(commitDataInputInfo.getPpWeigth()) > 150) {
                            AbToastUtil.showToast(DataInputBeiyunActivity.this, "体重不能大于150kg");
                        } else if (TextUtil.parseOrNegative(commitDataInputInfo.getPpWeigth()) < 30) {
                            AbToastUtil.showToast(DataInputBeiyunActivity.this, "体重不能小于30kg");
                        } else
                            postDataInputInfo();
                        break;
                    case 1:
                        if (commitDataInputInfo.getPpTemperature() == null
                                || "".equals(commitDataInputInfo.getPpTemperature())) {
                            AbToastUtil.showToast(DataInputBeiyunActivity.this, "请输入体温");
                        } else if (TextUtil.parseOrNegative(commitDataInputInfo.getPpTemperature()) > 45) {
                            AbToastUtil.showToast(DataInputBeiyunActivity.this, "体温不能大于45℃");
                        } else if (TextUtil.parseOrNegative(commitDataInputInfo.getPpTemperature()) <= 0) {
                            AbToastUtil.showToast(DataInputBeiyunActivity.this, "体温不能小于等于0℃");
                        } else
                            postDataInputInfo();
                        break;
                    case 2:
                        postDataInputInfo();// 好孕率不需要校验
                        break;
                }
            }
        });

        mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
        mAbSlidingTabView.setTabLayoutVisibility(false);
        mAbSlidingTabView.setSlidingEnabled(false);
        if (this.getIntent().getExtras() != null) {
            // getInt returns 0 when selectid is missing; pageid is set directly so the checks
            // match the start page before any page change is reported.
            selectid = this.getIntent().getExtras().getInt("selectid");
            mAbSlidingTabView.setCurrentItem(selectid);
            pageid = selectid;
        }
        // A limit of 5 exceeds the three pages, so every page stays alive while off screen.
        mAbSlidingTabView.getViewPager().setOffscreenPageLimit(5);

        // 体重Fragment
        DataInputBeiyunFragment weigthFragment = new DataInputBeiyunFragment(Type.WEIGHT, new PriorityListener() {
            @Override
            public void returnDataToActivity(DataInputInfo dataInputInfo) {
                // 获取commitDataInputInfo提交数据类
                commitDataInputInfo = dataInputInfo;
            }
        });
        // 体温Fragment
        DataInputBeiyunFragment temperatureFragment = new DataInputBeiyunFragment(Type.TEMPERATURE,
                new PriorityListener() {
                    @Override
                    public void returnDataToActivity(DataInputInfo dataInputInfo) {
                        // 获取commitDataInputInfo提交数据类
                        commitDataInputInfo = dataInputInfo;
                    }
                });
        // 好孕率Fragment
        DataInputBeiyunFragment haoyunlv = new DataInputBeiyunFragment(Type.HAOYUNLV, new PriorityListener() {
            @Override
            public void returnDataToActivity(DataInputInfo dataInputInfo) {
                // 获取commitDataInputInfo提交数据类
                commitDataInputInfo = dataInputInfo;
            }
        });

        // Fragment order sets the indices pageid uses: 0 weight, 1 temperature, 2 好孕率; tabTexts
        // must follow the same order.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(weigthFragment);
        fragments.add(temperatureFragment);
        fragments.add(haoyunlv);

        List<String> tabTexts = new ArrayList<String>();
        tabTexts.add("体重");
        tabTexts.add("体温");
        tabTexts.add("好孕率");
        mAbSlidingTabView.setTabTextColor(Color.rgb(255, 102, 102));
        mAbSlidingTabView.setTabSelectColor(Color.rgb(255, 255, 255));
        mAbSlidingTabView.setTabBackgroundResource(R.drawable.selector_tab_bg);
        mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.shape_btn_pink_kongxin);
        mAbSlidingTabView.addItemViews(tabTexts, fragments);
        mAbSlidingTabView.setTabPadding(20, 0, 20, 0);
        mAbSlidingTabView.setGravity(Gravity.CENTER_HORIZONTAL);
        mAbSlidingTabView.setPadding(20, 0, 20, 0);

        mAbSlidingTabView.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {// 0体重，1体温，2好孕率
                switch (arg0) {
                    case 0:
                        pageid = 0;
                        ivGuanggaoPic.setImageResource(R.drawable.iv_guanggao_tizhong);
                        break;
                    case 1:
                        pageid = 1;
                        ivGuanggaoPic.setImageResource(R.drawable.iv_guanggao_xuetang);
                        break;
                    case 2:
                        pageid = 2;
                        ivGuanggaoPic.setImageResource(R.drawable.iv_guanggao_xueya);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Hides the keyboard only when the input method is active and a focused view has a window
     * token; otherwise does nothing.
     */
    public void hintKbOne() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /**
     * Empty; onCreate calls it before the title is set up.
     */
    private void initTitleRightLayout() {
    }

    /**
     * Left empty: the views are set up inline in onCreate.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Empty: the submit button uses its own anonymous listener set in onCreate.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so Umeng analytics can record this page's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 提交体重，体温，好孕率记录
     */
    private void postDataInputInfo() {
        // Builds params from whichever DataInputInfo a page last reported and logs them before
        // posting.
        AbRequestParams postParams = RequestUtil.getDataInputParams(this, commitDataInputInfo);
        YzLog.e("数据", postParams.getParamsList().toString());
        AbHttpUtil.getInstance(this).post("https://app.example/measuredata/adddata", postParams,
                new PelveviaRequestListener(this) {
                    // Created with the listener, shown in onStart and dismissed in onFinish,
                    // whatever the outcome.
                    Dialog loadingDialog = new LoadingDialog(DataInputBeiyunActivity.this, "正在保存...");

                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                    }

                    protected void onMailvSuccess(JSONObject obj) {
                        YzLog.e("aaobj", obj.toString());
                        try {
                            String ret = obj.getString("ret");
                            String message = obj.getString("message");
                            // Only ret "0" continues; other values, and a JSONException from a
                            // missing key, leave the screen open with no message.
                            if ("0".equals(ret)) {// 保存成功
                                // 保存首页是否刷新的状态量
                                PelveviaSharedUtil.saveHomeIsRefresh(DataInputBeiyunActivity.this,
                                        "homeIsRefresh", true);
                                JSONObject remind_data = obj.getJSONObject("return_data");
                                String type_ico = remind_data.getString("type_ico");
                                String title = remind_data.getString("title");
                                String content = remind_data.getString("content");
                                String is_warning = remind_data.getString("is_warning");
                                // 弹窗提醒信息
                                Intent intent = new Intent(DataInputBeiyunActivity.this,
                                        DialogRemindActivity.class);
                                intent.putExtra("icon", type_ico);
                                intent.putExtra("title", title);
                                intent.putExtra("message", content);
                                intent.putExtra("flag", is_warning);
                                // Handled in onActivityResult, which closes this screen only on
                                // RESULT_OK.
                                startActivityForResult(intent, 102);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    protected void onMailvFailure(String reason) {
                        // Failure toasts the listener's reason and keeps the entered data for a
                        // retry.
                        AbToastUtil.showToast(DataInputBeiyunActivity.this, reason);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.dismiss();
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:// 提醒弹窗返回
                // Any other result from the reminder, such as the user backing out, keeps this
                // screen open for another entry.
                if (resultCode == Activity.RESULT_OK) {
                    this.finish();// 关闭该界面
                }
                break;
        }
    }

}
