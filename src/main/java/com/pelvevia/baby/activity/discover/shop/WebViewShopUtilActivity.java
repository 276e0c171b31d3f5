/*
 * Hosts the shop as a Wemart web page and links it to native payment, sharing and login. onCreate
 * reads the optional isBodyScale extra, sets up the title bar, then configures the WebView and
 * asks the server for access through getWeiMao. If the reply signals a lost session, getWeiMao
 * opens login; otherwise it loads a shop URL. The page's nativePay event runs an Alipay payment on
 * a worker thread, and mHandler hands the result back to the page's callback on the main thread.
 * WeChat Pay results come in through onResp, and the share button asks the page for its share data
 * before handing it to Umeng.
 */
package com.pelvevia.baby.activity.discover.shop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import cn.wemart.sdk.WemartWebView;
import cn.wemart.sdk.alipay.PayResult;
import cn.wemart.sdk.alipay.PayUtils;
import cn.wemart.sdk.base.WemartCallBack;
import cn.wemart.sdk.bridge.WemartJSBridgeHandler;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbSharedUtil;
import com.alipay.sdk.app.PayTask;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.UmengShareUtils;
import com.pelvevia.baby.util.YzLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微猫商店页面
 */
@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
public class WebViewShopUtilActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

    // Set in initWebView; the shop page, the JS bridge and both payment features all live on this
    // view.
    WemartWebView webView;
    UMShareAPI mShareAPI;

    private final String TAG = "WebViewShopUtilActivity";
    private static final int SDK_PAY_FLAG = 1;

    // Filled from the page's getShareData reply and read by doShare; the empty defaults let
    // doShare fall back to its built-in text and logo.
    private String shareurl = "", shareimg = "", sharecontent = "", sharetitle = "";
    // Only tested for null, which turns on the product-type branch in getWeiMao.
    private String isBodyScale;
    // Stays "1" unless isBodyScale is present, in which case getWeiMao replaces it with the
    // bodyScale extra.
    String type = "1";

    // 实例化一个IWXAPI对象，只需要实例化一次，全局使用即可
    // 获取接口实例，用于调用
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI wxpayApi;

    // Built with no Looper argument, so it binds to the thread creating the activity, the main
    // thread, and the page callback runs there rather than on the pay thread.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    WemartCallBack callback = (WemartCallBack) msg.obj;
                    // The status arrives as an int in arg1 and is turned back into decimal text
                    // for the JS callback.
                    String resultStatus = String.valueOf(msg.arg1);
                    callback.onCallBack(resultStatus);     // 返回js结果
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current and lets the WeChat SDK parse a relaunch intent carrying a
        // payment result, which it delivers to onResp.
        setIntent(intent);
        wxpayApi.handleIntent(intent, this);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_webviewshoputilactivity);
        // Extras may be absent; isBodyScale then stays null and the default shop URL is used.
        if (getIntent().getExtras() != null) {
            isBodyScale = getIntent().getExtras().getString("isBodyScale");
        }
        mShareAPI = UMShareAPI.get(this);
        titleText.setText("麦绿商店");
        titleRight.setText("分享");
        titleRight.setOnClickListener(this);
        // Mirrors the hardware back key: step back in web history first, and only ask to leave
        // once there is none.
        backLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    new AlertDialog.Builder(WebViewShopUtilActivity.this).setTitle("温馨提示")
                            .setMessage("确定要离开麦绿商店吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", null).create().show();
                }
            }
        });
        titleRight.setVisibility(View.VISIBLE);
        // Must follow reading isBodyScale, because initWebView calls getWeiMao, which depends on
        // it.
        initWebView();
        initWechatPayResult();
    }

    /**
     * 初始化微信支付结果返回
     */
    private void initWechatPayResult() {
        // Uses the launch intent so a result carried in on first creation also reaches onResp;
        // this runs after initWebView, so webView is already set.
        wxpayApi = WXAPIFactory.createWXAPI(this, APP_ID);
        wxpayApi.handleIntent(getIntent(), this);
    }

    private void initWebView() {

        // 用webView来加载网页
        webView = (WemartWebView) findViewById(R.id.webView);
        // The extra tags are added to the browser's existing user agent rather than replacing it.
        String ua = webView.getSettings().getUserAgentString();

        // 最后的参数是微猫提供的应用标识
        webView.getSettings().setUserAgentString(ua + "; WemartApp/1.0; app=YOUR_WEMART_APP_ID");

        // 加载微猫提供的JS桥接脚本
        webView.initContext("https://www.wemart.cn/v2/sdk/WemartJSBridge.js");
        webView.setWebChromeClient(new WebChromeClient());

        // The request is asynchronous; the page loads only when the server reply arrives.
        getWeiMao();    //获得微猫入口

        // 注册事件，名字nativePay要微猫保持一致
        webView.registerEvent("nativePay", new WemartJSBridgeHandler() {
            @Override
            public void handler(String data, WemartCallBack callback) {
                Log.e(TAG, "handler = nativePay, 来自网页的数据 " + data);
                // The callback is handed through so the page learns the payment outcome once the
                // Alipay thread finishes.
                pay(data, callback);
            }
        });

        // 启用微信和支付宝的功能
        webView.enableAliPayFeature(this);
        // Needed for onResp to forward WeChat results into the page through
        // executeWechatPayResult.
        webView.enableWechatPayFeature(this);
    }

    /**
     * 发起支付
     */
    public void pay(final String orderInfo, final WemartCallBack callback) {
        // Turns the page's order data into the string the Alipay PayTask expects.
        String payInfo = PayUtils.getPayInfo(orderInfo);
        final String payInfo1 = payInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(WebViewShopUtilActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo1);
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();    // 支付宝支付结果
                Message msg = new Message();
                // parseInt needs the status to be plain numeric text to fit into arg1.
                msg.arg1 = Integer.parseInt(resultStatus);
                msg.what = SDK_PAY_FLAG;
                msg.obj = callback;
                mHandler.sendMessage(msg);
            }
        };
        // PayTask.pay blocks until the user finishes in the Alipay flow, so it runs on its own
        // thread to keep the UI responsive.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 按钮事件
     */
    public void onClick(View v) {
        if (titleRight.equals(v)) {
            // Share content comes from the current page, so each click asks the bridge again
            // instead of reusing earlier values.
            webView.callAPI("getShareData", new WemartCallBack() {
                @Override
                public void onCallBack(String data) {
                    Log.e(TAG, "分享數據 " + data);
                    YzLog.e("shareur22", data);
                    try {
                        // A null or empty reply shows the empty-content toast; a reply missing any
                        // of the four keys makes getString throw, which shows the
                        // incomplete-content toast.
                        if (data != null && data.length() > 0) {
                            //shareurl为分享内容的地址
                            JSONObject shareObj = new JSONObject(data);
                            shareurl = shareObj.getString("shareUrl");
                            YzLog.e("shareurl111", shareurl);
                            shareimg = shareObj.getString("thumbData");
                            sharecontent = shareObj.getString("content");
                            sharetitle = shareObj.getString("title");
                            doShare();
                        } else {
                            Toast.makeText(WebViewShopUtilActivity.this, "分享内容不能为空！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(WebViewShopUtilActivity.this, "分享内容不完整，无法分享！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return true, so the back key never closes the activity directly; only the
        // dialog's confirm button calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();    //返回上一页面
                return true;
            } else {
                new AlertDialog.Builder(WebViewShopUtilActivity.this).setTitle("温馨提示").setMessage("确定要离开麦绿商店吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("取消", null).create().show();
                // 由对话框决定是否离开
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from third-party share apps so Umeng can finish the share and call its
        // listener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    protected void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, so the page is timed only while the
        // activity is in the foreground.
        MobclickAgent.onPageStart("麦绿商店");
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("麦绿商店");
        MobclickAgent.onPause(this);
    }

    private void doShare() {
        String content = "#麦绿宝贝# 我们正在使用麦绿宝贝，快来和我们一起关注宝宝健康吧！";
        String title = "星禾出品";
        // Page-supplied text replaces a default only when it is non-empty, so an empty title keeps
        // the built-in one.
        if ((sharecontent != null) && (sharecontent.length() > 0))
            content = sharecontent;
        if ((sharetitle != null) && (sharetitle.length() > 0))
            title = sharetitle;
        Drawable drawable = getResources().getDrawable(R.drawable.sharelogo);
        BitmapDrawable bd = (BitmapDrawable) drawable;
        UMImage image = null;
        // A non-empty thumbData value is handed to UMImage as is; otherwise the bundled share logo
        // bitmap is used.
        if (shareimg.length() > 0)
            image = new UMImage(this, shareimg);
        else
            image = new UMImage(this, bd.getBitmap());
        UmengShareUtils.umengShare(this, content, title, shareurl, image, new UMShareListener() {

            @Override
            public void onResult(SHARE_MEDIA arg0) {

            }

            @Override
            public void onError(SHARE_MEDIA md, Throwable arg1) {
                Toast.makeText(WebViewShopUtilActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA arg0) {

            }
        });
        // Applied after the share call so the slide animation covers the screen the share opens.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 获取微猫商店入口地址
     */
    public void getWeiMao() {
        // Starts from the app's common request parameters; isproduct is added only in the
        // isBodyScale case.
        final AbRequestParams params = RequestUtil.getRequestParams(this);
        if (isBodyScale != null) {
            type = getIntent().getStringExtra("bodyScale");
            params.put("isproduct", type);
        }
        YzLog.e("aa微猫商店参数", params.getParamsList().toString());
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(WebViewShopUtilActivity.this);
        mAbHttpUtil.post("https://app.shop-host.example/store/wemart", params, new AbStringHttpResponseListener() {
            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                YzLog.e("aa微猫content", content);
                // A raw substring test on the reply body rather than a JSON parse: this exact ret
                // field sends the user to login with exit=Y, and anything else loads the shop.
                if (content.contains("\"ret\":\"4\"")) {
                    Toast.makeText(WebViewShopUtilActivity.this, "您已掉线,请重新登录！", Toast.LENGTH_SHORT).show();
                    Intent in = new Intent(WebViewShopUtilActivity.this, LoginActivity.class);
                    // CLEAR_TOP reuses an existing LoginActivity in the back stack and closes the
                    // activities above it.
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.putExtra("exit", "Y");
                    startActivity(in);
                } else {
                    // Default entry point; the isBodyScale branch may swap it for a stored URL.
                    String url = RequestUtil.getRequestUrl(WebViewShopUtilActivity.this, "store/wemart");
                    if (isBodyScale != null) {
                        // For example, type "2" loads the saved bp_go_url. Values other than "1",
                        // "2" and "3" keep the default store URL.
                        if (type.equals("1")) {
                            url = AbSharedUtil.getString(WebViewShopUtilActivity.this, "weight_go_url");
                        } else if (type.equals("2")) {
                            url = AbSharedUtil.getString(WebViewShopUtilActivity.this, "bp_go_url");
                        } else if (type.equals("3")) {
                            url = AbSharedUtil.getString(WebViewShopUtilActivity.this, "bg_go_url");
                        }
                    }
                    YzLog.e("aa微猫url", url);
                    webView.loadUrl(url);
                }
            }

            // 开始执行前
            @Override
            public void onStart() {

            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                // Only failures of this request show the network toast; the page is then not
                // loaded.
                Toast.makeText(WebViewShopUtilActivity.this, "获取商店地址失败，请检查网络后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onReq(BaseReq arg0) {
    }

    // 微信返回结果，类型5为微信支付
    @Override
    public void onResp(BaseResp resp) {
        // The null check covers a result delivered before initWebView has run.
        if (resp.getType() == 5 && webView != null) {
            webView.executeWechatPayResult(resp.errCode);
        }
    }
}
