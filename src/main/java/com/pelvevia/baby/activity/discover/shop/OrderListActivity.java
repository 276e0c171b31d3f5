/*
 * Fetches the user's orders in a single POST and lists them, or switches to an empty-state layout
 * when none come back. onCreate creates the backing list before initView looks up the views and
 * initData starts the request, so the response handler can append to that list and write into
 * those views. Each entry of the response's list array is parsed into an OrderInfo that carries
 * its own ProductInfo list, and the result is handed to OrderListAdapter.
 */
package com.pelvevia.baby.activity.discover.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.adapter.discover.OrderListAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.OrderInfo;
import com.pelvevia.baby.model.ProductInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends BaseActivity implements
		InitActivityInterFace {

	private Context context;
	/**
	 * The adapter is built on this list, and parsed orders are appended to it rather than
	 * replacing it.
	 */
	private List<OrderInfo> orderList;
	private ListView orderListView;
	private ScrollView datalayout;
	private RelativeLayout nodatalayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_orderlist);
		context = this;
		titleText.setText("我的订单");
		orderList = new ArrayList<OrderInfo>();
		initView();
		initData();
	}

	@Override
	public void initView() {
		orderListView = (ListView) this.findViewById(R.id.orderListView);
		orderListView.setDivider(getResources().getDrawable(R.drawable.my_diver));
		// The divider height is given in pixels.
		orderListView.setDividerHeight(30);
		orderListView.setSelector(getResources().getDrawable(
				R.drawable.selector_listitem_bg));
		// The order list sits inside datalayout, and an empty result swaps it for nodatalayout.
		datalayout = (ScrollView) this.findViewById(R.id.datalayout);
		nodatalayout = (RelativeLayout) this.findViewById(R.id.nodatalayout);
	}

	@Override
	public void initData() {
		// Only the common request parameters are sent, with no paging or filter fields.
		AbRequestParams params = RequestUtil.getRequestParams(context);

		AbHttpUtil.getInstance(context).post(
				"https://app.shop.example/store/orderlist", params,
				new PelveviaRequestListener(context) {

					// The dialog is held by the listener so that onStart and onFinish act on the
					// same instance.
					LoadingDialog dialog = new LoadingDialog(OrderListActivity.this.context, "正在加载...");

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						List<OrderInfo> oList = new ArrayList<OrderInfo>();
						try {
							// getJSONArray and getString throw when a key is missing, which ends
							// the whole parse in the catch below, so neither the list nor the
							// empty view gets updated.
							JSONArray array = obj.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								OrderInfo orderInfo = new OrderInfo();
								JSONObject tempobj = array.getJSONObject(i);
								orderInfo.setId(tempobj.getString("id"));
								orderInfo
										.setAmount(tempobj.getString("amount"));
								orderInfo.setEdSN(tempobj.getString("edSN"));
								orderInfo.setStauts(tempobj.getString("status"));
								orderInfo.setCreateTime(tempobj
										.getString("createTime"));
								JSONArray array2 = tempobj
										.getJSONArray("productList");
								// All product fields, including price and quantity, are read as
								// strings and stored unconverted.
								List<ProductInfo> productInfos = new ArrayList<ProductInfo>(
										0);
								for (int j = 0; j < array2.length(); j++) {
									JSONObject proobj = array2.getJSONObject(j);
									ProductInfo productInfo = new ProductInfo();
									productInfo.setName(proobj
											.getString("name"));
									productInfo.setImgUrl(proobj
											.getString("imgUrl"));
									productInfo.setPrice(proobj
											.getString("price"));
									productInfo.setQuantity(proobj
											.getString("quantity"));
									productInfos.add(productInfo);
								}
								orderInfo.setProdList(productInfos);
								oList.add(orderInfo);
							}
							// For example, a response whose list is [] leaves oList empty, which
							// hides datalayout and shows nodatalayout.
							if (oList.size() > 0) {
								orderList.addAll(oList);
								OrderListAdapter listAdapter = new OrderListAdapter(
										OrderListActivity.this.context, orderList);
								orderListView.setAdapter(listAdapter);
								// This is called only after setAdapter, because it works from the
								// rows that the new adapter supplies.
								ViewUtil.setListViewHeightBasedOnChildren(orderListView);
								listAdapter.notifyDataSetChanged();
							} else {
								datalayout.setVisibility(View.GONE);
								nodatalayout.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						// A failed request only shows the reason; the empty-state layout is not
						// switched in.
						Toast.makeText(OrderListActivity.this.context, reason, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}

				});

	}

}
