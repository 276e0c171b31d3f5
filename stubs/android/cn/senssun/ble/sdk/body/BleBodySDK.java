// Stand-in for the Senssun scale SDK's BleBodySDK: connects only to the stand-in scale (see
// BodyMeasure) and then reports its one reading; callbacks come on the main thread.
package cn.senssun.ble.sdk.body;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.senssun.ble.sdk.BodyMeasure;

public class BleBodySDK {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnInitService onInitService;
	private OnConnectState onConnectState;
	private OnMeasure onMeasure;
	private boolean connected;

	public interface OnInitService {
		void OnInitService();
	}

	public interface OnConnectState {
		void OnConnectState(boolean State);
	}

	public interface OnMeasure {
		void OnMeasure(BodyMeasure bodyMeasure);
	}

	/** 绑定蓝牙服务，就绪后回调 OnInitService */
	public void InitSDK(Context context) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onInitService != null) {
					onInitService.OnInitService();
				}
			}
		});
	}

	public void setOnInitService(OnInitService l) {
		onInitService = l;
	}

	public void setOnConnectState(OnConnectState l) {
		onConnectState = l;
	}

	public void setOnMeasure(OnMeasure l) {
		onMeasure = l;
	}

	/** 连接指定地址的秤；地址不是替身秤或没有读数时一直连不上 */
	public void Connect(String address) {
		final BodyMeasure measure = BodyMeasure.fromSetting();
		if (connected || measure == null || !BodyMeasure.SCALE_ADDRESS.equalsIgnoreCase(address)) {
			return;
		}
		connected = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onConnectState != null) {
					onConnectState.OnConnectState(true);
				}
				if (onMeasure != null) {
					onMeasure.OnMeasure(measure);
				}
			}
		});
	}

	public void Disconnect() {
		connected = false;
		handler.removeCallbacksAndMessages(null);
	}
}
