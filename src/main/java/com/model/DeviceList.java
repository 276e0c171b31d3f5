/*
 * Reply wrapper that pairs msg and ref with a list of DeviceInfo entries.
 */
package com.model;

import java.util.ArrayList;

public class DeviceList {

	public String msg;
	public String ref;
	public ArrayList<DeviceInfo> items;
}
