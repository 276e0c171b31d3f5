/*
 * Checks the package detail screen, opened as the home tab opens it: with a ModelMyRecipe extra
 * holding only a package id. open() builds the screen and waits until its meal layout has
 * children, which the tests take as the sign that the package has loaded. tapMenu opens the title
 * bar's popup and taps one entry in it. The tests cover name and view count, favouriting once,
 * liking a comment once, sharing with and without a WeChat user property, the meals of two
 * packages, and the share link reached from the home tab.
 */
package com.pelvevia.baby.activity.nutrition.newtaocan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.nutrition.ModelMyRecipe;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TaoCanDetailActivityTest extends ServerTestCase {

	/** Opens a package as the home tab does: only its id is known. */
	private TaoCanDetailActivity open(String pkgid) throws Exception {
		// The user id is saved on every open, so reopened screens also load for u1.
		PelveviaSharedUtil.saveUserID(RuntimeEnvironment.getApplication(), "userId", "u1");
		ModelMyRecipe recipe = new ModelMyRecipe();
		recipe.setPkgid(pkgid);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), TaoCanDetailActivity.class).putExtra("modelMyRecipe", recipe);
		final TaoCanDetailActivity activity = Robolectric.buildActivity(TaoCanDetailActivity.class, in).setup().get();
		// Meals are filled only after the network answer, so nothing is read until the layout has
		// at least one child.
		waitFor(() -> ((LinearLayout) activity.findViewById(R.id.ll_taocan_detail_meals)).getChildCount() > 0);
		return activity;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private void tapMenu(TaoCanDetailActivity activity, int entry) {
		activity.findViewById(R.id.iBtn_titlebar_right).performClick();
		// The popup is the application's latest popup window, and the entry is looked up by id
		// inside its content view.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
	}

	@Test
	public void showsThePackageAndFavouritesItOnce() throws Exception {
		TaoCanDetailActivity activity = open("101");
		assertEquals("止吐开胃套餐", text(activity.findViewById(R.id.tv_taocan_detail_name)));
		assertEquals("11 人看过", text(activity.findViewById(R.id.tv_taocan_detail_count)));
		assertEquals("早餐", text(((LinearLayout) activity.findViewById(R.id.ll_taocan_detail_meals)).getChildAt(0)));
		tapMenu(activity, R.id.sc_layout);
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("101", server.table("favourites").get(0).getString("pkgid"));
		tapMenu(activity, R.id.sc_layout);
		// This is checked right after the tap without waiting, and the favourites table still
		// holds one row.
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.table("favourites").size());
		// opened again, the server tells it is already a favourite
		tapMenu(open("101"), R.id.sc_layout);
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCommentLikeCountsOnce() throws Exception {
		TaoCanDetailActivity activity = open("101");
		ListView comments = (ListView) activity.findViewById(R.id.lv_taocan_detail_pinglun);
		final View row = comments.getAdapter().getView(0, null, comments);
		assertEquals("吃了一周，孕吐好多了", text(row.findViewById(R.id.content)));
		row.findViewById(R.id.dianzanimg).performClick();
		// The first like raises the comment's count to "4" on screen and on the server.
		waitFor(() -> text(row.findViewById(R.id.dianzannum)).equals("4"));
		row.findViewById(R.id.dianzanimg).performClick();
		assertEquals("您已赞过该评论！", ShadowToast.getTextOfLatestToast());
		assertEquals("4", server.table("pkgcomments").get(0).getString("likenum"));
		// a fresh screen shows it liked; the server refuses a second like
		View again = ((ListView) open("101").findViewById(R.id.lv_taocan_detail_pinglun)).getAdapter().getView(0, null, comments);
		// The like icon's tag "Y" is how the row marks a comment that is already liked.
		assertEquals("Y", again.findViewById(R.id.dianzanimg).getTag());
	}
	@Test
	public void sharingSucceedsOnlyWhereTheWeChatClientIs() throws Exception {
		TaoCanDetailActivity activity = open("101");
		tapMenu(activity, R.id.share_layout);
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
		// The system property supplies a WeChat user; without it the same share fails. It is
		// cleared in finally so later tests start without it.
		System.setProperty("umeng.wechat.user", "ux1,小美,,2");
		try {
			tapMenu(activity, R.id.share_layout);
			((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
			waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.clearProperty("umeng.wechat.user");
		}
	}

	/** The food names of the screen's meals, in order. */
	private static String foods(TaoCanDetailActivity activity) {
		LinearLayout meals = (LinearLayout) activity.findViewById(R.id.ll_taocan_detail_meals);
		StringBuilder names = new StringBuilder();
		// Meal headers have no food-name view and add "|name:"; food rows add the name, then the
		// value and a space, which gives strings such as "|早餐:燕麦片50克 苹果150克 ".
		for (int i = 0; i < meals.getChildCount(); i++) {
			View name = meals.getChildAt(i).findViewById(R.id.tv_taocan_food_name);
			names.append(name == null ? "|" + text(meals.getChildAt(i)) + ":" : text(name) + text(meals.getChildAt(i).findViewById(R.id.tv_taocan_food_value)) + " ");
		}
		return names.toString();
	}

	@Test
	public void twoPackagesShowTheirOwnMealsAndMothersWord() throws Exception {
		TaoCanDetailActivity nausea = open("101");
		assertEquals("|早餐:燕麦片50克 苹果150克 |午餐:米饭150克 番茄100克 鸡蛋50克 |晚餐:南瓜150克 生菜100克 ", foods(nausea));
		assertEquals("少食多餐，吐了也别怕，过会儿再吃一点。", text(nausea.findViewById(R.id.tv_taocan_detail_mama)));
		TaoCanDetailActivity iron = open("103");
		assertEquals("|早餐:鸡蛋60克 牛奶250克 |午餐:米饭150克 猪肉80克 菠菜150克 |晚餐:米饭100克 西兰花150克 ", foods(iron));
		assertEquals("红肉配菠菜，吃了一个月血色素上来了。", text(iron.findViewById(R.id.tv_taocan_detail_mama)));
	}

	@Test
	public void aPackageOpenedFromTheHomeTabSharesALinkToAPageOfIt() throws Exception {
		// The home tab's package strip is awaited until it holds two entries, and the second one
		// opens the detail.
		com.pelvevia.baby.activity.HomeTestUser.signIn(server, "1002");
		com.pelvevia.baby.activity.MainActivity main = Robolectric.setupActivity(com.pelvevia.baby.activity.MainActivity.class);
		final LinearLayout pkgs = (LinearLayout) main.findViewById(R.id.ystj_scrollview_layout);
		waitFor(() -> pkgs.getChildCount() == 2);
		pkgs.getChildAt(1).performClick();
		TaoCanDetailActivity detail = com.pelvevia.baby.Steps.follow(main, TaoCanDetailActivity.class);
		// The detail receives a share URL in its intent; fetching it returns an HTML page with the
		// package name as its heading and each meal as a list item.
		String[] page = com.pelvevia.baby.Steps.page(detail.getIntent().getStringExtra("shareurl"));
		assertEquals("200 text/html; charset=utf-8", page[0]);
		assertTrue(page[1], page[1].contains("<h1>润肠通便套餐</h1>") && page[1].contains("<li>午餐：红薯150克、芹菜100克</li>"));
	}
}
