/*
 * Base fragment that creates its request helper and loading dialog in onCreate and routes every
 * mHandler message through handlerSwitch into resultCheck, which turns arg1 error codes into
 * toasts. Subclasses supply initView and networkRequests and can override handlerSwitch to handle
 * results themselves.
 */
package com.garteno.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.garteno.activity.IBS;
import com.garteno.library.R;
import com.garteno.tools.BSMethod;
import com.garteno.tools.DialogUtil;

public abstract class BSFragment extends Fragment implements IBS
{
	private BSMethod baseSourceMethod; // 请求资源框架
	protected DialogUtil dialogUtil;// 框架加载框
	/**
	 * A one-element array, so DialogUtil and the subclasses' request callbacks share the same flag
	 * by reference.
	 */
	protected boolean[] stop = new boolean[1];// 停止请求
	/**
	 * 请求资源句柄
	 */
	protected Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
                    handlerSwitch(msg);
		}
	};
	
	
	/**
	 * 初始化请求资源框架和加载框
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // getMethod() returns null and dialogUtil is unset until onCreate has run.
	    baseSourceMethod = new BSMethod(getActivity());
	    dialogUtil = new DialogUtil(getActivity(), stop);
	}
	
	/**
	 * 请求资源句柄分发
	 */
	protected void handlerSwitch(Message msg){
		resultCheck(msg);
	}
	
	/**
	 * 获得请求资源框架
	 * @return
	 */
	protected BSMethod getMethod(){
		return baseSourceMethod;
	}
	
	/**
	 * 错误提示
	 * @param msg
	 */
	protected void resultCheck(Message msg)
	{
		// 网络断开
		if (msg.arg1 == 99)
		{
			// Each recognised arg1 code shows one localized toast; codes without a branch, such as
			// 200, 105 or 0, show nothing.
			getMethod().showToast(
					getMethod().getResouceText(R.string.internet_error));
		}
		// 网络超时
		else if (msg.arg1 == 100)
		{
			getMethod().showToast(
					getMethod().getResouceText(R.string.service_outtime));
		}
		// 服务器异常
		else if (msg.arg1 == 500)
		{
			getMethod().showToast(
					getMethod().getResouceText(R.string.service_error));
		}
		// 无权限
		else if (msg.arg1 == 403)
		{
			getMethod()
					.showToast(getMethod().getResouceText(R.string.no_authority));
		}
		// 未知错误
		else if (msg.arg1 == 101)
		{
			getMethod().showToast(
					getMethod().getResouceText(R.string.unknow_error));
		}
		// 无法解析
		else if (msg.arg1 == 102)
		{
			getMethod()
					.showToast(getMethod().getResouceText(R.string.json_error));
		}
		// 显示错误信息
		else if (msg.arg1 == -200){		
			// -200 shows msg.obj itself; concatenation turns a null obj into the text "null".
			getMethod()
			.showToast(""+(String)(msg.obj));
		}
		// 没有数据
		else if (msg.arg1 == 104)
		{
			getMethod().showToast(getMethod().getResouceText(R.string.no_info));
		}
	}
	
	/**
	 * 按退键
	 */
	public void onBackPressed() {
		
	}
	/**
	 * 网络请求
	 */
	protected abstract void networkRequests();
	
	/**
	 * 初始化视图
	 */
	protected abstract void initView();
}
