// Stand-in for Umeng update's UmengUpdateListener.
package com.umeng.update;

public interface UmengUpdateListener {
	/** updateStatus: 0 有更新, 1 没有更新 */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
