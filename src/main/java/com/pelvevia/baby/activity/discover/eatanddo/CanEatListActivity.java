/*
 * Shows the foods for one category, taken from the "cate" intent extra. onCreate sets that
 * category as the title, initView wires row taps, and initData binds an empty list to
 * CaneatlistAdapter and then posts the category to the server. The response callback parses the
 * "data" array into CaneatModel objects and appends them to the same list instance the adapter
 * holds, so one notifyDataSetChanged call shows them. Tapping a row opens CanEatDetailActivity
 * with that row's model. initView must run before initData, because initData binds the adapter to
 * the list view that initView looks up.
 */
package com.pelvevia.baby.activity.discover.eatanddo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.customview.ListViewForScrollview;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.CaneatModel;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanEatListActivity extends BaseActivity implements InitActivityInterFace {
    private Context context;
    private String cate;
    private ListViewForScrollview eat_listview;
    private CaneatlistAdapter adapter;
    private ArrayList<CaneatModel> eatList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_can_eatlist);
        context = this;
        // The category is used both as the screen title and as the "cate" request parameter; if
        // the extra is missing, getStringExtra returns null.
        cate = this.getIntent().getStringExtra("cate");
        titleText.setText(cate);
        initView();
        initData();
    }

    @Override
    public void initView() {
        eat_listview = (ListViewForScrollview) findViewById(R.id.eat_listview);
        eat_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent in = new Intent(context, CanEatDetailActivity.class);
                // The position indexes eatList directly, since the adapter shows that list in the
                // same order; the cast requires CaneatModel to be Serializable so it can travel as
                // the "eat" extra.
                in.putExtra("eat", (Serializable) eatList.get(position));
                startActivity(in);
            }
        });
    }

    @Override
    public void initData() {
        // The adapter keeps this same list reference, so whatever is later added to eatList is
        // what the list view displays.
        eatList = new ArrayList<CaneatModel>();
        adapter = new CaneatlistAdapter(context, eatList);
        eat_listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        AbRequestParams params = RequestUtil.getRequestParams(context);
        params.put("cate", cate);
        AbHttpUtil.getInstance(context).post("https://app.example/itemCate/getCateInfoList", params, new PelveviaRequestListener(context) {
            // The dialog is a field of the listener so that onStart can show it and onFinish can
            // dismiss it around the request.
            LoadingDialog dialog = new LoadingDialog(context, "正在加载...");
            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            protected void onMailvSuccess(JSONObject obj) {
                YzLog.e("cate", obj.toString());
                try {
                    JSONArray ja = obj.getJSONArray("data");
                    // Entries are collected in a separate list and added only after the whole
                    // array parses, so a JSONException on any entry leaves eatList unchanged.
                    ArrayList<CaneatModel> elist = new ArrayList<CaneatModel>();
                    for (int i = 0; i < ja.length(); i++) {
                        CaneatModel ea = new CaneatModel();
                        JSONObject o = ja.getJSONObject(i);
                        ea.setCate(o.getString("cate"));
                        ea.setContent(o.getString("content"));
                        ea.setImgurl(o.getString("imgurl"));
                        // The id arrives as a string and is parsed to an int; for example, "12"
                        // becomes 12.
                        ea.setId(Integer.parseInt(o.getString("id")));
                        ea.setTitle(o.getString("title"));
                        ea.setOthertitle(o.getString("othertitle"));
                        elist.add(ea);
                    }
                    eatList.addAll(elist);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onMailvFailure(String reason) {
                YzLog.e("reason", reason.toString());

            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
            }
        });
    }
}
