package com.pelvevia.baby.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WenJuanActvityTest extends ServerTestCase {

	private static void fill(WenJuanActvity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void anAnsweredQuestionnaireIsStoredAndMarksTheUserComplete() throws Exception {
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "21");
		final WenJuanActvity a = Robolectric.setupActivity(WenJuanActvity.class);
		final LinearLayout items = (LinearLayout) a.findViewById(R.id.wj_items);
		waitFor(() -> items.getChildCount() > 0);
		fill(a, R.id.wj_name, "李丽");
		fill(a, R.id.wj_birthday, "1990-3-5");
		fill(a, R.id.wj_height, "162");
		fill(a, R.id.wj_weight, "55");
		fill(a, R.id.wj_edc, "2016-9-1");
		a.findViewById(R.id.wj_submit).performClick();
		assertEquals("请填写完整问卷", ShadowToast.getTextOfLatestToast());
		((RadioGroup) a.findViewById(R.id.wj_labor)).check(1);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (items.getChildAt(i) instanceof EditText) {
				((EditText) items.getChildAt(i)).setText("无");
			}
		}
		a.findViewById(R.id.wj_submit).performClick();
		waitFor(a::isFinishing);
		JSONObject row = server.table("wenjuan").get(0);
		assertEquals("顺产", row.getString("labor"));
		assertEquals("162", row.getString("height"));
		assertTrue(server.received.get(server.received.size() - 1).path.endsWith("savewenjuan"));
		JSONObject check = new JSONObject(post("/sugarmama/check", "userID=21"));
		assertEquals("1", check.getJSONObject("return_data").getString("complete"));
		assertFalse(new JSONObject(post("/sugarmama/check", "userID=22"))
				.getJSONObject("return_data").getString("complete").equals("1"));
	}

	private String post(String path, String form) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}
}
