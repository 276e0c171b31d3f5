/*
 * Lets the user search foods by name, page through the server's results, and return a chosen item
 * to the screen that opened this one. The search icon and the keyboard's search action both reset
 * paging and call requestSearch. That method posts the name, a type code and the page number. Its
 * callback parses each entry into a NutriInfo and appends it to nutriInfos, which the adapter
 * shows, then calls loadDone to decide whether pull-to-load stays on. Pulling up bumps pageIndex
 * under the isLoading guard, and failures roll it back. Tapping a row routes by the launch "type"
 * extra. Results from request codes 101 and 102 are repackaged with setResult before the activity
 * finishes.
 */
package com.pelvevia.baby.activity.nutrition;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.record.FoodDetailActivity;
import com.pelvevia.baby.adapter.nutrition.IngredientSearchAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.xlistview.XListView;
import com.model.NutriInfo;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.SystemBarTintManager;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 食材搜索
 */
public class IngredientSearchActivity extends Activity implements View.OnClickListener {
    /**
     * Search box; its trimmed text becomes name on every fresh search.
     */
    private EditText et;
    private XListView xlistview;
    /**
     * pageIndex is the 1-based page last requested and pageCount comes from the server's "pages"
     * field; loadDone compares the two to decide whether more pages can be pulled.
     */
    private int pageIndex = 1, pageCount = 1;
    /**
     * isLoading is set only by onLoadMore and cleared in loadDone, so a second pull while a page
     * request is pending is ignored.
     */
    private boolean isLoading = false, isLoadmore = false;
    private Context context;
    /**
     * type comes from the launching intent and selects both the row-click route and the request's
     * type code. name keeps the last searched text so load-more requests repeat the same query.
     * mtid and insertTime are only passed on to the screens opened from a row.
     */
    private String type, name, mtid, insertTime;//type：2、recordDiet
    private LoadingDialog dialog;
    private IngredientSearchAdapter adapter;
    /**
     * nutriInfo buffers only the page being parsed, while nutriInfos accumulates every page shown
     * in the list.
     */
    private ArrayList<NutriInfo> nutriInfo, nutriInfos;
    private String userID;
    private SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, otherwise Android rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingredient_search);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        context = this;
        type = getIntent().getStringExtra("type");
        mtid = getIntent().getStringExtra("mtid");
        insertTime = getIntent().getStringExtra("insertTime");
        // The extras are read before initView because it hands type and insertTime to the adapter.
        initView();
        dialog = new LoadingDialog(context, "正在加载...");
        nutriInfo = new ArrayList<>();
        // initView has already built the adapter on an earlier list; requestSearch hands this list
        // over through adapter.setData after each page.
        nutriInfos = new ArrayList<>();
        nutriInfo.clear();
        nutriInfos.clear();
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.danhui);//通知栏所需颜色
        tintManager.setStatusBarDarkMode(true, this);
    }

    /**
     * Binds the views, builds the adapter and installs the click, load-more and keyboard-search
     * listeners; it runs from onCreate after type and insertTime are read.
     */
    private void initView() {
        et = (EditText) findViewById(R.id.et_search_value);
        et.setFocusable(true);
        ImageView ivSearch = (ImageView) findViewById(R.id.iv_search);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        ivSearch.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        xlistview = (XListView) findViewById(R.id.xlistview_nutri_sort_list);
        nutriInfos = new ArrayList<>();
        adapter = new IngredientSearchAdapter(context, nutriInfos, type, insertTime, "", "", null);
        xlistview.setAdapter(adapter);
        // Only pull-up loading is used; pull-down refresh is off and onRefresh does nothing.
        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(false);
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows are indexed with position - 1, so row position 1 maps to the first entry of
                // nutriInfos. Any type other than "2" or "recordDiet" opens the food detail screen
                // keyed by the entry's id.
                if (!type.equals("2") && !type.equals("recordDiet")) {
                    Intent ii = new Intent(context, FoodDetailActivity.class);
                    ii.putExtra("userID", userID);
                    ii.putExtra("nfid", nutriInfos.get(position - 1).getId());
                    startActivity(ii);
                } else if (type.equals("recordDiet")) {
                    // For recordDiet, datatype "1" goes to the ingredient chooser under request
                    // 102. Any other datatype goes to the recipe screen with the id as pkgid under
                    // request 101. onActivityResult handles both codes.
                    if (nutriInfos.get(position - 1).getDatatype().equals("1")) {
                        Intent intent = new Intent(context, SelfIngredientChooseActivity.class);
                        intent.putExtra("nutriInfo", nutriInfos.get(position - 1));
                        intent.putExtra("type", "dietchoose");
                        intent.putExtra("mtid", mtid);
                        intent.putExtra("insertTime", insertTime);
                        startActivityForResult(intent, 102);
                    } else {
                        Intent intent = new Intent(context, SelfRecipeActivity.class);
                        intent.putExtra("type", "recordSugarmama");
                        intent.putExtra("pkgid", nutriInfos.get(position - 1).getId());
                        intent.putExtra("mtid", mtid);
                        intent.putExtra("insertTime", insertTime);
                        startActivityForResult(intent, 101);
                    }

                } else if (type.equals("2")) {
                    // Type "2" opens the chooser with only the entry, without mtid or insertTime.
                    Intent intent = new Intent(context, SelfIngredientChooseActivity.class);
                    intent.putExtra("nutriInfo", nutriInfos.get(position - 1));
                    startActivityForResult(intent, 102);
                }
            }

        });
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            /**
             * 下拉刷新
             */
            @Override
            public void onRefresh() {

            }

            /**
             * 上拉加载
             */
            @Override
            public void onLoadMore() {
                if (!isLoading) {
                    isLoadmore = true;
                    // The page number is advanced before the request is sent. If that request
                    // fails while isLoading is still true, requestSearch steps it back, so the
                    // next pull asks for the same page again.
                    pageIndex++;
                    isLoading = true;
                    startLoadMore();
                }
            }
        });
        /**
         * 搜索回车监听
         */
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Applies the same reset as the search icon. Returning false leaves the editor's
                // default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    nutriInfo.clear();
                    nutriInfos.clear();
                    name = et.getText().toString().trim();
                    pageIndex = 1;
                    pageCount = 1;
                    requestSearch(name);
                }
                return false;
            }
        });
    }

    /**
     * Clearing the page buffer first matters because onSuccess appends the whole buffer to
     * nutriInfos. Without it, the previous page's entries would be added a second time.
     */
    private void startLoadMore() {
        nutriInfo.clear();
        requestSearch(name);
    }

    /**
     * Called at the end of every request outcome. It clears isLoading, stops the list's loading
     * indicators and sets pull-to-load. For example, pageIndex 2 with pageCount 3 keeps it on,
     * while pageIndex 3 with pageCount 3 turns it off.
     */
    protected void loadDone(JSONArray list) {
        isLoading = false;
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        if (pageIndex >= pageCount) {
            xlistview.setPullLoadEnable(false);
        } else {
            xlistview.setPullLoadEnable(true);
        }

        // This check runs after the page-count check and decides the final pull-to-load state. An
        // empty page turns loading off. A null list turns it on, and a non-empty page turns it on
        // only while more pages remain.
        if (list != null && list.length() <= 0) {
            xlistview.setPullLoadEnable(false);
        } else if (list == null || pageIndex < pageCount) {
            xlistview.setPullLoadEnable(true);
        }

    }

    /**
     * Shows the loading dialog and posts one page of the current query asynchronously. Every
     * branch of the callback dismisses the dialog and, except for the login redirect, ends in
     * loadDone.
     */
    private void requestSearch(String name) {
        dialog.show();
        AjaxParams params = RequestUtil.getRequestAjaxParams(context);
        params.put("name", name);
        // recordDiet searches send type code "12"; every other launch type sends "1".
        if (type.equals("recordDiet")) {
            params.put("type", "12");
        } else {
            params.put("type", "1");
        }

        params.put("page", String.valueOf(pageIndex));
        YzLog.e("aa 搜索参数 ", params.getParamString());
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("https://app.example/nutrition/search", params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        try {
                            dialog.dismiss();
                            YzLog.e("aa 搜索结果", t.toString());
                            JSONObject jsonObject = new JSONObject(t.toString());
                            // getString throws JSONException when a key is absent, and the catch
                            // below treats that like a failed page.
                            String ret = jsonObject.getString("ret");
                            String message = jsonObject.getString("message");
                            if ("0".equals(ret)) {
                                String page = jsonObject.getString("page");
                                String pages = jsonObject.getString("pages");
                                pageCount = Integer.valueOf(pages);
                                JSONArray list = jsonObject
                                        .getJSONArray("list");
                                // A requested page beyond a non-zero page total resets paging. For
                                // example, pageIndex 4 with pages "3" resets both counters to 1
                                // and calls loadDone at once. Processing of the list still
                                // continues below.
                                if (pageCount != 0) {
                                    if (pageIndex > pageCount) {
                                        pageCount = 1;
                                        pageIndex = 1;
                                        loadDone(list);
                                    }
                                }
                                // Each entry needs all six keys. A missing key throws before the
                                // buffer is appended, so none of that page reaches nutriInfos.
                                if (list.length() > 0) {
                                    xlistview.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < list.length(); i++) {
                                        JSONObject jsonObject2 = list
                                                .getJSONObject(i);
                                        NutriInfo modelMyRecipe = new NutriInfo();
                                        modelMyRecipe.setId(jsonObject2
                                                .getString("nfid"));
                                        modelMyRecipe.setName(jsonObject2
                                                .getString("name"));
                                        modelMyRecipe.setImg(jsonObject2
                                                .getString("imgurl"));
                                        modelMyRecipe.setUnit(jsonObject2
                                                .getString("unit"));
                                        modelMyRecipe.setType(jsonObject2
                                                .getString("type"));
                                        modelMyRecipe.setDatatype(jsonObject2.getString("datatype"));//1:食材，2：食谱
                                        nutriInfo.add(modelMyRecipe);
                                    }
                                    // Appends only this page's buffer to the accumulated list,
                                    // then passes the list to the adapter.
                                    nutriInfos.addAll(nutriInfo);
                                    adapter.setData(nutriInfos, "");
                                    loadDone(list);
                                } else {
                                    // An empty page hides the list and shows the server message
                                    // only when nothing has been accumulated. An empty later page
                                    // therefore leaves earlier results visible.
                                    if (nutriInfos.size() <= 0) {
                                        xlistview.setVisibility(View.GONE);
                                        Toast.makeText(context, message,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    loadDone(list);
                                }
                            } else if ("4".equals(ret)) {
                                dialog.dismiss();
                                Toast.makeText(context, message,
                                        Toast.LENGTH_SHORT).show();
                                Intent in = new Intent(context,
                                        LoginActivity.class);
                                in.putExtra("exit", "Y");
                                startActivity(in);
                            } else {
                                // Any other ret resets paging to the first page and shows the
                                // server's message.
                                dialog.dismiss();
                                pageCount = 1;
                                pageIndex = 1;
                                loadDone(null);
                                Toast.makeText(context, message,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // isLoading is true only for a pull-to-load request. A failed page 3
                            // therefore leaves pageIndex at 2, while a failed fresh search keeps
                            // page 1.
                            if (isLoading) {
                                pageIndex--;
                            }
                            loadDone(null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        // Network failures follow the same rollback as parse errors.
                        dialog.dismiss();
                        if (isLoading) {
                            pageIndex--;
                        }
                        loadDone(null);
                    }

                });
    }

    /**
     * The cancel button hides the keyboard and closes the screen. The search icon clears both
     * lists, resets paging to page 1 and runs a fresh search.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // The keyboard is hidden only when the soft input mode still equals the VISIBLE
                // state set in onCreate.
                if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_VISIBLE) {
                    // 隐藏软键盘
                    getWindow()
                            .setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
                finish();
                break;
            case R.id.iv_search:
                nutriInfo.clear();
                nutriInfos.clear();
                name = et.getText().toString().trim();
                pageIndex = 1;
                pageCount = 1;
                requestSearch(name);
                break;

            default:
                break;
        }
    }

    // 统计
    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is paired with onPageEnd in onPause under the same page
        // name.
        MobclickAgent.onPageStart("食材搜索");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("食材搜索");
        MobclickAgent.onPause(this);
    }

    /**
     * Only the presence of data is checked, not resultCode. The component named in each reply
     * intent is never started; setResult only delivers the intent's extras to the caller, which
     * then finishes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reply from the recipe screen: forwards its nutriInfoLists, dishName and type with
            // tag "isDish" and an empty nutriInfo.
            case 101:
                if (data != null) {
                    YzLog.e("zz onActivityResult ", "" + data.getExtras());
                    @SuppressWarnings("unchecked")
                    ArrayList<NutriInfo> nutriInfoLists = (ArrayList<NutriInfo>) data.getSerializableExtra("nutriInfoLists");
                    Intent intent = new Intent(context, ActNutriSort.class);
                    intent.putExtra("nutriInfoLists", nutriInfoLists);
                    intent.putExtra("nutriInfo", "");
                    intent.putExtra("dishName", data.getExtras().getString("dishName"));
                    intent.putExtra("tag", "isDish");
                    intent.putExtra("type", data.getExtras().getString("type"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            // Reply from the ingredient chooser: forwards the chosen NutriInfo and type with tag
            // "isnotDish".
            case 102:
                if (data != null) {
                    YzLog.e("zz onActivityResult ", "" + data.getExtras());
                    NutriInfo nutriInfo = (NutriInfo) data.getExtras().getSerializable("nutriInfo");
                    Intent intent = new Intent(context, SelfRecipeActivity.class);
                    intent.putExtra("nutriInfo", nutriInfo);
                    intent.putExtra("type", data.getExtras().getString("type"));
                    intent.putExtra("tag", "isnotDish");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets or clears the translucent-status bit in the window flags and writes the attributes back
     * so the change takes effect; onCreate calls it only with true.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
