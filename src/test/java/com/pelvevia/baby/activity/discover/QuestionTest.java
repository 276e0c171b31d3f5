/*
 * Checks the question flow for user 21. A doctor's profile offers the ask button only when the
 * user may ask that doctor. From there a thread screen opens a compose screen, which takes a
 * picture from the camera, refuses empty text and posts one question. The thread then lists it
 * with its time. The second test covers a doctor without the button and a blank reply refused on
 * the compose screen.
 */
package com.pelvevia.baby.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class QuestionTest extends ServerTestCase {

	@Before
	public void signIn() {
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "21");
		AbSharedUtil.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
	}

	/**
	 * Returns a profile screen only after the asynchronous load has filled the doctor's name.
	 */
	private DoctorDetailActivity profile(String docID) throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class).putExtra("docID", docID);
		final DoctorDetailActivity d = Robolectric.buildActivity(DoctorDetailActivity.class, in).setup().get();
		final TextView name = (TextView) d.findViewById(R.id.tv_doctor_detail_name);
		waitFor(() -> name.getText().length() > 0);
		return d;
	}

	/**
	 * Consumes the next started intent, checks its target and builds that screen from it.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(type, in).setup().get();
	}

	@Test
	public void aBoundDoctorIsAskedAndTheQuestionIsInTheThread() throws Exception {
		// This binding of user 21 to doctor 2, with an empty deadline, is what makes the ask
		// button visible on doctor 2's profile.
		server.table("docbinds").add(new JSONObject().put("userID", "21").put("docID", "2").put("deadline", ""));
		DoctorDetailActivity d = profile("2");
		assertEquals("李医生", ((TextView) d.findViewById(R.id.tv_doctor_detail_name)).getText().toString());
		assertEquals("市第一医院", ((TextView) d.findViewById(R.id.tv_doctor_detail_hospital_name)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_doctor_detail_ask).getVisibility());
		d.findViewById(R.id.btn_doctor_detail_ask).performClick();

		final AnswerDetailActivity thread = next(d, AnswerDetailActivity.class);
		final AdapterView<?> rows = (AdapterView<?>) thread.findViewById(R.id.lv_answer_detail);
		// An empty thread shows its empty view and labels the button 提问.
		waitFor(() -> thread.findViewById(R.id.tv_answer_empty).getVisibility() == View.VISIBLE);
		assertEquals("提问", ((Button) thread.findViewById(R.id.btn_answer_ask)).getText().toString());
		thread.findViewById(R.id.btn_answer_ask).performClick();
		// The compose screen is started for a result; peeking keeps its intent, which next() then
		// consumes, so it can be answered back to the thread later.
		Intent askIntent = shadowOf(thread).peekNextStartedActivityForResult().intent;
		final ActYiShengXiaoBianTiWen ask = next(thread, ActYiShengXiaoBianTiWen.class);
		assertEquals("answer", askIntent.getStringExtra("type"));
		ask.findViewById(R.id.iv_tiwen_one).performClick();
		// Item 1 of the picture dialog is the camera choice, which is started for a result.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 拍照
		ShadowActivity.IntentForResult camera = shadowOf(ask).getNextStartedActivityForResult();
		// The camera answers with a 4x4 bitmap under "data"; once it is taken, the second picture
		// slot appears as the add-picture button.
		shadowOf(ask).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)));
		assertEquals(View.VISIBLE, ask.findViewById(R.id.iv_tiwen_two).getVisibility());
		assertEquals("添加图片", ask.findViewById(R.id.iv_tiwen_two).getContentDescription());

		// The request count and the current minute are taken before submitting, for the request
		// count and timestamp checks further down.
		int before = server.received.size();
		String minute = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
		ask.findViewById(R.id.btn_tiwen).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.et_content)).setText("孕28周血糖偏高怎么办");
		// 190 is what the counter shows for this 11-character text.
		assertEquals("190", ((TextView) ask.findViewById(R.id.count)).getText().toString());
		ask.findViewById(R.id.btn_tiwen).performClick();
		waitFor(ask::isFinishing);
		// Only the one successful submit reached the server, because the empty attempt was refused
		// before sending.
		assertEquals("empty question sent nothing", before + 1, server.received.size());
		JSONObject q = server.table("questions").get(0);
		assertEquals("2", q.getString("docID"));
		// The stored question must carry doctor 2, type "1" and the one picture taken.
		assertEquals("1", q.getString("type"));
		assertEquals(1, q.getJSONArray("pics").length());

		// The thread reloads even on a canceled result, so the new question appears without a
		// successful result code.
		shadowOf(thread).receiveResult(askIntent, Activity.RESULT_CANCELED, null);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		String asked = ((TextView) rows.getAdapter().getView(0, null, (android.view.ViewGroup) rows).findViewById(R.id.tv_answer_time)).getText().toString();
		// The time may be the minute taken before the submit or the current one, which allows for
		// a minute rolling over during the test.
		assertTrue("asked at " + asked, asked.equals(minute)
				|| asked.equals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
		// Once the thread has a question, the button changes to 追问.
		assertEquals("追问", ((Button) thread.findViewById(R.id.btn_answer_ask)).getText().toString());

		Intent old = new Intent(RuntimeEnvironment.getApplication(), ActQuestionDetail.class)
				.putExtra("questionID", q.getString("questionID")).putExtra("title", "血糖").putExtra("content", q.getString("message"));
		ActQuestionDetail detail = Robolectric.buildActivity(ActQuestionDetail.class, old).setup().get();
		final AdapterView<?> replies = (AdapterView<?>) detail.findViewById(R.id.lv_reply);
		waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1);
		View root = detail.getWindow().getDecorView();
		// After measure and layout at 480x800, a reply list with real height shows that the list
		// is laid out inside the pull layout.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		assertTrue("the replies are the pull layout's content", replies.getHeight() > 0);
	}

	@Test
	public void anUnboundDoctorOffersNoQuestionAndABlankQuestionIsRefused() throws Exception {
		// No binding row is added here, so doctor 3's profile hides the ask button.
		DoctorDetailActivity d = profile("3");
		assertEquals(View.GONE, d.findViewById(R.id.btn_doctor_detail_ask).getVisibility());
		DoctorDetailActivity own = profile("1");
		// The job line joins the department and the title with two spaces.
		assertEquals("主任医师 is the profile's", "产科  主任医师",
				((TextView) own.findViewById(R.id.tv_doctor_detail_job)).getText().toString());
		assertEquals(View.VISIBLE, own.findViewById(R.id.btn_doctor_detail_ask).getVisibility());

		Intent in = new Intent(RuntimeEnvironment.getApplication(), ActYiShengXiaoBianTiWen.class)
				.putExtra("type", "reply").putExtra("questionID", "").putExtra("docID", "1");
		ActYiShengXiaoBianTiWen ask = Robolectric.buildActivity(ActYiShengXiaoBianTiWen.class, in).setup().get();
		((EditText) ask.findViewById(R.id.et_content)).setText("   ");
		ask.findViewById(R.id.btn_tiwen).performClick();
		// Text of spaces alone counts as blank: the toast appears, the screen stays open and no
		// question is stored.
		waitFor(() -> "请输入问题内容".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ask.isFinishing());
		assertEquals(0, server.table("questions").size());
	}
}
