/*
 * Covers the shop's entry points and its cart. Discover tile 7 opens WebViewShopUtilActivity,
 * which sends a signed-out user to LoginActivity. The older mall's scale opens ActXinYiZhiSong on
 * the server's /device/sale page. The cart orders only ticked lines and totals them, and a tick
 * follows its line when a row above it is deleted. The weight screen's buy link opens the shop at
 * the stored weight_go_url. Cart rows are reached by rendering them with getView and unwrapping
 * the SwipeMenuLayout content view, whose child 0 is the checkbox and child 1 the name-and-price
 * text.
 */
package com.pelvevia.baby.activity.discover.shop;

import static com.pelvevia.baby.Steps.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.ActXinYiZhiSong;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.discover.MailvMallActivity;
import com.pelvevia.baby.fragment.DiscoverFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

public class ShopTest extends ServerTestCase {

	@Test
	public void theDiscoverTileOpensTheShopAndASignedOutUserIsSentToSignIn() throws Exception {
		// No userId is stored, so the user is signed out.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoverFragment()).commitNow();
		GridView tiles = (GridView) host.findViewById(R.id.disCoverGrid);
		tiles.performItemClick(null, 7, 7);
		WebViewShopUtilActivity shop = follow(host, WebViewShopUtilActivity.class);
		// The shop sends the user to sign in only after it starts, so the test waits for that
		// started intent.
		waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
		Intent login = shadowOf(shop).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("Y", login.getStringExtra("exit"));
		assertEquals("您已掉线,请重新登录！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOlderStoresScaleOpensTheDeviceSalePage() throws Exception {
		MailvMallActivity mall = Robolectric.setupActivity(MailvMallActivity.class);
		mall.findViewById(R.id.iv_choose_tizhongcheng).performClick();
		ActXinYiZhiSong sale = follow(mall, ActXinYiZhiSong.class);
		// Takes the last URL the sale page's WebView loaded.
		String url = shadowOf((WebView) sale.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.url() + "/device/sale?"));
		// the page the WebView loads offers the devices with their prices
		String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page, page.contains("体重秤 ￥168.00") && page.contains("血糖仪 ￥259.00"));
	}

	@Test
	public void onlyTheTickedLineIsOrderedAndTheOtherStaysInTheCart() throws Exception {
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
		server.table("cart").add(new JSONObject().put("userID", "7").put("productID", "101").put("quantity", "2"));
		server.table("cart").add(new JSONObject().put("userID", "7").put("productID", "102").put("quantity", "1"));
		server.table("cart").add(new JSONObject().put("userID", "7").put("productID", "103").put("quantity", "1"));
		ShopCartActivity cart = Robolectric.setupActivity(ShopCartActivity.class);
		ListView lv = (ListView) cart.findViewById(R.id.lv_shop_cart);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		// With nothing ticked, settling is refused with a toast.
		cart.findViewById(R.id.btn_shop_cart_settlement).performClick();
		assertEquals("请勾选您要购买的宝贝", ShadowToast.getTextOfLatestToast());

		// Ticks rows 1 and 2 (products 102 and 103) and leaves row 0 (101) unticked.
		for (int i : new int[] {1, 2}) {
			ViewGroup row = (ViewGroup) ((SwipeMenuLayout) lv.getAdapter().getView(i, null, lv)).getContentView();
			((CheckBox) row.getChildAt(0)).performClick();
		}
		ViewGroup row = (ViewGroup) ((SwipeMenuLayout) lv.getAdapter().getView(1, null, lv)).getContentView();
		assertEquals("血糖仪  ￥259.00", ((TextView) row.getChildAt(1)).getText().toString()); // the row shows what the cart counts
		// The total covers only the ticked lines: 538.5 − 259.00 leaves 279.50 for the third line.
		// It is shown unpadded as "538.5".
		assertEquals("538.5", ((TextView) cart.findViewById(R.id.tv_shop_cart_total_price)).getText().toString());
		cart.findViewById(R.id.btn_shop_cart_settlement).performClick();
		OrderCommitActivity commit = follow(cart, OrderCommitActivity.class);
		ViewGroup lines = (ViewGroup) commit.findViewById(R.id.ordershoplist_layout);
		assertEquals("¥259.00", ((TextView) lines.getChildAt(0).findViewById(R.id.shopprice)).getText().toString());
		assertEquals("¥538.5", ((TextView) commit.findViewById(R.id.shop_total_price)).getText().toString());
		((EditText) commit.findViewById(R.id.et_name)).setText("张三");
		((EditText) commit.findViewById(R.id.et_phone)).setText("13800138000");
		((EditText) commit.findViewById(R.id.et_diqu)).setText("上海市徐汇区");
		commit.findViewById(R.id.btn_shop_cart_settlement).performClick();
		waitFor(commit::isFinishing);
		// The stored amount is padded to two decimals, "538.50".
		assertEquals("538.50", server.table("orders").get(0).getString("amount"));
		// Entry 1 of productList is the third cart line, the second one ticked.
		assertEquals("血压计", server.table("orders").get(0).getJSONArray("productList").getJSONObject(1).getString("name"));
		assertEquals(1, server.table("cart").size());
		// The unticked 101 line stays in the cart.
		assertEquals("101", server.table("cart").get(0).getString("productID"));
	}
	@Test
	public void aLineUntickedAfterALineAboveItIsDeletedIsNotOrdered() throws Exception {
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
		for (String id : new String[] {"101", "102", "103"}) {
			server.table("cart").add(new JSONObject().put("userID", "7").put("productID", id).put("quantity", "1"));
		}
		ShopCartActivity cart = Robolectric.setupActivity(ShopCartActivity.class);
		ListView lv = (ListView) cart.findViewById(R.id.lv_shop_cart);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		((CheckBox) ((ViewGroup) ((SwipeMenuLayout) lv.getAdapter().getView(2, null, lv)).getContentView()).getChildAt(0)).performClick();
		SwipeMenuLayout first = (SwipeMenuLayout) lv.getAdapter().getView(0, null, lv);
		// Opens row 0's swipe menu; child 1 of the layout is the menu, and its first item deletes
		// product 101.
		first.openMenu();
		((ViewGroup) first.getChildAt(1)).getChildAt(0).performClick();
		// After the delete, the ticked 103 line moves up to position 1.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		((CheckBox) ((ViewGroup) ((SwipeMenuLayout) lv.getAdapter().getView(1, null, lv)).getContentView()).getChildAt(0)).performClick();
		// With no line ticked the total drops to "0.0", and settling is refused again.
		assertEquals("0.0", ((TextView) cart.findViewById(R.id.tv_shop_cart_total_price)).getText().toString());
		cart.findViewById(R.id.btn_shop_cart_settlement).performClick();
		assertEquals("请勾选您要购买的宝贝", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theWeightScreensBuyLinkOpensTheShopAtTheScalesPage() throws Exception {
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
		// weight_go_url is where the weight screen's buy link points.
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "weight_go_url", server.url() + "/static/device/weight.html");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), com.pelvevia.baby.activity.datainput.WeightActivity.class)
				.putExtra("typeid", 1).putExtra("typename", "体重");
		com.pelvevia.baby.activity.datainput.WeightActivity weight = Robolectric.buildActivity(
				com.pelvevia.baby.activity.datainput.WeightActivity.class, in).setup().get();
		weight.findViewById(R.id.iv_weightbuy_pic).performClick();
		WebViewShopUtilActivity shop = follow(weight, WebViewShopUtilActivity.class);
		WebView web = (WebView) shop.findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(server.url() + "/static/device/weight.html", shadowOf(web).getLastLoadedUrl());
		// Opening the shop also sent a /store/wemart request with isproduct "1".
		assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/store/wemart") && "1".equals(r.get("isproduct"))));
	}
}
