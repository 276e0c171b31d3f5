// Stand-in for the Senssun scale SDK's BleScan: a scan finds the stand-in scale only when the
// setting senssun.reading names a reading (see BodyMeasure); otherwise it finds nothing.
package cn.senssun.ble.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BleScan {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean created;
	private OnScanListening listener;

	public interface OnScanListening {
		void OnListening(BleDevice bleDevice);
	}

	public void Create(Context context) {
		created = true;
	}

	public void setOnScanListening(OnScanListening listener) {
		this.listener = listener;
	}

	/** 扫描 period 毫秒；找到的秤在主线程上报 */
	public void ScanLeStartDevice(long period) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (!created || adapter == null || BodyMeasure.fromSetting() == null) {
			return;
		}
		final BleDevice device = new BleDevice(adapter.getRemoteDevice(BodyMeasure.SCALE_ADDRESS));
		handler.removeCallbacksAndMessages(null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.OnListening(device);
				}
			}
		});
	}

	public void scanLeStopDevice() {
		handler.removeCallbacksAndMessages(null);
	}
}
