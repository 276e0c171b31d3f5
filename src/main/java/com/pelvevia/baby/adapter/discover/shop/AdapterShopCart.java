/*
 * Drives a shopping cart list whose rows are built in code: a checkbox, the name with its sale
 * price, and minus and plus controls around the quantity. Check state and quantity live on each
 * ShopCartList item, so the adapter edits the model directly. It then hands the listener the
 * resulting selected count and line price so the page can keep its totals in step. selectAll and
 * disSelectAll rewrite every item's flag and then redraw.
 */
package com.pelvevia.baby.adapter.discover.shop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.model.ShopCartList;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 购物车列表：勾选、数量加减。勾选变化报 selectedItemChanged，数量变化报 selectedItemValueChanged；
 * 价格为行价（售价，没有售价时为 0，乘数量）。
 */
public class AdapterShopCart extends BaseAdapter {

	/**
	 * Callbacks for the page. The first runs after a checkbox toggle and carries the number of
	 * checked items after the toggle. The second runs after a quantity step and carries the new
	 * line price.
	 */
	public interface OnSelectedItemChanged {
		void selectedItemChanged(int selectedCount, float linePrice, int position, boolean isChecked, ShopCartList cart);

		void selectedItemValueChanged(float linePrice, int position, boolean isChecked);
	}

	private final Context context;
	private ArrayList<ShopCartList> list;
	private final OnSelectedItemChanged listener;

	public AdapterShopCart(Context context, ArrayList<ShopCartList> list, OnSelectedItemChanged listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
	}

	public void setData(ArrayList<ShopCartList> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** 删除 position 一行之后刷新 */
	public void setData2(int position, ArrayList<ShopCartList> list) {
		setData(list);
	}

	public void selectAll() {
		setAll(true);
	}

	public void disSelectAll() {
		setAll(false);
	}

	private void setAll(boolean checked) {
		for (ShopCartList c : list) {
			c.setChecked(checked);
		}
		notifyDataSetChanged();
	}

	/**
	 * Line price is sale price times quantity, computed in BigDecimal and then narrowed to float,
	 * and an empty sale price counts as 0. Example: sale "12.50" with quantity "3" gives 37.5.
	 */
	static float linePrice(ShopCartList c) {
		String sale = c.getSalePrice().length() == 0 ? "0" : c.getSalePrice();
		return new BigDecimal(sale).multiply(new BigDecimal(c.getQuantity())).floatValue();
	}

	private int selectedCount() {
		int n = 0;
		for (ShopCartList c : list) {
			n += c.isChecked() ? 1 : 0;
		}
		return n;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ShopCartList cart = list.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		final CheckBox cb = new CheckBox(context);
		cb.setChecked(cart.isChecked());
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model is updated before the callback so that selectedCount already includes
				// this toggle.
				cart.setChecked(cb.isChecked());
				listener.selectedItemChanged(selectedCount(), linePrice(cart), position, cb.isChecked(), cart);
			}
		});
		row.addView(cb);
		TextView name = new TextView(context);
		name.setText(cart.getName() + "  ￥" + cart.getSalePrice());
		row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		row.addView(quantityButton("-", cart, position, -1));
		TextView qty = new TextView(context);
		qty.setText(cart.getQuantity());
		row.addView(qty);
		row.addView(quantityButton("+", cart, position, 1));
		return row;
	}

	private View quantityButton(String label, final ShopCartList cart, final int position, final int step) {
		TextView b = new TextView(context);
		b.setText(label);
		b.setPadding(20, 10, 20, 10);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quantity is stored as text and parsed on each click. A step that would go below
				// 1 is dropped with no redraw and no callback, so "-" at quantity 1 does nothing.
				int q = Integer.parseInt(cart.getQuantity()) + step;
				if (q < 1) {
					return;
				}
				cart.setQuantity(String.valueOf(q));
				// notifyDataSetChanged rebuilds every row, which is how the quantity text shows
				// the new value.
				notifyDataSetChanged();
				listener.selectedItemValueChanged(linePrice(cart), position, cart.isChecked());
			}
		});
		return b;
	}
}
