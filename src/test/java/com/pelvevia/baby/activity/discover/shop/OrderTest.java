/*
 * Submits an order for one cart line from OrderCommitActivity as user 7, whose cart holds products
 * 101 and 102. It checks that the server stores the order, that only 101 leaves the cart, and that
 * OrderListActivity lists the amount. A malformed phone number must be refused on screen before
 * any request is sent.
 */
package com.pelvevia.baby.activity.discover.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.model.ShopCartList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class OrderTest extends ServerTestCase {

	@Before
	public void signIn() throws Exception {
		// Runs before each test: signs in as user 7 and seeds the cart with 101 ×2 and 102 ×1.
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
		server.table("cart").add(new JSONObject().put("userID", "7").put("productID", "101").put("quantity", "2"));
		server.table("cart").add(new JSONObject().put("userID", "7").put("productID", "102").put("quantity", "1"));
	}

	/**
	 * Builds the intent with one line, 101 at sale price 168.00 × 2, and a total of "336.0" (168 ×
	 * 2 = 336). It fills name, phone and area, taps settle, and returns at once so each test can
	 * wait or check the toast itself.
	 */
	private OrderCommitActivity commit(String phone) {
		ShopCartList line = new ShopCartList();
		line.setId("101");
		line.setName("体重秤");
		line.setPrice("199.00");
		line.setSalePrice("168.00");
		line.setImgUrl("");
		line.setQuantity("2");
		ArrayList<ShopCartList> cart = new ArrayList<ShopCartList>();
		cart.add(line);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCommitActivity.class)
				.putExtra("totalPrice", "336.0").putExtra("cartList", cart);
		OrderCommitActivity activity = Robolectric.buildActivity(OrderCommitActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.et_name)).setText("张三");
		((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.et_diqu)).setText("上海市徐汇区");
		activity.findViewById(R.id.btn_shop_cart_settlement).performClick();
		return activity;
	}

	@Test
	public void anOrderSavedIsListedAndLeavesTheCart() throws Exception {
		OrderCommitActivity activity = commit("13800138000");
		waitFor(activity::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject order = server.table("orders").get(0);
		// "336.0" is sent in, but the amount is stored with two decimals, "336.00".
		assertEquals("336.00", order.getString("amount"));
		// Only the ordered product leaves the cart; the seeded 102 row remains.
		assertEquals(1, server.table("cart").size());
		assertEquals("102", server.table("cart").get(0).getString("productID"));

		OrderListActivity list = Robolectric.setupActivity(OrderListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.orderListView);
		waitFor(() -> lv.getAdapter() != null);
		// Child 0 of the first order row is the header line that shows the amount.
		TextView head = (TextView) ((android.view.ViewGroup) lv.getAdapter().getView(0, null, lv)).getChildAt(0);
		assertTrue(head.getText().toString().contains("336.00"));
	}

	@Test
	public void aMalformedPhoneIsRefusedByTheScreen() {
		OrderCommitActivity activity = commit("12345");
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		// server.received being empty shows that the phone check stopped the order before any
		// request was made.
		assertTrue(!activity.isFinishing() && server.table("orders").isEmpty() && server.received.isEmpty());
	}
}
