/*
 * Builds a POST request for the address list and passes the reply on to a caller's Handler.
 * getReqEntity stores the caller's handler and returns a ReqEntity wired to the internal mHandler.
 * When the reply arrives, mHandler copies the message fields, parses the JSON and sends a new
 * message to the stored handler. getReqEntity therefore has to run before any reply is handled.
 */
package com.garteno.interf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.garteno.tools.JsonUtil;
import com.garteno.tools.ReqEntity;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;

import java.util.HashMap;

public class AddressList extends InterfBase {
	String url = "http://api.example/index.php?m=api&a=address_list";
	private Handler activityHandler;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message returnmsg) {
			super.handleMessage(returnmsg);
			// Obtaining the message from activityHandler makes it target the caller's handler,
			// which only getReqEntity assigns.
			Message msg = activityHandler.obtainMessage();
			msg.obj = returnmsg.obj;
			msg.arg1 = returnmsg.arg1;
			msg.arg2 = returnmsg.arg2;
			msg.what = returnmsg.what;
			// The cast assumes the reply object is a String holding the JSON body.
			String json = (String) returnmsg.obj;
			HashMap<String, Object> map = JsonUtil.parseJson(json);
			// On status 1, obj becomes the "data" list and arg1 is 200. Otherwise obj stays the
			// raw JSON string and arg1 carries the reply's status.
			if (method.getMapInt(map, "status") == 1) {
				status_return = 200;
				msg.obj = method.getMapList(map, "data");
			} else {
				status_return = method.getMapInt(map, "status");
			}
			msg.arg1 = status_return;
			activityHandler.sendMessage(msg);
		}
	};

	public void method() {
		  HashMap<String, String> map  = new HashMap<String, String>() ;
	      map.put("id", "5") ;
			// Sends the same id parameter directly through FastHttp, outside the ReqEntity path;
			// the callback reads the content and status without keeping them.
			FastHttp.ajax(url, map, new AjaxCallBack(){

				public boolean stop() {
					return false;
				}

				public void callBack(ResponseEntity e) {
					e.getContentAsString();
					e.getStatus();
				}});
	}
	public ReqEntity getReqEntity(Activity direction, Handler handler) {
		// Kept in a field so mHandler can forward later replies to it.
		activityHandler = handler;
		ReqEntity reqEntity = new ReqEntity(mHandler);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", "5");
		// 设置请求方法
		reqEntity.setType("post");
		// 设置请求的url
		reqEntity.setUrl(url);
		// 设置参数
		reqEntity.setParams(params);
		reqEntity.setActivity(direction);
		reqEntity.setProgressType(ReqEntity.PROGRESSBAR);
		return reqEntity;
	}

}
