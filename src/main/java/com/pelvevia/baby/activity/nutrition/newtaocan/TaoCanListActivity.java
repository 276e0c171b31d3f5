/*
 * Shows a list of recommended meal packages filtered by the user's body-status tab and symptom
 * tags, with a user header above it. onCreate reads the intent extras and image options, then
 * initView wires the views and initData asks getTagType for the current tab and its symptom tags;
 * that reply rebuilds the tag strip and calls refreshTask, which loads page 1 into mList behind
 * TaoCanListAdapter, while loadMoreTask appends later pages. A second panel lists status rows
 * (getSymptomTag) and symptom grids whose checks collect in checkList until the title-bar confirm
 * in onClick sends them back through getTagType. String flags such as isClickTab, isStatusClick
 * and isFirst, plus statusID, are shared by these callbacks, so the order of clicks and network
 * replies decides what each request sends. onResume reloads the user header through getUserIco
 * every time the screen returns.
 */
package com.pelvevia.baby.activity.nutrition.newtaocan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.nutrition.ModelMyRecipe;
import com.pelvevia.baby.adapter.nutrition.taocan.TaocanTagGridAdapter;
import com.pelvevia.baby.adapter.nutrition.taocan.TaocanTagListAdapter;
import com.pelvevia.baby.customview.FlowLayout;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.MyGridView;
import com.pelvevia.baby.customview.MyScrollViewTitle;
import com.pelvevia.baby.model.ModelCategory;
import com.pelvevia.baby.model.ModelStatus;
import com.pelvevia.baby.model.ZhenZhuangInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 套餐列表
 */
public class TaoCanListActivity extends BaseActivity implements InitActivityInterFace, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener,com.pelvevia.baby.customview.MyScrollViewTitle.OnScrollListener {

    /**
     * The activity itself, captured in onCreate and used by every listener, adapter and request
     * callback below.
     */
    private Context context;
    private LinearLayout userLayout;
    private ListView mListView = null;
    /**
     * Rows behind the package list; refreshTask and loadMoreTask both append to it, and it is
     * emptied only when a refresh reply arrives while isClickTab is "true".
     */
    List<ModelMyRecipe> mList = null;
    private TaoCanListAdapter myListViewAdapter = null;
    /**
     * Last page appended to mList. refreshTask always asks for page "1" and loadMoreTask asks for
     * page + 1, raising this only after a non-empty reply; for example page 1 sends "2", and if
     * that reply holds rows page becomes 2.
     */
    private int page = 1;

