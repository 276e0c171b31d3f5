// Stand-in for the Senssun scale SDK's BleDevice: a scale found by a scan.
package cn.senssun.ble.sdk;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
	private final BluetoothDevice device;

	public BleDevice(BluetoothDevice device) {
		this.device = device;
	}

	public BluetoothDevice getBluetoothDevice() {
		return device;
	}
}
