/*
 * Covers five server-backed screens, all for user 7 and with the phone-state permission granted. A
 * doctor's scanned code is resolved and bound, and an unknown code shows the server's message. A
 * device serial is bound, listed and unbound, and a cart item is removed and the total recomputed.
 * The store web page's native payment call gets an answer from the page's bridge.
 */
package com.pelvevia.baby.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.DialogScanActivity;
import com.pelvevia.baby.activity.discover.device.ActAddDevice;
import com.pelvevia.baby.activity.discover.device.ActMyDevice;
import com.pelvevia.baby.activity.discover.shop.ShopCartActivity;
import com.pelvevia.baby.activity.discover.shop.WebViewShopUtilActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.wemart.sdk.WemartWebView;

/** Scanning a doctor's or an unknown code, binding and unbinding a device, removing a shop cart item, and the store page's payment answer. */
public class ShopdevScreensTest extends ServerTestCase {

	@Before
	public void signIn() {
		// Every test acts as user 7, and the permission is granted up front so no screen stops to
		// ask for it.
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * Opens the scan dialog for a type and a code and waits until its single lookup request has
	 * arrived and the confirm button has a label.
	 */
	private DialogScanActivity scan(String type, String code) throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DialogScanActivity.class).putExtra("type", type).putExtra("sn", code);
		DialogScanActivity a = Robolectric.buildActivity(DialogScanActivity.class, in).setup().get();
		Button confirm = (Button) a.findViewById(R.id.btn_confirm);
		waitFor(() -> server.received.size() == 1 && confirm.getText().length() > 0);
		return a;
	}

	@Test
	public void aDoctorsCodeIsBoundAndInMyDoctors() throws Exception {
		DialogScanActivity a = scan("doctor", "D1002");
		assertEquals("李医生", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
		a.findViewById(R.id.btn_confirm).performClick();
		waitFor(a::isFinishing);
		// The bind is checked on the server: some docbinds row must link doctor 2 to user 7.
		assertTrue(server.table("docbinds").stream().anyMatch(b -> "2".equals(b.optString("docID")) && "7".equals(b.optString("userID"))));
	}

	@Test
	public void anUnknownCodeShowsTheServersMessage() throws Exception {
		DialogScanActivity a = scan("", "NOPE");
		// With an empty type and an unknown code, the dialog shows the server's message and the
		// button offers a new scan.
		assertEquals("未查到该二维码的信息", ((TextView) a.findViewById(R.id.tv_desc_nodata)).getText().toString());
		assertEquals("重新扫描", ((Button) a.findViewById(R.id.btn_confirm)).getText().toString());
	}

	@Test
	public void aDeviceSerialIsBoundListedThenUnbound() throws Exception {
		// The add screen gets an empty userID and device type "2".
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ActAddDevice.class).putExtra("userID", "").putExtra("deviceType", "2");
		ActAddDevice add = Robolectric.buildActivity(ActAddDevice.class, in).setup().get();
		((EditText) add.findViewById(R.id.et_sn)).setText("SC2016001");
		add.findViewById(R.id.btn_Submit).performClick();
		waitFor(add::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

		ActMyDevice my = Robolectric.setupActivity(ActMyDevice.class);
		ListView lv = (ListView) my.findViewById(R.id.pull_mydevice_list);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		android.view.View row = lv.getAdapter().getView(0, null, lv);
		// The serial is shown in the row's tv_insertTime view.
		assertEquals("SC2016001", ((TextView) row.findViewById(R.id.tv_insertTime)).getText().toString());
		row.findViewById(R.id.RelativeLayout_List).performClick();
		android.app.AlertDialog dlg = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// Item 0 of the row's dialog is the unbind action; the test then waits for both the
		// emptied devices table and the toast.
		shadowOf(dlg).clickOnItem(0);
		waitFor(() -> server.table("devices").isEmpty() && "解绑成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void removingOneOfTwoCartItemsDropsTheTotal() throws Exception {
		// Two lines: product 101 with quantity 2 and product 103 with quantity 1.
		server.table("cart").add(new JSONObject().put("userID", "7").put("productID", "101").put("quantity", "2"));
		server.table("cart").add(new JSONObject().put("userID", "7").put("productID", "103").put("quantity", "1"));
		ShopCartActivity cart = Robolectric.setupActivity(ShopCartActivity.class);
		SwipeMenuListView lv = (SwipeMenuListView) cart.findViewById(R.id.lv_shop_cart);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		((android.widget.CheckBox) cart.findViewById(R.id.rbtn_shop_cart_allchoose)).setChecked(true);
		TextView total = (TextView) cart.findViewById(R.id.tv_shop_cart_total_price);
		// With both lines chosen the total is 615.5; removing 103 leaves 336.0, that is 2 × 168.0
		// for 101, so 103 accounts for 279.5.
		assertEquals("615.5", total.getText().toString());
		((SwipeMenuListView.OnMenuItemClickListener) org.robolectric.util.ReflectionHelpers.getField(lv, "mOnMenuItemClickListener")).onMenuItemClick(1, null, 0);
		waitFor(() -> server.table("cart").size() == 1);
		// The total changes only after the server removes the line, so it is waited for
		// separately.
		waitFor(() -> "336.0".equals(total.getText().toString()));
	}

	@Test
	public void aPaymentIsAnsweredUnpaidToTheStorePage() throws Exception {
		WebViewShopUtilActivity shop = Robolectric.setupActivity(WebViewShopUtilActivity.class);
		WemartWebView web = (WemartWebView) shop.findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The store URL must carry userID=7 in its query.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches(".*/store/wemart\\?.*userID=7.*"));
		WemartWebView.Bridge bridge = (WemartWebView.Bridge) shadowOf(web).getJavascriptInterface("WemartNative");
		// The page's call passes the trade number and fee as a quoted query string, with callback
		// id 1.
		bridge.callNative("nativePay", "out_trade_no=\"101-1\"&total_fee=\"168.00\"", 1);
		// The answer is evaluated as JavaScript and echoes callback id 1 with code "6001".
		waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("_answer(1,\"6001\")"));
	}
}
