/*
 * Provides one numeric input for the after-birth record, chosen by type: the mother's weight, the
 * baby's weight, the baby's height or the head circumference. hints gives the single label for
 * that type, and setValue writes the entered text into the matching field of the inherited info
 * object. report then hands info to the listener. The type survives recreation through the saved
 * bundle, and the listener falls back to the host activity when none was passed in.
 */
package com.pelvevia.baby.activity.datainput.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.pelvevia.baby.model.DataInputInfo;

/**
 * 生完录入页：妈妈体重、宝宝体重、宝宝身高、头围
 */
public class DataInputShengwanFragment extends DataInputFragmentBase {

	public enum Type {
		MAMAWEIGHT, BABYWEIGHT, BABYHIGHT, TOUWEI
	}

	public interface PriorityListener {
		public void returnDataToActivity(DataInputInfo dataInputInfo);
	}

	private static final String STATE_TYPE = "shengwan_type";

	private Type type;
	private PriorityListener listener;

	/**
	 * This no-argument form is the one used when the fragment is recreated; its MAMAWEIGHT default
	 * is then replaced in onCreate by the saved type.
	 */
	public DataInputShengwanFragment() {
		this(Type.MAMAWEIGHT, null);
	}

	public DataInputShengwanFragment(Type type, PriorityListener listener) {
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fills the listener only when the constructor left it null, so a listener passed in
		// explicitly wins over the activity.
		if (listener == null && activity instanceof PriorityListener) {
			listener = (PriorityListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString(STATE_TYPE) != null) {
			type = Type.valueOf(savedInstanceState.getString(STATE_TYPE));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_TYPE, type.name());
	}

	@Override
	String[] hints() {
		switch (type) {
		case MAMAWEIGHT:
			return new String[] { "妈妈体重（kg）" };
		case BABYWEIGHT:
			return new String[] { "宝宝体重（kg）" };
		case BABYHIGHT:
			return new String[] { "宝宝身高（cm）" };
		default:
			return new String[] { "宝宝头围（cm）" };
		}
	}

	@Override
	void setValue(int i, String value) {
		switch (type) {
		case MAMAWEIGHT:
			info.setGbMothWeight(value);
			break;
		case BABYWEIGHT:
			info.setGbBabyWeight(value);
			break;
		case BABYHIGHT:
			info.setGbBabyHeight(value);
			break;
		default:
			info.setGbBabyHeadCir(value);
		}
	}

	@Override
	void report() {
		if (listener != null) {
			listener.returnDataToActivity(info);
		}
	}

	@Override
	String dateType() {
		return "shengwan";
	}
}
