/*
 * Shows each order as a vertical block built in code: one header line with the order number, total
 * and creation time, then one line per product with its name, price and quantity.
 */
package com.pelvevia.baby.adapter.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.model.OrderInfo;
import com.pelvevia.baby.model.ProductInfo;

import java.util.List;

/**
 * 我的订单：订单号、金额、下单时间，下面列出商品
 */
public class OrderListAdapter extends BaseAdapter {
	private final Context context;
	private final List<OrderInfo> list;

	public OrderListAdapter(Context context, List<OrderInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused. A fresh block is built on every call, so a row never keeps
		// product lines from another order.
		OrderInfo order = list.get(position);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setPadding(20, 20, 20, 20);
		TextView head = new TextView(context);
		head.setText("订单号：" + order.getEdSN() + "  合计：￥" + order.getAmount() + "\n" + order.getCreateTime());
		box.addView(head);
		// An order with an empty product list shows only the header.
		for (ProductInfo p : order.getProdList()) {
			TextView line = new TextView(context);
			line.setText(p.getName() + "  ￥" + p.getPrice() + " × " + p.getQuantity());
			box.addView(line);
		}
		return box;
	}
}
