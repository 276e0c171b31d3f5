/*
 * Shows a paged list of recommended meal packages from the server and opens a package's detail
 * screen when one is tapped. onCreate builds the list view, then asks for page 1. Each reply is
 * parsed into ModelMyRecipe items, which are added to receipeLists, the list behind the adapter,
 * and the handler then redraws the view. Pulling up at the end of the list moves pageIndex on and
 * asks for the next page; isLoading lets only one such request run at a time. loadDone clears that
 * flag and leaves pull-up loading on only while pageIndex is below pageCount. Tapping an item also
 * posts a view count for that package.
 */
package com.pelvevia.baby.activity.nutrition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.nutrition.RecommendRecipeAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.xlistview.XListView;
import com.pelvevia.baby.request.RequestUtil;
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
 * 推荐套餐
 */
public class RecommendRecipeActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private XListView lvRecipe;
    /**
     * Holds only the items parsed from the latest reply. onLoadMore clears it before each request,
     * so a page's items are added to receipeLists once.
     */
    private ArrayList<ModelMyRecipe> receipeList;
    /**
     * Every item loaded so far, in page order. The adapter was given this list, so it is changed
     * in place and followed by notifyDataSetChanged.
     */
    private ArrayList<ModelMyRecipe> receipeLists;
    private RecommendRecipeAdapter adapter;
    private String userID;
    /**
     * Page to request, counted from 1. onLoadMore moves it on before sending the request, and
     * onFailure moves it back if a load-more fails.
     */
    private int pageIndex = 1;
    /**
     * Total pages as reported by the "pages" field of the last good reply. Starts at 1 so the
     * first loadDone has a value to compare against.
     */
    private int pageCount = 1;
    /**
     * True from onLoadMore until loadDone. While true, further pull-up events are ignored.
     */
    private boolean isLoading = false;
    private boolean isLoadmore = false;
    private LoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_recipes);
        context = RecommendRecipeActivity.this;
        // The launching intent must carry an extras bundle; getExtras() returns null otherwise and
        // this call throws.
        userID = getIntent().getExtras().getString("userID");
        receipeList = new ArrayList<ModelMyRecipe>();
        receipeLists = new ArrayList<ModelMyRecipe>();
        // initView has to run after both lists exist, because the adapter is built over
        // receipeLists. It also has to run before the request, because every callback path uses
        // lvRecipe.
        initView();

        dialog = new LoadingDialog(context, "正在加载...");
        dialog.show();
        requestRecommendRecipe();
    }

    private void requestRecommendRecipe() {
         AjaxParams params = RequestUtil.getRequestAjaxParams(context);
         // pkgtype is "1" by default and is replaced below when the intent supplies one. cate is
         // sent only when the intent supplies it.
         params.put("pkgtype", "1");
         params.put("page", String.valueOf(pageIndex));
         if (null != getIntent().getExtras().getString("pkgtype")) {
             params.put("pkgtype", getIntent().getExtras().getString("pkgtype"));
         }

         if (null != getIntent().getExtras().getString("cate")) {
             params.put("cate", getIntent().getExtras().getString("cate"));
         }

         FinalHttp finalHttp = new FinalHttp();
         finalHttp.post("https://app.recipes.example/nutrition/recommendpkg", params, new AjaxCallBack<Object>() {

             @Override
             public void onSuccess(Object t) {
                 try {
                     dialog.dismiss();
                     YzLog.e("aa- result", t.toString());
                     JSONObject jsonObject =new JSONObject(t.toString());
                     // ret "0" means success and "4" means the login has expired; any other value
                     // just shows the server's message. Every one of these paths ends in loadDone.
                     String ret = jsonObject.getString("ret");
                     String message = jsonObject.getString("message");
                     // 请求成功
                      if (("0").equals(ret)) {
                          jsonObject.getString("page");
                          String pages = jsonObject.getString("pages");
                          RecommendRecipeActivity.this.pageCount = Integer.valueOf(pages);
                          // A pages value of 0 means there are no packages. loadDone then sees
                          // pageIndex 1 >= 0 and turns pull-up loading off.
                          if (RecommendRecipeActivity.this.pageCount == 0) {
                              // 没有数据
                              loadDone();
                          } else if (pageIndex <= RecommendRecipeActivity.this.pageCount) {
                              // Reached when the requested page is in range, for example pages "3"
                              // with pageIndex 2.
                              JSONArray list = jsonObject.getJSONArray("list");
                              if (list.length() > 0) {
                                  for (int i = 0; i < list.length(); i++) {
                                      JSONObject jsonObject2 = list.getJSONObject(i);
                                      ModelMyRecipe modelMyRecipe = new ModelMyRecipe();
                                      modelMyRecipe.setPkgid(jsonObject2.getString("pkgid"));
                                      modelMyRecipe.setName(jsonObject2
                                              .getString("name"));
                                      modelMyRecipe.setImgurl(jsonObject2
                                              .getString("imgurl"));
                                      modelMyRecipe.setDesc(jsonObject2
                                              .getString("desc"));
                                      modelMyRecipe.setCount(jsonObject2
                                              .getString("count"));
                                      // Up to three tags fill labelOne, labelTwo and labelThree in
                                      // order, and any further tags are ignored. Slots without a
                                      // tag get empty strings; for example, tags ["a"] give
                                      // labelOne "a" and leave labelTwo and labelThree empty.
                                      JSONArray tag = jsonObject2.getJSONArray("tag");
                                      if (tag.length() > 0) {
                                          for (int j = 0; j < tag.length(); j++) {
                                              if (j == 0) {
                                                  modelMyRecipe.setLabelOne(tag
                                                          .get(j).toString());
                                              } else if (j == 1) {
                                                  modelMyRecipe.setLabelTwo(tag
                                                          .get(j).toString());
                                              } else if (j == 2) {
                                                  modelMyRecipe.setLabelThree(tag
                                                          .get(j).toString());
                                              }

                                              // These blanking checks run on every pass of the
                                              // loop, but they only change anything for arrays of
                                              // one or two tags.
                                              if (tag.length() == 1) {
                                                  modelMyRecipe.setLabelTwo("");
                                                  modelMyRecipe.setLabelThree("");
                                              }
                                              if (tag.length() == 2) {
                                                  modelMyRecipe
                                                          .setLabelThree("");
                                              }
                                          }
                                      } else {
                                          modelMyRecipe.setLabelOne("");
                                          modelMyRecipe.setLabelTwo("");
                                          modelMyRecipe.setLabelThree("");
                                      }
                                      receipeList.add(modelMyRecipe);
                                  }
                                  // Only this page's items are added, because receipeList was
                                  // cleared before the request. Message 0 then makes the handler
                                  // notify the adapter.
                                  receipeLists.addAll(receipeList);
                                  RecommendRecipeActivity.this.handler.sendEmptyMessage(0);
                                  loadDone();
                              } else {
                                  loadDone();
                              }

                          } else {

                             // pageIndex has gone past pageCount, so both are reset to 1. loadDone
                             // then sees 1 >= 1 and turns pull-up loading off.
                             RecommendRecipeActivity.this.pageCount = 1;
                             pageIndex = 1;
                             loadDone();
                             YzLog.e("aa- result", "jiazaiwan");
                          }

                      } else if (("4").equals(ret)) {
                          //登录失效
                          Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                          // The "exit" extra set to "Y" goes with the redirect to LoginActivity
                          // for an expired login.
                          Intent in = new Intent(context, LoginActivity.class);
                          in.putExtra("exit", "Y");
                          RecommendRecipeActivity.this.startActivity(in);
                          loadDone();
                      } else {
                          Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                          loadDone();
                      }
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }

             @Override
             public void onFailure(Throwable t, int errorNo, String strMsg) {
                 dialog.dismiss();
                 if (isLoading) {
                     // Only a load-more moved pageIndex forward, so only then is it moved back.
                     // The next pull-up then asks for the same page again; for example, a failure
                     // on page 3 returns pageIndex to 2.
                     pageIndex = pageIndex - 1;
                 }
                 loadDone();
             }

         });
    }

    // 加载更多
    protected void startLoadMore() {
        // Sends the request for the page that onLoadMore has already set in pageIndex.
        requestRecommendRecipe();
    }

    // 刷新
    protected void startRefresh() {
        requestRecommendRecipe();
    }

    // 加载完毕
    protected void loadDone() {
        // Runs at the end of every reply path and on failure. It stops both XListView animations
        // and turns pull-up loading on only while pages remain: pageIndex 2 of 3 turns it on, and
        // 3 of 3 turns it off.
        isLoading = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        lvRecipe.stopRefresh();
        lvRecipe.stopLoadMore();
        if (pageIndex >= pageCount) {
            lvRecipe.setPullLoadEnable(false);
        }else {
            lvRecipe.setPullLoadEnable(true);
        }
    }

    /**
     * 套餐被查看即把当前套餐id传给服务器记录查看
     * @param pkgid : 套餐id
     */
    private void postRecipePreviewCount(String pkgid) {
        // Reports that a package was opened. A reply only leads to a toast or the login redirect,
        // and a failure is dropped without any action.
        AjaxParams params = RequestUtil.getRequestAjaxParams(context);
        params.put("pkgid", pkgid);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("https://app.recipes.example/nutrition/addlookcount", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                try {
                    YzLog.e("reqq 套餐查看数", t.toString());
                    JSONObject jsonObject = new JSONObject(t.toString());
                    final String ret = jsonObject.getString("ret");
                    String message = jsonObject.getString("message");
                    if (("0").equals(ret)) {
                        //请求成功
                    } else if (("4").equals(ret)) {
                        //登录失效
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        Intent in = new Intent(context, LoginActivity.class);
                        in.putExtra("exit", "Y");
                        startActivity(in);
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            }
        });
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
        tvTitle.setText("推荐套餐");
        iBtnTitleBarLeft.setOnClickListener(this);

        lvRecipe = (XListView) findViewById(R.id.lv_recipe);
        lvRecipe.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new RecommendRecipeAdapter(RecommendRecipeActivity.this, receipeLists);
        lvRecipe.setAdapter(adapter);
        lvRecipe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first data row is at list position 1, so position - 1 is the index into
                // receipeLists.
                String pkgname = receipeLists.get(position - 1).getName();
                MobclickAgent.onEvent(context,"nutrition_recommendRecipeList",pkgname);
                Intent intentRecipeDetail = new Intent(context,
                        RecommendRecipeDetailActivity.class);
                intentRecipeDetail.putExtra("userID", userID);
                if (receipeLists != null) {
                    String pkgid = receipeLists.get(position - 1).getPkgid();
                    intentRecipeDetail.putExtra("pkgid", pkgid);
                    intentRecipeDetail.putExtra("pkgname", pkgname);
                    // The view-count post is sent without waiting for its reply, and the detail
                    // screen opens straight away.
                    postRecipePreviewCount(pkgid);
                }
                startActivity(intentRecipeDetail);
            }
        });

        lvRecipe.setXListViewListener(new XListView.IXListViewListener() {
            // Pull-down refresh is turned off in the handler, so nothing is done here.
            public void onRefresh() {

            }

            public void onLoadMore() {

                // The isLoading check stops overlapping page requests. The page number is moved on
                // and receipeList is emptied before the request goes out.
                if (!isLoading) {
                    isLoadmore = true;
                    pageIndex = pageIndex + 1;
                    isLoading = true;
                    receipeList.clear();
                    startLoadMore();
                }

            }
        });
    }

    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtn_titlebar_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("推荐套餐");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("推荐套餐");
        MobclickAgent.onPause(this);
    }

    // 刷新
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

            case 0:
                // Case 0 redraws the list from receipeLists after a page has been added, and sets
                // pull-up loading from the same pageIndex < pageCount test that loadDone uses.
                adapter.notifyDataSetChanged();

                // 刷新listview后，未到最后一页时可上拉加载
                lvRecipe.setPullLoadEnable(pageIndex < pageCount);
                // 设置是否可以下拉刷新
                lvRecipe.setPullRefreshEnable(false);

                break;
            }

        }
    };
}
