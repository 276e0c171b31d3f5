/*
 * Follows the VIP card path from my doctors through the VIP popup to the card screen, against the
 * server's seeded cards and doctor bindings. vipPopup and submit walk that chain again for each
 * attempt, so every submission opens fresh screens. The tests check that a valid card gives three
 * months of VIP and that the me tab shows it, that empty, unknown and used numbers are refused,
 * and the online-payment branch.
 */
package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.fragment.PersonFragment;
import com.pelvevia.baby.model.DoctorInfo;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@Config(shadows = LegacyTextToast.class)
public class VipCardActivityTest extends ServerTestCase {

	/** My doctors → a doctor's open-VIP button → the VIP popup. */
	private VipPayPopWindow vipPopup() throws Exception {
		MyDoctorActivity doctors = Robolectric.setupActivity(MyDoctorActivity.class);
		ListView list = (ListView) doctors.findViewById(R.id.pull_mydoctor_list);
		// The seeded data gives u1 a single doctor row.
		waitFor(() -> list.getAdapter().getCount() == 1);
		// The row view is built straight from the adapter, so its button can be clicked without
		// laying out the list.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.btn_mydoctor_openvip).performClick();
		return MeTestRows.open(doctors, VipPayPopWindow.class);
	}

	private VipCardActivity submit(String number) throws Exception {
		VipPayPopWindow popup = vipPopup();
		popup.findViewById(R.id.tv_vipcard).performClick();
		VipCardActivity card = MeTestRows.open(popup, VipCardActivity.class);
		((EditText) card.findViewById(R.id.tv_vip_number)).setText(number);
		card.findViewById(R.id.btn_vip_submit).performClick();
		return card;
	}

	@Test
	public void aSeedCardMakesTheUserVipUntilItsDateAndTheMeTabShowsIt() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "13800138000", "1002");
		submit("VIP20240001");
		// Success shows a dialog, not a toast.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("恭喜您成功绑定", ((TextView) done.findViewById(R.id.tv_buysuccess_title)).getText().toString());
		// This flag is set so the doctor list refreshes on its next showing.
		assertTrue(PelveviaSharedUtil.getHomeIsRefresh(RuntimeEnvironment.getApplication(), "doctorIsRefresh"));

		Calendar c = Calendar.getInstance();
		// The expected end date is three months from today, which is the validity the me tab must
		// show.
		c.add(Calendar.MONTH, 3);
		String end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
		FragmentActivity tab = Robolectric.setupActivity(FragmentActivity.class);
		// A fresh me tab reads the VIP state from the server.
		tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonFragment()).commitNow();
		TextView label = (TextView) tab.findViewById(R.id.vip_value);
		waitFor(() -> "VIP会员".equals(label.getText().toString()));
		TextView date = (TextView) tab.findViewById(R.id.vip_date);
		assertEquals(View.VISIBLE, date.getVisibility());
		assertEquals("有效期截止" + end, date.getText().toString());
	}

	@Test
	public void aWrongOrUsedNumberIsRefused() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "13800138000", "1002");
		submit("");
		// An empty number is refused on the spot, with no server wait.
		assertEquals("vip卡号不能为空", ShadowToast.getTextOfLatestToast());
		submit("VIP9999");
		waitFor(() -> "卡号不存在".equals(ShadowToast.getTextOfLatestToast()));
		// Marking the first seeded card used makes the same number fail on this attempt.
		server.table("vipcards").get(0).put("used", true);
		VipCardActivity used = submit("VIP20240001");
		waitFor(() -> "该卡已被使用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(used.isFinishing());
		// No refusal may set any binding's deadline.
		for (org.json.JSONObject b : server.table("docbinds")) {
			assertEquals("", b.getString("deadline"));
		}
	}

	@Test
	public void onlinePaymentOpensThePaymentScreenForTheDoctor() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "13800138000", "1002");
		VipPayPopWindow popup = vipPopup();
		popup.findViewById(R.id.tv_onlinepay).performClick();
		DoctorInfo doc = (DoctorInfo) MeTestRows.started(popup, OnlinePayActivity.class).getSerializableExtra("doctorInfo");
		assertEquals("王医生", doc.getName());
		// Choosing online payment starts payment for the popup's doctor and closes the popup.
		assertTrue(popup.isFinishing());
	}
}
