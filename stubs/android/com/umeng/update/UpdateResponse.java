// Stand-in for Umeng update's UpdateResponse: what an update check found.
package com.umeng.update;

public class UpdateResponse {
	public boolean hasUpdate;
	public String version;
	public String updateLog;
}
