/*
 * Covers the package list screen and the screens reached from it: the symptom filter, the package
 * detail, the doctor page, and the me tab's favourites list with its swipe delete. All of these
 * run against the server's tables. Every test first signs in as u1. fromHome() opens the list with
 * empty symptom, tab and user extras and waits for its two packages. The helpers title and chip
 * build a single adapter view, for a row or for a tag in a filter group, so checks do not depend
 * on laid-out children.
 */
package com.pelvevia.baby.activity.nutrition.newtaocan;

import static org.junit.Assert.assertEquals;
import static com.pelvevia.baby.Steps.follow;
import static com.pelvevia.baby.Steps.meTab;
import static com.pelvevia.baby.Steps.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.discover.DoctorDetailActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class TaoCanListActivityTest extends ServerTestCase {

	@Before
	public void signedIn() {
		signIn("u1");
	}

	private static String title(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_recipe_title)).getText().toString();
	}

	@Test
	public void listsThePackagesOfTheFirstSymptomAndTheFilterNarrowsThem() throws Exception {
		// With empty symptom, tab and user ids, the list loads two packages.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), TaoCanListActivity.class)
				.putExtra("isSugMama", "0").putExtra("symptomsID", "").putExtra("tabID", "").putExtra("userID", "");
		TaoCanListActivity list = Robolectric.buildActivity(TaoCanListActivity.class, in).setup().get();
		final ListView packages = (ListView) list.findViewById(R.id.mListView);
		waitFor(() -> packages.getAdapter().getCount() == 2);
		assertEquals("止吐开胃套餐", title(packages, 0));
		assertEquals("消肿利水套餐", title(packages, 1));

		// 全部 → the filter screen: drop 孕吐 and 便秘, pick 贫血, confirm
		list.findViewById(R.id.linear_taocan_all_two).performClick();
		// The filter is started for a result; its intent is kept so receiveResult can route the
		// answer back.
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		final ZhenZhuangActivity filter = Robolectric.buildActivity(ZhenZhuangActivity.class, started.intent).setup().get();
		final ViewGroup groups = (ViewGroup) filter.findViewById(R.id.linear_tacoan_tagcategory);
		// The three tag groups load asynchronously and are awaited before any chip is tapped.
		waitFor(() -> groups.getChildCount() == 3);
		// Each chip tap changes the selection; confirming returns the chosen symptom ids as one
		// string, asserted as "23", which the list also writes to the symptomlog table.
		chip(groups, 0, 0).performClick();
		chip(groups, 0, 1).performClick();
		chip(groups, 1, 0).performClick();
		filter.findViewById(R.id.iBtn_titlebar_right).performClick();
		Intent result = shadowOf(filter).getResultIntent();
		assertEquals("23", result.getStringExtra("symptomsID"));
		shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, result);
		// After the result, the list reloads with the filter and holds one package.
		waitFor(() -> packages.getAdapter().getCount() == 1);
		assertEquals("补铁补血套餐", title(packages, 0));
		assertEquals("23", server.table("symptomlog").get(0).getString("symptoms"));
	}

	@Test
	public void theUserCardShowsTheStageAndTheLatestWeight() throws Exception {
		// The user row gives name, stage and due time, and the record with typeid "1" gives the
		// weight label "55.0kg".
		server.table("users").add(new JSONObject().put("userID", "u1").put("userName", "小美").put("status", "1002").put("ycqTime", "2027-03-01"));
		server.table("records").add(new JSONObject().put("id", "1").put("userID", "u1").put("typeid", "1").put("value", "55.0").put("createTime", "2026-12-01 08:00:00"));
		TaoCanListActivity list = fromHome();
		final ViewGroup labels = (ViewGroup) list.findViewById(R.id.linear_user_label);
		// The label row fills in after the list loads, so it is awaited before the card is read.
		waitFor(() -> labels.getChildCount() == 1);
		assertEquals("小美", ((TextView) list.findViewById(R.id.user_name)).getText().toString());
		assertEquals("怀孕 2027-03-01", ((TextView) list.findViewById(R.id.user_status_time)).getText().toString());
		assertEquals("妈妈体重：55.0kg", ((TextView) labels.getChildAt(0).findViewById(R.id.tv_taocan_weight)).getText().toString());
	}

	private TaoCanListActivity fromHome() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), TaoCanListActivity.class)
				.putExtra("isSugMama", "0").putExtra("symptomsID", "").putExtra("tabID", "").putExtra("userID", "");
		final TaoCanListActivity list = Robolectric.buildActivity(TaoCanListActivity.class, in).setup().get();
		waitFor(() -> ((ListView) list.findViewById(R.id.mListView)).getAdapter().getCount() == 2);
		return list;
	}

	@Test
	public void aRowOpensItsPackageAndItsDoctorOpensTheDoctor() throws Exception {
		TaoCanListActivity list = fromHome();
		ListView packages = (ListView) list.findViewById(R.id.mListView);
		View row = packages.getAdapter().getView(0, null, packages);
		// The row's model carries the package picture and doctor picture URLs; each is fetched,
		// and each must serve a PNG with status 200.
		com.pelvevia.baby.activity.nutrition.ModelMyRecipe got = (com.pelvevia.baby.activity.nutrition.ModelMyRecipe) packages.getAdapter().getItem(0);
		assertEquals("200 image/png", com.pelvevia.baby.Steps.page(got.getImgurl())[0]);
		assertEquals("200 image/png", com.pelvevia.baby.Steps.page(got.getDoctor_imgurl())[0]);
		// A row click opens the first package's detail, and the doctor area on the same row opens
		// the doctor screen; follow reaches each one.
		packages.performItemClick(row, 0, 0);
		final TaoCanDetailActivity detail = follow(list, TaoCanDetailActivity.class);
		waitFor(() -> "止吐开胃套餐".contentEquals(((TextView) detail.findViewById(R.id.tv_taocan_detail_name)).getText()));

		assertEquals("王医生", ((TextView) row.findViewById(R.id.ys_name)).getText().toString());
		row.findViewById(R.id.ys_info_layout).performClick();
		final DoctorDetailActivity doctor = follow(list, DoctorDetailActivity.class);
		waitFor(() -> "王医生".contentEquals(((TextView) doctor.findViewById(R.id.tv_doctor_detail_name)).getText()));
	}

	@Test
	public void aPackageFavouritedIsInTheMeTabsFavouritesAndOpensFromThere() throws Exception {
		TaoCanListActivity list = fromHome();
		ListView packages = (ListView) list.findViewById(R.id.mListView);
		// Clicks position 1 with no view; the second package's detail opens and is favourited from
		// the popup menu.
		packages.performItemClick(null, 1, 1);
		final TaoCanDetailActivity detail = follow(list, TaoCanDetailActivity.class);
		waitFor(() -> "消肿利水套餐".contentEquals(((TextView) detail.findViewById(R.id.tv_taocan_detail_name)).getText()));
		detail.findViewById(R.id.iBtn_titlebar_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sc_layout).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		FragmentActivity host = meTab();
		// In the me tab, this layout opens the package favourites list.
		host.findViewById(R.id.relativeLayout3).performClick();
		TaoCanScListActivity sc = follow(host, TaoCanScListActivity.class);
		final ListView favs = (ListView) sc.findViewById(R.id.mListView);
		waitFor(() -> favs.getAdapter().getCount() == 1);
		// Rows of the favourites list are SwipeMenuLayout wrappers, and the title sits in their
		// content view.
		SwipeMenuLayout row = (SwipeMenuLayout) favs.getAdapter().getView(0, null, favs);
		assertEquals("消肿利水套餐", ((TextView) row.getContentView().findViewById(R.id.tv_recipe_title)).getText().toString());
		favs.performItemClick(row, 0, 0);
		// Opening a favourite passes issc "Y" along with a model whose package id is "104".
		Intent again = shadowOf(sc).getNextStartedActivity();
		assertEquals("Y", again.getStringExtra("issc"));
		assertEquals("104", ((com.pelvevia.baby.activity.nutrition.ModelMyRecipe) again.getSerializableExtra("modelMyRecipe")).getPkgid());
	}

	/**
	 * Builds chip i as a new adapter view from the tag grid of filter group number group.
	 */
	private static View chip(ViewGroup groups, int group, int i) {
		GridView grid = (GridView) groups.getChildAt(group).findViewById(R.id.gridView_taocan_tag);
		return grid.getAdapter().getView(i, null, grid);
	}

	@Test
	public void aFavouritePackageIsListedAndSwipeDeleted() throws Exception {
		// Seeds a favourite for u1 with flag "1" and package id "103".
		server.table("favourites").add(new JSONObject().put("userID", "u1").put("flag", "1").put("pkgid", "103"));
		TaoCanScListActivity sc = Robolectric.setupActivity(TaoCanScListActivity.class);
		final ListView list = (ListView) sc.findViewById(R.id.mListView);
		waitFor(() -> list.getAdapter().getCount() == 1);
		SwipeMenuLayout row = (SwipeMenuLayout) list.getAdapter().getView(0, null, list);
		assertEquals("补铁补血套餐", ((TextView) row.getContentView().findViewById(R.id.tv_recipe_title)).getText().toString());
		// Opens the swipe menu; child 1 of the layout is the menu, and its first item is the
		// delete button.
		row.openMenu();
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		// The delete empties the server table first, and the list then reloads to zero rows.
		waitFor(() -> server.table("favourites").isEmpty());
		waitFor(() -> list.getAdapter().getCount() == 0);
	}
}
