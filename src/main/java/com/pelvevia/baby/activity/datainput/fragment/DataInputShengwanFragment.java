package com.pelvevia.baby.activity.datainput.fragment;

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

	private Type type;
	private PriorityListener listener;

	public DataInputShengwanFragment() {
		this(Type.MAMAWEIGHT, null);
	}

	public DataInputShengwanFragment(Type type, PriorityListener listener) {
		this.type = type;
		this.listener = listener;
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
