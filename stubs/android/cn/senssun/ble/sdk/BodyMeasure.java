// Stand-in for the Senssun scale SDK's BodyMeasure: one weight reading. Also reads the Java system
// property senssun.reading ("weight in tenths of a kg[,unstable]", e.g. "653" = 65.3 kg stable),
// the only reading the scale stand-ins ever give; without it there is no scale nearby.
package cn.senssun.ble.sdk;

public class BodyMeasure {
	/** 替身秤的蓝牙地址 */
	public static final String SCALE_ADDRESS = "C8:FD:19:00:00:01";

	private final int weightKg;
	private final boolean stable;

	public BodyMeasure(int weightKg, boolean stable) {
		this.weightKg = weightKg;
		this.stable = stable;
	}

	/** 体重，单位 0.1 kg */
	public int getWeightKg() {
		return weightKg;
	}

	public boolean isIfStable() {
		return stable;
	}

	/** 设置项 senssun.reading 给出的读数；没有设置或格式不对时为 null */
	public static BodyMeasure fromSetting() {
		String value = System.getProperty("senssun.reading");
		if (value == null) {
			return null;
		}
		String[] parts = value.split(",");
		try {
			int weight = Integer.parseInt(parts[0].trim());
			return new BodyMeasure(weight, parts.length < 2 || !"unstable".equals(parts[1].trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
