// Stand-in for the Senssun scale SDK's BroadCastSDK (broadcast scales): a scan hears the
// stand-in scale's reading (see BodyMeasure) only when the address is that scale's.
package cn.senssun.ble.sdk.broadcast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.senssun.ble.sdk.BodyMeasure;

public class BroadCastSDK {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String address;
	private OnMeasure onMeasure;

	public interface OnMeasure {
		void OnMeasure(BodyMeasure bodyMeasure);
	}

	public void initSDK(Context context, String address) {
		this.address = address;
	}

	public void setOnMeasure(OnMeasure l) {
		onMeasure = l;
	}

	public void ScanLeStartDevice(long period) {
		final BodyMeasure measure = BodyMeasure.fromSetting();
		if (measure == null || !BodyMeasure.SCALE_ADDRESS.equalsIgnoreCase(address)) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onMeasure != null) {
					onMeasure.OnMeasure(measure);
				}
			}
		});
	}
}