    private ImageView userHead;
    private TextView tvUserName, tvUserStatusTime;
    private TextView tvUserLabel;
    private TextView tvRecipeStatus, tvRecipeStatusTwo;
    private RelativeLayout relativeTag, relativeTagTwo;
    private LinearLayout linearLabel, linearLabelTwo;
    private LoadingDialog loaddialog;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Rounded avatar options with the mother placeholder, used only for the user head image.
     */
    private DisplayImageOptions options2;
    /**
     * Rounded options with the shop placeholder, used for tag icons and for the sign chips in the
     * header.
     */
    private DisplayImageOptions options;
    /**
     * Highlighted index in the first tag strip; the pull-to-refresh handlers read it to choose
     * which tag name to query.
     */
    private int columnSelectIndex = 0;
    /**
     * Highlighted index in the second tag strip; reset to 0 whenever that strip is rebuilt and
     * read by the scroll-to-bottom load-more check.
     */
    private int columnSelectIndexTwo = 0;
    /**
     * Scroll container of the list panel; its scroll position drives onScroll and the bottom
     * detection in initView.
     */
    private MyScrollViewTitle linearMain;
    private LinearLayout linearAllLabel;
    private ArrayList<ModelCategory> categoryList;
    private RelativeLayout nodatalayout;
    private int mScreenWidth = 0;
    private TaocanTagListAdapter listAdapter;
    private ListView lvTaocanTag;
    private ArrayList<ModelStatus> listStatusTags;
    private LinearLayout linearTagCategory;
    /**
     * Symptom tags from the getTagType reply; both tab strips inflate one view per entry in this
     * order, so strip indexes and list indexes match.
     */
    private ArrayList<ZhenZhuangInfo> tagList;
    private FlowLayout linearUserLabel;
    private String isChange = "false";
    /**
     * Symptom id string from the intent, defaulted to "" in onCreate and later replaced by the
     * picker result in onActivityResult.
     */
    private String symptomsID = "";
    private String symptomsName = "";
    /**
     * Set to "true" after a status row tap; getSymptomTag then re-checks the earlier selections,
     * and the first grid check afterwards clears checkList and sets this back to "false".
     */
    private String isStatusClick="false";
    /**
     * Current status tab id. Replies from getTagType and getSymptomTag overwrite it, status row
     * taps change it, and closing the tag panel resets it to "".
     */
    private String statusID = "";
    /**
     * Symptom entries to send on confirm, gathered both from grid check callbacks and from entries
     * already marked "1" in getSymptomTag; it can hold duplicates until a HashSet pass removes
     * them.
     */
    private ArrayList<ZhenZhuangInfo> checkList;
    /**
     * Stays "true" until the first confirm in onClick; status row taps turn it into logFlag "1"
     * while it is "true" and "0" afterwards.
     */
    private String isFirst="true";
    /**
     * Intent extra that may be null; when it equals "1", refreshTask and loadMoreTask replace the
     * tab id with "4", and getTagType sends it as is.
     */
    private String isSugMama;
    /**
     * Set to "true" before any request whose reply should replace the list instead of appending to
     * it; the refresh success callback clears mList and sets it back to "false".
     */
    private String isClickTab="false";
    private ArrayList<String> tabIdList;//打勾的症状选项即将查询的tabID列表
    private long lasttime;
    /**
     * Guard so only one load-more request runs at a time: set before the post and cleared in the
     * listener's onFinish.
     */
    private boolean isLoadingMore = false;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before any findViewById in initView, and the base class
        // title views are used right after.
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_taocanlist);
        context = this;
        loaddialog = new LoadingDialog(context, "正在加载...");
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with an extras bundle holding these keys.
        isSugMama = getIntent().getExtras().getString("isSugMama");
        symptomsID = getIntent().getExtras().getString("symptomsID");
        symptomsName = getIntent().getExtras().getString("symptomsName");
        statusID = getIntent().getExtras().getString("tabID");
        // The id and name extras are turned from null into "" so later equals(), length() and
        // request params never see null; isSugMama is left as is and null-checked where it is
        // compared.
        if (symptomsID == null) {
            symptomsID = "";
        }
        if (symptomsName == null) {
            symptomsName = "";
        }

        if (statusID == null) {
            statusID = "";
        }

        // The shared image loader is configured once here, before the first displayImage call in
        // the header or the tag strips.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Avatar options: the same placeholder shows while loading, for an empty URI and on
        // failure, and the bitmap is drawn with rounded corners of radius 100.
        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.iv_default_momicon)
                .showImageForEmptyUri(R.drawable.iv_default_momicon)
                .showImageOnFail(R.drawable.iv_default_momicon).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(100)) // 设置成圆角图片
                .build();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.iv_shop_default)
                .showImageForEmptyUri(R.drawable.iv_shop_default)
                .showImageOnFail(R.drawable.iv_shop_default).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(100)) // 设置成圆角图片
                .build();
        titleText.setText("为我推荐");
        titleRight.setVisibility(View.GONE);
        // initView must come before initData, because initData sets the adapter on mListView,
        // which initView looks up.
        initView();
        initData();

    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        // The back button goes through onClick, which closes the tag panel if it is open and
        // finishes the screen otherwise.
        backLeft.setOnClickListener(this);
        linearMain = (MyScrollViewTitle)findViewById(R.id.linear_taocan);
        linearAllLabel = (LinearLayout) findViewById(R.id.linear_taocan_tag);
        // The list panel starts visible and the tag panel hidden; the back key and back button
        // test the tag panel's visibility to decide whether to close it or leave.
        linearMain.setVisibility(View.VISIBLE);
        linearAllLabel.setVisibility(View.GONE);
        userLayout = (LinearLayout) findViewById(R.id.user_layout);
        userLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a logged-out user is sent to the login screen; a tap while logged in does
                // nothing.
                if (!PelveviaSharedUtil.getLoginState(context, "isLogin")) {
                    Intent in = new Intent(context, LoginActivity.class);
                    startActivity(in);
                }

            }
        });
        userHead = (ImageView) findViewById(R.id.user_head);
        tvUserName = (TextView) findViewById(R.id.user_name);
        tvUserStatusTime = (TextView) findViewById(R.id.user_status_time);
        linearUserLabel = (FlowLayout)findViewById(R.id.linear_user_label);
        tvUserLabel = (TextView) findViewById(R.id.tv_taocan_user_label);
        tvRecipeStatus = (TextView) findViewById(R.id.tv_taocan_status);
        tvRecipeStatusTwo = (TextView) findViewById(R.id.tv_taocan_status_two);
        // Created here so the tag strips and the touch handler can read it before the first
        // getTagType reply fills it.
        tagList = new ArrayList<ZhenZhuangInfo>();

        /** 获取屏幕宽度 */
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;

        // Two copies of the tag strip exist: onScroll moves the second over the first, and each
        // copy has its own "all" button that opens the symptom picker for request code 101.
        relativeTag = (RelativeLayout) findViewById(R.id.relative_taocan_tag);
        linearLabel = (LinearLayout) findViewById(R.id.linear_drxlist_label);
        LinearLayout linearTagAll = (LinearLayout) findViewById(R.id.linear_taocan_all);
        linearTagAll.setOnClickListener(this);
        relativeTagTwo = (RelativeLayout) findViewById(R.id.relative_taocan_tag_two);
        linearLabelTwo = (LinearLayout) findViewById(R.id.linear_drxlist_label_two);
        LinearLayout linearTagAllTwo = (LinearLayout) findViewById(R.id.linear_taocan_all_two);
        linearTagAllTwo.setOnClickListener(this);

        lvTaocanTag = (ListView) findViewById(R.id.listView_taocan_tag);

        linearTagCategory = (LinearLayout) findViewById(R.id.linear_tacoan_tagcategory);

        // The status rows list is handed to its adapter here and later refilled in place by
        // getSymptomTag, so this list object must stay the same instance.
        listStatusTags = new ArrayList<ModelStatus>();
        listAdapter = new TaocanTagListAdapter(context, listStatusTags);
        lvTaocanTag.setAdapter(listAdapter);
        // A status row tap acts only when the row's id differs from statusID; it then rebuilds the
        // selected symptom ids and asks getSymptomTag for that status's filter.
        lvTaocanTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

                YzLog.e("aaaagetChildCount",arg0.getChildCount()+"");
                // Set before the request so the reply re-checks the saved symptoms and the next
                // grid check starts a fresh checkList.
                isStatusClick = "true";
                if(!statusID.equals(listStatusTags.get(position).getId())){

                    statusID = listStatusTags.get(position).getId();
                    String logFlag = "0";
                    // logFlag is "1" until the first confirm has set isFirst to "false".
                    if (isFirst.equals("true")){
                        logFlag = "1";
                    }else{
                        logFlag = "0";
                    }
                    StringBuilder valID = new StringBuilder();
                    StringBuilder valName = new StringBuilder();

                    // Deduplication relies on ZhenZhuangInfo's equals and hashCode, and after
                    // re-adding from the set the order follows the set's iteration, which may
                    // differ from the order of checks.
                    HashSet<ZhenZhuangInfo> h = new HashSet<ZhenZhuangInfo>(checkList);//数据去重
                    checkList.clear();
                    checkList.addAll(h);
                    // Only entries whose select is "1" count. With entries id 3 select "1", id 7
                    // select "0" and id 9 select "1", the loop yields ids "3,9" and names joined
                    // with "|".
                    if(checkList.size()==1){
                        if(checkList.get(0).getSelect().equals("1")){
                            valID.append(checkList.get(0).getId());
                            valName.append(checkList.get(0).getName());

                        }
                    }else{
                        for(int j=0;j<checkList.size();j++){

                            YzLog.e("aaaaaaaaas",j+"  " +checkList.get(j).getSelect()+" "+checkList.get(j).getName());
                            if(checkList.get(j).getSelect().equals("1")){

                                // The separator goes in front of the second and later ids only, so
                                // the string never starts with a comma.
                                if(valID.length()>0){

                                    valID.append(",");
                                    valName.append("|");
                                }
                                valID.append(checkList.get(j).getId());
                                valName.append(checkList.get(j).getName());
                            }
                        }
                    }

                    getSymptomTag(statusID, logFlag, valID.toString());

                    // Cleared after the request is sent; the getSymptomTag reply adds the entries
                    // it marks as selected again.
                    checkList.clear();
                }


            }
        });

        mListView = (ListView) findViewById(R.id.mListView);
        nodatalayout = (RelativeLayout) findViewById(R.id.nodatalayout);
        // The default divider is removed and an 18-pixel gap kept between package rows.
        mListView.setDivider(null);
        mListView.setDividerHeight(18);
        // A row tap passes the whole ModelMyRecipe as an intent extra, so that model must stay
        // Parcelable or Serializable, and records an analytics event with the package name.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                YzLog.e("aa点击",mList.get(position).getName());
                Intent in = new Intent(context, TaoCanDetailActivity.class);
                in.putExtra("modelMyRecipe", mList.get(position));
                MobclickAgent.onEvent(context, "nutrition_recommendRecipeList", mList.get(position).getName());
                startActivity(in);
            }
        });

        linearMain.setOnScrollListener(this);
        // Every layout pass puts relativeTagTwo back at its layout position, so this reapplies the
        // offset from onScroll with the current scroll value.
        findViewById(R.id.parent_layout).getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int scrollV = linearMain.getScrollY();
                        onScroll(scrollV);
                        YzLog.e("套餐滑动====== ", linearMain.getScrollY() + "");
                    }
                });

        linearMain.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Load-more triggers on finger lift only when the content is scrolled to the end:
                // child height at most visible height plus scrollY, for example 2400 ≤ 1600 + 800.
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    if (linearMain.getChildAt(0).getMeasuredHeight() <= linearMain.getHeight()
                            + linearMain.getScrollY()) {
                        YzLog.e("aa套餐底部------------------3", linearMain.getScrollY() +""+ columnSelectIndexTwo);
                        // Without tags there is no name to query, so nothing is loaded;
                        // isLoadingMore stops repeated lifts from sending duplicate requests.
                        if (tagList.size() > 0) {

                            loadMoreTask(tagList.get(columnSelectIndexTwo).getName(), statusID);
                        }
                    }
                }
                // Returning false leaves the touch to the scroll view, so scrolling still works.
                return false;
            }
        });
    }

    @Override
    public void onScroll(int scrollY) {
        // The second strip's top is the larger of scrollY and the first strip's top: with the
        // first strip at 300, scrollY 120 gives 300 (drawn over the first) and scrollY 500 gives
        // 500, so it follows the scroll once the first strip passes.
        int mBuyLayout2ParentTop = Math.max(scrollY, relativeTag.getTop());
        relativeTagTwo.layout(0, mBuyLayout2ParentTop,
                relativeTagTwo.getWidth(), mBuyLayout2ParentTop
                        + relativeTagTwo.getHeight());
    }

    @Override
    public void initData() {
        // These lists are created here, so a status tap or confirm that needs checkList or
        // tabIdList works only after initData has run.
        categoryList = new ArrayList<ModelCategory>();
        checkList = new ArrayList<ZhenZhuangInfo>();
        mList = new ArrayList<ModelMyRecipe>();
        tabIdList = new ArrayList<String>();
        myListViewAdapter = new TaoCanListAdapter(this, mList);
        mListView.setAdapter(myListViewAdapter);
        // The list height is recomputed here and after each later data change so that all rows
        // show inside the scroll container.
        ViewUtil.setListViewHeightBasedOnChildren(mListView);
        // The first load sends no symptom ids, the intent's symptom name and tab id, and logFlag
        // "1".
        getTagType("",symptomsName, statusID, "1");//读取个人症状选项
    }

    /**
     * Builds the first tag strip: one inflated label per tagList entry, red for columnSelectIndex
     * and gray for the rest.
     */
    private void initTabColumn() {
        linearLabel.removeAllViews();
        for (int i = 0; i < tagList.size(); i++) {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.view_taocanlist_label, null);
            ImageView ivTagIcon = (ImageView) v.findViewById(R.id.iv_taocan_label_icon);
            TextView tvTagName = (TextView) v.findViewById(R.id.tv_taocan_label_name);
            tvTagName.setText(tagList.get(i).getName());
            if (columnSelectIndex == i) {
                tvTagName
                        .setTextColor(getResources().getColor(R.color.nurtrion_title_red));
            } else {
                tvTagName.setTextColor(getResources().getColor(R.color.jz_text_gray));
            }

            imageLoader.displayImage(
                    tagList.get(i).getImgSelected(),
                    ivTagIcon, options);
            ivTagIcon.setImageResource(R.drawable.iv_add_diet);
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The clicked view is found by identity among the strip's children; it turns
                    // red, stores its index and starts a refresh that replaces the list, and all
                    // others turn gray.
                    for (int i = 0; i < linearLabel.getChildCount(); i++) {
                        View localView = linearLabel.getChildAt(i);
                        TextView tvTagName = (TextView) localView.findViewById(R.id.tv_taocan_label_name);
                        ImageView view = (ImageView) localView.findViewById(R.id.iv_taocan_label_icon);
                        if (localView != v) {
                            tvTagName.setTextColor(getResources().getColor(
                                    R.color.jz_text_gray));

                        } else {
                            columnSelectIndex = i;
                            tvTagName.setTextColor(getResources().getColor(R.color.nurtrion_title_red));
                            isClickTab = "true";
                            page=1;
                            refreshTask(tvTagName.getText().toString(), statusID);


                        }
                    }
                }
            });
            // Adding at index i keeps the children in the same order as tagList.
            linearLabel.addView(v, i);
        }
    }

    private void initTabColumnTwo() {
        linearLabelTwo.removeAllViews();
        // Rebuilt after each getTagType reply, so the index used by the scroll load-more goes back
        // to the first tag.
        columnSelectIndexTwo=0;
        for (int i = 0; i < tagList.size(); i++) {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.view_taocanlist_label, null);
            ImageView ivTagIcon = (ImageView) v.findViewById(R.id.iv_taocan_label_icon);
            TextView tvTagName = (TextView) v.findViewById(R.id.tv_taocan_label_name);
            tvTagName.setText(tagList.get(i).getName());
            if (columnSelectIndex == i) {
                tvTagName
                        .setTextColor(getResources().getColor(R.color.nurtrion_title_red));
            } else {
                tvTagName.setTextColor(getResources().getColor(R.color.jz_text_gray));
            }
            // Icons here use the loader's defaults, so no placeholder appears while they load.
            imageLoader.displayImage(
                    tagList.get(i).getImgSelected(),
                    ivTagIcon);

            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Same highlight rule as the first strip: the clicked child stores its index
                    // in columnSelectIndexTwo and refreshes with its text; isClickTab makes that
                    // reply replace mList.
                    for (int i = 0; i < linearLabelTwo.getChildCount(); i++) {
                        View localView = linearLabelTwo.getChildAt(i);
                        TextView view = (TextView) localView.findViewById(R.id.tv_taocan_label_name);
                        ImageView iv = (ImageView) localView.findViewById(R.id.iv_taocan_label_icon);
                        if (localView != v) {
                            view.setTextColor(getResources().getColor(
                                    R.color.jz_text_gray));

                        } else {
                            columnSelectIndexTwo = i;
                            view.setTextColor(getResources().getColor(R.color.nurtrion_title_red));
                            isClickTab = "true";
                            page=1;
                            refreshTask(view.getText().toString(), statusID);
                        }
                    }
                }
            });
            linearLabelTwo.addView(v, i);
        }
    }

    // 通过用户数据中的症状选项来提交推荐请求
    private void getTagType(String symptomsID, final String symptoms, String tabID, String logFlag) {
        // The symptomsID parameter hides the field of the same name, so this method sends the
        // given id string without changing the field.
        AbRequestParams params = RequestUtil.getRequestParams(context);
        params.put("isSugMama", isSugMama);
        params.put("symptoms", symptomsID);
        params.put("tabID", tabID);
        params.put("logFlag", logFlag);
        YzLog.e("aa获取用户记录标签SYMPTOMLOG参数", params.getParamString()
                .toString());
        AbHttpUtil.getInstance(context).post(
                "https://app.example/nutrition/symptomlog", params,
                new PelveviaRequestListener(context) {
                    LoadingDialog dialog = new LoadingDialog(context, "正在加载...");

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onMailvSuccess(JSONObject obj) {
                        dialog.dismiss();
                        YzLog.e("aa获取用户记录标签SYMPTOMLOG结果", obj.toString());
                        // The scroll container goes back to the top before the tags and list are
                        // replaced.
                        linearMain.scrollTo(0, 0);

                        // tagList is emptied before parsing; if a JSON key is missing midway it
                        // keeps the entries read so far and the strip is not rebuilt.
                        tagList.clear();
                        ArrayList<ZhenZhuangInfo> tabIdList = new ArrayList<ZhenZhuangInfo>();
                        try {
                            String tabName = obj.getString("tab_name");
                            // statusID takes the tab id from the reply, so later refreshes and
                            // status-row comparisons use the server's current tab.
                            statusID = obj.getString("tab_id");
                            tvRecipeStatus.setText("当前选择："+ tabName+"食谱");
                            tvRecipeStatusTwo.setText("当前选择："+ tabName+"食谱");

                            JSONArray list = obj.getJSONArray("list");

                            for (int i = 0; i < list.length(); i++) {

                                JSONObject temobj = list.getJSONObject(i);

                                ZhenZhuangInfo info = new ZhenZhuangInfo();
                                info.setId(temobj.getString("id"));
                                info.setName(temobj.getString("symptom"));
                                info.setImgSelected(temobj
                                        .getString("img_url_select"));

                                tagList.add(info);
                            }

                            // The strip is rebuilt before the refresh so its labels match the new
                            // tagList.
                            initTabColumnTwo();
                            // With no tags the refresh is skipped and the list keeps its earlier
                            // rows.
                            if (tagList.size() > 0) {
                                page = 1;
                                // An empty symptoms string queries the first tag's name; otherwise
                                // the given string is sent, which after a confirm is names joined
                                // with "|".
                                if (symptoms.equals("")) {
                                     refreshTask(tagList.get(0).getName(), statusID);
                                } else {
                                    YzLog.e("aaaaa", symptoms);
                                    refreshTask(symptoms, statusID);
                                }

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    protected void onMailvFailure(String reason) {
                        // Failures only show the reason; tagList and the strip stay as they were.
                        Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });
    }

    // 填充用户头像等信息
    public void getUserIco() {

        // The sign chips are removed before each request so repeated onResume calls do not stack
        // them.
        linearUserLabel.removeAllViews();
        AbRequestParams params = RequestUtil.getRequestParams(context);
        YzLog.e("完善信息", params.getParamsList().toString());
        AbHttpUtil.getInstance(context).post(
                "https://app.example/user/getmustinfo", params,
                new PelveviaRequestListener(context) {
                    @Override
                    protected void onMailvSuccess(JSONObject obj) {
                        try {
                            String ret = obj.getString("is_complete");
                            JSONObject object = obj.getJSONObject("return_data");
                            // An empty return_data object leaves the whole header unchanged.
                            if (object.length() > 0) {
                                String userIco = object.getString("userIco");
                                String userName = object.getString("userName");
                                String bodyStatus = object.getString("body_status");

                                String userStatusTime = object.getString("user_status_time");


                                // Each sign entry becomes one chip showing title followed by text,
                                // with its icon loaded only when the icon string is not empty.
                                JSONArray signs_data = object.getJSONArray("signs_data");
                                for(int i = 0; i < signs_data.length(); i++){

                                    String icon = signs_data.getJSONObject(i).getString("icon");
                                    String title = signs_data.getJSONObject(i).getString("title");
                                    String text = signs_data.getJSONObject(i).getString("text");

                                    View vUserLabel = LayoutInflater.from(context).inflate(
                                            R.layout.view_taocan_user_label, null);
                                    ImageView ivWeightIcon = (ImageView) vUserLabel.findViewById(R.id.iv_taocan_weight_icon);
                                    TextView tvWeight = (TextView) vUserLabel.findViewById(R.id.tv_taocan_weight);

                                    if(!icon.equals("")){
                                    imageLoader.displayImage(icon,
                                            ivWeightIcon, options);
                                    }
                                    tvWeight.setText(title+text);

                                    // Each chip wraps its content, so the FlowLayout can place
                                    // several chips on one row.
                                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                                            FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                                    vUserLabel.setLayoutParams(params);

                                    linearUserLabel.addView(vUserLabel);

                                }



                                // An empty userName is treated as logged out: the status line and
                                // chips are hidden and a login prompt shown instead.
                                if (userName.equals("")) {
                                    tvUserName.setText("未登录");
                                    tvUserStatusTime.setVisibility(View.GONE);
                                    tvUserLabel.setVisibility(View.VISIBLE);
                                    linearUserLabel.setVisibility(View.GONE);
                                    tvUserLabel.setText("登录之后给您推荐定制化的食谱喔！");
                                } else {
                                    tvUserStatusTime.setVisibility(View.VISIBLE);
                                    imageLoader.displayImage(
                                            userIco,
                                            userHead, options2);

                                    tvUserName.setText(userName);
                                    tvUserStatusTime.setText(userStatusTime);
                                    tvUserLabel.setVisibility(View.GONE);
                                    linearUserLabel.setVisibility(View.VISIBLE);

                                    // Each of the three known body_status codes sets its own left
                                    // drawable and text color; any other code leaves whatever
                                    // drawable and color the status line already had.
                                    if(bodyStatus.equals("1001")){

                                        Drawable drawable = context.getResources().getDrawable(R.drawable.comment_label_preparepregnant);
                                        /// 这一步必须要做,否则不会显示.
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        tvUserStatusTime.setCompoundDrawables(drawable, null, null, null);
                                        tvUserStatusTime.setTextColor(context.getResources().getColor(R.color.stauts_beiyun));
                                    }else if(bodyStatus.equals("1002")){
                                        Drawable drawable = context.getResources().getDrawable(R.drawable.comment_label_pregnant);
                                        /// 这一步必须要做,否则不会显示.
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        tvUserStatusTime.setCompoundDrawables(drawable, null, null, null);
                                        tvUserStatusTime.setTextColor(context.getResources().getColor(R.color.stauts_yunzhong));
                                    }else if(bodyStatus.equals("1003")){
                                        Drawable drawable = context.getResources().getDrawable(R.drawable.comment_label_mom);
                                        /// 这一步必须要做,否则不会显示.
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        tvUserStatusTime.setCompoundDrawables(drawable, null, null, null);
                                        tvUserStatusTime.setTextColor(context.getResources().getColor(R.color.stauts_shengwan));
                                    }

                                }
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }

                    @Override
                    protected void onMailvFailure(String reason) {
                        AbToastUtil.showToast(context, reason);
                    }

                });
    }


    //根据孕况请求用户症状选项定制症状选项卡
    private void getSymptomTag(final String tabID, final String logFlag, final String selectedZhengzhuangID) {
        // This request uses FinalHttp with AjaxParams, so the reply's ret field is checked here:
        // "0" rebuilds the panel, "4" shows the message and opens login with exit "Y", and
        // anything else shows the message.
        AjaxParams params = RequestUtil.getRequestAjaxParams(context);
        params.put("tabID", tabID);
        YzLog.e("aa-套餐列表筛选标签参数", params.getParamString().toString());
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(
                "https://app.example/nutrition/symptomfilter",
                params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        YzLog.e("aa-套餐列表筛选标签",t.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    t.toString());
                            String ret = jsonObject.getString("ret");
                            String message = jsonObject
                                    .getString("message");
                            if ("0".equals(ret)) {
                                // The status rows and category views are cleared before the
                                // rebuild, so the panel reflects only this reply.
                                listStatusTags.clear();
                                linearTagCategory.removeAllViews();
                                JSONArray list = jsonObject.getJSONArray("list");
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject jsonObject2 = list
                                            .getJSONObject(i);
                                    String id = jsonObject2.getString("id");
                                    final String status = jsonObject2.getString("title");
                                    String current = jsonObject2.getString("current");

                                    ModelStatus modelStatus = new ModelStatus();
                                    modelStatus.setId(id);
                                    modelStatus.setName(status);
                                    modelStatus.setSelected(current);
                                    listStatusTags.add(modelStatus);
                                    listAdapter.notifyDataSetChanged();

                                    // Only the row marked current "1" builds symptom grids, and
                                    // statusID becomes that row's id.
                                    if (current.equals("1")){

                                        statusID = listStatusTags.get(i).getId();
                                        JSONArray scope = jsonObject2.getJSONArray("scope");



                                        // Each scope entry becomes one category view with its
                                        // title and a grid of symptom items.
                                        for (int j = 0; j < scope.length(); j++) {
                                            JSONObject jsonObject3 = scope.getJSONObject(j);
                                            String subTitle = jsonObject3.getString("title");
                                            JSONArray item = jsonObject3.getJSONArray("item");

                                            final ArrayList<ZhenZhuangInfo> zhengzhuangList = new ArrayList<ZhenZhuangInfo>();

                                            for (int k = 0; k < item.length(); k++) {
                                                JSONObject jsonObject4 = item.getJSONObject(k);
                                                String symptomID = jsonObject4.getString("id");
                                                String symptom = jsonObject4.getString("symptom");
                                                String select = jsonObject4.getString("select");
                                                String img_url = jsonObject4.getString("img_url");
                                                String img_url_select = jsonObject4.getString("img_url_select");

                                                ZhenZhuangInfo zhengzhuang = new ZhenZhuangInfo();
                                                // The tab id is kept on each symptom so the confirm
                                                // can collect tabIdList from the checked entries.
                                                zhengzhuang.setTabId(id);
                                                zhengzhuang.setId(symptomID);
                                                zhengzhuang.setName(symptom);
                                                zhengzhuang.setSelect(select);
                                                zhengzhuang.setImgNotSeleted(img_url);
                                                zhengzhuang.setImgSelected(img_url_select);

                                                zhengzhuangList.add(zhengzhuang);

                                            }

                                           //把用户已经选择好的症状依次勾选上
                                            if(isStatusClick.equals("true")){
                                                // Previously chosen ids are marked select "1" again;
                                                // "3,9" is split and marks items 3 and 9, while a
                                                // single "3" is compared whole, so matching is by
                                                // exact id in both branches.
                                                if(!selectedZhengzhuangID.equals("")){
                                                    for(int k=0; k<zhengzhuangList.size(); k++){
                                                        String symptomID = zhengzhuangList.get(k).getId();
                                                        ZhenZhuangInfo zhengzhuang = zhengzhuangList.get(k);
                                                        if (selectedZhengzhuangID.contains(",")){
                                                            String[] selectedList = selectedZhengzhuangID.split(",");
                                                            for(int l=0; l<selectedList.length; l++){
                                                                if(symptomID.equals(selectedList[l])){
                                                                    zhengzhuang.setSelect("1");

                                                                }

                                                            }
                                                        }else{
                                                            if(symptomID.equals(selectedZhengzhuangID)){
                                                                zhengzhuang.setSelect("1");

                                                            }

                                                        }

                                                    }

                                                }
                                            }



                                            View v = LayoutInflater.from(context).inflate(
                                                    R.layout.view_taocan_category, null);
                                            TextView tvTagCategory = (TextView) v.findViewById(R.id.tv_taocan_tag_name);
                                            MyGridView gridViewTag = (MyGridView) v.findViewById(R.id.gridView_taocan_tag);
                                            tvTagCategory.setText(subTitle);
                                            // The first check reported after a status tap clears
                                            // checkList and tabIdList and resets isStatusClick, so
                                            // earlier entries are dropped; every report then
                                            // appends the entry, and its select field decides
                                            // later whether it counts.
                                            TaocanTagGridAdapter gridAdapter = new TaocanTagGridAdapter(context, zhengzhuangList, new TaocanTagGridAdapter.OnCheckList() {
                                                                                public void onCheckList(ZhenZhuangInfo mList , String tabID ){
                                                                                    if(isStatusClick.equals("true")){
                                                                                        checkList.clear();
                                                                                        tabIdList.clear();
                                                                                        isStatusClick="false";
                                                                                        YzLog.e("aacheckList true", checkList.size()+"");
                                                                                    }
                                                                                    checkList.add(mList);
                                                                                    YzLog.e("aacheckList", checkList.size()+"");
                                                                                }
                                                                            });
                                            gridViewTag.setAdapter(gridAdapter);
                                            linearTagCategory.addView(v);

                                            // Items already marked "1" go into checkList right
                                            // away, so confirming without touching the grid still
                                            // sends them.
                                            for (int k = 0; k < zhengzhuangList.size(); k++) {
                                                if(zhengzhuangList.get(k).getSelect().equals("1")){
                                                    checkList.add(zhengzhuangList.get(k));

                                                }
                                            }

                                        }
                                    }


                                }


                            } else if ("4".equals(ret)) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                Intent in = new Intent(context, LoginActivity.class);
                                in.putExtra("exit", "Y");
                                startActivity(in);
                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply shows a timeout message; onFailure below is empty,
                            // so network errors show nothing.
                            Toast.makeText(context,
                                    "连接超时请稍后重试",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,String strMsg) {
                    }
                });
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Uses the first strip's index and an empty tab id; tagList must hold that index or get
        // throws.
        loadMoreTask(tagList.get(columnSelectIndex).getName(), "");
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Same tag choice as the footer load, but restarts at page 1 through refreshTask.
        refreshTask(tagList.get(columnSelectIndex).getName(), "");
    }

    public void refreshTask(String symptom, String tabID) {
        // The shared loading dialog is dismissed in onFinish, on success and on failure.
        loaddialog.show();
        AbRequestParams params = RequestUtil.getRequestParams(context);
        // Both branches send pkgtype "1"; only the symptom value differs, and an empty symptom is
        // sent as "".
        if (symptom.length() > 0) {
            params.put("pkgtype", "1");
            params.put("symptom", symptom);
        } else {
            params.put("pkgtype", "1");
            params.put("symptom", "");
        }
        params.put("cate", "");
        params.put("page", "1");
        // When isSugMama is "1" the caller's tab id is replaced with "4" for this request.
        if (isSugMama != null && isSugMama.equals("1")){//哺乳期症状标签查询
            tabID="4";
        }
        params.put("tabID", tabID);
        YzLog.e("aa套餐列表", params.getParamsList().toString());
        AbHttpUtil.getInstance(context).post(
                "https://app.example/nutrition/recommendpkg195",
                params,
                new PelveviaRequestListener(context) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        loaddialog.dismiss();
                    }

                    @Override
                    protected void onMailvSuccess(JSONObject obj) {
                        YzLog.e("推介套餐", obj.toString());
                        loaddialog.dismiss();

                        // mList is emptied only when isClickTab is "true"; otherwise the parsed
                        // rows are appended to the rows already shown.
                        if(isClickTab.equals("true")){
                            mList.clear();
                            isClickTab = "false";
                        }

                        List<ModelMyRecipe> nList = new ArrayList<ModelMyRecipe>();

                        try {
                            JSONArray array = obj.getJSONArray("list");
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject jsonObject2 = array.getJSONObject(i);
                                ModelMyRecipe modelMyRecipe = new ModelMyRecipe();

                                modelMyRecipe.setPkgid(jsonObject2.getString("pkgid"));
                                modelMyRecipe.setName(jsonObject2.getString("name"));
                                modelMyRecipe.setImgurl(jsonObject2.getString("imgurl"));
                                modelMyRecipe.setDesc(jsonObject2.getString("desc"));
                                modelMyRecipe.setCount(jsonObject2.getString("count"));
                                modelMyRecipe.setDoctor_id(jsonObject2.getString("doctor_id"));
                                modelMyRecipe.setDoctor_imgurl(jsonObject2.getString("doctor_imgurl"));
                                modelMyRecipe.setDoctor_name(jsonObject2.getString("doctor_name"));
                                modelMyRecipe.setDoctor_title(jsonObject2.getString("doctor_title"));
                                modelMyRecipe.setDepartment(jsonObject2.getString("department"));
                                modelMyRecipe.setHospital(jsonObject2.getString("hospital"));

                                JSONArray tag = jsonObject2.getJSONArray("tag");
                                // At most three tag labels are kept and later tags are ignored;
                                // for tags ["a","b"] label one is "a", two is "b" and three is "".
                                if (tag.length() > 0) {//套餐库标签
                                    for (int j = 0; j < tag.length(); j++) {
                                        if (j == 0) {
                                            modelMyRecipe.setLabelOne(tag.get(j).toString());

                                        } else if (j == 1) {
                                            modelMyRecipe.setLabelTwo(tag.get(j).toString());
                                        } else if (j == 2) {
                                            modelMyRecipe.setLabelThree(tag.get(j).toString());
                                        }
                                        if (tag.length() == 1) {
                                            modelMyRecipe.setLabelTwo("");
                                            modelMyRecipe.setLabelThree("");
                                        }
                                        if (tag.length() == 2) {
                                            modelMyRecipe.setLabelThree("");
                                        }
                                    }
                                } else {
                                    modelMyRecipe.setLabelOne("");
                                    modelMyRecipe.setLabelTwo("");
                                    modelMyRecipe.setLabelThree("");
                                }

                                // Each symptom in the row keeps only its name and isselect value
                                // for the adapter.
                                JSONArray symptomlist = jsonObject2.getJSONArray("symptomlist");
                                List<ZhenZhuangInfo> zzList = new ArrayList<ZhenZhuangInfo>();
                                for (int j = 0; j < symptomlist.length(); j++) {

                                    JSONObject sy = symptomlist.getJSONObject(j);
                                    ZhenZhuangInfo info = new ZhenZhuangInfo();
                                    info.setName(sy.getString("name"));
                                    info.setSelect(sy.getString("isselect"));
                                    zzList.add(info);
                                }
                                modelMyRecipe.setZzList(zzList);
                                nList.add(modelMyRecipe);
                            }

                            // nList is never null here; an empty reply keeps the current rows,
                            // refreshes the adapter and shows a no-data toast.
                            if (nList != null && nList.size() > 0) {

                                mListView.setVisibility(View.VISIBLE);
                                nodatalayout.setVisibility(View.GONE);
                                // addAll copies the references into mList, so clearing nList
                                // afterwards does not affect the shown rows.
                                mList.addAll(nList);
                                myListViewAdapter.notifyDataSetChanged();
                                ViewUtil.setListViewHeightBasedOnChildren(mListView);
                                nList.clear();
                            } else {
                                myListViewAdapter.notifyDataSetChanged();
                                ViewUtil.setListViewHeightBasedOnChildren(mListView);
                                Toast.makeText(context, "暂无数据哦", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMailvFailure(String reason) {
                        loaddialog.dismiss();
                        AbToastUtil.showToast(context, reason);
                    }
                });
    }

    public void loadMoreTask(String symptom, String tabID) {
        // A call while a load is running returns at once and does nothing.
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        AbRequestParams params = RequestUtil.getRequestParams(context);
        if (symptom.length() > 0) {
            params.put("pkgtype", "1");
            params.put("symptom", symptom);
        } else {
            params.put("pkgtype", "1");
            params.put("symptom", "");
        }
        params.put("cate", "");
        // Requests the page after the last one appended; page changes only after a reply that
        // contains rows.
        params.put("page", String.valueOf(page + 1));
        if (isSugMama != null && isSugMama.equals("1")){//哺乳期症状标签查询
            tabID="4";
        }
        params.put("tabID", tabID);
        YzLog.e("aa套餐参数 load", params.getParamsList().toString());
        AbHttpUtil.getInstance(context).post(
                "https://app.example/nutrition/recommendpkg195",
                params,
                new PelveviaRequestListener(context) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        isLoadingMore = false;
                    }

                    @Override
                    protected void onMailvSuccess(JSONObject obj) {

                        YzLog.e("套餐 load", obj.toString());

                        List<ModelMyRecipe> nList = new ArrayList<ModelMyRecipe>();

                        try {
                            JSONArray array = obj.getJSONArray("list");
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject jsonObject2 = array.getJSONObject(i);
                                ModelMyRecipe modelMyRecipe = new ModelMyRecipe();

                                modelMyRecipe.setPkgid(jsonObject2.getString("pkgid"));
                                modelMyRecipe.setName(jsonObject2.getString("name"));
                                modelMyRecipe.setImgurl(jsonObject2.getString("imgurl"));
                                modelMyRecipe.setDesc(jsonObject2.getString("desc"));
                                modelMyRecipe.setCount(jsonObject2.getString("count"));
                                modelMyRecipe.setDoctor_id(jsonObject2.getString("doctor_id"));
                                modelMyRecipe.setDoctor_imgurl(jsonObject2.getString("doctor_imgurl"));
                                modelMyRecipe.setDoctor_name(jsonObject2.getString("doctor_name"));
                                modelMyRecipe.setDoctor_title(jsonObject2.getString("doctor_title"));
                                modelMyRecipe.setDepartment(jsonObject2.getString("department"));
                                modelMyRecipe.setHospital(jsonObject2.getString("hospital"));

                                JSONArray tag = jsonObject2.getJSONArray("tag");
                                if (tag.length() > 0) {//套餐库标签
                                    for (int j = 0; j < tag.length(); j++) {
                                        if (j == 0) {
                                            modelMyRecipe.setLabelOne(tag.get(j).toString());

                                        } else if (j == 1) {
                                            modelMyRecipe.setLabelTwo(tag.get(j).toString());
                                        } else if (j == 2) {
                                            modelMyRecipe.setLabelThree(tag.get(j).toString());
                                        }
                                        if (tag.length() == 1) {
                                            modelMyRecipe.setLabelTwo("");
                                            modelMyRecipe.setLabelThree("");
                                        }
                                        if (tag.length() == 2) {
                                            modelMyRecipe.setLabelThree("");
                                        }
                                    }
                                } else {
                                    modelMyRecipe.setLabelOne("");
                                    modelMyRecipe.setLabelTwo("");
                                    modelMyRecipe.setLabelThree("");
                                }

                                JSONArray symptomlist = jsonObject2.getJSONArray("symptomlist");
                                List<ZhenZhuangInfo> zzList = new ArrayList<ZhenZhuangInfo>();
                                for (int j = 0; j < symptomlist.length(); j++) {

                                    JSONObject sy = symptomlist.getJSONObject(j);
                                    ZhenZhuangInfo info = new ZhenZhuangInfo();
                                    info.setName(sy.getString("name"));
                                    info.setSelect(sy.getString("isselect"));
                                    zzList.add(info);
                                }
                                modelMyRecipe.setZzList(zzList);
                                nList.add(modelMyRecipe);
                            }

                            if (nList != null && nList.size() > 0) {

                                // Empty replies leave page unchanged, so the next attempt asks for
                                // the same page again.
                                page++;
                                mList.addAll(nList);
                                myListViewAdapter.notifyDataSetChanged();
                                ViewUtil.setListViewHeightBasedOnChildren(mListView);
                                nList.clear();
                            } else {
                                // No rows in the reply means the end was reached; only a toast is
                                // shown.
                                Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }

                    @Override
                    protected void onMailvFailure(String reason) {
                        AbToastUtil.showToast(context, reason);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is reloaded each time the screen becomes visible, for example after returning
        // from login.
        getUserIco();
        // The analytics page and session calls are paired with onPageEnd and onPause below.
        MobclickAgent.onPageStart("套餐列表"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("套餐列表");
        MobclickAgent.onPause(this);
    }

    private int dp2px(int dp) {
        // Converts dp to pixels with the screen density, e.g. 10 dp at density 2.0 gives 20, with
        // the fraction cut off by the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 101 is the symptom picker opened by either "all" button; without a data intent
            // nothing changes.
            case 101:
                if (data != null) {
                    statusID = data.getExtras().getString("statusID");
                    symptomsID = data.getExtras().getString("symptomsID");
                    // This local symptomsName hides the field, so the field keeps its earlier
                    // value while the picker's name is passed on.
                    String symptomsName = data.getExtras().getString("symptomsName");
                    // Marks the coming refresh to replace the list rather than append to it.
                    isClickTab = "true";
                    getTagType(symptomsID, symptomsName, statusID,"0");
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // While the tag panel is open, back closes it with a slide-out animation and consumes
            // the key instead of leaving.
            if (linearAllLabel.getVisibility() == View.VISIBLE) {
                linearMain.setVisibility(View.VISIBLE);
                linearAllLabel.setVisibility(View.GONE);
                titleRight.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(context,
                        R.anim.push_right_out);
                linearAllLabel.startAnimation(animation);


                // Clearing statusID makes the next status row tap with a non-empty id count as a
                // change.
                statusID = "";
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtn_titlebar_left:
                // The title back button follows the same rule as the back key: close the tag panel
                // if open, otherwise finish.
                if (linearAllLabel.getVisibility() == View.VISIBLE) {
                    linearMain.setVisibility(View.VISIBLE);
                    linearAllLabel.setVisibility(View.GONE);
                    titleRight.setVisibility(View.GONE);
                    Animation animation = AnimationUtils.loadAnimation(context,
                            R.anim.push_right_out);
                    linearAllLabel.startAnimation(animation);

                    statusID = "";

                } else {
                    finish();
                }
                break;
            case R.id.tv_titlebar_right:

                // Confirm resets both strip indexes, marks later status taps as not first, and
                // sets isClickTab so the coming refresh replaces the list.
                columnSelectIndex=0;
                columnSelectIndexTwo=0;
                isFirst="false";
                isClickTab = "true";
                linearMain.setVisibility(View.VISIBLE);
                linearAllLabel.setVisibility(View.GONE);
                titleRight.setVisibility(View.GONE);

                StringBuilder valID = new StringBuilder();
                StringBuilder valName = new StringBuilder();
                // Duplicates from grid callbacks and preselected items are removed before the ids
                // are joined.
                HashSet<ZhenZhuangInfo> h = new HashSet<ZhenZhuangInfo>(checkList);//数据去重
                checkList.clear();
                checkList.addAll(h);
                // Tab ids are collected from every remaining entry, whether it is checked or not.
                for(int j=0; j<checkList.size(); j++){
                    tabIdList.add(checkList.get(j).getTabId());
                }
                YzLog.e("aaaaacheckList.size",checkList.size()+" 大小");
                YzLog.e("aaaaatabIdList.size",tabIdList.size()+" 大小");

                // Same join rule as the status tap: only entries with select "1", ids joined with
                // "," and names with "|".
                if(checkList.size()==1){
                    if(checkList.get(0).getSelect().equals("1")){
                        valID.append(checkList.get(0).getId());
                        valName.append(checkList.get(0).getName());

                    }
                }else{
                    for(int j=0;j<checkList.size();j++){
                        if(checkList.get(j).getSelect().equals("1")){
                            YzLog.e("aaaaacheckList.get(j).getTabId()",checkList.get(j).getTabId()+" 大小");
                            YzLog.e("aaaaatabIdList.size",tabIdList.get(tabIdList.size()-1)+" 大小 "+tabIdList.size());
                            if(valID.length()>0){

                                valID.append(",");
                                valName.append("|");
                            }
                            valID.append(checkList.get(j).getId());
                            valName.append(checkList.get(j).getName());
                        }
                    }
                }
                // The joined names become the symptoms value, so the refresh after the getTagType
                // reply queries with that name string.
                getTagType(valID.toString(), valName.toString(), statusID,"0");
                YzLog.e("aaaaaval", valName.toString());
                // Both lists are cleared after sending, so the next panel session starts empty.
                checkList.clear();
                tabIdList.clear();
                break;

            case R.id.linear_taocan_all:
                // Both "all" buttons open the symptom picker with the current statusID and expect
                // the result under code 101.
                Intent intent = new Intent(context,ZhenZhuangActivity.class);
                intent.putExtra("statusID",statusID);
                startActivityForResult(intent, 101);
                break;
            case R.id.linear_taocan_all_two:

                Intent intent2 = new Intent(context,ZhenZhuangActivity.class);
                intent2.putExtra("statusID",statusID);
                startActivityForResult(intent2, 101);
                break;

        }
    }

}
