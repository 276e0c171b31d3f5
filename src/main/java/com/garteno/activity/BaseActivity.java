/*
 * Base activity that gives each screen a drawer layout with left and right menus, a replaceable
 * top bar, a center area and an optional bottom bar, plus a shared HTTP request pipeline. onCreate
 * runs a fixed order: the onCreateAfter hook (where subclasses change the flags read next), drawer
 * setup, registration in the static activity stack, bar inflation, initView, and then
 * networkRequests if the network check passes. requestHttp drops duplicate uids, starts one of
 * three counted progress indicators and sends through FastHttp. callBack turns the response into a
 * Message whose arg1 holds a result code and arg2 the progress type, and handlerAfter later hides
 * the matching indicator. Paged lists share data, p, psize and totalPages with the autoUpdate
 * object.
 */
package com.garteno.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.BSConfig;
import com.garteno.MyApplication;
import com.garteno.autoupdate.BSAutoUpdate;
import com.garteno.autoupdate.IAutoUpdate;
import com.garteno.fragment.BSFragment;
import com.garteno.library.R;
import com.garteno.sqphone.adapter.MySimpleAdapter;
import com.garteno.sqphone.widget.RoundCornerView;
import com.garteno.tools.BSMethod;
import com.garteno.tools.JsonUtil;
import com.garteno.tools.ReqEntity;
import com.garteno.tools.Utility;
import com.garteno.util.Injector;
import com.garteno.util.netstate.TANetWorkUtil;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The flag setters below only matter if they run before onCreate reads the flags, which in
 * practice means inside onCreateAfter or earlier.
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public abstract class BaseActivity extends BSActivity {
    private String TAG = "destroy";
    /** 无网络视图id */
    private int reloadId = 17;
    /** 进度条视图id */
    private int progressId = 18;
    /** 当前显示中的进度计数 */
    private int progressSize = 0;
    /** 当前显示中的进度对话框计数 */
    private int dialogSize = 0;
    /** 当前显示中的进度弹出框计数 */
    private int popSize = 0;
    /** 是否加title bar */
    private boolean addTitleBar = true;
    /** 是否加navigation bar */
    private boolean addNavigationBar = false;
    /** 当前topbar id */
    private int titleBarId = BSConfig.getInstance().getTopLayoutId();
    /** 当前navigationbar id */
    private int navigationBarId = BSConfig.getInstance().getBottomLayoutId();

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        // Values below 1 are clamped, so totalPages is never less than 1. For example, if
        // autoUpdate.update returns 0, totalPages becomes 1, and a later request for page 2 is
        // refused in requestHttp.
        this.totalPages = totalPages < 1 ? 1 : totalPages;
    }

    // List model handed to autoUpdate.update together with adapter on each successful auto-updated
    // page. resetFirstPage empties it.
    protected ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();// 获取的数据
    // Next page to request. It starts at 1, callBack raises it after each successful auto-updated
    // page, and requestHttp refuses list requests once it passes totalPages.
    protected int p = 1;// 第几页
    protected int psize = 20;// 每页限制的条数

    private int totalPages = 1;// 总页数

    // Must be set before resetFirstPage or an auto-updated request runs, because both of them
    // touch it.
    protected BaseAdapter adapter;// 自定义adapter

    /** 加载失败时，是否进行网络检查，默认不进行检查 */
    private boolean checkNetWork = false;

    /** 检查网络，不成功是否显示显示空白view,默认不显示 */
    private boolean showNoNetView = false;

    public ListView getDrawer_listView() {
        return drawer_listView;
    }

    private ListView drawer_listView;
    private ListView drawer_right_listView;

    private MySimpleAdapter drawerLeftAdapter;
    private MySimpleAdapter drawerRightAdapter;
    /** 侧滑菜单左侧数据 */
    private ArrayList<Map<String, Object>> drawLeftData;
    /** 侧滑菜单右侧数据 */
    private ArrayList<Map<String, Object>> drawRightData;

    // Found in initDrawerListView, so R.id.drawerLayout must already be in the content view when
    // this class's onCreate runs; otherwise the next call on it throws a NullPointerException.
    private DrawerLayout  drawerLayout;
    /**
     * 是否显示进度条，true,显示，false,不显示
     */
    private boolean progressIsShow = false;
    // Used by callBack to fill data and adapter from a parsed page; its return value becomes
    // totalPages. It can be replaced with setUpdateView before any request.
    protected IAutoUpdate autoUpdate = new BSAutoUpdate();

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public IAutoUpdate getUpdateView() {
        return autoUpdate;
    }

    public void setUpdateView(IAutoUpdate autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    /**
     * 网络连接正常
     */
    public void onConnect(TANetWorkUtil.NetType mType) {

    }

    /**
     * 网络异常
     */
    public void onDisConnect() {

    }

    /**
     * 设置加载失败时是否检查网络连接
     *
     * @param checkNetWork true进行检查，false不进行检查 默认false
     */
    public void setCheckNetWork(boolean checkNetWork) {
        // Read by checkNetWork(). While this is false, checkNetWork() reports connected without
        // asking the system.
        this.checkNetWork = checkNetWork;
    }

    /**
     * 设置是否显示进度条
     *
     * @param progressIsShow true显示，false不显示 默认false
     */
    public void setShowProgress(boolean progressIsShow) {
        this.progressIsShow = progressIsShow;
    }

    /**
     * 设置是否显示标题栏
     *
     * @param addTitleBar true显示，false不显示 默认true
     */
    public void setAddTitleBar(boolean addTitleBar) {
        this.addTitleBar = addTitleBar;
    }

    /**
     * 设置是否显示底部bar
     *
     * @param addNavigationBar true显示，false不显示 默认false
     */
    public void setAddNavigationBar(boolean addNavigationBar) {
        this.addNavigationBar = addNavigationBar;
    }

    /**
     * 设置topbar
     *
     * @param titleBarId 传入布局id
     */
    public void setTitleBarId(int titleBarId) {
        this.titleBarId = titleBarId;
    }

    /**
     * 设置navigationbar,并使navigationbar显示
     *
     * @param navigationBarId 传入布局id
     */
    public void setNavigationBarId(int navigationBarId) {
        // Also turns addNavigationBar on, so calling this before onCreate is enough to get the bar
        // inflated.
        addNavigationBar = true;
        this.navigationBarId = navigationBarId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything else in this method, so subclasses can call setAddTitleBar,
        // setTitleBarId, setNavigationBarId or setCheckNetWork here and have them take effect.
        onCreateAfter();
        initDrawerListView();
        // Registers this instance in activitieList before the drawer click handlers can read or
        // clear that list.
        addActivity();
        if (addTitleBar) {
            inflateTopLayout(titleBarId);
            // findTopView looks up ids that exist only in the default top layout, so it is skipped
            // for custom bars.
            if (titleBarId == BSConfig.getInstance().getTopLayoutId()) {
                findTopView();
            }
        }
        if (addNavigationBar) {
            inflateBottomLayout(navigationBarId);
        }
        // initView runs after both bars are inflated, so it can use getTitleTextView, getLeftBtn
        // and getRightBtn.
        initView();
        // With network checking off, checkNetWork() is always true, so networkRequests always
        // runs. With it on and no connection, only the no-network view can appear, and only if
        // showNoNetView is set.
        if (checkNetWork()) {
            networkRequests();
        } else {
            if (showNoNetView) {
                showNoNetView();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // DrawerLayout lock mode 0 is unlocked and 1 is locked closed. The left menu can therefore
        // be swiped open, while the right menu cannot be opened by a swipe.
        getDrawerLayout().setDrawerLockMode(0, Gravity.LEFT);
        getDrawerLayout().setDrawerLockMode(1, Gravity.RIGHT);
        // Selected positions live in MyApplication and can change in another activity, so both
        // lists redraw on resume. The adapters stay null when no first user existed at creation.
        if (drawerLeftAdapter != null) {
            drawerLeftAdapter.notifyDataSetChanged();
        }
        if (drawerRightAdapter != null) {
            drawerRightAdapter.notifyDataSetChanged();
        }
    }

    // Empty hook called at the start of onCreate, after super.onCreate.
    public void onCreateAfter() {
    }

    /**
     * 初始化侧滑菜单
     */
    private void initDrawerListView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayout.setDrawingCacheBackgroundColor(getResources().getColor(android.R.color.transparent));
        drawer_listView = (ListView) findViewById(R.id.drawer_listView);
        drawer_right_listView = (ListView) findViewById(R.id.drawerRight_listView);
        setDrawerLeft();
        // The right menu is filled only when the intent extra "class" is "health_manage";
        // otherwise its list is left without an adapter.
        if ("health_manage".equals(getIntent().getStringExtra("class"))) {
            setDrawerRight();
        }
    }

    /**
     * 设置左侧菜单
     */
    private void setDrawerLeft() {
        // With no first user, the whole left menu is skipped and drawerLeftAdapter stays null.
        if (MyApplication.getFirstUser() != null) {
            RoundCornerView roundCornerView = (RoundCornerView) findViewById(R.id.roundCornerView);
            ImageView head_imageView = roundCornerView.getImageView();
            TextView name_textView = (TextView) findViewById(R.id.name_textView);
            name_textView.setText(MyApplication.getUser().getAlias());
            Utility.dp2px(mActivity, 46);
            ImageLoader.getInstance().displayImage(MyApplication.getUser().getHead_pic(), head_imageView);
            drawLeftData = new ArrayList<Map<String, Object>>();
            // The adapter gets its own ArrayList, but the maps inside it are the same objects as
            // in MyApplication.drawLeftData.
            drawLeftData.addAll(MyApplication.drawLeftData);
            // Binds "alias" to textView1 and an empty key to imageView1. The callback reads each
            // row's tag as a list and takes element 1 as the selection marker.
            drawerLeftAdapter = new MySimpleAdapter(mActivity, drawLeftData, R.layout.drawer_left_item, new String[]{
                    "alias", ""}, new int[]{R.id.textView1, R.id.imageView1},
                    new MySimpleAdapter.AdapterCallback() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void adapterCallback(int index, View view, Object... obj) {
                            ArrayList<Object> objs = (ArrayList<Object>) view.getTag();
                            ImageView imageView = (ImageView) objs.get(1);
                            // The stored selected row shows its marker on a dark background. Other
                            // rows hide the marker with INVISIBLE, so row widths stay the same.
                            if (MyApplication.getDrawLeftPosition() == index) {
                                imageView.setVisibility(View.VISIBLE);
                                view.setBackgroundColor(Color.parseColor("#262626"));
                            } else {
                                imageView.setVisibility(View.INVISIBLE);
                                view.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                    });
            drawerLeftAdapter.setDefault_icon(R.drawable.head_img);
            // Selects the row whose user_device_id matches the current user. The loop does not
            // break, so with duplicates the last match wins; with no match the stored position is
            // kept.
            for (int i = 0; i < drawLeftData.size(); i++) {
                Map<String, Object> map = drawLeftData.get(i);
                if (MyApplication.getUser().getUser_device_id() != null
                        && MyApplication.getUser().getUser_device_id().equals(getMethod().getMapString(map, "user_device_id"))) {
                    MyApplication.setDrawLeftPosition(i);
                }
            }
            drawer_listView.setAdapter(drawerLeftAdapter);
            drawer_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A click on the row that is already selected does nothing. Any other row
                    // becomes the current device: its code, user_device_id and alias are copied
                    // into the current user and the drawer header is redrawn.
                    if (position != MyApplication.getDrawLeftPosition()) {
                        MyApplication.setDrawLeftPosition(position);
                        drawerLeftAdapter.notifyDataSetChanged();
                        MyApplication.getUser().setUser_device_code(getMethod().getMapString(drawLeftData.get(position), "code"));
                        MyApplication.getUser().setUser_device_id(getMethod().getMapString(drawLeftData.get(position), "user_device_id"));
                        MyApplication.getUser().setAlias(getMethod().getMapString(drawLeftData.get(position), "alias"));
                        RoundCornerView roundCornerView = (RoundCornerView) findViewById(R.id.roundCornerView);
                        ImageView head_imageView = roundCornerView.getImageView();
                        TextView name_textView = (TextView) findViewById(R.id.name_textView);
                        name_textView.setText(MyApplication.getUser().getAlias());
                        ImageLoader.getInstance().displayImage(MyApplication.getUser().getHead_pic(), head_imageView);
                        getIntent();
                        // Outside the main tab screen, every stacked activity not marked "mainTab"
                        // is finished, which brings the user back to it. On the main tab itself,
                        // the drawers are just closed.
                        if (!"mainTab".equals(getIntent().getStringExtra("class"))) {
                            clearHistoryActivity();
                        } else {
                            drawerLayout.closeDrawers();
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置右侧菜单(从健康管理进入，才显示)
     */
    private void setDrawerRight() {
        if (MyApplication.getFirstUser() != null) {
            RoundCornerView roundCornerView = (RoundCornerView) findViewById(R.id.roundCornerView2);
            ImageView head_imageView = roundCornerView.getImageView();
            TextView name_textView = (TextView) findViewById(R.id.name_textView2);
            name_textView.setText(MyApplication.getUser().getRealname());
            ImageLoader.getInstance().displayImage(MyApplication.getUser().getHead_pic(), head_imageView);
            drawRightData = new ArrayList<Map<String, Object>>();
            drawRightData.addAll(MyApplication.drawRightData);

            // Four bound views: picture, name, selection marker and red point. The callback takes
            // elements 2 and 3 of the row's tag list as the marker and the red point.
            drawerRightAdapter = new MySimpleAdapter(mActivity, drawRightData, R.layout.drawer_right_item, new String[]{
                    "attach_pic", "realname", "", ""}, new int[]{R.id.roundCornerView, R.id.name_textView, R.id.imageView1, R.id.red_point},
                    new MySimpleAdapter.AdapterCallback() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void adapterCallback(int index, View view, Object... obj) {
                            ArrayList<Object> objs = (ArrayList<Object>) view.getTag();
                            ImageView imageView = (ImageView) objs.get(2);
                            if (MyApplication.getDrawRightPosition() == index) {
                                imageView.setVisibility(View.VISIBLE);
                                view.setBackgroundColor(Color.parseColor("#262626"));
                            } else {
                                imageView.setVisibility(View.INVISIBLE);
                                view.setBackgroundColor(Color.TRANSPARENT);
                            }
                            ImageView red_point = (ImageView) objs.get(3);
                            // The red point shows only when the row's has_tips value is exactly
                            // the string "true".
                            if ("true".equals(getMethod().getMapString(drawRightData.get(index), "has_tips"))) {
                                red_point.setVisibility(View.VISIBLE);
                            } else {
                                red_point.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
            drawerRightAdapter.setDefault_icon(R.drawable.head_img);
            //从首页入口进入的健管，选中当前用户,否则选中的是点击的用户
            if ("mainTab".equals(getIntent().getStringExtra("from"))) {
                // As in the left menu, the last matching user_id wins, and the stored position is
                // kept when nothing matches.
                for (int i = 0; i < drawRightData.size(); i++) {
                    Map<String, Object> map = drawRightData.get(i);
                    if (MyApplication.getUser().getUserId() != null
                            && MyApplication.getUser().getUserId().equals(getMethod().getMapString(map, "user_id"))) {
                        MyApplication.setDrawRightPosition(i);
                    }
                }
            } else {
                for (int i = 0; i < drawRightData.size(); i++) {
                    Map<String, Object> map = drawRightData.get(i);
                    if (MyApplication.getHealthManageUser().getUserId() != null
                            && MyApplication.getHealthManageUser().getUserId().equals(getMethod().getMapString(map, "user_id"))) {
                        MyApplication.setDrawRightPosition(i);
                    }
                }
            }
            drawer_right_listView.setAdapter(drawerRightAdapter);
            drawer_right_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //将red_point属性改为false,并刷新列表
                    drawRightData.get(position).put("has_tips","false");
                    // has_tips was already set to "false" above even for the selected row, and the
                    // list is redrawn at the end in both cases, so a click always clears that
                    // row's red point.
                    if (position != MyApplication.getDrawRightPosition()) {
                        MyApplication.setDrawRightPosition(position);

                        // The chosen row becomes the health manage user through its user_id,
                        // realname and attach_pic values.
                        MyApplication.getHealthManageUser().setUserId(getMethod().getMapString(drawRightData.get(position), "user_id"));
                        MyApplication.getHealthManageUser().setRealname(getMethod().getMapString(drawRightData.get(position), "realname"));
                        MyApplication.getHealthManageUser().setHead_pic(getMethod().getMapString(drawRightData.get(position), "attach_pic"));
                        Intent intent = getIntent();
                        if ("health_manage".equals(getIntent().getStringExtra("class"))) {
                            // Reuses this activity's own intent with its class changed to the top
                            // entry of activitieList, so the "class" extra stays "health_manage".
                            // Setting "from" to "base" makes the new instance's setDrawerRight
                            // select the health manage user rather than the logged-in user.
                            intent.setClass(mActivity, activitieList.get(activitieList.size() - 1).getClass());
                            intent.putExtra("from", "base");
                            startActivity(intent);
                        } else {
                            drawerLayout.closeDrawers();
                        }
                    }
                    drawerRightAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * activity栈
     */
    public static ArrayList<Activity> activitieList = new ArrayList<Activity>();

    /**
     * 添加当前activity
     */
    protected void addActivity() {
        // 如果发现有已经处于finishing状态的activity
        // 则将其从栈中移除
        for (int i = 0; i < activitieList.size(); i++) {
            // Before appending, entries that are already finishing are removed. The i-- makes the
            // loop re-check the index that the next element has just shifted into.
            Activity activity = activitieList.get(i);
            if (activity != null && activity.isFinishing()) {
                activitieList.remove(i);
                i--;
            }
        }
        activitieList.add(this);
    }

    /**
     * 移除最上方的activity
     */
    protected void removeActivity() {
        // Removes the last entry whichever activity calls it, and does nothing when the list is
        // empty.
        if (activitieList != null && activitieList.size() > 0) {
            activitieList.remove(activitieList.size() - 1);
        }
    }

    /**
     * 清除所有activity，保留mainTab
     */
    protected void clearHistoryActivity() {
        // Finishes every live entry whose intent "class" is not "mainTab", then empties the whole
        // list. The main tab instance is dropped from the list as well, and it is added back only
        // by its own addActivity in onCreate.
        for (int i = 0; i < activitieList.size(); i++) {
            Activity activity = activitieList.get(i);
            if (activity != null && !activity.isFinishing() && !"mainTab".equals(activity.getIntent().getStringExtra("class"))) {
                activity.finish();
            }
        }
        activitieList.clear();
    }

    /**
     * 清除所有activity
     */
    protected void clearAllActivity() {
        // Finishes every entry that is not already finishing, including the caller, and then
        // empties the list.
        for (int i = 0; i < activitieList.size(); i++) {
            Activity activity = activitieList.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activitieList.clear();
    }

    private LinearLayout topLayout, centerLayout, bottomLayout;
    private ImageView leftBtn;
    private TextView rightBtn;
    private TextView titleTextView;

    /**
     * top_layout
     */
    private void findTopView() {
        // All six ids come from the default top layout, and the left button routes to back(), the
        // same path as the hardware back key.
        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        centerLayout = (LinearLayout) findViewById(R.id.center_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        leftBtn = (ImageView) findViewById(R.id.top_left_btn);
        rightBtn = (TextView) findViewById(R.id.top_right_btn);
        titleTextView = (TextView) findViewById(R.id.top_name_tv);
        leftBtn.setOnClickListener(new View.OnClickListener() {// 回退
            @Override
            public void onClick(View v) {
                back();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * 清除加载视图
     */
    private void removeReloadViews() {
        // Called only when showNoNetView is set, just before a request is sent, so a retry removes
        // the no-network view.
        View view = getCenterLinearLayout().findViewById(reloadId);
        if (view != null) {
            getCenterLinearLayout().removeView(view);
        }
    }

    protected void requestHttp(final ReqEntity reqEntity) {
        if (reqEntity == null) {
            // A null request still sends what -1, so the handler always gets exactly one message
            // per call.
            mHandler.sendEmptyMessage(-1);
            return;
        }
        if (reqEntity.isAutoUpdateList() || reqEntity.isJudgeLastPage()) {
            // List requests are allowed only while p is at most totalPages. For example, with
            // totalPages 3 and p 4, the request is refused. Because setTotalPages keeps totalPages
            // at 1 or more, the last-page toast appears on every refusal.
            if (totalPages >= p) {
                // 是否是当前页
            } else {// 超出页数
                if (totalPages > 0) {
                    getMethod().showToast(getString(R.string.last_page));
                }
                mHandler.sendEmptyMessage(-1);
                return;
            }
        }
        // Requests are de-duplicated by uid. A second request with the same uid is dropped with
        // what -1 while the first is still in entityHashMap. The entry is removed in callBack or
        // when the network check fails, so a request whose callback never arrives keeps that uid
        // blocked.
        if (entityHashMap.containsKey(reqEntity.getUid())) {
            mHandler.sendEmptyMessage(-1);
            return;
        } else {
            entityHashMap.put(reqEntity.getUid(), reqEntity);
        }
        // A failed network check releases the uid, shows the retry dialog and the no-network view,
        // and returns without sending the request.
        if (!checkNetWork()) {// 如果检查网络并未连接
            entityHashMap.remove(reqEntity.getUid());
            if (reqEntity.isRequestRetry()) {
                showRequestFailureDialog(reqEntity);
            }
            if (showNoNetView) {
                showNoNetView();
            }
            mHandler.sendEmptyMessage(-1);
            return;
        }
        // Re-arms the shared stop flag that the callbacks below poll; onDestroy sets it back to
        // true. If the array is null or empty, the callbacks report stop as true.
        stop[0] = false;
        // Each progress type uses its own counter, which handlerAfter later lowers through
        // msg.arg2. NO_PROGRESS starts nothing.
        if (reqEntity.getProgressType() == ReqEntity.PROGRESSBAR) {// progress对话框
            startProgress(reqEntity.getProgressIndex());
        } else if (reqEntity.getProgressType() == ReqEntity.PROGRESS_DIALOG) {// progress
            dialogSize++;
            dialogUtil.startWaitingDialog();
        } else if (reqEntity.getProgressType() == ReqEntity.PROGRESS_POP) {// progress
            popSize++;
            dialogUtil.startWaitingPop(false);
        } else if (reqEntity.getProgressType() == ReqEntity.NO_PROGRESS) {
        }

        if (showNoNetView) {
            removeReloadViews();
        }
        // The type is matched case-insensitively against "post", "webServer" and "form". For any
        // other type no request is sent and callBack is never called.
        if ("post".equalsIgnoreCase(reqEntity.getType())) {
            FastHttp.ajax(reqEntity.getUrl(), reqEntity.getParams(), new AjaxCallBack() {
                @Override
                public boolean stop() {
                    if (stop != null && stop.length > 0) {
                        return stop[0];
                    } else {
                        return true;
                    }
                }

                @Override
                public void callBack(ResponseEntity responseEntity) {
                    BaseActivity.this.callBack(responseEntity, reqEntity);
                }
            });
        } else if ("webServer".equalsIgnoreCase(reqEntity.getType())) {
            // The web service variant also passes reqEntity.getMethod() as the service method
            // name.
            FastHttp.ajaxWebServer(reqEntity.getUrl(), reqEntity.getMethod(), reqEntity.getParams(), new AjaxCallBack() {
                @Override
                public void callBack(ResponseEntity responseEntity) {
                    BaseActivity.this.callBack(responseEntity, reqEntity);
                }

                @Override
                public boolean stop() {
                    if (stop != null && stop.length > 0) {
                        return stop[0];
                    } else {
                        return true;
                    }
                }
            });
        } else if ("form".equalsIgnoreCase(reqEntity.getType())) {
            // The form variant sends the file parameters together with the plain parameters.
            FastHttp.ajaxForm(reqEntity.getUrl(), reqEntity.getParams(), reqEntity.getFileparams(), new AjaxCallBack() {
                @Override
                public boolean stop() {
                    if (stop != null && stop.length > 0) {
                        return stop[0];
                    } else {
                        return true;
                    }
                }

                @Override
                public void callBack(ResponseEntity responseEntity) {
                    BaseActivity.this.callBack(responseEntity, reqEntity);
                }
            });
        }
    }

    // 强制重置
    protected void resetFirstPage() {
        // Moves back to page 1 and empties the list but keeps totalPages. Since totalPages is at
        // least 1, the next auto-updated request for page 1 always passes the page guard.
        p = 1;
        data.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 正在进行中的请求
     */
    private HashMap<String, ReqEntity> entityHashMap = new HashMap<String, ReqEntity>();

    @SuppressWarnings("unchecked")
    private void callBack(ResponseEntity responseEntity, ReqEntity reqEntity) {


        // The uid is released before anything else, so a retry from the dialog or a new request
        // can register it again.
        if (entityHashMap.containsKey(reqEntity.getUid())) {
            entityHashMap.remove(reqEntity.getUid());
        }
        int response_status = responseEntity.getStatus();
        Message msg = mHandler.obtainMessage();
        msg.what = reqEntity.getWhat();
        // Carries the progress type to handlerAfter, which uses it to hide the indicator that
        // requestHttp started.
        msg.arg2 = reqEntity.getProgressType();// 进度对话框
        // Transport status 0 is success. With auto parse on, arg1 comes from the JSON "status"
        // field; with it off, obj is the raw text and arg1 is 0.
        if (response_status == 0) {// 请求成功
            String json = responseEntity.getContentAsString();
            Log.i("sq", json);
            if (reqEntity.isAutoParse()) {
                HashMap<String, Object> dataMap = JsonUtil.parseJson(json);
                int status = getMethod().getMapStatus(dataMap, "status");
                if (status == 0) {
                    msg.arg1 = 200;
                    if (reqEntity.isAutoUpdateList()) {
                        // The page is written into data and adapter, and the return value becomes
                        // totalPages, while msg.obj stays unset. For example, with p at 2 and
                        // update returning 5, totalPages becomes 5 and p becomes 3.
                        setTotalPages(autoUpdate.update(dataMap, data, adapter, getMethod()));
                        p++;// 页码加1
                    } else {
                        msg.obj = dataMap;
                    }
                } else if (status == 1) {// 后台返回提示
                    if (reqEntity.isShowFailurePrompt()) {
                        msg.arg1 = -200;
                    } else {
                        msg.arg1 = 105;
                    }
                    // message.length() is called on each result, so getMapString must return a
                    // non-null string, with an empty string meaning the key is missing.
                    String message = getMethod().getMapString(dataMap, "msg");
                    if (message.length() == 0) {
                        message = getMethod().getMapString(dataMap, "message");
                    }
                    if (message.length() == 0) {
                        message = getMethod().getMapString(dataMap, "error");
                    }
                    msg.obj = message;
                } else {
                    // Any other JSON status gives arg1 102 and leaves obj unset.
                    msg.arg1 = 102;
                }
            } else {
                msg.obj = json;
                msg.arg1 = response_status;
            }
        } else if (response_status == 2) {
            msg.arg1 = 99;
            if (reqEntity.isShowFailurePrompt()) {
                resultCheck(msg);
                if (reqEntity.isRequestRetry()) {
                    showRequestFailureDialog(reqEntity);// 重新请求
                }
                if (showNoNetView) {
                    showNoNetView();// 显示刷新页面
                }
            }

        } else if (response_status == 5) {
            msg.arg1 = 100;
            if (reqEntity.isShowFailurePrompt()) {
                resultCheck(msg);
                if (reqEntity.isRequestRetry()) {
                    showRequestFailureDialog(reqEntity);// 重新请求
                }
                if (showNoNetView) {
                    showNoNetView();// 显示刷新页面
                }
            }
        } else {
            msg.arg1 = 101;
            if (reqEntity.isShowFailurePrompt()) {
                resultCheck(msg);
                if (reqEntity.isRequestRetry()) {
                    showRequestFailureDialog(reqEntity);// 重新请求
                }
                if (showNoNetView) {
                    showNoNetView();// 显示刷新页面
                }
            }
        }
        // Every path above, including the failures, ends here, so the handler gets one message per
        // finished request.
        mHandler.sendMessage(msg);
    }

    protected void handlerAfter(Message msg) {
        // Each branch posts its stop call 50 ms later on mHandler and lowers its counter once.
        // NO_PROGRESS and any other arg2 value hide nothing.
        if (msg.arg2 == ReqEntity.PROGRESSBAR) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    stopProgress();
                }
            }, 50);

        } else if (msg.arg2 == ReqEntity.PROGRESS_DIALOG) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    stopProgressDialog();
                }
            }, 50);
        } else if (msg.arg2 == ReqEntity.PROGRESS_POP) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    stopProgressPop();
                }
            }, 50);
        }
    }

    /**
     * 显示无网络界面
     */
    public void showNoNetView() {
        // The view is added only once, at index 0 of the center layout and filling it. It stays
        // until removeReloadViews runs in the next requestHttp.
        View reloadView = getCenterLinearLayout().findViewById(reloadId);
        if (reloadView == null) {
            View pView = LayoutInflater.from(mActivity).inflate(R.layout.no_net_layout, null);
            pView.setId(reloadId);
            getCenterLinearLayout().addView(pView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            pView.findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry button calls networkRequests again only when checkNetWork()
                    // passes.
                    if (checkNetWork()) {
                        networkRequests();
                    }
                }
            });
        }
    }

    /**
     * 弹出重新请求对话框
     */
    protected void showRequestFailureDialog(final ReqEntity reqEntity) {
        // The dialog cannot be dismissed by touching outside it. Retry sends the same ReqEntity
        // again, which works because its uid was released earlier, and Cancel simply closes the
        // dialog. Nothing is shown if the activity is finishing.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(getString(R.string.request_failure));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.net_retry), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestHttp(reqEntity);
            }
        });
        builder.setNegativeButton(getString(R.string.net_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        if (!mActivity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * @return true网络连接，false网络未连接
     */
    protected boolean checkNetWork() {
        // Reports connected whenever checking is turned off, so failures are never blamed on the
        // network unless setCheckNetWork(true) was called.
        boolean isOk = true;
        if (checkNetWork) {
            isOk = Utility.isNetworkAvailable(mActivity);
        }
        return isOk;
    }

    // Adds nothing; it passes the message on to BSActivity.
    protected void handlerSwitch(Message msg) {
        super.handlerSwitch(msg);
    }

    // 开始进度条进度条
    public void startProgress(int index) {
        progressIsShow = true;
        progressSize++;
        // However many requests are running, there is at most one progress view. For example, two
        // starts give a count of 2; the first stopProgress leaves it at 1 and keeps the view, and
        // the second removes it. index is its position in the center layout.
        if (getCenterLinearLayout().findViewById(progressId) == null) {
            View pView = LayoutInflater.from(mActivity).inflate(R.layout.progress_layout, null);
            pView.setId(progressId);
            getCenterLinearLayout().addView(pView, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    // 隐藏/取消进度条
    public void stopProgress() {
        progressSize--;
        // Clamped so that extra stops cannot push the count below 0 and make a later start need
        // two stops.
        if (progressSize <= 0) {
            progressSize = 0;
            View pView = getCenterLinearLayout().findViewById(progressId);
            if (progressIsShow && pView != null) {
                getCenterLinearLayout().removeView(pView);
                progressIsShow = false;
            }
        }
    }

    // 隐藏progress对话框
    public void stopProgressDialog() {
        // This keeps its own count, so the dialog closes only when all dialog requests have
        // ended.
        dialogSize--;
        if (dialogSize <= 0) {
            // Like the progress count, this is clamped at 0, so extra stops have no later effect.
            dialogSize = 0;
            dialogUtil.stop_WaitingDialog();
        }
    }

    // 隐藏progresspop
    public void stopProgressPop() {
        popSize--;
        // The popup closes only when every PROGRESS_POP request has ended; the count is clamped at
        // 0 in the same way.
        if (popSize <= 0) {
            popSize = 0;
            dialogUtil.stopWaitingPop();
        }
    }


    // Replaces anything already in top_layout. It inflates with no parent and then adds the view
    // with full width and wrapped height, and returns the inflated root.
    public View inflateTopLayout(int topLayoutId) {
        LinearLayout top_layout = (LinearLayout) findViewById(R.id.top_layout);
        top_layout.removeAllViews();
        View rootView = LayoutInflater.from(mActivity).inflate(topLayoutId, null);
        top_layout.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return rootView;
    }

    /**
     * 设置中间界面view
     *
     * @param centerLayoutId
     * @return 返回该view
     */
    public View inflateCenterLayout(int centerLayoutId) {
        LinearLayout center_layout = (LinearLayout) findViewById(R.id.center_layout);
        center_layout.removeAllViews();
        // When attachToRoot is true, LayoutInflater returns the parent, so rootView here is
        // center_layout itself, not the inflated layout. removeAllViews also drops any no-network
        // or progress view already in it.
        View rootView = LayoutInflater.from(mActivity).inflate(centerLayoutId, center_layout, true);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        long time = System.currentTimeMillis();
        // Injection runs only after the new content is attached; the elapsed milliseconds are
        // printed to standard output.
        Injector.getInstance().injectSuper(this);
        System.out.println("反射耗时:" + (System.currentTimeMillis() - time));
        return rootView;
    }

    /**
     * 设置底部view
     *
     * @param bottomLayoutId
     * @return
     */
    public View inflateBottomLayout(int bottomLayoutId) {
        // Works like inflateTopLayout, but for bottom_layout.
        LinearLayout bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        bottom_layout.removeAllViews();
        View rootView = LayoutInflater.from(mActivity).inflate(bottomLayoutId, null);
        bottom_layout.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return rootView;
    }


    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitleTextView(String title) {
        setTitleTextView(title, true);
    }

    /**
     * 设置标题
     *
     * @param title
     * @param rightVisibility 右边按钮是否显示，控制title长度
     */
    public void setTitleTextView(String title, boolean rightVisibility) {
        // Needs the default top bar, because it goes through getTitleTextView, getLeftBtn and
        // getRightBtn, which findTopView fills.
        getTitleTextView().setText(title);

        //手动计算view大小
        getTitleTextView().measure(0, 0);
        int titleWidth = getTitleTextView().getMeasuredWidth();
        getLeftBtn().measure(0, 0);
        int leftWidth = getLeftBtn().getMeasuredWidth();
        getRightBtn().measure(0, 0);
        int rightWidth = getRightBtn().getMeasuredWidth();
        //总长度不能超过屏幕长度,否则改变Title布局
        if (leftWidth + rightWidth + titleWidth > Utility.getsW(mActivity)) {
            if (!rightVisibility) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(Utility.getsW(mActivity) - leftWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.setMargins(0, 0, Utility.dp2px(mActivity, 12), 0);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                rlp.addRule(RelativeLayout.RIGHT_OF, R.id.top_left_btn);
                getTitleTextView().setLayoutParams(rlp);
            } else {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(Utility.getsW(mActivity) - leftWidth - rightWidth - Utility
                        .dp2px(mActivity, 12), RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                getTitleTextView().setLayoutParams(rlp);
            }
        }
    }

    public ImageView getLeftBtn() {
        return leftBtn;
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    public TextView setRightBtn(int resId) {
        // Also makes the button visible, and returns it so the caller can attach a click listener.
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundResource(resId);
        return rightBtn;
    }

    protected void startActivity(Activity activity, Class<? extends Activity> cls) {
        Intent intent = new Intent(activity, cls);
        // The startActivity override below already turns the transition off, so the activity
        // argument is used only as the Intent's context.
        this.startActivity(intent);
        if (Build.VERSION.SDK_INT > 6) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // A transition of 0, 0 turns off the open and close animations on every start and finish
        // in this class.
        if (Build.VERSION.SDK_INT > 6) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (Build.VERSION.SDK_INT > 6) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // Only the first back key event, with repeat count 0, goes to back() and is consumed.
        // Held-key repeats and all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * 当前显示的fragment
     */
    private BSFragment currentFragment;

    /**
     * 返回键
     */
    protected void back() {
        // currentFragment is assigned only in showFragment, so once a fragment has been shown,
        // back goes to that fragment and finishing the activity is left to it.
        if (currentFragment != null) {
            currentFragment.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected BSMethod getMethod() {
        return super.getMethod();
    }

    /**
     * 显示fragment
     *
     * @param fragmentId fragment显示的areaId
     * @param fragment   新创建的fragment
     */
    public void showFragment(int fragmentId, Fragment fragment) {
        showFragment(fragmentId, fragment, true);
    }

    /**
     * 显示fragment
     *
     * @param fragmentId fragment显示的areaId
     * @param fragment   新创建的fragment
     * @param transition 是否显示切换动画
     */
    public void showFragment(int fragmentId, Fragment fragment,
                             boolean transition) {
        showFragment(fragmentId, fragment, R.anim.slide_in_right,
                R.anim.slide_out_left, transition);
    }

    /**
     * 显示fragment,通过栈进行显示和隐藏组件
     *
     * @param fragmentId     fragment显示的areaId
     * @param fragment       新创建的fragment
     * @param transitionIn   进入动画
     * @param transitionOut  退出动画
     * @param addToBackStack 是否显示切换动画
     */
    public void showFragment(int fragmentId, Fragment fragment, int transitionIn, int transitionOut, boolean addToBackStack) {
        if (fragment == null) {
            return;
        }
        // The class name is the tag, so there is at most one fragment per class. If one is already
        // present, the passed instance is ignored and the existing one is shown again.
        final String tag = fragment.getClass().getName();
        Fragment current = getSupportFragmentManager().findFragmentByTag(tag);// 从栈中取出
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //设置转场动画
        if (addToBackStack) {
            // Despite its name, addToBackStack only switches the custom animations on or off; no
            // back stack entry is ever added.
            ft.setCustomAnimations(transitionIn, transitionOut);
        }

        if (current == null) {// 栈为空，第一次添加fragment
            current = fragment;
            ft.add(fragmentId, current, tag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        // The previous fragment is hidden rather than removed, so its state survives. If it is the
        // same fragment, it is hidden and then shown again in the same transaction.
        if (currentFragment != null) {
            ft.hide(currentFragment);
            ft.show(current);
            ft.commit();
        } else {
            ft.commit();
        }

        //当前fragment
        currentFragment = (BSFragment) current;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the shared flag so that the stop() of any callback still pending reports true after
        // this activity is gone.
        stop[0] = true;
    }

    protected void setPauseOnScroll(AbsListView absListView) {
        // Both flags are false, so the image loader keeps loading while the list scrolls or
        // flings.
        PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, false);
        absListView.setOnScrollListener(pauseOnScrollListener);
    }

    @SuppressWarnings("unchecked")
    protected ArrayList<Map<String, Object>> getArrayList(HashMap<String, Object> dataMap, String key) {
        // Returns the list stored under key. A missing key or a null value gives a new empty list,
        // and a value of another type throws a ClassCastException.
        if (dataMap.containsKey(key)) {
            ArrayList<Map<String, Object>> dataList = (ArrayList<Map<String, Object>>) dataMap.get(key);
            if (dataList != null) {
                return dataList;
            }
        }
        return new ArrayList<Map<String, Object>>();
    }
}
