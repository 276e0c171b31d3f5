/*
 * Checks that glucose records reach ChartdetailActivity's CharView whether they are posted
 * straight to the test server or entered through SugarmamaActivity and its SugarmamaEditActivity
 * editor. The userId preference is set to "7" first, so the screens and the posted rows belong to
 * the same user. The helpers build activities under Robolectric and drive the editor by child
 * position: value field at index 1, time field at 2, save button at 3. Results are handed back by
 * hand with receiveResult. The tests wait on server.received or the server's "sugarmama" table
 * before asserting.
 */
package com.pelvevia.baby.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ab.util.AbSharedUtil;
import com.example.testa.CharView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SugarmamaChartTest extends ServerTestCase {

	/**
	 * Posts a form body, prefixed with userID=7, to the server's /sugarmama/addrecord and asserts
	 * that the JSON reply's "ret" is "0". setDoOutput turns the request into a POST. The Scanner
	 * with the "\\A" delimiter reads the whole reply as one token. The caller passes the body
	 * already form-encoded, so a space is written as "+" and non-ASCII text is percent-encoded.
	 */
	private void addRecord(String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/sugarmama/addrecord").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("userID=7&" + body).getBytes(StandardCharsets.UTF_8));
		assertEquals("0", new JSONObject(new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getString("ret"));
	}

	@Test
	public void aDayOfLevelsSavedIsReadBackAndCharted() throws Exception {
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
		addRecord("createTime=2016-05-02&glucose_hh_p_mor=5.1&hh_p_mor_time=2016-05-02+7:5:00&glucose_th_a_mor=6.8");
		addRecord("createTime=2016-05-01&glucose_hh_p_mor=4.9&glucose_mn=4.2&food_mor=%E7%B2%A5");

		ChartdetailActivity chart = Robolectric.setupActivity(ChartdetailActivity.class);
		CharView view = (CharView) chart.findViewById(R.id.charView1);
		// Waits until the chart has one label per saved day, two here.
		waitFor(() -> view.getLabelName() != null && view.getLabelName().size() == 2);
		// "05-01" comes first even though it was saved second, so the labels are in date order
		// with the year dropped.
		assertEquals("05-01", view.getLabelName().get(0));
		// The first series holds seven slots for the first day. glucose_hh_p_mor 4.9 is at index 0
		// and glucose_mn 4.2 at index 6. The five readings not sent are drawn as 0.0, and food_mor
		// adds no point.
		assertEquals("[4.9, 0.0, 0.0, 0.0, 0.0, 0.0, 4.2]", view.getPoint().get(0).getPointy1().toString());
		// The unpadded "7:5:00" sent above is stored zero-padded as "07:05:00".
		assertEquals("2016-05-02 07:05:00", server.table("sugarmama").get(0).getString("hh_p_mor_time"));
	}

	/**
	 * Opens the editor with the given type and a preset "5.6mmol/L" value, types value and time,
	 * taps save, and returns the activity so the caller can read its result intent or the latest
	 * toast. The field shows only "5.6", so the unit is stripped before display.
	 */
	private Activity edit(String type, String value, String time) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SugarmamaEditActivity.class).putExtra("editTitle", "餐前血糖值")
				.putExtra("type", type).putExtra("xuetangValue", "5.6mmol/L").putExtra("time", "");
		Activity a = Robolectric.buildActivity(SugarmamaEditActivity.class, in).setup().get();
		LinearLayout box = (LinearLayout) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// Precondition: the editor must have parsed the preset before the test overwrites it.
		assertEquals("5.6", ((EditText) box.getChildAt(1)).getText().toString());
		((EditText) box.getChildAt(1)).setText(value);
		((EditText) box.getChildAt(2)).setText(time);
		((Button) box.getChildAt(3)).performClick();
		return a;
	}

	@Test
	public void theEditorReturnsALevelAndTimeAndRefusesBadOnes() {
		// "07:05" comes back as "7:05": the editor returns the hour without its leading zero.
		Activity a = edit("1", "6.2", "07:05");
		assertEquals("6.2", shadowOf(a).getResultIntent().getStringExtra("value"));
		assertEquals("7:05", shadowOf(a).getResultIntent().getStringExtra("time"));
		// A non-numeric value is refused with a toast, and the empty time is not reached as the
		// reason.
		edit("1", "abc", "");
		assertEquals("请输入正确的血糖值", ShadowToast.getTextOfLatestToast());
		// With type "3" the hour 25 is refused by the time check, even though 6.2 is a valid
		// value.
		edit("3", "6.2", "25:00");
		assertEquals("请输入正确的时间，如 7:30", ShadowToast.getTextOfLatestToast());
	}
	/** Taps a diary row, fills the editor it opens and hands the result back, as the user does. */
	private void editRow(SugarmamaActivity diary, int row, String value, String time) {
		// Clicking the row starts the editor for result. The editor is then built from that very
		// intent, so it gets the extras the diary chose.
		diary.findViewById(row).performClick();
		Intent in = shadowOf(diary).getNextStartedActivityForResult().intent;
		Activity editor = Robolectric.buildActivity(SugarmamaEditActivity.class, in).setup().get();
		LinearLayout box = (LinearLayout) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) box.getChildAt(1)).setText(value);
		((EditText) box.getChildAt(2)).setText(time);
		((Button) box.getChildAt(3)).performClick();
		// Feeds the editor's result back under the original request intent, the way the diary's
		// onActivityResult would receive it.
		shadowOf(diary).receiveResult(in, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
	}

	/**
	 * Notes how many requests the server has already seen before creating the diary. It then waits
	 * for at least one more request and for the latest dialog to close, which marks the day's data
	 * as loaded.
	 */
	private SugarmamaActivity diary() throws Exception {
		int before = server.received.size();
		SugarmamaActivity diary = Robolectric.setupActivity(SugarmamaActivity.class);
		waitFor(() -> server.received.size() > before && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		return diary;
	}

	private static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aDayEnteredInTheDiaryIsSavedReadBackAndCharted() throws Exception {
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
		SugarmamaActivity diary = diary();
		// The title bar shows today's date; it is later expected as the stored createTime, so it
		// is in yyyy-MM-dd form.
		String today = text(diary, R.id.tv_titlebar_title);
		diary.findViewById(R.id.tv_titlebar_right).performClick();
		// Saving a day with nothing entered is refused with a toast.
		assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());
		editRow(diary, R.id.linear_sugarmama_zaocan_before_levels, "5.8", "7:05");
		// The food row goes through the same editor with an empty time.
		editRow(diary, R.id.relative_sugarmama_zaocan_food, "燕麦粥", "");
		// The diary shows the returned value with the unit appended.
		assertEquals("5.8mmol/L", text(diary, R.id.tv_sugarmama_zaocan_before_levels));
		diary.findViewById(R.id.tv_titlebar_right).performClick();
		waitFor(() -> server.table("sugarmama").size() == 1);
		JSONObject day = server.table("sugarmama").get(0);
		assertEquals(today, day.getString("createTime"));
		assertEquals("5.8", day.getString("glucose_hh_p_mor"));
		assertEquals("燕麦粥", day.getString("food_mor"));
		assertEquals(today + " 07:05:00", day.getString("hh_p_mor_time"));

		// A fresh diary reloads the saved day from the server. It shows the time unpadded again,
		// as "7:05".
		SugarmamaActivity again = diary();
		assertEquals("5.8mmol/L", text(again, R.id.tv_sugarmama_zaocan_before_levels));
		assertEquals("7:05", text(again, R.id.tv_sugarmama_zaocan_before_time));
		assertEquals("燕麦粥", text(again, R.id.tv_sugarmama_zaocan_food));

		ChartdetailActivity chart = Robolectric.setupActivity(ChartdetailActivity.class);
		CharView view = (CharView) chart.findViewById(R.id.charView1);
		waitFor(() -> view.getLabelName() != null && view.getLabelName().size() == 1);
		// substring(5) drops "yyyy-", so a title of "2016-05-02" gives the label "05-02".
		assertEquals(today.substring(5), view.getLabelName().get(0));
		assertEquals(5.8f, view.getPoint().get(0).getPointy1().get(0), 0.001f);
	}
}
