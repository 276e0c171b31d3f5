/*
 * Shows the user's saved meal packages in a pull-to-refresh list that loads pages from the server,
 * lets each row be swiped open to delete it on the server, and opens a detail screen on tap.
 * onCreate builds the avatar image options and the filter popup, then initView wires the views and
 * listeners, and initData attaches an adapter to the shared mList before the first refresh. Header
 * pulls call refreshTask, which replaces mList with page 1, and footer pulls call loadMoreTask,
 * which appends the next page and advances the page counter. deleteData removes one row after the
 * server confirms, and all three paths redraw through the same adapter.
 */
package com.pelvevia.baby.activity.nutrition.newtaocan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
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
import com.pelvevia.baby.activity.person.MyInfoActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.ZhenZhuangInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.pelvevia.baby.widget.RoundCornerImageView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐收藏列表
 *
 */
public class TaoCanScListActivity extends BaseActivity implements
        InitActivityInterFace,
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Set to the activity itself in onCreate and reused by every request, dialog, toast and intent
     * below.
     */
    private Context context;

    private AbPullToRefreshView mAbPullToRefreshView = null; // 下拉刷新
    private SwipeMenuListView mListView = null;
    private RelativeLayout nodatalayout;

    /**
     * The same list instance is handed to the adapter in initData, so each change to it is
     * followed by notifyDataSetChanged; it stays null until initData runs.
     */
    List<ModelMyRecipe> mList = null;
    private TaoCanListAdapter myListViewAdapter = null;

    /**
     * Number of the last page requested: refreshTask resets it to 1, loadMoreTask raises it before
     * sending and lowers it again when the request fails.
     */
    private int page = 1;     //用于加载更多

    private ZzPopupWindow popupWindow;

    /**
     * Holds the value last returned by the filter popup's callback; starts empty.
     */
    private String symptom = "";

    private ImageLoader imageLoader;
    private DisplayImageOptions options2;

    private RoundCornerImageView userHead;
    private TextView userText1, userText2;
    private RelativeLayout userLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_taocansclist);
        context = this;

        imageLoader = ImageLoader.getInstance();
        // The loader is initialised with the library's default configuration here, before
        // getUserIco can call displayImage on it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // Avatar options: the default head image is shown while loading, for an empty URI and on
        // failure, and the bitmap is drawn with corners rounded by a radius of 100.
        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_head)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(100)).build();

        titleText.setText("套餐收藏");

        // The right title button toggles between the filter and confirm texts, and its click
        // handler in initView branches on this exact text.
        titleRight.setText("筛选");


        // When the popup reports a choice, the value is stored and the button switches to the
        // confirm text, so the next click applies the choice instead of reopening the popup.
        popupWindow = new ZzPopupWindow(context, new ZzPopupWindow.ChooseZzListener() {
            @Override
            public void returnZz(String val) {
                symptom = val;
                titleRight.setText("确定");
            }
        });

        // initView must run first because initData sets the adapter on mListView, which initView
        // looks up.
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Hidden here, after onCreate has set its text, so the filter button stays off screen
        // until something makes it visible again.
        titleRight.setVisibility(View.GONE);
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm branch resets the text first, so a later click opens the popup
                // again, then closes the popup and reloads page 1 through refreshTask.
                if (titleRight.getText().toString().equals("筛选")) {
                    popupWindow.showPopupWindow(titleView);
                } else if (titleRight.getText().toString().equals("确定")) {
                    titleRight.setText("筛选");
                    popupWindow.dismiss();
                    refreshTask();
                }
            }
        });

        userLayout = (RelativeLayout) findViewById(R.id.user_layout);
        // Stays hidden until getUserIco finds incomplete profile data to show.
        userLayout.setVisibility(View.GONE);
        userLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the profile screen when the stored login flag is set, otherwise the login
                // screen.
                if (PelveviaSharedUtil.getLoginState(context, "isLogin")) {
                    Intent in = new Intent(context, MyInfoActivity.class);
                    startActivity(in);
                } else {
                    Intent in = new Intent(context, LoginActivity.class);
                    startActivity(in);
                }
            }
        });
        userHead = (RoundCornerImageView) findViewById(R.id.user_head);
        userText1 = (TextView) findViewById(R.id.user_text1);
        userText2 = (TextView) findViewById(R.id.user_text2);

        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        mListView = (SwipeMenuListView) findViewById(R.id.mListView);
        nodatalayout = (RelativeLayout) findViewById(R.id.nodatalayout);

        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);

        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));

        mListView.setDivider(null);
        // The divider drawable is removed but its height kept, leaving a 24 px gap between rows.
        mListView.setDividerHeight(24);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(context, TaoCanDetailActivity.class);
                // The row position indexes mList directly, which lines up because the adapter was
                // built on this same list; the value Y goes along under the key issc.
                in.putExtra("modelMyRecipe", mList.get(position));
                in.putExtra("issc", "Y");
                startActivity(in);
            }

        });

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        mListView.setMenuCreator(creator);

        // step 2. listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only index 0 exists, so every menu click on a row goes to deleteData with that
                // row's position.
                switch (index) {
                    case 0:// delete
                        deleteData(position);
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void initData() {

        // Creates the list and adapter once; later loads only clear, refill or append to this same
        // list.
        mList = new ArrayList<ModelMyRecipe>();
        myListViewAdapter = new TaoCanListAdapter(this, mList);
        mListView.setAdapter(myListViewAdapter);

        refreshTask();
    }

    /**
     * Asks the server for the user's required profile data and shows a banner with avatar, age and
     * pregnancy week when the profile is reported incomplete.
     */
    public void getUserIco() {
        AbRequestParams params = RequestUtil.getRequestParams(context);

        YzLog.e("完善信息", params.getParamsList().toString());

        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.post("https://app.nutrition-app.example/user/getmustinfo", params, new PelveviaRequestListener(context) {

            @Override
            protected void onMailvSuccess(JSONObject obj) {
                try {
                    // A complete profile keeps the banner hidden; only an incomplete one reads
                    // return_data.
                    if (obj.getString("is_complete").equals("1")) {
                        userLayout.setVisibility(View.GONE);
                    } else {

                        JSONObject object = obj.getJSONObject("return_data");

                        // An empty return_data object also keeps the banner hidden.
                        if (object.length() <= 0) {
                            userLayout.setVisibility(View.GONE);
                        } else {
                            userLayout.setVisibility(View.VISIBLE);

                            imageLoader.displayImage(object.getString("userIco"), userHead, options2);

                            // getString throws when the key is absent, so a missing useryear or
                            // pregnant_week ends in the catch block after the banner is already
                            // visible, leaving the remaining text unset.
                            if (object.getString("useryear") != null && object.getString("useryear").length() > 0) {
                                // A useryear of 28 is shown as 28岁 and a pregnant_week of 12 below
                                // as 12周; an empty value clears the text.
                                userText1.setText(object.getString("useryear") + "岁");
                            } else {
                                userText1.setText("");
                            }

                            if (object.getString("pregnant_week") != null && object.getString("pregnant_week").length() > 0) {
                                userText2.setText(object.getString("pregnant_week") + "周");
                            } else {
                                userText2.setText("");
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

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Footer pull: fetches and appends the next page.
        loadMoreTask();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Header pull: reloads from the first page.
        refreshTask();
    }

    /**
     * Fetches the first page of saved packages and replaces the whole list with it, showing the
     * no-data layout when nothing comes back.
     */
    public void refreshTask() {
        // a refresh reloads the first page, so later load-more requests continue from it
        page = 1;
        AbRequestParams params = RequestUtil.getRequestParams(context);

        params.put("pkgid", "");
        params.put("flag", "1");
        params.put("type", "2");
        // The page is sent as a literal 1, matching the reset above.
        params.put("page", "1");
        params.put("alone", "1");

        YzLog.e("套餐列表", params.getParamsList().toString());

        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.post("https://app.nutrition-app.example/nutrition/favourite18", params, new PelveviaRequestListener(context) {
            // Each request gets its own loading dialog, shown in onStart and dismissed in
            // onFinish.
            LoadingDialog dialog = new LoadingDialog(TaoCanScListActivity.this.context, "正在加载...");

            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
            }

            @Override
            protected void onMailvSuccess(JSONObject obj) {
                YzLog.e("推介套餐", obj.toString());
                List<ModelMyRecipe> nList = new ArrayList<ModelMyRecipe>();
                try {
                    // A missing key or wrong type in any entry throws JSONException, which skips
                    // the whole update below, so mList keeps its previous contents.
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
                        JSONArray tag = jsonObject2.getJSONArray("tag");
                        // Only the first three tags are kept and shorter arrays blank the unused
                        // labels: for tags a and b, j=0 sets label one to a and label three to
                        // empty, j=1 sets label two to b and label three to empty again, giving a,
                        // b and empty.
                        if (tag.length() > 0) {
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
                        // Each symptom becomes a ZhenZhuangInfo holding its name and isselect
                        // string, kept in the order received.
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

                    // A non-empty page replaces mList in place and shows the list; nList is
                    // cleared only after its items have been copied.
                    if (nList != null && nList.size() > 0) {
                        mAbPullToRefreshView.setVisibility(View.VISIBLE);
                        nodatalayout.setVisibility(View.GONE);
                        mList.clear();
                        mList.addAll(nList);
                        myListViewAdapter.notifyDataSetChanged();
                        nList.clear();
                    } else {
                        // An empty page empties mList too, so the size check below then shows the
                        // no-data layout.
                        mList.clear();
                        myListViewAdapter.notifyDataSetChanged();
                    }

                    if (mList.size() <= 0) {
                        nodatalayout.setVisibility(View.VISIBLE);
                    }

                    // The header spinner is stopped on success, on a parse error and on request
                    // failure alike.
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } catch (JSONException e) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    e.printStackTrace();
                }

            }

            @Override
            protected void onMailvFailure(String reason) {
                AbToastUtil.showToast(context, reason);
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
        });
    }

    /**
     * Requests the page after the current one with the same filters as refreshTask and appends its
     * entries to mList.
     */
    public void loadMoreTask() {
        AbRequestParams params = RequestUtil.getRequestParams(context);


        params.put("pkgid", "");
        params.put("flag", "1");
        params.put("type", "2");
        params.put("alone", "1");
        // Pre-increment: right after a refresh page is 1, so this sends 2 and leaves page at 2.
        params.put("page", String.valueOf(++page));

        YzLog.e("营养收藏", params.getParamsList().toString());

        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.post("https://app.nutrition-app.example/nutrition/favourite18", params, new PelveviaRequestListener(context) {
            LoadingDialog dialog = new LoadingDialog(TaoCanScListActivity.this.context, "正在加载...");

            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
            }

            @Override
            protected void onMailvSuccess(JSONObject obj) {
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
                        JSONArray tag = jsonObject2.getJSONArray("tag");
                        if (tag.length() > 0) {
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

                    // Results are appended after the existing rows; an empty page only shows a
                    // toast that all data is loaded, and page stays advanced, so the next pull
                    // asks for the page after it.
                    if (nList != null && nList.size() > 0) {
                        mList.addAll(nList);
                        myListViewAdapter.notifyDataSetChanged();
                        nList.clear();
                    } else {
                        Toast.makeText(context, "数据加载完毕", Toast.LENGTH_SHORT).show();
                    }
                    mAbPullToRefreshView.onFooterLoadFinish();
                } catch (JSONException e) {
                    // A parse error ends the footer spinner but keeps the advanced page number.
                    mAbPullToRefreshView.onFooterLoadFinish();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMailvFailure(String reason) {
                AbToastUtil.showToast(context, reason);
                // Rolling back makes a retry ask for the same page: if page 2 fails, page returns
                // to 1 and the next pull sends 2 again.
                page--;
                mAbPullToRefreshView.onFooterLoadFinish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in onResume and onPause under the same name, so the
        // analytics agent can pair them.
        MobclickAgent.onPageStart("套餐列表");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("套餐列表");
        MobclickAgent.onPause(this);
    }

    /**
     * Converts dp to pixels with the screen density; the cast truncates, so 90 dp gives 135 px at
     * density 1.5 and 180 px at density 2.0.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    //删除
    private void deleteData(final int position) {

        // Deletes the favourite shown at the given row on the server, sending type 9 and the row's
        // pkgid as dataID, and drops the row locally only after success.
        AbRequestParams params = RequestUtil.getRequestParams(context);
        String pkgid = mList.get(position).getPkgid();
        mList.get(position).getType();

        params.put("type", "9");
        params.put("dataID", pkgid);

        YzLog.e("params", params.getParamString() + " ");
        YzLog.e("sspkgid", pkgid + " ");

        AbHttpUtil mHttpUtil = AbHttpUtil.getInstance(context);
        mHttpUtil.post("https://app.nutrition-app.example/measuredata/deldata", params, new PelveviaRequestListener(context) {
            LoadingDialog dialog = new LoadingDialog(TaoCanScListActivity.this.context, "正在删除...");

            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            protected void onMailvSuccess(JSONObject obj) {
                YzLog.e("ss", obj + "");
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                // The row is looked up again by the same position when the response arrives and
                // then removed by identity; when this leaves mList empty, the no-data layout
                // appears.
                mList.remove(mList.get(position));
                myListViewAdapter.notifyDataSetChanged();
                if (mList.size() <= 0) {
                    nodatalayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onMailvFailure(String reason) {
                // On failure the list is left unchanged and only the reason is shown.
                AbToastUtil.showToast(context, reason);
            }

            @Override
            public void onFinish() {
                // The deleting dialog is dismissed here after success or failure.
                super.onFinish();
                dialog.dismiss();
            }

        });

    }

}
