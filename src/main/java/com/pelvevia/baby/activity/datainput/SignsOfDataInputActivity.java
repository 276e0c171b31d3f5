/*
 * Shows a server-drawn trend chart for one kind of body measurement and routes the user to the
 * screen for adding or viewing that kind. onCreate reads the "typeid" and "typename" extras;
 * initView wires the views and the JavaScript bridge; initData sets the labels and installs a
 * WebViewClient. The chart is loaded only by requestChart from onResume. When each page finishes,
 * the client injects a script that hands the page HTML to InJavaScriptLocalObj.showSource, which
 * sends the user to login if the server reported code 4.
 */
package com.pelvevia.baby.activity.datainput;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbDateUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.datainput.taidong.ActTaidong;
import com.pelvevia.baby.activity.record.BloodPressureEditAcivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.fragment.RecordDialogActivity;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

/**
 * 体征数据输入Activity（明细）
 * 
 */
@SuppressLint({ "ResourceAsColor", "NewApi", "SetJavaScriptEnabled","JavascriptInterface" })
public class SignsOfDataInputActivity extends BaseActivity implements
		InitActivityInterFace,View.OnClickListener {

	// Renders the chart page; after each load its HTML comes back through the local_obj bridge.
	private WebView dataChartWebView;
	private String typename;
	public static final String DATATYPE = "dataType";
	// Measurement kind from the "typeid" extra. It picks the labels in initData, the chart query
	// in requestChart and the target screens in onClick.
	private int typeid=0;
	private TextView addDataText, dataDescText, smallTitle, smallTitleRight;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_signofdatainput);
		context=this;
		// getExtras() must not be null. A missing "typeid" yields 0, which matches no case in
		// initData, so the layout's own texts stay.
		typeid = getIntent().getExtras().getInt("typeid");
		typename=getIntent().getExtras().getString("typename");

		// titleText is inherited from BaseActivity and only exists after setAbContentView.
		titleText.setText(typename);
		
		// initView must come first, since initData writes into the views it looks up.
		initView();
		initData();
	}

	@Override
	public void initView() {
		addDataText = (TextView) findViewById(R.id.add_data_text);
		addDataText.setOnClickListener(this);
		dataDescText = (TextView) findViewById(R.id.data_desc_text);
		smallTitle = (TextView) findViewById(R.id.smallTitle);
		smallTitleRight = (TextView) findViewById(R.id.smallTitleRight);
		smallTitleRight.setOnClickListener(this);
		dataChartWebView = (WebView) findViewById(R.id.dataChartWebView);
		dataChartWebView.getSettings().setJavaScriptEnabled(true);
		// The name "local_obj" must match the script injected in onPageFinished, or showSource is
		// never reached.
		dataChartWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
	
	}

	@Override
	public void initData() {

		//---------------根据传递过来的typeid进行界面的初始化（图标和文字等）--------------//
		switch (typeid) {
		case 1:
			// 体重
			String sta=PelveviaSharedUtil.getStatus(context, "status");
			// Status "1003" is the after-birth state in onClick. Here it relabels weight as the
			// mother's. getStatus must not return null, or equals throws.
			if(sta.equals("1003")){
			dataDescText.setText("添加妈妈体重");
			smallTitle.setText("妈妈体重趋势");
			}else{
			dataDescText.setText("添加体重");
			smallTitle.setText("体重趋势");
			}
			smallTitleRight.setText("详情");
			smallTitleRight.setVisibility(View.VISIBLE);
			break;
		case 2:
			// 宝宝体重
			dataDescText.setText("添加宝宝体重");
			smallTitle.setText("宝宝体重趋势");
			smallTitleRight.setText("详情");
			smallTitleRight.setVisibility(View.VISIBLE);
			break;
		case 3:
			// 体温
			dataDescText.setText("添加体温");
			smallTitle.setText("体温趋势");
			smallTitleRight.setText("详情");
			smallTitleRight.setVisibility(View.VISIBLE);
			break;
		case 5:
			// 血糖
			dataDescText.setText("添加血糖");
			smallTitle.setText("血糖趋势");
			smallTitleRight.setText("详情");
			smallTitleRight.setVisibility(View.VISIBLE);
			break;
		// Fetal movement turns the add button into a red "record" starter, which opens ActTaidong
		// under status 1002.
		case 6:
			// 胎动
			dataDescText.setText("专心一小时记录");
			smallTitle.setText("胎动趋势");
			smallTitleRight.setText("详情");
			addDataText.setBackgroundResource(R.drawable.start_red);
			addDataText.setText("记录");
			smallTitleRight.setVisibility(View.VISIBLE);
			break;
		case 7:
			// 身高
			dataDescText.setText("添加宝宝身高");
			smallTitle.setText("宝宝身高趋势");
			smallTitleRight.setText("详情");
			smallTitleRight.setVisibility(View.VISIBLE);
			break;
		case 8:
			// 头围
			dataDescText.setText("添加宝宝头围");
			smallTitle.setText("宝宝头围趋势");
			smallTitleRight.setText("详情");
			smallTitleRight.setVisibility(View.VISIBLE);
			break;
		case 9:
			// 血压
			dataDescText.setText("添加血压");
			smallTitle.setText("血压趋势");
			smallTitleRight.setText("详情");
			smallTitleRight.setVisibility(View.VISIBLE);
			break;
		case 11:
			// 运动量
			dataDescText.setText("添加运动量");
			smallTitle.setText("运动趋势");
			smallTitleRight.setText("详情");
			smallTitleRight.setVisibility(View.VISIBLE);
			break;
		// Any other typeid, such as 4, keeps the texts and detail-link visibility set in the
		// layout.
		default:
			break;
		}
		
		//===============WebView处理==================================
			//弹出进度框
		final LoadingDialog dialog = new LoadingDialog(context, "正在加载...");
		dataChartWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps followed links inside this WebView instead of handing them to another app.
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				dialog.show();
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				
				dialog.dismiss();
				super.onPageFinished(view, url);
				//加载完成后返回数据，并根据返回数据判断是否需要跳转到登录页面
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
						+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Shows the raw WebView error code and description, for example "-2/" followed by
				// the description text.
				Toast.makeText(context, errorCode+"/"+description, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	
	/**
	 * 请求body趋势图
	 */
	private void requestChart(){
	
		 // The extra parameters are joined with '&', so they rely on the base URL returned here
		 // already having a query part.
		 String url=RequestUtil.getRequestUrl(context, "measuredata/chart");
		 String sumdate = AbDateUtil.getCurrentDate("yyyy-MM-dd");
		 // For blood sugar the result is the base URL plus "&typeid=5&sumdate=" and today's date
		 // in yyyy-MM-dd form.
		 String requesturl = url+"&typeid="+typeid+"&sumdate="+sumdate;
		 dataChartWebView.loadUrl(requesturl);
	}
	
	/**
	 * 当返回键按下时，返回记录主页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns RESULT_OK to the caller before finishing. The key is still passed to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(context, RecordDialogActivity.class);
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//返回键
			case R.id.iBtn_titlebar_left:
				Intent intent = new Intent(context, RecordDialogActivity.class);
				setResult(RESULT_OK);
				finish();
				break;
			//详情
			case R.id.smallTitleRight:
				// Blood sugar (5) opens DataDetailActivity; every other kind opens
				// TypeDataDetailActivity. Both receive the same typeid and typename extras.
				if(typeid==5){ //血糖数据详情
					Intent detailIntent = new Intent(context,DataDetailActivity.class);
					detailIntent.putExtra("typeid", typeid);
					detailIntent.putExtra("typename", typename);
					startActivity(detailIntent);
				}else{ //其他体征数据明细
				Intent detailIntent = new Intent(context,TypeDataDetailActivity.class);
				detailIntent.putExtra("typeid", typeid);
				detailIntent.putExtra("typename", typename);
				startActivity(detailIntent);
				}
				break;
			//添加按钮，跳转到添加页面
			case R.id.add_data_text:
				String stauts=PelveviaSharedUtil.getStatus(context, "status");
				 YzLog.e("stauts", stauts);
				 YzLog.e("typeid", typeid+"");
				 // Blood pressure always opens its own editor, whatever the stored status.
				 if(typeid==9){
					 Intent intent1=new Intent(context,BloodPressureEditAcivity.class);
					 startActivity(intent1);
				 }else{
				// Status 1001, 1002 and 1003 each pick a different input screen, and "selectid"
				// chooses the tab there. Any other status starts nothing.
				if(stauts.equals("1001")){//备孕
					Intent in=new Intent(context,DataInputBeiyunActivity.class);
					if(typeid==1){   //备孕-体重
		            	in.putExtra("selectid", 0);
		                in.putExtra("title", "体重");
					}else if(typeid==3){//备孕-体温
		            	in.putExtra("selectid", 1);
						in.putExtra("title", "体温");
					}else if(typeid==4){//备孕-好孕率
		            	in.putExtra("selectid", 2);
		                in.putExtra("title", "好孕率");
					}else if(typeid==5){//备孕-血糖
						// Blood sugar uses the pregnancy input screen on tab 1 under every status.
						// The break leaves the switch, so startActivity(in) below is skipped.
						Intent intent1 = new Intent(context, DataInputYunZhongActivity.class);
						intent1.putExtra("selectid", 1);
						intent1.putExtra("title", "血糖");
						startActivity(intent1);
						break;
					}
						// Under 1001, typeids not matched above, such as 2, open
						// DataInputBeiyunActivity without a selectid or title.
						startActivity(in);
				}else if(stauts.equals("1002")){//孕中
					Intent in=new Intent(context,DataInputYunZhongActivity.class);
					if(typeid==1){ //孕中-体重
		            	in.putExtra("selectid", 0);
		                in.putExtra("title", "体重");
					}else if(typeid==5){//孕中-血糖
					
						in.putExtra("selectid", 1);
						in.putExtra("title", "血糖");
					}else if(typeid==6){ //孕中-胎动
						// The intent is replaced, so ActTaidong starts with no extras.
						in=new Intent(context,ActTaidong.class);
					}else if(typeid==2){//孕中-宝宝体重
						in.putExtra("selectid", 3);
						in.putExtra("title", "宝宝体重");
					}else if(typeid==5){//孕中-血糖
						Intent intent1 = new Intent(context, DataInputYunZhongActivity.class);
						intent1.putExtra("selectid", 1);
						intent1.putExtra("title", "血糖");
						startActivity(intent1);
						break;
					}
						startActivity(in);
				}else if(stauts.equals("1003")){//生完
					Intent in=new Intent(context,DataInputShengwanActivity.class);
					if(typeid==1){//生完-体重
		            	in.putExtra("selectid", 0);
		                in.putExtra("title", "体重");
					}else if(typeid==2){//生完-宝宝体重
		            	in.putExtra("selectid", 1);
						in.putExtra("title", "宝宝体重");
					}else if(typeid==7){//生完-宝宝身高
		            	in.putExtra("selectid", 2);
		                in.putExtra("title", "宝宝身高");
					}else if(typeid==8){//生完-头围
						in.putExtra("selectid", 3);
						in.putExtra("title", "头围");
					}else if(typeid==5){//生完-血糖
						Intent intent1 = new Intent(context, DataInputYunZhongActivity.class);
						intent1.putExtra("selectid", 1);
						intent1.putExtra("title", "血糖");
						startActivity(intent1);
						break;
					}
						startActivity(in);
				}
			 }
			 break;
			}
		}

	@Override
	public void onResume() {
			super.onResume();
			 // The page name passed to onPageStart must match the one passed to onPageEnd in
			 // onPause.
			 MobclickAgent.onPageStart("体征记录页");  //统计页面
			 MobclickAgent.onResume(this);
			 // This is the only place the chart loads. It covers the first display and refreshes
			 // after returning from the input and detail screens.
			 requestChart();
		}

	@Override
	public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("体征记录页"); 
			MobclickAgent.onPause(this);

		}

    final class InJavaScriptLocalObj {
        /**
         * Runs on the WebView's JavaScript thread, not the UI thread, so the toast is posted
         * through runOnUiThread.
         */
        @JavascriptInterface
        public void showSource(String html) {
        	YzLog.e("html", "====>html="+html);
        	// Plain substring match on the returned HTML: any page containing "ret":"4" is treated
        	// as a lost session.
        	if(html.contains("\"ret\":\"4\"")){
        		runOnUiThread(new Runnable() {
        			public void run() {
        				Toast.makeText(context, "您已掉线,请重新登录！", Toast.LENGTH_SHORT).show();
        			}
        		});
				Intent in=new Intent(context,LoginActivity.class);
				// CLEAR_TOP together with exit "Y" tells LoginActivity the session ended. This
				// activity itself is not finished here.
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.putExtra("exit", "Y");
				startActivity(in);
        	}	
        }
    }
    

	// Only delegates to the superclass.
	@Override
	protected void onStart() {
		super.onStart();
	}

}
