package com.pelvevia.baby.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The older-version screens on the current BaseActivity, against the server stand-in. */
public class OldScreensTest extends ServerTestCase {

	private static Intent user(Class<?> screen) {
		return new Intent().setClassName("com.pelvevia.baby", screen.getName()).putExtra("userID", "u1");
	}

	@Test
	public void olderFeedbackIsSentAndStored() throws Exception {
		ActFeedBack activity = Robolectric.buildActivity(ActFeedBack.class, user(ActFeedBack.class)).setup().get();
		((EditText) activity.findViewById(R.id.txtContent)).setText("旧版反馈");
		activity.findViewById(R.id.btnSEND).performClick();
		waitFor(activity::isFinishing);
		JSONObject row = server.table("feedback").get(0);
		assertEquals("u1", row.getString("userID"));
		assertEquals("旧版反馈", row.getString("content"));
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkUpReminderIsAddedForTheUser() throws Exception {
		ActAddPregnancy activity = Robolectric.buildActivity(ActAddPregnancy.class, user(ActAddPregnancy.class)).setup().get();
		activity.findViewById(R.id.btn_addpregnancy).performClick();
		assertEquals("时间和内容不能为空哦！", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_content)).setText("第一次产检，空腹");
		((TextView) activity.findViewById(R.id.time_chose)).setText("2025-03-01");
		activity.findViewById(R.id.btn_addpregnancy).performClick();
		waitFor(activity::isFinishing);
		JSONObject row = server.table("reminders").get(0);
		assertEquals("u1", row.getString("userID"));
		assertEquals("第一次产检，空腹", row.getString("content"));
		assertEquals("2025-03-01", row.getString("date"));
	}

	@Test
	public void partnerAcceptsTheInviteCodeAndBothAreBound() throws Exception {
		ActBound inviter = Robolectric.buildActivity(ActBound.class, user(ActBound.class)).setup().get();
		waitFor(() -> inviter.findViewById(R.id.tv_yaoqingma) != null);
		String inviteCode = ((TextView) inviter.findViewById(R.id.tv_yaoqingma)).getText().toString();
		assertEquals(server.table("invites").get(0).getString("inviteCode"), inviteCode);

		ActBound partner = Robolectric.buildActivity(ActBound.class, user(ActBound.class).putExtra("userID", "u2")).setup().get();
		waitFor(() -> partner.findViewById(R.id.tv_yaoqingma) != null);
		partner.findViewById(R.id.btn_jieshou).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) partner.findViewById(R.id.et_yaoqingma)).setText(inviteCode);
		partner.findViewById(R.id.btn_jieshou_ok).performClick();
		waitFor(partner::isFinishing);
		assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("u1", server.table("invites").get(1).getString("partnerID"));

		ActBound again = Robolectric.buildActivity(ActBound.class, user(ActBound.class)).setup().get();
		waitFor(() -> "已绑定".contentEquals(((TextView) again.findViewById(R.id.tv_title)).getText()));
	}
	@Test
	public void olderProfileIsSavedAndReadBack() throws Exception {
		server.table("users").add(new JSONObject().put("userID", "u1").put("userName", "小美").put("userPhone", "13800138000"));
		ActUserApdateMaMa a = Robolectric.buildActivity(ActUserApdateMaMa.class, user(ActUserApdateMaMa.class)).setup().get();
		EditText name = (EditText) a.findViewById(R.id.et_nicheng);
		waitFor(() -> "小美".contentEquals(name.getText()));
		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
		String due = day.format(new java.util.Date(System.currentTimeMillis() + 100L * 24 * 3600 * 1000));
		name.setText("小美妈妈");
		((TextView) a.findViewById(R.id.tv_shengri)).setText("1990-05-01");
		((TextView) a.findViewById(R.id.tv_shengao)).setText("162");
		((TextView) a.findViewById(R.id.tv_yunqiantizhong)).setText("52");
		((TextView) a.findViewById(R.id.tv_yuchanqi)).setText(day.format(new java.util.Date(System.currentTimeMillis() - 2L * 24 * 3600 * 1000)));
		a.findViewById(R.id.btn_save).performClick();
		assertEquals("预产期不可以在今天之前哦！", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.tv_yuchanqi)).setText(due);
		((EditText) a.findViewById(R.id.et_shoujihao)).setText("1380013800");
		a.findViewById(R.id.btn_save).performClick();
		assertEquals("您输入的号码长度有误哦！", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_shoujihao)).setText("13900139000");
		a.findViewById(R.id.btn_save).performClick();
		waitFor(a::isFinishing);

		ActUserApdateMaMa again = Robolectric.buildActivity(ActUserApdateMaMa.class, user(ActUserApdateMaMa.class)).setup().get();
		waitFor(() -> "小美妈妈".contentEquals(((EditText) again.findViewById(R.id.et_nicheng)).getText()));
		assertEquals("13900139000", ((EditText) again.findViewById(R.id.et_shoujihao)).getText().toString());
		assertEquals(due, ((TextView) again.findViewById(R.id.tv_yuchanqi)).getText().toString());
		assertEquals("162", ((TextView) again.findViewById(R.id.tv_shengao)).getText().toString());
		assertEquals("52", ((TextView) again.findViewById(R.id.tv_yunqiantizhong)).getText().toString());
		assertEquals("1990-05-01", ((TextView) again.findViewById(R.id.tv_shengri)).getText().toString());
	}
}
