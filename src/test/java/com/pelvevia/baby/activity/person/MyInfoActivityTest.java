package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyInfoActivityTest extends ServerTestCase {

	private static String text(MyInfoActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private MyInfoActivity open() throws Exception {
		MyInfoActivity a = Robolectric.setupActivity(MyInfoActivity.class);
		waitFor(() -> "小美".equals(text(a, R.id.et_name)));
		return a;
	}

	@Test
	public void aChangedHeightAndAddressAreSavedAtOnceAndReadBackOnReopening() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "13800138000", "1002");
		MyInfoActivity a = open();
		assertEquals("13800138000", text(a, R.id.tv_phone));

		a.findViewById(R.id.relativeLayout5).performClick();
		MyInfoChooseActivity height = MeTestRows.open(a, MyInfoChooseActivity.class);
		WheelView wheel = (WheelView) height.findViewById(R.id.wheelView1);
		wheel.setCurrentItem(wheel.getCurrentItem() + 10);
		height.findViewById(R.id.okBtn).performClick();
		MeTestRows.handBack(a, height);
		assertEquals("170cm", text(a, R.id.tv_shengao));
		waitFor(() -> "170".equals(MeTestRows.user(server, "u1").optString("height")));

		a.findViewById(R.id.relativeLayout_address).performClick();
		HealthEditTextActivity address = MeTestRows.open(a, HealthEditTextActivity.class);
		((EditText) address.findViewById(R.id.et_health_edit_content)).setText("上海市徐汇区");
		address.findViewById(R.id.iBtn_titlebar_left).performClick();
		MeTestRows.handBack(a, address);
		waitFor(() -> "上海市徐汇区".equals(MeTestRows.user(server, "u1").optString("userAddress")));
		assertEquals("170", MeTestRows.user(server, "u1").optString("height"));
		assertEquals("小美", MeTestRows.user(server, "u1").optString("userName"));

		MyInfoActivity again = open();
		assertEquals("170cm", text(again, R.id.tv_shengao));
		assertEquals("上海市徐汇区", text(again, R.id.et_address));
	}
}
