/*
 * Records one measurement, chosen by the typeid extra: 3 temperature, 7 height, 8 head
 * circumference, 11 exercise. onCreate reads the type. initView wires the views, and initData sets
 * the scale range and the default time. Moving the WeightTuneView writes its value into
 * data_value. Submit copies that text and the time text into a DataInputInfo and posts it. A
 * successful save then walks request codes in onActivityResult (reminder dialog 102, history list
 * 103, then this screen closes), while tapping the time opens a date picker (101) whose result
 * replaces the date part of the time text.
 */
package com.pelvevia.baby.activity.datainput;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.person.MyInfoBrithChooseActivity;
import com.pelvevia.baby.activity.record.DialogRemindActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.WeightTuneView;
import com.pelvevia.baby.model.DataInputInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据录入
 */
public class DataInputActivity extends BaseActivity implements InitActivityInterFace, OnClickListener {
    private Context context;
    /**
     * Set once in onCreate; it decides both the scale setup in initData and which DataInputInfo
     * field onClick fills, and values other than 3, 7, 8 and 11 get no scale setup and submit
     * sends nothing.
     */
    private int typeid; // 数据类型id
    private String typename; // 数据类型名称
    private WeightTuneView tuneView;
    private TextView data_txt, data_value, data_unit, data_input_time;
    private Button btn_submit;
    /**
     * Created in initData and reused for every submit on this screen, so fields set by an earlier
     * submit stay in it.
     */
    private DataInputInfo commitDataInputInfo;
    private ImageView iv_weightbuy_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_data_input);
        context = this;
        // getExtras() must be non-null here; a missing typeid reads as 0, which matches none of
        // the handled types.
        typeid = this.getIntent().getExtras().getInt("typeid");
        typename = this.getIntent().getExtras().getString("typename");
        titleText.setText(typename);
        titleRight.setText("历史数据");
        titleRight.setOnClickListener(this);
        // initView must run before initData, since initData writes to the views that initView
        // looks up.
        initView();
        initData();
    }

    @Override
    public void onClick(View arg0) {
        if (arg0.getId() == R.id.btn_submit) { // 提交
            // The time is taken from the screen text, in the yyyy-MM-dd HH:mm:ss form that
            // initData and onActivityResult write.
            String time = data_input_time.getText().toString();
            commitDataInputInfo.setCreateTime(time);
            if (typeid == 3) { // 体温
                // data_value holds the scale reading as text, so what is sent is exactly what is
                // displayed, trimmed.
                commitDataInputInfo.setPpTemperature(data_value.getText().toString().trim());
                AbRequestParams postParams = RequestUtil.getDataInputParams(context, commitDataInputInfo);
                postDataInputInfo(postParams);
            } else if (typeid == 7) { // 身高
                commitDataInputInfo.setGbBabyHeight(data_value.getText().toString().trim());
                AbRequestParams postParams = RequestUtil.getDataInputParams(context, commitDataInputInfo);
                postDataInputInfo(postParams);
            } else if (typeid == 8) { // 头围
                commitDataInputInfo.setGbBabyHeadCir(data_value.getText().toString().trim());
                commitDataInputInfo.setCreateTime(time);
                AbRequestParams postParams = RequestUtil.getDataInputParams(context, commitDataInputInfo);
                postDataInputInfo(postParams);
            } else if (typeid == 11) { // 运动
                commitDataInputInfo.setCreateTime(time);
                AbRequestParams postParams = RequestUtil.getDataInputParams(context, commitDataInputInfo);
                // Exercise goes through postData, which adds the exercise param itself instead of
                // setting a DataInputInfo field.
                postData(postParams);
            }
        } else if (arg0.getId() == R.id.tv_titlebar_right) { // 历史数据
            Intent dataDetail = new Intent(context, TypeDataDetailActivity.class);
            dataDetail.putExtra("typeid", typeid);
            dataDetail.putExtra("typename", typename);
            // Request code 104 has no case in onActivityResult, so returning from history leaves
            // this screen as it was.
            startActivityForResult(dataDetail, 104);
        } else if (arg0.getId() == R.id.data_input_time) { // 选择时间
            int defaultyear = 0;
            int defaultmonth = 0;
            int defaultday = 0;
            // Empty text sends 0 for year, month and day to the picker.
            if (data_input_time.getText().toString().equals("")) {// 没有值
                defaultyear = 0;
                defaultmonth = 0;
                defaultday = 0;
            } else { // 截取年月日
                String brithday = data_input_time.getText().toString();
                if (brithday.equals("0000-00-00 00:00")) { // 默认
                    // For the all-zero placeholder the picker starts one year before today;
                    // Calendar.MONTH is zero-based, hence the + 1, e.g. May is 4 and is sent as 5.
                    defaultyear = Calendar.getInstance().get(Calendar.YEAR) - 1;
                    defaultmonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    defaultday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    int defaulthour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    int defaultmin = Calendar.getInstance().get(Calendar.MINUTE);
                } else {
                    // Splits yyyy-MM-dd HH:mm:ss on the space and the dashes; Integer.valueOf
                    // drops leading zeros, so a month of "05" becomes 5 and is sent as "5月". The
                    // text must have this shape or the array indexing throws.
                    String[] brith = brithday.split(" ");
                    String date = brith[0];
                    String time = brith[1];
                    String[] dates = date.split("-");
                    defaultyear = Integer.valueOf(dates[0]);
                    defaultmonth = Integer.valueOf(dates[1]);
                    defaultday = Integer.valueOf(dates[2]);
                    String[] times = time.split(":");
                    int defaulthour = Integer.valueOf(times[0]);
                    int defaultmin = Integer.valueOf(times[1]);
                }
            }
            // The defaults go to the picker as strings suffixed with 年, 月 and 日; its answer
            // arrives in onActivityResult under code 101.
            Intent intent = new Intent(context, MyInfoBrithChooseActivity.class);
            intent.putExtra("defaultYear", defaultyear + "年");
            intent.putExtra("defaultMonth", defaultmonth + "月");
            intent.putExtra("defaultDay", defaultday + "日");
            intent.putExtra("type", "yunzhong");
            startActivityForResult(intent, 101);
        }
    }

    @Override
    public void initView() {
        tuneView = (WeightTuneView) findViewById(R.id.tuneView);
        data_txt = (TextView) findViewById(R.id.data_txt);
        data_value = (TextView) findViewById(R.id.data_value);
        data_unit = (TextView) findViewById(R.id.data_unit);
        data_input_time = (TextView) findViewById(R.id.data_input_time);
        data_input_time.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        iv_weightbuy_pic = (ImageView) this.findViewById(R.id.iv_weightbuy_pic);
        // Each scale change overwrites data_value with String.valueOf of the float, e.g. 36.5
        // becomes "36.5"; submit reads this text, not the scale.
        tuneView.setValueChangeListener(new WeightTuneView.OnValueChangeListener() {

            @Override
            public void onValueChange(float value) {
                data_value.setText(String.valueOf(value));
            }
        });
    }

    @Override
    public void initData() {
        commitDataInputInfo = new DataInputInfo();
        if (typeid == 3) {// 体温
            data_txt.setVisibility(View.GONE);
            data_unit.setText("℃");
            // The scale values here are ten times the number written into data_value: 360 against
            // 36.0, and below 500 against 50 and 250 against 25.
            tuneView.setmMinValue(300);
            tuneView.setmMaxValue(500);
            tuneView.setmValue(360);
            data_value.setText(String.valueOf(36.0));
        } else if (typeid == 7) {// 身高
            data_txt.setVisibility(View.GONE);
            data_unit.setText("cm");
            tuneView.setmMinValue(300);
            tuneView.setmMaxValue(1100);
            tuneView.setmValue(500);
            data_value.setText(String.valueOf(50));
        } else if (typeid == 8) {// 头围
            data_txt.setVisibility(View.GONE);
            data_unit.setText("cm");
            tuneView.setmMinValue(150);
            tuneView.setmMaxValue(700);
            tuneView.setmValue(250);
            data_value.setText(String.valueOf(25));
        } else if (typeid == 11) {// 运动
            data_txt.setVisibility(View.VISIBLE);
            data_txt.setText("慢走");
            data_unit.setText("分钟");
            // data_value is not set for this type, so it keeps its previous text until the scale
            // first reports a value.
            tuneView.initViewParam(30, 120, 20);
        }
        // 日期默认当前
        data_input_time.setText(AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:// 时间选择
                if (data != null) {
                    // The picker returns only a date under "value"; the current clock time is
                    // appended, so the earlier time of day is not kept.
                    String value = data.getExtras().getString("value");
                    String hm = AbDateUtil.getCurrentDate("HH:mm:ss");
                    data_input_time.setText(value + " " + hm);
                }
                break;
            case 102:// 提醒弹窗关闭后打开历史数据
                // Reached after the reminder dialog closes, whatever its result code; history is
                // opened with 103 so that its return ends this screen.
                Intent dataDetail = new Intent(context, TypeDataDetailActivity.class);
                dataDetail.putExtra("typeid", typeid);
                dataDetail.putExtra("typename", typename);
                startActivityForResult(dataDetail, 103);
                break;
            case 103:// 从历史数据返回，关闭录入页面
                this.finish();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 体温、身高、头围提交数据
     * 
     * @param postParams
     */
    private void postDataInputInfo(AbRequestParams postParams) {
        // One listener per post, with its own LoadingDialog shown in onStart and dismissed in
        // onFinish, so the dialog covers the request whether it succeeds or fails.
        AbHttpUtil.getInstance(context).post("https://app.example/measuredata/adddata", postParams, new PelveviaRequestListener(context) {
            Dialog loadingDialog = new LoadingDialog(context, "正在保存...");

            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            protected void onMailvSuccess(JSONObject obj) {
                try {
                    String ret = obj.getString("ret");
                    String message = obj.getString("message");
                    // Any ret other than "0" ends here with no feedback; a missing key throws
                    // JSONException, caught below, so no reminder opens and the screen stays.
                    if ("0".equals(ret)) {// 保存成功
                        // 保存首页是否刷新的状态量
                        PelveviaSharedUtil.saveHomeIsRefresh(context, "homeIsRefresh", true);
                        JSONObject remind_data = obj.getJSONObject("return_data");
                        String type_ico = remind_data.getString("type_ico");
                        String title = remind_data.getString("title");
                        String content = remind_data.getString("content");
                        String is_warning = remind_data.getString("is_warning");
                        // 弹窗提醒信息
                        Intent intent = new Intent(context, DialogRemindActivity.class);
                        intent.putExtra("icon", type_ico);
                        intent.putExtra("title", title);
                        intent.putExtra("message", content);
                        intent.putExtra("flag", is_warning);
                        // Code 102 starts the reminder, history, finish chain in onActivityResult.
                        startActivityForResult(intent, 102);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            protected void onMailvFailure(String reason) {
                // Failure toasts the listener's reason and leaves the input as it is for another
                // try.
                AbToastUtil.showToast(context, reason);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

        });
    }

    /**
     * 运动提交数据
     * 
     * @param postParams
     */
    private void postData(AbRequestParams postParams) {
        String exercise = data_value.getText().toString().trim();
        // Added after RequestUtil has built the params from commitDataInputInfo, so the exercise
        // value is the trimmed data_value text.
        postParams.put("exercise", exercise);
        YzLog.e("aa--运动数据提交参数", postParams.getParamsList().toString());
        AbHttpUtil.getInstance(context).post("https://app.example/measuredata/adddata", postParams, new PelveviaRequestListener(context) {
            Dialog loadingDialog = new LoadingDialog(context, "正在保存...");

            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            protected void onMailvSuccess(JSONObject obj) {
                // Unlike postDataInputInfo, ret is not checked and the home refresh flag is not
                // saved; any success callback toasts and opens history with 103, whose return
                // finishes this screen.
                AbToastUtil.showToast(context, "保存成功");
                Intent dataDetail = new Intent(context, TypeDataDetailActivity.class);
                dataDetail.putExtra("typeid", typeid);
                dataDetail.putExtra("typename", typename);
                startActivityForResult(dataDetail, 103);
            }

            protected void onMailvFailure(String reason) {
                AbToastUtil.showToast(context, reason);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

        });
    }
}
