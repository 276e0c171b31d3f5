package com.pelvevia.baby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.person.HealthRecordsActivity;
import com.pelvevia.baby.activity.person.SetCenterActivity;
import com.pelvevia.baby.fragment.RecordDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The main screen: the four tabs, the title buttons and Back. */
public class MainActivityTest extends ServerTestCase {

	@Test
	public void bottomBarSwitchesTheFourTabs() throws Exception {
		HomeTestUser.signIn(server, "1002");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewPager);
		LinearLayout bar = (LinearLayout) main.findViewById(R.id.bottom_layout);
		TextView title = (TextView) main.findViewById(R.id.tv_titlebar_title);
		String[] titles = {"麦绿宝贝", "记录", "发现", "我"};
		for (int i : new int[] {1, 2, 3, 0}) {
			bar.getChildAt(i).performClick();
			assertEquals(i, pager.getCurrentItem());
			assertEquals(titles[i], title.getText().toString());
		}
		assertEquals(View.GONE, main.findViewById(R.id.main_title).getVisibility());

		bar.getChildAt(1).performClick();
		View health = main.findViewById(R.id.tv_titlebar_right);
		assertEquals(View.VISIBLE, health.getVisibility());
		health.performClick();
		assertEquals(HealthRecordsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		bar.getChildAt(3).performClick();
		main.findViewById(R.id.iBtn_titlebar_right).performClick();
		assertEquals(SetCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.bottom_add).performClick();
		assertEquals(RecordDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void healthDataAsksASignedOutUserToSignIn() throws Exception {
		HomeTestUser.stageOnly("1002");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((LinearLayout) main.findViewById(R.id.bottom_layout)).getChildAt(1).performClick();
		main.findViewById(R.id.tv_titlebar_right).performClick();
		Intent in = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("sugarmama", in.getStringExtra("sugarmama"));
	}

	@Test
	public void backTwiceLeaves() throws Exception {
		HomeTestUser.signIn(server, "1002");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(!main.isFinishing());
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
