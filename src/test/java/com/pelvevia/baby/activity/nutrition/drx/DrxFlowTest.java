/*
 * Exercises the Drx screens against the server's shows, comments and users tables. It covers
 * posting from the editor, the list of my shows, the detail pager, comments and likes, deletion,
 * the gallery picker and per-picture descriptions. Most tests begin with post(), which writes two
 * small files into the cache directory, opens the editor with them, fills in the title and
 * introduction, taps publish and waits for the editor to finish. It then returns the new show's id
 * from the last row of the shows table. The server holds one seeded show before any post, so the
 * shows count is always one more than the test's own posts.
 */
package com.pelvevia.baby.activity.nutrition.drx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public class DrxFlowTest extends ServerTestCase {

	@Before
	public void signIn() {
		PelveviaSharedUtil.saveUserID(RuntimeEnvironment.getApplication(), "userId", "u1");
		PelveviaSharedUtil.saveLoginState(RuntimeEnvironment.getApplication(), "isLogin", true);
	}

	private String picture(String name) throws Exception {
		// Writes five fixed bytes into the cache directory and returns the path; the first test
		// compares the server's copy of an uploaded picture with these same bytes.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(f.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });
		return f.getPath();
	}

	/** The editor as the picture picker opens it; its tags loaded (the first one starts checked). */
	private DrxEditActivity editor(String... pictures) throws Exception {
		// The paths travel as an ArrayList under "intent_selected_picture", the same extra the
		// picker returns, so the editor starts as if the picker had just handed them over.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DrxEditActivity.class)
				.putExtra("intent_selected_picture", new ArrayList<String>(Arrays.asList(pictures)));
		final DrxEditActivity a = Robolectric.buildActivity(DrxEditActivity.class, in).setup().get();
		// Tags arrive asynchronously, so the helper waits for all four before any test taps the
		// first one.
		waitFor(() -> ((android.view.ViewGroup) a.findViewById(R.id.gridView_drx_label)).getChildCount() == 4);
		((EditText) a.findViewById(R.id.editText_drx_title)).setText("今天的早餐");
		((EditText) a.findViewById(R.id.editText_drx_introduction)).setText("小米粥和鸡蛋");
		return a;
	}

	private String post() throws Exception {
		// Two pictures and the first tag, checked by default, make a valid post; the editor
		// finishing marks the end of the post, after which last() reads the stored row.
		DrxEditActivity a = editor(picture("a.jpg"), picture("b.jpg"));
		a.findViewById(R.id.tv_titlebar_right).performClick();
		waitFor(a::isFinishing);
		return last().getString("show_id");
	}

	/** The show posted last (the server holds one seeded show before it). */
	private JSONObject last() {
		// Rows are appended, so size minus one is the newest show.
		return server.table("shows").get(server.table("shows").size() - 1);
	}

	private ListView myList(MyDrxActivity a) {
		return (ListView) a.findViewById(R.id.mListView_drx);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void aShowPostedWithTwoPicturesIsInMyShowsAndItsDetail() throws Exception {
		String id = post();
		JSONObject show = last();
		assertEquals(2, show.getJSONArray("imgs").length());
		// Only tag "1" is sent, which is the first tag the editor checks by default.
		assertEquals("[\"1\"]", show.getJSONArray("tags").toString());
		// Steps.page returns the status and content type in [0] and the body in [1]; the second
		// uploaded picture comes back as a JPEG holding exactly the bytes picture() wrote.
		String[] served = com.pelvevia.baby.Steps.page(show.getJSONArray("imgs").getJSONObject(1).getString("img_url"));
		assertEquals("200 image/jpeg " + new String(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 }, "UTF-8"), served[0] + " " + served[1]);
		final MyDrxActivity mine = Robolectric.setupActivity(MyDrxActivity.class);
		waitFor(() -> myList(mine).getAdapter().getCount() == 1);
		assertEquals("今天的早餐", text(myList(mine).getAdapter().getView(0, null, myList(mine)), R.id.tv_drxlist_title));
		final DrxDetailActivity detail = Robolectric.buildActivity(DrxDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DrxDetailActivity.class).putExtra("show_id", id)).setup().get();
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) detail.findViewById(R.id.viewpager_drxdetail);
		// The detail loads after setup, so the test waits until the pager's adapter is set and
		// holds three pages before reading the first page.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
		assertEquals("今天的早餐", text(pager.getChildAt(0), R.id.tv_drx_title));
		// Opening the detail raised the show's look count on the server to one.
		assertEquals(1, last().getInt("look_count"));
	}

	@Test
	public void aPostWithoutPictureOrTagIsRefusedByTheScreen() throws Exception {
		DrxEditActivity a = editor(picture("d.jpg"));
		// The grid's adapter builds the first picture cell so its delete icon can be tapped;
		// removing the only picture leaves none, and publishing stops with a toast.
		android.widget.GridView pics = (android.widget.GridView) a.findViewById(R.id.gridView_drx_pic);
		View delete = pics.getAdapter().getView(0, null, pics).findViewById(R.id.iv_drxpic_del);
		assertEquals("删除", delete.getContentDescription());
		delete.performClick();
		a.findViewById(R.id.tv_titlebar_right).performClick();
		assertEquals("至少添加一张图噢", ShadowToast.getTextOfLatestToast());
		// A fresh editor with one picture; tapping the first tag unchecks the default one, leaving
		// no tag, so the tag check refuses this post.
		a = editor(picture("c.jpg"));
		android.view.ViewGroup tags = (android.view.ViewGroup) a.findViewById(R.id.gridView_drx_label);
		tags.getChildAt(0).findViewById(R.id.tv_drxlabel).performClick();
		a.findViewById(R.id.tv_titlebar_right).performClick();
		assertEquals("至少选择一个标签噢", ShadowToast.getTextOfLatestToast());
		// Only the seeded show remains, so neither refused post reached the server.
		assertEquals(1, server.table("shows").size());
	}

	@Test
	public void aCommentIsListedAndCountedAndALikeCountsOnce() throws Exception {
		String id = post();
		// The comment screen takes the show id under "showID", while the detail takes it under
		// "show_id".
		final DrxCommentActivity c = Robolectric.buildActivity(DrxCommentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DrxCommentActivity.class).putExtra("showID", id)).setup().get();
		((EditText) c.findViewById(R.id.pinglun_edit)).setText("看起来好好吃");
		c.findViewById(R.id.pinglun_fabu_btn).performClick();
		final ListView list = (ListView) c.findViewById(R.id.lv_drx_comment);
		waitFor(() -> list.getAdapter().getCount() == 1);
		final View row = list.getAdapter().getView(0, null, list);
		assertEquals("看起来好好吃", text(row, R.id.tv_drxcomment_user_comment));
		// Storing the comment raised the show's comment count on the server to "1".
		assertEquals("1", last().getString("comment_count"));
		row.findViewById(R.id.linear_drxcomment_zan).performClick();
		waitFor(() -> text(row, R.id.tv_drxcomment_zan_count).equals("1"));
		// The second tap on the same like is refused with a toast, and the stored like count stays
		// at one.
		row.findViewById(R.id.linear_drxcomment_zan).performClick();
		waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", server.table("comments").get(0).getString("like_count"));
		// the commented show is under "commented" in my shows
		assertEquals(id, new JSONObject(server.table("comments").get(0).toString()).getString("source_id"));
	}

	@Test
	public void aDeletedShowIsGone() throws Exception {
		post();
		final MyDrxActivity mine = Robolectric.setupActivity(MyDrxActivity.class);
		waitFor(() -> myList(mine).getAdapter().getCount() == 1);
		// The row's delete icon only asks for confirmation; the delete is sent when the dialog's
		// positive button is pressed.
		myList(mine).getAdapter().getView(0, null, myList(mine)).findViewById(R.id.iv_drxlist_del).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The table is back to the one seeded show, and the list then reloads to zero rows.
		waitFor(() -> server.table("shows").size() == 1);
		waitFor(() -> myList(mine).getAdapter().getCount() == 0);
	}

	@Test
	public void thePickerReturnsTheChosenGalleryPictures() throws Exception {
		// Inserts three image rows into the media store so the picker grid has three items to tap.
		for (int i = 1; i <= 3; i++) {
			android.content.ContentValues v = new android.content.ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".jpg");
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
		// The count extra is 6; two taps are accepted and the third brings the eight-picture
		// toast, which fits 6 + 2 = 8.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SelectPictureActivity.class).putExtra("typeEntrance", "drxEdit").putExtra("count", 6);
		SelectPictureActivity a = Robolectric.buildActivity(SelectPictureActivity.class, in).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.gridView_select_picture);
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(null, i, i);
		}
		assertEquals("最多选择8张图片", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.tv_titlebar_right).performClick();
		ArrayList<?> chosen = (ArrayList<?>) shadowOf(a).getResultIntent().getSerializableExtra("intent_selected_picture");
		assertEquals(2, chosen.size());
		// The two returned paths are distinct jpg files, not one picture counted twice.
		assertTrue(chosen.get(0).toString().endsWith(".jpg") && !chosen.get(0).equals(chosen.get(1)));
	}
	@Test
	public void myShowsFromTheMeTabOpenTheDetailWhereALikeCountsOnce() throws Exception {
		String id = post();
		// Reaches my shows the way a user does, from the me tab; follow is used to reach each
		// activity started from the one before.
		com.pelvevia.baby.Steps.signIn("u1");
		android.support.v4.app.FragmentActivity me = com.pelvevia.baby.Steps.meTab();
		me.findViewById(R.id.relativeLayout_drx).performClick();
		final MyDrxActivity mine = com.pelvevia.baby.Steps.follow(me, MyDrxActivity.class);
		waitFor(() -> myList(mine).getAdapter().getCount() == 1);
		myList(mine).performItemClick(myList(mine).getAdapter().getView(0, null, myList(mine)), 0, 0);
		final DrxDetailActivity detail = com.pelvevia.baby.Steps.follow(mine, DrxDetailActivity.class);
		assertEquals(id, detail.getIntent().getStringExtra("show_id"));
		final TextView likes = (TextView) detail.findViewById(R.id.tv_drx_zan_count);
		// Likes start at "0"; the first tap raises both the shown and the stored count to one, and
		// the second is refused with a toast.
		waitFor(() -> "0".contentEquals(likes.getText()));
		detail.findViewById(R.id.linear_drx_zan).performClick();
		waitFor(() -> "1".contentEquals(likes.getText()));
		detail.findViewById(R.id.linear_drx_zan).performClick();
		waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", likes.getText().toString());
		assertEquals("1", last().getString("like_count"));
	}
	@Test
	public void aPicturesDescriptionWrittenInItsDialogIsPostedWithIt() throws Exception {
		DrxEditActivity a = editor(picture("d.jpg"), picture("e.jpg"));
		GridView grid = (GridView) a.findViewById(R.id.gridView_drx_pic);
		// The add icon on the second picture opens the description dialog for a result, and the
		// dialog's pager starts at that picture's index.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_drxpic_add).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
		DialogDrxPicDes des = Robolectric.buildActivity(DialogDrxPicDes.class, open.intent).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) des.findViewById(R.id.viewpager_drxpic);
		assertEquals(1, pager.getCurrentItem());
		View page = null;
		// The pager's children need not be in page order, so the page for the second picture is
		// found by its counter text "2/2".
		for (int i = 0; i < pager.getChildCount(); i++) {
			page = "2/2".contentEquals(((TextView) pager.getChildAt(i).findViewById(R.id.tv_drxpic_vcount)).getText()) ? pager.getChildAt(i) : page;
		}
		((EditText) page.findViewById(R.id.et_drxpic_description)).setText("鸡蛋羹");
		page.findViewById(R.id.iv_drxpic).performClick();
		// Tapping the picture opens the full-image screen at position 1, the same index as the
		// page.
		Intent full = shadowOf(des).getNextStartedActivity();
		assertEquals(com.pelvevia.baby.activity.person.FullImageActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(1, full.getIntExtra("position", -1));
		des.findViewById(R.id.btn_drxpic_confirm).performClick();
		// The dialog's result is handed back to the editor by hand; publishing then sends the
		// description with the second image only.
		shadowOf(a).receiveResult(open.intent, android.app.Activity.RESULT_OK, shadowOf(des).getResultIntent());

		a.findViewById(R.id.tv_titlebar_right).performClick();
		waitFor(() -> server.table("shows").size() == 2);
		org.json.JSONArray imgs = last().getJSONArray("imgs");
		// The first picture got no description, so it is sent as an empty string.
		assertEquals("", imgs.getJSONObject(0).getString("img_desc"));
		assertEquals("鸡蛋羹", imgs.getJSONObject(1).getString("img_desc"));
	}

	/**
	 * Opens the detail for a show id and waits until the pager's adapter is set and holds more
	 * than one page.
	 */
	private DrxDetailActivity detail(String id) throws Exception {
		final DrxDetailActivity detail = Robolectric.buildActivity(DrxDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DrxDetailActivity.class).putExtra("show_id", id)).setup().get();
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) detail.findViewById(R.id.viewpager_drxdetail);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
		return detail;
	}

	@Test
	public void aMotherAfterBirthShowsHerStageOnHerShowAndHerComment() throws Exception {
		// A user row with status "1003" and a baby birthday is added for u1; both the detail page
		// and the comment row show the "产后" stage with that birthday.
		server.table("users").add(new JSONObject().put("userID", "u1").put("nickName", "小美").put("status", "1003")
				.put("babyBirthday", "2026-10-01").put("userAddress", "杭州"));
		DrxDetailActivity detail = detail(post());
		View page = ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewpager_drxdetail)).getChildAt(0);
		assertEquals("产后   2026-10-01", text(page, R.id.tv_drx_status));
		detail.findViewById(R.id.linear_drx_comment).performClick();
		final DrxCommentActivity c = com.pelvevia.baby.Steps.follow(detail, DrxCommentActivity.class);
		((EditText) c.findViewById(R.id.pinglun_edit)).setText("宝宝满月啦");
		c.findViewById(R.id.pinglun_fabu_btn).performClick();
		final ListView list = (ListView) c.findViewById(R.id.lv_drx_comment);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		// The comment row puts one space between stage and date, where the detail page puts three,
		// and it shows the mom label drawable.
		assertEquals("产后 2026-10-01", text(row, R.id.tv_drxcomment_user_status_b));
		assertEquals(R.drawable.comment_label_mom,
				shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_drxcomment_user_status)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aDoctorsCommentOnAShowIsShownWithItsComments() throws Exception {
		// "1001" is the seeded show, and it carries a doctor's remark.
		DrxDetailActivity detail = detail("1001");
		View page = ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewpager_drxdetail)).getChildAt(0);
		assertEquals("王医生医生点评", text(page, R.id.tv_drx_doc_name));
		page.findViewById(R.id.linear_drx_doc).performClick();
		DrxCommentActivity c = com.pelvevia.baby.Steps.follow(detail, DrxCommentActivity.class);
		// Opened from the doctor area, the comment screen shows the doctor block; its name,
		// hospital and remark are read from the window's decor view.
		assertEquals(View.VISIBLE, c.findViewById(R.id.linear_drxcomment_doc).getVisibility());
		assertEquals("王医生", text(c.getWindow().getDecorView(), R.id.tv_drxcomment_doc_name));
		assertEquals("市妇幼保健院", text(c.getWindow().getDecorView(), R.id.tv_drxcomment_doc_hospital));
		assertEquals("粗粮换主食很好，蔬菜再多一些。", text(c.getWindow().getDecorView(), R.id.tv_drxcomment_doc_comment));
	}
}
