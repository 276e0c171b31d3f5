/*
 * Drives the doctor lecture screens under Robolectric against the server tables inherited from
 * ServerTestCase. The lecture list leads to an album, and an album's episode plays once the
 * non-Wi-Fi confirmation is accepted. Comments are posted and liked, and an album is collected,
 * then swipe-deleted from the collections list. Before every test, signIn writes user id 21 and a
 * logged-in flag into shared preferences, so each screen sees that user and the server rows it
 * writes carry 21. album builds an album screen and returns it only once its episode list holds
 * two rows, so its callers can click episodes straight away.
 */
package com.pelvevia.baby.activity.discover.yishengjianzuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.ab.util.AbSharedUtil;
import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.discover.DoctorDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LectureTest extends ServerTestCase {

	/**
	 * Runs before each test, so the preferences the activities read already hold a signed-in user;
	 * the like row checked later must carry this id, 21.
	 */
	@Before
	public void signIn() {
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "21");
		AbSharedUtil.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
	}

	/**
	 * Starts the album screen with the same video_id extra the list puts in its intent, then waits
	 * until both episodes are listed; the count of 2 ties every caller to an album with exactly
	 * two episodes.
	 */
	private DoctorJianZuoActivity album(String id) throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DoctorJianZuoActivity.class).putExtra("video_id", id);
		final DoctorJianZuoActivity a = Robolectric.buildActivity(DoctorJianZuoActivity.class, in).setup().get();
		final AdapterView<?> eps = (AdapterView<?>) a.findViewById(R.id.xuanji_right_listview);
		waitFor(() -> eps.getAdapter().getCount() == 2);
		return a;
	}

	/**
	 * Casts the found view, so the id must name a TextView inside v; used on adapter rows as well
	 * as whole screens.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theLectureListOpensAnAlbumWhoseChosenEpisodeGoesToThePlayer() throws Exception {
		DoctorJianZuoListActivity all = Robolectric.setupActivity(DoctorJianZuoListActivity.class);
		final AdapterView<?> list = (AdapterView<?>) all.findViewById(R.id.myRecyclerView);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Clicking position 1, the second lecture, must put video_id 2 in the next started intent;
		// that intent is only read, and album("2") rebuilds an equivalent one.
		list.performItemClick(null, 1, 1);
		Intent in = shadowOf(all).getNextStartedActivity();
		assertEquals("2", in.getStringExtra("video_id"));

		DoctorJianZuoActivity a = album("2");
		AdapterView<?> eps = (AdapterView<?>) a.findViewById(R.id.xuanji_right_listview);
		// Choosing the second episode first raises the mobile-data confirmation dialog; the player
		// is only checked after its positive button is pressed.
		eps.performItemClick(null, 1, 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("目前非Wi-Fi环境,确认播放视频吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the work posted after the confirmation runs before the player's
		// title and video URI are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View player = a.findViewById(R.id.video_player_item_1);
		assertEquals("第2集", text(player, R.id.play_video_title));
		VideoView video = (VideoView) player.findViewById(R.id.video_view);
		assertEquals("http://video.example/album2/ep2.mp4", shadowOf(video).getVideoURIString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.video_player_item_1).getVisibility());

		// The doctor info area starts the doctor detail screen; its name arrives from the server,
		// hence the wait on non-empty text.
		a.findViewById(R.id.jz_ys_info_layout).performClick();
		Intent doc = shadowOf(a).getNextStartedActivity();
		DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, doc).setup().get();
		final TextView name = (TextView) detail.findViewById(R.id.tv_doctor_detail_name);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("王医生", name.getText().toString());
	}

	@Test
	public void aCommentPostedIsListedAndLikedAndTheAlbumCollectedOnce() throws Exception {
		DoctorJianZuoActivity a = album("1");
		final AdapterView<?> comments = (AdapterView<?>) a.findViewById(R.id.pinglun_list_RecyclerView);
		// An empty comment is refused with a toast, which is why the list can then be expected to
		// hold exactly one row after the real post.
		a.findViewById(R.id.pinglun_fabu_btn).performClick();
		assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.pinglun_edit)).setText("讲得很清楚");
		a.findViewById(R.id.pinglun_fabu_btn).performClick();
		waitFor(() -> comments.getAdapter().getCount() == 1);
		View row = comments.getAdapter().getView(0, null, (ViewGroup) comments);
		assertEquals("讲得很清楚", text(row, R.id.pinglun_content));
		// A successful post also clears the input box.
		assertEquals("", ((EditText) a.findViewById(R.id.pinglun_edit)).getText().toString());

		// The like reaches the server, the row's count becomes 1, and the stored like carries the
		// userID 21 set in signIn.
		row.findViewById(R.id.dianzan_icon).performClick();
		waitFor(() -> "1".equals(text(row, R.id.dianzan_num)));
		assertEquals("21", server.table("likes").get(0).getString("userID"));
		// A second like on the same row is answered with a toast, asserted right after the click
		// without waiting.
		row.findViewById(R.id.dianzan_icon).performClick();
		assertEquals("您已赞过该评论！", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.sollect_btn).performClick();
		waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", server.table("collects").get(0).getString("source_id"));
		a.findViewById(R.id.sollect_btn).performClick();
		assertEquals("您已收藏过该视频！", ShadowToast.getTextOfLatestToast());
		// Two collect clicks leave one collects row, so the repeated click added nothing.
		assertEquals(1, server.table("collects").size());
	}

	@Test
	public void aCollectedLectureIsListedOpensItsAlbumAndASwipeDeleteRemovesIt() throws Exception {
		// Collects album 2 through its own screen so the collections list has exactly one row to
		// show.
		album("2").findViewById(R.id.sollect_btn).performClick();
		waitFor(() -> server.table("collects").size() == 1);
		JianZuoScListActivity sc = Robolectric.setupActivity(JianZuoScListActivity.class);
		final AdapterView<?> list = (AdapterView<?>) sc.findViewById(R.id.myRecyclerView);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("产后恢复讲座", text(list.getAdapter().getView(0, null, (ViewGroup) list), R.id.jz_zj_title));
		list.performItemClick(null, 0, 0);
		assertEquals("2", shadowOf(sc).getNextStartedActivity().getStringExtra("video_id"));

		// The row is a SwipeMenuLayout; after openMenu its second child holds the menu, whose
		// first child is the delete item.
		SwipeMenuLayout row = (SwipeMenuLayout) list.getAdapter().getView(0, null, (ViewGroup) list);
		row.openMenu();
		TextView delete = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
		assertEquals("删除", delete.getText().toString());
		delete.performClick();
		// Deleting empties both the adapter and the server's collects table, and the empty-state
		// layout becomes visible.
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertTrue(server.table("collects").isEmpty());
		assertEquals(View.VISIBLE, sc.findViewById(R.id.nodatalayout).getVisibility());
	}
}
