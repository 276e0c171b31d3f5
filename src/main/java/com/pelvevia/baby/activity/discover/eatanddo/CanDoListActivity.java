/*
 * Lists the entries of one activity category fetched from the server and opens the detail screen
 * for the tapped entry. The category label arrives as the "cate" extra, becomes the title and is
 * posted as the "cate" parameter. initView wires the click listener; initData binds an empty
 * doList to the adapter, then starts the request, whose success handler appends parsed entries to
 * that same list and notifies the adapter.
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
import com.pelvevia.baby.model.CandoModel;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanDoListActivity extends BaseActivity implements InitActivityInterFace {

	private Context context;
	private ListViewForScrollview do_listview;
	private CandolistAdapter adapter;
	private String cate;
	private ArrayList<CandoModel> doList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_can_dolist);
		context = this;
		// This is the label text CanDoActivity passed, used both for the title and as the request
		// parameter.
		cate = getIntent().getStringExtra("cate");
		titleText.setText(cate);
		initView();
		initData();
	}

	@Override
	public void initView() {
		do_listview = (ListViewForScrollview) findViewById(R.id.do_listview);
		do_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent in = new Intent(context,CanDoDetailActivity.class);
				// The row position indexes doList directly, since the adapter was built on that
				// same list; the detail screen reads the entry back under the "cando" key.
				in.putExtra("cando", (Serializable)doList.get(arg2));
				startActivity(in);
			}
		});
	}

	@Override
	public void initData() {
		// The list starts empty, so the view shows no rows until the response arrives; this same
		// reference is what success later appends to.
		doList = new ArrayList<CandoModel>();
		adapter = new CandolistAdapter(context,doList);
		do_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Starts from the parameters RequestUtil supplies for this context and adds the category.
		AbRequestParams params = RequestUtil.getRequestParams(context);
		params.put("cate", cate);	
		AbHttpUtil.getInstance(context).post(
				"https://api.example/itemCate/getCateList", params,
				new PelveviaRequestListener(context) {
					// Created together with the listener, shown when the request starts and
					// dismissed in onFinish.
					LoadingDialog dialog = new LoadingDialog(context,"正在加载...");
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
							// Entries are collected in elist and added only after the whole array
							// parses, so a JSONException on any element leaves doList and the
							// screen unchanged, with no partial rows.
							ArrayList<CandoModel> elist = new ArrayList<CandoModel>();
							for(int i=0;i<ja.length();i++){
								CandoModel ea = new CandoModel();
								JSONObject o = ja.getJSONObject(i);
								ea.setCate(o.getString("cate"));
								ea.setDesc(o.getString("desc"));
								ea.setImgurl(o.getString("imgurl"));
								// The id arrives as a string and is parsed; "42" becomes 42.
								ea.setId(Integer.parseInt(o.getString("id")));
								ea.setTitle(o.getString("title"));
								ea.setJudge(o.getString("judge"));
								ea.setTitle_long(o.getString("title_long"));
								elist.add(ea);
							}
							doList.addAll(elist);
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					protected void onMailvFailure(String reason) {
						// Failure is only logged; the list stays as it was.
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
